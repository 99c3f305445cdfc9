/*
 * Reacts to broadcasts sent to the chat screen, testing the branches in order. A custom
 * TaldaZoChat action asks for newer history from the static latestCreateTime. A connectivity
 * change updates the static default that marks new outgoing messages as submitted or not. Any
 * other broadcast shows a network tip if there is one, or reacts to a Wi-Fi connect. In either of
 * those last cases, history is loaded from the start when the chat is empty and no link card is
 * pending; otherwise the queued failed messages are resent.
 */
package cn.taldazo.cssdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.utils.CustomToast;
import cn.taldazo.cssdk.utils.NetworkUtils;

class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Holds the last network info read, shared by the connectivity and Wi-Fi branches.
     */
    NetworkInfo networkInfo;
    final TaldaZoChatActivity activity;

    NetworkChangeReceiver(TaldaZoChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.TaldaZoChat")) {
            // While a load is running, each broadcast only increments historyRetry. Once the count
            // passes 5, a new fetch starts even though the earlier load has not finished, and the
            // count is not reset here.
            if (activity.historyLoading && activity.historyRetry <= 5) {
                activity.historyRetry++;
            } else {
                // Both loading flags are set right after the request: the static loadingNewer and
                // the instance historyLoading.
                ChatManager.getInstance().fetchChatHistory(TaldaZoChatActivity.latestCreateTime, -1L);
                TaldaZoChatActivity.loadingNewer = true;
                activity.historyLoading = true;
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection at all. Either case makes later outgoing
            // messages start as not submitted.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                TaldaZoChatActivity.submitSuccessDefault = false;
            } else {
                TaldaZoChatActivity.submitSuccessDefault = true;
            }
        } else if (null != NetworkUtils.getNetworkTip(activity)) {
            // getNetworkTip is called again to get the toast text, and the toast lasts 3000 ms.
            CustomToast.makeText(activity, NetworkUtils.getNetworkTip(activity), 3000).show();
            // An empty message list with no pending link card means nothing has been loaded yet,
            // so history is fetched from time 0.
            if (activity.chatAdapter.getMessages().size() == 0 && !activity.linkCardPending) {
                ChatManager.getInstance().fetchChatHistory(0L, -1L);
            } else {
                // Otherwise only a non-empty failedMessages map triggers a resend.
                if (TaldaZoChatActivity.failedMessages.size() != 0)
                    activity.resendFailedMessages();
            }
        } else if (NetworkUtils.isWifiConnected(activity)) {
            // Only the Wi-Fi state broadcast carries EXTRA_NETWORK_INFO; any other action reaching
            // this branch does nothing.
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                networkInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The CONNECTED test alone decides this condition, so only a fully connected Wi-Fi
                // state acts.
                if (!networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)
                        && NetworkInfo.State.CONNECTED == networkInfo
                        .getState()) {
                    CustomToast.makeText(activity, "WIFI网络已连接", 1500).show();
                    if (activity.chatAdapter.getMessages().size() == 0 && !activity.linkCardPending) {
                        ChatManager.getInstance().fetchChatHistory(0L, -1L);
                    } else {
                        if (TaldaZoChatActivity.failedMessages.size() != 0)
                            activity.resendFailedMessages();
                    }

                }
            }
        } else {

            // With no tip and no Wi-Fi, only a no-connection toast is shown; nothing is fetched or
            // resent.
            CustomToast.makeText(activity, "当前无网络连接", 1500).show();


        }
    }
}
