/*
 * Describes one styled range for SpanStringUtils: start inclusive, end exclusive, plus an optional
 * color string, pixel size and bold flag. Each constructor sets only some of these, leaving color
 * null, txtSize 0 or isBold false, which are the values the helpers treat as not set and skip.
 */
package com.zendera.orchard.login.view.span;

import java.io.Serializable;

public class SpannableStrVo implements Serializable {
    public int start;
    public int end;
    public String color;
    public int txtSize;
    public boolean isBold;

    public SpannableStrVo(int start, int end, String color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public SpannableStrVo(int start, int end, int txtSize) {
        this.start = start;
        this.end = end;
        this.txtSize = txtSize;
    }

    public SpannableStrVo(int start, int end, String color, int txtSize) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.txtSize = txtSize;
    }

    public SpannableStrVo(int start, int end, String color, boolean isBold) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.isBold = isBold;
    }

    public SpannableStrVo(int start, int end, boolean isBold) {
        this.start = start;
        this.end = end;

        this.isBold = isBold;
    }
}
