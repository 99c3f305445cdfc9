/*
 * Robolectric tests that drive the FAQ detail, search and result screens against the local
 * StubServer. The expected questions, answers and ids come from faqs() and faq(). Each next screen
 * is started from the Intent that the previous one fired, as the system would do. Whenever a view
 * fills from a server answer, the test runs the main looper until the view changes before it
 * asserts.
 */
package cn.taldazo.cssdk.activity;

import static cn.taldazo.cssdk.TestSupport.closeAll;
import static cn.taldazo.cssdk.TestSupport.find;
import static cn.taldazo.cssdk.TestSupport.start;
import static cn.taldazo.cssdk.activity.FaqScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/** The FAQ detail (from a question row, its contact buttons and unread count) and the FAQ search with its results. */
@RunWith(RobolectricTestRunner.class)
public class FaqDetailSearchTest {

    /**
     * closeAll waits until no request has run or started for 200 ms, then destroys the started
     * screens. Without it, a late answer could land on a later test's screens.
     */
    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aQuestionRowOpensItsDetail() {
        // The home gets CHAT and CONTACT links. The detail Intent checked below has to carry both
        // of them.
        TaldaZoFAQNewActivity home = home(links(PageType.CHAT, PageType.CONTACT));
        // Taps the second row of the first sort's page. faq(0, 1) is the entry it should open.
        row(page(home, 0), 1).performClick();
        Intent intent = started(home);
        assertEquals(TaldaZoFAQDetailActivity.class.getName(), className(intent));
        JsonObject faq = faq(0, 1);
        // The default is 0, so the assertion fails if the id extra is missing.
        assertEquals(faq.get("id").getAsLong(), intent.getLongExtra("id", 0));
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("links")).size());

        // The detail is started from the very Intent the row click fired.
        TaldaZoFAQDetailActivity detail = start(TaldaZoFAQDetailActivity.class, intent);
        // The question text stays empty until the server's answer is shown, so waiting on it puts
        // the asserts after the load.
        TestSupport.waitFor(() -> !text(detail, "taldazo_textview_faq_question").isEmpty());
        // The question and answer carry the full-width prefixes Q： and A：.
        assertEquals("Q：" + faq.get("question").getAsString(), text(detail, "taldazo_textview_faq_question"));
        assertEquals("A：" + faq.get("answer").getAsString(), text(detail, "taldazo_textview_faq_answer"));

        // an entry of type 2 shows its alt in place of the answer
        JsonObject alt = faqs().stream().filter(entry -> entry.get("type").getAsInt() == 2).findFirst().get();
        // This Intent has an id but no links extra, so the detail must open without links.
        TaldaZoFAQDetailActivity altDetail = start(TaldaZoFAQDetailActivity.class, new Intent().putExtra("id", alt.get("id").getAsLong()));
        TestSupport.waitFor(() -> !text(altDetail, "taldazo_textview_faq_question").isEmpty());
        assertEquals(alt.get("alt").getAsString(), text(altDetail, "taldazo_textview_faq_answer"));
    }

    @Test
    public void detailContactButtonsAndUnreadCount() {
        // host() sets up the SDK before the server is given this visitor's service message, which
        // feeds the unread count checked below.
        TestSupport.host();
        // the visitor: this device's number (none under Robolectric, so the calls carry none)
        TestSupport.server.post(DeviceInfo.deviceNum != null ? DeviceInfo.deviceNum : "", 1, 2, "您好，请问有什么可以帮您？");
        // The link order CHAT, CALL, CONTACT maps to buttons 1, 2 and 3, so button 2 must read
        // CALL.
        ArrayList<TaldaZoLink> links = links(PageType.CHAT, PageType.CALL, PageType.CONTACT);
        TaldaZoFAQDetailActivity detail = start(TaldaZoFAQDetailActivity.class,
                new Intent().putExtra("id", faq(0, 0).get("id").getAsLong()).putExtra("links", links));
        assertEquals("CALL", text(detail, "taldazo_textview_contact_btn2"));

        // the chat button shows the count of service messages not read yet
        TextView unread = find(detail, "taldazo_textview_contact1_red_cnt");
        // The count comes from the server, so its text is empty until the answer arrives.
        TestSupport.waitFor(() -> unread.getText().length() > 0);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The text must be 1 to 99 or "99+". A count of 0 or an empty text fails.
        assertTrue(unread.getText().toString().matches("[1-9][0-9]?|99\\+"));

        find(detail, "taldazo_linearlayout_contact_btn1").performClick();
        assertEquals(TaldaZoChatActivity.class.getName(), className(started(detail)));

        find(detail, "taldazo_linearlayout_contact_btn2").performClick();
        // The call button opens a dialog instead of dialling at once.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        String number = ((TextView) find(content, "taldazo_textview_dialog_call_num")).getText().toString();
        assertTrue(number.matches("[0-9-]+"));
        // Confirming fires ACTION_DIAL, which opens the dialer with the number filled in rather
        // than placing a call.
        find(content, "taldazo_textview_dialog_call_sure").performClick();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());

        // The third button shows because three links were passed.
        assertEquals(View.VISIBLE, find(detail, "taldazo_linearlayout_contact_btn3").getVisibility());
        find(detail, "taldazo_linearlayout_contact_btn3").performClick();
        assertEquals(TaldaZoContactUsActivity.class.getName(), className(started(detail)));
    }

    @Test
    public void searchSuggestsShowsResultsAndSaysWhenNothingIsFound() {
        // The expected suggestions are every FAQ question holding the word, in faqs() order, with
        // their ids kept in step.
        String word = "订单";
        List<String> matches = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (JsonObject entry : faqs()) {
            if (entry.get("question").getAsString().contains(word)) {
                matches.add(entry.get("question").getAsString());
                ids.add(entry.get("id").getAsLong());
            }
        }
        // The search screen is started with an empty Intent.
        TaldaZoFAQSearchActivity search = start(TaldaZoFAQSearchActivity.class, new Intent());
        ListView suggestions = find(search, "taldazo_listview_faq_search");
        TextView input = find(search, "taldazo_edittext_faq_search");

        // typing shows the questions holding the text
        input.setText(word);
        TestSupport.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        // The rows are compared as lists, so the suggestions must come in the same order as the
        // matches.
        assertEquals(matches, rows(suggestions));

        // the search button opens the results; a result opens its detail
        find(search, "taldazo_imagebutton_faq_search").performClick();
        // The search goes to the server first. peekNextStartedActivity only looks at the next
        // started Intent without taking it, so the wait ends as soon as one exists.
        TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent results = started(search);
        assertEquals(TaldaZoFAQResultActivity.class.getName(), className(results));
        // There is no wait after starting, because the results come inside the Intent, so the list
        // is filled at start.
        TaldaZoFAQResultActivity result = start(TaldaZoFAQResultActivity.class, results);
        ListView list = find(result, "taldazo_listview_faq_result");
        assertEquals(matches, rows(list));
        row(list, 1).performClick();
        Intent detail = started(result);
        assertEquals(TaldaZoFAQDetailActivity.class.getName(), className(detail));
        // The second result opens the detail with the second matching id.
        assertEquals((long) ids.get(1), detail.getLongExtra("id", 0));

        // tapping a suggestion searches for it
        input.setText(word);
        TestSupport.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        row(suggestions, 0).performClick();
        TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        TaldaZoFAQResultActivity one = start(TaldaZoFAQResultActivity.class, started(search));
        // Tapping the first suggestion searches for that question alone, so only it is listed.
        assertEquals(matches.subList(0, 1), rows((ListView) find(one, "taldazo_listview_faq_result")));

        // nothing found: the empty text in place of the list, until suggestions come again
        input.setText(word);
        TestSupport.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        // The added full-width question marks make a text that no question holds, so the
        // suggestions empty out.
        input.setText(word + "？？");
        TestSupport.waitFor(() -> suggestions.getAdapter().getCount() == 0);
        find(search, "taldazo_imagebutton_faq_search").performClick();
        View empty = find(search, "taldazo_textview_faq_search_result");
        // The empty text shows only after the search answer comes back, and it replaces the list.
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, suggestions.getVisibility());
        // Typing a matching word again swaps the two views back.
        input.setText(word);
        TestSupport.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
