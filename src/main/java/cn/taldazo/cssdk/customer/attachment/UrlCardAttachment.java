package cn.taldazo.cssdk.customer.attachment;

import cn.taldazo.cssdk.model.ChatURLModel;

/**
 * A link card that the chat sends when it opens.
 */
public class UrlCardAttachment implements TaldaZoAttachment {

    private static final long serialVersionUID = 1L;

    private ChatURLModel chatURLModel;

    public UrlCardAttachment(ChatURLModel chatURLModel) {
        this.chatURLModel = chatURLModel;
    }

    public ChatURLModel getChatURLModel() {
        return chatURLModel;
    }
}
