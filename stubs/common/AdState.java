// Stand-in for ViewDragHelper.Callback: the hooks widget.ViewDragHelper calls.
package common;

import android.view.View;

public abstract class AdState {
    public abstract boolean tryCaptureView(View child, int pointerId);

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
