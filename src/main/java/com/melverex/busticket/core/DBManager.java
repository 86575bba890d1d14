package com.melverex.busticket.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melverex.busticket.R;
import com.melverex.busticket.definition.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-city database: the copy of res/raw/startcity (or a newer download) at
 * FILE_PATH + "startcity_<version>.db", with a table city(id, name, pinyin).
 */
public class DBManager implements Constants {
    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the copy of the version recorded in "initialization"/"start_city_version", or of the
     * bundled version when none was recorded (or "", after a failed download).
     */
    public void openDatabase() {
        SharedPreferences sp = context.getSharedPreferences("initialization", Context.MODE_PRIVATE);
        String version = sp.getString("start_city_version", "");
        if (version.equals("")) {
            version = context.getString(R.string.start_city_version);
        }
        database = SQLiteDatabase.openDatabase(FILE_PATH + "startcity_" + version + ".db", null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Start cities whose name contains the keyword or whose pinyin starts with it, in pinyin
     * order. An empty keyword gives all cities.
     */
    public List<City> queryCities(String keyword) {
        List<City> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM city WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{"%" + keyword + "%", keyword + "%"});
        while (cursor.moveToNext()) {
            City city = new City();
            city.setName(cursor.getString(0));
            list.add(city);
        }
        cursor.close();
        return list;
    }
}
