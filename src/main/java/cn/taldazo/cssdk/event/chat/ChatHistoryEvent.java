/*
 * Event carrying code and message; chatHistoryResponse is a separate field, null unless set after
 * construction.
 */
package cn.taldazo.cssdk.event.chat;

import cn.taldazo.cssdk.api.chat.ChatHistoryResponse;
import cn.taldazo.cssdk.event.ApiEvent;

public class ChatHistoryEvent extends ApiEvent {

    public ChatHistoryResponse chatHistoryResponse;

    public ChatHistoryEvent(int code, String message) {
        super(code, message);
    }
}
