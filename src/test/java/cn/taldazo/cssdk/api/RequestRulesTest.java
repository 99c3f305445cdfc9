/*
 * Checks rules shared by the SDK's requests by calling its managers directly against the test
 * server and collecting every ApiEvent that EventBus posts on the main thread. next() clears the
 * collected events, runs one call and returns the first event of the wanted type, so each
 * assertion sees only that call's result. Tests tell the server to revoke tokens or tickets or to
 * refuse tokens, and login() sets a fresh random user and waits until both tickets are stored.
 * tearDown turns token refusal off and closes every screen, so that later tests meet normal server
 * behaviour.
 */
package cn.taldazo.cssdk.api;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoFAQNewActivity;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.event.ApiEvent;
import cn.taldazo.cssdk.event.chat.ChatSubmitEvent;
import cn.taldazo.cssdk.event.chat.ChatUnreadCntEvent;
import cn.taldazo.cssdk.event.faq.FAQDetailEvent;
import cn.taldazo.cssdk.event.faq.FAQEvent;
import cn.taldazo.cssdk.event.faq.FAQKeyEvent;
import cn.taldazo.cssdk.event.faq.FAQResultEvent;
import cn.taldazo.cssdk.event.info.PhoneInfoEvent;
import cn.taldazo.cssdk.manager.AccountManager;
import cn.taldazo.cssdk.manager.ChannelInfoManager;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.manager.FaqManager;
import cn.taldazo.cssdk.model.FAQModel;
import cn.taldazo.cssdk.model.UserInfo;
import cn.taldazo.cssdk.stub.StubServer;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every request rests on: signature, token refresh, re-login, answer shapes and failures. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /**
     * Filled on the main thread by onEventMainThread and cleared by next() before each call it
     * makes.
     */
    private final List<ApiEvent> events = new ArrayList<>();
    private Application app;

    /**
     * Subscribing to the base ApiEvent type receives events of every subclass, because EventBus
     * delivers along the event's type hierarchy.
     */
    public void onEventMainThread(ApiEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The Application returned by host() is kept so that login() can hand it to
        // TaldaZo.getInstance.
        app = TestSupport.host();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Refusal is switched off here because a test that failed midway would otherwise leave the
        // server refusing every token.
        server.refuseTokens(false);
        TestSupport.closeAll();
    }

    /** Clears what came before, and waits for the first event of that type after it. */
    private <T extends ApiEvent> T next(Class<T> type, Runnable call) {
        events.clear();
        call.run();
        waitFor(() -> events.stream().anyMatch(type::isInstance));
        // Only the first matching event is returned, so a second event of the same type from the
        // same call is ignored.
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    private String login() {
        // A random id makes each login a new user, so tickets and messages left by earlier tests
        // cannot match.
        String user = "user-" + UUID.randomUUID();
        TaldaZo.getInstance(app).setUserInfo(new UserInfo(user));
        waitFor(() -> AccountManager.getTicket() != null && AccountManager.getUserTicket() != null);
        return user;
    }

    @Test
    public void signatureWithAndWithoutTicket() {
        Runnable phoneList = () -> ChannelInfoManager.getInstance().fetchServiceChannelList(1);
        login();
        assertEquals(0, next(PhoneInfoEvent.class, phoneList).code);
        String userKey = AccountManager.getUserTicket();
        // Appending one character keeps a user key present but wrong, so the request is signed
        // with a key the server rejects.
        AccountManager.setUserTicket(userKey + "0");
        // signed with another user key: the server's error code reaches the subscriber
        PhoneInfoEvent refused = next(PhoneInfoEvent.class, phoneList);
        assertEquals(-100, refused.code);
        assertEquals(ApiErrorMessages.getRequestErrorMessage(), refused.message);
        // without the ticket the app secret alone signs
        AccountManager.setTicket(null);
        assertEquals(0, next(PhoneInfoEvent.class, phoneList).code);
    }

    @Test
    public void expiredTokenRefreshesAndResendsAtMostTwice() {
        Runnable faqList = () -> FaqManager.getInstance().fetchFaqList();
        assertEquals(0, next(FAQEvent.class, faqList).code);
        String token = AccountManager.getAccessToken();

        // Once the server has revoked its tokens, the stored one is stale. The call still ends
        // with code 0 and a different stored token, which shows the SDK refreshed the token and
        // resent the request.
        server.revokeTokens();
        assertEquals(0, next(FAQEvent.class, faqList).code);
        assertNotEquals(token, AccountManager.getAccessToken());

        // every token refused: the first call and two resends, then the SDK gives up
        server.refuseTokens(true);
        events.clear();
        faqList.run();
        // The wait only proves at least three refusals. Idling 1500 ms more gives any further
        // resend time to arrive, so the exact count of 3 pins the limit, and no FAQEvent may reach
        // subscribers once the SDK gives up.
        waitFor(() -> server.refused() >= 3);
        TestSupport.idle(1500);
        assertEquals(3, server.refused());
        assertFalse(events.stream().anyMatch(FAQEvent.class::isInstance));
    }

    @Test
    public void revokedTicketLogsStoredUserInAgain() {
        String user = login();
        String ticket = AccountManager.getTicket();
        // The last argument is the row position, which comes back in ChatSubmitEvent.position.
        assertEquals(0, next(ChatSubmitEvent.class, () -> ChatManager.getInstance().sendMessage(1, "hello", null, null, 0)).code);

        server.revokeTickets();
        // that message is not resent: its row learns that it failed
        ChatSubmitEvent lost = next(ChatSubmitEvent.class, () -> ChatManager.getInstance().sendMessage(1, "again", null, null, 1));
        // The send made while tickets are revoked reports code -125, together with its own
        // position, 1.
        assertEquals(-125, lost.code);
        assertEquals(1, lost.position);
        // Waiting for a stored ticket that differs from the old one shows that the re-login took
        // place.
        waitFor(() -> AccountManager.getTicket() != null && !ticket.equals(AccountManager.getTicket()));
        // the new ticket is the stored user's: the next message lands in that user's chat
        assertEquals(0, next(ChatSubmitEvent.class, () -> ChatManager.getInstance().sendMessage(1, "back", null, null, 2)).code);
        List<StubServer.Message> chat = server.messages(user);
        assertEquals("back", chat.get(chat.size() - 1).chatContent);
    }

    @Test
    public void chatSendsReportAnyOtherServerErrorOnTheirRow() throws Exception {
        login();
        String userKey = AccountManager.getUserTicket();
        AccountManager.setUserTicket(userKey + "0");
        try {
            // signed with another user key: each send reports the server's code for its own row
            ChatSubmitEvent text = next(ChatSubmitEvent.class, () -> ChatManager.getInstance().sendMessage(1, "hi", null, null, 3));
            assertEquals(-100, text.code);
            assertEquals(3, text.position);
            File voice = File.createTempFile("voice", ".wav");
            // The file holds only the four ASCII bytes RIFF. The voice send goes through
            // sendMessageWithExtras and must report -100 for row 5, just as the text send does for
            // row 3.
            Files.write(voice.toPath(), "RIFF".getBytes("US-ASCII"));
            ChatSubmitEvent upload = next(ChatSubmitEvent.class,
                    () -> ChatManager.getInstance().sendMessageWithExtras(4, "", null, "", voice.getPath(), "1", 5));
            assertEquals(-100, upload.code);
            assertEquals(5, upload.position);
        } finally {
            // The real user key is restored in finally so that the altered key does not outlive
            // this test.
            AccountManager.setUserTicket(userKey);
        }
    }

    @Test
    public void answersReadAsObjectListOrRawBody() {
        // The FAQ list answer is read as an object, and its first question is then sent as the
        // keyword query. The keyword answer is read as a list whose first entry echoes that query.
        FAQEvent object = next(FAQEvent.class, () -> FaqManager.getInstance().fetchFaqList());
        String question = object.faqResponse.faq.get(0).faqList.get(0).question;
        FAQKeyEvent list = next(FAQKeyEvent.class, () -> FaqManager.getInstance().fetchKeywordList(question));
        assertEquals(question, list.faqKeysResponses.get(0).queryContent);

        String user = login();
        server.post(user, 1, 2, "one");
        server.post(user, 1, 2, "two");
        // After two messages are posted for this user, the unread count is read from the raw body
        // and must be 2.
        assertEquals(2, next(ChatUnreadCntEvent.class, () -> ChatManager.getInstance().fetchUnreadCount()).result);
    }

    @Test
    public void faqRequestsRepeatThemselvesAfterATokenFetchOrRefresh() {
        FaqManager faq = FaqManager.getInstance();
        FAQModel entry = next(FAQEvent.class, faq::fetchFaqList).faqResponse.faq.get(0).faqList.get(0);
        // no token stored, then a revoked one: each request comes back with its own answer
        for (Runnable noToken : new Runnable[] {() -> AccountManager.setAccessToken(null), server::revokeTokens}) {
            noToken.run();
            assertEquals(entry.question, next(FAQKeyEvent.class, () -> faq.fetchKeywordList(entry.question))
                    .faqKeysResponses.get(0).queryContent);
            noToken.run();
            assertEquals(entry.question, next(FAQDetailEvent.class, () -> faq.loadDetail(entry.id))
                    .faqDetailResponse.question);
            noToken.run();
            assertEquals(entry.id, next(FAQResultEvent.class, () -> faq.searchFaqList(entry.question))
                    .faqResultResponses.get(0).id);
        }
    }

    @Test
    public void httpFailureEndsLoading() {
        TestSupport.withoutServer(() -> {
            AccountManager.setAccessToken("stored");
            List<TaldaZoFAQNewActivity> home = new ArrayList<>();
            // The screen is started inside next(), so the event awaited is the one from the
            // screen's own FAQ list request. A failed HTTP request reports code -1 with the
            // network error message.
            FAQEvent failed = next(FAQEvent.class,
                    () -> home.add(TestSupport.start(TaldaZoFAQNewActivity.class, new Intent())));
            assertEquals(-1, failed.code);
            assertEquals(ApiErrorMessages.getNetworkErrorMessage(), failed.message);
            View progress = TestSupport.find(home.get(0), "taldazo_progressbar_chat_display");
            // The progress bar must be GONE after the failure, so a failed request does not leave
            // the screen stuck in loading.
            assertEquals(View.GONE, progress.getVisibility());
            // Closing happens inside withoutServer, so the screen ends before the API address is
            // restored.
            TestSupport.closeAll();
        });
    }
}
