/*
 * Opens the platform date dialog at a given yyyy-MM-dd date and writes the date the user picks
 * back into a TextView. One SimpleDateFormat both parses the start date and formats the result.
 */
package com.jalvemex.zhhy.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择：弹出日期对话框，选定的日期按 yyyy-MM-dd 写入给定的 TextView。
 */
public class DatePicker {

    private static final String PATTERN = "yyyy-MM-dd";

    private Activity activity;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示日期对话框
     *
     * @param textView    选定后写入日期的控件
     * @param currentDate 对话框打开时显示的日期（yyyy-MM-dd），解析不了时为今天
     */
    public void selectDateDialog(final TextView textView, String currentDate) {
        // The format is final so the listener below can reuse it. A new one is made on each call.
        final SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        Calendar calendar = Calendar.getInstance();
        try {
            // Only ParseException is caught: a string not in yyyy-MM-dd leaves the calendar on the
            // current day.
            calendar.setTime(format.parse(currentDate));
        } catch (ParseException e) {
            // 保持今天
        }
        // The dialog opens at the parsed calendar's year, zero-based month and day.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The dialog's month is zero-based like Calendar's, so it is passed through
                // unchanged. The time of day stays the current one, which the pattern drops.
                chosen.set(year, month, dayOfMonth);
                textView.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
