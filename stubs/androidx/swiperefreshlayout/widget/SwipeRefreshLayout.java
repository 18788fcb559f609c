// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: pull down on the top of its child to refresh.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;
    private final int touchSlop;
    private final float threshold;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag in this stub; the library's SwipeRefreshLayout also shows or hides its
     * spinner, and nothing is drawn here.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean childCanScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) startY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && !refreshing
                && !childCanScrollUp() && ev.getY() - startY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) startY = ev.getY();
        if (action == MotionEvent.ACTION_UP && !refreshing && !childCanScrollUp()
                && ev.getY() - startY > threshold) {
            refreshing = true;
            if (listener != null) listener.onRefresh();
        }
        return isEnabled();
    }
}
