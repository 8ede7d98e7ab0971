// Stand-in for com.github.ome450901 SimpleRatingBar's com.willy.ratingbar.ScaleRatingBar (not served here).
// A plain working rating control: a row of star glyphs (default 5); a tap on star i sets the rating
// to i and tells the listener (fromUser true); setRating tells it too (fromUser false).
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScaleRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int STAR_ON = Color.rgb(0xFF, 0xB3, 0x00);
    private static final int STAR_OFF = Color.rgb(0xBD, 0xBD, 0xBD);

    /**
     * Fixed at 5: the attrs passed to the constructor reach LinearLayout but are never read for a
     * star count, while the library lets the layout set it.
     */
    private final int numStars = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < numStars; i++) {
            final int value = i + 1;
            TextView star = new TextView(context);
            // Each star is a text glyph recoloured by refresh, not the library's filled and empty
            // drawables.
            star.setText("\u2605");
            star.setTextSize(32f);
            star.setPadding(8, 0, 8, 0);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(value, true);
                }
            });
            addView(star);
        }
        refresh();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        change(rating, false);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void change(float value, boolean fromUser) {
        // The value is clamped to 0 through 5 with no rounding to a step size, so setRating(7)
        // stores 5 and setRating(2.3f) stores 2.3.
        rating = Math.max(0f, Math.min(numStars, value));
        refresh();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? STAR_ON : STAR_OFF);
        }
    }
}
