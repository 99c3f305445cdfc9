/*
 * Drives the contact-us activity under Robolectric, either against the test server or with the API
 * on a closed port, so that only channels cached by ChannelInfoManager can show. startOnline waits
 * until the service number has arrived and the phone section shows its label. startOffline
 * registers this test on EventBus so that onEvent counts failed ContactInfoEvent replies, and it
 * can wait for one such failure before returning. Assertions find views by resource name through
 * TestSupport.find and check the clipboard, Robolectric's latest toast, its latest dialog and the
 * next started intent. Two tests reach past the activity: one to ContactAdapter's row recycling
 * and one to StreamUtils.copyStream.
 */
package cn.taldazo.cssdk.activity;

import static cn.taldazo.cssdk.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.api.info.ContactInfoResponse;
import cn.taldazo.cssdk.adapter.ContactAdapter;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.customer.TaldaZoPage;
import cn.taldazo.cssdk.customer.attachment.UrlCardAttachment;
import cn.taldazo.cssdk.event.info.ContactInfoEvent;
import cn.taldazo.cssdk.manager.ChannelInfoManager;
import cn.taldazo.cssdk.model.ChatURLModel;
import cn.taldazo.cssdk.model.ContactInfoData;
import cn.taldazo.cssdk.universalimageloader.utils.StreamUtils;
import cn.taldazo.cssdk.utils.GsonUtils;
import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact-us screen: channels from the stand-in server and from the cache, their rows, and the contact buttons. */
@RunWith(RobolectricTestRunner.class)
public class TaldaZoContactUsActivityTest {

    /**
     * SECTIONS and LABELS are read in parallel by index. Each key names the views
     * taldazo_linearlayout_contact_<key> and taldazo_textview_contact_us_<key>_label, and
     * LABELS[i] is the label assertSections expects for the key at the same index. startOnline
     * also waits for LABELS[4] on the phone label.
     */
    private static final String[] SECTIONS = {"weibo", "weixin", "qq", "email", "phone"};
    private static final String[] LABELS = {"官方微博", "微信公众号", "客服QQ", "客服邮箱", "客服电话"};

    /** Channels with two QQ entries: the first in the section's row, the second in its more area. */
    private static final String TWO_QQ = "{\"weibo\":[],\"weixin\":[],\"email\":[],\"telephone\":[],"
            + "\"qq\":[{\"type\":2,\"channelLabel\":\"QQ 1\",\"channelUrl\":\"111\"},{\"type\":2,\"channelLabel\":\"QQ 2\",\"channelUrl\":\"222\"}]}";

    /**
     * Raised by onEvent and read by the wait in startOffline. It is never reset within a test, so
     * a second startOffline(…, true) in the same test would find the count already above zero.
     */
    private int failedContactRequests;

    /**
     * Runs after every test, failed ones included, so that screens and dialogs from one test are
     * not seen by the next.
     */
    @After
    public void close() {
        TestSupport.closeAll();
    }

    /**
     * EventBus finds this subscriber method by its name, and it is only called while startOffline
     * has this test registered. Any non-zero code counts as a failed channel request.
     */
    public void onEvent(ContactInfoEvent event) {
        if (event.code != 0) {
            failedContactRequests++;
        }
    }

    @Test
    public void showsServerChannelsAndTheCachedOnesWhenOffline() {
        // The online screen fills every section from the server. The offline screen that follows
        // must show the same sections with no server answer, drawing them from what the first
        // screen left in the channel cache.
        TaldaZoContactUsActivity online = startOnline(null);
        assertSections(online);

        // With awaitFailure true, the screen is returned only after its channel request has
        // failed, so the sections asserted next are the ones drawn without any reply.
        TaldaZoContactUsActivity offline = startOffline(links(new TaldaZoLink("电话", new TaldaZoPage(PageType.CALL, null, null))), true);
        assertSections(offline);
        // no service number could be had: the call button says so instead of dialling
        find(offline, "taldazo_linearlayout_contact_btn_one").performClick();
        assertEquals("对不起，还没有设置相应的电话号码~", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started, which shows that the toast
        // replaced the dial intent rather than preceding it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void moreIconExpandsAndCollapsesTheExtraEntries() {
        TestSupport.host();
        // The cache is written before the screen starts, and awaitFailure is false. What the
        // screen shows at once therefore comes from TWO_QQ, where only the qq list has entries,
        // and that is why the weibo section is GONE.
        ChannelInfoManager.getInstance().saveChannelInfo(TWO_QQ);
        TaldaZoContactUsActivity a = startOffline(null, false);
        assertEquals(View.GONE, find(a, "taldazo_linearlayout_contact_weibo").getVisibility());
        // The first qq entry fills the section's own row, and the second entry is held back. The
        // more icon is visible and the extra area starts hidden.
        assertEquals("QQ 1", text(a, "taldazo_textview_contact_us_qq_label"));
        View more = find(a, "taldazo_imageview_contact_us_qq_more");
        ViewGroup extra = (ViewGroup) find(a, "taldazo_linearlayout_contact_qq_content_more");
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, extra.getVisibility());

        // Each click on the more icon toggles the extra area. The first click shows it with one
        // row built for the second entry, and the second click at the end hides it again.
        more.performClick();
        assertEquals(View.VISIBLE, extra.getVisibility());
        assertEquals(1, extra.getChildCount());
        assertEquals("QQ 2", text(extra.getChildAt(0), "taldazo_textview_contact_us_label"));
        // A long press on the extra row copies that row's own channelUrl, 222, not the 111 of the
        // section's first entry.
        find(extra.getChildAt(0), "taldazo_linearlayout_contact").performLongClick();
        assertEquals("222", clipboard());

        more.performClick();
        assertEquals(View.GONE, extra.getVisibility());
    }

    @Test
    public void eachOpenScreenShowsEveryEntryOfTheSameReply() throws IOException {
        // Two screens open from the same cache, and then a single successful reply is posted by
        // hand. Each screen must still show the first entry in its row and exactly one extra row,
        // so the shared reply is drawn once per screen: not twice on one screen and not on only
        // one of them.
        TestSupport.host();
        ChannelInfoManager.getInstance().saveChannelInfo(TWO_QQ);
        List<TaldaZoContactUsActivity> screens = Arrays.asList(startOffline(null, false), startOffline(null, false));
        // Code 0 marks the reply as a success. Gson fills its response from the same TWO_QQ text
        // that was cached, so the reply and the cache agree.
        ContactInfoEvent reply = new ContactInfoEvent(0, "");
        reply.contactInfoResponse = GsonUtils.fromJson(ContactInfoResponse.class, TWO_QQ);
        EventBus.getDefault().post(reply);
        for (TaldaZoContactUsActivity a : screens) {
            assertEquals("QQ 1", text(a, "taldazo_textview_contact_us_qq_label"));
            ViewGroup extra = (ViewGroup) find(a, "taldazo_linearlayout_contact_qq_content_more");
            assertEquals(1, extra.getChildCount());
            assertEquals("QQ 2", text(extra.getChildAt(0), "taldazo_textview_contact_us_label"));
        }
    }

    @Test
    public void phoneRowDialsAfterConfirmingAndEmailRowOpensTheMailChooser() {
        TaldaZoContactUsActivity a = startOnline(null);
        find(a, "taldazo_linearlayout_contact_phone_content").performClick();
        // 4001234567 is the number the test server's channels give. confirmDial checks that the
        // dialog shows it and that confirming starts ACTION_DIAL with tel:4001234567.
        confirmDial(a, "4001234567");

        find(a, "taldazo_linearlayout_contact_email_content").performClick();
        // The email row starts a chooser, and the SENDTO mailto intent sits inside it as
        // EXTRA_INTENT, so both layers are unwrapped.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@example.com", mail.getDataString());
    }

    @Test
    public void longPressCopiesQqWeChatAndWeibo() {
        TaldaZoContactUsActivity a = startOnline(null);
        // Each pair is a section key and the value its long press must put on the clipboard, taken
        // from the test server's channel data.
        String[][] rows = {{"qq", "800012345"}, {"weixin", "示例服务号"}, {"weibo", "示例客服中心"}};
        for (String[] row : rows) {
            find(a, "taldazo_linearlayout_contact_" + row[0] + "_content").performLongClick();
            assertEquals(row[1], clipboard());
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void contactButtonsDialTheServiceNumberOpenChatWithTheCardAndContactUs() {
        ChatURLModel card = new ChatURLModel("http://127.0.0.1/p.png", "http://127.0.0.1/p", "商品", "¥1");
        // Three links give three buttons in the order passed: CALL on btn1, CHAT on btn2 and
        // CONTACT on btn3. The second link's name becomes btn2's text.
        TaldaZoContactUsActivity a = startOnline(links(
                new TaldaZoLink("电话", new TaldaZoPage(PageType.CALL, null, null)),
                new TaldaZoLink("在线客服", new TaldaZoPage(PageType.CHAT, null, new UrlCardAttachment(card))),
                new TaldaZoLink("联系我们", new TaldaZoPage(PageType.CONTACT, null, null))));
        assertEquals("在线客服", text(a, "taldazo_textview_contact_btn2"));
        assertEquals(View.VISIBLE, find(a, "taldazo_linearlayout_contact_btn3").getVisibility());

        // The CALL button opens the same dial dialog as the phone row, carrying the server's
        // number.
        find(a, "taldazo_linearlayout_contact_btn1").performClick();
        confirmDial(a, "4001234567");

        // The CHAT button starts the chat activity with the card's ChatURLModel under the "url"
        // extra. Matching linkedURL shows that the card given in the link is the one passed on.
        find(a, "taldazo_linearlayout_contact_btn2").performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaldaZoChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p", ((ChatURLModel) chat.getSerializableExtra("url")).linkedURL);

        // The CONTACT button opens a fresh contact-us screen.
        find(a, "taldazo_linearlayout_contact_btn3").performClick();
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaldaZoContactUsActivity.class.getName(), contact.getComponent().getClassName());
    }

    @Test
    public void theDialDialogIsBuiltAgainOnTheNextScreenAfterBackOrAClosedScreen() {
        TaldaZoContactUsActivity first = startOnline(null);
        find(first, "taldazo_linearlayout_contact_phone_content").performClick();
        // Back dismisses the dialog, and idling the main looper lets the dismissal run before
        // isShowing is checked.
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closed.isShowing());
        TaldaZoContactUsActivity next = startOnline(null);
        find(next, "taldazo_linearlayout_contact_phone_content").performClick();
        // The next screen's phone row must build a new dialog whose base context is that screen,
        // and must not reuse the one dismissed on the first screen.
        assertSame(next, dialogScreen());

        // the screens close while the dialog shows, as on a rotation
        TestSupport.closeAll();
        // After every screen was closed with its dialog still showing, the reopened screen must
        // get its own dialog, and dialling from that dialog must still work.
        TaldaZoContactUsActivity reopened = startOnline(null);
        find(reopened, "taldazo_linearlayout_contact_phone_content").performClick();
        assertSame(reopened, dialogScreen());
        confirmDial(reopened, "4001234567");
    }

    @Test
    public void aRecycledRowLoadsItsOwnContactsIcon() {
        // start(null) opens a contact-us screen without links, which only serves as the adapter's
        // context.
        ContactAdapter adapter = new ContactAdapter(start(null));
        String[] icons = {TestSupport.server.baseUrl() + "/qq1.png", TestSupport.server.baseUrl() + "/qq2.png"};
        List<ContactInfoData> contacts = new ArrayList<>();
        for (String icon : icons) {
            ContactInfoData qq = new ContactInfoData();
            qq.type = 2;
            qq.iconUrl = icon;
            contacts.add(qq);
        }
        adapter.setContacts(contacts);
        // Row 0 is handed back as the convertView for position 1, so the recycled ImageView must
        // be rebound to the second icon. startsWith leaves room for anything the image loader
        // appends after the URI in its loading key.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) find(row, "taldazo_imageview_contact_us_label"));
        assertTrue(loading, loading.startsWith(icons[1]));
    }

    @Test
    public void aCopyStoppedByItsListenerEndsWhenTheStreamGivesNoLength() throws IOException {
        // a channel's stream answers available() with 0
        InputStream in = Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(new byte[100])));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The listener answers false on its first call, which asks the copy to stop. copyStream
        // must return false and write nothing, even though 100 bytes were readable and no total
        // length was known.
        assertFalse(StreamUtils.copyStream(in, out, (current, total) -> false));
        assertEquals(0, out.size());
    }

    /**
     * Collects the given links into the ArrayList that start puts into the "links" extra.
     */
    private static ArrayList<TaldaZoLink> links(TaldaZoLink... links) {
        ArrayList<TaldaZoLink> list = new ArrayList<>();
        for (TaldaZoLink link : links) {
            list.add(link);
        }
        return list;
    }

    /**
     * With null links no "links" extra is put at all, so the screen sees the extra as missing
     * rather than as an empty list.
     */
    private static TaldaZoContactUsActivity start(ArrayList<TaldaZoLink> links) {
        Intent intent = new Intent();
        if (links != null) {
            intent.putExtra("links", links);
        }
        return TestSupport.start(TaldaZoContactUsActivity.class, intent);
    }

    /** Starts the screen and waits for the channels and the service number from the stand-in server. */
    private static TaldaZoContactUsActivity startOnline(ArrayList<TaldaZoLink> links) {
        TaldaZoContactUsActivity a = start(links);
        // channelUrl being set means the service number arrived. The phone label reading LABELS[4]
        // means the sections are drawn. Waiting for both lets tests click a button or a section
        // row straight away.
        TestSupport.waitFor(() -> a.channelUrl != null && LABELS[4].equals(text(a, "taldazo_textview_contact_us_phone_label")));
        return a;
    }

    /** Starts the screen with taldazo.api on a closed local port, and restores it after. */
    private TaldaZoContactUsActivity startOffline(ArrayList<TaldaZoLink> links, boolean awaitFailure) {
        // The screen is kept in a list because the lambda cannot assign a local. Unregistering in
        // finally keeps a timed-out wait from leaving this test subscribed to later events.
        List<TaldaZoContactUsActivity> started = new ArrayList<>();
        EventBus.getDefault().register(this);
        try {
            // withoutServer keeps the API on the closed port only while the lambda runs, so the
            // wait for a failure has to happen inside it.
            TestSupport.withoutServer(() -> {
                started.add(start(links));
                if (awaitFailure) {
                    TestSupport.waitFor(() -> failedContactRequests > 0);
                }
            });
        } finally {
            EventBus.getDefault().unregister(this);
        }
        return started.get(0);
    }

    private static void assertSections(Activity a) {
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals(View.VISIBLE, find(a, "taldazo_linearlayout_contact_" + SECTIONS[i]).getVisibility());
            assertEquals(LABELS[i], text(a, "taldazo_textview_contact_us_" + SECTIONS[i] + "_label"));
        }
    }

    /** The dial dialog shows the number; confirming it starts the dialer with that number and closes the dialog. */
    private static void confirmDial(Activity a, String number) {
        // getLatestDialog is the last dialog built anywhere, so this helper is called right after
        // the click that opens the dial dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(number, ((TextView) find(dialog.getWindow().getDecorView(), "taldazo_textview_dialog_call_num")).getText().toString());
        find(dialog.getWindow().getDecorView(), "taldazo_textview_dialog_call_sure").performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** The screen the latest dialog was built on. */
    private static Context dialogScreen() {
        // A Dialog wraps its context in a ContextWrapper, and the base context under it is the
        // activity the dialog was built on.
        return ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext();
    }

    /**
     * Reads the text last copied into the application's ClipboardManager.
     */
    private static String clipboard() {
        Context app = RuntimeEnvironment.getApplication();
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }


    private static String text(Activity a, String name) {
        return ((TextView) find(a, name)).getText().toString();
    }

    /**
     * Searches only within the given view, so a row inside the extra area can be read apart from
     * the section's own label.
     */
    private static String text(View parent, String name) {
        return ((TextView) find(parent, name)).getText().toString();
    }
}
