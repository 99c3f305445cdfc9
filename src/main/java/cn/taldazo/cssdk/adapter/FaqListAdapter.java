/*
 * Shows a list of FAQKeysResponse entries, each as one text row showing its queryContent. A row is
 * inflated only when no view is given to reuse, and its TextView is cached in a FaqItemHolder tag.
 * Every getView call rebinds the text and attaches a new FaqClickListener, which hands the entry
 * to the ResultCallback supplied at construction.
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

public class FaqListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 until setFaqs is called; setFaqs keeps the caller's list
     * reference and does not notify the list view.
     */
    private List<FAQKeysResponse> faqs = new ArrayList<FAQKeysResponse>();
    
    private Activity activity;
    
    /**
     * Package-private so FaqClickListener can call onResult on it.
     */
    ResultCallback faqHost;

    public FaqListAdapter(Activity activity, ResultCallback faqHost) {
        this.faqHost = faqHost;
        this.activity = activity;
    }

    public void setFaqs(List<FAQKeysResponse> faqs) {
        this.faqs = faqs;
    }

    public List<FAQKeysResponse> getFaqs() {
        return faqs;
    }

    @Override
    public int getCount() {
        return faqs.size();
    }

    @Override
    public Object getItem(int position) {
        return getFaq(position);
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public FAQKeysResponse getFaq(int position) {
        return faqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FAQKeysResponse faq = getFaq(position);


        FaqItemHolder holder = null;
        // Any non-null convertView is cast from its tag to FaqItemHolder, which holds because this
        // adapter builds only one kind of row.
        if (null == convertView) {
            int layoutId = activity.getResources().getIdentifier("taldazo_item_faq_no_sort", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, layoutId, null);
            holder = new FaqItemHolder(this);
            holder.contentText = (TextView) convertView
                    .findViewById(activity.getResources()
                            .getIdentifier(
                                    "taldazo_textview_faq_no_sort_content",
                                    "id", TaldaZo.getAppName()));
            convertView.setTag(holder);
        } else {
            holder = (FaqItemHolder) convertView.getTag();
        }

        holder.contentText.setText(faq.queryContent);

        // The listener is replaced on every bind, so a reused row reports the entry now at this
        // position, not the one it was built for.
        convertView.setOnClickListener(new FaqClickListener(this, faq));

        return convertView;
    }

}
