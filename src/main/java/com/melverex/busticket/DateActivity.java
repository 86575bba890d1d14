package com.melverex.busticket;

import android.os.Bundle;
import android.view.View;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.view.CalendarView;

/**
 * Picks a travel date into PublicData, then returns to the previous screen.
 */
public class DateActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnTouchListener(DisplayUtil.touchListener);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		CalendarView calendarView = (CalendarView) findViewById(R.id.date_calendar);
		calendarView.setOnCellTouchListener(new CalendarView.OnCellTouchListener() {
			@Override
			public void OnTouch(CalendarView.Cell cell) {
				setDate(cell.getYear(), cell.getMonth(), cell.getDay(), cell.getWeek());
				// The date is stored before leaving. The previous screen can then read the new
				// date when it resumes.
				back();
			}
		});
	}
	
	private void setDate(int year, int month, int day, int week) {
		PublicData.getInstance().setDate(year, month, day);
	}
	
	@Override
	protected void back() {
		// Goes back through backPage rather than naming a fixed activity, as the other screens do.
		CommonUtil.backPage(this);
	}

}
