/*
 * Reacts to a feedback row's star rating until it is submitted: it enables the submit button,
 * shows the matching level text, shows the comment area for low ratings and records the choice on
 * the adapter and the row's message.
 */
package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.widget.RatingBar;

import cn.taldazo.cssdk.model.ChatModel;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
      final ChatModel model;
      final ReasonHolder holder;
      final int position;
      final ChatListAdapter adapter;

      RatingChangeListener(ChatListAdapter adapter, ChatModel model, ReasonHolder holder, int position) {
          this.adapter = adapter;
          this.model = model;
          this.holder = holder;
          this.position = position;
      }

      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
          if (!model.isSubmit) {
              // No star gives no level text and nothing to submit.
              holder.submitButton.setEnabled(rating > 0);
              adapter.isSending = true;
              adapter.rating = rating;
              // The star count indexes levelTexts from zero, e.g. 3 stars gives index 2; a half
              // star such as 2.5 truncates to index 1.
              String levelDetail = rating > 0 ? holder.levelTexts.get((int) (rating - 1)) : "";
              holder.subtitleText.setText(levelDetail);
              adapter.messages.get(position).tempLevelDetail = levelDetail;
              if (rating <= 2.0) {
                  holder.commentLayout.setVisibility(View.VISIBLE);
              } else {
                  holder.commentLayout.setVisibility(View.GONE);
              }
          }
          // Runs even after submission, so tempScore always mirrors the bar.
          adapter.messages.get(position).tempScore = rating;
      }
  }
