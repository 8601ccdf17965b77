// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view, not served): a dialog with a
// title bar (cancel, submit) over one NumberPicker wheel per field the builder's type asks for (year, month, day,
// hours, minutes, seconds), kept within the builder's date range. Moving a wheel tells the change listener;
// submit tells the select listener the chosen time and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final LinearLayout container;
    private final Dialog dialog;
    private View clickView;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(options.cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(context);
        title.setTextColor(options.titleColor);
        title.setTextSize(options.titleSize);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText(options.submitText);
        submit.setTextColor(options.submitColor);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(selected.getTime(), clickView);
            }
            dialog.dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        container.addView(titleBar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) {
                continue;
            }
            final int index = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(index, newVal));
            wheelRow.addView(wheels[i]);
            TextView label = new TextView(context);
            label.setText(options.labels[i]);
            label.setTextSize(options.contentTextSize);
            wheelRow.addView(label);
        }
        container.addView(wheelRow);
        clampAndShow();

        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
    }

    private void onWheel(int index, int value) {
        int field = FIELDS[index];
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, field == Calendar.MONTH ? value - 1 : value);
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clampAndShow();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    private void clampAndShow() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int min = 0;
            int max = FIELDS[i] == Calendar.MINUTE || FIELDS[i] == Calendar.SECOND ? 59 : 23;
            int value = selected.get(FIELDS[i]);
            if (FIELDS[i] == Calendar.YEAR) {
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
            } else if (FIELDS[i] == Calendar.MONTH) {
                // Months always run 1 to 12 and days over the whole month, even in the first or
                // last year of the range, where the library narrows those wheels to the range.
                // Here a pick past the range is instead pulled back to startDate or endDate by the
                // clamp above.
                min = 1;
                max = 12;
                value++;
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                min = 1;
                max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            wheels[i].setMinValue(min);
            wheels[i].setMaxValue(max);
            wheels[i].setValue(value);
            wheels[i].setWrapSelectorWheel(options.cyclic);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }
}
