/*
 * Custom View that draws five gray stars and paints them orange, left to right, up to the score.
 * setStarMark clamps the score and redraws, and onMeasure asks for 16dp per star. onDraw builds
 * each star path with buildStar, draws it gray, then clips to the filled fraction and draws the
 * same path orange.
 */
package com.dranero.adcommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五星评分条，starMark为0到5的分数，不足一颗的部分按比例填充
 */
public class EmarStarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused for every star; buildStar resets it before each one.
     */
    private final Path star = new Path();
    private float starMark;

    public EmarStarBar(Context context) {
        this(context, null);
    }

    public EmarStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.LTGRAY);
        fullPaint.setColor(Color.rgb(255, 180, 0));
    }

    public void setStarMark(float mark) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        // Asks for 16dp high by five stars wide; resolveSize respects exact or at-most limits from
        // the parent.
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell size is the smaller of the height and width/5, so all five stars fit in either
        // direction.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(size * i + size / 2, size / 2, size / 2);
            canvas.drawPath(star, emptyPaint);
            // Fraction of star i to fill: with a mark of 3.4, stars 0-2 get 1, star 3 gets 0.4,
            // and star 4 gets -0.6 and is skipped.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part of the cell shows only that share of the orange star;
                // save/restore removes the clip before the next star.
                canvas.clipRect(size * i, 0, size * i + size * fill, size);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int p = 0; p < 10; p++) {
            // Ten points 36° apart, starting at -90° (the top); even points lie at radius r and
            // odd points at 0.4r, which makes a five-pointed star.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float radius = p % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
