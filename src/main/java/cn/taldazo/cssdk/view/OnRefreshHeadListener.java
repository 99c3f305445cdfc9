package cn.taldazo.cssdk.view;

/**
 * Told by DropdownListView when its header is pulled down to load older messages.
 */
public interface OnRefreshHeadListener {
    void loadMoreHistory();
}
