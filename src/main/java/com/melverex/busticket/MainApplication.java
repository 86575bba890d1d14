/*
 * Sets up the TalkingData agent with logging off and uncaught exception reporting on, initializes
 * PublicData with the application context, and stores a greenDAO session over "busticket-db" in
 * PublicData for the rest of the app.
 */
package com.melverex.busticket;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.DaoMaster;
import com.tendcloud.tenddata.TCAgent;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
        TCAgent.LOG_ON = false;
        TCAgent.setReportUncaughtExceptions(true);
        TCAgent.init(this);
		PublicData.getInstance().init(getApplicationContext());
		// greenDAO session for the saved passengers and local orders.
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "busticket-db", null).getWritableDatabase();
		PublicData.getInstance().setDaoSession(new DaoMaster(db).newSession());
	}
}
