/*
 * Runs the home search screen, showing the travel date and the start and end stations read from
 * the PublicData singleton and opening the next screen for each tap. Before StationSearchActivity
 * opens, the "start" flag in the "station_search" preferences is set to true for the departure
 * station or false for the arrival station. Searching needs both stations, and the arrival station
 * can only be picked once a departure station exists. Leaving takes two back presses within two
 * seconds, and only that path sets the exit flag that ends the process in onDestroy.
 */
package com.melverex.busticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melverex.busticket.core.UpdateManager;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.view.impl.BusListActivity;
import com.melverex.busticket.view.impl.DateActivity;
import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.StationSearchActivity;

public class MainActivity extends BaseActivity {
	public boolean exit = false;
	private long lastBackTime; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }
	private void init() {
		findViewById(R.id.main_more).setOnTouchListener(DisplayUtil.touchListener);
		findViewById(R.id.main_more).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// The static page index is set before nextPage so HomeActivity already sees page 2
				// when it starts.
				HomeActivity.pageIndex = 2;
				CommonUtil.nextPage(MainActivity.this, HomeActivity.class);
			}
		});
		findViewById(R.id.main_search).setOnTouchListener(DisplayUtil.touchListener);
		findViewById(R.id.main_search).setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The departure station is checked first, so with neither station chosen the user
				// is only told about the departure station.
				if(PublicData.getInstance().getStartCity()==null){
					CommonUtil.showInfo(MainActivity.this, "请选择出发站");					
				} else if(PublicData.getInstance().getEndCity()==null){
					CommonUtil.showInfo(MainActivity.this, "请选择到达站");					
				} else{
					CommonUtil.nextPage(MainActivity.this, BusListActivity.class);
				}
			}
		});
		findViewById(R.id.main_date_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				CommonUtil.nextPage(MainActivity.this, DateActivity.class, true);
			}
			
		});
		findViewById(R.id.main_start_city_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {		
				// commit() writes synchronously, so the flag is stored before
				// StationSearchActivity starts and reads which station it is choosing.
				SharedPreferences sp = getSharedPreferences("station_search", Context.MODE_PRIVATE);
				sp.edit().putBoolean("start", true).commit();
				CommonUtil.nextPage(MainActivity.this, StationSearchActivity.class);
			
			}
			
		});
		findViewById(R.id.main_end_city_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				// Arrival selection is blocked until a departure station exists, matching the
				// order the search button requires.
				if(PublicData.getInstance().getStartCity()==null){
					CommonUtil.showInfo(MainActivity.this, "请先选择出发站");
				} else{
					SharedPreferences sp = getSharedPreferences("station_search", Context.MODE_PRIVATE);
					sp.edit().putBoolean("start", false).commit();
					CommonUtil.nextPage(MainActivity.this, StationSearchActivity.class);
				}
			}
			
		});
		((TextView)findViewById(R.id.main_date_text)).setText(PublicData.getInstance().getMonth()+1+"月"+PublicData.getInstance().getDay()+"日");		
		// A day offset of 0, 1 or 2 gets a relative label such as "today"; any other offset leaves
		// the label empty, so 1 shows the word for tomorrow and 5 shows nothing.
		int interval = PublicData.getInstance().getIntervalDay();
		if(interval==0){
			((TextView)findViewById(R.id.main_today_text)).setText("今天");
		} else if(interval==1){
			((TextView)findViewById(R.id.main_today_text)).setText("明天");
		}else if(interval==2){
			((TextView)findViewById(R.id.main_today_text)).setText("后天");
		} else {
			((TextView)findViewById(R.id.main_today_text)).setText("");
		}
		((TextView)findViewById(R.id.main_week_text)).setText(DisplayUtil.getWeekStr(PublicData.getInstance().getWeek()));
		((TextView)findViewById(R.id.main_start_city_text)).setText(PublicData.getInstance().getStartCity());
		((TextView)findViewById(R.id.main_end_city_text)).setText(PublicData.getInstance().getEndCity());
		UpdateManager.initialize(this);
	}
	@Override
	protected void back() {
		// lastBackTime starts at 0, so the first press always shows the toast. For example, a
		// press at 10000 ms stores that time, and a press at 11500 ms gives 1500 ≤ 2000 and
		// finishes the activity; a press at 13000 ms instead restarts the window.
		long curTime = System.currentTimeMillis();
		if(curTime-lastBackTime<=2000){	        		
			exit = true;
			this.finish();
		} else {        			
			Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
        	lastBackTime = curTime;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The process is killed only after the double back press, not when the system destroys the
		// activity for other reasons.
		if(exit){
			System.exit(0);
		}
	}	
}
