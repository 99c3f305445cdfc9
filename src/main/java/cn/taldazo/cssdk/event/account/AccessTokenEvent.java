/*
 * Event with only the inherited code and message, no payload.
 */
package cn.taldazo.cssdk.event.account;

import cn.taldazo.cssdk.event.ApiEvent;

public class AccessTokenEvent extends ApiEvent {

    public AccessTokenEvent(int code, String message) {
        super(code, message);
    }
}
