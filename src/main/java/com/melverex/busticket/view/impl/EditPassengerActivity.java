/*
 * A screen for editing one passenger. onCreate inflates the layout, binds the views, installs the
 * toolbar and runs init. init loads the passenger held in PublicData into the name and ID-card
 * fields, or returns to PassengerManagerActivity when there is none. The confirm menu item and the
 * delete button hand off to EditPassengerPresenter, which is built with this activity in both
 * arguments. As an IEditPassengerView, the activity supplies getData, which returns a validated
 * passenger or null, and submitSucceed, which navigates back.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.presenter.EditPassengerPresenter;
import com.melverex.busticket.view.IEditPassengerView;

public class EditPassengerActivity extends BaseActivity implements IEditPassengerView {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.edit_passenger_name)
    EditText editPassengerName;
    @InjectView(R.id.edit_passenger_code)
    EditText editPassengerCode;
    @InjectView(R.id.edit_passenger_delete)
    Button editPassengerDelete;

    /**
     * Created at the start of init and used by onDestroy, the confirm menu item and onDelete.
     */
    EditPassengerPresenter editPassengerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_passenger);
        // Must follow setContentView so the ids resolve, and must precede setSupportActionBar and
        // init, which read the injected fields.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created before init's early return, so it exists here even when no
        // passenger was loaded.
        editPassengerPresenter.destory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_passenger, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true for the two handled items. Any other item gets the result from the
        // superclass.
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            back();
        } else if (id == R.id.action_confirm) {
            editPassengerPresenter.editPassenger();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void init() {
        editPassengerPresenter = new EditPassengerPresenter(this, this);
        Passenger passenger = PublicData.getInstance().getPassenger();
        // With no passenger, leave the screen and skip filling the fields.
        if (passenger == null) {
            back();
            return;
        }
        editPassengerCode.setText(passenger.getIdCard());
        editPassengerName.setText(passenger.getUserName());
    }

    @Override
    protected void back() {
        // back and next both go to PassengerManagerActivity through lastPage.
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

    @Override
    public Passenger getData() {
        // Validates the name first and then the ID card. The first check that fails shows its
        // message and leaves the result null. When both pass, the new name and ID card are set on
        // the passenger returned by PublicData, and that object is returned.
        String name = editPassengerName.getText().toString();
        String idcard = editPassengerCode.getText().toString();
        Passenger passenger = null;
        if (!CommonUtil.isName(name)) {
            CommonUtil.showInfo("请输入正确的姓名");
        } else if(!CommonUtil.isValidate18IdCard(idcard)) {
            CommonUtil.showInfo("请输入正确的身份证号码");
        } else {
            passenger = PublicData.getInstance().getPassenger();
            passenger.setUserName(name);
            passenger.setIdCard(idcard);
        }
        return passenger;
    }

    /**
     * Called from the listener that the injector attaches to the delete button.
     */
    @OnClick(R.id.edit_passenger_delete)
    void onDelete() {
        editPassengerPresenter.deletePassenger();
    }
}
