package drawerlayout;

import android.view.View;

import androidx.activity.j_2;
import androidx.drawerlayout.widget.DrawerLayout;

import common.AdState;
import widget.ViewDragHelper;

/**
 * Drag callback for one drawer edge. The gravity is absolute: 3 is Gravity.LEFT and 5 is
 * Gravity.RIGHT.
 */
public final class DrawerViewDragCallback extends AdState {
    public final int gravity;

    /**
     * Not set by the constructor. It must be assigned before any drag callback arrives.
     */
    public ViewDragHelper dragHelper;
    public final DrawerLayout drawerLayout;
    public final j_2 closeRunnable = new j_2(7, this);

    public DrawerViewDragCallback(final DrawerLayout drawerLayout, final int absGravity) {
        this.drawerLayout = drawerLayout;
        gravity = absGravity;
    }

    @Override
    public boolean tryCaptureView(final View child, final int pointerId) {
        return DrawerLayout.o(child) && drawerLayout.a(child, gravity) && drawerLayout.i(child) == 0;
    }

    @Override
    public final void runCloseDrawer() {
        drawerLayout.postDelayed(closeRunnable, 160);
    }

    @Override
    public void onViewCaptured(final View capturedChild, final int activePointerId) {
        ((DrawerLayoutParams) capturedChild.getLayoutParams()).isPeeking = false;
        // Only 3 maps to 5. Any other value maps to 3.
        final int otherGravity = gravity == 3 ? 5 : 3;
        final View otherDrawer = drawerLayout.e(otherGravity);
        if (otherDrawer != null) {
            drawerLayout.b(otherDrawer, true);
        }
    }

    @Override
    public void onViewDragStateChanged(final int state) {
        final View drawerView = dragHelper.t;
        drawerLayout.x(drawerView, state);
    }

    @Override
    public void onViewPositionChanged(final View changedView, final int left, final int top) {
        final int childWidth = changedView.getWidth();
        // Fraction of the drawer on screen. A left drawer 300 wide at left -150 gives
        // (-150+300)/300 = 0.5. A right drawer in a 1080-wide layout at left 930 gives
        // (1080-930)/300 = 0.5.
        final float offset = (drawerLayout.a(changedView, 3) ? left + childWidth : drawerLayout.getWidth() - left) / (float) childWidth;
        drawerLayout.u(changedView, offset);
        // Only a fully closed drawer, with offset exactly 0, is hidden.
        changedView.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
        final float offset = ((DrawerLayoutParams) releasedChild.getLayoutParams()).onScreen;
        final int childWidth = releasedChild.getWidth();
        int left;
        if (drawerLayout.a(releasedChild, 3)) {
            // A rightward fling opens the drawer. With no fling, it opens only if more than half
            // is showing, and exactly 0.5 closes it.
            left = xvel > 0 || xvel == 0 && offset > 0.5f ? 0 : -childWidth;
        } else {
            final int width = drawerLayout.getWidth();
            // Mirror of the left case: a leftward fling opens, and a still release opens only past
            // half.
            left = xvel < 0 || xvel == 0 && offset > 0.5f ? width - childWidth : width;
        }
        dragHelper.q(left, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public void onEdgeTouched(final int edgeFlags, final int pointerId) {
        final DrawerLayout layout = drawerLayout;
        final View toCapture;
        // Bit 1 selects the gravity-3 drawer. Any other flags select gravity 5, whatever this
        // callback's own gravity is.
        if ((edgeFlags & 1) == 1) {
            toCapture = layout.e(3);
        } else {
            toCapture = layout.e(5);
        }
        if (toCapture != null && layout.i(toCapture) == 0) {
            dragHelper.b(toCapture, pointerId);
        }
    }

    @Override
    public int getViewHorizontalDragRange(final View child) {
        return DrawerLayout.o(child) ? child.getWidth() : 0;
    }

    @Override
    public int clampViewPositionHorizontal(final View child, final int left) {
        if (drawerLayout.a(child, 3)) {
            // Width 300 keeps left within [-300, 0].
            return Math.max(-child.getWidth(), Math.min(left, 0));
        } else {
            final int width = drawerLayout.getWidth();
            // Layout 1080 and drawer 300 keep left within [780, 1080].
            return Math.max(width - child.getWidth(), Math.min(left, width));
        }
    }

    @Override
    public int clampViewPositionVertical(final View child, final int top) {
        // Vertical movement is pinned to the current top.
        return child.getTop();
    }

}
