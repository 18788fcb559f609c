/*
 * Holds the paints, a path, and the gradient stop and color arrays used to draw shadows.
 * updateColors recomputes three alpha variants of the shadow color and applies the strongest one
 * to shadowPaint.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

import graphics.Colors;

public final class ShadowHelper {
    /**
     * The stop and color arrays are static and shared by every instance. edgeColors has four slots
     * and cornerColors has three, matching their stop arrays.
     */
    public static final float[] edgeStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] edgeColors = new int[4];
    public static final float[] cornerStops = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] cornerColors = new int[3];
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public int startAlphaColor;
    public int midAlphaColor;
    public int endAlphaColor;

    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();

    public ShadowHelper() {
        // updateColors runs before cornerPaint exists, but it only touches shadowPaint, which the
        // field initializers have already created.
        updateColors(-16777216);

        clearPaint.setColor(0);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        // The copy constructor gives edgePaint the dither flag and fill style of cornerPaint.
        edgePaint = new Paint(cornerPaint);
    }

    public void updateColors(int shadowColor) {
        // The alpha arguments go from 68 down to 0, giving the start, middle and end colors.
        startAlphaColor = Colors.withAlpha(shadowColor, 68);
        midAlphaColor = Colors.withAlpha(shadowColor, 20);
        endAlphaColor = Colors.withAlpha(shadowColor, 0);
        shadowPaint.setColor(startAlphaColor);
    }
}
