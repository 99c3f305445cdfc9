/*
 * A pull-to-refresh header that inflates its own layout, tilts an arrow with the pull distance,
 * spins it without end while refreshing, and sets the hint text for each state. The state hooks
 * share the arrow: onPull sets a static rotation, onRefreshing clears it before starting the spin,
 * and onReset clears both, so each refresh starts from zero degrees.
 */
package cn.taldazo.cssdk.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.R;

@SuppressLint("InflateParams")
public class RotateLoadingLayout extends LoadingLayout
{
  /**
   * Shared by all instances; with it the spin turns at a steady 600 degrees per second.
   */
  static final Interpolator linearInterpolator = new LinearInterpolator();
  private ImageView arrowImage;
  private TextView hintText;
  private RelativeLayout headerContent;
  private TextView lastUpdateText;
  private TextView timeText;
  private Animation rotateAnimation;
  
  public RotateLoadingLayout(Context paramContext)
  {
    super(paramContext);
    initViews(paramContext);
  }
  
  public RotateLoadingLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews(paramContext);
  }
  
  /**
   * The views are looked up on this layout after the super constructor returns, so the inflated
   * header must already be in its hierarchy; a missing arrow view throws here at once.
   */
  private void initViews(Context paramContext)
  {
    this.headerContent = ((RelativeLayout)findViewById(R.id.pull_to_refresh_header_content));
    this.arrowImage = ((ImageView)findViewById(R.id.pull_to_refresh_header_arrow));
    this.hintText = ((TextView)findViewById(R.id.pull_to_refresh_header_hint_textview));
    this.timeText = ((TextView)findViewById(R.id.pull_to_refresh_header_time));
    this.lastUpdateText = ((TextView)findViewById(R.id.pull_to_refresh_last_update_time_text));
    this.arrowImage.setScaleType(ImageView.ScaleType.CENTER);
    this.arrowImage.setImageResource(R.drawable.taldazo_default_ptr_rotate);
    // The arrow spins about its own center, two full turns per cycle.
    this.rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.rotateAnimation.setFillAfter(true);
    this.rotateAnimation.setInterpolator(linearInterpolator);
    this.rotateAnimation.setDuration(1200L);
    // The spin only ends when resetArrow clears it.
    this.rotateAnimation.setRepeatCount(Animation.INFINITE);
    // Since 720 is a whole number of turns, each restart begins where the last cycle ended, so the
    // loop shows no jump.
    this.rotateAnimation.setRepeatMode(Animation.RESTART);
  }
  
  @Override
  protected View createLoadingView(Context paramContext, AttributeSet paramAttributeSet)
  {
    return LayoutInflater.from(paramContext).inflate(R.layout.taldazo_pull_to_refresh_header, null);
  }
  
  @Override
  public void setLastUpdatedLabel(CharSequence paramCharSequence)
  {
    // An empty label hides the caption but keeps its space, and the time text is still set.
    this.lastUpdateText.setVisibility(TextUtils.isEmpty(paramCharSequence) ? View.INVISIBLE : View.VISIBLE);
    this.timeText.setText(paramCharSequence);
  }
  
  @Override
  public int getContentSize()
  {
    // Before layout the header's height is 0, so callers get 0 rather than the fallback; 60 dp is
    // used only when the view is absent, e.g. 120 px at density 2.0.
    if (null != this.headerContent) {
      return this.headerContent.getHeight();
    }
    return (int)(60.0F * getResources().getDisplayMetrics().density);
  }
  
  @Override
  protected void onStateChanged(ILoadingLayout.State paramState1, ILoadingLayout.State paramState2)
  {
    super.onStateChanged(paramState1, paramState2);
  }
  
  @Override
  protected void onReset()
  {
    resetArrow();
    this.hintText.setText(R.string.pull_to_refresh_header_hint_normal);
  }
  
  @Override
  protected void onReleaseToRefresh()
  {
    this.hintText.setText(R.string.pull_to_refresh_header_hint_ready);
  }
  
  @Override
  protected void onPullToRefresh()
  {
    // Unlike onReset, this keeps the arrow's rotation, so the tilt from onPull stays.
    this.hintText.setText(R.string.pull_to_refresh_header_hint_normal);
  }
  
  @Override
  protected void onRefreshing()
  {
    // The view's rotation and the animation add up, so a leftover tilt from onPull is cleared
    // first or the spin would be offset.
    resetArrow();
    this.arrowImage.startAnimation(this.rotateAnimation);
    this.hintText.setText(R.string.pull_to_refresh_header_hint_loading);
  }
  
  @Override
  @SuppressLint("NewApi")
  public void onPull(float paramFloat)
  {
    // Scale 0.5 tilts the arrow 90 degrees and 1.0 flips it 180; values above 1 are not clamped
    // here.
    this.arrowImage.setRotation(180.0F * paramFloat);
  }
  
  /**
   * Used by onReset and onRefreshing so both start from an upright arrow with no animation.
   */
  @SuppressLint("NewApi")
  private void resetArrow()
  {
    this.arrowImage.clearAnimation();
    this.arrowImage.setRotation(0.0F);
  }
}
