/*
 * Tests sending from the chat screen: typed text, a link card passed in the launch extras, and a
 * tapped FAQ suggestion. Each test posts a known row to the stub server, opens the chat on it,
 * acts through the views, and then polls the server and the row views until the send settles. The
 * text test cuts both the device network and the server to force a failed send, then restores them
 * in a finally block and resends from the row. The helper sent counts what the visitor has
 * written, so checks compare counts before and after rather than absolute totals.
 */
package cn.taldazo.cssdk.chat;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static cn.taldazo.cssdk.TestSupport.find;
import static cn.taldazo.cssdk.chat.ChatTestSupport.indexOf;
import static cn.taldazo.cssdk.chat.ChatTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import cn.taldazo.cssdk.TestSupport;

import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.activity.TaldazoWebViewActivity;
import cn.taldazo.cssdk.model.ChatURLModel;

/**
 * Every test shares one visitor, and close tears down what TestSupport opened after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    @After
    public void close() {
        TestSupport.closeAll();
    }

    /** How many rows of this type and content the visitor has written on the server. */
    private static long sent(int chatType, String content) {
        // Only rows from the visitor (fromUser 1) that match both type and content exactly are
        // counted.
        return server.messages(ChatTestSupport.visitor()).stream()
                .filter(m -> m.fromUser == 1 && m.chatType == chatType && content.equals(m.chatContent)).count();
    }

    private static boolean shows(View row, String id) {
        return find(row, id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void textIsSentAFailedSendShowsResendAndResendSucceeds() throws Exception {
        // A unique prefix keeps this run's rows apart from rows that earlier runs left for the
        // same visitor.
        String tag = "send" + System.nanoTime();
        server.post(ChatTestSupport.visitor(), 1, 2, tag + "-hello");
        TaldaZoChatActivity chat = ChatTestSupport.openWith(tag + "-hello");
        EditText input = find(chat, "taldazo_edittext_chat");
        input.setText(tag + "-ok");
        find(chat, "taldazo_button_chat_text_submit").performClick();
        waitFor(() -> sent(1, tag + "-ok") == 1);
        // The progress spinner hides once the send has finished, and then the resend button must
        // be hidden too.
        waitFor(() -> !shows(row(chat, indexOf(chat, tag + "-ok")), "taldazo_progressbar_chat_resubmit"));
        assertTrue(!shows(row(chat, indexOf(chat, tag + "-ok")), "taldazo_button_chat_resubmit"));
        // the next push brings the reply, and the text that the chat showed as it sent it once
        server.post(ChatTestSupport.visitor(), 1, 2, tag + "-reply");
        // Broadcasting the chat action makes the screen fetch new rows from the server.
        chat.sendBroadcast(new Intent("android.intent.action.TaldaZoChat"));
        waitFor(() -> indexOf(chat, tag + "-reply") >= 0);
        // The sent text sits once, right between the greeting and the reply, so the fetched copy
        // did not add a second row.
        assertEquals(indexOf(chat, tag + "-hello") + 1, indexOf(chat, tag + "-ok"));
        assertEquals(indexOf(chat, tag + "-ok") + 1, indexOf(chat, tag + "-reply"));

        Thread.sleep(1100); // the send button takes one tap a second
        ConnectivityManager manager = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so that the finally block can restore the network for the resend and for later
        // tests.
        NetworkInfo wifi = manager.getActiveNetworkInfo();
        try {
            // the device loses its network: a message written now starts as unsent
            network.setActiveNetworkInfo(null);
            // The connectivity broadcast and idle let the chat notice that the network is gone
            // before the next send.
            chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            TestSupport.withoutServer(() -> {
                input.setText(tag + "-retry");
                find(chat, "taldazo_button_chat_text_submit").performClick();
                // The row is marked unsent as soon as it is added, before any answer could arrive.
                assertFalse(ChatTestSupport.adapter(chat).getMessages().get(indexOf(chat, tag + "-retry")).isSubmitSuccess);
                waitFor(() -> shows(row(chat, indexOf(chat, tag + "-retry")), "taldazo_button_chat_resubmit"));
            });
        } finally {
            network.setActiveNetworkInfo(wifi);
            chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Nothing from the failed attempt may have reached the server before the resend.
        assertEquals(0, sent(1, tag + "-retry"));
        find(row(chat, indexOf(chat, tag + "-retry")), "taldazo_button_chat_resubmit").performClick();
        waitFor(() -> sent(1, tag + "-retry") == 1);
        waitFor(() -> !shows(row(chat, indexOf(chat, tag + "-retry")), "taldazo_button_chat_resubmit"));
    }

    @Test
    public void linkCardIsSentAndOpensTheWebViewWhichBackCloses() throws Exception {
        // A unique loopback url identifies the card row and is the page the web view must load.
        String url = "http://127.0.0.1/item/" + System.nanoTime();
        String before = "before" + System.nanoTime();
        server.post(ChatTestSupport.visitor(), 1, 2, before);
        Bundle extras = new Bundle();
        extras.putSerializable("url", new ChatURLModel("", url, "card title", "card detail"));
        TaldaZoChatActivity chat = ChatTestSupport.open(extras);
        // The card's answer fetches the first page, which holds the history once and the card last.
        waitFor(() -> indexOf(chat, url) >= 0);
        Thread.sleep(300); // an answer still on its way lands now
        shadowOf(Looper.getMainLooper()).idle();
        // The card must be the last row after the first page of history has loaded.
        assertEquals(ChatTestSupport.adapter(chat).getCount() - 1, indexOf(chat, url));
        // The history row appears exactly once, so the card's refresh did not load the page twice.
        assertEquals(1, ChatTestSupport.adapter(chat).getMessages().stream().filter(m -> before.equals(m.chatContent)).count());
        // No error was logged under the Event tag while the card was sent.
        assertTrue(ShadowLog.getLogsForTag("Event").stream().noneMatch(log -> log.type == Log.ERROR));

        View card = row(chat, indexOf(chat, url));
        assertEquals("card title", TestSupport.<android.widget.TextView>find(card, "taldazo_textview_chat_url_title").getText().toString());
        card.performClick();
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(TaldazoWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Starts the web activity with the very intent the card tap produced.
        TaldazoWebViewActivity web = TestSupport.start(TaldazoWebViewActivity.class, started);
        assertEquals(url, shadowOf(TestSupport.<WebView>find(web, "taldazo_webview")).getLastLoadedUrl());
        find(web, "taldazo_imageview_webview_back").performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void tappingAFaqSuggestionSendsItsQuestion() {
        String visitor = ChatTestSupport.visitor();
        String suggestions = server.faqSuggestions(1, 2, 3);
        server.post(visitor, 11, 2, suggestions);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(suggestions);
        ViewGroup list = find(row(chat, indexOf(chat, suggestions)), "taldazo_linearlayout_chat_auto_list");
        assertEquals(2, list.getChildCount());
        String question = TestSupport.<android.widget.TextView>find(list.getChildAt(1), "taldazo_textview_faq_item_content")
                .getText().toString();
        // Taken before the tap because the same question may already have been sent by an earlier
        // test.
        long before = sent(1, question);
        list.getChildAt(1).performClick();
        // The question's row is appended at once, so the last position is read right after the
        // click and before any answer.
        int row = ChatTestSupport.adapter(chat).getCount() - 1;
        assertEquals(question, ChatTestSupport.adapter(chat).getMessage(row).chatContent);
        waitFor(() -> sent(1, question) == before + 1);
        // The row is only displayed after the server has answered, so it is polled.
        waitFor(() -> ChatTestSupport.adapter(chat).getMessage(row).isDisplay);
    }
}
