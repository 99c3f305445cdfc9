/*
 * Renders a customer-service chat as ListView rows. The row types are text, image and voice
 * messages from either side, system tips, link cards, transfer prompts, automatic FAQ answers and
 * a rating form. getItemViewType turns chatType and fromUser into a numeric view type. getView
 * uses that number twice: first to inflate a layout and fill a holder with its subviews, then to
 * bind the holder from the ChatModel, often after parsing chatContent as JSON through GsonUtils.
 * Click, long-click, rating and text listeners are built with this adapter, the model or position,
 * and the holder. In-progress rating input lives on the message models, while the selected reason
 * and the keyboard flag live in adapter fields, so both outlast a redraw.
 */
package cn.taldazo.cssdk.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.model.ChatAutoFAQModel;
import cn.taldazo.cssdk.model.ChatContentModel;
import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.model.ChatTransferModel;
import cn.taldazo.cssdk.model.ChatURLModel;
import cn.taldazo.cssdk.model.FAQModel;
import cn.taldazo.cssdk.utils.GsonUtils;
import cn.taldazo.cssdk.utils.PlayerUtils;
import cn.taldazo.cssdk.utils.TimeUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that renders chat messages as ListView rows. Each message's chatType and fromUser pick a
 * view type, and the view type picks a layout and a holder. Every layout, id, string, color and
 * drawable is looked up by name in the package returned by TaldaZo.getAppName(), not through
 * generated R constants.
 */
public class ChatListAdapter extends BaseAdapter {

    /**
     * Set once in the constructor to half of the display width in pixels, e.g. 540 on a
     * 1080-pixel-wide screen. Locally picked images in sent-image rows are drawn at exactly this
     * width. Nothing in getView recomputes it, so it keeps the width seen at construction.
     */
    int halfScreenWidth;
    /**
     * Stored by setListView and handed back by getListView; getView itself never reads it.
     */
    private ListView listView;
    Activity activity;
    boolean isSending = false;

    /**
     * Default display options for the sent and received image rows. They cache in memory and on
     * disk, decode to RGB_565 (two bytes per pixel instead of four for ARGB_8888), honour EXIF
     * orientation and fade images in over 300 ms. Link-card images use separate options built in
     * loadImage.
     */
    DisplayImageOptions imageOptions;
    float rating;
    /**
     * -1 means no reason entry is being edited. Any other value is passed to selectReason on the
     * rating row, and the value 3 also opens and focuses the free-text reason box.
     */
    int selectedReason = -1;
    String inputText = "";
    /**
     * Backing list for every row. getCount treats a null list as empty, but getMessage and getView
     * index it directly. The rating row also writes draft state back into these models (isSubmit,
     * tempScore and related fields), so replacing the list discards that draft state.
     */
    List<ChatModel> messages = new ArrayList<ChatModel>();
    /**
     * Both ids are layout resource ids that getView reuses as keys for View.setTag(int, Object),
     * which only accepts keys that are application resource ids. activityLayoutId keys the holder
     * and chatItemLayoutId keys the view type. They are static, so every adapter instance shares
     * them, and they are looked up again on every getView call.
     */
    private static int activityLayoutId;
    private static int chatItemLayoutId;
    /**
     * Static, so it is shared by all adapter instances, and each constructor call replaces it with
     * a new PlayerUtils. Code that reaches it through the class always gets the helper of the most
     * recently constructed adapter.
     */
    public static PlayerUtils mediaHelper = null;
    /**
     * Starts true. getView only ever clears it, and only after toggling the soft keyboard for the
     * free-text reason box.
     */
    boolean keyboardPending = true; // 是否等待弹出键盘
    /**
     * Every bind of a voice row overwrites this field with that row's background
     * AnimationDrawable. It therefore refers to the voice row bound last, which after scrolling
     * need not be the row being played.
     */
    AnimationDrawable voiceAnimation;

    public ChatListAdapter(Activity activity) {
        // The activity supplies resources, the window service, the inflation context and the
        // image-loader configuration for every row.
        this.activity = activity;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Integer division drops the odd pixel, e.g. a 1081-pixel display gives 540.
        halfScreenWidth = wm.getDefaultDisplay().getWidth() / 2;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        // Created here rather than lazily, so the static helper is replaced as soon as any adapter
        // is constructed.
        mediaHelper = new PlayerUtils();

    }

    public List<ChatModel> getMessages() {
        return messages;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in the rows.
     * This method does not call notifyDataSetChanged; the caller has to do that to redraw.
     */
    public void setMessages(List<ChatModel> messages) {
        this.messages = messages;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return this.listView;
    }

    /**
     * A null list counts as zero rows, so ListView never calls getView while messages is null.
     */
    public int getCount() {
        return null == messages ? 0 : messages.size();
    }

    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * position must be in the range 0 to getCount() minus 1; the list throws for anything outside
     * that range.
     */
    public ChatModel getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Every row reports id 0, so nothing here can tell rows apart by id. getView works purely by
     * position.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Encodes chatType in the hundreds digit and the sender in the last digit for the three kinds
     * of message that have a sender side. For example, chatType 2 with fromUser 1 gives 201 and
     * chatType 4 with fromUser 2 gives 402. Types 5, 7, 9, 10 and 11 keep their chatType number
     * whatever the sender. getView's branches test these exact numbers, so a new type needs a
     * matching branch in both the inflate phase and the bind phase.
     */
    public int getItemViewType(int position) {
        int viewType = 0;
        ChatModel model = getMessage(position);
        // For text, only fromUser 1 and 2 have their own layouts; any other sender value, such as
        // 3 or 0, turns the message into a 103 system tip without a time.
        if (model.chatType == 1) {
            if (model.fromUser == 1) {
                viewType = 101; // 用户发送文本
            } else if (model.fromUser == 2) {
                viewType = 102; // 客服发送文本
            } else {
                viewType = 103; // 提示消息
            }
        } else if (model.chatType == 2) {
            if (model.fromUser == 1) {
                viewType = 201; // 用户发送图片
            } else {
                viewType = 202; // 客服发送图片
            }
        } else if (model.chatType == 4) {
            if (model.fromUser == 1) {
                viewType = 401; // 用户发送语音
            } else {
                viewType = 402; // 客服发送语音
            }
        } else if (model.chatType == 5) {
            // Type 5 has no branch of its own in getView, so it ends up in the final else branches
            // and is drawn with the generic taldazo_chat_item layout and a SendViewHolder.
            viewType = 5;
        } else if (model.chatType == 9) {
            viewType = 9; // 打分
        } else if (model.chatType == 7) {
            viewType = 7; // 客服发送的链接
        } else if (model.chatType == 10) {
            viewType = 10; // 转人工
        } else if (model.chatType == 11) {
            viewType = 11; // 客服自动回答列表
        } else {
            // An unrecognised chatType keeps the sender side. -1 and -2 reuse the send and receive
            // text layouts, and their rows show model.alt instead of chatContent.
            if (model.fromUser == 1) {
                viewType = -1;
            } else {
                viewType = -2;
            }
        }
        return viewType;
    }

    /**
     * Two phases on each call. The first either inflates a layout and builds a holder for the view
     * type, or takes the holder stored under activityLayoutId on a recycled view. The second binds
     * the model into that holder and attaches fresh listeners. Only the holder variable that
     * matches the type is non-null, so each bind branch touches only its own holder.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View getView(final int position, View convertView, ViewGroup parent) {

        // getIdentifier returns 0 when no resource of that name exists in the named package. The
        // two keys must resolve, because they are used as setTag keys further down.
        activityLayoutId = activity.getResources().getIdentifier("taldazo_activity_chat", "layout",
                TaldaZo.getAppName());
        chatItemLayoutId = activity.getResources().getIdentifier("taldazo_chat_item", "layout",
                TaldaZo.getAppName());

        // convertView can come from a row of any type, so it is only reused after its stored type
        // tag has been checked.
        View view = convertView;
        ChatMessageViewHolder messageHolder = null;
        SendViewHolder sendHolder = null;
        HeaderViewHolder headerHolder = null;
        LinkViewHolder urlHolder = null;
        EmptyHolder emptyHolder = null;
        ReasonHolder reasonHolder = null;

        int itemViewType = getItemViewType(position);
        final ChatModel model = getMessage(position);

        // 消息分组
        if (null == view || Integer.valueOf(itemViewType) != view.getTag(chatItemLayoutId)) {
            // Outgoing text (101) and outgoing text of an unknown chat type (-1) share one layout.
            // Only this layout and the send image and voice layouts look up the resubmit button
            // and progress bar, which the bind phase shows or hides from the send status.
            if (itemViewType == 101 || itemViewType == -1) {
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_text_send", "layout",
                        TaldaZo.getAppName());

                // LinearLayout.inflate is View's static inflate. With a null root, the layout_
                // attributes on the layout's top view are not applied at inflation, and the list
                // gives the row its own layout params.
                view = LinearLayout.inflate(activity, layoutId, null);
                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                int contentId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content",
                        "id", TaldaZo.getAppName());

                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                int progressId = this.activity.getResources().getIdentifier("taldazo_progressbar_chat_resubmit",
                        "id", TaldaZo.getAppName());
                messageHolder.progressBar = (ProgressBar) view.findViewById(progressId);
                int buttonId = activity.getResources().getIdentifier("taldazo_button_chat_resubmit", "id",
                        TaldaZo.getAppName());
                messageHolder.actionButton = (Button) view.findViewById(buttonId);
                // The holder goes under one key and the view type under the other; the reuse
                // branch reads the holder back with the same activityLayoutId key.
                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 客服发送文本消息
            } else if (itemViewType == 102 || itemViewType == -2) {
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_text_receive",
                        "layout", TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                int contentId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content",
                        "id", TaldaZo.getAppName());

                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 系统消息
            } else if (itemViewType == 103) {
                // 提示类的消息，无时间显示
                messageHolder = new ChatMessageViewHolder(this);

                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_text_system", "layout",
                        TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int contentId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content",
                        "id", TaldaZo.getAppName());
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 用户发送图片
            } else if (itemViewType == 201) {
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_image_send", "layout",
                        TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                int contentId = activity.getResources().getIdentifier("taldazo_imageview_chat_item_content",
                        "id", TaldaZo.getAppName());
                int progressId = activity.getResources().getIdentifier("taldazo_progressbar_chat_image_loading",
                        "id", TaldaZo.getAppName());

                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.imageView = (ImageView) view.findViewById(contentId);
                messageHolder.imageLoading = (ProgressBar) view.findViewById(progressId);

                int buttonId = activity.getResources().getIdentifier("taldazo_button_chat_resubmit", "id",
                        TaldaZo.getAppName());
                messageHolder.actionButton = (Button) view.findViewById(buttonId);

                int progressId2 = activity.getResources().getIdentifier("taldazo_progressbar_chat_resubmit",
                        "id", TaldaZo.getAppName());
                messageHolder.progressBar = (ProgressBar) view.findViewById(progressId2);
                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);
                // 客服发送图片
            } else if (itemViewType == 202) {
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_image_receive",
                        "layout", TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                int contentId = activity.getResources().getIdentifier("taldazo_imageview_chat_item_content",
                        "id", TaldaZo.getAppName());
                int progressId = activity.getResources().getIdentifier("taldazo_progressbar_chat_image_loading",
                        "id", TaldaZo.getAppName());

                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.imageView = (ImageView) view.findViewById(contentId);
                messageHolder.imageLoading = (ProgressBar) view.findViewById(progressId);

                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 客服发送语音
            } else if (itemViewType == 402) {
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_voice_receive",
                        "layout", TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                int contentId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content",
                        "id", TaldaZo.getAppName());
                int secondsId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content_count",
                        "id", TaldaZo.getAppName());
                int imageId = activity.getResources().getIdentifier("taldazo_imageview_chat_voice_play", "id",
                        TaldaZo.getAppName());
                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                messageHolder.secondsText = (TextView) view.findViewById(secondsId);
                messageHolder.voiceIcon = (ImageView) view.findViewById(imageId);

                int loayoutId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_paly_voice", "id",
                                TaldaZo.getAppName());
                messageHolder.imageLayout = (LinearLayout) view.findViewById(loayoutId);

                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 用户发送语音
            } else if (itemViewType == 401) {
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_voice_send", "layout",
                        TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);

                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                int contentId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content",
                        "id", TaldaZo.getAppName());
                int secondsId = activity.getResources().getIdentifier("taldazo_textview_chat_item_content_count",
                        "id", TaldaZo.getAppName());
                int imageId = activity.getResources().getIdentifier("taldazo_imageview_chat_voice_play", "id",
                        TaldaZo.getAppName());

                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                messageHolder.secondsText = (TextView) view.findViewById(secondsId);
                messageHolder.voiceIcon = (ImageView) view.findViewById(imageId);

                int buttonId = activity.getResources().getIdentifier("taldazo_button_chat_resubmit", "id",
                        TaldaZo.getAppName());
                messageHolder.actionButton = (Button) view.findViewById(buttonId);

                int progressId = activity.getResources().getIdentifier("taldazo_progressbar_chat_resubmit",
                        "id", TaldaZo.getAppName());
                messageHolder.progressBar = (ProgressBar) view.findViewById(progressId);
                int loayoutId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_paly_voice", "id",
                                TaldaZo.getAppName());
                messageHolder.imageLayout = (LinearLayout) view.findViewById(loayoutId);
                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 客服发送的链接消息
            } else if (itemViewType == 7) {
                urlHolder = new LinkViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_url", "layout",
                        TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int linkId = activity.getResources()
                        .getIdentifier("taldazo_imageview_chat_url", "id", TaldaZo.getAppName());
                urlHolder.imageView = (ImageView) view.findViewById(linkId);
                int statusId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_url_title", "id", TaldaZo.getAppName());
                int nameId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_url_detail", "id", TaldaZo.getAppName());
                int timeId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_url_connect", "id", TaldaZo.getAppName());
                int contentId = activity.getResources()
                        .getIdentifier("taldazo_textview_item_customer_time_url", "id",
                                TaldaZo.getAppName());

                urlHolder.titleText = (TextView) view.findViewById(statusId);
                urlHolder.detailText = (TextView) view.findViewById(nameId);
                urlHolder.linkText = (TextView) view.findViewById(timeId);
                urlHolder.timeText = (TextView) view.findViewById(contentId);
                view.setTag(activityLayoutId, urlHolder);
                view.setTag(chatItemLayoutId, itemViewType);

                // 评论
            } else if (itemViewType == 9) {
                // The rating row keeps four reason entries, each with an icon, a label and a
                // clickable layout, stored at the same index in the three lists. The index is what
                // ReasonClickListener receives. levelTexts holds five level texts for scores 1 to 5.
                reasonHolder = new ReasonHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_comment", "layout",
                        TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);

                int titleId = activity.getResources().getIdentifier("taldazo_textview_chat_comment_title", "id",
                        TaldaZo.getAppName());
                int detailId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_comment", "id", TaldaZo.getAppName());
                int starId = activity.getResources()
                        .getIdentifier("taldazo_ratingbar_chat_comment", "id", TaldaZo.getAppName());
                int reasonId = activity.getResources().getIdentifier("taldazo_edittext_chat_comment_inquire_other",
                        "id", TaldaZo.getAppName());
                int submitId = activity.getResources()
                        .getIdentifier("taldazo_button_chat_comment", "id", TaldaZo.getAppName());

                reasonHolder.titleText = (TextView) view.findViewById(titleId);
                reasonHolder.subtitleText = (TextView) view.findViewById(detailId);
                reasonHolder.ratingBar = (RatingBar) view.findViewById(starId);
                reasonHolder.editText = (EditText) view.findViewById(reasonId);
                reasonHolder.submitButton = (Button) view.findViewById(submitId);

                // The icons are added in order 1 to 4, so list index i matches the resource named
                // with the number i + 1. The label and layout lists below follow the same order.
                int star1Id = activity.getResources()
                        .getIdentifier("taldazo_imageview_chat_comment_inquire1", "id", TaldaZo.getAppName());
                int star2Id = activity.getResources()
                        .getIdentifier("taldazo_imageview_chat_comment_inquire2", "id", TaldaZo.getAppName());
                int star3Id = activity.getResources()
                        .getIdentifier("taldazo_imageview_chat_comment_inquire3", "id", TaldaZo.getAppName());
                int star4Id = activity.getResources()
                        .getIdentifier("taldazo_imageview_chat_comment_inquire4", "id", TaldaZo.getAppName());
                ImageView s1 = (ImageView) view.findViewById(star1Id);
                ImageView s2 = (ImageView) view.findViewById(star2Id);
                ImageView s3 = (ImageView) view.findViewById(star3Id);
                ImageView s4 = (ImageView) view.findViewById(star4Id);
                reasonHolder.reasonIcons.add(s1);
                reasonHolder.reasonIcons.add(s2);
                reasonHolder.reasonIcons.add(s3);
                reasonHolder.reasonIcons.add(s4);

                int text1Id = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_comment_inquire1", "id", TaldaZo.getAppName());
                int text2Id = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_comment_inquire2", "id", TaldaZo.getAppName());
                int text3Id = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_comment_inquire3", "id", TaldaZo.getAppName());
                int text4Id = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_comment_inquire4", "id", TaldaZo.getAppName());
                TextView t1 = (TextView) view.findViewById(text1Id);
                TextView t2 = (TextView) view.findViewById(text2Id);
                TextView t3 = (TextView) view.findViewById(text3Id);
                TextView t4 = (TextView) view.findViewById(text4Id);
                reasonHolder.labelViews.add(t1);
                reasonHolder.labelViews.add(t2);
                reasonHolder.labelViews.add(t3);
                reasonHolder.labelViews.add(t4);

                int layout1Id = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_comment_inquire1", "id",
                                TaldaZo.getAppName());
                int layout2Id = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_comment_inquire2", "id",
                                TaldaZo.getAppName());
                int layout3Id = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_comment_inquire3", "id",
                                TaldaZo.getAppName());
                int layout4Id = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_comment_inquire4", "id",
                                TaldaZo.getAppName());
                LinearLayout l1 = (LinearLayout) view.findViewById(layout1Id);
                LinearLayout l2 = (LinearLayout) view.findViewById(layout2Id);
                LinearLayout l3 = (LinearLayout) view.findViewById(layout3Id);
                LinearLayout l4 = (LinearLayout) view.findViewById(layout4Id);

                reasonHolder.reasonLayouts.add(l1);
                reasonHolder.reasonLayouts.add(l2);
                reasonHolder.reasonLayouts.add(l3);
                reasonHolder.reasonLayouts.add(l4);

                // Container for the four reason entries. The bind phase shows it only while an
                // unsubmitted draft score is 2 or lower.
                int linearLayoutCommentInquireId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_inquire", "id", TaldaZo.getAppName());
                reasonHolder.commentLayout = (LinearLayout) view.findViewById(linearLayoutCommentInquireId);

                // Resources.getString throws when an id is 0, so all five level strings have to
                // exist in the app package, or inflating a rating row fails.
                int text1 = activity.getResources()
                        .getIdentifier("taldazo_chat_comment_level1", "string", TaldaZo.getAppName());
                int text2 = activity.getResources()
                        .getIdentifier("taldazo_chat_comment_level2", "string", TaldaZo.getAppName());
                int text3 = activity.getResources()
                        .getIdentifier("taldazo_chat_comment_level3", "string", TaldaZo.getAppName());
                int text4 = activity.getResources()
                        .getIdentifier("taldazo_chat_comment_level4", "string", TaldaZo.getAppName());
                int text5 = activity.getResources()
                        .getIdentifier("taldazo_chat_comment_level5", "string", TaldaZo.getAppName());

                String r1 = activity.getResources().getString(text1);
                String r2 = activity.getResources().getString(text2);
                String r3 = activity.getResources().getString(text3);
                String r4 = activity.getResources().getString(text4);
                String r5 = activity.getResources().getString(text5);

                // levelTexts is indexed by score minus one, so index 0 holds the text for one
                // star. Unlike the other branches, this one sets no view tags, so a rating row
                // that comes back as convertView carries no type tag and is inflated again.
                reasonHolder.levelTexts.add(r1);
                reasonHolder.levelTexts.add(r2);
                reasonHolder.levelTexts.add(r3);
                reasonHolder.levelTexts.add(r4);
                reasonHolder.levelTexts.add(r5);
            } else if (itemViewType == 10) {
                // Transfer prompt: contentLayout is the clickable transfer option and bottomLayout
                // is the optional phone option. statusText and detailText are their labels.
                messageHolder = new ChatMessageViewHolder(this);

                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item_auto_transfer",
                        "layout", TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int timeId = activity.getResources()
                        .getIdentifier("taldazo_chat_item_time", "id", TaldaZo.getAppName());
                int contentId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_item_content", "id", TaldaZo.getAppName());
                int faqId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_transfer1", "id", TaldaZo.getAppName());
                int detailId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_transfer2", "id", TaldaZo.getAppName());
                int contentLayoutId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_transfer1", "id",
                                TaldaZo.getAppName());
                int bottomLayoutId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_transfer2", "id",
                                TaldaZo.getAppName());
                messageHolder.timeText = (TextView) view.findViewById(timeId);
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                messageHolder.statusText = (TextView) view.findViewById(faqId);
                messageHolder.detailText = (TextView) view.findViewById(detailId);
                messageHolder.contentLayout = (LinearLayout) view.findViewById(contentLayoutId);
                messageHolder.bottomLayout = (LinearLayout) view.findViewById(bottomLayoutId);

                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);
            } else if (itemViewType == 11) {
                // contentLayout here is an empty container. The bind phase fills it with one child
                // view per similar FAQ entry.
                messageHolder = new ChatMessageViewHolder(this);
                int layoutId = activity.getResources()
                        .getIdentifier("taldazo_chat_item_auto_faq_receive", "layout",
                                TaldaZo.getAppName());
                view = LinearLayout.inflate(activity, layoutId, null);
                int autoId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_auto_list", "id",
                                TaldaZo.getAppName());
                messageHolder.contentLayout = (LinearLayout) view.findViewById(autoId);
                int contentId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_item_content", "id",
                                TaldaZo.getAppName());
                int timeId = activity.getResources().getIdentifier("taldazo_chat_item_time", "id",
                        TaldaZo.getAppName());
                messageHolder.messageText = (TextView) view.findViewById(contentId);
                messageHolder.timeText = (TextView) view.findViewById(timeId);
                view.setTag(activityLayoutId, messageHolder);
                view.setTag(chatItemLayoutId, itemViewType);
            } else {
                // Catch-all for view types without a dedicated layout, which includes type 5. The
                // same row has left text (titleText), a right bubble in layout with a resubmit
                // button, and a notice line (nameText); the bind phase shows one of them according
                // to fromUser.
                sendHolder = new SendViewHolder(this);
                int layoutId = activity.getResources().getIdentifier("taldazo_chat_item", "layout",
                        TaldaZo.getAppName());

                view = LinearLayout.inflate(activity, layoutId, null);

                int timeId = activity.getResources().getIdentifier("taldazo_textview_item_customer_time", "id",
                        TaldaZo.getAppName());
                sendHolder.timeText = (TextView) view.findViewById(timeId); // 时间
                int leftId = activity.getResources().getIdentifier("taldazo_textview_item_sales_content", "id",
                        TaldaZo.getAppName());
                int rightId = activity.getResources().getIdentifier("taldazo_textview_item_customer_content", "id",
                        TaldaZo.getAppName());
                int layoutRightId = activity.getResources()
                        .getIdentifier("taldazo_linearlayout_chat_text_right", "id", TaldaZo.getAppName());

                int buttonId = activity.getResources()
                        .getIdentifier("taldazo_button_chat_text_resubmit", "id", TaldaZo.getAppName());
                int jsonId = activity.getResources()
                        .getIdentifier("taldazo_textview_chat_start", "id", TaldaZo.getAppName());

                sendHolder.titleText = (TextView) view.findViewById(leftId); // 左
                sendHolder.contentText = (TextView) view.findViewById(rightId); // 右
                sendHolder.layout = (LinearLayout) view.findViewById(layoutRightId);

                sendHolder.actionButton = (Button) view.findViewById(buttonId);
                sendHolder.nameText = (TextView) view.findViewById(jsonId);
                view.setTag(activityLayoutId, sendHolder);
                view.setTag(chatItemLayoutId, itemViewType);
            }
        } else {
            // The holder class depends on the view type. Casting the tag to the wrong holder class
            // would throw ClassCastException, and the matching type tag checked above is what
            // keeps the class right.
            if (itemViewType == 103 || itemViewType == 102 || itemViewType == 101 || itemViewType == 202
                    || itemViewType == 201 || itemViewType == 402 || itemViewType == 401 || itemViewType == 10
                    || itemViewType == 11 || itemViewType == -1 || itemViewType == -2) {
                messageHolder = (ChatMessageViewHolder) view.getTag(activityLayoutId);
            } else if (itemViewType == 2) {
                emptyHolder = (EmptyHolder) view.getTag(activityLayoutId);
            } else if (itemViewType == 4) {
                headerHolder = (HeaderViewHolder) view.getTag(activityLayoutId);
            } else if (itemViewType == 7) {
                urlHolder = (LinkViewHolder) view.getTag(activityLayoutId);
            } else if (itemViewType == 9) {
                reasonHolder = (ReasonHolder) view.getTag(activityLayoutId);
            } else {
                sendHolder = (SendViewHolder) view.getTag(activityLayoutId);
            }
        }

        // 消息内容设置
        if (itemViewType == 101 || itemViewType == 103 || itemViewType == 102 || itemViewType == -2
                || itemViewType == -1) {
            // Unknown types (-1 and -2) show model.alt; the others show chatContent.
            if (itemViewType != -2 && itemViewType != -1) {
                String content = model.chatContent;
                // The cleaned text is written back into the model, so "Hi</br>there" becomes
                // "Hithere" once and later binds find nothing to strip. chatContent must not be
                // null for these types.
                model.chatContent = content.replace("</br>", "");
                messageHolder.messageText.setText(model.chatContent);
            } else {
                messageHolder.messageText.setText(model.alt);
            }

            String time = TimeUtils.formatTime(model.createTime);
            if (itemViewType != 103) {
                messageHolder.timeText.setText(time);
                // The text is read back after setText, so a long press copies exactly what the row
                // shows, including the alt text for unknown types.
                final String shownText = messageHolder.messageText.getText().toString();
                messageHolder.messageText.setOnLongClickListener(new CopyLongClickListener(this, shownText));
            }
            // 用户发送的消息
            if (itemViewType == 101) {
                // Status rules for a sent message. A failed send (isSubmitSuccess false) always
                // shows the resubmit button and hides the spinner. Otherwise the button is hidden
                // and the spinner shows until isDisplay becomes true. The failure check runs
                // second so it can override the spinner.
                if (model.isDisplay) {
                    messageHolder.progressBar.setVisibility(View.GONE);
                } else {
                    messageHolder.progressBar.setVisibility(View.VISIBLE);
                }
                if (!model.isSubmitSuccess) {
                    messageHolder.actionButton.setVisibility(View.VISIBLE);
                    messageHolder.progressBar.setVisibility(View.GONE);
                } else {
                    messageHolder.actionButton.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind, so it always holds this row's current
                // model, position and holder and never those of the row the view was recycled
                // from.
                messageHolder.actionButton.setOnClickListener(new TextResendClickListener(this, model, position, messageHolder));
            }
        } else if (itemViewType == 10) {
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            messageHolder.timeText.setText(time);
            String chatContent = model.chatContent;
            ChatTransferModel chatTransferModel = null;
            // chatContent is JSON for a ChatTransferModel. An IOException is only printed and
            // leaves the model null, and the else branch then shows alt text with both options
            // hidden.
            try {
                chatTransferModel = GsonUtils.fromJson(ChatTransferModel.class, chatContent);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != chatTransferModel) {
                String description = chatTransferModel.description;
                String phoneService = chatTransferModel.phoneService;
                String toServiceType = chatTransferModel.toServiceType;

                // 描述
                if (!TextUtils.isEmpty(description)) {
                    messageHolder.messageText.setText(description);
                } else { //取国际化里的文案
                    int toTransfer = activity.getResources().getIdentifier("taldazo_chat_transfer_tip", "string",
                            TaldaZo.getAppName());
                    String toTransferString = activity.getResources().getString(toTransfer);
                    messageHolder.messageText.setText(toTransferString);
                }

                // 顶部内容
                if ("1".equals(toServiceType)) {
                    int toTransferRobot = activity.getResources().getIdentifier("taldazo_chat_transfer_to_robot",
                            "string", TaldaZo.getAppName());
                    String toTransferRobotString = activity.getResources().getString(toTransferRobot);
                    messageHolder.statusText.setText(toTransferRobotString);
                } else if ("2".equals(toServiceType)) {
                    int toTransferService = activity.getResources().getIdentifier(
                            "taldazo_chat_transfer_to_service", "string", TaldaZo.getAppName());
                    String toTransferServiceString = activity.getResources().getString(toTransferService);
                    messageHolder.statusText.setText(toTransferServiceString);
                }
                // 底部可点击内容
                messageHolder.contentLayout.setVisibility(View.VISIBLE);
                // The phone option appears only when phoneService has text. The click listener
                // below still gets the value, which may be empty.
                if (!TextUtils.isEmpty(phoneService)) {
                    messageHolder.bottomLayout.setVisibility(View.VISIBLE);
                    int getTransferPhone = activity.getResources().getIdentifier("taldazo_chat_transfer_to_phone",
                            "string", TaldaZo.getAppName());
                    String getTransferPhoneString = activity.getResources().getString(getTransferPhone);
                    messageHolder.detailText.setText(getTransferPhoneString);
                } else {
                    messageHolder.bottomLayout.setVisibility(View.GONE);
                }

                ChatMessageViewHolder holder = messageHolder;
                // new Handler() binds to the looper of the calling thread. getView runs on the UI
                // thread, so the runnable handed to the click listener runs there too. A new
                // Handler and runnable are made on each bind.
                Handler handler = new Handler();
                EnableButtonRunnable enableRunnable = new EnableButtonRunnable(this, holder);
                messageHolder.contentLayout.setOnClickListener(new SendOnceClickListener(this, holder, handler, enableRunnable, toServiceType, model, position));
                messageHolder.bottomLayout.setOnClickListener(new CallDialogClickListener(this, phoneService));
            } else {
                messageHolder.messageText.setText(model.alt);
                messageHolder.contentLayout.setVisibility(View.GONE);
                messageHolder.bottomLayout.setVisibility(View.GONE);
            }

        } else if (itemViewType == 11) {
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            messageHolder.timeText.setText(time);
            String chatContent = model.chatContent;
            ChatAutoFAQModel chatAutoFAQModel = null;
            try {
                chatAutoFAQModel = GsonUtils.fromJson(ChatAutoFAQModel.class, chatContent);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // recommendedFAQ and similarFAQList must both be present once the JSON parses. The
            // answer falls back to the robot tip string when it is empty.
            if (null != chatAutoFAQModel) {
                FAQModel bestFaq = chatAutoFAQModel.recommendedFAQ;
                List<FAQModel> faqList = chatAutoFAQModel.similarFAQList;
                if (TextUtils.isEmpty(bestFaq.answer)) {
                    int robotTip = activity.getResources().getIdentifier("taldazo_chat_robot_tip", "string",
                            TaldaZo.getAppName());
                    String robotTipString = activity.getResources().getString(robotTip);
                    messageHolder.messageText.setText(robotTipString);
                } else {
                    messageHolder.messageText.setText(bestFaq.answer);
                }
                // The FAQ adapter is used only to build child views. The container is cleared
                // first so that rebinding the same row does not add the entries twice, and each
                // child comes from getView(i, null, null) with no recycling.
                ChatFaqListAdapter adapter = new ChatFaqListAdapter(activity);
                adapter.setChatAdapter(ChatListAdapter.this);
                adapter.setFaqList(faqList);
                messageHolder.contentLayout.removeAllViews();
                messageHolder.contentLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < faqList.size(); i++) {
                    messageHolder.contentLayout.addView(adapter.getView(i, null, null));
                }
            } else {
                messageHolder.messageText.setText(model.alt);
                messageHolder.contentLayout.setVisibility(View.GONE);
            }
        } else if (itemViewType == 202) {
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            messageHolder.timeText.setText(time);
            // chatContent is JSON for a ChatContentModel with the picture URL and its
            // "width,height" attr.
            String chatContent = model.chatContent;
            // attr is "width,height", e.g. "400,300" gives width 400 and height 300, so ratio = 300
            // / 400 = 0.75. With attr missing both stay 1 and the ratio is 1.
            int height = 1;
            int width = 1; // 默认为1以免出现无穷大的情况
            String imageUrl = "";
            try {
                ChatContentModel chatContentModel = GsonUtils.fromJson(ChatContentModel.class, chatContent);
                if (null != chatContentModel) {
                    String widthAndHeightString = chatContentModel.attr;
                    if (null != widthAndHeightString) {
                        String[] widthAndHeight = widthAndHeightString.split(",");
                        width = Integer.parseInt(widthAndHeight[0]);
                        height = Integer.parseInt(widthAndHeight[1]);
                    }
                    imageUrl = chatContentModel.url;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The layout params and the ratio go to ImageLoadListener together with the holder;
            // this method itself does not resize a received image.
            android.view.ViewGroup.LayoutParams params = messageHolder.imageView.getLayoutParams();
            double ratio = (double) height / width;
            // 下载图片，设置宽高比
            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    // The disk cache directory comes from the external storage root path and is
                    // passed to UnlimitedDiskCache in the loader configuration.
                    File cacheDir = StorageUtils
                            .getOwnCacheDirectory(activity, Environment.getExternalStorageDirectory().getAbsolutePath());

                    ImageLoaderConfiguration
                            config = new ImageLoaderConfiguration.Builder(
                            activity)
                            .defaultDisplayImageOptions(imageOptions)
                            .diskCache(new UnlimitedDiskCache(cacheDir))
                            .memoryCache(new WeakMemoryCache()).build();
                    // ImageLoader is a process-wide singleton, and displayImage needs it
                    // initialised, so init is called before each display. Failures in this block
                    // are printed and the row keeps whatever image it had.
                    ImageLoader loader = ImageLoader
                            .getInstance();
                    loader.init(config);
                    loader.displayImage(imageUrl, messageHolder.imageView,
                            new ImageLoadListener(this, messageHolder, params, ratio));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tap and long-press handlers are attached only when a URL was found. An empty URL
                // leaves the image without a download and without new handlers.
                messageHolder.imageView.setOnClickListener(new ReceivedImagePreviewClickListener(this, imageUrl, view));
                messageHolder.imageView.setOnLongClickListener(new ReceivedImageDownloadLongClickListener(this, imageUrl));
            }
        } else if (itemViewType == 201) {
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            messageHolder.timeText.setText(time);
            ChatMessageViewHolder holder = messageHolder;
            View itemView = view;

            // A locally picked image is shown from model.bitmap without any download, so
            // model.bitmap must be set whenever isLocal is true.
            if (model.isLocal) {// 加载本地图片
                messageHolder.imageLoading.setVisibility(View.GONE);
                int height = model.bitmap.getHeight();
                int width = model.bitmap.getWidth();
                android.view.ViewGroup.LayoutParams params = messageHolder.imageView.getLayoutParams();
                double ratio = (double) height / width;
                params.width = halfScreenWidth;
                // The height follows the bitmap's aspect ratio at half the screen width. For
                // example, with halfScreenWidth 540 and an 800x600 bitmap, ratio is 0.75 and the
                // height is 405.
                params.height = (int) (halfScreenWidth * ratio);

                messageHolder.imageView.setLayoutParams(params);
                messageHolder.imageView.setImageBitmap(model.bitmap);
                messageHolder.imageView.setOnClickListener(new ImageBitmapClickListener(this, model, itemView));
            } else {// 根据图片的url地址加载

                // A sent image that is already uploaded is read from JSON just like a received
                // one, with the same "width,height" attr and the same default of 1 for both sides.
                String chatContent = model.chatContent;
                int height = 1;
                int width = 1; // 默认为1以免出现无穷大的情况
                String imageUrl = "";
                try {
                    ChatContentModel chatContentModel = GsonUtils.fromJson(ChatContentModel.class, chatContent);
                    if (null != chatContentModel) {
                        String widthAndHeightString = chatContentModel.attr;
                        if (null != widthAndHeightString) {
                            String[] widthAndHeight = widthAndHeightString.split(",");
                            width = Integer.parseInt(widthAndHeight[0]);
                            height = Integer.parseInt(widthAndHeight[1]);
                        }
                        imageUrl = chatContentModel.url;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                android.view.ViewGroup.LayoutParams params = messageHolder.imageView.getLayoutParams();
                double ratio = (double) height / width;

                // 下载图片，设置宽高比
                if (!TextUtils.isEmpty(imageUrl)) {
                    try {
                        File cacheDir = StorageUtils.getOwnCacheDirectory(
                                activity, Environment.getExternalStorageDirectory().getAbsolutePath());
                        ImageLoaderConfiguration
                                config = new ImageLoaderConfiguration.Builder(
                                activity)
                                .defaultDisplayImageOptions(imageOptions)
                                .diskCache(new UnlimitedDiskCache(cacheDir))
                                .memoryCache(new WeakMemoryCache()).build();
                        ImageLoader loader = ImageLoader
                                .getInstance();
                        loader.init(config);
                        // ImageSizeLoadListener gets the holder, the params and the ratio, while
                        // received images use ImageLoadListener.
                        loader.displayImage(imageUrl, messageHolder.imageView,
                                new ImageSizeLoadListener(this, holder, params, ratio));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // holder and messageHolder are the same object; the local copy is handed to
                    // the listeners.
                    holder.imageView.setOnClickListener(new ImageUrlClickListener(this, imageUrl, itemView));
                    holder.imageView.setOnLongClickListener(new ImageDownloadLongClickListener(this, imageUrl));
                }
            }

            // Same send-status rules as sent text, applied after the image is set up, for both
            // local and remote images.
            if (model.isDisplay) {
                messageHolder.progressBar.setVisibility(View.GONE);
            } else {
                messageHolder.progressBar.setVisibility(View.VISIBLE);
            }
            if (!model.isSubmitSuccess) {
                messageHolder.actionButton.setVisibility(View.VISIBLE);
                messageHolder.progressBar.setVisibility(View.GONE);
            } else {
                messageHolder.actionButton.setVisibility(View.GONE);
            }
            messageHolder.actionButton.setOnClickListener(new ImageResendClickListener(this, model, position, holder));
        } else if (itemViewType == 402) {
            long createTime = model.createTime; // 聊天的时间
            String time = TimeUtils.formatTime(createTime);
            messageHolder.timeText.setText(time); // 时间设置

            // The drawable named here is set as the icon background and then cast to
            // AnimationDrawable, so the resource has to be an animation list.
            int imageId = activity.getResources().getIdentifier("taldazo_chat_voice_anim_left", "drawable",
                    TaldaZo.getAppName());
            messageHolder.voiceIcon.setBackgroundResource(imageId);
            voiceAnimation = (AnimationDrawable) messageHolder.voiceIcon.getBackground();
            ChatMessageViewHolder holder = messageHolder;
            // A new stop handler is built for each bind and tied to this row's holder, so stopping
            // playback affects the icon of this row.
            LeftVoiceStopHandler stopHandler = new LeftVoiceStopHandler(this, holder);
            // 根据url播放语音

            String chatContent = model.chatContent;
            ChatContentModel chatContentModel = null;
            try {
                chatContentModel = GsonUtils.fromJson(ChatContentModel.class, chatContent);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // count is the duration in seconds taken from attr. It stays 0 when the JSON or the
            // number fails to parse, and the tip padding stays empty.
            int count = 0;
            String voiceUrl = "";
            if (null != chatContentModel) {
                String localTime = chatContentModel.attr;
                voiceUrl = chatContentModel.url;
                messageHolder.secondsText.setText(localTime + "''");
                String tips = "";
                try {
                    // The bubble is widened by two spaces for each second after the first, e.g. an
                    // attr of "5" loops 4 times and gives 8 spaces. A non-numeric attr skips the
                    // loop.
                    count = Integer.parseInt(localTime);
                    for (int i = 0; i < count - 1; i++) {
                        tips += "  ";
                    }
                } catch (Exception e) {

                }
                messageHolder.messageText.setText(tips);
            }
            // The click target is imageLayout. When parsing failed, the listener still gets count
            // 0 and an empty URL.
            messageHolder.imageLayout.setOnClickListener(new LeftVoicePlayClickListener(this, holder, stopHandler, count, voiceUrl));
        } else if (itemViewType == 401) {
            int imageId = activity.getResources().getIdentifier("taldazo_chat_voice_anim", "drawable",
                    TaldaZo.getAppName());
            messageHolder.voiceIcon.setBackgroundResource(imageId);
            voiceAnimation = (AnimationDrawable) messageHolder.voiceIcon.getBackground();
            ChatMessageViewHolder holder = messageHolder;
            VoiceStopHandler stopHandler = new VoiceStopHandler(this, holder);
            // For a voice message that has not been uploaded, chatContent holds the duration in
            // seconds as plain text, not JSON, and the listener gets the model itself.
            if (model.isLocal) {
                String chatContent = model.chatContent;
                messageHolder.secondsText.setText(model.chatContent + "''");
                String tips = "";
                int count = 0;
                try {
                    count = Integer.parseInt(chatContent); // 判断playButton的宽度
                    for (int i = 0; i < count - 1; i++) {
                        tips += "  ";
                    }
                } catch (Exception e) {
                }
                messageHolder.messageText.setText(tips);
                messageHolder.imageLayout.setOnClickListener(new VoiceFileClickListener(this, model, holder, stopHandler, count));
            } else {
                String chatContent = model.chatContent;
                ChatContentModel chatContentModel = null;
                try {
                    chatContentModel = GsonUtils.fromJson(ChatContentModel.class, chatContent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Same duration parsing and padding as the received voice row: "3" gives 2
                // iterations and 4 spaces.
                int count = 0;
                String voiceUrl = "";
                if (null != chatContentModel) {
                    String localTime = chatContentModel.attr;
                    voiceUrl = chatContentModel.url;
                    messageHolder.secondsText.setText(localTime + "''");
                    String tips = "";
                    try {
                        count = Integer.parseInt(localTime);
                        for (int i = 0; i < count - 1; i++) {
                            tips += "  ";
                        }
                    } catch (Exception e) {

                    }
                    messageHolder.messageText.setText(tips);
                }

                // A remote user voice row listens on voiceIcon, while a local one listens on
                // imageLayout.
                messageHolder.voiceIcon.setOnClickListener(new VoicePlayClickListener(this, holder, stopHandler, count, voiceUrl));
            }

            // Send status is applied to local and remote voice messages alike, after the click
            // target has been chosen.
            if (model.isDisplay) {
                messageHolder.progressBar.setVisibility(View.GONE);
            } else {
                messageHolder.progressBar.setVisibility(View.VISIBLE);
            }
            if (!model.isSubmitSuccess) {
                messageHolder.actionButton.setVisibility(View.VISIBLE);
                messageHolder.progressBar.setVisibility(View.GONE);
            } else {
                messageHolder.actionButton.setVisibility(View.GONE);
            }
            // The resubmit listener gets the holder as well as the model and position.
            messageHolder.actionButton.setOnClickListener(new VoiceSendClickListener(this, model, position, holder));
        } else if (itemViewType == 4) {
            if (model.fromUser == 1) { // 客户
                headerHolder.footerLayout.setVisibility(View.GONE);
                headerHolder.bottomLayout.setVisibility(View.VISIBLE);
                int imageId = activity.getResources().getIdentifier("taldazo_chat_voice_anim", "drawable",
                        TaldaZo.getAppName());
                headerHolder.iconView.setBackgroundResource(imageId);
                voiceAnimation = (AnimationDrawable) headerHolder.iconView.getBackground();

                HeaderViewHolder holder = headerHolder;
                ItemVoiceStopHandler stopHandler = new ItemVoiceStopHandler(this, holder);
                if (model.isLocal) {
                    String originName = model.chatContent;
                    headerHolder.titleText.setText(model.chatContent + "''");

                    String tips = "";
                    int count = 0;
                    try {
                        count = Integer.parseInt(originName); // 判断playButton的宽度
                        for (int i = 0; i < count - 1; i++) {
                            tips += "  ";
                        }
                    } catch (Exception e) {

                    }
                    headerHolder.subtitleText.setText(tips);
                    headerHolder.rowLayout.setOnClickListener(new ItemVoiceClickListener(this, model, holder, stopHandler, count));

                } else {
                    String chatContent = model.chatContent;
                    ChatContentModel chatContentModel = null;
                    try {
                        chatContentModel = GsonUtils.fromJson(ChatContentModel.class, chatContent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int length = 0;
                    String imagePath = "";
                    if (null != chatContentModel) {
                        String localTime = chatContentModel.attr;
                        imagePath = chatContentModel.url;
                        headerHolder.titleText.setText(localTime + "''");
                        String tips = "";
                        try {
                            length = Integer.parseInt(localTime); // 判断playButton的宽度
                            for (int i = 0; i < length - 1; i++) {
                                tips += "  ";
                            }
                        } catch (Exception e) {

                        }
                        headerHolder.subtitleText.setText(tips);
                    }
                    headerHolder.rowLayout.setOnClickListener(new VoiceRightClickListener(this, holder, stopHandler, length, imagePath));
                }
                if (!model.isSubmitSuccess) {
                    headerHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.arrowView.setVisibility(View.GONE);
                }
                headerHolder.arrowView.setOnClickListener(new ChatItemClickListener(this, model, position));
            } else if (model.fromUser == 2) { // 客服消息
                headerHolder.footerLayout.setVisibility(View.VISIBLE);
                headerHolder.bottomLayout.setVisibility(View.GONE);
                int imageId = activity.getResources().getIdentifier("taldazo_chat_voice_anim_left", "drawable",
                        TaldaZo.getAppName());
                headerHolder.badgeView.setBackgroundResource(imageId);
                voiceAnimation = (AnimationDrawable) headerHolder.badgeView.getBackground();
                HeaderViewHolder holder = headerHolder;
                AnimationStopHandler stopHandler = new AnimationStopHandler(this, holder);
                // 根据url播放语音

                String chatContent = model.chatContent;
                ChatContentModel chatContentModel = null;
                try {
                    chatContentModel = GsonUtils.fromJson(ChatContentModel.class, chatContent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int length = 0;
                String imagePath = "";
                if (null != chatContentModel) {
                    String localTime = chatContentModel.attr;
                    imagePath = chatContentModel.url;
                    headerHolder.timeText.setText(localTime + "''");
                    String tips = "";
                    try {
                        length = Integer.parseInt(localTime); // 判断playButton的宽度
                        for (int i = 0; i < length - 1; i++) {
                            tips += "  ";
                        }
                    } catch (Exception e) {

                    }
                    headerHolder.countText.setText(tips);
                }
                headerHolder.contentLayout.setOnClickListener(new VoiceLeftClickListener(this, holder, stopHandler, length, imagePath));
            }
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            headerHolder.hintText.setText(time);
        } else if (itemViewType == 7) {

            // chatContent is JSON for a ChatURLModel. If parsing fails, only the time is updated
            // and the card parts keep their inflated state.
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            urlHolder.timeText.setText(time);

            String chatContent = model.chatContent;
            ChatURLModel chatURLModel = null;
            try {
                chatURLModel = GsonUtils.fromJson(ChatURLModel.class, chatContent);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != chatURLModel) {
                // Each of the four card parts is optional. An empty or null value hides its view,
                // so a card with only a title shows only the title and the time.
                final String imageURL = chatURLModel.getImageURL();
                final String linkedURL = chatURLModel.getLinkedURL();
                String detailInfo = chatURLModel.getDetailInfo();
                String otherInfo = chatURLModel.getOtherInfo();

                if (!TextUtils.isEmpty(imageURL)) {
                    // 显示图片
                    urlHolder.imageView.setVisibility(View.VISIBLE);
                    // The card image goes through loadImage, which sets up its own display options
                    // instead of using imageOptions.
                    loadImage(imageURL, urlHolder.imageView);
                } else {
                    urlHolder.imageView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(detailInfo)) {
                    urlHolder.titleText.setVisibility(View.VISIBLE);
                    urlHolder.titleText.setText(detailInfo);
                } else {
                    urlHolder.titleText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(otherInfo)) {
                    urlHolder.detailText.setVisibility(View.VISIBLE);
                    urlHolder.detailText.setText(otherInfo);
                } else {
                    urlHolder.detailText.setVisibility(View.GONE);
                }
                // With a link, the whole row opens it. Without one, the address line is hidden and
                // the click handler a recycled row had is removed.
                if (!TextUtils.isEmpty(linkedURL)) { // 跳转页面的链接
                    urlHolder.linkText.setVisibility(View.VISIBLE);
                    urlHolder.linkText.setText(linkedURL);
                    view.setOnClickListener(new LinkClickListener(this, linkedURL));
                } else {
                    urlHolder.linkText.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                }
            }
        } else if (itemViewType == 9) {
            // chatContent holds the submitted score as a number, with 0 or below meaning not yet
            // rated. A score of 4 shows levelTexts.get(3), and "3.5" gives (int) 2.5 = 2, so it
            // shows the third level text. A non-numeric value throws NumberFormatException, which
            // is not caught here.
            float score = Float.parseFloat(model.chatContent);
            if (score > 0) { // 设置评论
                int gray = activity.getResources().getIdentifier("taldazo_gray", "color", TaldaZo.getAppName());
                int drawableId = activity.getResources()
                        .getIdentifier("taldazo_chat_edittext_bg", "drawable", TaldaZo.getAppName());
                // Once submitted, the stars are read-only and the button is disabled and greyed.
                // The title and button texts are literal strings, not resources.
                reasonHolder.ratingBar.setIsIndicator(true); // true 不可输入
                reasonHolder.ratingBar.setRating(score);
                reasonHolder.titleText.setText("感谢您的评价!");
                reasonHolder.subtitleText.setText(reasonHolder.levelTexts.get((int) (score - 1)));
                reasonHolder.submitButton.setEnabled(false);
                reasonHolder.submitButton.setBackgroundResource(drawableId);
                reasonHolder.submitButton.setText("已提交");
                reasonHolder.submitButton.setTextColor(activity.getResources().getColor(gray));
            } else {
                // An unrated row resets isSubmit on its model at every bind, so the
                // draft-restoring block below always runs for it.
                messages.get(position).isSubmit = false;
                // 提交按钮不可点击
                reasonHolder.submitButton.setEnabled(false);
                reasonHolder.ratingBar.setIsIndicator(false);
                reasonHolder.submitButton.setText("提交");
            }
            // Restores the draft kept on the model (tempScore, tempLevelDetail, tempReason and
            // tempEditReason) so that a redrawn row shows what the user had entered before it
            // scrolled away.
            if (!messages.get(position).isSubmit) {
                float tempScore = messages.get(position).tempScore;
                reasonHolder.ratingBar.setRating(messages.get(position).tempScore);
                reasonHolder.subtitleText.setText(messages.get(position).tempLevelDetail);
                // Submit is enabled only for a positive draft score. The reason panel opens for 1
                // or 2 stars and stays hidden for 3 or more, e.g. a draft of 2 stars shows it.
                if (tempScore > 0) { // 星数合法
                    reasonHolder.submitButton.setEnabled(true);
                    if (tempScore <= 2) {
                        reasonHolder.commentLayout.setVisibility(View.VISIBLE);
                        int tempSelected = messages.get(position).tempReason;
                        // Only a positive tempReason is restored. Per the branch below, values 1
                        // and 2 show the edit box and 3 or more hide it.
                        if (tempSelected > 0) {
                            reasonHolder.selectReason(tempSelected);
                            if (tempSelected < 3) {
                                reasonHolder.editText.setVisibility(View.VISIBLE);
                            } else {
                                reasonHolder.editText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        reasonHolder.commentLayout.setVisibility(View.GONE);
                    }
                }
            }
            // The submit listener gets the holder, position and model, so it can read the stars,
            // the reason and the text from this row.
            reasonHolder.submitButton.setOnClickListener(new SubmitClickListener(this, reasonHolder, position, model));
            // selectedReason survives rebinds and reselects the same reason entry after the row
            // is redrawn.
            if (selectedReason != -1) {
                reasonHolder.selectReason(selectedReason);
                if (selectedReason == 3) {
                    reasonHolder.editText.setVisibility(View.VISIBLE);
                    reasonHolder.editText.setFocusable(true);
                    reasonHolder.editText.setFocusableInTouchMode(true);
                    reasonHolder.editText.requestFocus(); // 获取焦点 光标出现
                    // The keyboard is toggled only while keyboardPending is set and the window
                    // started with it hidden. keyboardPending is then cleared.
                    if (keyboardPending && activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                        // 切换软键盘
                        InputMethodManager imm = (InputMethodManager) reasonHolder.editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's current state instead of forcing it
                        // open. With the flag cleared right after, this happens only once per
                        // adapter.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        keyboardPending = false;
                    }
                }
            }
            // An empty draft leaves the edit box text as it is.
            if (!TextUtils.isEmpty(messages.get(position).tempEditReason)) {
                reasonHolder.editText.setText(messages.get(position).tempEditReason);
            }

            ReasonHolder holder = reasonHolder;
            reasonHolder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, model, holder, position));
            // One listener per reason entry carries its list index i, from 0 to 3, together with
            // the row position and holder.
            for (int i = 0; i < reasonHolder.reasonLayouts.size(); i++) {
                reasonHolder.reasonLayouts.get(i)
                        .setOnClickListener(new ReasonClickListener(this, i, position, holder));
            }
            // A watcher is added on each bind of the row, and it receives the holder and position.
            reasonHolder.editText.addTextChangedListener(new EditReasonWatcher(this, reasonHolder, position));
        } else {
            // The generic row shows one of three areas according to fromUser: 2 uses the left
            // titleText, 1 uses the right contentText with its resubmit button, and 3 uses only
            // the nameText line. Any other sender value leaves the areas as inflated.
            if (model.fromUser == 2) { // 客服消息
                sendHolder.nameText.setVisibility(View.GONE);
                sendHolder.timeText.setVisibility(View.VISIBLE);
                sendHolder.titleText.setVisibility(View.VISIBLE);
                sendHolder.layout.setVisibility(View.GONE);
                // A null alt shows as an empty string rather than the text "null".
                if (null == model.alt) {
                    sendHolder.titleText.setText("");
                } else {
                    sendHolder.titleText.setText(model.alt);
                }
            } else if (model.fromUser == 1) {
                // 客户消息
                sendHolder.nameText.setVisibility(View.GONE);
                sendHolder.timeText.setVisibility(View.VISIBLE);
                sendHolder.titleText.setVisibility(View.GONE);
                sendHolder.layout.setVisibility(View.VISIBLE);
                sendHolder.contentText.setVisibility(View.VISIBLE);
                if (null == model.alt) {
                    sendHolder.contentText.setText("");
                } else {
                    sendHolder.contentText.setText(model.alt);
                }
                // 失败处理
                if (!model.isSubmitSuccess) {
                    sendHolder.actionButton.setVisibility(View.VISIBLE);
                } else {
                    sendHolder.actionButton.setVisibility(View.GONE);
                }
                // The resubmit listener is attached whether or not the button is visible.
                sendHolder.actionButton.setOnClickListener(new ResendClickListener(this, model, position));
            } else if (model.fromUser == 3) {
                sendHolder.nameText.setVisibility(View.VISIBLE);
                sendHolder.timeText.setVisibility(View.GONE);
                sendHolder.contentText.setVisibility(View.GONE);
                sendHolder.titleText.setVisibility(View.GONE);
                // TextUtils.isEmpty covers both null and "".
                if (TextUtils.isEmpty(model.alt)) {
                    sendHolder.nameText.setText("");
                } else {
                    sendHolder.nameText.setText(model.alt);
                }
                sendHolder.actionButton.setVisibility(View.GONE);
            }

            // The time is set for every generic row, even for sender 3, where timeText is hidden.
            long createTime = model.createTime;
            String time = TimeUtils.formatTime(createTime);
            sendHolder.timeText.setText(time);
            // The texts are read after binding, so each long-press copies what its side currently
            // shows, which is empty for the hidden side.
            final String left = sendHolder.titleText.getText().toString();
            final String right = sendHolder.contentText.getText().toString();
            sendHolder.titleText.setOnLongClickListener(new CopyTextLongClickListener(this, left));
            sendHolder.contentText.setOnLongClickListener(new CopyMessageLongClickListener(this, right));
        }
        return view;
    }

    /**
     * 加载图片
     */
    private void loadImage(String imageURL, ImageView imageView) {
        // Unlike imageOptions, these options cache only in memory, scale the image to exactly the
        // view's size, and have no fade. Any exception while building the configuration or
        // starting the load is printed, and the image view is left unchanged; load failures go to
        // ImageLoadFailListener with the target view.
        try {
            File cacheDir = StorageUtils.getOwnCacheDirectory(this.activity,
                    Environment.getExternalStorageDirectory().getAbsolutePath());

            DisplayImageOptions
                    options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoaderConfiguration
                    config = new ImageLoaderConfiguration.Builder(
                    activity)
                    .defaultDisplayImageOptions(options)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .memoryCache(new WeakMemoryCache()).build();
            ImageLoader loader = ImageLoader
                    .getInstance();
            loader.init(config);
            loader.displayImage(imageURL, imageView, new ImageLoadFailListener(this, imageView));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
