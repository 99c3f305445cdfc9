package cn.taldazo.cssdk.customer;

import java.io.Serializable;

/**
 * One button of a screen's button bar, passed to the screens as ArrayList in the "links" extra.
 */
public class TaldaZoLink implements Serializable {

    private static final long serialVersionUID = 1L;

    private String btnLabel;

    private TaldaZoPage btnPage;

    public TaldaZoLink(String btnLabel, TaldaZoPage btnPage) {
        this.btnLabel = btnLabel;
        this.btnPage = btnPage;
    }

    public String getBtnLabel() {
        return btnLabel;
    }

    public TaldaZoPage getBtnPage() {
        return btnPage;
    }
}
