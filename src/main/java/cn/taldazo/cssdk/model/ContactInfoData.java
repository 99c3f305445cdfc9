package cn.taldazo.cssdk.model;

/**
 * One contact channel.
 */
public class ContactInfoData {

    /**
     * 1 phone, 2 QQ, 3 email, 4 Weibo, 5 WeChat.
     */
    public int type;

    public String channelLabel;

    public String channelUrl;

    public String iconUrl;
}
