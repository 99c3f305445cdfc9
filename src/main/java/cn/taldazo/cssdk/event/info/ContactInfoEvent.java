/*
 * Event carrying a ContactInfoResponse alongside code and message; the response field stays null
 * unless assigned.
 */
package cn.taldazo.cssdk.event.info;

import cn.taldazo.cssdk.api.info.ContactInfoResponse;
import cn.taldazo.cssdk.event.ApiEvent;

public class ContactInfoEvent extends ApiEvent {

    public ContactInfoResponse contactInfoResponse;

    public ContactInfoEvent(int code, String message) {
        super(code, message);
    }
}
