/*
 * Presents a DrawerLayout to accessibility services as a single container. If descendants can be
 * hidden, the wrapped delegate fills the node directly. Otherwise the node is copied field by
 * field from a temporary node so that its children can be filtered. In both cases the class name
 * is forced to DrawerLayout and focus is stripped from the host. Child event requests pass through
 * the same child filter, and window-state events are consumed without being forwarded.
 */
package drawerlayout;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Accessibility delegate for a DrawerLayout. Nodes and events are always reported as DrawerLayout,
 * and unless DrawerLayout.CAN_HIDE_DESCENDANTS is set, only children that
 * DrawerLayout.includeChildForAccessibility() accepts are exposed.
 */
public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final DrawerLayout drawerLayout;
    /**
     * A scratch rectangle reused on every node initialization; its contents matter only between
     * getBoundsInScreen and setBoundsInScreen.
     */
    public final Rect rect = new Rect();

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        // Window-state changes return true without reaching the wrapped delegate. Every other
        // event type falls through to originalDelegate.dispatchPopulateAccessibilityEvent.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // No drawer title is added; the event is consumed here
            event.getText();
            View drawerView = drawerLayout.findOpenDrawer();
            if (drawerView != null) {
                int gravity = drawerLayout.getDrawerViewAbsoluteGravity(drawerView);
                Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(drawerLayout));
            }
            return true;
        }
        return originalDelegate.dispatchPopulateAccessibilityEvent(view, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // unwrap returns the platform node behind the compat wrapper, so changes made through info
        // and through nodeInfo land on the same node.
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        if (DrawerLayout.CAN_HIDE_DESCENDANTS) {
            originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        } else {
            // Build the node from a copy, adding only the children includeChildForAccessibility() accepts
            AccessibilityNodeInfo superNode = AccessibilityNodeInfo.obtain(nodeInfo);
            // The wrapped delegate fills the copy instead of the real node, so the real node does
            // not get the delegate's default child list. Only the fields copied below reach it.
            originalDelegate.onInitializeAccessibilityNodeInfo(view, superNode);
            info.virtualDescendantId = -1;
            nodeInfo.setSource(view);
            ViewParent parent = ViewCompat.getParentForAccessibility(view);
            if (parent instanceof View) {
                info.parentVirtualDescendantId = -1;
                nodeInfo.setParent((View) parent);
            }
            superNode.getBoundsInScreen(rect);
            nodeInfo.setBoundsInScreen(rect);
            nodeInfo.setVisibleToUser(superNode.isVisibleToUser());
            nodeInfo.setPackageName(superNode.getPackageName());
            info.setClassName(superNode.getClassName());
            info.setContentDescription(superNode.getContentDescription());
            nodeInfo.setEnabled(superNode.isEnabled());
            nodeInfo.setFocused(superNode.isFocused());
            nodeInfo.setAccessibilityFocused(superNode.isAccessibilityFocused());
            nodeInfo.setSelected(superNode.isSelected());
            // Actions are copied as the integer bitmask from getActions.
            info.addAction(superNode.getActions());
            // The copy is recycled only after every field has been read from it, and it must not
            // be touched after this call.
            superNode.recycle();
            // Children that includeChildForAccessibility rejects never become node children, so
            // they are missing from the accessibility tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (DrawerLayout.includeChildForAccessibility(child)) {
                    nodeInfo.addChild(child);
                }
            }
        }
        // This runs after both branches, so the reported class name is DrawerLayout whatever the
        // wrapped delegate set.
        info.setClassName(DrawerLayout.class.getName());
        // The host ends up neither focusable nor focused. From API 21 the focus and clear-focus
        // actions are also removed to match.
        nodeInfo.setFocusable(false);
        nodeInfo.setFocused(false);
        if (Build.VERSION.SDK_INT >= 21) {
            nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_FOCUS.action);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLEAR_FOCUS.action);
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup view, View child, AccessibilityEvent event) {
        // Unless DrawerLayout.CAN_HIDE_DESCENDANTS is set, events from children rejected by
        // DrawerLayout.includeChildForAccessibility() are dropped by returning false.
        if (DrawerLayout.CAN_HIDE_DESCENDANTS || DrawerLayout.includeChildForAccessibility(child)) {
            return originalDelegate.onRequestSendAccessibilityEvent(view, child, event);
        }
        return false;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // The superclass fills the event first, and the class name set afterwards replaces
        // whatever it wrote.
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(DrawerLayout.class.getName());
    }

}
