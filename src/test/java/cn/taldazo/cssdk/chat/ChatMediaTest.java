/*
 * Drives the chat screen through its media paths: picking a gallery photo, taking a camera shot,
 * previewing and saving received pictures, recording and sending voice, and playing received
 * voice. Each test opens a fresh chat whose history ends in a known marker row, then counts the
 * visitor's earlier uploads of a type so that new ones can be indexed from that count. The nested
 * provider stands in for the media store: it maps each registered file to an id, and the test
 * later resolves the chat's camera output uri back to a file through the same list. Uploaded bytes
 * are fetched back from the stub server and compared with local files, and the preview popup is
 * dismissed before each tap so that its showing state reflects that tap.
 */
package cn.taldazo.cssdk.chat;

import static cn.taldazo.cssdk.TestSupport.server;
import static cn.taldazo.cssdk.TestSupport.waitFor;
import static cn.taldazo.cssdk.TestSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import cn.taldazo.cssdk.SdkConfig;
import cn.taldazo.cssdk.TestSupport;
import cn.taldazo.cssdk.activity.TaldaZoChatActivity;
import cn.taldazo.cssdk.adapter.ChatListAdapter;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatContentModel;
import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.record.RecordFileUtils;
import cn.taldazo.cssdk.utils.BitmapUtils;
import cn.taldazo.cssdk.utils.ImagePreviewUtils;

/** Jobs 11 and 12: pictures from the gallery and the camera, preview and save; record, send and play voice. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    /** The device's media store: a picked photo's row (DATA, its file) and the scan that names a camera's output file (arg, its path). */
    public static class Media extends ContentProvider {
        /**
         * Registered files in order; a file's position in this list is the numeric id at the end
         * of its uri.
         */
        static final List<File> files = new ArrayList<>();

        /**
         * Appends the file and returns a Files uri whose id is its index, so the first file gets
         * id 0 and the third gets id 2; file(uri) reverses this.
         */
        static Uri add(File file) {
            files.add(file);
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.size() - 1);
        }

        static File file(Uri uri) {
            return files.get((int) ContentUris.parseId(uri));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Answers every query with one DATA row holding the file path, whatever columns or
            // selection are asked; an id that was never added makes files.get throw.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {file(uri).getPath()});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Registers the given path as a new file and returns its uri under EXTRA_STREAM; the
            // camera test later reads the EXTRA_OUTPUT uri back through Media.file to learn where
            // to write the shot.
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void picturesFromGalleryAndCameraAreSentAndOpenFullScreen() throws Exception {
        String visitor = ChatTestSupport.visitor();
        TaldaZoChatActivity chat = openFresh(visitor, "pictures");
        ShadowActivity shadow = shadowOf(chat);

        // The nanoTime suffix gives each run its own photo file, so an earlier run's copy cannot
        // satisfy the checks.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + System.nanoTime() + ".jpg");
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            picture(800, 600).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Kept so that the test can prove at the end that sending left the user's photo byte for
        // byte unchanged.
        byte[] original = Files.readAllBytes(photo.toPath());
        // Routes content resolver calls for the media authority to Media, so the chat's lookups of
        // the picked uri and the camera scan reach the list above.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        // Earlier image uploads by this visitor are counted first; the gallery upload is then at
        // index sent and the camera upload at sent + 1.
        int sent = uploads(visitor, 2).size();
        find(chat, "taldazo_imagebutton_chat_type_show").performClick();
        find(chat, "taldazo_imageview_type_pic").performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Media.add(photo)));
        ChatModel row = last(chat);
        // The row is shown first and completes later, so the test polls until it is displayed
        // before checking its send state.
        waitFor(() -> row.isDisplay);
        assertTrue(row.chatType == 2 && row.isSubmitSuccess);
        ChatContentModel galleryUpload = uploads(visitor, 2).get(sent);
        // attr carries the picture's width and height joined by a comma, so an 800 x 600 photo
        // gives "800,600".
        assertEquals("800,600", galleryUpload.attr);
        // the compressed copy went up from the screen's own file; the user's photo is as it was
        assertFalse(photo.getPath().equals(row.ImagePath));
        // The server's bytes must equal the chat's own compressed file, not the original photo.
        assertArrayEquals(Files.readAllBytes(new File(row.ImagePath).toPath()), fetch(galleryUpload.url));
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));

        // Dismissed first so that isShowing below can only be true because of this tap.
        ImagePreviewUtils.dismissImagePreview();
        find(ChatTestSupport.row(chat, ChatTestSupport.adapter(chat).getCount() - 1),
                "taldazo_imageview_chat_item_content").performClick();
        assertTrue(ImagePreviewUtils.popupWindow.isShowing());
        ImageView full = find(ImagePreviewUtils.popupWindow.getContentView(), "taldazo_imageview_chat_image_detail");
        // The full-screen view shows the very bitmap object held by the row.
        assertEquals(row.bitmap, ((BitmapDrawable) full.getDrawable()).getBitmap());

        find(chat, "taldazo_imagebutton_chat_type_show").performClick();
        find(chat, "taldazo_imageview_type_camera").performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The uri the chat put in EXTRA_OUTPUT resolves, through Media.file, to the file the
        // camera must fill.
        File camera = Media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (OutputStream out = new FileOutputStream(camera)) {
            picture(600, 800).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // the first send finds no server: the row offers resend, which sends the row's own photo
        List<ChatModel> shots = new ArrayList<>();
        // The result is handled while the server is unreachable, so the new row's first send
        // fails; a list holds the row because the lambda cannot assign a local.
        TestSupport.withoutServer(() -> {
            shadow.receiveResult(capture, Activity.RESULT_OK, null);
            shots.add(last(chat));
            waitFor(() -> !shots.get(0).isSubmitSuccess);
        });
        ChatModel shot = shots.get(0);
        find(ChatTestSupport.row(chat, ChatTestSupport.adapter(chat).getCount() - 1), "taldazo_button_chat_resubmit")
                .performClick();
        waitFor(() -> shot.isSubmitSuccess && shot.isDisplay);
        // The failed attempt never reached the server, so the resent shot is the next image upload
        // after the gallery one.
        ChatContentModel cameraUpload = uploads(visitor, 2).get(sent + 1);
        // The portrait shot is 600 wide and 800 high, so attr is "600,800".
        assertEquals("600,800", cameraUpload.attr);
        assertArrayEquals(Files.readAllBytes(camera.toPath()), fetch(cameraUpload.url));
    }

    @Test
    public void aCameraShotThatCannotBeReadAddsNoRow() {
        TaldaZoChatActivity chat = openFresh(ChatTestSupport.visitor(), "unreadable");
        int rows = ChatTestSupport.adapter(chat).getCount();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        find(chat, "taldazo_imagebutton_chat_type_show").performClick();
        find(chat, "taldazo_imageview_type_camera").performClick();
        // the camera answers OK but leaves its output file empty, which a device decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The undecodable shot must leave the row count as it was before the camera was opened.
        assertEquals(rows, ChatTestSupport.adapter(chat).getCount());
    }

    @Test
    public void receivedPictureOpensFullScreenAndSaves() throws Exception {
        String visitor = ChatTestSupport.visitor();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture(300, 200).compress(Bitmap.CompressFormat.PNG, 100, png);
        // postFile answers with a message whose chatContent is JSON; only its url is kept, and the
        // chat is opened on that url.
        String url = new Gson().fromJson(server.postFile(visitor, 2, png.toByteArray(), "300,200").chatContent,
                ChatContentModel.class).url;
        TaldaZoChatActivity chat = ChatTestSupport.openWith(url);
        View image = find(ChatTestSupport.row(chat, ChatTestSupport.indexOf(chat, url)),
                "taldazo_imageview_chat_item_content");

        ImagePreviewUtils.dismissImagePreview();
        image.performClick();
        assertTrue(ImagePreviewUtils.popupWindow.isShowing());

        // The save path is SDK_ROOT/image/ plus the url's last path segment, so a url ending
        // "/files/a.png" saves to image/a.png.
        File saved = new File(SdkConfig.SDK_ROOT + "/image/" + url.substring(url.lastIndexOf('/') + 1));
        // a first try fails (the server has no such file): the long press still saves the picture
        ChatManager.getInstance().downloadImage(chat, server.baseUrl() + "/gone/" + saved.getName());
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(image.performLongClick());
        // Polled until the saved file has bytes, because the download finishes off the main
        // thread.
        waitFor(() -> saved.length() > 0);
        Bitmap copy = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(300, copy.getWidth());
        assertEquals(200, copy.getHeight());

        // a file that is no picture fails to save, and leaves nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: it decodes to null
        String text = new Gson().fromJson(server.postFile(visitor, 2, "text".getBytes("US-ASCII"), "1,1").chatContent,
                ChatContentModel.class).url;
        ChatManager.getInstance().downloadImage(chat, text);
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a partial nor an empty file may be left under the text upload's name.
        assertFalse(new File(saved.getParent(), text.substring(text.lastIndexOf('/') + 1)).exists());
    }

    @Test
    public void recordedVoiceIsSentWithItsSeconds() throws Exception {
        String visitor = ChatTestSupport.visitor();
        // Marks external storage as mounted so the recorder has somewhere to write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Pacing reads to real time makes a recording's length follow how long the
                    // button is held; for example a 1600-byte read sleeps 100 ms, and max keeps
                    // tiny reads at 1 ms.
                    Thread.sleep(Math.max(1, size / 16)); // 8 kHz of 16-bit mono: 16 bytes a millisecond
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        TaldaZoChatActivity chat = openFresh(visitor, "voice");
        // Voice uploads already on the server are counted so the new one is found at index sent.
        int sent = uploads(visitor, 4).size();

        find(chat, "taldazo_imageviewbutton_chat_voice").performClick();
        View hold = find(chat, "taldazo_button_chat_voice_submit");
        assertEquals(View.VISIBLE, hold.getVisibility());
        long now = SystemClock.uptimeMillis();
        // a parent takes the first press: that recording is dropped, and the next press records
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 0, 0));
        // Advances the main looper clock by 1.1 s while the first press is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_CANCEL, 5, 0, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 0, 0));
        // The second press is held for 3.1 s, which the upload reports as "3" seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now + 3100, MotionEvent.ACTION_UP, 5, 0, 0));

        waitFor(() -> uploads(visitor, 4).size() > sent);
        ChatContentModel upload = uploads(visitor, 4).get(sent);
        assertEquals("3", upload.attr);
        byte[] wav = fetch(upload.url);
        // A WAV file starts with the ASCII tag RIFF, and a canonical header is 44 bytes, so any
        // audio makes the file longer than that.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertTrue(wav.length > 44);
        // In the canonical header byte 22 is the channel count, byte 34 bits per sample and byte
        // 32 block align; mono 16-bit gives 1 * 16 / 8 = 2.
        assertEquals(wav[22] * wav[34] / 8, wav[32]); // block align = channels x bytes a sample
        // The upload must be exactly the file the recorder last wrote.
        assertArrayEquals(Files.readAllBytes(new File(RecordFileUtils.lastRecordPath).toPath()), wav);
        ChatModel row = last(chat);
        assertEquals(4, row.chatType);
        assertEquals("3", row.chatContent);
    }

    @Test
    public void receivedVoicePlaysFromTheDownloadedFile() throws Exception {
        String visitor = ChatTestSupport.visitor();
        // Every data source reports 3000 ms of media, so the shadow player can prepare and start
        // any file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // 4044 bytes are a 44-byte header space plus 4000 bytes of zeros; only the RIFF tag is
        // filled in.
        byte[] wav = new byte[4044];
        System.arraycopy("RIFF".getBytes("US-ASCII"), 0, wav, 0, 4);
        String url = new Gson().fromJson(server.postFile(visitor, 4, wav, "3").chatContent, ChatContentModel.class).url;
        TaldaZoChatActivity chat = ChatTestSupport.openWith(url);
        // a first try fails (the server has no such file) and leaves no file to pass for this voice
        File cached = new File(SdkConfig.SDK_ROOT + "/voice/" + url.substring(url.lastIndexOf('/') + 1));
        ChatManager.getInstance().downloadVoice(chat, server.baseUrl() + "/gone/" + cached.getName());
        waitFor(() -> !cached.exists());

        find(ChatTestSupport.row(chat, ChatTestSupport.indexOf(chat, url)), "taldazo_linearlayout_chat_paly_voice")
                .performClick();
        ShadowMediaPlayer player = shadowOf(ChatListAdapter.mediaHelper.mediaPlayer);
        waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        boolean fromDownload = false;
        // Passes only if some cache file is both the player's data source and holds exactly the
        // posted bytes.
        for (File file : chat.getCacheDir().listFiles()) {
            fromDownload |= DataSource.toDataSource(file.getAbsolutePath()).equals(player.getDataSource())
                    && Arrays.equals(wav, Files.readAllBytes(file.toPath()));
        }
        assertTrue(fromDownload);
    }

    @Test
    public void pictureStillLargeAtTheLowestQualityIsKept() {
        // noise that JPEG cannot shrink under 100 KB, even at quality 0
        int[] noise = new Random(1).ints(1800 * 1800).map(c -> c | Color.BLACK).toArray();
        Bitmap large = Bitmap.createBitmap(noise, 1800, 1800, Bitmap.Config.ARGB_8888);
        Bitmap kept = BitmapUtils.compressToLimit(large);
        // The bitmap that comes back must keep its 1800 x 1800 size, even though it stays over the
        // limit.
        assertEquals(large.getWidth(), kept.getWidth());
        assertEquals(large.getHeight(), kept.getHeight());
    }

    /** Opens the chat on a history whose newest row is known, so the first load is over. */
    private static TaldaZoChatActivity openFresh(String visitor, String what) {
        // The nanoTime suffix makes the marker unique among rows that earlier tests left on the
        // server for this visitor.
        String tag = what + System.nanoTime();
        // The third argument is the sender code; uploads below treats fromUser 1 as the visitor,
        // so this marker comes from the other side.
        server.post(visitor, 1, 2, tag);
        return ChatTestSupport.openWith(tag);
    }

    private static ChatModel last(TaldaZoChatActivity chat) {
        // The adapter's newest message is the row the last action appended.
        List<ChatModel> messages = ChatTestSupport.adapter(chat).getMessages();
        return messages.get(messages.size() - 1);
    }

    /** What the visitor has sent of this type, as the server keeps it. */
    private static List<ChatContentModel> uploads(String visitor, int type) {
        // Each stored message's chatContent is JSON that decodes to the url and attr of the
        // upload; the list keeps server order.
        return server.messages(visitor).stream().filter(m -> m.chatType == type && m.fromUser == 1)
                .map(m -> new Gson().fromJson(m.chatContent, ChatContentModel.class)).collect(Collectors.toList());
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A red centre pixel on blue keeps the picture from being a single colour.
        bitmap.eraseColor(Color.BLUE);
        bitmap.setPixel(width / 2, height / 2, Color.RED);
        return bitmap;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body, so the test compares exactly what the server serves.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
