package cn.taldazo.cssdk.pulltorefresh;

import android.view.View;

/**
 * Callbacks at the start and end of a refresh, each given the view that refreshed.
 */
public abstract interface PullStateListener<V extends View>
{

    public abstract void onRefreshStarted(PullToRefreshBase<V> ptrView);

    public abstract void onRefreshFinished(PullToRefreshBase<V> ptrView);
}
