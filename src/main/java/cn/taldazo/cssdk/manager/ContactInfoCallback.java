/*
 * Turns a successful contact info reply into a ContactInfoEvent carrying the response. It
 * serializes the response with Jackson into the manager's channel_info cache and posts the event
 * on the default EventBus. There is no onError override, so error replies get the base class
 * behaviour.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.info.ContactInfoResponse;
import cn.taldazo.cssdk.event.info.ContactInfoEvent;
import de.greenrobot.event.EventBus;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

class ContactInfoCallback extends ApiEventHandler<ContactInfoResponse, ContactInfoEvent> {
    final ChannelInfoManager manager;

    ContactInfoCallback(ChannelInfoManager manager) {

        this.manager = manager;
    }

    @Override
    public void onSuccess(ContactInfoResponse contactInfoResponse, String responseBody) {

        // The response is cached before the event is posted, so a subscriber calling
        // getCachedContactInfo reads the new value.
        ContactInfoEvent contactInfoEvent = new ContactInfoEvent(contactInfoResponse.getStatus(), contactInfoResponse.getMessage());
        contactInfoEvent.contactInfoResponse = contactInfoResponse;
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(contactInfoResponse);
            manager.saveChannelInfo(json);
        } catch (JsonProcessingException e) {

            // A serialization failure only skips the cache. The event is still posted below, so
            // subscribers get the response while getCachedContactInfo keeps the previous value.
            e.printStackTrace();
        }
        EventBus.getDefault().post(contactInfoEvent);

    }


}
