/*
 * Feeds a ViewPager with BaseFragment pages and their tab titles, both supplied through setters
 * after construction. getCount follows the fragment list, while titles wrap around with a modulo,
 * so 5 pages with 3 titles label page 4 with titles[1].
 */
package cn.taldazo.cssdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.taldazo.cssdk.fragment.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    
    /**
     * Starts empty so getCount is 0 until setFragments is called.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setFragments(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws NullPointerException if setTitles was never called, and ArithmeticException for
        // an empty array, since the modulo would divide by zero.
        return titles[position % titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
        // later setFragments does not replace pages already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates to FragmentPagerAdapter, which detaches the fragment rather than removing
        // it.
        super.destroyItem(container, position, object);
    }
}
