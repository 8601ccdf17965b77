/*
 * Text view that paints its text with a top-to-bottom three-color gradient and draws it itself,
 * centered in the view. Each draw builds a new gradient from the current color array, so
 * setGradientColor only has to change the array and request a redraw.
 */
package com.zendera.orchard.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientColorTextView extends AppCompatTextView {

    /**
     * 文本的宽高
     */
    private Rect mTextBound = new Rect();
    private int[] color = {0xFFFF6137, 0xFFFE5426, 0xFFF02E2C};
    private float[] positions = {0f, 0.5f, 1f};

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = this.getMeasuredHeight();
        Paint paint = getPaint();
        String text = getText().toString();
        // 获得文字区域存入textBound
        paint.getTextBounds(text, 0, text.length(), mTextBound);
        // 颜色数组分别表示渐变颜色，和以分段的对应位置(比例)去设置颜色
        Shader mShader = new LinearGradient(0, 0, 0, height, color, positions, Shader.TileMode.REPEAT);
        // The shader is set on the view's own paint, so it stays there after this draw. The text
        // is then centered with integer division: a 200px-wide view and 81px-wide text give x =
        // 100 - 40 = 60.
        paint.setShader(mShader);
        // 文本的坐标
        canvas.drawText(text, getMeasuredWidth() / 2 - mTextBound.width() / 2,
                getMeasuredHeight() / 2 + mTextBound.height() / 2, paint);
    }

    /**
     * 分别设置不同颜色位置的颜色，起始颜色，中间颜色，结束颜色
     */
    public void setGradientColor(int color1, int color2, int color3) {
        this.color[0] = color1;
        this.color[1] = color2;
        this.color[2] = color3;
        invalidate();
    }
}
