package cn.taldazo.cssdk.model;

import java.io.Serializable;

/**
 * A link card sent into the chat. Jackson writes it through the getters and Gson reads it back by
 * field name, so both use the same names.
 */
public class ChatURLModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String imageURL;

    public String linkedURL;

    public String detailInfo;

    public String otherInfo;

    public ChatURLModel() {
    }

    public ChatURLModel(String imageURL, String linkedURL, String detailInfo, String otherInfo) {
        this.imageURL = imageURL;
        this.linkedURL = linkedURL;
        this.detailInfo = detailInfo;
        this.otherInfo = otherInfo;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLinkedURL() {
        return linkedURL;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }
}
