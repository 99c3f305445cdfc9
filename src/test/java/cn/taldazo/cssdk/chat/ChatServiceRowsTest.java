/*
 * Tests how the chat list draws and handles rows from the service side: transfer offers, ratings,
 * cards, notices and plain text. Rows are posted to the stub server with a type and a sender code,
 * the chat opens on a known marker, and views are found by resource name inside the drawn rows.
 * The recycling test feeds one row's view back into the adapter for a message of another kind, to
 * check that each kind resets what the earlier message had set. Server-side results, such as the
 * sent switch and rating feedback, are polled, because they arrive off the main thread.
 */
package cn.taldazo.cssdk.chat;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static cn.taldazo.cssdk.TestSupport.find;
import static cn.taldazo.cssdk.chat.ChatTestSupport.indexOf;
import static cn.taldazo.cssdk.chat.ChatTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.adapter.ChatListAdapter;
import cn.taldazo.cssdk.stub.StubServer;

/**
 * Each test uses rows unique to its run and relies on close to tear down what TestSupport opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceRowsTest {

    @After
    public void close() {
        TestSupport.closeAll();
    }

    /**
     * Reads the text of the TextView with this resource name under root.
     */
    private static String text(View root, String id) {
        return TestSupport.<TextView>find(root, id).getText().toString();
    }

    @Test
    public void transferOfferSendsTheSwitchAndItsPhoneLineOpensTheDialDialog() {
        String visitor = ChatTestSupport.visitor();
        // The description carries a unique marker so that openWith can find this offer among
        // earlier rows.
        String offer = "{\"description\":\"offer" + System.nanoTime()
                + "\",\"phoneService\":\"4000123456\",\"toServiceType\":\"2\"}";
        server.post(visitor, 10, 2, offer);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(offer);
        // Messages already on the server are counted so that the switch request is found at index
        // sentBefore.
        int sentBefore = server.messages(visitor).size();
        View row = row(chat, indexOf(chat, offer));
        // The first option's label comes from the string resource, looked up by name in the app
        // package.
        assertEquals(chat.getString(chat.getResources().getIdentifier("taldazo_chat_transfer_to_service", "string",
                chat.getPackageName())), text(row, "taldazo_textview_chat_transfer1"));
        find(row, "taldazo_linearlayout_chat_transfer1").performClick();
        waitFor(() -> server.messages(visitor).size() > sentBefore);
        StubServer.Message request = server.messages(visitor).get(sentBefore);
        assertEquals(10, request.chatType);
        // Taking the first option sends a type 10 row whose content is the offer's toServiceType,
        // "2".
        assertEquals("2", request.chatContent);

        find(row, "taldazo_linearlayout_chat_transfer2").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("4000123456", text(dialog.getWindow().getDecorView(), "taldazo_textview_dialog_call_num"));
        // Confirming the dialog starts a dial intent for the shown number, with a tel: uri.
        find(dialog.getWindow().getDecorView(), "taldazo_textview_dialog_call_sure").performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());
    }

    @Test
    public void aGivenRatingShowsItsStarsAndNewStarsAndAReasonReachTheServer() {
        String visitor = ChatTestSupport.visitor();
        // Content "4" is a rating already given with four stars; the next row, "0", is one still
        // to be rated.
        server.post(visitor, 9, 2, "4");
        StubServer.Message rating = server.post(visitor, 9, 2, "0");
        String marker = "rate" + System.nanoTime();
        server.post(visitor, 1, 2, marker);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(marker);
        // The unrated row is posted just before the marker, so it sits one position above it.
        int position = indexOf(chat, marker) - 1;
        assertEquals(rating.id, ChatTestSupport.adapter(chat).getMessage(position).id);
        View rated = row(chat, position - 1);
        assertEquals(4f, TestSupport.<RatingBar>find(rated, "taldazo_ratingbar_chat_comment").getRating(), 0f);
        assertEquals("感谢您的评价!", text(rated, "taldazo_textview_chat_comment_title"));
        View row = row(chat, position);
        Button submit = find(row, "taldazo_button_chat_comment");
        // Submit stays disabled while no star is given.
        assertFalse(submit.isEnabled());
        RatingBar stars = find(row, "taldazo_ratingbar_chat_comment");
        stars.setRating(2);
        assertTrue(submit.isEnabled());
        // The reason options show once at least one star is set.
        assertEquals(View.VISIBLE, find(row, "taldazo_linearlayout_chat_inquire").getVisibility());
        // dragged down to no star, the row takes no submit until a star is given again
        stars.setRating(0);
        assertFalse(submit.isEnabled());
        stars.setRating(2);
        // with a host that starts the chat with the keyboard hidden, "other" opens it once: redraws leave it open
        chat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        find(row, "taldazo_linearlayout_chat_comment_inquire4").performClick();
        // Each row call draws the row again, which must not close the keyboard that the "other"
        // tap opened.
        row(chat, position);
        row(chat, position);
        assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Choosing reason 2 after "other" makes that option's label the reason sent.
        find(row, "taldazo_linearlayout_chat_comment_inquire2").performClick();
        submit.performClick();
        // A submitted row takes no second submit.
        assertFalse(submit.isEnabled());
        // Feedback is matched by chatId to the unrated row's server id.
        waitFor(() -> server.feedback().stream().anyMatch(f -> f.chatId == rating.id));
        StubServer.Feedback given = server.feedback().stream().filter(f -> f.chatId == rating.id).findFirst().get();
        assertEquals(2f, given.score, 0f);
        assertEquals(text(row, "taldazo_textview_chat_comment_inquire2"), given.reason);
    }

    @Test
    public void aRecycledRowShowsWhatItsNewMessageHas() {
        String visitor = ChatTestSupport.visitor();
        String tag = "recycled" + System.nanoTime();
        // The bare card has only detailInfo, so it has no picture and no link.
        String bareCard = "{\"detailInfo\":\"" + tag + "-bare\"}";
        // The full card has a picture url, a link and both text fields.
        String card = "{\"imageURL\":\"http://127.0.0.1:1/" + tag + ".png\",\"linkedURL\":\"http://127.0.0.1/" + tag
                + "\",\"detailInfo\":\"title\",\"otherInfo\":\"" + tag + "-card\"}";
        String offer = "{\"description\":\"" + tag + "-offer\",\"phoneService\":\"4000123456\",\"toServiceType\":\"2\"}";
        server.post(visitor, 7, 2, bareCard);
        server.post(visitor, 7, 2, card);
        // A type 10 row whose content is not JSON, drawn before the offer reuses its view.
        server.post(visitor, 10, 2, tag + "-not json");
        server.post(visitor, 10, 2, offer);
        server.post(visitor, 5, 3, tag + "-notice");
        // The same type 5 posted with sender code 1 is the visitor's own message; with 3 it is a
        // notice.
        server.post(visitor, 5, 1, tag + "-mine");
        TaldaZoChatActivity chat = ChatTestSupport.openWith(tag + "-mine");
        ListView list = ChatTestSupport.list(chat);
        ChatListAdapter adapter = ChatTestSupport.adapter(chat);

        // a card row drawn again for a card with picture and link shows them, and back again it opens nothing
        View view = adapter.getView(indexOf(chat, card), row(chat, indexOf(chat, bareCard)), list);
        for (String id : new String[] {"taldazo_imageview_chat_url", "taldazo_textview_chat_url_detail", "taldazo_textview_chat_url_connect"}) {
            assertEquals(id, View.VISIBLE, find(view, id).getVisibility());
        }
        // The view that last showed a linked card is drawn for the bare card; tapping it must
        // start no activity.
        adapter.getView(indexOf(chat, bareCard), view, list).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());

        // a transfer row that showed content it could not read, drawn again for an offer with a phone line
        view = adapter.getView(indexOf(chat, offer), row(chat, indexOf(chat, tag + "-not json")), list);
        assertEquals(View.VISIBLE, find(view, "taldazo_linearlayout_chat_transfer1").getVisibility());
        assertEquals(View.VISIBLE, find(view, "taldazo_linearlayout_chat_transfer2").getVisibility());

        // a notice row drawn again for the visitor's own message
        view = adapter.getView(indexOf(chat, tag + "-mine"), row(chat, indexOf(chat, tag + "-notice")), list);
        assertEquals(View.VISIBLE, find(view, "taldazo_textview_item_customer_content").getVisibility());
        assertEquals(View.VISIBLE, find(view, "taldazo_textview_item_customer_time").getVisibility());
    }

    @Test
    public void longPressOnATextBubbleCopiesIt() {
        String text = "copy me " + System.nanoTime();
        server.post(ChatTestSupport.visitor(), 1, 2, text);
        TaldaZoChatActivity chat = ChatTestSupport.openWith(text);
        // A long press on the bubble's text puts that text on the clipboard.
        find(row(chat, indexOf(chat, text)), "taldazo_textview_chat_item_content").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
