// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat: wraps a platform node.
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo a;
    // Virtual ids of the parent (b) and of this node (c).
    public int b = -1;
    public int c = -1;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        a = info;
    }

    public void h(CharSequence className) {
        a.setClassName(className);
    }

    public void j(CharSequence description) {
        a.setContentDescription(description);
    }

    public void a(int actions) {
        a.addAction(actions);
    }
}
