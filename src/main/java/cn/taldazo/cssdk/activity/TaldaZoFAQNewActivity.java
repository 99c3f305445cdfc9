/*
 * Shows the customer's FAQ lists as tabbed pages, one FaqFragment per sort, plus up to three
 * contact buttons built from the TaldaZoLink list in the launching intent. onCreate inflates views
 * by resource name, binds the buttons, shows the progress view, and registers with EventBus and
 * for connectivity broadcasts; onDestroy releases both. onPostCreate either asks FaqManager to
 * fetch the list or posts FAQNewLoader for the cached one. A FAQEvent on the main thread rebuilds
 * fragments, tab titles and the pager, then reveals the content. The sort popup and "more" row sit
 * in static fields so dismissMorePopup needs no instance.
 */
package cn.taldazo.cssdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taldazo.cssdk.adapter.SortAdapter;
import cn.taldazo.cssdk.adapter.TabPagerAdapter;
import cn.taldazo.cssdk.api.faq.FAQResponse;
import cn.taldazo.cssdk.api.info.PhoneInfoResponse;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.customer.TaldaZoPage;
import cn.taldazo.cssdk.customer.attachment.UrlCardAttachment;
import cn.taldazo.cssdk.event.account.AccessTokenEvent;
import cn.taldazo.cssdk.event.faq.FAQEvent;
import cn.taldazo.cssdk.event.info.PhoneInfoEvent;
import cn.taldazo.cssdk.fragment.BaseFragment;
import cn.taldazo.cssdk.fragment.FaqFragment;
import de.greenrobot.event.EventBus;
import cn.taldazo.cssdk.manager.ChannelInfoManager;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.manager.FaqManager;
import cn.taldazo.cssdk.model.ChatURLModel;
import cn.taldazo.cssdk.model.FAQSortModel;
import cn.taldazo.cssdk.utils.CustomToast;
import cn.taldazo.cssdk.utils.GsonUtils;
import cn.taldazo.cssdk.utils.TitleBar;
import cn.taldazo.cssdk.view.tab.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaldaZoFAQNewActivity extends TaldaZoBaseActivity implements View.OnClickListener {

    /**
     * One FaqFragment per FAQ sort, in the same order as sortTypeNames;
     * onEventMainThread(FAQEvent) clears and refills this list on each successful load, while
     * setupFaqs only appends to it.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    TabPagerAdapter fragmentAdapter;
    /**
     * Tab titles, one per sort, assigned only when two or more sorts load; showMorePopup hands
     * them to SortAdapter, so they stay null until such a load.
     */
    private String[] sortTypeNames;
    TabPageIndicator tabIndicator;
    ViewPager viewPager;
    /**
     * moreLayout and sortPopupWindow are static, so every instance shares them and they hold
     * whatever the latest initViews or showMorePopup call assigned; dismissMorePopup relies on
     * this to work without an instance.
     */
    private static LinearLayout moreLayout;
    private static PopupWindow sortPopupWindow;
    ImageView moreImage;
    /**
     * Static flags: popupShowing is set by showMorePopup and cleared by dismissMorePopup;
     * loadFailed becomes true on an error FAQEvent and false only after a successful load with two
     * or more sorts.
     */
    static boolean popupShowing = false;
    static boolean loadFailed = false;
    private ArrayList<TaldaZoLink> links;
    private FrameLayout contactFrameOne;
    private FrameLayout contactFrameTwo;
    private FrameLayout contactFrameThree;
    private LinearLayout contactLayoutOne;
    private LinearLayout contactLayoutTwo;
    LinearLayout progressLayout;
    LinearLayout contentLayout;
    private ImageView contactIconOne;
    private ImageView contactIconTwo;
    private ImageView contactIconThree;
    private ImageView contactIconFour;
    private TextView contactTextOne;
    private TextView contactTextTwo;
    private TextView contactTextThree;
    private TextView contactTextFour;
    private TextView contactRedCountOne;
    private TextView contactRedCountTwo;
    private TextView contactRedCountThree;
    private TextView contactRedCountFour;
    /**
     * Parallel lists indexed by link position 0 to 2, each index holding the frame, text,
     * red-count view and icon of one button in the multi-button row; the "one" views outside these
     * lists serve only the single-link layout.
     */
    private List<FrameLayout> frameLayouts = new ArrayList<FrameLayout>();
    private List<TextView> contactTexts = new ArrayList<TextView>();
    private List<TextView> redCountViews = new ArrayList<TextView>();
    private List<ImageView> contactIcons = new ArrayList<ImageView>();
    /**
     * Channel URL of the first telephone entry from the latest successful PhoneInfoEvent; null
     * until one arrives with a non-empty list.
     */
    String channelUrl;
    /**
     * Red-count view of the last CHAT button bound through setPageIcon; null when no bound link
     * has a CHAT page.
     */
    private TextView chatRedCount;
    /**
     * Snapshot of FaqManager's list taken in onCreate; onPostCreate queries FaqManager again
     * rather than reading this field.
     */
    String cachedFaqList;
    private ConnectivityReceiver networkReceiver;
    /**
     * Built around this activity; onPostCreate posts FAQNewLoader through it to show a cached
     * list.
     */
    Handler handler = new FAQNewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast expects the "links" extra to be an ArrayList of TaldaZoLink; without the extra,
        // links is null and initViews skips bindLinks.
        links = (ArrayList<TaldaZoLink>) getIntent().getSerializableExtra("links");

        // Resources are looked up by name in the package from TaldaZo.getAppName().
        // getIdentifier returns 0 when a name is missing there.
        setContentView(getResources().getIdentifier("taldazo_activity_faq_new", "layout", TaldaZo.getAppName()));
        // Must follow setContentView, since every findViewById in initViews needs the inflated
        // layout.
        initViews();

        // Both registrations here are released in onDestroy; the onEventMainThread handlers below
        // receive AccessTokenEvent, PhoneInfoEvent and FAQEvent only while registered.
        EventBus.getDefault().register(this);
        networkReceiver = new ConnectivityReceiver(this);
        cachedFaqList = FaqManager.getInstance().getFaqList();

        IntentFilter filter = new IntentFilter();
        // Subscribes the receiver to the connectivity change broadcast action; its reaction is
        // defined in ConnectivityReceiver.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this, this);
        int faqTitle = getResources().getIdentifier("taldazo_title_faq", "string", TaldaZo.getAppName());
        // getString throws Resources.NotFoundException if faqTitle came back as 0.
        titleBar.setTitle(getResources().getString(faqTitle));
        titleBar.setRightIcon(getResources().getIdentifier("taldazo_icon_title_right_search", "drawable", TaldaZo.getAppName()));

        // The back and search views get dedicated listeners here, which is why onClick of this
        // class has nothing to handle.
        titleBar.backView.setOnClickListener(new FAQNewFinishClickListener(this));
        titleBar.rightView.setOnClickListener(new FAQNewSearchClickListener(this));

        int indicatorViewId = getResources().getIdentifier("taldazo_faq_indicator", "id", TaldaZo.getAppName());
        int viewPagerId = getResources().getIdentifier("taldazo_faq_viewpager", "id", TaldaZo.getAppName());
        int moreLayoutId = getResources().getIdentifier("taldazo_linearlayout_faq_more", "id", TaldaZo.getAppName());
        int imageMoreId = getResources().getIdentifier("taldazo_imageview_faq_more", "id", TaldaZo.getAppName());
        int progress = getResources().getIdentifier("taldazo_progressbar_chat_display", "id", TaldaZo.getAppName());
        int contentLayoutId = getResources().getIdentifier("taldazo_linearlayout_faq_header", "id", TaldaZo.getAppName());

        tabIndicator = (TabPageIndicator) findViewById(indicatorViewId);
        viewPager = (ViewPager) findViewById(viewPagerId);
        moreLayout = (LinearLayout) findViewById(moreLayoutId);
        moreImage = (ImageView) findViewById(imageMoreId);

        progressLayout = (LinearLayout) findViewById(progress);
        fragmentAdapter = new TabPagerAdapter(getSupportFragmentManager());
        contentLayout = (LinearLayout) findViewById(contentLayoutId);

        // The "more" row opens the sort popup; it is made visible only when more than four sorts
        // load.
        moreLayout.setOnClickListener(new FAQNewToggleClickListener(this));

        int contactLayoutOneId = getResources().getIdentifier("taldazo_linearlayout_contact_btn_one", "id", TaldaZo.getAppName());
        int contactLayoutTwoId = getResources().getIdentifier("taldazo_linearlayout_contact_btn_two", "id", TaldaZo.getAppName());

        // FrameLayout init
        int contactFrameOneId = getResources().getIdentifier("taldazo_linearlayout_contact_btn1", "id", TaldaZo.getAppName());
        int contactFrameTwoId = getResources().getIdentifier("taldazo_linearlayout_contact_btn2", "id", TaldaZo.getAppName());
        int contactFrameThreeId = getResources().getIdentifier("taldazo_linearlayout_contact_btn3", "id", TaldaZo.getAppName());

        // contactLayoutOne is the single-button layout and contactLayoutTwo the row of up to three
        // frames; bindLinks shows one and hides the other.
        contactLayoutOne = (LinearLayout) findViewById(contactLayoutOneId);
        contactLayoutTwo = (LinearLayout) findViewById(contactLayoutTwoId);
        contactFrameOne = (FrameLayout) findViewById(contactFrameOneId);
        contactFrameTwo = (FrameLayout) findViewById(contactFrameTwoId);
        contactFrameThree = (FrameLayout) findViewById(contactFrameThreeId);
        frameLayouts.add(contactFrameOne);
        frameLayouts.add(contactFrameTwo);
        frameLayouts.add(contactFrameThree);


        // ImageView init
        int contactIconOneId = getResources().getIdentifier("taldazo_imageview_contact_btn_one", "id", TaldaZo.getAppName());
        int contactIconTwoId = getResources().getIdentifier("taldazo_imageview_contact_btn1", "id", TaldaZo.getAppName());
        int contactIconThreeId = getResources().getIdentifier("taldazo_imageview_contact_btn2", "id", TaldaZo.getAppName());
        int contactIconFourId = getResources().getIdentifier("taldazo_imageview_contact_btn3", "id", TaldaZo.getAppName());

        contactIconOne = (ImageView) findViewById(contactIconOneId);
        contactIconTwo = (ImageView) findViewById(contactIconTwoId);
        contactIconThree = (ImageView) findViewById(contactIconThreeId);
        contactIconFour = (ImageView) findViewById(contactIconFourId);
        // The first icon is left out: it belongs to the single-button layout, so list index 0 maps
        // to the btn1 view. Texts and red counts follow the same pattern.
        contactIcons.add(contactIconTwo);
        contactIcons.add(contactIconThree);
        contactIcons.add(contactIconFour);

        // TextView init
        int contactTextOneId = getResources().getIdentifier("taldazo_textview_contact_btn_one", "id", TaldaZo.getAppName());
        int contactTextTwoId = getResources().getIdentifier("taldazo_textview_contact_btn1", "id", TaldaZo.getAppName());
        int contactTextThreeId = getResources().getIdentifier("taldazo_textview_contact_btn2", "id", TaldaZo.getAppName());
        int contactTextFourId = getResources().getIdentifier("taldazo_textview_contact_btn3", "id", TaldaZo.getAppName());

        contactTextOne = (TextView) findViewById(contactTextOneId);
        contactTextTwo = (TextView) findViewById(contactTextTwoId);
        contactTextThree = (TextView) findViewById(contactTextThreeId);
        contactTextFour = (TextView) findViewById(contactTextFourId);
        contactTexts.add(contactTextTwo);
        contactTexts.add(contactTextThree);
        contactTexts.add(contactTextFour);

        //RedCount
        int contactOneRedCnt = getResources().getIdentifier("taldazo_textview_contact_one_red_cnt", "id", TaldaZo.getAppName());
        int contactTwoRedCnt = getResources().getIdentifier("taldazo_textview_contact1_red_cnt", "id", TaldaZo.getAppName());
        int contactThreeRedCnt = getResources().getIdentifier("taldazo_textview_contact2_red_cnt", "id", TaldaZo.getAppName());
        int contactFourRedCnt = getResources().getIdentifier("taldazo_textview_contact3_red_cnt", "id", TaldaZo.getAppName());

        contactRedCountOne = (TextView) findViewById(contactOneRedCnt);
        contactRedCountTwo = (TextView) findViewById(contactTwoRedCnt);
        contactRedCountThree = (TextView) findViewById(contactThreeRedCnt);
        contactRedCountFour = (TextView) findViewById(contactFourRedCnt);

        redCountViews.add(contactRedCountTwo);
        redCountViews.add(contactRedCountThree);
        redCountViews.add(contactRedCountFour);

        // Buttons are bound only when at least one link came with the intent; otherwise both
        // contact layouts keep their layout-file visibility.
        if (null != links && links.size() > 0) {
            bindLinks();
        }

        // Start in the loading state: content and pager hidden, progress shown until an event
        // handler below reverses it.
        contentLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parses faqList as FAQResponse JSON and fills fragments and the adapter the way
     * onEventMainThread(FAQEvent) does, but neither clears fragments nor attaches the adapter to
     * viewPager. Returns the sort count, or 0 when faqList is null or parsing throws IOException.
     * Example: five sorts give five fragments, five tab titles and a visible "more" row, since 5 >
     * 4.
     */
    int setupFaqs(String faqList) {
        int tabCount = 0;
        if (null != faqList) {
            try {
                FAQResponse faqResponse = GsonUtils.fromJson(FAQResponse.class, faqList);
                List<FAQSortModel> faqs = faqResponse.faq;
                if (faqs.size() > 0) { //若该客户没有FAQ直接不显示
                    // With a single sort no titles are set and the tab indicator stays hidden, so
                    // the one list shows without tabs.
                    if (faqs.size() == 1) {
                        //若该客户仅有一个FAQ列表项，直接显示
                        FaqFragment faqFragment = new FaqFragment();
                        faqFragment.setFaqs(faqs.get(0).faqList);
                        faqFragment.setLinks(links);
                        fragments.add(faqFragment);
                        fragmentAdapter.setFragments(fragments);
                    } else if (faqs.size() > 1) {

                        sortTypeNames = new String[faqs.size()];
                        for (int i = 0; i < faqs.size(); i++) {
                            sortTypeNames[i] = faqs.get(i).typeName;
                            FaqFragment faqFragment = new FaqFragment();
                            faqFragment.setFaqs(faqs.get(i).faqList);
                            fragments.add(faqFragment);
                            faqFragment.setLinks(links);
                        }
                        if (faqs.size() > 4) {
                            moreLayout.setVisibility(View.VISIBLE);
                        }
                        fragmentAdapter.setTitles(sortTypeNames);
                        tabIndicator.setVisibility(View.VISIBLE);
                        fragmentAdapter.setFragments(fragments);
                    }
                }
                // Assigned after the branches, so a parse failure keeps 0; an empty sort list also
                // returns 0 and adds no fragment.
                tabCount = faqs.size();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tabCount;
    }




    /**
     * Picks a layout by link count: one link uses the single-button layout, two fill the first two
     * frames, and three or more fill all three frames while links after index 2 are ignored. Each
     * button gets its label, or hides its text when the label is empty, plus an icon and click
     * listener chosen by page type. Example: four links bind links 0 to 2 to frames 0 to 2, and
     * link 3 is not shown.
     */
    private void bindLinks() {
        if (links.size() == 1) {
            contactLayoutOne.setVisibility(View.VISIBLE);
            contactLayoutTwo.setVisibility(View.GONE);

            TaldaZoLink taldaZoLink = links.get(0);

            String btnLabel = taldaZoLink.getBtnLabel();
            if (!TextUtils.isEmpty(btnLabel)) {
                contactTextOne.setText(btnLabel);
            } else {
                contactTextOne.setVisibility(View.GONE);
            }
            TaldaZoPage btnPage = taldaZoLink.getBtnPage();
            PageType pageType = btnPage.getPageType();
            setPageIcon(contactIconOne, contactRedCountOne, pageType);
            // The attachment is cast to UrlCardAttachment; a null attachment leaves chatURLModel
            // null, and that null is what a CHAT listener receives.
            UrlCardAttachment taldaZoAttachment = (UrlCardAttachment) btnPage.getTaldaZoAttachment();
            ChatURLModel chatURLModel = null;
            if (null != taldaZoAttachment) {
                chatURLModel = taldaZoAttachment.getChatURLModel();
            }
            bindLayoutClick(contactLayoutOne, btnPage, chatURLModel);
        } else if (links.size() == 2) {
            // With two links the third frame keeps its layout-file visibility; only the branch for
            // three or more makes it visible.
            contactLayoutOne.setVisibility(View.GONE);
            contactLayoutTwo.setVisibility(View.VISIBLE);

            for (int i = 0; i < links.size(); i++) {
                TaldaZoLink taldaZoLink = links.get(i);

                if (!TextUtils.isEmpty(taldaZoLink.getBtnLabel())) {
                    contactTexts.get(i).setText(taldaZoLink.getBtnLabel());
                } else {
                    contactTexts.get(i).setVisibility(View.GONE);
                }
                TaldaZoPage btnPage = taldaZoLink.getBtnPage();
                PageType pageType = btnPage.getPageType();
                setPageIcon(contactIcons.get(i), redCountViews.get(i), pageType);
                UrlCardAttachment taldaZoAttachment = (UrlCardAttachment) btnPage.getTaldaZoAttachment();
                ChatURLModel chatURLModel = null;
                if (null != taldaZoAttachment) {
                    chatURLModel = taldaZoAttachment.getChatURLModel();
                }
                bindFrameClick(frameLayouts.get(i), btnPage, chatURLModel);
            }
        } else if (links.size() >= 3) {
            contactLayoutOne.setVisibility(View.GONE);
            contactLayoutTwo.setVisibility(View.VISIBLE);
            contactFrameThree.setVisibility(View.VISIBLE);
            for (int j = 0; j < 3; j++) {
                TaldaZoLink taldaZoLink = links.get(j);

                if (!TextUtils.isEmpty(taldaZoLink.getBtnLabel())) {
                    contactTexts.get(j).setText(taldaZoLink.getBtnLabel());
                } else {
                    contactTexts.get(j).setVisibility(View.GONE);
                }
                TaldaZoPage btnPage = taldaZoLink.getBtnPage();
                PageType pageType = btnPage.getPageType();

                UrlCardAttachment taldaZoAttachment = (UrlCardAttachment) btnPage.getTaldaZoAttachment();
                ChatURLModel chatURLModel = null;
                if (null != taldaZoAttachment) {
                    chatURLModel = taldaZoAttachment.getChatURLModel();
                }
                bindFrameClick(frameLayouts.get(j), btnPage, chatURLModel);
                setPageIcon(contactIcons.get(j), redCountViews.get(j), pageType);
                bindFrameClick(frameLayouts.get(j), btnPage, chatURLModel);
            }
        }
    }

    /**
     * Chooses the drawable by page type. For CHAT it also stores the given red-count view in
     * chatRedCount, so when several links are CHAT the last one bound wins. Other types leave
     * chatRedCount unchanged, and unlisted types leave the icon as it was.
     */
    public void setPageIcon(ImageView imageView, TextView redCountView, PageType pageType) {
        if (pageType == PageType.CONTACT) {
            imageView.setImageResource(getResources().getIdentifier("taldazo_icon_contact_us", "drawable", TaldaZo.getAppName()));
        } else if (pageType == PageType.FAQ) {
            imageView.setImageResource(getResources().getIdentifier("taldazo_icon_faq", "drawable", TaldaZo.getAppName()));
        } else if (pageType == PageType.CALL) {
            imageView.setImageResource(getResources().getIdentifier("taldazo_icon_call", "drawable", TaldaZo.getAppName()));
        } else if (pageType == PageType.CHAT) {
            imageView.setImageResource(getResources().getIdentifier("taldazo_icon_chat", "drawable", TaldaZo.getAppName()));
            chatRedCount = redCountView;
        }
    }

    /**
     * Chooses the frame's listener by page type: FAQ, CONTACT and CHAT listeners get a fresh empty
     * Intent, CALL gets none, and chatURLModel reaches only the CHAT listener. A page type outside
     * these four cases sets no listener, and a null page type throws NullPointerException at the
     * switch.
     */
    private void bindFrameClick(FrameLayout frameLayout, TaldaZoPage btnPage, ChatURLModel chatURLModel) {
        PageType pageType = btnPage.getPageType();
        btnPage.getTaldaZoLinks();
        Intent intent = new Intent();
        switch (pageType) {
            case FAQ:
                frameLayout.setOnClickListener(new FAQNewSelfClickListener(this, intent));
                break;
            case CONTACT:
                frameLayout.setOnClickListener(new FAQNewContactListener(this, intent));
                break;
            case CALL:
                frameLayout.setOnClickListener(new FAQNewCallListener(this));
                break;
            case CHAT:
                frameLayout.setOnClickListener(new FAQNewChatListener(this, chatURLModel, intent));
                break;
        }
    }

    /**
     * Same selection as bindFrameClick but for the single-button layout, with its own listener
     * classes, such as FAQNewReloadListener for FAQ pages where frames use
     * FAQNewSelfClickListener.
     */
    private void bindLayoutClick(LinearLayout linearLayout, TaldaZoPage btnPage, ChatURLModel chatURLModel) {
        PageType pageType = btnPage.getPageType();
        btnPage.getTaldaZoLinks();
        Intent intent = new Intent();
        switch (pageType) {
            case FAQ:
                linearLayout.setOnClickListener(new FAQNewReloadListener(this, intent));
                break;
            case CONTACT:
                linearLayout.setOnClickListener(new FAQNewContactClickListener(this, intent));
                break;
            case CALL:
                linearLayout.setOnClickListener(new FAQNewCallClickListener(this));
                break;
            case CHAT:
                linearLayout.setOnClickListener(new FAQNewChatClickListener(this, chatURLModel, intent));
                break;
        }
    }

    /**
     * Builds a new popup on each call: inflates the sort layout, fills its grid with sortTypeNames
     * through SortAdapter, makes the outer layout dismiss on click, then shows the window below
     * tabIndicator. sortTypeNames is set only by loads with two or more sorts.
     */
    final void showMorePopup() {
        int popLayout = getResources().getIdentifier("taldazo_popwindow_faq_more_sort", "layout", TaldaZo.getAppName());
        int gridViewId = getResources().getIdentifier("taldazo_gridview_faq_more_sort", "id", TaldaZo.getAppName());
        int layoutId = getResources().getIdentifier("taldazo_linearlayout_popwindow_faq_more", "id", TaldaZo.getAppName());

        View popupWindowView = View.inflate(this, popLayout, null);
        GridView popupWindowGridView = (GridView) popupWindowView.findViewById(gridViewId);

        SortAdapter sortAdapter = new SortAdapter(this, tabIndicator, sortPopupWindow);
        sortAdapter.setSortNames(sortTypeNames);
        popupWindowGridView.setAdapter(sortAdapter);

        LinearLayout popLayoutView = (LinearLayout) popupWindowView.findViewById(layoutId);
        popLayoutView.setOnClickListener(new FAQNewDismissPopupClickListener(this));

        // MATCH_PARENT in both directions sizes the popup to fill the space it can take, and the
        // final false creates it non-focusable; storing it in the static field lets
        // dismissMorePopup close it.
        sortPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        sortPopupWindow.showAsDropDown(tabIndicator);
        popupShowing = true;
    }

    /**
     * Static so callers without the activity can close the popup; it clears popupShowing even when
     * no popup was ever created.
     */
    public static void dismissMorePopup() {
        if (sortPopupWindow != null) {
            sortPopupWindow.dismiss();
        }
        popupShowing = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Online, the list is always fetched. Offline with no cached list, it is fetched anyway.
        // FAQNewLoader is posted to the main thread, because setupFaqs touches views.
        super.onPostCreate(savedInstanceState);
        // Offline with a cached FAQ list: show the cached list; otherwise fetch it
        if (!isNetworkConnected(this)) {
            if (null == FaqManager.getInstance().getFaqList()) {
                FaqManager.getInstance().fetchFaqList();
            } else {
                handler.post(new FAQNewLoader(this));
            }
        } else {
            FaqManager.getInstance().fetchFaqList();
        }
    }

    /**
     * Acts only on a non-zero code: it shows a toast asking the user to log in again after
     * connecting to the network and leaves the loading state so the progress view does not stay
     * up. Code 0 changes nothing here.
     */
    public void onEventMainThread(AccessTokenEvent accessTokenEvent) {
        if (accessTokenEvent.code != 0) {
            CustomToast.makeText(this, "请在连接网络后重新登录", 1500).show();
            contentLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the activity becomes visible, so the unread count and channel list are
     * requested again after returning from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ChatManager.getInstance().fetchUnreadCount();
        ChannelInfoManager.getInstance().fetchServiceChannelList(1);
    }

    /**
     * Keeps the channel URL of the first telephone entry; a failed event or an empty telephone
     * list leaves channelUrl as it was.
     */
    public void onEventMainThread(PhoneInfoEvent phoneInfoEvent) {
        if (phoneInfoEvent.code == 0) {
            PhoneInfoResponse phoneInfoResponse = phoneInfoEvent.phoneInfoResponse;
            if (phoneInfoResponse.telephone.size() > 0) {
                channelUrl = phoneInfoResponse.telephone.get(0).channelUrl;
            }
        }
    }

    /**
     * Rebuilds the tabs from the loaded sorts, clearing fragments first so a repeated event
     * replaces rather than appends. Example: three sorts give three fragments, a three-title
     * array, the indicator bound to viewPager, and no "more" row, since 3 is not above 4. Zero
     * sorts empty fragments without touching the adapter or pager. On success or failure the last
     * three lines leave the loading state.
     */
    public void onEventMainThread(FAQEvent faqEvent) {
        if (faqEvent.code == 0) {
            List<FAQSortModel> faqSorts = faqEvent.faqResponse.faq;
            fragments.clear();
            if (faqSorts.size() == 1) {
                FaqFragment faqFragment = new FaqFragment();
                faqFragment.setFaqs(faqSorts.get(0).faqList);
                faqFragment.setLinks(links);
                fragments.add(faqFragment);

                fragmentAdapter.setFragments(fragments);
                // The adapter is attached to viewPager here, so the pager shows fragments only
                // once this event arrives.
                viewPager.setAdapter(fragmentAdapter);
            } else if (faqSorts.size() > 1) {
                sortTypeNames = new String[faqSorts.size()];

                for (int i = 0; i < faqSorts.size(); i++) {
                    sortTypeNames[i] = faqSorts.get(i).typeName;
                    FaqFragment faqFragment = new FaqFragment();
                    faqFragment.setFaqs(faqSorts.get(i).faqList);
                    fragments.add(faqFragment);
                    faqFragment.setLinks(links);
                }
                if (faqSorts.size() > 4) {
                    moreLayout.setVisibility(View.VISIBLE);
                }

                fragmentAdapter.setTitles(sortTypeNames);
                tabIndicator.setVisibility(View.VISIBLE);
                fragmentAdapter.setFragments(fragments);
                viewPager.setAdapter(fragmentAdapter);
                // The indicator is bound only after viewPager has its adapter.
                tabIndicator.setViewPager(viewPager);
                // Reset only in this branch; a single-sort success leaves loadFailed unchanged.
                loadFailed = false;
            }
        } else {
            // An error code shows the event's own message and marks the load as failed.
            CustomToast.makeText(this, faqEvent.message, 1500).show();
            loadFailed = true;
        }
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registrations in onCreate; unregisterReceiver throws
        // IllegalArgumentException if the receiver is not registered.
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing: the title bar's back and search views have their own listeners set in
     * initViews.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Static lookup of the tab style attribute by name through TaldaZo's context, usable before
     * any instance exists; returns 0 when the attribute is not found in that package.
     */
    public static int getTabIndicatorStyleId() {
        return TaldaZo.getContext().getResources().getIdentifier("vpiTabPageIndicatorStyle", "attr", TaldaZo.getAppName());
    }

    /**
     * Returns true if any network from getAllNetworkInfo is CONNECTED, and false when the service
     * is unavailable or no network is listed. Example: Wi-Fi disconnected and mobile connected
     * returns true, since the whole list is checked.
     */
    public boolean isNetworkConnected(Activity act) {
        ConnectivityManager connMgr = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
        if (networkInfo != null && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
