package cn.taldazo.cssdk.http;

import com.loopj.android.http.ResponseHandlerInterface;

import cn.taldazo.cssdk.api.ApiRequest;

/**
 * Plain GET of an absolute url (a chat image or voice) through the SDK's http client.
 */
public class HttpDownloader {

    public void download(String url, ResponseHandlerInterface handler) {
        ApiRequest.getHttpClient().get(url, handler);
    }
}
