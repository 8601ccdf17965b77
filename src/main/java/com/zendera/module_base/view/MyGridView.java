/*
 * A GridView whose onMeasure always replaces the height spec with a very large AT_MOST limit, so
 * the grid measures itself tall enough to show every row instead of scrolling inside a bounded
 * height. The width spec passes through unchanged.
 */
package com.zendera.module_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 高度用 Integer.MAX_VALUE >> 2 配合 AT_MOST 测量，使内容全部展开显示。
     * 右移2位，实质上是除以4的结果。（2的2次幂 = 4）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

}
