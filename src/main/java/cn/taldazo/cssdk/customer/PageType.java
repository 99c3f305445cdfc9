package cn.taldazo.cssdk.customer;

/**
 * What a button of a screen's button bar opens.
 */
public enum PageType {
    FAQ, CONTACT, CALL, CHAT
}
