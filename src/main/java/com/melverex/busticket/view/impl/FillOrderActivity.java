/*
 * The order-filling screen. init reads the chosen bus, travel date, destination city, saved
 * contact details, selected passengers and common parameters from the PublicData singleton and
 * shows them. onPause writes the three contact fields back to PublicData, so they reappear after
 * leaving for the passenger manager and returning. Submitting checks that passengers and contact
 * details are present, then sends an encrypted price request through NetworkTask and opens
 * ConfirmOrderActivity only when it succeeds.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.Bus;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.CommonParams;
import com.melverex.busticket.presenter.adapter.FillOrderPassengersAdapter;
import com.melverex.busticket.widget.WrappingLinearLayoutManager;

import java.util.LinkedHashMap;

/**
 * Unlike the passenger editor, this screen has no presenter: it builds and sends its network
 * request itself.
 */
public class FillOrderActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.fill_order_start_city)
    TextView fillOrderStartCity;
    @InjectView(R.id.fill_order_start_station)
    TextView fillOrderStartStation;
    @InjectView(R.id.fill_order_end_city)
    TextView fillOrderEndCity;
    @InjectView(R.id.fill_order_end_station)
    TextView fillOrderEndStation;
    @InjectView(R.id.fill_order_price)
    TextView fillOrderPrice;
    @InjectView(R.id.fill_order_passengers_list)
    RecyclerView fillOrderPassengersList;
    @InjectView(R.id.fill_order_name)
    EditText fillOrderName;
    @InjectView(R.id.fill_order_phone)
    EditText fillOrderPhone;
    @InjectView(R.id.fill_order_id_card)
    EditText fillOrderIdCard;
    @InjectView(R.id.fill_order_submit)
    Button fillOrderSubmit;
    @InjectView(R.id.fill_order_start_time)
    TextView fillOrderStartTime;
    @InjectView(R.id.fill_order_add_passenger)
    LinearLayout fillOrderAddPassenger;
    @InjectView(R.id.fill_order_take_ticket_info)
    LinearLayout fillOrderTakeTicketInfo;
    @InjectView(R.id.fill_order_tips)
    TextView fillOrderTips;
    @InjectView(R.id.fill_order_exp_price_info)
    LinearLayout fillOrderExpPriceInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order);
        // ButterKnife.inject must come after setContentView and before setSupportActionBar and
        // init, because both read the injected fields.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the home item as handled. Other items return the superclass result.
        boolean result = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            back();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void init() {
        Bus bus = PublicData.getInstance().getBus();
        // The date and the bus start time are joined by a space and followed by a departure
        // suffix. For example, date D and time T give "D T" plus the suffix.
        fillOrderStartTime.setText(PublicData.getInstance().getDate() + " " + bus.getTrainstarttime() + "发车");
        fillOrderStartCity.setText(bus.getStartcity());
        fillOrderStartStation.setText(bus.getStartstation());
        fillOrderEndCity.setText(PublicData.getInstance().getEndCity());
        fillOrderEndStation.setText(bus.getEndstation());
        // The ticket price is shown after a currency sign.
        fillOrderPrice.setText("￥" + bus.getTicketprice());

        //联系人信息
        fillOrderName.setText(PublicData.getInstance().getContactName());
        // These contact values are the ones that onPause saved, so text typed earlier survives a
        // trip to another page.
        fillOrderPhone.setText(PublicData.getInstance().getContactPhone());
        fillOrderIdCard.setText(PublicData.getInstance().getContactIdCard());

        //乘客列表
        fillOrderPassengersList.setNestedScrollingEnabled(false);
        fillOrderPassengersList.setHasFixedSize(false);
        WrappingLinearLayoutManager linearLayoutManager = new WrappingLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fillOrderPassengersList.setLayoutManager(linearLayoutManager);
        fillOrderPassengersList.setItemAnimator(new DefaultItemAnimator());
        // The adapter takes the selected-passenger map once, here. init runs only from onCreate,
        // so later changes reach this list only if the activity is created again.
        FillOrderPassengersAdapter passengersAdapter = new FillOrderPassengersAdapter(this);
        passengersAdapter.updatePassengers(PublicData.getInstance().getSelectPassengersMap());
        fillOrderPassengersList.setAdapter(passengersAdapter);

        //取票人显示详细信息
        fillOrderTakeTicketInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the common params exist and the take-ticket text is
                // non-null and non-empty. Otherwise the tap does nothing.
                CommonParams commonParams = PublicData.getInstance().getCommonParams();
                if (commonParams != null && commonParams.getTakeTicketInfo() != null &&
                        !"".equals(commonParams.getTakeTicketInfo())) {
                    CommonUtil.showInfoDialog(FillOrderActivity.this, "购票须知", commonParams.getTakeTicketInfo());
                }
            }
        });

        fillOrderExpPriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the take-ticket row, applied to the service-fee text.
                CommonParams commonParams = PublicData.getInstance().getCommonParams();
                if (commonParams != null && commonParams.getExpPriceInfo() != null &&
                        !"".equals(commonParams.getExpPriceInfo())) {
                    CommonUtil.showInfoDialog(FillOrderActivity.this, "服务费说明", commonParams.getExpPriceInfo());
                }
            }
        });

        //温馨提示
        CommonParams commonParams = PublicData.getInstance().getCommonParams();
        // When there is no special info, the tips view keeps whatever text the layout gives it.
        if (commonParams != null && commonParams.getSpecialInfo() != null && !"".equals(commonParams.getSpecialInfo())) {
            fillOrderTips.setText(commonParams.getSpecialInfo());
        }

    }

    @Override
    protected void back() {
        CommonUtil.lastPage(this, BusListActivity.class);
    }

    /**
     * Left empty because onward navigation happens in the network callback inside onClickSubmit.
     */
    @Override
    protected void next() {

    }

    @OnClick(R.id.fill_order_add_passenger)
    public void onClickAddPassenger() {
        // Going to the passenger manager pauses this screen, and onPause then saves the contact
        // fields.
        CommonUtil.nextPage(this, PassengerManagerActivity.class, true);
    }

    @OnClick(R.id.fill_order_submit)
    public void onClickSubmit() {
        Bus bus = PublicData.getInstance().getBus();
        // With no bus in PublicData the click does nothing and shows no message.
        if (bus != null) {
            LinkedHashMap<Long, Passenger> passengers = PublicData.getInstance().getSelectPassengersMap();
            // The checks run in order: passengers, name, phone, ID card. The first one that fails
            // shows its message and returns before any request is sent. Only emptiness is tested
            // here, not format.
            if (passengers.size() <= 0) {
                CommonUtil.showInfo("请添加乘客");
                return;
            }
            String name = fillOrderName.getText().toString();
            if (name == null || "".equals(name)) {
                CommonUtil.showInfo("请填写联系/取票人姓名");
                return;
            }
            String phone = fillOrderPhone.getText().toString();
            if (phone == null || "".equals(phone)) {
                CommonUtil.showInfo("请填写手机号码");
                return;
            }
            String idCard = fillOrderIdCard.getText().toString();
            if (idCard == null || "".equals(idCard)) {
                CommonUtil.showInfo("请填写身份证号码");
                return;
            }

            // The listener navigates only when isSuccess is true. On failure the user stays on
            // this screen with the form intact.
            NetworkTask nt = new NetworkTask(this, LoadingType.GET_PRICE,
                    new NetworkListener() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            if (isSuccess) {
                                CommonUtil.nextPage(FillOrderActivity.this, ConfirmOrderActivity.class);
                            }
                        }
                    });

            // The body carries the bus id, the date and the ticket count. With three selected
            // passengers, totalTickets is 3. The JSON string is encrypted and sent as the single
            // "query" post parameter.
            JSONObject json = new JSONObject();
            json.put("trainNumberId", bus.getId());
            json.put("sDate", PublicData.getInstance().getDate());
            json.put("totalTickets", passengers.size());
            String query = NetworkUtil.encrypt(json.toJSONString());

            // Common parameters go in the query string, while the encrypted body travels
            // separately as a post parameter.
            UrlParamUtils getParams = UrlParamUtils.newCommonParam();
            UrlParamUtils postParams = new UrlParamUtils();
            postParams.addParam("query", query);

            // Query-string params go first and post params second.
            nt.execute(getParams.getParams(), postParams.getParams());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause lets a later init, even on a new instance, restore what the user
        // typed.
        PublicData.getInstance().setContactName(fillOrderName.getText().toString());
        PublicData.getInstance().setContactPhone(fillOrderPhone.getText().toString());
        PublicData.getInstance().setContactIdCard(fillOrderIdCard.getText().toString());
    }
}
