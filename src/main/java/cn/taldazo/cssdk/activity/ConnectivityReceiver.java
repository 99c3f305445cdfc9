package cn.taldazo.cssdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.taldazo.cssdk.manager.FaqManager;

/**
 * Registered by the FAQ home for connectivity changes. When the network is back after a failed
 * FAQ load, the FAQ list is fetched again.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final TaldaZoFAQNewActivity activity;

    ConnectivityReceiver(TaldaZoFAQNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TaldaZoFAQNewActivity.loadFailed && activity.isNetworkConnected(activity)) {
            FaqManager.getInstance().fetchFaqList();
        }
    }
}
