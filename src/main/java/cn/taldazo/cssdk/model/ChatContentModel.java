package cn.taldazo.cssdk.model;

/**
 * Content of an image or voice message: {"url":"…","attr":"…"}.
 */
public class ChatContentModel {

    public String url;

    /**
     * "width,height" of an image, or the length of a voice in seconds.
     */
    public String attr;
}
