/*
 * Builds a row of TextView tabs inside a horizontal scroll view from the pager adapter's page
 * titles and keeps the marked tab in step with the pager. A tap goes through onClick to
 * setCurrentItem, which moves the pager and marks the tab. A swipe reaches onPageSelected through
 * the page-change listener that setViewPager registers. setViewPager has to run before
 * setCurrentItem or any tap, since viewPager is null until then. Each selection also scrolls the
 * strip so that the chosen tab sits in the middle.
 */
package cn.taldazo.cssdk.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.activity.TaldaZoFAQNewActivity;

/**
 * Tab strip above a ViewPager, one tab per page title. Tapping a tab or swiping the pager moves
 * both. The tabs take their style from TaldaZoFAQNewActivity.getTabIndicatorStyleId().
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The only child of the scroll view. It holds the tabs in adapter order, so a tab's child
     * index is its page index.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // The width is WRAP_CONTENT, so the strip can grow wider than this view and be scrolled.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds the tabs from the pager's adapter on every call, also with the same pager.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // setOnPageChangeListener replaces any listener set earlier through the same setter on
        // this pager.
        pager.setOnPageChangeListener(this);
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int styleId = TaldaZoFAQNewActivity.getTabIndicatorStyleId();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext(), null, styleId);
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page without moving the pager.
        selectTab(pager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        selectTab(item);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                // This centres the tab. For example, with a view 400 wide and a tab at left 500
                // and 100 wide, the scroll x is 500 - 150 = 350. The tab's centre at 550 then
                // shows at 200, the middle of the view.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onClick(View tab) {
        // indexOfChild maps the tapped view back to its page index.
        setCurrentItem(tabLayout.indexOfChild(tab));
    }

    @Override
    public void onPageSelected(int position) {
        // Only the tabs change here, because the pager has already moved.
        selectTab(position);
    }

    /**
     * Nothing changes while a page is being dragged. The tab moves only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
