/*
 * Calls requestContactInfo again once a token is stored; this time it finds the token and sends
 * the request.
 */
package cn.taldazo.cssdk.manager;

class ChannelTokenCallback implements TokenCallback {
    final ChannelInfoManager manager;

    ChannelTokenCallback(ChannelInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTokenSuccess() {
        manager.requestContactInfo();
    }
}
