// Example host app, run under Robolectric (the host here): starts the stand-in server, points the SDK at it and opens the FAQ home with contact buttons, then prints what the screen shows.
package cn.taldazo.cssdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.taldazo.cssdk.activity.TaldaZoFAQNewActivity;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.customer.TaldaZoPage;
import cn.taldazo.cssdk.customer.attachment.UrlCardAttachment;
import cn.taldazo.cssdk.model.ChatURLModel;
import cn.taldazo.cssdk.stub.StubServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void openFaqHome() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        System.setProperty("taldazo.api", server.baseUrl());
        // the app key and secret come from this host's manifest meta-data (stubs/AndroidManifest.xml)
        TaldaZo.getInstance(RuntimeEnvironment.getApplication());

        ChatURLModel card = new ChatURLModel("", "http://127.0.0.1/item/1", "示例商品", "¥99");
        ArrayList<TaldaZoLink> links = new ArrayList<>();
        links.add(new TaldaZoLink("在线客服", new TaldaZoPage(PageType.CHAT, null, new UrlCardAttachment(card))));
        links.add(new TaldaZoLink("联系我们", new TaldaZoPage(PageType.CONTACT, null, null)));
        links.add(new TaldaZoLink("电话客服", new TaldaZoPage(PageType.CALL, null, null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaldaZoFAQNewActivity.class);
        intent.putExtra("links", links);
        Activity activity = Robolectric.buildActivity(TaldaZoFAQNewActivity.class, intent).setup().get();

        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("FAQ home as shown:");
        print(activity.getWindow().getDecorView(), "  ");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
