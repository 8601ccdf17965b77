/*
 * Clickable text span that paints its text in one fixed hex color and passes clicks to an optional
 * callback set through the public spanClicked field; with no callback, a click does nothing.
 */
package com.zendera.orchard.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextSpanClickable extends ClickableSpan {

    private Context context;
    private String string;
    public DefineTextSpanClicked spanClicked;

    public TextSpanClickable(Context context, String str) {
        this.context = context;
        this.string = str;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so the default ClickableSpan underline is
        // not applied.
        ds.setColor(Color.parseColor("#3f5ea5"));
    }

    @Override
    public void onClick(View widget) {
        if (spanClicked != null){
            spanClicked.onTextSpanClicked();
        }
    }

    public interface DefineTextSpanClicked{
        void onTextSpanClicked();
    }
}
