/*
 * Replacement span that draws its characters with a copy of the line's paint, set to its own size
 * and color. getSize measures the width with that copy but leaves the font metrics untouched, so
 * the line height still comes from the surrounding text.
 */
package com.zendera.orchard.login.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 用自定义字号和颜色绘制文字，并调整其竖直位置
 */

public class TopSpan extends ReplacementSpan {

    private float fontSizePx;
    private int color;

    public TopSpan(float fontSizePx, int color) {
        this.fontSizePx = fontSizePx;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sub = text.subSequence(start, end);
        Paint paintSpan = getCustomTextPaint(paint);
        return (int) paintSpan.measureText(sub.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        Paint paintSpan = getCustomTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = paintSpan.getFontMetricsInt();
        int newBaseLine = fontMetricsInt.descent + y + y + fontMetricsInt.ascent;
        // The drawn baseline works out to top + bottom - y - ascent - descent; e.g. top 0, bottom
        // 100, y 80, ascent -11 and descent 3 give 28, which puts the small text near the top of
        // the line.
        canvas.drawText(sub.toString(), x, y - (newBaseLine - (bottom + top)), paintSpan);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizePx);
        paint.setColor(color);
        return paint;
    }
}
