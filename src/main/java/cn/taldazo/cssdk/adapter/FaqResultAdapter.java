/*
 * Lists FAQResultResponse entries by their question text. A tap on a row opens
 * TaldaZoFAQDetailActivity through FaqResultClickListener. Rows use the same layout and TextView
 * names as FaqLinkAdapter. Rows are cached through a FaqResultViewHolder tag, and the click
 * listener is rebound on every getView call.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.api.faq.FAQResultResponse;
import cn.taldazo.cssdk.customer.TaldaZo;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库-文章列表
 *
 */
public class FaqResultAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows until setResultList replaces the reference with the
     * caller's list.
     */
    private List<FAQResultResponse> resultList = new ArrayList<FAQResultResponse>();
    /**
     * Package-visible so FaqResultClickListener can start the detail activity from it.
     */
    Activity activity;

    public FaqResultAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setResultList(List<FAQResultResponse> resultList) {
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    public FAQResultResponse getResult(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQResultResponse result = getResult(position);
        FaqResultViewHolder holder = null;
        // A fresh row is inflated and its TextView looked up once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            int resId = activity.getResources().getIdentifier("taldazo_item_faq_content", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, resId, null);
            holder = new FaqResultViewHolder(this);
            resId = activity.getResources().getIdentifier("taldazo_textview_faq_item_content", "id", TaldaZo.getAppName());
            holder.textView = (TextView) convertView.findViewById(resId);
            convertView.setTag(holder);
        } else {
            holder = (FaqResultViewHolder) convertView.getTag();
        }
        holder.textView.setText(result.question);
        // Rebinding is needed because a recycled row may now show a different result.
        convertView.setOnClickListener(new FaqResultClickListener(this, result));
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }
}
