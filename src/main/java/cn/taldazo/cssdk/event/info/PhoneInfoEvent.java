/*
 * Event with code and message plus a phoneInfoResponse, which stays null until assigned.
 */
package cn.taldazo.cssdk.event.info;

import cn.taldazo.cssdk.api.info.PhoneInfoResponse;
import cn.taldazo.cssdk.event.ApiEvent;

public class PhoneInfoEvent extends ApiEvent {

    public PhoneInfoResponse phoneInfoResponse;

    public PhoneInfoEvent(int code, String message) {
        super(code, message);
    }
}
