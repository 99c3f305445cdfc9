package cn.taldazo.cssdk.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Views for one rating row. reasonIcons and reasonLayouts are indexed together by option number.
 */
class ReasonHolder {
    public List<ImageView> reasonIcons = new ArrayList();
    public List<LinearLayout> reasonLayouts = new ArrayList();
    public List<TextView> labelViews = new ArrayList();
    public List<String> levelTexts = new ArrayList();
    public LinearLayout commentLayout;
    public TextView titleText;
    public TextView subtitleText;
    public RatingBar ratingBar;
    public EditText editText;
    public Button submitButton;
    final ChatListAdapter adapter;

    ReasonHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Updates selectedReason and gives the selected icon only to the chosen option.
     */
    final void selectReason(int selected) {
        this.adapter.selectedReason = selected;

        // The loop runs over reasonLayouts but indexes reasonIcons, so reasonIcons needs at least as
        // many entries as reasonLayouts.
        for(int i = 0; i < this.reasonLayouts.size(); ++i) {
            int resId;
            if (i == selected) {
                resId = this.adapter.activity.getResources().getIdentifier("taldazo_icon_comment_selected", "drawable", TaldaZo.getAppName());
                this.reasonIcons.get(selected).setImageDrawable(this.adapter.activity.getResources().getDrawable(resId));
            } else {
                resId = this.adapter.activity.getResources().getIdentifier("taldazo_icon_comment_unselected", "drawable", TaldaZo.getAppName());
                this.reasonIcons.get(i).setImageDrawable(this.adapter.activity.getResources().getDrawable(resId));
            }
        }

        // the free-text reason is only shown for the fourth option
        if (selected == 3) {
            this.editText.setVisibility(View.VISIBLE);
        } else {
            this.editText.setVisibility(View.GONE);
        }

    }
}
