/*
 * Uploads a file with a chat message: it builds the signed parameters for c/sayWithFile, attaches
 * the file as an octet stream and posts through ApiRequest's shared client.
 */
package cn.taldazo.cssdk.api;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileNotFoundException;

public class SayWithFileApi {

    public static void sayWithFile(String file, ResponseHandlerInterface handler,
            int type, String content, String fromView, String context, String attr) {
        String url = "c/sayWithFile";
        String fullUrl = ApiRequest.buildUrl(url);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        bundle.putString("fromView", fromView);
        bundle.putString("context", context);
        bundle.putString("attr", attr);
        // buildParams gets the full URL here, so its checks against the token paths never match
        // and _at and _t are added whenever they exist.
        RequestParams params = ApiRequest.buildParams(bundle, fullUrl);
        try {
            // The file is added after signing, so it is not covered by _sig.
            params.put("file", new File(file), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Without its file the message is not sent; the handler reports the failure.
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        ApiRequest.getHttpClient().post(fullUrl, params, handler);
    }
}
