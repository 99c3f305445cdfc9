/*
 * Robolectric tests of TaldaZoFAQNewActivity, the FAQ home, checked against SORTS, sortNames(),
 * questions(), PHONE and CARD. Views are found by resource name and clicked, and the Intents they
 * fire are read back with started(). Several tests first open the home while the server is
 * reachable, so a later load through withoutServer can only use what was kept from that first
 * answer.
 */
package cn.taldazo.cssdk.activity;

import static cn.taldazo.cssdk.TestSupport.closeAll;
import static cn.taldazo.cssdk.TestSupport.find;
import static cn.taldazo.cssdk.TestSupport.start;
import static cn.taldazo.cssdk.activity.FaqScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.manager.FaqManager;
import cn.taldazo.cssdk.model.ChatURLModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The FAQ home: sorts as tabs, the "more" popup, one sort, the cached list offline, the refetch when the network is back, and its contact buttons. */
@RunWith(RobolectricTestRunner.class)
public class FaqHomeTest {

    /**
     * This test uses the same cleanup as the other screen tests. No request may answer into the
     * next test.
     */
    @After
    public void close() {
        closeAll();
    }

    @Test
    public void sortsShowAsTabsAndTheMorePopupSelectsOne() {
        TaldaZoFAQNewActivity home = home(null);
        // tabs() also asserts that the indicator is visible.
        assertEquals(sortNames(), tabs(home));
        assertEquals(questions(0), rows(page(home, 0)));

        // more than four sorts: the "more" button opens a grid of the sorts; picking one selects its tab
        View more = find(home, "taldazo_linearlayout_faq_more");
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // This is the latest PopupWindow that Robolectric recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = find(popup.getContentView(), "taldazo_gridview_faq_more_sort");
        assertEquals(sortNames(), rows(grid));
        // The last sort is the one furthest from the first tab, so picking it has to move both the
        // pager and the tab strip.
        int last = SORTS.size() - 1;
        // The click goes to the text view inside the grid cell, not to the cell itself.
        find(row(grid, last), "taldazo_textview_item_faq_sort").performClick();
        assertFalse(popup.isShowing());
        assertEquals(last, home.viewPager.getCurrentItem());
        assertTrue(tab(home, last).isSelected());
        assertFalse(tab(home, 0).isSelected());
        // That page's view may not exist right after the jump, so the test runs the looper until
        // page() finds it.
        TestSupport.waitFor(() -> page(home, last) != null);
        assertEquals(questions(last), rows(page(home, last)));
    }

    @Test
    public void aSingleSortShowsItsQuestionsWithoutTabs() {
        // host() sets up the SDK before FaqManager is given a list.
        TestSupport.host();
        JsonArray oneSort = new JsonArray();
        oneSort.add(SORTS.get(0));
        JsonObject list = new JsonObject();
        list.add("faq", oneSort);
        // The saved list is {"faq": [first sort]}, so the home has exactly one sort to show.
        FaqManager.getInstance().saveFaqList(list.toString());
        offline();

        TaldaZoFAQNewActivity home = home(null);
        // With one sort, the indicator and the more button are gone and the pager holds one page.
        assertEquals(View.GONE, find(home, "taldazo_faq_indicator").getVisibility());
        assertEquals(View.GONE, find(home, "taldazo_linearlayout_faq_more").getVisibility());
        assertEquals(1, home.viewPager.getAdapter().getCount());
        assertEquals(questions(0), rows(page(home, 0)));
    }

    @Test
    public void offlineTheCachedSortsShow() throws Exception {
        // This first load runs with the server reachable, so there is a list to fall back on
        // below.
        home(null);
        offline();
        // withoutServer points taldazo.api at a closed local port, so every request fails. The
        // real address is restored even when an assertion throws.
        TestSupport.withoutServer(() -> {
            TaldaZoFAQNewActivity home = home(null);
            assertEquals(sortNames(), tabs(home));
            assertEquals(questions(0), rows(page(home, 0)));
        });
    }

    @Test
    public void aFailedLoadIsFetchedAgainWhenTheNetworkComesBack() throws Exception {
        home(null);
        List<TaldaZoFAQNewActivity> started = new ArrayList<>();
        // The screen is started inside withoutServer and checked after the real address is back.
        // The list carries it out of the lambda.
        TestSupport.withoutServer(() -> started.add(home(null)));
        TaldaZoFAQNewActivity home = started.get(0);
        View indicator = find(home, "taldazo_faq_indicator");
        // After the failed load the indicator is hidden while the pager stays visible.
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals(View.VISIBLE, home.viewPager.getVisibility());

        // The connectivity broadcast makes the screen fetch again. This time taldazo.api points at
        // the server again, so the tabs appear.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> indicator.getVisibility() == View.VISIBLE);
        assertEquals(sortNames(), tabs(home));
    }

    @Test
    public void contactButtonsCallChatAndContact() {
        // The link order CALL, CHAT, CONTACT maps to buttons 1, 2 and 3.
        TaldaZoFAQNewActivity home = home(links(PageType.CALL, PageType.CHAT, PageType.CONTACT));
        assertEquals("CALL", text(home, "taldazo_textview_contact_btn1"));
        assertEquals(View.VISIBLE, find(home, "taldazo_linearlayout_contact_btn3").getVisibility());

        // call: the dial dialog with the service number, then the dialer
        TestSupport.waitFor(() -> home.channelUrl != null);
        // The click waits for channelUrl to be set, so the dialog has the number to show.
        find(home, "taldazo_linearlayout_contact_btn1").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertEquals(PHONE, ((TextView) find(content, "taldazo_textview_dialog_call_num")).getText().toString());
        find(content, "taldazo_textview_dialog_call_sure").performClick();
        Intent dial = started(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PHONE, dial.getDataString());
        // Confirming the call also closes the dialog.
        assertFalse(dialog.isShowing());

        // chat: the chat screen with the link card
        find(home, "taldazo_linearlayout_contact_btn2").performClick();
        Intent chat = started(home);
        assertEquals(TaldaZoChatActivity.class.getName(), className(chat));
        // The chat Intent carries a ChatURLModel in the "url" extra whose linkedURL is CARD's.
        assertEquals(CARD.linkedURL, ((ChatURLModel) chat.getSerializableExtra("url")).linkedURL);

        // contact: contact us
        find(home, "taldazo_linearlayout_contact_btn3").performClick();
        assertEquals(TaldaZoContactUsActivity.class.getName(), className(started(home)));
    }

    @Test
    public void theChatOpenedFromTheHomeSendsAsTheTopScreen() {
        // CHAT comes first here, so button 1 opens the chat.
        TaldaZoFAQNewActivity home = home(links(PageType.CHAT, PageType.CONTACT));
        find(home, "taldazo_linearlayout_contact_btn1").performClick();
        Intent intent = started(home);
        // the task as the device reports it: the home at its root, the chat on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = home.getComponentName();
        task.topActivity = intent.getComponent();
        // setTasks makes the ActivityManager report this one task, with the home at the root and
        // the chat on top, when the chat screen asks.
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // fromView is the view the chat's messages say they come from
        assertEquals(intent.getComponent().getShortClassName(), start(TaldaZoChatActivity.class, intent).fromView);
    }

    /**
     * The indicator's child 0 is its tab strip, so the strip's child at a position is the tab of
     * that page.
     */
    private static TextView tab(TaldaZoFAQNewActivity home, int position) {
        return (TextView) ((ViewGroup) home.tabIndicator.getChildAt(0)).getChildAt(position);
    }

    /**
     * Reads the tab titles in strip order after checking that the indicator is visible.
     */
    private static List<String> tabs(TaldaZoFAQNewActivity home) {
        assertEquals(View.VISIBLE, home.tabIndicator.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) home.tabIndicator.getChildAt(0)).getChildCount(); i++) {
            titles.add(tab(home, i).getText().toString());
        }
        return titles;
    }
}
