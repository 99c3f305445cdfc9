package cn.taldazo.cssdk.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.taldazo.cssdk.SdkConfig;
import cn.taldazo.cssdk.api.SystemError;
import cn.taldazo.cssdk.api.chat.ChatHistoryResponse;
import cn.taldazo.cssdk.api.chat.ChatUnreadCntResponse;
import cn.taldazo.cssdk.api.chat.SayResponse;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.event.chat.ChatHistoryEvent;
import cn.taldazo.cssdk.event.chat.ChatSubmitEvent;
import cn.taldazo.cssdk.event.chat.ChatUnreadCntEvent;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import cn.taldazo.cssdk.model.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;

import cn.taldazo.cssdk.adapter.ChatListAdapter;
import cn.taldazo.cssdk.api.ApiEventHandler;
import cn.taldazo.cssdk.api.ApiErrorMessages;
import cn.taldazo.cssdk.api.ApiRequest;
import cn.taldazo.cssdk.api.SayWithFileApi;
import de.greenrobot.event.EventBus;
import cn.taldazo.cssdk.http.HttpDownloader;

/**
 * Singleton for chat requests and media downloads. Results come back as ChatSubmitEvent,
 * ChatHistoryEvent and ChatUnreadCntEvent objects, not as return values.
 */
public class ChatManager {

    private static ChatManager instance;
    /**
     * One counter is shared by every request from this manager. A token or user retry increments
     * it, and success clears it. Example: the first -140 resends and moves it from 0 to 1, the
     * second resends and moves it to 2, and the third resets it to 0 without resending. That gives
     * at most two resends per chain.
     */
    private int retryCount = 0;
    private ChatManager(){}

    /**
     * Created on the first call and reused afterwards.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }
    /**
     * fromView and context are added to the request only when they are non-null. position is not
     * sent. It is copied into every ChatSubmitEvent this call produces.
     */
    public  void sendMessage(final int type, final String content, final String fromView, final String context, final int position){

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        if(null != fromView){
            bundle.putString("fromView",fromView);
        }
        if(null != context){
            bundle.putString("context",context);
        }
        // With no token, no request is made here. The whole call runs again unchanged after the
        // token arrives, and the bundle built above is dropped.
        if(null == AccountManager.getAccessToken()){
            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                @Override
                public void onTokenSuccess() {
                    sendMessage(type,content,fromView,context,position);
                }
            });
        } else{
            ApiRequest.sendRequest("c/say", bundle,new ApiEventHandler<SayResponse, ChatSubmitEvent>() {

                @Override
                public void onSuccess(SayResponse result, String responseBody) {
                    ChatSubmitEvent event=new ChatSubmitEvent(result.getStatus(),result.getMessage());

                    event.position = position;
                    EventBus.getDefault().post(event);

                    retryCount = 0;
                }

                @Override
                public void onError(SystemError error, String responseBody) {
                    // -140 and -141 fetch a new token and resend. -125 and -126 re-init the user
                    // from the stored UserInfo but do not resend this message, so, as any other
                    // code, they report it as failed.
                    switch (error.getCode()) {
                        case -140:
                        case -141:
                            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                                @Override
                                public void onTokenSuccess() {
                                    // The counter is checked only after the new token arrives. The
                                    // resend starts before the increment.
                                    if (retryCount != 2) {
                                        ChatManager.this.sendMessage(type, content, fromView, context, position);
                                        retryCount += 1;
                                    } else {
                                        retryCount = 0;
                                    }
                                }
                            });
                            break;
                        case -125:
                        case -126:
                            if (retryCount != 2) {
                                // If there is no UserInfo, initUser is skipped, but the counter
                                // still advances.
                                UserInfo userInfo = TaldaZo.getInstance(TaldaZo.getContext()).getUserInfo();
                                if (null != userInfo) {
                                    AccountManager.getInstance().fetchUserTicket(userInfo.getId());
                                }
                                retryCount += 1;
                            } else {
                                retryCount = 0;
                            }
                            // falls through
                        default:
                            ChatSubmitEvent event = new ChatSubmitEvent(error.getCode(), ApiErrorMessages.getRequestErrorMessage());
                            event.position = position;
                            EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(int httpcode) {
                    ChatSubmitEvent event;
                    // HTTP 500 gives the server error message and any other status gives the
                    // network error message. Both report status -1.
                    if (httpcode == 500) {
                        event = new ChatSubmitEvent(-1, ApiErrorMessages.getServerErrorMessage());
                    } else {
                        event = new ChatSubmitEvent(-1, ApiErrorMessages.getNetworkErrorMessage());
                    }
                    event.position = position;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Same flow as sendMessage, except the file at path is uploaded through
     * SayWithFileApi.sayWithFile with attr ("width,height" or voice seconds). The callback is built
     * once, before the token check, so a resend after a token refresh creates a new one.
     */
    public  void sendMessageWithExtras(final int type, final String content, final String fromView, final String context,final String path,final String attr, final int position){
        ApiEventHandler<SayResponse,ChatSubmitEvent> apiCallback = new ApiEventHandler<SayResponse, ChatSubmitEvent>() {
            @Override
            public void onSuccess(SayResponse result, String responseBody) {
                ChatSubmitEvent event=new ChatSubmitEvent(result.getStatus(),result.getMessage());

                event.position = position;
                EventBus.getDefault().post(event);

                retryCount = 0;
            }

            @Override
            public void onFailure(int httpcode) {
                ChatSubmitEvent event;
                if (httpcode == 500) {
                    event = new ChatSubmitEvent(-1, ApiErrorMessages.getServerErrorMessage());
                } else {
                    event = new ChatSubmitEvent(-1, ApiErrorMessages.getNetworkErrorMessage());
                }
                event.position = position;
                EventBus.getDefault().post(event);
            }


            @Override
            public void onError(SystemError error, String responseBody) {
                switch (error.getCode()){
                    case -140:
                    case -141:
                        AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                            @Override
                            public void onTokenSuccess() {
                                if(retryCount !=2) {
                                    sendMessageWithExtras(type, content, fromView, context,path, attr, position);
                                    retryCount += 1;
                                }else{
                                    retryCount = 0;
                                }
                            }
                        });
                        break;
                    case -125:
                    case -126:
                        if(retryCount !=2) {
                            UserInfo userInfo = TaldaZo.getInstance(TaldaZo.getContext()).getUserInfo();
                            if(null != userInfo){
                                AccountManager.getInstance().fetchUserTicket(userInfo.getId());
                            }
                            retryCount += 1;
                        }else{
                            retryCount = 0;
                        }
                        // falls through
                    default:
                        ChatSubmitEvent event = new ChatSubmitEvent(error.getCode(), ApiErrorMessages.getRequestErrorMessage());
                        event.position = position;
                        EventBus.getDefault().post(event);
                }
            }
        };

        // Without a token, the whole call is repeated after the token arrives, with the same path
        // and attr.
        if(null == AccountManager.getAccessToken()){
            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                @Override
                public void onTokenSuccess() {
                    sendMessageWithExtras(type,content,fromView,context,path,attr,position);
                }
            });
        } else if(apiCallback != null) {

            SayWithFileApi.sayWithFile(path, apiCallback, type, content, fromView, context, attr);
        }
    }

    /**
     * The timestamps are sent as given, with no ordering check. The full response is attached to
     * ChatHistoryEvent.
     */
    public  void fetchChatHistory(final long startTimestamp,final long endTimestamp) {
        Bundle bundle = new Bundle();
        bundle.putLong("startTimestamp", startTimestamp);
        bundle.putLong("endTimestamp", endTimestamp);
        if(null == AccountManager.getAccessToken()){
            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                @Override
                public void onTokenSuccess() {
                    fetchChatHistory(startTimestamp,endTimestamp);
                }
            });
        } else{
            // The same error codes and retry counter as sendMessage apply here.
            ApiRequest.sendRequest("c/list", bundle,new ApiEventHandler<ChatHistoryResponse, ChatHistoryEvent>() {

                @Override
                public void onSuccess(ChatHistoryResponse result, String responseBody) {
                    ChatHistoryEvent event=new ChatHistoryEvent(result.getStatus(),result.getMessage());
                    event.chatHistoryResponse = result;

                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(SystemError error, String responseBody) {
                    switch (error.getCode()){
                        case -140:
                        case -141:
                            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                                @Override
                                public void onTokenSuccess() {
                                    if(retryCount !=2) {
                                        fetchChatHistory(startTimestamp, endTimestamp);
                                        retryCount += 1;
                                    }else{
                                        retryCount = 0;
                                    }
                                }
                            });
                            break;
                        case -125:
                        case -126:
                            if(retryCount !=2) {
                                UserInfo userInfo = TaldaZo.getInstance(TaldaZo.getContext()).getUserInfo();
                                if(null != userInfo){
                                    AccountManager.getInstance().fetchUserTicket(userInfo.getId());
                                }
                                retryCount += 1;
                            }else{
                                retryCount = 0;
                            }
                            // falls through
                        default:
                            super.onError(error, responseBody);
                    }
                }
            });
        }
    }

    /**
     * The request carries no parameters, only the token.
     */
    public  void fetchUnreadCount() {
        Bundle bundle = new Bundle();
        if(null == AccountManager.getAccessToken()){
            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                @Override
                public void onTokenSuccess() {
                    fetchUnreadCount();
                }
            });
        } else{
            ApiRequest.sendRequest("c/getUnreadCnt", bundle,new ApiEventHandler<ChatUnreadCntResponse, ChatUnreadCntEvent>() {

                @Override
                public void onSuccess(ChatUnreadCntResponse result, String responseBody) {
                    ChatUnreadCntEvent event=new ChatUnreadCntEvent(result.getStatus(),result.getMessage());
                    event.result = result.result;

                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(SystemError error, String responseBody) {
                    switch (error.getCode()){
                        case -140:
                        case -141:
                            AccountManager.getInstance().fetchAccessToken(new TokenCallback() {
                                @Override
                                public void onTokenSuccess() {
                                    if(retryCount !=2) {
                                        fetchUnreadCount();
                                        retryCount += 1;
                                    }else{
                                        retryCount = 0;
                                    }
                                }
                            });
                            break;
                        case -125:
                        case -126:
                            if(retryCount !=2) {
                                UserInfo userInfo = TaldaZo.getInstance(TaldaZo.getContext()).getUserInfo();
                                if(null != userInfo){
                                    AccountManager.getInstance().fetchUserTicket(userInfo.getId());
                                }
                                retryCount += 1;
                            }else{
                                retryCount = 0;
                            }
                            // falls through
                        default:
                            super.onError(error, responseBody);
                    }
                }
            });
        }
    }

    /**
     * SharedPreferences.Editor.apply() requires API 9. It writes in the background and returns
     * before the value reaches disk.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void saveLatestChatTime(long time){
        SharedPreferences.Editor editor = ChatManager.getPreferences().edit();
        editor.putLong("latest_chat_time", time);
        editor.apply();
    }

    /**
     * Chat values live in their own "chat" file.
     */
    private static SharedPreferences getPreferences() {
        Context context = TaldaZo.getContext();
        return context.getSharedPreferences("chat", Context.MODE_PRIVATE);
    }

    public void downloadImage(Context context,String url) {
        String[] separated = url.split("/");
        String filename = "a.jpg";
        if(separated.length > 0) {
            filename = separated[(separated.length) - 1];
        }
        File file = new File(SdkConfig.SDK_ROOT+"/image/");
        String img  = file+File.separator+filename;
        // The path toast appears before any download, and also when the file already exists.
        Toast.makeText(context, "文件保存路径："+img+"中",Toast.LENGTH_LONG).show();
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(file, filename);

        // An existing file means no download happens at all.
        if (!file1.exists()) {
            try {
                // An empty file is created first. If that fails, the error is logged and the
                // download still runs.
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String filePath = file1.getAbsolutePath();

            HttpDownloader httpDownloader = new HttpDownloader();
            httpDownloader.download(url,new FileAsyncHttpResponseHandler(context){
               @Override
               public void onSuccess(int statusCode, Header[] headers, File file) {

                   // The downloaded file is decoded and re-encoded as JPEG into filePath, not
                   // copied byte for byte; content that is no picture fails as a download does.
                   Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                   if (bitmap == null) {
                       onFailure(statusCode, headers, null, file);
                       return;
                   }
                   saveBitmap(bitmap,filePath);
               }

               @Override
               public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                   // The empty file would pass for a saved picture, and the next try would skip it.
                   new File(filePath).delete();
                   Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
               }

            });
        }
    }

    /**
     * Voice files are cached under "voice/" by the last segment of the url, falling back to
     * "a.wav". A cached file is played at once with no network call.
     */
    public void downloadVoice(final Context context, String url) {
        String[] separated = url.split("/");
        String filename = "a.wav";
        if (separated.length > 0) {
            filename = separated[(separated.length) - 1];

        }
        File file = new File(SdkConfig.SDK_ROOT + "/voice/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(file, filename);
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String voicePath = file1.getAbsolutePath();

            HttpDownloader downloader = new HttpDownloader();
            downloader.download(url,new FileAsyncHttpResponseHandler(context){
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                   String  downloadedPath = file.getAbsolutePath();
                    // Playback starts from the downloaded file before it is copied to voicePath.
                    ChatListAdapter.mediaHelper.prepareSource(downloadedPath);
                    InputStream in = null;
                    try {
                        in = new FileInputStream(file);

                        FileOutputStream out = new FileOutputStream(voicePath);
                        // 设置每次读写的字节
                        int buffer = 1024;
                        byte[] b = new byte[buffer];
                        int len = 0;
                        // read returns -1 at end of stream, so the loop stops on the first
                        // non-positive count.
                        while ((len = in.read(b)) > 0) {

                            out.write(b, 0, len);
                        }

                        out.close();
                        in.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // The empty file would pass for a cached voice, and the next try would play it.
                    new File(voicePath).delete();
                }

            });

        } else {
            String  voicePath  = file1.getAbsolutePath();
            ChatListAdapter.mediaHelper.prepareSource(voicePath);

        }
    }

    /**
     * Always writes JPEG at quality 100, replacing any existing file at picPath, whatever the
     * source format was.
     */
    public void saveBitmap(Bitmap bm, String picPath) {
        File file = new File(picPath);

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
