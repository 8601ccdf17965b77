/*
 * At construction, replaces the RatingBar's progress drawable with two layers: empty star tiles
 * below, and filled tiles above clipped from the start edge. The rating's share of the bar width
 * therefore reveals that share of filled stars. The custom listener interface wraps the platform
 * one and drops its fromUser flag.
 */
package com.zendera.orchard.ui.wallet.view.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

import com.zendera.orchard.R;

/**
 * A rating bar drawn as a row of star tiles (one TileDrawable per layer), the filled stars clipped
 * to the rating; reports each rating change to its OnRatingChangeListener.
 */
public class AndRatingBar extends RatingBar {

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TileDrawable empty = new TileDrawable(ContextCompat.getDrawable(context, R.drawable.wallet_star_empty));
        TileDrawable filled = new TileDrawable(ContextCompat.getDrawable(context, R.drawable.wallet_star_filled));
        // This runs after super, so getNumStars already holds the value from the XML attributes;
        // both tile rows are sized to that count once.
        empty.setTileCount(getNumStars());
        filled.setTileCount(getNumStars());
        LayerDrawable stars = new LayerDrawable(new Drawable[]{empty,
                new ClipDrawable(filled, Gravity.START, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds the layers to use for the background and the progress by these ids;
        // without them the filled layer would not follow the rating.
        stars.setId(0, android.R.id.background);
        stars.setId(1, android.R.id.progress);
        setProgressDrawable(stars);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        // Passing null also clears the platform listener.
        setOnRatingBarChangeListener(listener == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reports every change, whether from the user or from code, since fromUser is not
                // passed on.
                listener.onRatingChanged(AndRatingBar.this, rating);
            }
        });
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating);
    }
}
