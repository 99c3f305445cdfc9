package cn.taldazo.cssdk.activity;

import static cn.taldazo.cssdk.TestSupport.find;
import static cn.taldazo.cssdk.TestSupport.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.customer.TaldaZoPage;
import cn.taldazo.cssdk.customer.attachment.UrlCardAttachment;
import cn.taldazo.cssdk.model.ChatURLModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Starts the FAQ home, builds contact links, and reads the stand-in's data. */
final class FaqScreens {

    /** The sorts the stand-in serves (stubs/data/faq.json). */
    static final JsonArray SORTS = data("faq.json").getAsJsonArray();
    /** The service number info/getServiceChannelListByType answers (stubs/data/contact.json). */
    static final String PHONE = data("contact.json").getAsJsonObject().getAsJsonArray("telephone")
            .get(0).getAsJsonObject().get("channelUrl").getAsString();
    static final ChatURLModel CARD = new ChatURLModel("http://127.0.0.1/item.png", "http://127.0.0.1/item/7", "Item 7", "¥ 9.90");

    private FaqScreens() {
    }

    /** Starts the FAQ home with these links (or none) and waits until its loading state ends. */
    static TaldaZoFAQNewActivity home(ArrayList<TaldaZoLink> links) {
        TaldaZoFAQNewActivity home = start(TaldaZoFAQNewActivity.class, new Intent().putExtra("links", links));
        TestSupport.waitFor(() -> home.progressLayout.getVisibility() == View.GONE);
        return home;
    }

    /** A button per type, labelled by its name; the chat button carries the link card. */
    static ArrayList<TaldaZoLink> links(PageType... types) {
        ArrayList<TaldaZoLink> links = new ArrayList<>();
        for (PageType type : types) {
            UrlCardAttachment card = type == PageType.CHAT ? new UrlCardAttachment(CARD) : null;
            links.add(new TaldaZoLink(type.name(), new TaldaZoPage(type, null, card)));
        }
        return links;
    }

    /** The device has no network: each network it lists is disconnected. */
    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static String text(Activity activity, String name) {
        return ((TextView) find(activity, name)).getText().toString();
    }

    /** The list a page of the home's pager shows (null until the page is made). */
    static ListView page(TaldaZoFAQNewActivity home, int position) {
        View page = home.fragmentAdapter.getItem(position).getView();
        return page == null || page instanceof ListView ? (ListView) page : (ListView) ((ViewGroup) page).getChildAt(0);
    }

    /** A row as the list's adapter draws it, with its listeners. */
    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of a list's rows (each row's first TextView). */
    static List<String> rows(AbsListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(firstText(row(list, i)));
        }
        return texts;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    static JsonObject faq(int sort, int index) {
        return SORTS.get(sort).getAsJsonObject().getAsJsonArray("faqList").get(index).getAsJsonObject();
    }

    /** Every entry of every sort. */
    static List<JsonObject> faqs() {
        List<JsonObject> faqs = new ArrayList<>();
        for (JsonElement sort : SORTS) {
            for (JsonElement faq : sort.getAsJsonObject().getAsJsonArray("faqList")) {
                faqs.add(faq.getAsJsonObject());
            }
        }
        return faqs;
    }

    static List<String> questions(int sort) {
        List<String> questions = new ArrayList<>();
        for (JsonElement faq : SORTS.get(sort).getAsJsonObject().getAsJsonArray("faqList")) {
            questions.add(faq.getAsJsonObject().get("question").getAsString());
        }
        return questions;
    }

    static List<String> sortNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement sort : SORTS) {
            names.add(sort.getAsJsonObject().get("typeName").getAsString());
        }
        return names;
    }

    /** The activity the screen started last (and takes it off the list). */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static JsonElement data(String name) {
        try (InputStreamReader in = new InputStreamReader(FaqScreens.class.getResourceAsStream("/stubs/" + name),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
