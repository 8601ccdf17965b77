/*
 * A seek bar that ignores all touch input and pads both ends by half its thumb image's width. The
 * width is measured once in the constructor by decoding the thumb resource, and
 * getThumbBitmapWidth hands it to callers.
 */
package com.zendera.module_base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.zendera.module_base.R;

public class PSeekBar extends AppCompatSeekBar {

    /**
     * Pixel width of the decoded thumb bitmap; stays 0 when no thumb attribute is set or decoding
     * returns null, which makes the padding 0 too.
     */
    private int thumbBitmapWidth;

    public PSeekBar(Context context) {
        this(context, null);
    }

    private static final int[] SEEK_BAR_ATTRS = new int[]{
            android.R.attr.thumb
    };

    public PSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SEEK_BAR_ATTRS);
        // Index 0 is the only entry of SEEK_BAR_ATTRS, the thumb attribute.
        if (typedArray.hasValue(0)) {
            int thumbId = typedArray.getResourceId(0, R.mipmap.update_dialog_seekbar_icon);
            Bitmap bmThumb = BitmapFactory.decodeResource(getResources(), thumbId);
            if (bmThumb != null) {
                thumbBitmapWidth = bmThumb.getWidth();
                // The bitmap is decoded only to read its width, so it is recycled at once.
                bmThumb.recycle();
            }
        }
        typedArray.recycle();
        // Half the thumb width on each side keeps the whole thumb inside the view at both ends; a
        // 40 px thumb gives 20 px left and right.
        setPadding(thumbBitmapWidth / 2, 0, thumbBitmapWidth / 2, 0);
    }

    public int getThumbBitmapWidth() {
        return thumbBitmapWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false takes no touch events, so the user cannot drag it and progress changes
        // only from code.
        return false;
    }
}
