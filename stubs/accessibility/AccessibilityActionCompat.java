// Stand-in for AccessibilityNodeInfoCompat.AccessibilityActionCompat: a platform action.
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public class AccessibilityActionCompat {
    public static final AccessibilityActionCompat e = new AccessibilityActionCompat(AccessibilityAction.ACTION_FOCUS);
    public static final AccessibilityActionCompat f = new AccessibilityActionCompat(AccessibilityAction.ACTION_CLEAR_FOCUS);
    public final Object a;

    public AccessibilityActionCompat(Object action) {
        a = action;
    }
}
