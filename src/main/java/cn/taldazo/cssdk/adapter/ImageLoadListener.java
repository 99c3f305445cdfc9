/*
 * Universal Image Loader callback for one chat image row. It hides the row's loading indicator on
 * failure, cancellation or completion. On failure it shows the "taldazo_load_fail" drawable. On
 * success it sizes the image view to the adapter's halfScreenWidth, with the height set by the
 * scale it was given.
 */
package cn.taldazo.cssdk.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.taldazo.cssdk.customer.TaldaZo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

	final ChatMessageViewHolder holder;
	final LayoutParams params;
	/**
	 * Height-per-width factor. With halfScreenWidth 540 and scale 0.75, the view becomes 540 by
	 * 405.
	 */
	final double scale;
	final ChatListAdapter owner;

	ImageLoadListener(ChatListAdapter owner, ChatMessageViewHolder viewHolder,
			LayoutParams params, double scale) {
		this.owner = owner;
		this.holder = viewHolder;
		this.params = params;
		this.scale = scale;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The drawable is looked up by name in the host app's package.
		int resId = owner.activity.getResources().getIdentifier("taldazo_load_fail", "drawable", TaldaZo.getAppName());
		holder.imageView.setImageResource(resId);
		holder.imageLoading.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.imageLoading.setVisibility(View.GONE);
		params.width = owner.halfScreenWidth;
		// The int cast truncates; 540 × 0.7333 gives 395.99, which becomes 395.
		params.height = (int) (owner.halfScreenWidth * scale);
		// Setting the mutated params back is what makes the view take the new size.
		holder.imageView.setLayoutParams(params);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder.imageLoading.setVisibility(View.GONE);
	}
}
