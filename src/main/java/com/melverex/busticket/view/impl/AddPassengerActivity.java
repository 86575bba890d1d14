/*
 * Screen where the user enters a passenger's name and identity-card number and confirms from the
 * action bar. onCreate binds the views and then creates the presenter in init. The confirm item
 * hands off to the presenter's addPassenger. getData and submitSucceed are the view's side of that
 * exchange: getData checks the form and builds a Passenger, and submitSucceed goes back to the
 * passenger manager list. onDestroy releases the presenter.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.presenter.AddPassengerPresenter;
import com.melverex.busticket.view.IAddPassengerView;

public class AddPassengerActivity extends BaseActivity implements IAddPassengerView {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.add_passenger_name)
    EditText addPassengerName;
    @InjectView(R.id.add_passenger_code)
    EditText addPassengerCode;
    AddPassengerPresenter addPassengerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger);
        // Views must be bound before setSupportActionBar reads toolbar, or toolbar would still be
        // null.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Relies on init having run in onCreate, the only place addPassengerPresenter is assigned.
        addPassengerPresenter.destory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_passenger, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow and a successful submit both lead back to PassengerManagerActivity.
        if (id == android.R.id.home) {
            back();
        } else if (id == R.id.action_confirm) {
            addPassengerPresenter.addPassenger();
        } else return super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    protected void init() {
        addPassengerPresenter = new AddPassengerPresenter(this, this);
    }

    @Override
    protected void back() {
        CommonUtil.lastPage(this, PassengerManagerActivity.class);
    }

    @Override
    protected void next() {
        CommonUtil.lastPage(this, PassengerManagerActivity.class);
    }

    @Override
    public void submitSucceed() {
        next();
    }

    /**
     * Returns null, after showing a message, when either field fails its check. The name is
     * checked first, so only the first bad field is reported. A Passenger is built only when both
     * checks pass.
     */
    @Override
    public Passenger getData() {
        Passenger passenger = null;
        String name = addPassengerName.getText().toString();
        String idcard = addPassengerCode.getText().toString();
        if (!CommonUtil.isName(name)) {
            CommonUtil.showInfo("请输入正确的姓名");
        } else if (!CommonUtil.isValidate18IdCard(idcard)) {
            CommonUtil.showInfo("请输入正确的身份证号码");
        } else {
            passenger = new Passenger();
            passenger.setUserName(name);
            passenger.setIdCard(idcard);
        }
        return passenger;
    }
}
