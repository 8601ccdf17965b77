/*
 * Static helpers that wrap a string in a SpannableString and mark index ranges with color,
 * absolute pixel size, bold or a TopSpan. Ranges are start inclusive and end exclusive, and colors
 * go through Color.parseColor, which throws on a string it cannot read. The varargs methods apply
 * their SpannableStrVo entries in order. The overload that takes a SpannableString adds its span
 * to that same instance, so it can be chained onto another helper's result.
 */
package com.zendera.orchard.login.view.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zendera.module_base.utils.ScreenUtils;

public class SpanStringUtils {
    /**
     *
     * @param str   //改变的前标题（”111元“）
     * @param start //改变的起始索引  例如 “111元 ”    0 开始  4 结束
     * @param end   //改变的结束索引
     * @param color  //未使用
     * @return
     */
    public static SpannableString getStyle(Context mContext, String str, int start, int end, String color) {
        // The string must have at least two characters, since the TopSpan below always covers
        // indexes 0 to 2 and setSpan throws for a range past the end.
        SpannableString spannableString = new SpannableString(str);
        //把索引为start到end的字体大小设置为60sp，且为绝对大小
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(mContext,60), false), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //前两个字符用12sp、#4D4D4D绘制
        spannableString.setSpan(new TopSpan(ScreenUtils.sp2px(mContext,12),  Color.parseColor("#4D4D4D")), 0,2,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // Where start..end overlaps the first two characters, TopSpan sets its own text size, so
        // those two draw at 12sp and not 60sp; with "111元" and 0..4 only "1元" shows at 60sp.
        return spannableString;
    }

    /**
     * @param str   //改变的前标题（”111元“）
     * @param start //改变的起始索引  例如 “111元 ”    0 开始  4 结束
     * @param end   //改变的结束索引
     * @param color //改变的颜色
     * @return
     */
    public static SpannableString setStyleForegroundColor(String str, int start, int end, String color) {
        SpannableString spannableString = new SpannableString(str);
        //自定义颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adds the span to the given object and returns that same object rather than a copy.
     */
    public static SpannableString setStyleForegroundColor(SpannableString spannableString, int start, int end, String color) {
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * @param value //改变的前标题（”111元 test“）
     * @param data  //改变的起始索引  例如 “111元 ”    0 开始  4 结束
     * @return
     */
    public static SpannableString setStyleForegroundColor(String value, SpannableStrVo... data) {
        SpannableString spannableString = new SpannableString(value);
        // No checks here: each entry needs a readable color and a range inside the string, or
        // parseColor or setSpan throws.
        for (SpannableStrVo datum : data) {
            //自定义颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(datum.color)), datum.start, datum.end,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * @param value //改变的前标题（”111元 test“）
     * @param data  //改变的起始索引  例如 “111元 ”    0 开始  4 结束
     * @return
     */
    public static SpannableString setTextForegroundColorAndSize(String value, SpannableStrVo... data) {
        SpannableString spannableString = new SpannableString(value);
        for (SpannableStrVo datum : data) {
            // An entry with no color, or with end not above start, gets no color span; e.g.
            // SpannableStrVo(0, 3, 24) leaves color null and sets only a 24px size.
            if (!TextUtils.isEmpty(datum.color) && datum.end > datum.start) {
                //自定义颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(datum.color)), datum.start, datum.end,
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //允许设置大小的时候才设置大小
            if (datum.txtSize > 0 && datum.end > datum.start) {
                // txtSize is in pixels, because the span is built with dip set to false.
                spannableString.setSpan(new AbsoluteSizeSpan(datum.txtSize, false), datum.start, datum.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * @param value //改变的前标题（”111元 test“）
     * @param data  //改变的起始索引  例如 “111元 ”    0 开始  4 结束
     * @return
     */
    public static SpannableString setTextForegroundColorAndBold(String value, SpannableStrVo... data) {
        SpannableString spannableString = new SpannableString(value);
        for (SpannableStrVo datum : data) {
            if (!TextUtils.isEmpty(datum.color) && datum.end > datum.start) {
                //自定义颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(datum.color)), datum.start, datum.end,
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Bold is applied only when the flag is set and the range is non-empty, whether or not
            // a color span was added.
            if (datum.isBold && datum.end > datum.start) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), datum.start, datum.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }
}
