// Stand-in for androidx.core.graphics.ColorUtils: colour helpers.
package graphics;

public final class Colors {
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
