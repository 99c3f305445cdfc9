/*
 * Shows FAQ search results passed as a FAQSearchResultModel in the "faqs" intent extra, listed
 * through FaqResultAdapter under a title bar with a back listener. onCreate reads the extra before
 * initViews, because initViews hands the model's result list to the adapter.
 */
package cn.taldazo.cssdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.taldazo.cssdk.adapter.FaqResultAdapter;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.model.FAQSearchResultModel;
import cn.taldazo.cssdk.utils.TitleBar;

import java.util.List;

public class TaldaZoFAQResultActivity extends TaldaZoBaseActivity implements View.OnClickListener {
    private ListView listView;
    private FaqResultAdapter resultAdapter;
    private FAQSearchResultModel searchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchResult = (FAQSearchResultModel) getIntent().getSerializableExtra("faqs");
        setContentView(getResources().getIdentifier("taldazo_activity_faq_result", "layout", TaldaZo.getAppName()));
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this, this);
        int titleId = getResources().getIdentifier("taldazo_title_faq", "string", TaldaZo.getAppName());
        titleBar.setTitle(getResources().getString(titleId));
        titleBar.backView.setOnClickListener(new FAQResultBackClickListener(this));
        listView = (ListView) findViewById(getResources().getIdentifier("taldazo_listview_faq_result", "id", TaldaZo.getAppName()));
        resultAdapter = new FaqResultAdapter(this);

        // A missing "faqs" extra leaves searchResult null, and this field access then throws
        // NullPointerException.
        List faqs = searchResult.faqResultResponses;
        resultAdapter.setResultList(faqs);
        listView.setAdapter(resultAdapter);
    }

    /**
     * Left empty; the back view has its own listener.
     */
    @Override
    public void onClick(View v) {

    }
}
