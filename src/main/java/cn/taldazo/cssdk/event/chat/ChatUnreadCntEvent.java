/*
 * Event with code, message and an int result that defaults to 0.
 */
package cn.taldazo.cssdk.event.chat;

import cn.taldazo.cssdk.event.ApiEvent;

public class ChatUnreadCntEvent extends ApiEvent {

    public int result;

    public ChatUnreadCntEvent(int code, String message) {
        super(code, message);
    }
}
