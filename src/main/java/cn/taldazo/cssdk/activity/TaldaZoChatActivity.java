/*
 * Runs a chat screen that shows a paged message history, lets the user send text, voice and
 * images, and shows each send's outcome on its list row. Sends go through ChatManager with the
 * row's list index. The ChatSubmitEvent and ChatHistoryEvent answers arrive over EventBus on the
 * main thread, where they update adapter rows, the earliest and latest message times and the flags
 * that steer the next answer. Failed rows are kept in the static failedMessages map, and
 * resendFailedMessages sends them again. onCreate registers for events and for the network
 * receiver; onDestroy undoes both and clears the static maps so a later screen starts empty.
 */
package cn.taldazo.cssdk.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.taldazo.cssdk.SdkConfig;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.customer.TaldaZoLink;
import cn.taldazo.cssdk.event.chat.ChatHistoryEvent;
import cn.taldazo.cssdk.event.chat.ChatSubmitEvent;
import de.greenrobot.event.EventBus;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import cn.taldazo.cssdk.adapter.ChatListAdapter;
import cn.taldazo.cssdk.manager.AccountManager;
import cn.taldazo.cssdk.manager.ChatManager;
import cn.taldazo.cssdk.model.ChatModel;
import cn.taldazo.cssdk.model.ChatURLModel;
import cn.taldazo.cssdk.record.VoiceTouchListener;
import cn.taldazo.cssdk.utils.ActivityUtils;
import cn.taldazo.cssdk.utils.BitmapUtils;
import cn.taldazo.cssdk.utils.CustomToast;
import cn.taldazo.cssdk.utils.JpushTokenUtils;
import cn.taldazo.cssdk.utils.TitleBar;
import cn.taldazo.cssdk.view.DropdownListView;
import cn.taldazo.cssdk.view.OnRefreshHeadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaldaZoChatActivity extends TaldaZoBaseActivity implements View.OnClickListener, OnRefreshHeadListener{
	ImageButton voiceButton;
	LinearLayout submitTypeLayout;
	String fromView;
	private List<String> stringList = new ArrayList<String>();
	private ArrayList<TaldaZoLink> serviceLinks;
	EditText chatEditText;
	Button textSubmitButton;
	DropdownListView listView;
	ChatListAdapter chatAdapter;
	Button voiceSubmitButton;
	/**
	 * Time of the oldest loaded message. It stays 0 until a page arrives, and while it is 0,
	 * loadMoreHistory only closes the pull-down header without fetching.
	 */
	private long earliestCreateTime = 0;
	private boolean firstLoad = true;
	private ImageButton typeShowButton;
	public static long latestCreateTime = -1;
	
		
	private ImageView picTypeView;
	private ImageView cameraTypeView;
	
	/**
	 * Read in onActivityResult as the paths the compressed camera and gallery images are saved to
	 * and sent from; the code here never assigns them.
	 */
	public static String galleryImagePath;
	public static String cameraImagePath;
	private ChatURLModel chatUrl;
	/**
	 * While true, the ChatSubmitEvent handler updates the row at resubmitPosition instead of
	 * event.position, then resets both fields.
	 */
	public static boolean resubmitting = false;
	public static int resubmitPosition = -1;
	
	private View recordView;
	private VoiceTouchListener recorder = null;
	private final int maxRecordSeconds = 60;

	/**
	 * Read by the history handler to decide between appending newer messages and prepending an
	 * older page.
	 */
	public static boolean loadingNewer = false;
	/**
	 * Copied from AccountManager.getJPushStatus() in onCreate. Value 1 makes onCreate bind a push
	 * id; value 0 makes every history response schedule ChatHandler's delayed message.
	 */
	private int chatMode = 0;
	/**
	 * jpushFailed becomes true only in mode 1 after three token attempts all returned empty
	 * strings; it then schedules the delayed message just as mode 0 does.
	 */
	private int jpushRetryCount = 0;
	private boolean jpushFailed = false;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		chatMode = AccountManager.getInstance().getJPushStatus();
		// A stored id is bound at once. Otherwise getJpushToken is called back to back until it
		// returns a non-empty id or three calls are made; for example, an id on the second call
		// leaves jpushRetryCount at 2 and is bound.
		if (1 == chatMode) {
			String registrationId = TaldaZo.getInstance(this).getJpushId();
			if ("".equals(registrationId)) {
				while ("".equals(registrationId) && jpushRetryCount != 3) {
					registrationId = JpushTokenUtils.getJpushToken(this);
					jpushRetryCount++;
				}
				if ("".equals(registrationId)) {
					jpushFailed = true;
				} else {
					AccountManager.getInstance().bindPushToken(registrationId);
				}
			} else {
				AccountManager.getInstance().bindPushToken(registrationId);
			}
		}

		// Both extras are null when absent from the intent. A non-null url is what makes
		// onPostCreate send the link card.
		serviceLinks = (ArrayList<TaldaZoLink>) getIntent()
				.getSerializableExtra("links");
		chatUrl = (ChatURLModel) getIntent().getSerializableExtra("url");
		// onPostCreate sends the card, and its answer fetches the first page; until that answer
		// comes, NetworkChangeReceiver leaves the first fetch to it.
		linkCardPending = null != chatUrl;

		// Must precede initViews, because every findViewById there resolves against this layout by
		// resource name from TaldaZo.getAppName().
		setContentView(getResources().getIdentifier("taldazo_activity_chat",
				"layout", TaldaZo.getAppName()));
		initViews();

		EventBus.getDefault().register(this);
		// The top activity's name is passed as fromView with the link card and with resent text
		// messages.
		fromView = ActivityUtils.getTopActivityName(TaldaZoChatActivity.this);
		
		// Registered last; onDestroy unregisters it.
		registerNetworkReceiver();
	}
	
	private NetworkChangeReceiver networkReceiver;
	/**
	 * One NetworkChangeReceiver holding this activity gets the custom chat broadcast as well as
	 * Wi-Fi state and connectivity changes.
	 */
	private void registerNetworkReceiver() {
		networkReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TaldaZoChat");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	/**
	 * Every view is looked up by resource name in TaldaZo.getAppName()'s package. Each control is
	 * then given a small listener object that receives this activity.
	 */
	private void initViews() {
		// 初始化标题栏
		TitleBar titleBar = new TitleBar(this, this);
		int id = getResources().getIdentifier("taldazo_title_chat",
				"string", TaldaZo.getAppName());
		titleBar.setTitle(getResources().getString(id));
		titleBar.backButton.setOnClickListener(new ChatFinishClickListener(this));

		listView = (DropdownListView) findViewById(getResources()
				.getIdentifier("taldazo_listview_chat", "id", TaldaZo.getAppName()));
		typeShowButton = (ImageButton) findViewById(getResources().getIdentifier(
				"taldazo_imagebutton_chat_type_show", "id", TaldaZo.getAppName()));
		submitTypeLayout = (LinearLayout) findViewById(getResources()
				.getIdentifier("taldazo_linearlayout_chat_submit_type",
						"id", TaldaZo.getAppName()));
		chatEditText = (EditText) findViewById(getResources().getIdentifier(
				"taldazo_edittext_chat", "id", TaldaZo.getAppName()));
		textSubmitButton = (Button) findViewById(getResources().getIdentifier(
				"taldazo_button_chat_text_submit", "id", TaldaZo.getAppName()));
		voiceButton = (ImageButton) findViewById(getResources().getIdentifier(
				"taldazo_imageviewbutton_chat_voice", "id", TaldaZo.getAppName()));
		voiceSubmitButton = (Button) findViewById(getResources()
				.getIdentifier("taldazo_button_chat_voice_submit", "id",
						TaldaZo.getAppName()));

		int pictureTypeImageID = getResources().getIdentifier(
				"taldazo_imageview_type_pic", "id", TaldaZo.getAppName());
		int cameraTypeImageID = getResources().getIdentifier(
				"taldazo_imageview_type_camera", "id", TaldaZo.getAppName());

		picTypeView = (ImageView) findViewById(pictureTypeImageID);
		cameraTypeView = (ImageView) findViewById(cameraTypeImageID);
		
					

		recordView = findViewById(getResources().getIdentifier(
				"taldazo_view_chat", "id", TaldaZo.getAppName()));

		// The adapter is given the list view as well as being set on it, and this activity answers
		// pull-down refreshes through loadMoreHistory.
		chatAdapter = new ChatListAdapter(TaldaZoChatActivity.this);
		chatAdapter.setListView(listView);
		listView.setAdapter(chatAdapter);
		listView.setOnRefreshHeadListener(this);
		typeShowButton.setOnClickListener(new TogglePicturePanelClickListener(this));
		voiceButton.setOnClickListener(new InputModeClickListener(this));
		
		chatEditText.setOnTouchListener(new HidePicturePanelTouchListener(this));
		
		int chatVoiceRecordRemindID = getResources().getIdentifier(
				"taldazo_chat_record_remind", "id", TaldaZo.getAppName());
		int chatRecordRemindImageViewID = getResources().getIdentifier(
				"taldazo_imageview_chat_record_remind", "id", TaldaZo.getAppName());
		int chatRecordCancelImageViewID = getResources().getIdentifier(
				"taldazo_imageview_chat_record_cancel", "id", TaldaZo.getAppName());
		int chatRecordCountImageViewID = getResources().getIdentifier(
				"taldazo_imageview_chat_record_count", "id", TaldaZo.getAppName());
		int chatRecordRemindTextViewID = getResources().getIdentifier(
				"taldazo_textview_chat_record_remind", "id", TaldaZo.getAppName());
		LinearLayout voiceRemindLayout = (LinearLayout) findViewById(chatVoiceRecordRemindID);
		ImageView recordRemindImageView = (ImageView) findViewById(chatRecordRemindImageViewID);
		ImageView recordCancelImageView = (ImageView) findViewById(chatRecordCancelImageViewID);
		ImageView recordCountImageView = (ImageView) findViewById(chatRecordCountImageViewID);
		TextView recordRemindTextView = (TextView) findViewById(chatRecordRemindTextViewID);
		// The recorder gets the reminder layout, its reminder image, text, cancel image and count
		// image in that order. It reports through VoiceRecordCallback and becomes the voice submit
		// button's touch listener.
		recorder = new VoiceTouchListener(TaldaZoChatActivity.this, new View[]{voiceRemindLayout, recordRemindImageView, recordRemindTextView,recordCancelImageView,recordCountImageView}, 
				new VoiceRecordCallback(this));
		recorder.setPressButton(voiceSubmitButton);
		voiceSubmitButton.setOnTouchListener(recorder);
		
		
		textSubmitButton.setOnClickListener(new SendMessageClickListener(TaldaZoChatActivity.this));
		chatEditText.addTextChangedListener(new InputTextWatcher(this));
		picTypeView.setOnClickListener(new PickImageClickListener(this));
		cameraTypeView.setOnClickListener(new CameraCaptureListener(this));
		initListTouchListener();
	}
	
	public void initListTouchListener() {
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The picture and camera panel is hidden after any result, including a cancelled one.
		submitTypeLayout.setVisibility(View.GONE);
		
		// Both branches need RESULT_OK. Request 1 decodes the file at cameraImagePath; request 2
		// resolves the returned Uri to a file path through MediaStore's DATA column and must carry
		// intent data.
		if(requestCode == 1  && resultCode == RESULT_OK  ) {
			
			// The file is decoded with sampling toward 360 by 360, then compressed. The compressed
			// copy is saved to cameraImagePath, the path that is sent, while the row keeps the
			// decoded bitmap.
			Bitmap bmap = BitmapUtils.decodeSampledFile(cameraImagePath, 360, 360);
			if (null == bmap) {
				CustomToast.makeText(this, "无法使用该图片", 1500).show();
				return;
			}
			Bitmap compressedBitmap = BitmapUtils.compressToLimit(bmap);
			
			ChatManager.getInstance().saveBitmap(compressedBitmap, cameraImagePath);
			final ChatModel chat = new ChatModel();
			// New rows start with isSubmitSuccess set to submitSuccessDefault and isDisplay false;
			// resendFailedMessages puts a row back into this same state.
			chat.id = System.currentTimeMillis();
			chat.isLocal = true;
			chat.isSubmitSuccess = submitSuccessDefault;
			chat.bitmap = bmap;
			chat.isDisplay = false;
			chat.ImagePath = cameraImagePath;
			chat.chatType = 2;
			chat.fromUser = 1;
			chat.createTime = (new Date()).getTime();
			chatAdapter.getMessages().add(chat);
			chatAdapter.notifyDataSetChanged();
			
			// The key is the row's list index at insertion time; the submit events use it to address
			// adapter rows, and resendFailedMessages looks the row up again.
			failedMessages.put(chatAdapter.getMessages().size() - 1, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1));
			listView.setSelection(chatAdapter.getMessages().size() - 1);
			
			// The extras are the decoded bitmap's width and height, so a 300 by 200 bitmap gives
			// "300,200". resendFailedMessages rebuilds this string from the row's bitmap.
			String extras = bmap.getWidth() + "," + bmap.getHeight();
			ChatManager.getInstance().sendMessageWithExtras(2, "", chat.fromView, chat.context, chat.ImagePath ,extras, chatAdapter.getMessages().size() - 1);
		} else if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String filePathColumn[] = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			
			// A null cursor skips decoding and only shows a toast.
			if (null != cursor) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				String pickedPath = cursor.getString(columnIndex);
				// The picked path is shown as a toast before decoding.
				CustomToast.makeText(this, pickedPath, 1500).show();
				cursor.close();
				
				Bitmap bitmap = BitmapUtils.decodeSampledFile(pickedPath, 360, 360);
				if (null == bitmap) {
					CustomToast.makeText(this, "无法使用该图片", 1500).show();
					return;
				}
				Bitmap compressedBitmap = BitmapUtils.compressToLimit(bitmap);
				
				// The compressed copy is saved to galleryImagePath, not to the picked file, and
				// the row keeps the compressed bitmap. The extras still use the decoded bitmap's
				// size.
				ChatManager.getInstance().saveBitmap(compressedBitmap, galleryImagePath);
				
				final ChatModel chat = new ChatModel();
				chat.id = System.currentTimeMillis();
				chat.isSubmitSuccess = submitSuccessDefault;
				chat.isLocal = true;
				chat.isDisplay = false;
				chat.ImagePath = galleryImagePath;
				chat.bitmap = compressedBitmap;
				chat.chatType = 2;
				chat.fromUser = 1;
				chat.createTime = (new Date()).getTime();
				chatAdapter.getMessages().add(chat);
				chatAdapter.notifyDataSetChanged();
				
				failedMessages.put(chatAdapter.getMessages().size() - 1, chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1));
				listView.setSelection(chatAdapter.getMessages().size() - 1);

				String extras = bitmap.getWidth() + "," + bitmap.getHeight();
				ChatManager.getInstance().sendMessageWithExtras(2, "", chat.fromView, chat.context, chat.ImagePath ,extras, chatAdapter.getMessages().size() - 1);
			} else {
				Toast.makeText(this, "请在本地图库选择图片", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	
	/**
	 * Creates SdkConfig.SDK_ROOT/temp/image/ when missing, then an empty file named temp.<current
	 * millis>.jpg in it. The path is returned even when creating the file threw, since the
	 * IOException is only printed.
	 */
	final String createTempImageFile() {
		File f = new File(SdkConfig.SDK_ROOT + "/temp/image/");
		if (!f.exists()) {
			f.mkdirs();
		}
		String tempname = "temp.";
		tempname += System.currentTimeMillis();
		tempname += ".jpg";
		f = new File(f, tempname);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		return f.getAbsolutePath();
	}
	
	
	
	/**
	 * Clears the loading flag and retry count first, so error responses also end loading. A page
	 * is read oldest first: element 0 gives the earliest time and the last element the latest.
	 */
	public void onEventMainThread(ChatHistoryEvent event) {
		historyLoading = false;
		historyRetry = 0;
		
		if (event.code == 0) {
			List<ChatModel> messageList = event.chatHistoryResponse.chatLogList;
			List<ChatModel> messages = chatAdapter.getMessages();
			
			if (messageList.size() > 0) {
				// When loadingNewer is set, newer messages are appended and latestCreateTime advances.
				// Otherwise an older page is prepended.
				if (loadingNewer) {
					messages.addAll(messageList);
					chatAdapter.notifyDataSetChanged();
					latestCreateTime = messageList.get(messageList.size() - 1).createTime;
					ChatManager.getInstance().saveLatestChatTime(latestCreateTime);
					listView.setSelection(chatAdapter.getMessages().size() - 1);
				} else {
					messages.addAll(0, messageList);
					chatAdapter.setMessages(messages);
					chatAdapter.notifyDataSetChanged();
					
					// After an older page of 20 rows is prepended, selecting index 20 keeps the
					// row that was on top before on top, instead of letting the list jump.
					if (earliestCreateTime != 0 && !firstLoad) {
						listView.setSelection(messageList.size());
					}
					
					// The first page scrolls to the bottom and sets both time bounds; later older
					// pages only move earliestCreateTime back.
					if (firstLoad) {
						listView.setSelection(chatAdapter.getMessages().size() - 1);
						firstLoad = false;
						earliestCreateTime = messageList.get(0).createTime;
						latestCreateTime = messageList.get(messageList.size() - 1).createTime;
					} else {
						earliestCreateTime = messageList.get(0).createTime;
					}
					// latestCreateTime is saved again even when only an older page arrived.
					ChatManager.getInstance().saveLatestChatTime(latestCreateTime);
				}
				
			}
			
		}
		// Runs for every response, including errors and empty pages, so the pull-down header
		// always closes.
		listView.stopRefresh();
		
		// loadingNewer is one-shot and is cleared after any history response.
		loadingNewer = false;
		// Mode 0, or mode 1 without a push id, posts message 1 to ChatHandler after 60000 ms,
		// replacing a pending one. onDestroy removes it.
		handler.removeMessages(1);
		if (chatMode == 0) {
			handler.sendEmptyMessageDelayed(1, 60000);
		} else {
			if (jpushFailed) {
				handler.sendEmptyMessageDelayed(1, 60000);
			}
		} 
	}
	
	/**
	 * ChatHandler receives this activity, and message 1 is the only message this class posts to
	 * it.
	 */
	private Handler handler = new ChatHandler(this);
	
	/**
	 * historyLoading and historyRetry are both cleared on each history response.
	 */
	boolean historyLoading = false;
	boolean linkCardPending = false;
	int historyRetry = 0;
	/**
	 * Initial isSubmitSuccess for each new image row.
	 */
	static boolean submitSuccessDefault = true;
	/**
	 * Keys are list indexes at insertion. resentMessages uses only its keys, as the set of
	 * failedMessages keys already resent. Both maps are static, so they last until onDestroy
	 * clears them.
	 */
	public static LinkedHashMap<Integer, ChatModel> failedMessages = new LinkedHashMap<Integer, ChatModel>();
	public static LinkedHashMap<Integer, Object> resentMessages = new LinkedHashMap<Integer, Object>();
	private static boolean chatOpened = false;
	
	/**
	 * While a link card was passed in and no history page has arrived, every submit answer
	 * requests the first page (time -1) instead of updating a row.
	 */
	public void onEventMainThread(ChatSubmitEvent event) {
		linkCardPending = false;
		if (null != chatUrl && firstLoad) {
			ChatManager.getInstance().fetchChatHistory(0, -1);
		} else {
			// Outside a resubmit, event.position addresses the row. During a resubmit the static
			// resubmitPosition does, and both resubmit fields are then reset so the next answer is
			// routed normally.
			if (!resubmitting) {
				if (event.code != 0) {
					chatAdapter.getMessages().get(event.position).isSubmitSuccess = false;
					chatAdapter.getMessages().get(event.position).isDisplay = false;
					chatAdapter.notifyDataSetChanged();
				} else {
					// On success, the server's message is shown as a toast when it is non-empty.
					if (null != event.message && !event.message.equals("")) {
						CustomToast.makeText(this, event.message, 1500).show();
					}
					chatAdapter.getMessages().get(event.position).isSubmitSuccess = true;
					chatAdapter.getMessages().get(event.position).isDisplay = true;
					chatAdapter.notifyDataSetChanged();
					listView.setSelection(chatAdapter.getMessages().size() - 1); 
				}
			} else {
				if (event.code != 0) {
					List<ChatModel> messages = chatAdapter.getMessages();
					ChatModel singleMessage = messages.get(resubmitPosition);
					singleMessage.isDisplay = false;
					singleMessage.isSubmitSuccess = false;
					chatAdapter.notifyDataSetChanged();
				} else {
					List<ChatModel> messages = chatAdapter.getMessages();
					ChatModel singleMessage = messages.get(resubmitPosition);
					singleMessage.isDisplay = true;
					singleMessage.isSubmitSuccess = true;
					chatAdapter.notifyDataSetChanged();
				}
				
				resubmitting = false;
				resubmitPosition = -1;
			}
		}
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The card is serialized with Jackson. If that throws, json stays null and is still sent
		// as type 7.
		if (null != chatUrl) {
			ObjectMapper objectMapper = new ObjectMapper();
			String json = null;
			try {
				json = objectMapper.writeValueAsString(chatUrl);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
			
			// The position argument is the index of the last adapter row at this moment.
			ChatManager.getInstance().sendMessage(7, json, fromView, "", chatAdapter.getMessages().size() - 1);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Undoes onCreate's registrations and cancels any recording. It releases the adapter's
		// static media helper and removes message 1 so ChatHandler gets nothing after teardown.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		if (null != recorder) {
			recorder.cancelRecord();
		}
		unregisterReceiver(networkReceiver);
		ChatListAdapter.mediaHelper.release();
		failedMessages.clear();
		resentMessages.clear();
		handler.removeMessages(1);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	


	@Override
	public void loadMoreHistory() {
		if (earliestCreateTime != 0) {
			ChatManager.getInstance().fetchChatHistory(0, earliestCreateTime);
		} else {
			listView.stopRefresh();
		}
	}

	/**
	 * 防止快速点击时响应多次事件
	 */
	public static long lastClickTime = 0L;
	/**
	 * Empty; clicks are handled by the listener objects set in initViews.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Allows one click per span of more than 1000 ms, shared by all instances because
	 * lastClickTime is static. With a click accepted at 5000, a click at 5600 is refused and one
	 * at 6001 is accepted, since refused clicks do not move the mark.
	 */
	public boolean isClickAllowed() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > 1000) {
			lastClickTime = currentTime;
			return true;
		}
		return false;
	}
	
	
	/**
	 * Walks failedMessages in insertion order and resends each row still marked failed whose key
	 * is not yet in resentMessages. Each row is therefore resent at most once until onDestroy
	 * clears the maps.
	 */
	public void resendFailedMessages() {
		for (Map.Entry<Integer, ChatModel> chat: failedMessages.entrySet()) {
			ChatModel value = chat.getValue();
			if (value.isSubmitSuccess == false && !resentMessages.containsKey(chat.getKey())) {
				// Older pages may have been put before the row since it was added, so its index now
				// is looked up rather than taken from the key.
				int index = chatAdapter.getMessages().indexOf(value);
				chatAdapter.getMessages().get(index).isSubmitSuccess = true;
				chatAdapter.getMessages().get(index).isDisplay = false;
				// Type 1 resends text with this activity's fromView, type 2 an image with
				// width,height extras, and type 4 voice with voiceFileName and chatContent as
				// extras. Any other type is not sent but is still recorded as resent.
				switch (value.chatType) {
				case 1:
					ChatManager.getInstance().sendMessage(1, value.chatContent, fromView, null, index);
					break;
				case 2:
					ChatManager.getInstance().sendMessageWithExtras(2, "", value.fromView, value.context, value.ImagePath,
							value.bitmap.getWidth() + "," + value.bitmap.getHeight(), index);
					break;
				case 4:
					ChatManager.getInstance().sendMessageWithExtras(4, "", value.fromView, "", value.voiceFileName, value.chatContent, index);
					break;
				default:
					break;
				}
				
				if (!resentMessages.keySet().contains(chat.getKey())) {
					resentMessages.put(chat.getKey(), null);
				}
				// Sleeps 300 ms on the calling thread after each resend, so three resends hold it
				// for at least 900 ms. The adapter is refreshed once, after the loop.
				SystemClock.sleep(300);
			}
		}
		chatAdapter.notifyDataSetChanged();

	}


}
