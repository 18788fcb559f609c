// Stand-in for androidx.drawerlayout.widget.DrawerLayout: content plus left/right drawers, run by drawerlayout.*.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import drawerlayout.DrawerAccessibilityDelegate;
import drawerlayout.DrawerLayoutParams;
import drawerlayout.DrawerViewDragCallback;
import widget.ViewDragHelper;

public class DrawerLayout extends ViewGroup {
    public static boolean H;
    public final ViewDragHelper leftDragger, rightDragger;
    public DrawerListener listener;
    public int dragState;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftDragger = dragger(3, 1);
        rightDragger = dragger(5, 2);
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
    public View e(int gravity) {
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & 7;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (o(child) && (j(child) & 7) == abs) {
                return child;
            }
        }
        return null;
    }

    public static boolean n(View drawer) {
        return ((DrawerLayoutParams) drawer.getLayoutParams()).open;
    }

    public void c() {
        for (int i = 0; i < getChildCount(); i++) {
            if (o(getChildAt(i))) {
                b(getChildAt(i), false);
            }
        }
    }

    public void r(int gravity) {
        View drawer = e(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        move(drawer, 1);
    }

    public View g() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (o(child) && n(child)) {
                return child;
            }
        }
        return null;
    }

    public int j(View child) {
        return Gravity.getAbsoluteGravity(((DrawerLayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
    }

    public static boolean l(View child) {
        int importance = child.getImportantForAccessibility();
        return child.getVisibility() == VISIBLE && importance != IMPORTANT_FOR_ACCESSIBILITY_NO
                && importance != IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
    }

    public static boolean o(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int abs = params instanceof DrawerLayoutParams
                ? Gravity.getAbsoluteGravity(((DrawerLayoutParams) params).gravity, child.getLayoutDirection()) & 7 : 0;
        return abs == Gravity.LEFT || abs == Gravity.RIGHT;
    }

    public boolean a(View drawer, int absGravity) {
        return (j(drawer) & absGravity) == absGravity;
    }

    // Lock mode: drawers here are never locked.
    public int i(View drawer) {
        return 0;
    }

    public void b(View drawer, boolean animate) {
        move(drawer, 0);
    }

    private void move(View drawer, float offset) {
        u(drawer, offset);
        drawer.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        drawer.offsetLeftAndRight(leftOf(drawer) - drawer.getLeft());
        x(drawer, 0);
    }

    // When idle, a drawer fully in or out becomes open or closed.
    public void x(View drawer, int state) {
        if (state == 0 && drawer != null) {
            DrawerLayoutParams params = (DrawerLayoutParams) drawer.getLayoutParams();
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

    public void u(View drawer, float offset) {
        ((DrawerLayoutParams) drawer.getLayoutParams()).onScreen = offset;
        if (listener != null) {
            listener.onDrawerSlide(drawer, offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean dragging = leftDragger.shouldInterceptTouchEvent(ev) | rightDragger.shouldInterceptTouchEvent(ev);
        View open = g();
        // A touch outside an open drawer is the layout's, not the content's.
        return dragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN && open != null && outside(open, ev.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean idle = leftDragger.state == 0 && rightDragger.state == 0;
        leftDragger.processTouchEvent(ev);
        rightDragger.processTouchEvent(ev);
        View open = g();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && idle && open != null && outside(open, ev.getX())) {
            (a(open, 3) ? leftDragger : rightDragger).callback.runCloseDrawer();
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
            if (child.getVisibility() != GONE && !o(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - margins, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - vertical, MeasureSpec.EXACTLY));
            } else if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int left = o(child) ? leftOf(child) : params.leftMargin;
            child.layout(left, params.topMargin, left + child.getMeasuredWidth(), params.topMargin + child.getMeasuredHeight());
            if (o(child) && child.getVisibility() != GONE) {
                child.setVisibility(((DrawerLayoutParams) params).onScreen > 0 ? VISIBLE : INVISIBLE);
            }
        }
    }

    private int leftOf(View drawer) {
        int width = drawer.getMeasuredWidth(), shown = (int) (width * ((DrawerLayoutParams) drawer.getLayoutParams()).onScreen);
        return a(drawer, 3) ? shown - width : getWidth() - shown;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerLayoutParams(getContext(), attrs);
    }
}
