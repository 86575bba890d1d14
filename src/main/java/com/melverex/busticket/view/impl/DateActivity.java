/*
 * Shows a calendar and, when a day cell is touched, stores that year, month and day in PublicData
 * and returns to the previous screen. The toolbar home button also goes back.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.view.CalendarView;

public class DateActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void next() {

    }

    @Override
    protected void init() {
        // Expects the layout to hold a CalendarView with this id, since the result is cast without
        // a check.
        CalendarView calendarView = (CalendarView) findViewById(R.id.date_calendar);
        calendarView.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
            @Override
            public void OnTouch(CalendarView.Cell cell) {
                // Selecting a day and leaving happen in one step: a touched cell both stores the
                // date and closes the screen.
                setDate(cell.getYear(), cell.getMonth(), cell.getDay(), cell.getWeek());
                back();
            }
        });
    }

    private void setDate(int year, int month, int day, int week) {
        PublicData.getInstance().setDate(year, month, day);
    }

    @Override
    protected void back() {
        // Leaves through CommonUtil.backPage rather than opening a named activity.
        CommonUtil.backPage(this);
    }
}
