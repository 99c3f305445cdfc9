/*
 * Shows a contact screen with up to three action buttons and five contact sections, in the order
 * weibo, weixin, QQ, email, phone. The buttons come from the serialized "links" intent extra. The
 * sections are drawn first from JSON cached in ChannelInfoManager, then redrawn each time a
 * ContactInfoEvent arrives. onCreate finds every view and sets up parallel lists, binds the
 * buttons, draws the cached data and registers with EventBus. onPostCreate asks for fresh contact
 * info, and onStart refreshes the unread count and the channel list. The event handlers redraw the
 * sections, rebind the buttons and keep the first phone channel URL.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.adapter.ContactAdapter;
import cn.taldazo.cssdk.api.info.ContactInfoResponse;
import cn.taldazo.cssdk.api.info.PhoneInfoResponse;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.customer.TaldaZoPage;
import cn.taldazo.cssdk.customer.attachment.UrlCardAttachment;
import cn.taldazo.cssdk.event.info.ContactInfoEvent;
import cn.taldazo.cssdk.event.info.PhoneInfoEvent;
import de.greenrobot.event.EventBus;
import cn.taldazo.cssdk.manager.ChannelInfoManager;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatURLModel;
import cn.taldazo.cssdk.model.ContactInfoData;
import cn.taldazo.cssdk.utils.GsonUtils;
import cn.taldazo.cssdk.utils.TitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 联系我们按钮页面
 */
public class TaldaZoContactUsActivity extends TaldaZoBaseActivity implements View.OnClickListener {

    /**
     * Holds null when the intent carries no "links" extra. bindLinks reads at most its first three
     * entries.
     */
    private ArrayList<TaldaZoLink> links;

    private LinearLayout layoutBtnOne;
    private LinearLayout layoutBtnTwo;
    private FrameLayout frameBtn1;
    private FrameLayout frameBtn2;
    private FrameLayout frameBtn3;
    /**
     * Index i in frameBtns, labelBtns, iconBtns and redCnts is the button for links.get(i) in the
     * two- or three-button row. The single-button row uses the fields ending in One, which are
     * kept out of these lists.
     */
    private List<FrameLayout> frameBtns = new ArrayList<FrameLayout>();
    private TextView labelBtnOne;
    private TextView labelBtn1;
    private TextView labelBtn2;
    private TextView labelBtn3;
    private List<TextView> labelBtns = new ArrayList<TextView>();
    private TextView redCntOne;
    private TextView redCnt1;
    private TextView redCnt2;
    private TextView redCnt3;
    private List<TextView> redCnts = new ArrayList<TextView>();
    private ImageView iconBtnOne;
    private ImageView iconBtn1;
    private ImageView iconBtn2;
    private ImageView iconBtn3;
    private List<ImageView> iconBtns = new ArrayList<ImageView>();
    /**
     * setButtonIcon sets this to a chat button's count view. It stays null until a link of type
     * CHAT has been bound.
     */
    private TextView chatRedCount;
    /**
     * Takes the URL of the first telephone entry from a successful PhoneInfoEvent. It keeps its
     * earlier value when the event fails or lists no phone.
     */
    String channelUrl;

    private LinearLayout layoutWeibo;
    private LinearLayout layoutWeiboContent;
    private LinearLayout layoutWeixin;
    private LinearLayout layoutWeixinContent;
    private LinearLayout layoutQq;
    private LinearLayout layoutQqContent;
    private LinearLayout layoutEmail;
    private LinearLayout layoutEmailContent;
    private LinearLayout layoutPhone;
    private LinearLayout layoutPhoneContent;

    /**
     * The five section lists below share one order with the data list built in loadContactInfo and
     * the ContactInfoEvent handler. showContactInfo indexes all of them with the same i. Adding a
     * channel therefore needs an entry at the same position in every list and in both data lists.
     */
    private List<LinearLayout> sectionLayouts = new ArrayList<LinearLayout>();
    private List<LinearLayout> sectionContentLayouts = new ArrayList<LinearLayout>();

    private ImageView moreWeibo;
    private ImageView moreWeixin;
    private ImageView moreQq;
    private ImageView moreEmail;
    private ImageView morePhone;
    private List<ImageView> moreIcons = new ArrayList<ImageView>();

    private TextView labelWeibo;
    private TextView labelWeixin;
    private TextView labelQq;
    private TextView labelEmail;
    private TextView labelPhone;
    private List<TextView> sectionLabels = new ArrayList<TextView>();
    private LinearLayout moreWeiboContent;
    private LinearLayout moreWeixinContent;
    private LinearLayout moreQqContent;
    private LinearLayout moreEmailContent;
    private LinearLayout morePhoneContent;
    /**
     * Each entry is the container that receives the extra adapter rows for one section.
     * clearContactViews empties all five and hides them.
     */
    List<LinearLayout> moreContents = new ArrayList<LinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 for a name it cannot find. So this lookup, and every lookup
        // below, needs a resource of that name under the package that TaldaZo.getAppName()
        // returns.
        setContentView(getResources().getIdentifier("taldazo_activity_contact_us", "layout", TaldaZo.getAppName()));
        // getSerializableExtra returns null when the extra is absent. links then stays null, and
        // no button is bound here or after a ContactInfoEvent.
        links = (ArrayList<TaldaZoLink>) getIntent().getSerializableExtra("links");
        initViews();
        // Both onEventMainThread handlers use the views and lists that initViews has just filled.
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this, this);
        int contactUsStrId = getResources().getIdentifier("taldazo_title_contact_us", "string", TaldaZo.getAppName());
        // Resources.getString throws Resources.NotFoundException for id 0, so the screen cannot
        // start without this string resource.
        titleBar.setTitle(getResources().getString(contactUsStrId));

        // Each section is made of an outer layout, the content row inside it, a label, a "more"
        // icon and a container for extra rows. showContactInfo reaches all five parts by section
        // index.
        layoutWeibo = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_weibo", "id", TaldaZo.getAppName()));
        layoutWeiboContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_weibo_content", "id", TaldaZo.getAppName()));
        labelWeibo = (TextView) findViewById(getResources().getIdentifier("taldazo_textview_contact_us_weibo_label", "id", TaldaZo.getAppName()));
        moreWeibo = (ImageView) findViewById(getResources().getIdentifier("taldazo_imageview_contact_us_weibo_more", "id", TaldaZo.getAppName()));
        moreWeiboContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_weibo_content_more", "id", TaldaZo.getAppName()));
        layoutWeixin = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_weixin", "id", TaldaZo.getAppName()));
        layoutWeixinContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_weixin_content", "id", TaldaZo.getAppName()));
        labelWeixin = (TextView) findViewById(getResources().getIdentifier("taldazo_textview_contact_us_weixin_label", "id", TaldaZo.getAppName()));
        moreWeixin = (ImageView) findViewById(getResources().getIdentifier("taldazo_imageview_contact_us_weixin_more", "id", TaldaZo.getAppName()));
        moreWeixinContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_weixin_content_more", "id", TaldaZo.getAppName()));
        layoutQq = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_qq", "id", TaldaZo.getAppName()));
        layoutQqContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_qq_content", "id", TaldaZo.getAppName()));
        labelQq = (TextView) findViewById(getResources().getIdentifier("taldazo_textview_contact_us_qq_label", "id", TaldaZo.getAppName()));
        moreQq = (ImageView) findViewById(getResources().getIdentifier("taldazo_imageview_contact_us_qq_more", "id", TaldaZo.getAppName()));
        moreQqContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_qq_content_more", "id", TaldaZo.getAppName()));
        layoutEmail = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_email", "id", TaldaZo.getAppName()));
        layoutEmailContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_email_content", "id", TaldaZo.getAppName()));
        labelEmail = (TextView) findViewById(getResources().getIdentifier("taldazo_textview_contact_us_email_label", "id", TaldaZo.getAppName()));
        moreEmail = (ImageView) findViewById(getResources().getIdentifier("taldazo_imageview_contact_us_email_more", "id", TaldaZo.getAppName()));
        moreEmailContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_email_content_more", "id", TaldaZo.getAppName()));
        layoutPhone = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_phone", "id", TaldaZo.getAppName()));
        layoutPhoneContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_phone_content", "id", TaldaZo.getAppName()));
        labelPhone = (TextView) findViewById(getResources().getIdentifier("taldazo_textview_contact_us_phone_label", "id", TaldaZo.getAppName()));
        morePhone = (ImageView) findViewById(getResources().getIdentifier("taldazo_imageview_contact_us_phone_more", "id", TaldaZo.getAppName()));
        morePhoneContent = (LinearLayout) findViewById(getResources().getIdentifier("taldazo_linearlayout_contact_phone_content_more", "id", TaldaZo.getAppName()));
        // 按顺序，微博，微信，QQ，邮件，电话
        sectionLayouts.add(layoutWeibo);
        sectionLayouts.add(layoutWeixin);
        sectionLayouts.add(layoutQq);
        sectionLayouts.add(layoutEmail);
        sectionLayouts.add(layoutPhone);
        sectionContentLayouts.add(layoutWeiboContent);
        sectionContentLayouts.add(layoutWeixinContent);
        sectionContentLayouts.add(layoutQqContent);
        sectionContentLayouts.add(layoutEmailContent);
        sectionContentLayouts.add(layoutPhoneContent);
        moreContents.add(moreWeiboContent);
        moreContents.add(moreWeixinContent);
        moreContents.add(moreQqContent);
        moreContents.add(moreEmailContent);
        moreContents.add(morePhoneContent);

        moreIcons.add(moreWeibo);
        moreIcons.add(moreWeixin);
        moreIcons.add(moreQq);
        moreIcons.add(moreEmail);
        moreIcons.add(morePhone);

        sectionLabels.add(labelWeibo);
        sectionLabels.add(labelWeixin);
        sectionLabels.add(labelQq);
        sectionLabels.add(labelEmail);
        sectionLabels.add(labelPhone);
        // The back button gets its own listener, separate from this activity's empty onClick.
        titleBar.backButton.setOnClickListener(new ContactUsFinishClickListener(this));
        int layoutOneId = getResources().getIdentifier("taldazo_linearlayout_contact_btn_one", "id", TaldaZo.getAppName());
        int layoutTwoId = getResources().getIdentifier("taldazo_linearlayout_contact_btn_two", "id", TaldaZo.getAppName());
        int btn1Id = getResources().getIdentifier("taldazo_linearlayout_contact_btn1", "id", TaldaZo.getAppName());
        int btn2Id = getResources().getIdentifier("taldazo_linearlayout_contact_btn2", "id", TaldaZo.getAppName());
        int btn3Id = getResources().getIdentifier("taldazo_linearlayout_contact_btn3", "id", TaldaZo.getAppName());

        layoutBtnOne = (LinearLayout) findViewById(layoutOneId);
        layoutBtnTwo = (LinearLayout) findViewById(layoutTwoId);
        frameBtn1 = (FrameLayout) findViewById(btn1Id);
        frameBtn2 = (FrameLayout) findViewById(btn2Id);
        frameBtn3 = (FrameLayout) findViewById(btn3Id);
        // Adding the frames in the order 1, 2, 3 makes frameBtns.get(i) the button for
        // links.get(i) in bindLinks.
        frameBtns.add(frameBtn1);
        frameBtns.add(frameBtn2);
        frameBtns.add(frameBtn3);

        int iconOneId = getResources().getIdentifier("taldazo_imageview_contact_btn_one", "id", TaldaZo.getAppName());
        int icon1Id = getResources().getIdentifier("taldazo_imageview_contact_btn1", "id", TaldaZo.getAppName());
        int icon2Id = getResources().getIdentifier("taldazo_imageview_contact_btn2", "id", TaldaZo.getAppName());
        int icon3Id = getResources().getIdentifier("taldazo_imageview_contact_btn3", "id", TaldaZo.getAppName());

        iconBtnOne = (ImageView) findViewById(iconOneId);
        iconBtn1 = (ImageView) findViewById(icon1Id);
        iconBtn2 = (ImageView) findViewById(icon2Id);
        iconBtn3 = (ImageView) findViewById(icon3Id);
        // iconBtnOne is left out of iconBtns because bindLinks passes it to setButtonIcon directly
        // in the one-link case.
        iconBtns.add(iconBtn1);
        iconBtns.add(iconBtn2);
        iconBtns.add(iconBtn3);

        int labelOneId = getResources().getIdentifier("taldazo_textview_contact_btn_one", "id", TaldaZo.getAppName());
        int label1Id = getResources().getIdentifier("taldazo_textview_contact_btn1", "id", TaldaZo.getAppName());
        int label2Id = getResources().getIdentifier("taldazo_textview_contact_btn2", "id", TaldaZo.getAppName());
        int label3Id = getResources().getIdentifier("taldazo_textview_contact_btn3", "id", TaldaZo.getAppName());

        labelBtnOne = (TextView) findViewById(labelOneId);
        labelBtn1 = (TextView) findViewById(label1Id);
        labelBtn2 = (TextView) findViewById(label2Id);
        labelBtn3 = (TextView) findViewById(label3Id);
        labelBtns.add(labelBtn1);
        labelBtns.add(labelBtn2);
        labelBtns.add(labelBtn3);

        int redOneId = getResources().getIdentifier("taldazo_textview_contact_one_red_cnt", "id", TaldaZo.getAppName());
        int red1Id = getResources().getIdentifier("taldazo_textview_contact1_red_cnt", "id", TaldaZo.getAppName());
        int red2Id = getResources().getIdentifier("taldazo_textview_contact2_red_cnt", "id", TaldaZo.getAppName());
        int red3Id = getResources().getIdentifier("taldazo_textview_contact3_red_cnt", "id", TaldaZo.getAppName());

        redCntOne = (TextView) findViewById(redOneId);
        redCnt1 = (TextView) findViewById(red1Id);
        redCnt2 = (TextView) findViewById(red2Id);
        redCnt3 = (TextView) findViewById(red3Id);
        // redCntOne is likewise kept out, so redCnts.get(i) always matches iconBtns.get(i) when
        // both are handed to setButtonIcon.
        redCnts.add(redCnt1);
        redCnts.add(redCnt2);
        redCnts.add(redCnt3);

        // With an empty or absent links list, neither button row is touched and both keep the
        // visibility the layout gives them.
        if (null != links && links.size() > 0) {
            bindLinks();
        }
        // Drawing from the cache here shows sections before any network reply. A later
        // ContactInfoEvent clears and redraws the same views.
        loadContactInfo();
    }

    private void loadContactInfo() {
        // With no cached string nothing is drawn, and the sections keep the layout's default
        // visibility until a ContactInfoEvent arrives.
        String contactInfoStr = ChannelInfoManager.getInstance().getCachedContactInfo();
        if (null != contactInfoStr) {
            try {
                // GsonUtils.fromJson declares IOException. Only that exception is caught here, and
                // on that path the sections are left as they were.
                ContactInfoResponse contactInfoResponse = GsonUtils.fromJson(ContactInfoResponse.class, contactInfoStr);
                List<ContactInfoData> weibo = contactInfoResponse.weibo;
                List<ContactInfoData> weixin = contactInfoResponse.weixin;
                List<ContactInfoData> qq = contactInfoResponse.qq;
                List<ContactInfoData> email = contactInfoResponse.email;
                List<ContactInfoData> telephone = contactInfoResponse.telephone;
                // This order must match sectionLayouts, because showContactInfo treats data.get(i)
                // as the entries for section i.
                List<List<ContactInfoData>> data = new ArrayList<List<ContactInfoData>>();
                data.add(weibo);
                data.add(weixin);
                data.add(qq);
                data.add(email);
                data.add(telephone);
                showContactInfo(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定文案，点击事件
     */
    private void bindLinks() {
        // The count picks the layout. One link uses the wide single-button row. Two or more use
        // the framed row, and anything past the third link is ignored. Example: with five links,
        // buttons 1 to 3 show links 0 to 2.
        if (links.size() == 1) {
            layoutBtnOne.setVisibility(View.VISIBLE);
            layoutBtnTwo.setVisibility(View.GONE);
            TaldaZoLink link = links.get(0);
            String btnLabel = link.getBtnLabel();
            if (!TextUtils.isEmpty(btnLabel)) {
                labelBtnOne.setText(btnLabel);
            } else {
                // An empty or null label hides the text view instead of showing blank text. Only
                // the icon is left visible.
                labelBtnOne.setVisibility(View.GONE);
            }
            TaldaZoPage btnPage = link.getBtnPage();
            PageType pageType = btnPage.getPageType();
            setButtonIcon(iconBtnOne, redCntOne, pageType);
            // 绑定点击事件
            UrlCardAttachment attachment = (UrlCardAttachment) btnPage.getTaldaZoAttachment();
            ChatURLModel chatURLModel = null;
            if (null != attachment) {
                chatURLModel = attachment.getChatURLModel();
            }
            bindLayoutClick(layoutBtnOne, btnPage, chatURLModel);
        } else if (links.size() == 2) {
            layoutBtnOne.setVisibility(View.GONE);
            layoutBtnTwo.setVisibility(View.VISIBLE);
            // i runs only over 0 and 1 here, so only the first two entries of each button list are
            // bound.
            for (int i = 0; i < links.size(); i++) {
                TaldaZoLink link = links.get(i);
                if (!TextUtils.isEmpty(link.getBtnLabel())) {
                    labelBtns.get(i).setText(link.getBtnLabel());
                } else {
                    labelBtns.get(i).setVisibility(View.GONE);
                }
                TaldaZoPage btnPage = link.getBtnPage();
                PageType pageType = btnPage.getPageType();
                setButtonIcon(iconBtns.get(i), redCnts.get(i), pageType);
                // 绑定点击事件
                UrlCardAttachment attachment = (UrlCardAttachment) btnPage.getTaldaZoAttachment();
                ChatURLModel chatURLModel = null;
                if (null != attachment) {
                    chatURLModel = attachment.getChatURLModel();
                }
                bindFrameClick(frameBtns.get(i), btnPage, chatURLModel);
            }
        } else if (links.size() >= 3) {
            layoutBtnOne.setVisibility(View.GONE);
            layoutBtnTwo.setVisibility(View.VISIBLE);
            // The third frame is made visible only on this branch.
            frameBtn3.setVisibility(View.VISIBLE);
            // The loop bound is fixed at 3, not links.size(), which drops any link past the third.
            for (int i = 0; i < 3; i++) {
                TaldaZoLink link = links.get(i);
                if (!TextUtils.isEmpty(link.getBtnLabel())) {
                    labelBtns.get(i).setText(link.getBtnLabel());
                } else {
                    labelBtns.get(i).setVisibility(View.GONE);
                }
                TaldaZoPage btnPage = link.getBtnPage();
                PageType pageType = btnPage.getPageType();
                setButtonIcon(iconBtns.get(i), redCnts.get(i), pageType);
                // 绑定点击事件
                UrlCardAttachment attachment = (UrlCardAttachment) btnPage.getTaldaZoAttachment();
                ChatURLModel chatURLModel = null;
                if (null != attachment) {
                    chatURLModel = attachment.getChatURLModel();
                }
                bindFrameClick(frameBtns.get(i), btnPage, chatURLModel);
            }
        }
    }

    /**
     * 设置按钮图标，聊天按钮记下其红点计数视图
     *
     * @param iconView  按钮图标
     * @param redCountView 红点计数视图
     * @param pageType  按钮类型
     */
    public void setButtonIcon(ImageView iconView, TextView redCountView, PageType pageType) {
        // Each branch looks up a drawable by name, so a missing drawable gives id 0 in
        // setImageResource.
        if (pageType == PageType.CONTACT) {
            int icon = getResources().getIdentifier("taldazo_icon_contact_us", "drawable", TaldaZo.getAppName());
            iconView.setImageResource(icon);
        } else if (pageType == PageType.CALL) {
            int icon = getResources().getIdentifier("taldazo_icon_call", "drawable", TaldaZo.getAppName());
            iconView.setImageResource(icon);
        } else if (pageType == PageType.CHAT) {
            int icon = getResources().getIdentifier("taldazo_icon_chat", "drawable", TaldaZo.getAppName());
            iconView.setImageResource(icon);
            // Only a chat button records its red count view. With several chat links, chatRedCount
            // ends up on the last one bound. Contact and call buttons leave it unchanged, and any
            // other page type also leaves the icon as the layout declares it.
            chatRedCount = redCountView;
        }
    }


    /**
     * 绑定点击事件
     *
     * @param frameLayout      按钮布局
     * @param taldaZoPage 按钮对应的页面
     * @param chatURLModel     聊天链接，可为空
     */
    private void bindFrameClick(FrameLayout frameLayout, TaldaZoPage taldaZoPage, ChatURLModel chatURLModel) {
        // The type picks the listener. Each of the three known types replaces the frame's click
        // listener. The default case sets none, so a listener from an earlier bind stays on the
        // frame.
        PageType pageType = taldaZoPage.getPageType();
        taldaZoPage.getTaldaZoLinks();
        // A fresh empty Intent is created for each bind and handed to the contact and chat
        // listeners. The call listener takes only the activity.
        Intent intent = new Intent();
        switch (pageType) {
            case CONTACT:
                frameLayout.setOnClickListener(new ContactUsRelaunchClickListener(this, intent));
                break;
            case CALL:
                frameLayout.setOnClickListener(new ContactPhoneClickListener(this));
                break;
            case CHAT:
                frameLayout.setOnClickListener(new ContactOpenChatClickListener(this, chatURLModel, intent));
                break;
            default:
                break;
        }
    }

    /**
     * Does the same dispatch as bindFrameClick for the single-button row, with a separate listener
     * class for each page type.
     */
    private void bindLayoutClick(LinearLayout linearLayout, TaldaZoPage taldaZoPage, ChatURLModel chatURLModel) {
        PageType pageType = taldaZoPage.getPageType();
        taldaZoPage.getTaldaZoLinks();
        Intent intent = new Intent();
        switch (pageType) {
            case CONTACT:
                // bindLinks runs again on every ContactInfoEvent, so this listener is replaced on
                // each redraw.
                linearLayout.setOnClickListener(new ContactUsRestartClickListener(this, intent));
                break;
            case CALL:
                linearLayout.setOnClickListener(new ContactDialClickListener(this));
                break;
            case CHAT:
                linearLayout.setOnClickListener(new ContactChatLinkClickListener(this, chatURLModel, intent));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once per creation, after onCreate has drawn the cached data. Any ContactInfoEvent
        // posted afterwards reaches the handler below and redraws the sections.
        ChannelInfoManager.getInstance().requestContactInfo();
    }


    /**
     * Required by View.OnClickListener and does nothing. Every button and row gets its own
     * listener class instead.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so both requests repeat when
        // the user comes back to it.
        ChatManager.getInstance().fetchUnreadCount();
        ChannelInfoManager.getInstance().fetchServiceChannelList(1);
    }


    /**
     * EventBus calls this on the main thread for each posted PhoneInfoEvent. Only code 0 is
     * handled, and any other code leaves channelUrl as it was.
     */
    public void onEventMainThread(PhoneInfoEvent phoneInfoEvent) {
        if (phoneInfoEvent.code == 0) {
            PhoneInfoResponse phoneInfoResponse = phoneInfoEvent.phoneInfoResponse;
            if (phoneInfoResponse.telephone.size() > 0) {
                // Only the first telephone entry is used. Example: with two phone entries,
                // channelUrl takes the first one's URL.
                channelUrl = phoneInfoResponse.telephone.get(0).channelUrl;
            }
        }
    }

    /**
     * Called on the main thread for each ContactInfoEvent. On code 0 the sections are rebuilt from
     * the response, in the same order as loadContactInfo.
     */
    public void onEventMainThread(ContactInfoEvent contactInfoEvent) {
        if (contactInfoEvent.code == 0) {
            ContactInfoResponse contactInfoResponse = contactInfoEvent.contactInfoResponse;
            List<ContactInfoData> weibo = contactInfoResponse.weibo;
            List<ContactInfoData> weixin = contactInfoResponse.weixin;
            List<ContactInfoData> qq = contactInfoResponse.qq;
            List<ContactInfoData> email = contactInfoResponse.email;
            List<ContactInfoData> telephone = contactInfoResponse.telephone;
            List<List<ContactInfoData>> data = new ArrayList<List<ContactInfoData>>();
            data.add(weibo);
            data.add(weixin);
            data.add(qq);
            data.add(email);
            data.add(telephone);
            showContactInfo(data);
        }
        // The buttons are rebound whether or not the event succeeded, so their listeners are
        // replaced on every event.
        if (null != links && links.size() > 0) {
            bindLinks();
        }
    }

    /**
     * 加载联系方式
     *
     * @param data 数据
     */
    private void showContactInfo(List<List<ContactInfoData>> data) {
        // Clearing first keeps repeated calls (once from the cache, then once per event) from
        // adding the same extra rows twice.
        clearContactViews();
        ContactAdapter adapter;
        List<ContactInfoData> dataList;
        for (int i = 0; i < data.size(); i++) {
            // The copy lets the first entry be removed below without changing the list held by the
            // response.
            dataList = new ArrayList<ContactInfoData>(data.get(i));
            if (dataList.size() > 0) {
                // A section is shown only when it has at least one entry. Its label, long-click
                // and click all come from that first entry.
                sectionLayouts.get(i).setVisibility(View.VISIBLE);
                ContactInfoData firstData = data.get(i).get(0);
                sectionLabels.get(i).setText(data.get(i).get(0).channelLabel);
                // The long-click and the click listeners on the main row both take the first
                // entry, so each acts on the channel shown in that row.
                sectionContentLayouts.get(i).setOnLongClickListener(new ContactLongClickCopyListener(this, firstData));
                sectionContentLayouts.get(i).setOnClickListener(new ContactChannelClickListener(this, firstData));
                if (dataList.size() > 1) {
                    // The more icon is shown only when a second entry exists. clearContactViews
                    // hid it before this loop, so a section that drops to one entry loses its
                    // icon.
                    moreIcons.get(i).setVisibility(View.VISIBLE);
                    // This removes the first entry from a copy, so the response's own list keeps
                    // it for every other screen sent the same event. The first entry is already
                    // bound to the main row, and only the rest go to the adapter. Example: three
                    // QQ entries put one in the main row and add two rows to the more area.
                    dataList.remove(0);
                    adapter = new ContactAdapter(this);
                    adapter.setContacts(dataList);
                    for (int j = 0; j < dataList.size(); j++) {
                        // Each row is built by calling adapter.getView directly, with no recycled
                        // view and no parent, and then added by hand. The container gets one row
                        // per remaining entry.
                        View more = adapter.getView(j, null, null);
                        moreContents.get(i).addView(more);
                    }
                    // The index i passed to the toggle listener must be this section's position in
                    // moreContents and moreIcons.
                    moreIcons.get(i).setOnClickListener(new ToggleContactItemClickListener(this, i));
                }
            } else {
                // An empty list hides the whole section, including any label or listener it got in
                // an earlier call.
                sectionLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 清空联系方式列表
     */
    private void clearContactViews() {
        // Removing every extra row, hiding the more icons and hiding the more containers makes
        // each redraw start with every section collapsed. Visibility and labels of the sections
        // themselves are set again by the loop in showContactInfo.
        moreEmailContent.removeAllViews();
        morePhoneContent.removeAllViews();
        moreQqContent.removeAllViews();
        moreWeiboContent.removeAllViews();
        moreWeixinContent.removeAllViews();
        // Both loops rely on moreIcons and moreContents holding all five sections, as initViews
        // builds them.
        for (int i = 0; i < moreIcons.size(); i++) {
            moreIcons.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < moreContents.size(); i++) {
            moreContents.get(i).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this activity and from
        // delivering events to a destroyed screen. It pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
