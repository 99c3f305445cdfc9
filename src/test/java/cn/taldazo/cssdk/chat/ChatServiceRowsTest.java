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

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceRowsTest {

    @After
    public void close() {
        TestSupport.closeAll();
    }

    private static String text(View root, String id) {
        return TestSupport.<TextView>find(root, id).getText().toString();
    }

    @Test
    public void transferOfferSendsTheSwitchAndItsPhoneLineOpensTheDialDialog() {
        String visitor = ChatTestSupport.visitor();
        String offer = "{\"description\":\"offer" + System.nanoTime()
                + "\",\"phoneService\":\"4000123456\",\"toServiceType\":\"2\"}";
        server.post(visitor, 10, 2, offer);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(offer);
        int sentBefore = server.messages(visitor).size();
        View row = row(chat, indexOf(chat, offer));
        assertEquals(chat.getString(chat.getResources().getIdentifier("taldazo_chat_transfer_to_service", "string",
                chat.getPackageName())), text(row, "taldazo_textview_chat_transfer1"));
        find(row, "taldazo_linearlayout_chat_transfer1").performClick();
        waitFor(() -> server.messages(visitor).size() > sentBefore);
        StubServer.Message request = server.messages(visitor).get(sentBefore);
        assertEquals(10, request.chatType);
        assertEquals("2", request.chatContent);

        find(row, "taldazo_linearlayout_chat_transfer2").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("4000123456", text(dialog.getWindow().getDecorView(), "taldazo_textview_dialog_call_num"));
        find(dialog.getWindow().getDecorView(), "taldazo_textview_dialog_call_sure").performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());
    }

    @Test
    public void aGivenRatingShowsItsStarsAndNewStarsAndAReasonReachTheServer() {
        String visitor = ChatTestSupport.visitor();
        server.post(visitor, 9, 2, "4");
        StubServer.Message rating = server.post(visitor, 9, 2, "0");
        String marker = "rate" + System.nanoTime();
        server.post(visitor, 1, 2, marker);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(marker);
        int position = indexOf(chat, marker) - 1;
        assertEquals(rating.id, ChatTestSupport.adapter(chat).getMessage(position).id);
        View rated = row(chat, position - 1);
        assertEquals(4f, TestSupport.<RatingBar>find(rated, "taldazo_ratingbar_chat_comment").getRating(), 0f);
        assertEquals("感谢您的评价!", text(rated, "taldazo_textview_chat_comment_title"));
        View row = row(chat, position);
        Button submit = find(row, "taldazo_button_chat_comment");
        assertFalse(submit.isEnabled());
        TestSupport.<RatingBar>find(row, "taldazo_ratingbar_chat_comment").setRating(2);
        assertTrue(submit.isEnabled());
        assertEquals(View.VISIBLE, find(row, "taldazo_linearlayout_chat_inquire").getVisibility());
        find(row, "taldazo_linearlayout_chat_comment_inquire2").performClick();
        submit.performClick();
        assertFalse(submit.isEnabled());
        waitFor(() -> server.feedback().stream().anyMatch(f -> f.chatId == rating.id));
        StubServer.Feedback given = server.feedback().stream().filter(f -> f.chatId == rating.id).findFirst().get();
        assertEquals(2f, given.score, 0f);
        assertEquals(text(row, "taldazo_textview_chat_comment_inquire2"), given.reason);
    }

    @Test
    public void longPressOnATextBubbleCopiesIt() {
        String text = "copy me " + System.nanoTime();
        server.post(ChatTestSupport.visitor(), 1, 2, text);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(text);
        find(row(chat, indexOf(chat, text)), "taldazo_textview_chat_item_content").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
