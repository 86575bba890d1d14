package com.melverex.busticket;

import android.app.Application;

import com.melverex.busticket.definition.PublicData;
import com.tendcloud.tenddata.TCAgent;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
        // TCAgent settings are applied before init.
        TCAgent.LOG_ON = false;
        TCAgent.setReportUncaughtExceptions(true);
        TCAgent.init(this);
		// Application context, set before any activity reads PublicData.
		PublicData.getInstance().init(getApplicationContext());
	}
}
