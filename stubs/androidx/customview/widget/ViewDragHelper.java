// Stand-in for androidx.customview.widget.ViewDragHelper: drags a child by touch events and settles it at once.
package androidx.customview.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewDragHelper {
    public final ViewGroup parent;
    public final Callback callback;
    public static final int EDGE_LEFT = 1, EDGE_RIGHT = 2;
    private View capturedView;
    // 0 idle, 1 dragging, 2 settling; edges reported to onEdgeTouched: EDGE_LEFT, EDGE_RIGHT.
    public int state, edges;
    public final int slop, edgeSize, minFling;
    public int pointerId, capLeft, capTop;
    public float downX, downY, lastX, lastY, prevX, prevY;
    public long lastTime, prevTime;

    public ViewDragHelper(ViewGroup parent, Callback callback) {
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
                int flags = edges & ((x < edgeSize ? EDGE_LEFT : 0) | (x > parent.getWidth() - edgeSize ? EDGE_RIGHT : 0));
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
            View child = state == 1 ? capturedView : childAt(downX, downY);
            // Capture here needs horizontal movement past slop and a horizontal drag range above
            // zero; AndroidX also accepts vertical movement past slop when the vertical range is
            // above zero.
            if (state != 1 && child != null && Math.abs(x - downX) > slop
                    && callback.getViewHorizontalDragRange(child) > 0 && callback.tryCaptureView(child, pointerId)) {
                captureChildView(child, pointerId);
            }
            if (state == 1) {
                moveTo(callback.clampViewPositionHorizontal(capturedView, capLeft + (int) (x - downX)),
                        callback.clampViewPositionVertical(capturedView, capTop + (int) (y - downY)));
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state == 1) {
            // Velocity of the last movement; none if cancelled or resting over 100 ms.
            boolean still = action == MotionEvent.ACTION_CANCEL || ev.getEventTime() - lastTime > 100;
            // Velocity here comes from the last two points, not from a VelocityTracker as in
            // AndroidX; a cancel or a rest over 100 ms reports zero.
            float seconds = Math.max(1, lastTime - prevTime) / 1000f;
            float xvel = still ? 0 : (lastX - prevX) / seconds, yvel = still ? 0 : (lastY - prevY) / seconds;
            callback.onViewReleased(capturedView, Math.abs(xvel) < minFling ? 0 : xvel, Math.abs(yvel) < minFling ? 0 : yvel);
            setState(0);
        }
    }

    public View getCapturedView() {
        return capturedView;
    }

    public void captureChildView(View child, int pointerId) {
        capturedView = child;
        this.pointerId = pointerId;
        capLeft = child.getLeft();
        capTop = child.getTop();
        callback.onViewCaptured(child, pointerId);
        setState(1);
    }

    // Settles at once: nothing is left to move.
    public boolean settleCapturedViewAt(int left, int top) {
        setState(2);
        moveTo(left, top);
        setState(0);
        // The view jumps to its target and false is returned; AndroidX starts a Scroller
        // animation, returns true while it runs, and needs continueSettling calls to finish it.
        return false;
    }

    public void moveTo(int left, int top) {
        int dx = left - capturedView.getLeft(), dy = top - capturedView.getTop();
        capturedView.offsetLeftAndRight(dx);
        capturedView.offsetTopAndBottom(dy);
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(capturedView, left, top);
        }
    }

    public void setState(int newState) {
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            capturedView = newState == 0 ? null : capturedView;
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

    // The hooks this helper calls.
    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        /**
         * No such hook exists in the AndroidX Callback; the DrawerLayout here calls it to close an
         * open drawer on a tap outside it.
         */
        public void runCloseDrawer() {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top) {
            return 0;
        }
    }
}
