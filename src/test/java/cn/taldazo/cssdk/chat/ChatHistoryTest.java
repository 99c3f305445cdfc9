package cn.taldazo.cssdk.chat;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static cn.taldazo.cssdk.chat.ChatTestSupport.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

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
        boolean[] token = {false};
        AccountManager.getInstance().fetchAccessToken(() -> token[0] = true);
        waitFor(() -> token[0]);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(m[11]);
        assertTrue(indexOf(chat, m[2]) >= 0);
        assertEquals(-1, indexOf(chat, m[1]));

        ListView list = ChatTestSupport.list(chat);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        for (int y : new int[] {10, 200, 400}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        waitFor(() -> indexOf(chat, m[0]) >= 0);
        assertTrue(indexOf(chat, m[1]) < indexOf(chat, m[2]));

        server.post(visitor, 1, 2, tag + "poll");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(-1, indexOf(chat, tag + "poll"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> indexOf(chat, tag + "poll") > indexOf(chat, m[11]));

        server.post(visitor, 1, 2, tag + "push");
        chat.sendBroadcast(new Intent("android.intent.action.TaldaZoChat"));
        waitFor(() -> indexOf(chat, tag + "push") > indexOf(chat, tag + "poll"));
        // the pull did not start a second chain of polls: the polled message shows once
        assertEquals(1, ChatTestSupport.adapter(chat).getMessages().stream()
                .filter(row -> (tag + "poll").equals(row.chatContent)).count());
    }
}
