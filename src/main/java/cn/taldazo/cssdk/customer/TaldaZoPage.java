package cn.taldazo.cssdk.customer;

import cn.taldazo.cssdk.customer.attachment.TaldaZoAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The page a button opens, the links of that page, and an optional attachment (a link card for
 * the chat).
 */
public class TaldaZoPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private PageType pageType;

    private ArrayList<TaldaZoLink> taldaZoLinks;

    private TaldaZoAttachment taldaZoAttachment;

    public TaldaZoPage(PageType pageType, ArrayList<TaldaZoLink> taldaZoLinks, TaldaZoAttachment taldaZoAttachment) {
        this.pageType = pageType;
        this.taldaZoLinks = taldaZoLinks;
        this.taldaZoAttachment = taldaZoAttachment;
    }

    public PageType getPageType() {
        return pageType;
    }

    public ArrayList<TaldaZoLink> getTaldaZoLinks() {
        return taldaZoLinks;
    }

    public TaldaZoAttachment getTaldaZoAttachment() {
        return taldaZoAttachment;
    }
}
