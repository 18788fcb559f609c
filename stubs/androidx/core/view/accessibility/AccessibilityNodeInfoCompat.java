// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat: wraps a platform node.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;
    public int parentVirtualDescendantId = -1;
    public int virtualDescendantId = -1;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }

    public void addAction(int actions) {
        info.addAction(actions);
    }

    // A platform action.
    public static class AccessibilityActionCompat {
        /**
         * Holds only the platform action; AndroidX's compat action also exposes its id and label.
         */
        public static final AccessibilityActionCompat ACTION_FOCUS = new AccessibilityActionCompat(AccessibilityAction.ACTION_FOCUS);
        public static final AccessibilityActionCompat ACTION_CLEAR_FOCUS = new AccessibilityActionCompat(AccessibilityAction.ACTION_CLEAR_FOCUS);
        public final Object action;

        public AccessibilityActionCompat(Object action) {
            this.action = action;
        }
    }
}
