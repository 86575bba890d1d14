package com.melverex.busticket.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.City;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.listener.NetworkListener;

/**
 * Picks the start station (from the local start-city database) or the end station (from the
 * server's list for the start station), as prefs "station_search"/"start" says. The typed text
 * narrows the list.
 */
public class StationSearchActivity extends BaseActivity {
    private boolean start;
    private EditText stationSearchEdit;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    @Override
    protected void init() {
        start = getSharedPreferences("station_search", Context.MODE_PRIVATE).getBoolean("start", true);
        setTitle(start ? "选择出发站" : "选择到达站");
        stationSearchEdit = (EditText) findViewById(R.id.station_search_edit);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView stationSearchList = (ListView) findViewById(R.id.station_search_list);
        stationSearchList.setAdapter(adapter);
        stationSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position);
                if (start) {
                    PublicData.getInstance().setStartCity(name);
                } else {
                    PublicData.getInstance().setEndCity(name);
                }
                next();
            }
        });
        stationSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int before) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loadData();
            }
        });

        if (start) {
            loadData();
        } else {
            // A list left from another start station is not shown while this one loads.
            PublicData.getInstance().setEndCityList(null);
            NetworkTask nt = new NetworkTask(this, LoadingType.GET_END_CITY, new NetworkListener() {
                @Override
                public void onComplete(boolean status) {
                    loadData();
                }
            });
            nt.execute(UrlParamUtils.newCommonParam()
                    .addParam("startCity", PublicData.getInstance().getStartCity()).getParams());
        }
    }

    /**
     * Fills the list with the stations whose name matches the typed text.
     */
    private void loadData() {
        String text = stationSearchEdit.getText().toString().trim();
        adapter.clear();
        if (start) {
            for (City city : PublicData.getInstance().getDbManager().queryCities(text)) {
                adapter.add(city.getName());
            }
        } else if (PublicData.getInstance().getEndCityList() != null) {
            for (City city : PublicData.getInstance().getEndCityList()) {
                if (city.getName().contains(text)) {
                    adapter.add(city.getName());
                }
            }
        }
    }

    @Override
    protected void back() {
        CommonUtil.lastPage(this, HomeActivity.class);
    }

    @Override
    protected void next() {
        CommonUtil.lastPage(this, HomeActivity.class);
    }
}
