package drawerlayout;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import accessibility.AccessibilityActionCompat;
import accessibility.AccessibilityNodeInfoCompat;
import viewcompat.AccessibilityDelegateCompat;
import viewcompat.LayoutDirectionCompat;
import viewcompat.ViewParentHelper;

/**
 * Accessibility delegate for a DrawerLayout. Nodes and events are always reported as DrawerLayout,
 * and unless DrawerLayout.H is set, only children that DrawerLayout.l() accepts are exposed.
 */
public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final DrawerLayout drawerLayout;
    /**
     * Scratch bounds reused on every node build, so its contents hold only within one call.
     */
    public final Rect rect = new Rect();

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        // Window-state changes return true without reaching the wrapped delegate. Every other
        // event type falls through to a.dispatchPopulateAccessibilityEvent.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // No drawer title is added; the event is consumed here
            event.getText();
            View drawerView = drawerLayout.g();
            if (drawerView != null) {
                int gravity = drawerLayout.j(drawerView);
                Gravity.getAbsoluteGravity(gravity, LayoutDirectionCompat.getLayoutDirection(drawerLayout));
            }
            return true;
        }
        return a.dispatchPopulateAccessibilityEvent(view, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        if (DrawerLayout.H) {
            a.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        } else {
            // Build the node from a copy, adding only the children DrawerLayout.l() accepts
            AccessibilityNodeInfo superNode = AccessibilityNodeInfo.obtain(nodeInfo);
            // The default init fills the copy rather than the live node, so its unfiltered
            // children never reach nodeInfo. Only the chosen fields are copied over below.
            a.onInitializeAccessibilityNodeInfo(view, superNode);
            info.c = -1;
            nodeInfo.setSource(view);
            ViewParent parent = ViewParentHelper.getParentForAccessibility(view);
            if (parent instanceof View) {
                info.b = -1;
                nodeInfo.setParent((View) parent);
            }
            superNode.getBoundsInScreen(rect);
            nodeInfo.setBoundsInScreen(rect);
            nodeInfo.setVisibleToUser(superNode.isVisibleToUser());
            nodeInfo.setPackageName(superNode.getPackageName());
            info.h(superNode.getClassName());
            info.j(superNode.getContentDescription());
            nodeInfo.setEnabled(superNode.isEnabled());
            nodeInfo.setFocused(superNode.isFocused());
            nodeInfo.setAccessibilityFocused(superNode.isAccessibilityFocused());
            nodeInfo.setSelected(superNode.isSelected());
            info.a(superNode.getActions());
            // Every field is read from superNode before this point; it must not be touched after
            // recycling.
            superNode.recycle();
            // The host must be a ViewGroup here, or this cast throws ClassCastException.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (DrawerLayout.l(child)) {
                    nodeInfo.addChild(child);
                }
            }
        }
        // Applies on both paths and overrides the class name copied from superNode.
        info.h(DrawerLayout.class.getName());
        // The container node is never reported as focusable or focused, whatever the default init
        // set.
        nodeInfo.setFocusable(false);
        nodeInfo.setFocused(false);
        // removeAction with an AccessibilityAction exists only from API 21; older versions keep
        // these actions.
        if (Build.VERSION.SDK_INT >= 21) {
            nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.e.a);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.f.a);
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup view, View child, AccessibilityEvent event) {
        // Unless DrawerLayout.H is set, events from children rejected by DrawerLayout.l() are
        // dropped by returning false.
        if (DrawerLayout.H || DrawerLayout.l(child)) {
            return a.onRequestSendAccessibilityEvent(view, child, event);
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // The class name is set after super so it always wins.
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(DrawerLayout.class.getName());
    }

}
