/*
 * Calls requestLayout on the given pull-to-refresh view each time it runs, so it can be posted.
 */
package cn.taldazo.cssdk.pulltorefresh;

class LayoutRequester
  implements Runnable
{
  final PullToRefreshBase<?> pullToRefresh;
  
  LayoutRequester(PullToRefreshBase<?> paramPullToRefreshBase)
  {
    this.pullToRefresh = paramPullToRefreshBase;
  }
  
  @Override
  public void run()
  {
    this.pullToRefresh.requestLayout();
  }
}
