/*
 * Repeats fetchServiceChannelList for the saved type once a token is stored, with no retry
 * counter.
 */
package cn.taldazo.cssdk.manager;

class ChannelRetryCallback implements TokenCallback {
    final ChannelInfoManager manager;
    final int type;

    ChannelRetryCallback(ChannelInfoManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onTokenSuccess() {
        manager.fetchServiceChannelList(type);
    }
}
