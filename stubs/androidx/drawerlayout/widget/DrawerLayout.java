// Stand-in for androidx.drawerlayout.widget.DrawerLayout: content plus left/right drawers dragged by the first commit's drawerlayout.* code.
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
    // Whether the platform hides non-drawer children from accessibility itself.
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

    // Drawer whose absolute gravity is that of gravity (START is LEFT in LTR), or null.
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

    // Closes every drawer.
    public void c() {
        for (int i = 0; i < getChildCount(); i++) {
            if (o(getChildAt(i))) {
                b(getChildAt(i), false);
            }
        }
    }

    // Opens the drawer with that gravity.
    public void r(int gravity) {
        View drawer = e(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        move(drawer, 1);
    }

    // The open drawer, or null.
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

    // Whether accessibility should see child.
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

    // Closes that drawer (at once).
    public void b(View drawer, boolean animate) {
        move(drawer, 0);
    }

    private void move(View drawer, float offset) {
        u(drawer, offset);
        drawer.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        drawer.offsetLeftAndRight(leftOf(drawer) - drawer.getLeft());
        x(drawer, 0);
    }

    // Drag state of drawer changed; when idle, a drawer fully in or out becomes open or closed.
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
        // A touch outside an open drawer belongs to the layout, not to the content under it.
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

    // Content children fill the layout; drawers take their own size and sit as far out as onScreen says.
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

    // Left edge of a drawer as far out as its onScreen says.
    private int leftOf(View drawer) {
        int width = drawer.getMeasuredWidth(), shown = (int) (width * ((DrawerLayoutParams) drawer.getLayoutParams()).onScreen);
        return a(drawer, 3) ? shown - width : getWidth() - shown;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerLayoutParams(getContext(), attrs);
    }
}
