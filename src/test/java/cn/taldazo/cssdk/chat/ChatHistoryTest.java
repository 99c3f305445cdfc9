/*
 * Follows one chat through paging and updates. The server posts twelve messages, and the first
 * page holds m[2] but not m[1]. A text is then sent with no server, an older page is loaded by
 * pulling the list down, and the unsent text is resent when a network broadcast arrives. Finally
 * one new message is picked up by the 60-second poll and another by a push broadcast. The main
 * looper is idled through the poll times, and rows are located by text with
 * ChatTestSupport.indexOf, where -1 means the text is not shown.
 */
package cn.taldazo.cssdk.chat;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static cn.taldazo.cssdk.chat.ChatTestSupport.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.AccountManager;
import cn.taldazo.cssdk.model.ChatModel;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    /**
     * Closes every screen after the test so that the chat's timers and receivers do not carry
     * over.
     */
    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void firstPageThenOlderByPullThenNewerByPollAndPush() {
        String visitor = ChatTestSupport.visitor();
        String tag = "history" + System.nanoTime() + "-";
        String[] m = new String[12];
        for (int i = 0; i < 12; i++) {
            m[i] = tag + i + ";";
            server.post(visitor, 1, 2, m[i]);
        }
        // The host has run before: a token is stored with jPushStatus 0 (poll every 60 s).
        server.setJPushStatus(0);
        // An array holds the flag because the callback lambda cannot assign a local. Waiting for
        // it ensures the token, with jPushStatus 0, is stored before the chat opens.
        boolean[] token = {false};
        AccountManager.getInstance().fetchAccessToken(() -> token[0] = true);
        waitFor(() -> token[0]);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(m[11]);
        assertTrue(indexOf(chat, m[2]) >= 0);
        assertEquals(-1, indexOf(chat, m[1]));

        // a text finds no server; older rows then come before it, and the network's return resends it
        TestSupport.<EditText>find(chat, "taldazo_edittext_chat").setText(tag + "unsent");
        TestSupport.withoutServer(() -> {
            TestSupport.find(chat, "taldazo_button_chat_text_submit").performClick();
            // The wait runs inside withoutServer, so the row is seen as failed before the server
            // comes back.
            waitFor(() -> !ChatTestSupport.adapter(chat).getMessage(indexOf(chat, tag + "unsent")).isSubmitSuccess);
        });
        ChatModel unsent = ChatTestSupport.adapter(chat).getMessage(indexOf(chat, tag + "unsent"));

        ListView list = ChatTestSupport.list(chat);
        // Selecting row 0 and idling puts the list at its top. A down at y 10 followed by moves to
        // 200 and 400 then forms a downward pull, which loads the older page.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        for (int y : new int[] {10, 200, 400}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        waitFor(() -> indexOf(chat, m[0]) >= 0);
        // After the pull, the older rows appear above m[2] and stay in order.
        assertTrue(indexOf(chat, m[1]) < indexOf(chat, m[2]));
        NetworkInfo wifi = ((ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The active network info is sent in a Wi-Fi state broadcast, which tells the screen the
        // network is back so that it resends the failed text.
        chat.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        waitFor(() -> unsent.isSubmitSuccess && unsent.isDisplay);

        server.post(visitor, 1, 2, tag + "poll");
        // Idling 59 s must not bring in the new message, while one more second, reaching 60 s,
        // must. This pins the poll interval that jPushStatus 0 gives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(-1, indexOf(chat, tag + "poll"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> indexOf(chat, tag + "poll") > indexOf(chat, m[11]));

        server.post(visitor, 1, 2, tag + "push");
        // The custom action broadcast plays the part of a push, and the pushed text must land
        // after the polled one.
        chat.sendBroadcast(new Intent("android.intent.action.TaldaZoChat"));
        waitFor(() -> indexOf(chat, tag + "push") > indexOf(chat, tag + "poll"));
        // the pull did not start a second chain of polls: the polled message shows once
        assertEquals(1, ChatTestSupport.adapter(chat).getMessages().stream()
                .filter(row -> (tag + "poll").equals(row.chatContent)).count());
    }
}
