package cn.taldazo.cssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView whose header shows a spinner and calls loadMoreHistory() when the list, already at its
 * top, is pulled down. The pull is read in onTouchEvent, so an OnTouchListener that returns false
 * may be set as well.
 */
public class DropdownListView extends ListView {
    private OnRefreshHeadListener refreshListener;
    private final ProgressBar headerSpinner;
    private final float pullDistance;
    private float downY;
    private boolean refreshing = false;

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 50 * context.getResources().getDisplayMetrics().density;
        // The spinner sits in a wrapper, so the header takes no height while the spinner is gone.
        LinearLayout header = new LinearLayout(context);
        header.setGravity(android.view.Gravity.CENTER);
        headerSpinner = new ProgressBar(context);
        headerSpinner.setVisibility(GONE);
        header.addView(headerSpinner);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshHeadListener(OnRefreshHeadListener listener) {
        this.refreshListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        headerSpinner.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A row that takes the press keeps ACTION_DOWN from onTouchEvent, but not from here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && getFirstVisiblePosition() == 0 && ev.getY() - downY > pullDistance) {
            refreshing = true;
            headerSpinner.setVisibility(VISIBLE);
            if (refreshListener != null) {
                refreshListener.loadMoreHistory();
            }
        }
        return super.onTouchEvent(ev);
    }
}
