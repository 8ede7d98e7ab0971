package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowDrawer {
    public static final int[] threeColors = new int[3];
    public static final float[] threeStops = {0.0f, 0.5f, 1.0f};
    public static final int[] fourColors = new int[4];
    /**
     * The stops begin with two zeros, so the first two colors both sit at the start of the
     * gradient.
     */
    public static final float[] fourStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint keyPaint = new Paint();
    public final Paint fillPaint;
    public final Paint edgePaint;
    public int shadowStartColor;
    public int shadowMiddleColor;
    public int shadowEndColor;

    public ShadowDrawer() {
        setShadowColor(Color.BLACK);
        this.clearPaint.setColor(Color.TRANSPARENT);
        // edgePaint copies fillPaint, so the style must be set before the copy is made.
        this.fillPaint = new Paint(Paint.DITHER_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.fillPaint);
    }

    public final void setShadowColor(int color) {
        // Three variants are derived from one color with alpha arguments 68, 20 and 0. Only
        // shadowStartColor is applied to a paint here.
        this.shadowStartColor = ColorUtils.setAlphaComponent(color, 68);
        this.shadowMiddleColor = ColorUtils.setAlphaComponent(color, 20);
        this.shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
        this.keyPaint.setColor(this.shadowStartColor);
    }
}
