// Stand-in for DrawerLayout.LayoutParams: margins, gravity and the drawer's state.
package drawerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity = Gravity.NO_GRAVITY;
    public boolean isPeeking;
    public float onScreen;
    public boolean open;

    public DrawerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
        gravity = a.getInt(0, Gravity.NO_GRAVITY);
        a.recycle();
    }
}
