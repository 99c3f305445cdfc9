package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.api.faq.FAQDetailResponse;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.manager.FaqManager;
import cn.taldazo.cssdk.customer.PageType;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.customer.TaldaZoPage;
import cn.taldazo.cssdk.event.chat.ChatUnreadCntEvent;
import cn.taldazo.cssdk.event.faq.FAQDetailEvent;
import de.greenrobot.event.EventBus;
import cn.taldazo.cssdk.utils.CallDialogUtils;
import cn.taldazo.cssdk.utils.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one FAQ entry, loaded by faqId, above a bottom bar of contact buttons built from the
 * "links" extra. The question, answer and unread badge are filled in later by EventBus events, not
 * in onCreate.
 */
public class TaldaZoFAQDetailActivity extends TaldaZoBaseActivity implements
		View.OnClickListener {

	private TextView questionView;
	private TextView answerView;
	private long faqId;
	private LinearLayout contactBarOne;
	private ImageView contactIconOne;
	private TextView contactLabelOne;
	private TextView unreadCountOne;
	private FrameLayout contactLayoutOne;
	private ArrayList<TaldaZoLink> links;
	// 底部
	/**
	 * 存放2个或3个 contactLayout
	 */
	private List<FrameLayout> contactLayouts = new ArrayList<>();
	/**
	 * 存放2个或3个 contactLabel
	 */
	private List<TextView> contactLabels = new ArrayList<>();
	/**
	 * 存放2个或3个 unreadCount
	 */
	private List<TextView> unreadCounts = new ArrayList<>();
	/**
	 * The unread badges of the chat buttons, the only ones a count shows
	 */
	private List<TextView> chatUnreadCounts = new ArrayList<>();

	/**
	 * 存放2个或3个 contactIcon
	 */
	private List<ImageView> contactIcons = new ArrayList<>();
	private LinearLayout contactBarTwo;
	private FrameLayout contactLayoutTwo, contactLayoutThree;
	private ImageView contactIconTwo, contactIconThree, contactIconFour;

	private TextView contactLabelTwo, contactLabelThree, contactLabelFour;
	private TextView unreadCountTwo;
	private TextView unreadCountThree;
	private TextView unreadCountFour;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null. initViews then skips bindLinks, so both contact bars keep
		// the visibility set in the layout.
		links = (ArrayList<TaldaZoLink>) this.getIntent().getSerializableExtra("links");
		// Layouts, ids, strings and drawables are looked up by name in the
		// TaldaZo.getAppName() package. getIdentifier returns 0 when a name is not found
		// there.
		int id = getResources().getIdentifier("taldazo_activity_faq_detail", "layout", TaldaZo.getAppName());
		// This defaults to 0 when the extra is missing, and that 0 is still passed to loadDetail
		// in onPostCreate.
		faqId = this.getIntent().getLongExtra("id", 0);
		setContentView(id);
		initViews();
		// Registration comes after initViews because both event handlers write to views found
		// there. It is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initViews() {

		// titlbar
		TitleBar titleBar = new TitleBar(this, this);
		String titleStr = getResources().getString(getResources().getIdentifier("taldazo_title_faq", "string", TaldaZo.getAppName()));
		titleBar.setTitle(titleStr);
		titleBar.backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaldaZoFAQDetailActivity.this.finish();
			}
		});

		// 常用问题
		int questionId = getResources().getIdentifier("taldazo_textview_faq_question", "id", TaldaZo.getAppName());
		int answerId = getResources().getIdentifier("taldazo_textview_faq_answer", "id", TaldaZo.getAppName());
		answerView = (TextView) findViewById(answerId);
		questionView = (TextView) findViewById(questionId);

		// 联系我们
		/**
		 * 第一层 banner
		 */
		int contactBarOneId = getResources().getIdentifier("taldazo_linearlayout_contact_btn_one", "id", TaldaZo.getAppName());
		/**
		 * 第二层banner
		 */
		int contactBarTwoId = getResources().getIdentifier("taldazo_linearlayout_contact_btn_two", "id", TaldaZo.getAppName());

		int layout1 = getResources().getIdentifier("taldazo_linearlayout_contact_btn1", "id", TaldaZo.getAppName());
		int layout2 = getResources().getIdentifier("taldazo_linearlayout_contact_btn2", "id", TaldaZo.getAppName());
		int layout3 = getResources().getIdentifier("taldazo_linearlayout_contact_btn3", "id", TaldaZo.getAppName());

		contactBarOne = (LinearLayout) findViewById(contactBarOneId);
		contactBarTwo = (LinearLayout) findViewById(contactBarTwoId);

		contactLayoutOne = (FrameLayout) findViewById(layout1);
		contactLayoutTwo = (FrameLayout) findViewById(layout2);
		contactLayoutThree = (FrameLayout) findViewById(layout3);

		// These four lists must stay in the same order. Index i in each one is the layout, icon,
		// label and badge of the same slot in the second bar. Each list holds exactly three
		// entries.
		contactLayouts.add(contactLayoutOne);
		contactLayouts.add(contactLayoutTwo);
		contactLayouts.add(contactLayoutThree);
		// ImageView

		int contactIconOneId = getResources().getIdentifier("taldazo_imageview_contact_btn_one", "id", TaldaZo.getAppName());
		int contactIconTwoId = getResources().getIdentifier("taldazo_imageview_contact_btn1", "id", TaldaZo.getAppName());
		int contactIconThreeId = getResources().getIdentifier("taldazo_imageview_contact_btn2", "id", TaldaZo.getAppName());
		int contactIconFourId = getResources().getIdentifier("taldazo_imageview_contact_btn3", "id", TaldaZo.getAppName());

		contactIconOne = (ImageView) findViewById(contactIconOneId);
		contactIconTwo = (ImageView) findViewById(contactIconTwoId);
		contactIconThree = (ImageView) findViewById(contactIconThreeId);
		contactIconFour = (ImageView) findViewById(contactIconFourId);

		// contactIconOne belongs to the single-button bar, so it is kept out of the list. The same
		// applies to contactLabelOne and unreadCountOne below.
		contactIcons.add(contactIconTwo);
		contactIcons.add(contactIconThree);
		contactIcons.add(contactIconFour);

		// TextView
		int contactLabelOneId = getResources().getIdentifier("taldazo_textview_contact_btn_one", "id", TaldaZo.getAppName());

		int contactLabelTwoId = getResources().getIdentifier("taldazo_textview_contact_btn1", "id", TaldaZo.getAppName());
		int contactLabelThreeId = getResources().getIdentifier("taldazo_textview_contact_btn2", "id", TaldaZo.getAppName());
		int contactLabelFourId = getResources().getIdentifier("taldazo_textview_contact_btn3", "id", TaldaZo.getAppName());

		contactLabelOne = (TextView) findViewById(contactLabelOneId);
		contactLabelTwo = (TextView) findViewById(contactLabelTwoId);
		contactLabelThree = (TextView) findViewById(contactLabelThreeId);
		contactLabelFour = (TextView) findViewById(contactLabelFourId);

		contactLabels.add(contactLabelTwo);
		contactLabels.add(contactLabelThree);
		contactLabels.add(contactLabelFour);
		// unreadCount
		int unreadCountOneId = getResources().getIdentifier("taldazo_textview_contact_one_red_cnt", "id", TaldaZo.getAppName());

		int unreadCountTwoId = getResources().getIdentifier("taldazo_textview_contact1_red_cnt", "id", TaldaZo.getAppName());
		int unreadCountThreeId = getResources().getIdentifier("taldazo_textview_contact2_red_cnt", "id", TaldaZo.getAppName());
		int unreadCountFourId = getResources().getIdentifier("taldazo_textview_contact3_red_cnt", "id", TaldaZo.getAppName());
		unreadCountOne = (TextView) findViewById(unreadCountOneId);
		unreadCountTwo = (TextView) findViewById(unreadCountTwoId);
		unreadCountThree = (TextView) findViewById(unreadCountThreeId);
		unreadCountFour = (TextView) findViewById(unreadCountFourId);

		unreadCounts.add(unreadCountTwo);
		unreadCounts.add(unreadCountThree);
		unreadCounts.add(unreadCountFour);

		if (null != links && links.size() > 0) {
			bindLinks();
		}
	}

	/**
	 * 将 links 中的btnLabel 和 btnPage 放入到 显示区域
	 */
	private void bindLinks() {
		// One link fills the single-button bar. Two or three links fill the three-slot bar from
		// slot 0. Four or more show only the first three.
		if (links.size() == 1) {// linearlayout
			contactBarOne.setVisibility(View.VISIBLE);
			contactBarTwo.setVisibility(View.GONE);

			TaldaZoLink link = links.get(0);
			String btnLabel = link.getBtnLabel();
			if (!TextUtils.isEmpty(btnLabel)) {
				contactLabelOne.setText(btnLabel);
			} else {
				// An empty label hides only the text. The icon and the click action are still set.
				contactLabelOne.setVisibility(View.GONE);
			}
			TaldaZoPage btnPage = link.getBtnPage();
			// btnPage is used without a null check, so every link must carry a page.
			PageType pageType = btnPage.getPageType();

			setPageIcon(contactIconOne, unreadCountOne, pageType);

			setLinearLinkClick(contactBarOne, btnPage);

		} else if (links.size() > 1 && links.size() <= 3) {
			contactBarOne.setVisibility(View.GONE);
			contactBarTwo.setVisibility(View.VISIBLE);
			// links.size() is at most 3 here, so i stays within the three-entry lists. The third
			// slot is shown only for three links; with two it stays as the layout defines it.
			if (links.size() == 3) {
				contactLayoutThree.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < links.size(); i++) {
				TaldaZoLink ceoLink = links.get(i);
				if (!TextUtils.isEmpty(ceoLink.getBtnLabel())) {
					contactLabels.get(i).setText(ceoLink.getBtnLabel());
				} else {
					contactLabels.get(i).setVisibility(View.GONE);
				}
				TaldaZoPage btnPage = ceoLink.getBtnPage();
				PageType pageType = btnPage.getPageType();

				setPageIcon(contactIcons.get(i), unreadCounts.get(i), pageType);

				setFrameLinkClick(contactLayouts.get(i), btnPage);

			}
		} else if (links.size() >= 4) {
			contactBarOne.setVisibility(View.GONE);
			contactBarTwo.setVisibility(View.VISIBLE);
			contactLayoutThree.setVisibility(View.VISIBLE);
			// 只有3个按钮位置，多余的 links 不显示
			for (int i = 0; i < 3; i++) {
				TaldaZoLink ceoLink = links.get(i);
				if (!TextUtils.isEmpty(ceoLink.getBtnLabel())) {
					contactLabels.get(i).setText(ceoLink.getBtnLabel());
				} else {
					contactLabels.get(i).setVisibility(View.GONE);
				}
				TaldaZoPage btnPage = ceoLink.getBtnPage();
				PageType pageType = btnPage.getPageType();
				setFrameLinkClick(contactLayouts.get(i), btnPage);
				setPageIcon(contactIcons.get(i), unreadCounts.get(i), pageType);
				setFrameLinkClick(contactLayouts.get(i), btnPage);

			}
		}
	}

	/**
	 * Only CHAT makes the unread badge visible. Other types leave the badge as it is, and a type
	 * outside these three leaves the icon unchanged too.
	 */
	public void setPageIcon(ImageView icon, TextView unreadCountTv, PageType pageType) {
		if (pageType == PageType.CONTACT) {
			icon.setImageResource(getResources().getIdentifier("taldazo_icon_contact_us", "drawable", TaldaZo.getAppName()));
		} else if (pageType == PageType.CALL) {
			icon.setImageResource(getResources().getIdentifier("taldazo_icon_call", "drawable", TaldaZo.getAppName()));
		} else if (pageType == PageType.CHAT) {
			icon.setImageResource(getResources().getIdentifier("taldazo_icon_chat", "drawable", TaldaZo.getAppName()));
			unreadCountTv.setVisibility(View.VISIBLE);
			chatUnreadCounts.add(unreadCountTv);
		}
	}

	/**
	 * 为 FrameLayout 按钮设置点击事件
	 *
	 * @param frameLayout
	 * @param btnPage
	 */
	private void setFrameLinkClick(FrameLayout frameLayout, TaldaZoPage btnPage) {
		// Only CONTACT, CALL and CHAT get a click listener. Any other page type leaves the button
		// with no action.
		final PageType pageType = btnPage.getPageType();
		btnPage.getTaldaZoLinks();
		// One Intent is created per button and reused on every click. setClass runs inside each
		// click, just before startActivity.
		final Intent intent = new Intent();

		switch (pageType) {
			// 联系我们
			case CONTACT:
				frameLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent.setClass(TaldaZoFAQDetailActivity.this, TaldaZoContactUsActivity.class);
						startActivity(intent);

					}
				});
				break;
			// 电话咨询

			case CALL:
				frameLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CallDialogUtils.showCallDialog(TaldaZoFAQDetailActivity.this, "4000000000");

					}
				});
				break;
			// 留言咨询
			case CHAT:
				frameLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent.setClass(TaldaZoFAQDetailActivity.this, TaldaZoChatActivity.class);
						startActivity(intent);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * This matches setFrameLinkClick, but serves the LinearLayout of the single-button bar.
	 */
	private void setLinearLinkClick(LinearLayout linearLayout, TaldaZoPage btnPage) {
		final PageType pageType = btnPage.getPageType();
		btnPage.getTaldaZoLinks();
		final Intent intent = new Intent();

		switch (pageType) {
			// 联系我们
			case CONTACT:
				linearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent.setClass(TaldaZoFAQDetailActivity.this, TaldaZoContactUsActivity.class);
						startActivity(intent);

					}
				});
				break;
			// 电话咨询

			case CALL:
				linearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CallDialogUtils.showCallDialog(TaldaZoFAQDetailActivity.this, "4000000000");

					}
				});
				break;
			// 留言咨询
			case CHAT:
				linearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent.setClass(TaldaZoFAQDetailActivity.this, TaldaZoChatActivity.class);
						startActivity(intent);
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A non-zero code leaves the question and answer as they are. Type 1 shows the answer after an
	 * "A：" prefix. Any other type shows alt with no prefix, or empty text when alt is null.
	 */
	public void onEventMainThread(FAQDetailEvent event) {
		if (event.code == 0) {
			FAQDetailResponse faqDetailResponse = event.faqDetailResponse;
			questionView.setText("Q：" + faqDetailResponse.question);
			if (faqDetailResponse.type == 1) {
				answerView.setText("A：" + faqDetailResponse.answer);
			} else if (null != faqDetailResponse.alt) {
				answerView.setText(faqDetailResponse.alt);
			} else {
				answerView.setText("");
			}
		}
	}

	/**
	 * A count of 0 hides all four badges. 1 to 99 shows the number, so 7 shows "7". 100 or more
	 * shows "99+", so 150 shows "99+". All four texts are updated, but only chat buttons show theirs.
	 */
	public void onEventMainThread(ChatUnreadCntEvent event) {
		if (event.code == 0) {
			if (event.result == 0) {
				unreadCountOne.setVisibility(View.GONE);
				unreadCountTwo.setVisibility(View.GONE);
				unreadCountThree.setVisibility(View.GONE);
				unreadCountFour.setVisibility(View.GONE);
			} else {
				for (TextView chatUnreadCount : chatUnreadCounts) {
					chatUnreadCount.setVisibility(View.VISIBLE);
				}
				if (event.result >= 100) {
					unreadCountOne.setText("99+");
					unreadCountTwo.setText("99+");
					unreadCountThree.setText("99+");
					unreadCountFour.setText("99+");
				} else {
					unreadCountOne.setText(event.result + "");
					unreadCountTwo.setText(event.result + "");
					unreadCountThree.setText(event.result + "");
					unreadCountFour.setText(event.result + "");

				}
			}
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after onCreate has registered with EventBus, so the FAQDetailEvent that comes
		// back has a subscriber.
		FaqManager.getInstance().loadDetail(faqId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, not only the first, so it is called again each time the page
		// returns to the foreground.
		ChatManager.getInstance().fetchUnreadCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register in onCreate. Without it, the bus would keep a reference to
		// the destroyed activity and go on delivering events to its views.
		EventBus.getDefault().unregister(this);
	}

}
