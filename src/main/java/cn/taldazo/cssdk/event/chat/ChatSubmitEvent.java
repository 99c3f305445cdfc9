package cn.taldazo.cssdk.event.chat;

import cn.taldazo.cssdk.event.ApiEvent;

public class ChatSubmitEvent extends ApiEvent {

    /**
     * Index of the sent row in the chat list.
     */
    public int position;

    public ChatSubmitEvent(int code, String message) {
        super(code, message);
    }
}
