/*
 * Fills a grid of FAQ category names shown in a popup. Tapping a name closes the popup through
 * TaldaZoFAQNewActivity and moves the TabPageIndicator to the same position, so the order of sorts
 * must match the order of the indicator's tabs.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taldazo.cssdk.activity.TaldaZoFAQNewActivity;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.view.tab.TabPageIndicator;

public class FaqSortAdapter extends BaseAdapter {
    private Activity activity;
    private String[] sorts;
    private TabPageIndicator indicator;
    private PopupWindow popup;

    public FaqSortAdapter(Activity activity, TabPageIndicator indicator, PopupWindow popup) {
        super();
        this.activity = activity;
        this.indicator = indicator;
        this.popup = popup;
    }

    public void setSorts(String[] sorts) {
        this.sorts = sorts;
    }

    /**
     * sorts starts out null, so setSorts must be called before the grid asks for the count.
     */
    public int getCount() {
        return sorts.length;
    }

    public String getSort(int index) {
        return sorts[index];
    }

    public Object getItem(int position) {
        return getSort(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        String sort = this.getSort(position);
        final FaqSortViewHolder holder;
        // The layout id is only used when a new row is inflated.
        int layoutId = activity.getResources().getIdentifier("taldazo_gridview_item_faq_sort", "layout", TaldaZo.getAppName());
        if (null == convertView) {

            convertView = LinearLayout.inflate(activity, layoutId, null);

            int textViewId = activity.getResources().getIdentifier("taldazo_textview_item_faq_sort", "id", TaldaZo.getAppName());
            holder = new FaqSortViewHolder();
            holder.label = (TextView) convertView.findViewById(textViewId);
            convertView.setTag(holder);
        } else {
            holder = (FaqSortViewHolder) convertView.getTag();
        }

        holder.label.setText(sort);
        // Only the label, not the whole cell, takes taps; the listener is rebound on every call,
        // so a recycled cell switches to its new position.
        holder.label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaldaZoFAQNewActivity.dismissMorePopup();
                // position is the index into sorts and is used directly as the tab index.
                indicator.setCurrentItem(position);
            }
        });
        return convertView;
    }

    private class FaqSortViewHolder {
        public TextView label;
    }

}
