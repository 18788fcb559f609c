// Stand-in for androidx.cardview.widget.CardView: a FrameLayout on a rounded card with a soft shadow from ShadowHelper.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import shadow.ShadowHelper;

public class CardView extends FrameLayout {
    public final ShadowHelper shadow = new ShadowHelper();
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius, shadowSize;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius 4 dp and shadow 3 dp are fixed here and card attributes such as cardCornerRadius,
        // cardElevation and cardBackgroundColor are ignored, unlike AndroidX CardView, which reads
        // them.
        radius = 4 * density;
        shadowSize = 3 * density;
        shadow.updateColors(Color.BLACK);
        shadow.shadowPaint.setAntiAlias(true);
        shadow.edgePaint.setAntiAlias(true);
        shadow.edgePaint.setColor(shadow.midAlphaColor);
        cardPaint.setColor(Color.WHITE);
        // A plain colour background becomes the card colour, drawn inside the shadow.
        if (getBackground() instanceof ColorDrawable) {
            cardPaint.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(null);
        }
        int s = (int) shadowSize;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + s, getPaddingBottom() + s);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = shadowSize;
        canvas.drawRoundRect(s / 2, s / 2, w, h, radius + s / 2, radius + s / 2, shadow.edgePaint);
        canvas.drawRoundRect(s, s, w - s / 2, h - s / 2, radius, radius, shadow.shadowPaint);
        canvas.drawRoundRect(0, 0, w - s, h - s, radius, radius, cardPaint);
        super.onDraw(canvas);
    }
}
