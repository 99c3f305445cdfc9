/*
 * Handles the user ticket reply. Success saves the ticket and user secret key through
 * AccountManager's static setters, posts a UserTicketEvent with the reply's status and message,
 * and clears lastErrorCode and retryCount. Codes -140 and -141 fetch a new access token, and
 * UserTicketRetryCallback then asks again for the same userId.
 */
package cn.taldazo.cssdk.manager;

import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.account.UserTicketResponse;
import cn.taldazo.cssdk.event.account.UserTicketEvent;
import de.greenrobot.event.EventBus;

class UserTicketCallback extends ApiEventHandler<UserTicketResponse, UserTicketEvent> {
    final AccountManager manager;
    final String userId;

    UserTicketCallback(AccountManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void onSuccess(UserTicketResponse ticketResponse, String responseBody) {
        UserTicketEvent userTicketEvent = new UserTicketEvent(ticketResponse.getStatus(), ticketResponse.getMessage());
        AccountManager.setTicket(ticketResponse.ticket.getTicket());
        AccountManager.setUserTicket(ticketResponse.ticket.getUserSecretKey());
        // Both values are saved before the event is posted, so a subscriber can already read them
        // with getTicket and getUserTicket.
        EventBus.getDefault().post(userTicketEvent);
        manager.lastErrorCode = 0;
        manager.retryCount = 0;
    }

    @Override
    public void onError(SystemError e, String responseBody) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case -141:
            case -140:
                // 失败则从网络获取
                manager.fetchAccessToken(new UserTicketRetryCallback(this));
                break;
        }
    }
}
