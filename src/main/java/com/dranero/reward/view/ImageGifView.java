/*
 * Image view that draws a Movie itself when one is set and otherwise draws like a plain ImageView.
 * setGifMovie stores the movie and its start time, and on every frame onDraw hands both to
 * GifView.drawMovie. Setting a bitmap drops the movie and returns to normal drawing.
 */
package com.dranero.reward.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that also plays a GIF given as a Movie, scaled to fit the view.
 */
public class ImageGifView extends ImageView {
    private Movie mMovie;
    /**
     * Uptime in milliseconds when the current movie was set; drawMovie uses it as the playback
     * start.
     */
    private long mStart;

    public ImageGifView(Context context) {
        super(context);
    }

    public ImageGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifMovie(Movie movie) {
        mMovie = movie;
        mStart = SystemClock.uptimeMillis();
        // Drops the previous image; while a movie is set, onDraw skips super.onDraw, so no
        // drawable would be painted anyway.
        setImageDrawable(null);
        invalidate();
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        // A bitmap ends GIF playback, so onDraw goes back to the normal ImageView path.
        mMovie = null;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        GifView.drawMovie(this, canvas, mMovie, mStart);
    }
}
