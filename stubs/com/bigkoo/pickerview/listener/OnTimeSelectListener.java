// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener, not served): told the
// time chosen when the picker's submit button is pressed, with the view the picker was shown for.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
