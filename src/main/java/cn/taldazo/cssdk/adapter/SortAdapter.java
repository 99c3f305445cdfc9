/*
 * Shows category names in a popup. Tapping a name calls TaldaZoFAQNewActivity.dismissMorePopup and
 * switches the TabPageIndicator to the same position. The i-th name therefore selects tab i, so
 * the name array must follow the tab order. Rows are inflated by resource name and cached through
 * a SortViewHolder tag.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.view.tab.TabPageIndicator;

public class SortAdapter extends BaseAdapter {
    /**
     * Null until setSortNames is called; getCount reads its length, so setSortNames must come
     * before the adapter is used.
     */
    private String[] sortNames;
    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Package-visible so SortClickListener can switch tabs through it.
     */
    TabPageIndicator tabIndicator;

    public SortAdapter(Activity activity, TabPageIndicator tabIndicator, PopupWindow popupWindow) {
        this.activity = activity;
        this.tabIndicator = tabIndicator;
        this.popupWindow = popupWindow;
    }

    public void setSortNames(String[] sortNames) {
        this.sortNames = sortNames;
    }

    @Override
    public int getCount() {
        return sortNames.length;
    }

    public String getSortName(int position) {
        return sortNames[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String sortName = getSortName(position);
        int resId = 0;
        SortViewHolder holder = null;
        // Only fresh rows are inflated; a recycled row gets its holder back from the tag.
        if (null == convertView) {
            resId = activity.getResources().getIdentifier("taldazo_gridview_item_faq_sort", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, resId, null);
            resId = activity.getResources().getIdentifier("taldazo_textview_item_faq_sort", "id", TaldaZo.getAppName());
            holder = new SortViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(resId);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }
        holder.textView.setText(sortName);
        // The listener sits on the TextView, not the row, and is rebuilt on each bind because
        // recycled rows change position.
        holder.textView.setOnClickListener(new SortClickListener(this, position));
        return convertView;
    }

    @Override
    public Object getItem(int position) {

        return getSortName(position);
    }

}
