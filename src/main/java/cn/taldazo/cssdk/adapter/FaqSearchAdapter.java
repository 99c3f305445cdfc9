/*
 * Adapts a list of search keyword responses into tappable rows that each show one keyword's
 * queryContent, inflating the row layout by resource name and reusing a cached holder on recycled
 * rows.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.activity.ResultCallback;
import cn.taldazo.cssdk.api.faq.FAQKeysResponse;
import cn.taldazo.cssdk.customer.TaldaZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists search keywords. Tapping a row hands its queryContent to the ResultCallback given
 * at construction, so that listener must not be null.
 */
public class FaqSearchAdapter extends BaseAdapter {
    private Activity activity;
    private List<FAQKeysResponse> keys = new ArrayList<FAQKeysResponse>();
    private ResultCallback callback;

    public FaqSearchAdapter(Activity activity, ResultCallback callback) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Stores the given list as is, without copying it or notifying observers; getKeys hands back
     * that same list, so edits made through either reach the adapter.
     */
    public void setKeys(List<FAQKeysResponse> keys) {
        this.keys = keys;
    }

    public List<FAQKeysResponse> getKeys() {
        return keys;
    }

    public int getCount() {
        return keys.size();
    }

    public FAQKeysResponse getKey(int index) {
        return keys.get(index);
    }

    public Object getItem(int position) {
        return getKey(position);
    }

    /**
     * All rows report id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQKeysResponse key = this.getKey(position);
        FaqSearchViewHolder holder;
        if (null == convertView) {
            int layoutId = activity.getResources().getIdentifier("taldazo_item_faq_no_sort", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, layoutId, null);

            holder = new FaqSearchViewHolder();
            holder.text = (TextView) convertView.findViewById(activity.getResources().getIdentifier("taldazo_textview_faq_no_sort_content", "id", TaldaZo.getAppName()));
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set by the inflate branch above, so this
            // cast relies on every row coming from this method.
            holder = (FaqSearchViewHolder) convertView.getTag();
        }

        holder.text.setText(key.queryContent);
        // The listener sits on the whole row and is replaced on each bind, so a tap reports the
        // keyword for the row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onResult(key.queryContent);
            }
        });
        return convertView;
    }

    private class FaqSearchViewHolder {
        TextView text;
    }

}
