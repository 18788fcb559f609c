/*
 * Drives ViewDragHelper dragging for one edge's drawer. It decides which drawer may be captured
 * and keeps that drawer moving horizontally within its on-screen range. As the drawer moves, it
 * reports the open fraction to the layout, and on release it settles the drawer fully open or
 * closed based on velocity or position. dragHelper must be assigned before dragging starts,
 * because state changes, releases and edge touches call it. Capturing a drawer closes the drawer
 * on the opposite edge.
 */
package drawerlayout;

import android.view.Gravity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import tasks.DelayedStep;

/**
 * Drag callback for one drawer edge. The gravity is absolute: Gravity.LEFT or Gravity.RIGHT.
 */
public final class DrawerViewDragCallback extends ViewDragHelper.Callback {
    public final int gravity;

    public ViewDragHelper dragHelper;
    public final DrawerLayout drawerLayout;
    /**
     * A single instance, so repeated runCloseDrawer calls post the same runnable object.
     */
    public final DelayedStep closeRunnable = new DelayedStep(7, this);

    public DrawerViewDragCallback(final DrawerLayout drawerLayout, final int absGravity) {
        this.drawerLayout = drawerLayout;
        gravity = absGravity;
    }

    @Override
    public boolean tryCaptureView(final View child, final int pointerId) {
        // Capture needs a drawer child whose absolute gravity matches this callback's edge and
        // whose lock mode is 0 (unlocked). Any other lock mode blocks the drag.
        return DrawerLayout.isDrawerView(child) && drawerLayout.checkDrawerViewAbsoluteGravity(child, gravity) && drawerLayout.getDrawerLockMode(child) == 0;
    }

    @Override
    public final void runCloseDrawer() {
        // View.postDelayed queues the step on the layout's UI thread to run 160 ms later.
        drawerLayout.postDelayed(closeRunnable, 160);
    }

    @Override
    public void onViewCaptured(final View capturedChild, final int activePointerId) {
        ((DrawerLayout.LayoutParams) capturedChild.getLayoutParams()).isPeeking = false;
        // Only LEFT maps to RIGHT. Any other value maps to LEFT.
        final int otherGravity = gravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT;
        final View otherDrawer = drawerLayout.findDrawerWithGravity(otherGravity);
        if (otherDrawer != null) {
            drawerLayout.closeDrawer(otherDrawer, true);
        }
    }

    @Override
    public void onViewDragStateChanged(final int state) {
        final View drawerView = dragHelper.getCapturedView();
        // getCapturedView can return null when nothing is captured, and that null is passed on
        // unchanged.
        drawerLayout.updateDrawerState(drawerView, state);
    }

    @Override
    public void onViewPositionChanged(final View changedView, final int left, final int top) {
        final int childWidth = changedView.getWidth();
        // This is the open fraction. For a left drawer it is (left + width) / width, and for a
        // right drawer it is the part visible from the layout's right edge. Example: a 300 px left
        // drawer at left -75 gives 225/300 = 0.75. A right drawer in a 1080 px layout at left 855
        // gives 225/300 = 0.75.
        final float offset = (drawerLayout.checkDrawerViewAbsoluteGravity(changedView, Gravity.LEFT) ? left + childWidth : drawerLayout.getWidth() - left) / (float) childWidth;
        drawerLayout.setDrawerViewOffset(changedView, offset);
        // A fully closed drawer is made INVISIBLE so it stops drawing.
        changedView.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
        // onScreen is the open fraction stored in the drawer's layout params.
        final float offset = ((DrawerLayout.LayoutParams) releasedChild.getLayoutParams()).onScreen;
        final int childWidth = releasedChild.getWidth();
        int left;
        if (drawerLayout.checkDrawerViewAbsoluteGravity(releasedChild, Gravity.LEFT)) {
            // A rightward fling opens the drawer and a leftward fling closes it. At zero velocity
            // it opens only when more than half of it shows. Example: a 300 px drawer with offset
            // 0.6 settles at 0, while offset 0.5 settles at -300.
            left = xvel > 0 || xvel == 0 && offset > 0.5f ? 0 : -childWidth;
        } else {
            final int width = drawerLayout.getWidth();
            // This mirrors the left edge: a leftward fling, or more than half shown at rest,
            // settles at width - childWidth. Otherwise the drawer settles at width, fully off
            // screen.
            left = xvel < 0 || xvel == 0 && offset > 0.5f ? width - childWidth : width;
        }
        // settleCapturedViewAt only starts the settle animation, and invalidate requests the next
        // frame.
        dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public void onEdgeTouched(final int edgeFlags, final int pointerId) {
        final DrawerLayout layout = drawerLayout;
        final View toCapture;
        // EDGE_LEFT selects the left drawer. Any other flags select the right one, whatever this
        // callback's own gravity is.
        if ((edgeFlags & ViewDragHelper.EDGE_LEFT) == ViewDragHelper.EDGE_LEFT) {
            toCapture = layout.findDrawerWithGravity(Gravity.LEFT);
        } else {
            toCapture = layout.findDrawerWithGravity(Gravity.RIGHT);
        }
        // A missing or locked drawer is ignored. A left-edge touch with no left drawer captures
        // nothing rather than falling back to the right drawer.
        if (toCapture != null && layout.getDrawerLockMode(toCapture) == 0) {
            dragHelper.captureChildView(toCapture, pointerId);
        }
    }

    @Override
    public int getViewHorizontalDragRange(final View child) {
        // A non-zero range marks drawer children as horizontally draggable for ViewDragHelper;
        // every other child reports 0.
        return DrawerLayout.isDrawerView(child) ? child.getWidth() : 0;
    }

    @Override
    public int clampViewPositionHorizontal(final View child, final int left) {
        if (drawerLayout.checkDrawerViewAbsoluteGravity(child, Gravity.LEFT)) {
            // The left drawer is clamped between -width (closed) and 0 (open). Example: a 300 px
            // drawer asked for 40 returns 0, and asked for -400 returns -300.
            return Math.max(-child.getWidth(), Math.min(left, 0));
        } else {
            final int width = drawerLayout.getWidth();
            // The right drawer is clamped between width - childWidth (open) and width (closed).
            return Math.max(width - child.getWidth(), Math.min(left, width));
        }
    }

    @Override
    public int clampViewPositionVertical(final View child, final int top) {
        // Returning the current top blocks any vertical movement.
        return child.getTop();
    }

}
