/*
 * Submits a feedback row: it picks the reason text from the adapter's selected reason, locks the
 * row's button and rating bar into a submitted state, stores the score on the row's message and
 * sends score and reason through FeedbackManager.
 */
package cn.taldazo.cssdk.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.manager.FeedbackManager;
import cn.taldazo.cssdk.model.ChatModel;

class SubmitClickListener implements OnClickListener {
      final ReasonHolder holder;
      final int position;
      final ChatModel model;
      final ChatListAdapter adapter;

      SubmitClickListener(ChatListAdapter adapter, ReasonHolder holder, int position, ChatModel model) {
          this.adapter = adapter;
          this.holder = holder;
          this.position = position;
          this.model = model;
      }

      public void onClick(View v) {
          // Only ratings of two or fewer carry a reason; adapter.rating is the last value set by
          // RatingChangeListener on any row.
          if (adapter.rating <= 2) {
              // A selectedReason of -1 sends an empty reason; for index 3 the typed text wins over
              // the label whenever it is non-empty.
              if (adapter.selectedReason == -1) {
                  adapter.inputText = "";
              } else if (adapter.selectedReason != 3) {
                  TextView textView = holder.labelViews.get(adapter.selectedReason);
                  adapter.inputText = textView.getText().toString();
              } else if (adapter.selectedReason == 3) {
                  String content = holder.editText.getText().toString();
                  if (!TextUtils.isEmpty(content)) {
                      adapter.inputText = content;
                  } else {
                      adapter.inputText = holder.labelViews.get(adapter.selectedReason).getText().toString();
                  }
              }
          } else {
              adapter.inputText = "";
          }


          // getIdentifier resolves these by name in the app's package and yields 0 when the name
          // is missing.
          int taldazo_chat_edittext_bg = adapter.activity.getResources()
                  .getIdentifier("taldazo_chat_edittext_bg", "drawable", TaldaZo.getAppName());
          int taldazo_gray = adapter.activity.getResources()
                  .getIdentifier("taldazo_gray", "color", TaldaZo.getAppName());

          holder.submitButton.setEnabled(false);
          holder.submitButton.setBackgroundResource(taldazo_chat_edittext_bg);
          holder.submitButton.setText("已提交");
          holder.submitButton.setTextColor(adapter.activity.getResources().getColor(taldazo_gray));
          holder.commentLayout.setVisibility(View.GONE);
          holder.ratingBar.setIsIndicator(true);
          // With isSubmit set, RatingChangeListener skips its UI updates for this row.
          adapter.messages.get(position).isSubmit = true;
          // The score becomes the row's content as a float string, e.g. 4.0f gives "4.0".
          adapter.messages.get(position).chatContent = adapter.messages.get(position).tempScore + "";
          if (adapter.messages.get(position).tempReason != 3) {
              adapter.messages.get(position).tempEditReason = "";
          }
          FeedbackManager.getInstance().submitFeedback(model.id, adapter.messages.get(position).tempScore, adapter.inputText);
      }
  }
