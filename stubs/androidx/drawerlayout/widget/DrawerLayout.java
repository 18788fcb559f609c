// Stand-in for androidx.drawerlayout.widget.DrawerLayout: content plus left/right drawers, run by drawerlayout.*.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.customview.widget.ViewDragHelper;

import drawerlayout.DrawerAccessibilityDelegate;
import drawerlayout.DrawerViewDragCallback;

public class DrawerLayout extends ViewGroup {
    public static boolean CAN_HIDE_DESCENDANTS;
    public final ViewDragHelper leftDragger, rightDragger;
    public DrawerListener listener;
    public int dragState;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftDragger = dragger(Gravity.LEFT, ViewDragHelper.EDGE_LEFT);
        rightDragger = dragger(Gravity.RIGHT, ViewDragHelper.EDGE_RIGHT);
        setAccessibilityDelegate(new DrawerAccessibilityDelegate(this).bridge);
    }

    private ViewDragHelper dragger(int gravity, int edge) {
        DrawerViewDragCallback callback = new DrawerViewDragCallback(this, gravity);
        ViewDragHelper helper = new ViewDragHelper(this, callback);
        helper.edges = edge;
        callback.dragHelper = helper;
        return helper;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    // Drawer with that gravity (START is LEFT in LTR), or null.
    public View findDrawerWithGravity(int gravity) {
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && (getDrawerViewAbsoluteGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK) == abs) {
                return child;
            }
        }
        return null;
    }

    public static boolean isDrawerOpen(View drawer) {
        return ((LayoutParams) drawer.getLayoutParams()).open;
    }

    /**
     * Every drawer is closed at once; AndroidX slides each one shut.
     */
    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawerView(getChildAt(i))) {
                closeDrawer(getChildAt(i), false);
            }
        }
    }

    /**
     * The drawer appears fully open at once; AndroidX slides it open through its drag helper.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        move(drawer, 1);
    }

    public View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isDrawerOpen(child)) {
                return child;
            }
        }
        return null;
    }

    public int getDrawerViewAbsoluteGravity(View child) {
        return Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
    }

    public static boolean includeChildForAccessibility(View child) {
        int importance = child.getImportantForAccessibility();
        return child.getVisibility() == VISIBLE && importance != IMPORTANT_FOR_ACCESSIBILITY_NO
                && importance != IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
    }

    public static boolean isDrawerView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int abs = params instanceof LayoutParams
                ? Gravity.getAbsoluteGravity(((LayoutParams) params).gravity, child.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK : 0;
        return abs == Gravity.LEFT || abs == Gravity.RIGHT;
    }

    public boolean checkDrawerViewAbsoluteGravity(View drawer, int absGravity) {
        return (getDrawerViewAbsoluteGravity(drawer) & absGravity) == absGravity;
    }

    // Lock mode: drawers here are never locked.
    public int getDrawerLockMode(View drawer) {
        // AndroidX returns the mode set through setDrawerLockMode, with 0 meaning unlocked.
        return 0;
    }

    /**
     * animate is ignored and the drawer jumps shut, whereas AndroidX slides it shut when animate
     * is true.
     */
    public void closeDrawer(View drawer, boolean animate) {
        move(drawer, 0);
    }

    private void move(View drawer, float offset) {
        setDrawerViewOffset(drawer, offset);
        drawer.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        drawer.offsetLeftAndRight(leftOf(drawer) - drawer.getLeft());
        updateDrawerState(drawer, 0);
    }

    // When idle, a drawer fully in or out becomes open or closed.
    public void updateDrawerState(View drawer, int state) {
        if (state == 0 && drawer != null) {
            LayoutParams params = (LayoutParams) drawer.getLayoutParams();
            if (params.onScreen == 0 && params.open) {
                params.open = false;
                if (listener != null) {
                    listener.onDrawerClosed(drawer);
                }
            } else if (params.onScreen == 1 && !params.open) {
                params.open = true;
                if (listener != null) {
                    listener.onDrawerOpened(drawer);
                }
                sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            }
        }
        if (state != dragState) {
            dragState = state;
            if (listener != null) {
                listener.onDrawerStateChanged(state);
            }
        }
    }

    public void setDrawerViewOffset(View drawer, float offset) {
        ((LayoutParams) drawer.getLayoutParams()).onScreen = offset;
        if (listener != null) {
            listener.onDrawerSlide(drawer, offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean dragging = leftDragger.shouldInterceptTouchEvent(ev) | rightDragger.shouldInterceptTouchEvent(ev);
        View open = findOpenDrawer();
        // A touch outside an open drawer is the layout's, not the content's.
        return dragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN && open != null && outside(open, ev.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean idle = leftDragger.state == 0 && rightDragger.state == 0;
        leftDragger.processTouchEvent(ev);
        rightDragger.processTouchEvent(ev);
        View open = findOpenDrawer();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && idle && open != null && outside(open, ev.getX())) {
            (checkDrawerViewAbsoluteGravity(open, Gravity.LEFT) ? leftDragger : rightDragger).callback.runCloseDrawer();
        }
        return true;
    }

    private static boolean outside(View drawer, float x) {
        return x < drawer.getLeft() || x >= drawer.getRight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int margins = params.leftMargin + params.rightMargin, vertical = params.topMargin + params.bottomMargin;
            if (child.getVisibility() != GONE && !isDrawerView(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - margins, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - vertical, MeasureSpec.EXACTLY));
            } else if (child.getVisibility() != GONE) {
                // A drawer may take the whole width here; AndroidX keeps a 64 dp margin so content
                // stays visible beside an open drawer.
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int left = isDrawerView(child) ? leftOf(child) : params.leftMargin;
            child.layout(left, params.topMargin, left + child.getMeasuredWidth(), params.topMargin + child.getMeasuredHeight());
            if (isDrawerView(child) && child.getVisibility() != GONE) {
                child.setVisibility(((LayoutParams) params).onScreen > 0 ? VISIBLE : INVISIBLE);
            }
        }
    }

    private int leftOf(View drawer) {
        int width = drawer.getMeasuredWidth(), shown = (int) (width * ((LayoutParams) drawer.getLayoutParams()).onScreen);
        return checkDrawerViewAbsoluteGravity(drawer, Gravity.LEFT) ? shown - width : getWidth() - shown;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // Margins, gravity and the drawer's state.
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        public boolean isPeeking;
        public float onScreen;
        public boolean open;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }
    }
}
