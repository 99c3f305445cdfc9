package cn.taldazo.cssdk.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.shadows.ShadowNetworkInfo;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.adapter.ChatListAdapter;
import cn.taldazo.cssdk.utils.DeviceInfo;

import java.util.Collections;

/** Opens the chat screen as a host does; the test plays the device (running task, Wi-Fi up and its sticky broadcast). */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** The visitor this device chats as (no user login): its device number ("" when the device has none: none is sent). */
    public static String visitor() {
        TestSupport.host();
        return DeviceInfo.deviceNum != null ? DeviceInfo.deviceNum : "";
    }

    /**
     * Starts the chat by its Intent with these extras (or none); the sticky Wi-Fi broadcast starts the first load.
     * That load puts the history before any row added meanwhile: wait for it (openWith) before sending.
     */
    public static TaldaZoChatActivity open(Bundle extras) {
        Application app = TestSupport.host();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, TaldaZoChatActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        return TestSupport.start(TaldaZoChatActivity.class, intent);
    }

    /** Opens the chat and waits until the first history load shows a row whose content holds this text. */
    public static TaldaZoChatActivity openWith(String text) {
        TaldaZoChatActivity chat = open(null);
        TestSupport.waitFor(() -> indexOf(chat, text) >= 0);
        return chat;
    }

    public static ListView list(Activity chat) {
        return TestSupport.find(chat, "taldazo_listview_chat");
    }

    public static ChatListAdapter adapter(Activity chat) {
        ListAdapter adapter = list(chat).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (ChatListAdapter) adapter;
    }

    /** The index of the last row whose content holds text, or -1. */
    public static int indexOf(Activity chat, String text) {
        ChatListAdapter adapter = adapter(chat);
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            String content = adapter.getMessages().get(i).chatContent;
            if (content != null && content.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row view the list draws at this index, bound with its listeners. */
    public static View row(Activity chat, int position) {
        ListView list = list(chat);
        return adapter(chat).getView(position, null, list);
    }
}
