/*
 * Requests the ticket for the same userId again after a new token is stored. If the shared counter
 * is exactly 2, it resets the counter to 0 instead.
 */
package cn.taldazo.cssdk.manager;

class UserTicketRetryCallback implements TokenCallback {
    final UserTicketCallback callback;

    UserTicketRetryCallback(UserTicketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTokenSuccess() {
        if (callback.manager.retryCount != 2) {
            callback.manager.fetchUserTicket(callback.userId);
            callback.manager.retryCount = callback.manager.retryCount + 1;
        } else {
            callback.manager.retryCount = 0;
        }
    }
}
