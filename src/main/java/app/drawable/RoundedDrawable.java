/*
 * Fills its current bounds with one colour, rounding the corners by the given radii. draw copies
 * the bounds into the reused rect on every call, so a later setBounds takes effect on the next
 * draw without any extra step. Alpha and colour filter go straight to the shared paint and request
 * a redraw.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A solid colour filling the bounds as a rectangle with rounded corners (radii in pixels).
 */
public class RoundedDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public float radiusX;
    public float radiusY;

    public RoundedDrawable(int color, float radiusX, float radiusY) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void draw(Canvas canvas) {
        // The rect is reused rather than allocated, keeping draw free of allocations.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, even for an opaque colour, because the rounded corners
        // leave pixels of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
