package ui.shadow;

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
    public int keyAlpha;
    public int ambientAlpha;
    public int spotAlpha;

    public ShadowDrawer() {
        // -16777216 is 0xFF000000, opaque black.
        setShadowColor(-16777216);
        this.clearPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG. edgePaint copies fillPaint, so the style must be set before
        // the copy is made.
        this.fillPaint = new Paint(4);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.fillPaint);
    }

    public final void setShadowColor(int i) {
        // Three variants are derived from one color with alpha arguments 68, 20 and 0. Only
        // keyAlpha is applied to a paint here.
        this.keyAlpha = ColorUtils.setAlphaComponent(i, 68);
        this.ambientAlpha = ColorUtils.setAlphaComponent(i, 20);
        this.spotAlpha = ColorUtils.setAlphaComponent(i, 0);
        this.keyPaint.setColor(this.keyAlpha);
    }
}
