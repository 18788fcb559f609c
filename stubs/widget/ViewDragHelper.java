// Stand-in for androidx.customview.widget.ViewDragHelper: drags a child by touch events and settles it at once.
package widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import common.AdState;

public class ViewDragHelper {
    public final ViewGroup parent;
    public final AdState callback;
    public View t;
    // 0 idle, 1 dragging, 2 settling; edges reported to onEdgeTouched: 1 left, 2 right.
    public int state, edges;
    public final int slop, edgeSize, minFling;
    public int pointerId, capLeft, capTop;
    public float downX, downY, lastX, lastY, prevX, prevY;
    public long lastTime, prevTime;

    public ViewDragHelper(ViewGroup parent, AdState callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration config = ViewConfiguration.get(parent.getContext());
        slop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        edgeSize = (int) (20 * parent.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        processTouchEvent(ev);
        return state == 1;
    }

    public void processTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float x = ev.getX(), y = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            if (state != 1) {
                pointerId = ev.getPointerId(0);
                downX = lastX = prevX = x;
                downY = lastY = prevY = y;
                lastTime = prevTime = ev.getEventTime();
                int flags = edges & ((x < edgeSize ? 1 : 0) | (x > parent.getWidth() - edgeSize ? 2 : 0));
                if (flags != 0) {
                    callback.onEdgeTouched(flags, pointerId);
                }
            }
            return;
        }
        if (x != lastX || y != lastY) {
            prevX = lastX;
            prevY = lastY;
            prevTime = lastTime;
            lastX = x;
            lastY = y;
            lastTime = ev.getEventTime();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            View child = state == 1 ? t : childAt(downX, downY);
            if (state != 1 && child != null && Math.abs(x - downX) > slop
                    && callback.getViewHorizontalDragRange(child) > 0 && callback.tryCaptureView(child, pointerId)) {
                b(child, pointerId);
            }
            if (state == 1) {
                moveTo(callback.clampViewPositionHorizontal(t, capLeft + (int) (x - downX)),
                        callback.clampViewPositionVertical(t, capTop + (int) (y - downY)));
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state == 1) {
            // Velocity of the last movement; none if cancelled or resting over 100 ms.
            boolean still = action == MotionEvent.ACTION_CANCEL || ev.getEventTime() - lastTime > 100;
            float seconds = Math.max(1, lastTime - prevTime) / 1000f;
            float xvel = still ? 0 : (lastX - prevX) / seconds, yvel = still ? 0 : (lastY - prevY) / seconds;
            callback.onViewReleased(t, Math.abs(xvel) < minFling ? 0 : xvel, Math.abs(yvel) < minFling ? 0 : yvel);
            setState(0);
        }
    }

    public void b(View child, int pointerId) {
        t = child;
        this.pointerId = pointerId;
        capLeft = child.getLeft();
        capTop = child.getTop();
        callback.onViewCaptured(child, pointerId);
        setState(1);
    }

    // Settles at once: nothing is left to move.
    public boolean q(int left, int top) {
        setState(2);
        moveTo(left, top);
        setState(0);
        return false;
    }

    public void moveTo(int left, int top) {
        int dx = left - t.getLeft(), dy = top - t.getTop();
        t.offsetLeftAndRight(dx);
        t.offsetTopAndBottom(dy);
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(t, left, top);
        }
    }

    public void setState(int newState) {
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            t = newState == 0 ? null : t;
        }
    }

    public View childAt(float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
