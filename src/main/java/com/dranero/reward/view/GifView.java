/*
 * Draws a Movie stretched to the view's size and redraws on every animation frame, choosing the
 * frame from the time elapsed since setGifMovie.
 */
package com.dranero.reward.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that plays a GIF given as a Movie, scaled to fit the view.
 */
public class GifView extends View {
    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifMovie(Movie movie) {
        mMovie = movie;
        // Resetting the start time makes a new movie play from its first frame.
        mStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            drawMovie(this, canvas, mMovie, mStart);
        }
    }

    static void drawMovie(View view, Canvas canvas, Movie movie, long start) {
        // A zero duration falls back to 1000 ms, so the modulo never divides by zero. Example:
        // after 2500 ms, a 1000 ms GIF shows its frame at 500 ms.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
        if (movie.width() > 0 && movie.height() > 0) {
            canvas.save();
            canvas.scale(view.getWidth() / (float) movie.width(), view.getHeight() / (float) movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
        }
        // Schedules another draw on the next frame, which keeps the animation running.
        view.postInvalidateOnAnimation();
    }
}
