/*
 * Declares callbacks for the start and the end of a refresh on a pull-to-refresh view.
 */
package cn.taldazo.cssdk.pulltorefresh;

import android.view.View;

public interface PullStateListener<V extends View>
{

    void onRefreshStarted(PullToRefreshBase<V> ptrView);

    void onRefreshFinished(PullToRefreshBase<V> ptrView);
}
