/*
 * Carries code and message only, with no ticket data attached.
 */
package cn.taldazo.cssdk.event.account;

import cn.taldazo.cssdk.event.ApiEvent;

public class UserTicketEvent extends ApiEvent {

    public UserTicketEvent(int code, String message) {
        super(code, message);
    }
}
