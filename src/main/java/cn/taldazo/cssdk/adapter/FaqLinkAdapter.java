/*
 * Lists FAQ questions, and a tap on a row opens TaldaZoFAQDetailActivity through
 * FaqLinkClickListener. Rows are inflated by resource name, and their TextView is kept in a
 * FaqLinkViewHolder stored as the row's tag. The activity and links fields are package-visible
 * because the listener reads them only at tap time. A later setLinks call therefore affects rows
 * that are already bound.
 */
package cn.taldazo.cssdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.model.FAQModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库-深度链接列表
 *
 */
public class FaqLinkAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows until setFaqList supplies the caller's list.
     */
    private List<FAQModel> faqList = new ArrayList<FAQModel>();
    Activity activity;
    /**
     * Stays null until setLinks is called; the click listener passes whatever this holds at tap
     * time.
     */
    ArrayList<TaldaZoLink> links;

    public FaqLinkAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFaqList(List<FAQModel> faqList) {
        this.faqList = faqList;
    }

    public void setLinks(ArrayList<TaldaZoLink> links) {
        this.links = links;
    }

    @Override
    public int getCount() {
        return faqList.size();
    }

    public FAQModel getFaq(int position) {
        return faqList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQModel faq = getFaq(position);
        FaqLinkViewHolder holder = null;
        // Only fresh rows are inflated; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            int resId = activity.getResources().getIdentifier("taldazo_item_faq_content", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, resId, null);
            holder = new FaqLinkViewHolder(this);
            resId = activity.getResources().getIdentifier("taldazo_textview_faq_item_content", "id", TaldaZo.getAppName());
            holder.textView = (TextView) convertView.findViewById(resId);
            convertView.setTag(holder);
        } else {
            holder = (FaqLinkViewHolder) convertView.getTag();
        }
        holder.textView.setText(faq.question);
        // The listener is set on the whole row and rebuilt on each bind, since a recycled row may
        // carry a different FAQ.
        convertView.setOnClickListener(new FaqLinkClickListener(this, faq));
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getFaq(position);
    }

}
