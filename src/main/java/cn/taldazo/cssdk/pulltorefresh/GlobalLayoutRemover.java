/*
 * Runs PullToRefreshBase.access$000 on its view at the first global layout after it is registered,
 * then removes itself so later layouts skip it.
 */
package cn.taldazo.cssdk.pulltorefresh;

import android.view.ViewTreeObserver;

class GlobalLayoutRemover
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  GlobalLayoutRemover(PullToRefreshBase<?> paramPullToRefreshBase)
  {
    this.pullToRefresh = paramPullToRefreshBase;
  }
  
  public void onGlobalLayout()
  {
    PullToRefreshBase.access$000(this.pullToRefresh);
    this.pullToRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
  
  final PullToRefreshBase<?> pullToRefresh;
}
