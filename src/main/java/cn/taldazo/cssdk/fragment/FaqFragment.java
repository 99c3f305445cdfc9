package cn.taldazo.cssdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.taldazo.cssdk.adapter.FaqLinkAdapter;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.model.FAQModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One FAQ sort's questions. The setters only store the data (they may run before the fragment is
 * attached); the list is built in onCreateView. A row opens the detail screen with the question's
 * id and these links.
 */
public class FaqFragment extends BaseFragment {
    private List<FAQModel> faqs = new ArrayList<FAQModel>();
    private ArrayList<TaldaZoLink> links;

    public void setFaqs(List<FAQModel> faqs) {
        this.faqs = faqs;
    }

    public void setLinks(ArrayList<TaldaZoLink> links) {
        this.links = links;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FaqLinkAdapter adapter = new FaqLinkAdapter(getActivity());
        adapter.setFaqList(faqs);
        adapter.setLinks(links);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        return listView;
    }
}
