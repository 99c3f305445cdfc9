package cn.taldazo.cssdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * The title bar of the activity's current layout (ids taldazo_title_bar_back, _title and _right).
 * The listener is the default click listener of the back and right controls.
 */
public class TitleBar {
    /**
     * The back control; backButton is the same view.
     */
    public View backView;
    public View backButton;
    /**
     * Hidden until setRightIcon.
     */
    public View rightView;
    private TextView titleView;

    public TitleBar(Activity activity, View.OnClickListener listener) {
        Resources resources = activity.getResources();
        backView = activity.findViewById(resources.getIdentifier("taldazo_title_bar_back", "id", TaldaZo.getAppName()));
        backButton = backView;
        titleView = (TextView) activity.findViewById(resources.getIdentifier("taldazo_title_bar_title", "id", TaldaZo.getAppName()));
        rightView = activity.findViewById(resources.getIdentifier("taldazo_title_bar_right", "id", TaldaZo.getAppName()));
        backView.setOnClickListener(listener);
        rightView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightIcon(int drawableId) {
        ((ImageView) rightView).setImageResource(drawableId);
        rightView.setVisibility(View.VISIBLE);
    }
}
