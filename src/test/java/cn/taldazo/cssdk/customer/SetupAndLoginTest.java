/*
 * Checks the SDK setup and the login of a host user against the test server, which is shared
 * through TestSupport. The first test fetches the FAQ list with no token and reads the answer from
 * an EventBus event. The second logs a user in, sends user properties and binds and unbinds a push
 * token.
 */
package cn.taldazo.cssdk.customer;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.event.faq.FAQEvent;
import cn.taldazo.cssdk.manager.AccountManager;
import cn.taldazo.cssdk.manager.FaqManager;
import cn.taldazo.cssdk.model.UserInfo;
import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the host sets the SDK up, and logs its user in. */
@RunWith(RobolectricTestRunner.class)
public class SetupAndLoginTest {

    private FAQEvent faqEvent;

    /**
     * EventBus delivers FAQEvent here on the main thread once the test registers, and waitFor then
     * sees the field set.
     */
    public void onEventMainThread(FAQEvent event) {
        faqEvent = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Sets push mode back to polling so a later test is not handed jPushStatus 1.
        server.setJPushStatus(0);
        TestSupport.closeAll();
    }

    @Test
    public void setupFetchesTokenThenAnswersFirstRequest() {
        TestSupport.host();
        EventBus.getDefault().register(this);
        // Setting the SDK up does not fetch a token by itself; the first request must do it.
        assertNull(AccountManager.getAccessToken());

        // the stand-in answers only a request signed with the secret of the app key in the manifest
        FaqManager.getInstance().fetchFaqList();
        waitFor(() -> faqEvent != null);
        // Code 0 is success; an unsigned or wrongly signed request gets a nonzero code.
        assertEquals(0, faqEvent.code);
        assertFalse(faqEvent.faqResponse.faq.isEmpty());
        assertNotNull(AccountManager.getAccessToken());
    }

    @Test
    public void loginCarriesTicketThenPropertiesAndPushToken() {
        Application app = TestSupport.host();
        // A random user name gives each run a fresh user on the server.
        String user = "user-" + UUID.randomUUID();
        TaldaZo.getInstance(app).setUserInfo(new UserInfo(user));
        // Both tickets must be in place first, since the server files the properties under the
        // ticket's user.
        waitFor(() -> AccountManager.getTicket() != null && AccountManager.getUserTicket() != null);

        // the stand-in files these under the user named by the ticket, checked with the user key
        String properties = "{\"level\":\"gold\"}";
        AccountManager.getInstance().updateUserProperties(properties);
        waitFor(() -> properties.equals(server.userProperties(user)));

        // a token handed out in push mode, then the chat opened as the host opens it
        server.setJPushStatus(1);
        // The token is fetched again so that the new answer carries push mode.
        AccountManager.getInstance().fetchAccessToken(() -> { });
        waitFor(() -> AccountManager.getJPushStatus() == 1);
        // The chat must look like the running top task, as in ChatTestSupport.open, before it is
        // started.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, TaldaZoChatActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        TestSupport.start(TaldaZoChatActivity.class, new Intent());
        String registrationId = JPushInterface.getRegistrationID(app);
        // Opening the chat in push mode binds this device's registration id to the user.
        waitFor(() -> registrationId.equals(server.pushToken(user)));
        TestSupport.closeAll();

        AccountManager.getInstance().unbindPushToken();
        waitFor(() -> server.pushToken(user) == null);
    }
}
