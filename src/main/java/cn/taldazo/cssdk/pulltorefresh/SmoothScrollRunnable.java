/*
 * Moves a pull-to-refresh view from startY to targetY over duration milliseconds by reposting
 * itself every 16 ms and passing each eased y to PullToRefreshBase.access$400. The first run only
 * stamps the start time; stop() ends the loop.
 */
package cn.taldazo.cssdk.pulltorefresh;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable
  implements Runnable
{
  private final Interpolator interpolator;
  private final int targetY;
  private final int startY;
  private final long duration;
  private boolean running;
  private long startTime = -1L;
  private int currentY = -1;
  final PullToRefreshBase<?> pullToRefresh;
  
  public SmoothScrollRunnable(PullToRefreshBase<?> pullToRefresh, int startY, int targetY, long duration)
  {
    this.pullToRefresh = pullToRefresh;
    this.running = true;
    this.startTime = -1L;
    this.currentY = -1;
    this.startY = startY;
    this.targetY = targetY;
    this.duration = duration;
    this.interpolator = new DecelerateInterpolator();
  }
  
  @Override
  public void run()
  {
    if (this.duration <= 0L)
    {
      PullToRefreshBase.access$400(this.pullToRefresh, 0, this.targetY);
      return;
    }
    long l;
    // The first run records the time without moving, so the next step starts from near-zero
    // progress.
    if (this.startTime == -1L) {
      this.startTime = System.currentTimeMillis();
    } else {
      // progress in thousandths, clamped to [0, 1000]
      l = 1000L * (System.currentTimeMillis() - this.startTime) / this.duration;
      l = Math.max(Math.min(l, 1000L), 0L);
      
      // Example: startY 0, targetY -300, duration 400; at 200 ms progress is 500, decelerated to
      // 0.75, so i is 225 and y becomes -225.
      int i = Math.round((this.startY - this.targetY) * this.interpolator.getInterpolation((float)l / 1000.0F));
      this.currentY = (this.startY - i);
      PullToRefreshBase.access$400(this.pullToRefresh, 0, this.currentY);
    }
    // Ends once y reaches targetY, which the clamp at 1000 guarantees when time runs out.
    if ((this.running) && (this.targetY != this.currentY)) {
      this.pullToRefresh.postDelayed(this, 16L);
    }
  }
  
  public void stop()
  {
    this.running = false;
    this.pullToRefresh.removeCallbacks(this);
  }
}
