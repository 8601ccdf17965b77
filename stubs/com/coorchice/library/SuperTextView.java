// Stand-in for CoorChice's SuperTextView (com.coorchice.library, JitPack only, not served): a TextView whose
// setSolid(color) fills its background with that colour. Usable in layouts.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private final GradientDrawable solid = new GradientDrawable();

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView setSolid(int color) {
        solid.setColor(color);
        setBackground(solid);
        return this;
    }
}
