/*
 * Draws one wrapped drawable repeatedly in a row. The canvas is scaled so that the drawable's
 * intrinsic height fills the bounds' height. The copies are then either laid edge to edge across
 * the full width or centered in a fixed number of equal slots, depending on the tile count.
 */
package com.zendera.orchard.ui.wallet.view.ratingbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class TileDrawable
        extends BaseDrawable
{

    // a negative tile count means: tile the drawable across the whole width
    private static final int INVALID_TILE_COUNT = -1;

    private Drawable mDrawable;

    private int mTileCount = INVALID_TILE_COUNT;


    public TileDrawable(Drawable drawable)
    {
        mDrawable = drawable;
    }

    public Drawable getDrawable()
    {
        return mDrawable;
    }

    public int getTileCount()
    {
        return mTileCount;
    }

    /**
     * Redraws at once. A negative count tiles the full width; zero draws nothing because the slot
     * loop never runs.
     */
    public void setTileCount(int count)
    {
        mTileCount = count;
        invalidateSelf();
    }

    @Override
    public Drawable mutate()
    {
        // Mutating the wrapped drawable keeps the alpha and color filter set in onDraw from
        // leaking to other drawables that share its state.
        mDrawable = mDrawable.mutate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas, int width, int height)
    {
        mDrawable.setAlpha(mAlpha);

        ColorFilter cf = getColorFilterForDrawing();
        if (cf != null) {
            mDrawable.setColorFilter(cf);
        }

        int mWidth = mDrawable.getIntrinsicWidth();
        int mHeight = mDrawable.getIntrinsicHeight();

        // For example, a height of 48 with an intrinsic height of 24 gives a scale of 2, so a
        // width of 240 becomes 120 units.
        float scale = (float) height / mHeight;
        canvas.scale(scale, scale);

        float mTileWidth = width / scale; // total width in the scaled canvas
        if (mTileCount < 0) {
            for (int x = 0; x < mTileWidth; x += mWidth) {
                mDrawable.setBounds(x, 0, x + mWidth, mHeight);
                mDrawable.draw(canvas);
            }
        } else {
            // With 5 tiles of intrinsic width 24 across 120 units, each slot is 24 wide and the
            // centers fall at 12, 36 and 60, giving bounds 0 to 24, 24 to 48, and so on.
            mTileWidth /= mTileCount;
            for (int i = 0; i < mTileCount; i++) {
                mWidth = mDrawable.getIntrinsicWidth();
                float x = (i + .5f) * mTileWidth;
                float x1 = x - mWidth / 2f;
                float x2 = x + mWidth / 2f;
                mDrawable.setBounds(Math.round(x1), 0, Math.round(x2), mHeight);
                mDrawable.draw(canvas);
            }
        }
    }
}
