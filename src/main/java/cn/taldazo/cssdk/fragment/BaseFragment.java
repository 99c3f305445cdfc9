package cn.taldazo.cssdk.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the FAQ home's pager.
 */
public abstract class BaseFragment extends Fragment {
}
