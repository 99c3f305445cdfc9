/*
 * Plain container for the text, image and layout views of one header-style row; unlike the other
 * holders here, it keeps no adapter reference and declares no constructor.
 */
package cn.taldazo.cssdk.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HeaderViewHolder {
    TextView titleText;
    TextView subtitleText;
    TextView timeText;
    TextView countText;
    TextView hintText;
    ImageView iconView;
    ImageView arrowView;
    ImageView badgeView;
    LinearLayout footerLayout;
    LinearLayout bottomLayout;
    LinearLayout contentLayout;
    LinearLayout rowLayout;
}
