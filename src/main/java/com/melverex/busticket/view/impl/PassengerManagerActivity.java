/*
 * Lets the user tick passengers for the order. init copies the order's selection into a temporary
 * map, unless the static editing flag shows a return from the add or edit screen. Clicks then add
 * or remove entries keyed by passenger id. The presenter's list reaches updatePassengers, which
 * drops ticks for passengers that no longer exist. Confirm copies the temporary map back; back
 * leaves it unused. Both return through lastPage to FillOrderActivity.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.presenter.PassengerManagerPresenter;
import com.melverex.busticket.presenter.adapter.PassengerManagerAdapter;
import com.melverex.busticket.view.IPassengerManagerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Picks the order's passengers from the saved ones. The ticks live in PublicData's temporary map,
 * so they survive a trip to the add/edit screens; confirming copies them to the order's map.
 */
public class PassengerManagerActivity extends BaseActivity implements IPassengerManagerView {

    // True while the add/edit screen is open: the fresh screen they return to keeps the ticks.
    private static boolean editing;
    private PassengerManagerAdapter adapter;
    private PassengerManagerPresenter passengerManagerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_manager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("选择乘客");
        setSupportActionBar(toolbar);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs when this screen is finished on the way to the add or edit screen, since
        // nextPage closes it.
        passengerManagerPresenter.destory();
    }

    @Override
    protected void init() {
        // Only a fresh entry from the order form reloads the ticks. A copy is taken, so unticking
        // here leaves the order's selection alone until confirm.
        if (!editing) {
            PublicData.getInstance().setTmpPassengersMap(new LinkedHashMap<>(PublicData.getInstance().getSelectPassengersMap()));
        }
        // Reset at once, so the next entry that does not come from add or edit starts again from
        // the order's selection.
        editing = false;
        RecyclerView list = (RecyclerView) findViewById(R.id.passenger_manager_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PassengerManagerAdapter(this);
        adapter.setOnItemClickListener(new PassengerManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isSelected) {
                Passenger passenger = (Passenger) adapter.getItem(position);
                if (isSelected) {
                    // Keyed by id, so ticking the same passenger twice keeps one entry.
                    PublicData.getInstance().getTmpPassengersMap().put(passenger.getId(), passenger);
                } else {
                    PublicData.getInstance().getTmpPassengersMap().remove(passenger.getId());
                }
            }
        });
        adapter.setOnItemEditListener(new PassengerManagerAdapter.OnItemEditListener() {
            @Override
            public void onItemEdit(View view, int position) {
                // The passenger is handed on through PublicData, because nextPage sends an intent
                // with no extras.
                PublicData.getInstance().setPassenger((Passenger) adapter.getItem(position));
                // Must be set before leaving: nextPage finishes this screen, and only the static
                // flag reaches the instance created later.
                editing = true;
                CommonUtil.nextPage(PassengerManagerActivity.this, EditPassengerActivity.class);
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.passenger_manager_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = true;
                CommonUtil.nextPage(PassengerManagerActivity.this, AddPassengerActivity.class);
            }
        });
        findViewById(R.id.passenger_manager_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // Created after the adapter is set up, because updatePassengers uses adapter once the
        // passenger list arrives.
        passengerManagerPresenter = new PassengerManagerPresenter(this, this);
        passengerManagerPresenter.loadPassengers();
    }

    @Override
    public void updatePassengers(List<Passenger> passengers) {
        // A passenger deleted on the edit screen loses its tick.
        List<Long> ids = new ArrayList<>();
        for (Passenger passenger : passengers) {
            ids.add(passenger.getId());
        }
        // Example: ticks for ids 3 and 7, with a list holding ids 3 and 5, leave only 3 ticked.
        PublicData.getInstance().getTmpPassengersMap().keySet().retainAll(ids);
        adapter.updatePassengers(passengers);
    }

    @Override
    protected void back() {
        // Leaves without copying the ticks, so the order keeps its earlier selection; lastPage
        // clears the screens above the order form.
        CommonUtil.lastPage(this, FillOrderActivity.class);
    }

    @Override
    protected void next() {
        // A copy is stored, so changes to the temporary map on a later visit do not alter the
        // confirmed selection.
        PublicData.getInstance().setSelectPassengersMap(new LinkedHashMap<>(PublicData.getInstance().getTmpPassengersMap()));
        CommonUtil.lastPage(this, FillOrderActivity.class);
    }
}
