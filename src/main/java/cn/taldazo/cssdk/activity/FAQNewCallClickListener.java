/*
 * Offers a call dialog for the FAQ list screen's channelUrl, which is read at click time. When
 * that value is null or empty, a short toast says that no phone number has been set.
 */
package cn.taldazo.cssdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.taldazo.cssdk.utils.CallDialogUtils;

class FAQNewCallClickListener implements View.OnClickListener {
	final TaldaZoFAQNewActivity activity;
	FAQNewCallClickListener(TaldaZoFAQNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(activity.channelUrl)){
			Toast.makeText(activity, "对不起，还没有设置相应的电话号码~", Toast.LENGTH_SHORT).show();
		}else{
			CallDialogUtils.showCallDialog(activity, activity.channelUrl);
		}
	}
}
