/*
 * Runs the FAQ search screen: typing in a box fills a list with keyword suggestions, and search
 * results open a separate result screen. The listener classes in this package keep a back
 * reference to the activity and use its package-private fields searchInput, clearButton, adapter
 * and emptyText directly. Suggestions and results arrive as EventBus events on the main thread. So
 * the activity registers once its views exist in onCreate and unregisters in onDestroy. An empty
 * result hides the list and shows emptyText; a non-empty one is wrapped in a FAQSearchResultModel
 * and passed to TaldaZoFAQResultActivity.
 */
package cn.taldazo.cssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.taldazo.cssdk.adapter.FaqListAdapter;
import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.event.faq.FAQKeyEvent;
import cn.taldazo.cssdk.event.faq.FAQResultEvent;
import de.greenrobot.event.EventBus;
import cn.taldazo.cssdk.model.FAQSearchResultModel;

import java.util.List;

/**
 * 搜索界面Activity
 *
 */
public class TaldaZoFAQSearchActivity extends TaldaZoBaseActivity {

    /** 搜索按钮 */
	private ImageButton searchButton;
	/** 输入文本框 */
	EditText searchInput;
	/** 取消按钮 */
	private Button cancelButton;
	/** 清理文本 */
	ImageView clearButton;
	/** 列表 */
	private ListView resultList;
	/** 数据适配器 */
	FaqListAdapter adapter;
	/** 空数据提示 */
	TextView emptyText;

	/**
	 * 打开虚拟键盘
	 * @param inputText 输入框
	 */
    public void showKeyboard(EditText inputText){
        // A Handler on the main thread queues the keyboard toggle, so even with a delay of 0 it
        // runs only after onCreate and initViews have returned.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardRunnable(this, inputText), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("taldazo_activity_faq_search", "layout", TaldaZo.getAppName()));
		initViews();
        // Registration comes after initViews, so any event handler that runs finds the list,
        // adapter and text views already assigned.
        EventBus.getDefault().register(this);
    }
    /**
     * 初始化控件
     */
    private void initViews() {
		// Ids are resolved by name in the package from TaldaZo.getAppName(), so the layout must
		// declare these names; getIdentifier returns 0 for a name it cannot find.
		int resId_search = getResources().getIdentifier("taldazo_imagebutton_faq_search", "id", TaldaZo.getAppName());
		int resId_input = getResources().getIdentifier("taldazo_edittext_faq_search", "id", TaldaZo.getAppName());
		int resId_clear = getResources().getIdentifier("taldazo_imageview_faq_search_cancel", "id", TaldaZo.getAppName());
		int resId_cancel = getResources().getIdentifier("taldazo_button_faq_search_cancel", "id", TaldaZo.getAppName());
		int resId_list = getResources().getIdentifier("taldazo_listview_faq_search", "id", TaldaZo.getAppName());
		int resId_emptyText = getResources().getIdentifier("taldazo_textview_faq_search_result", "id", TaldaZo.getAppName());

        resultList = (ListView) this.findViewById(resId_list);
        searchButton = (ImageButton) this.findViewById(resId_search);
        searchInput = (EditText) this.findViewById(resId_input);
        clearButton = (ImageView) this.findViewById(resId_clear);
        cancelButton = (Button) this.findViewById(resId_cancel);
		emptyText = (TextView) this.findViewById(resId_emptyText);

        // The adapter gets FAQSearchQueryListener as its callback; each keyword it passes to
        // onResult is searched in full through FaqManager.
        adapter = new FaqListAdapter(this, new FAQSearchQueryListener(this));
        resultList.setAdapter(adapter);

        cancelButton.setOnClickListener(new SearchCancelClickListener(this));

        // The keyboard toggle is requested before the listeners below are attached, but it runs
        // only after this method and onCreate finish.
        showKeyboard(searchInput);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        clearButton.setOnClickListener(new ClearTextClickListener(this));
	}

    /**
     * FAQKey关键词事件
     * @param event FAQKey关键词事件
     */
    public void onEventMainThread(FAQKeyEvent event){
        // Only code 0 updates the list; any other code leaves the current suggestions and
        // visibility unchanged.
        if(event.code == 0){
            // Shows the list again after an empty search result hid it.
            resultList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            final List faqKeysResponses = event.faqKeysResponses;
            adapter.setFaqs(faqKeysResponses);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * FAQ搜索事件
     * @param event FAQ搜索事件
     */
    public void onEventMainThread(FAQResultEvent event){
        // The branch depends only on the size of faqResultResponses; event.code is not read in
        // this handler.
        final List faqResultResponses = event.faqResultResponses;
        FAQSearchResultModel searchResult = new FAQSearchResultModel();
        searchResult.faqResultResponses = faqResultResponses;
        // Zero results hide the suggestion list and show emptyText; a later FAQKeyEvent with code
        // 0, or clearing the input, hides the text again.
        if(faqResultResponses.size() == 0){
            resultList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }else{
            Bundle bundle = new Bundle();
            bundle.putSerializable("faqs", searchResult);
            Intent intent = new Intent();
			// With FLAG_ACTIVITY_CLEAR_TOP, if a TaldaZoFAQResultActivity already sits lower in
			// the task, the activities above it are closed and it is brought back for these
			// results, so result screens do not pile up.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(TaldaZoFAQSearchActivity.this, TaldaZoFAQResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
			// Clearing the input after the launch triggers SearchTextWatcher's empty branch, which
			// empties the suggestion list and hides the clear button before the user comes back.
			searchInput.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the register call in onCreate; without it EventBus would keep holding the
        // destroyed activity and calling its handlers.
        EventBus.getDefault().unregister(this);
    }
}
