/*
 * Draws one month as a seven-column grid: a row of weekday names, then blank cells up to the first
 * of the month, then one cell per day. month points at the first of the shown month, and showMonth
 * rebuilds the shared cells list from it. The adapter colours the cell whose day, month and year
 * match today. The prev and next buttons shift month by one and rebuild the grid.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 万年历：一个月的日历，可翻到上一月、下一月；今天以另一种颜色显示
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private TextView mMonthTv;
    private Calendar month = Calendar.getInstance();   // 显示的月份（该月 1 日）
    private Calendar today = Calendar.getInstance();
    /**
     * The adapter wraps this same list, so showMonth must refill it in place and then notify.
     * Replacing the list would leave the grid showing the old cells.
     */
    private List<String> cells = new ArrayList<>();     // 前 7 格是星期，其后是当月 1 日前的空格和各日
    private int firstDayCell;                           // 1 日所在的格
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_calendar);
        getMyTitle().setText(R.string.calendar_title);
        mMonthTv = (TextView) findViewById(R.id.calendar_month_tv);
        findViewById(R.id.calendar_prev_tv).setOnClickListener(this);
        findViewById(R.id.calendar_next_tv).setOnClickListener(this);
        GridView gv = (GridView) findViewById(R.id.calendar_gv);
        adapter = new ArrayAdapter<String>(this, R.layout.calendar_day_item, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // position - firstDayCell + 1 turns a grid index into a day. For a month starting
                // on Wednesday, firstDayCell is 10, so position 10 is day 1 and position 14 is day
                // 5. Weekday and blank cells give values below 1, so they never match.
                boolean isToday = month.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                        && position - firstDayCell + 1 == today.get(Calendar.DAY_OF_MONTH);
                tv.setTextColor(getResources().getColor(isToday ? R.color.calendar_today : R.color.calendar_day));
                return tv;
            }
        };
        gv.setAdapter(adapter);
        // Set to day 1 before the first showMonth, because DAY_OF_WEEK below must be that of the
        // first. The month steps in onClick keep the day at 1.
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    private void showMonth() {
        mMonthTv.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        cells.clear();
        for (String w : WEEK) {
            cells.add(w);
        }
        // Adds one blank per weekday before the first. SUNDAY is 1, so a month starting on
        // Wednesday (4) adds three blanks, and a month starting on Sunday adds none.
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add("");
        }
        // Recorded after the weekday names and blanks, so it is 7 plus the blank count, from 7 to
        // 13.
        firstDayCell = cells.size();
        // getActualMaximum gives 28 to 31 depending on the month and leap year, for example 29 for
        // February in a leap year.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            cells.add(String.valueOf(d));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_prev_tv:
                // Calendar.add rolls the year, so stepping back from January shows December of the
                // year before.
                month.add(Calendar.MONTH, -1);
                showMonth();
                break;
            case R.id.calendar_next_tv:
                month.add(Calendar.MONTH, 1);
                showMonth();
                break;
        }
    }
}
