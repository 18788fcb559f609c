// Stand-in for a colour-picker theme value: only its DEFAULT instance is read.
package t1;

public final class ThemeColors {
    public static final ThemeColors DEFAULT = new ThemeColors();
}
