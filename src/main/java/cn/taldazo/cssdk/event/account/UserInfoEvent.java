/*
 * Carries only code and message; no response object is attached.
 */
package cn.taldazo.cssdk.event.account;

import cn.taldazo.cssdk.event.ApiEvent;

public class UserInfoEvent extends ApiEvent {

    public UserInfoEvent(int code, String message) {
        super(code, message);
    }
}
