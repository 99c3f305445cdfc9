/*
 * Posts a successful service channel list reply on the default EventBus as a PhoneInfoEvent
 * carrying the reply's status, message and response. Nothing is cached and no retry is set up.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.info.PhoneInfoResponse;
import cn.taldazo.cssdk.event.info.PhoneInfoEvent;
import de.greenrobot.event.EventBus;

class PhoneInfoCallback extends ApiEventHandler<PhoneInfoResponse, PhoneInfoEvent> {

    final ChannelInfoManager manager;
    PhoneInfoCallback(ChannelInfoManager manager) {

        this.manager = manager;
    }

    @Override
    public void onSuccess(PhoneInfoResponse phoneInfoResponse, String responseBody) {

        PhoneInfoEvent phoneInfoEvent=new PhoneInfoEvent(phoneInfoResponse.getStatus(),phoneInfoResponse.getMessage());
        phoneInfoEvent.phoneInfoResponse=phoneInfoResponse;
        EventBus.getDefault().post(phoneInfoEvent);

    }
}
