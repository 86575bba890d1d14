/*
 * Shows the order summary for the bus and passengers held in PublicData, lets the user pick one of
 * up to three payment channels, and submits the order. init fills the route, passenger list and
 * ticket count, picks a default pay type from the channels whose pay switch is 1, and hides the
 * disabled ones. Every pay-type change goes through updatePayType, which syncs the checkboxes and
 * then calls updatePrice to show that channel's total and breakdown. Submitting chains two network
 * requests: the order is added, its id saved locally, then agent details are fetched before moving
 * on to WXPayEntryActivity.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.Bus;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Order;
import com.melverex.busticket.greendao.OrderDao;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.model.entities.PriceAll;
import com.melverex.busticket.model.entities.PriceDetail;
import com.melverex.busticket.presenter.adapter.ConfirmOrderPassengersAdapter;
import com.melverex.busticket.widget.WrappingLinearLayoutManager;
import com.melverex.busticket.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotated view fields are filled by ButterKnife.inject in onCreate and are null before it
 * runs.
 */
public class ConfirmOrderActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.confirm_order_start_city)
    TextView confirmOrderStartCity;
    @InjectView(R.id.confirm_order_start_station)
    TextView confirmOrderStartStation;
    @InjectView(R.id.confirm_order_end_city)
    TextView confirmOrderEndCity;
    @InjectView(R.id.confirm_order_end_station)
    TextView confirmOrderEndStation;

    @InjectView(R.id.confirm_order_total_tickets)
    TextView confirmOrderTotalTickets;
    @InjectView(R.id.confirm_order_passengers_list)
    RecyclerView confirmOrderPassengersList;

    @InjectView(R.id.confirm_order_total_amount)
    TextView confirmOrderTotalAmount;
    @InjectView(R.id.confirm_order_triangle)
    ImageView confirmOrderTriangle;
    @InjectView(R.id.confirm_order_price_detail)
    LinearLayout confirmOrderPriceDetail;
    @InjectView(R.id.confirm_order_pay)
    TextView confirmOrderPay;

    @InjectView(R.id.confirm_order_alipay_cb)
    CheckBox confirmOrderAlipayCb;
    @InjectView(R.id.confirm_order_alipay_layout)
    LinearLayout confirmOrderAlipayLayout;

    @InjectView(R.id.confirm_order_wechat_cb)
    CheckBox confirmOrderWechatCb;
    @InjectView(R.id.confirm_order_wechat_layout)
    LinearLayout confirmOrderWechatLayout;

    @InjectView(R.id.confirm_order_union_pay_cb)
    CheckBox confirmOrderUnionPayCb;
    @InjectView(R.id.confirm_order_union_pay_layout)
    LinearLayout confirmOrderUnionPayLayout;

    @InjectView(R.id.confirm_order_price_detail_list)
    LinearLayout confirmOrderPriceDetailList;
    @InjectView(R.id.confirm_order_price_detail_layout)
    LinearLayout confirmOrderPriceDetailLayout;

    /**
     * True while the price breakdown is open. It starts false and is flipped on each toggle, which
     * picks the open or close animation pair.
     */
    private boolean isPriceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Must follow setContentView, since the lookups need the inflated layout, and must precede
        // init, which reads the injected fields.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void next() {

    }

    @Override
    protected void init() {
        // Expects PublicData to already hold a bus and a PriceAll, since both are dereferenced
        // here without null checks.
        Bus bus = PublicData.getInstance().getBus();
        confirmOrderStartCity.setText(bus.getStartcity());
        confirmOrderStartStation.setText(bus.getStartstation());
        // The end city comes from PublicData rather than the bus, unlike the other three labels.
        confirmOrderEndCity.setText(PublicData.getInstance().getEndCity());
        confirmOrderEndStation.setText(bus.getEndstation());

        // With nested scrolling off and fixed size off, the list does not scroll on its own and
        // may resize as rows change.
        confirmOrderPassengersList.setNestedScrollingEnabled(false);
        confirmOrderPassengersList.setHasFixedSize(false);
        WrappingLinearLayoutManager linearLayoutManager = new WrappingLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        confirmOrderPassengersList.setLayoutManager(linearLayoutManager);
        confirmOrderPassengersList.setItemAnimator(new DefaultItemAnimator());
        ConfirmOrderPassengersAdapter passengersAdapter = new ConfirmOrderPassengersAdapter(this);
        // The adapter receives the selected-passenger map. The ticket count below is that same
        // map's size, so three selected passengers show 3.
        passengersAdapter.updatePassengers(PublicData.getInstance().getSelectPassengersMap());
        confirmOrderPassengersList.setAdapter(passengersAdapter);
        confirmOrderTotalTickets.setText(PublicData.getInstance().getSelectPassengersMap().size() + "");

        PriceAll priceAll = PublicData.getInstance().getPriceAll();
        // The default pay type is the first enabled channel in the order Alipay, WeChat, UnionPay.
        // If all three switches are 0, the pay type keeps whatever value PublicData already held.
        if (priceAll.getAli().getPaySwitch() == 1) {
            PublicData.getInstance().setPayType("alipay");
        } else if (priceAll.getWeixin().getPaySwitch() == 1) {
            PublicData.getInstance().setPayType("weixin");
        } else if (priceAll.getUnionpay().getPaySwitch() == 1) {
            PublicData.getInstance().setPayType("unionpay");
        }
        // Syncs the checkboxes and draws the price for the chosen default.
        updatePayType();

        // Hide disabled pay options and the divider line under the last visible one
        int position = 0;
        // position ends as the index of the last enabled channel. With Alipay and WeChat on and
        // UnionPay off it ends at 2, so the WeChat line is hidden. With UnionPay on it ends at 3
        // and neither case below matches.
        if (priceAll.getAli().getPaySwitch() == 0) {
            confirmOrderAlipayLayout.setVisibility(View.GONE);
        } else {
            position = 1;
        }
        if (priceAll.getWeixin().getPaySwitch() == 0) {
            confirmOrderWechatLayout.setVisibility(View.GONE);
        } else {
            position = 2;
        }
        if (priceAll.getUnionpay().getPaySwitch() == 0) {
            confirmOrderUnionPayLayout.setVisibility(View.GONE);
        } else {
            position = 3;
        }
        switch (position) {
            case 1:
                findViewById(R.id.confirm_order_alipay_line).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.confirm_order_wechat_line).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the total and itemised breakdown for the current pay type. It does nothing if PriceAll
     * is null or the pay type matches none of the three strings, and the breakdown rows are only
     * rebuilt when a bus is set.
     */
    private void updatePrice() {
        PriceAll priceAll = PublicData.getInstance().getPriceAll();
        if (priceAll != null) {
            PriceDetail priceDetail = null;
            if ("alipay".equals(PublicData.getInstance().getPayType())) {
                priceDetail = priceAll.getAli();
            } else if ("weixin".equals(PublicData.getInstance().getPayType())) {
                priceDetail = priceAll.getWeixin();
            } else if ("unionpay".equals(PublicData.getInstance().getPayType())) {
                priceDetail = priceAll.getUnionpay();
            }
            if (priceDetail != null) {
                confirmOrderTotalAmount.setText(priceDetail.getTotalAmount() + "");
                Bus bus = PublicData.getInstance().getBus();
                if (bus != null) {
                    LayoutInflater inflater = getLayoutInflater();
                    // Old rows are removed first, so switching pay type repeatedly replaces the
                    // rows instead of stacking them.
                    confirmOrderPriceDetailList.removeAllViews();
                    JSONObject detail = null;
                    if (priceDetail.getDetail() != null) {
                        // The detail string is parsed as a JSON object mapping item name to price.
                        // Its values must be JSON strings because of the String cast below.
                        detail = JSON.parseObject(priceDetail.getDetail());
                    }
                    if (detail != null) {
                        for (Map.Entry<String, Object> entry : detail.entrySet()) {
                            // One price_item row per entry, with the key as its name and the value
                            // as its price.
                            View item = inflater.inflate(R.layout.price_item, null);
                            ((TextView) item.findViewById(R.id.price_item_name)).setText(entry.getKey());
                            ((TextView) item.findViewById(R.id.price_item_price)).setText((String) entry.getValue());
                            confirmOrderPriceDetailList.addView(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Flips isPriceDetail and animates. Opening rotates the triangle from 0 to 180 degrees over
     * 200 ms and fades the layout in, making it visible as the fade starts. Closing rotates it
     * back and fades out, hiding the layout only when the fade ends so the fade stays visible.
     */
    private void togglePriceDetail() {
        isPriceDetail = !isPriceDetail;
        final View layout = findViewById(R.id.confirm_order_price_detail_layout);
        if (isPriceDetail) {
            RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(200);
            rotateAnim.setRepeatCount(0);
            // setFillAfter keeps the triangle at its end angle afterwards, because a view
            // animation does not change the view's real rotation.
            rotateAnim.setFillAfter(true);
            findViewById(R.id.confirm_order_triangle).startAnimation(rotateAnim);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            layout.startAnimation(anim);
        } else {
            RotateAnimation rotateAnim = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(200);
            rotateAnim.setRepeatCount(0);
            rotateAnim.setFillAfter(true);
            confirmOrderTriangle.startAnimation(rotateAnim);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.GONE);
                }
            });
            layout.startAnimation(anim);
        }
    }

    /**
     * Clears all three checkboxes, then checks only the one for the current pay type, so exactly
     * one or none is checked. It then refreshes the price.
     */
    private void updatePayType() {
        confirmOrderAlipayCb.setChecked(false);
        confirmOrderWechatCb.setChecked(false);
        confirmOrderUnionPayCb.setChecked(false);
        String payType = PublicData.getInstance().getPayType();
        if ("alipay".equals(payType)) {
            confirmOrderAlipayCb.setChecked(true);
        } else if ("weixin".equals(payType)) {
            confirmOrderWechatCb.setChecked(true);
        } else if ("unionpay".equals(payType)) {
            confirmOrderUnionPayCb.setChecked(true);
        }
        updatePrice();
    }

    @Override
    protected void back() {
        // Returns to FillOrderActivity through CommonUtil.lastPage.
        CommonUtil.lastPage(this, FillOrderActivity.class);
    }

    @OnClick(R.id.confirm_order_price_detail)
    public void priceDetailOnClick() {
        togglePriceDetail();
    }

    /**
     * Each payment row stores its pay-type string in PublicData and redraws. The strings must
     * match those tested in updatePrice and sent as payType on submit.
     */
    @OnClick(R.id.confirm_order_alipay_layout)
    public void alipayOnClick() {
        PublicData.getInstance().setPayType("alipay");
        updatePayType();
    }

    @OnClick(R.id.confirm_order_wechat_layout)
    public void wechatOnClick() {
        PublicData.getInstance().setPayType("weixin");
        updatePayType();
    }

    @OnClick(R.id.confirm_order_union_pay_layout)
    public void unionPayOnClick() {
        PublicData.getInstance().setPayType("unionpay");
        updatePayType();
    }

    @OnClick(R.id.confirm_order_pay)
    public void onClickSubmit() {
        Bus bus = PublicData.getInstance().getBus();
        if (bus != null) {
            LinkedHashMap<Long, Passenger> passengers = PublicData.getInstance().getSelectPassengersMap();
            if (passengers.size() <= 0) {
                CommonUtil.showInfo("请添加乘客");
            } else {
                // The listener runs when the ADD_ORDER request finishes. The task is built first
                // but only executed at the end, and only if a price detail matches the pay type.
                NetworkTask nt = new NetworkTask(this, LoadingType.ADD_ORDER, new NetworkListener() {
                    @Override
                    public void onComplete(boolean status) {
                        if (status) {
                            OrderDao orderDao = PublicData.getInstance().getDaoSession().getOrderDao();
                            Order order = new Order();
                            // After success the order detail is read from PublicData. Its id is a
                            // string that must parse as a long; otherwise the stack trace is
                            // printed and the flow stops before anything is stored or the agent
                            // request is sent.
                            OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
                            if (orderDetail != null) {
                                long orderId;
                                try {
                                    orderId = Long.parseLong(orderDetail.getOrderId());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                order.setOrderId(orderId);
                                // A local Order row holding only the id is inserted before the
                                // agent request starts.
                                orderDao.insert(order);
                                getAgentDetail();
                            }
                        }
                    }
                });

                PriceAll priceAll = PublicData.getInstance().getPriceAll();
                if (priceAll != null) {
                    // Same pay-type lookup as updatePrice, so the totalAmount sent matches the
                    // total shown on screen.
                    PriceDetail priceDetail = null;
                    if ("alipay".equals(PublicData.getInstance().getPayType())) {
                        priceDetail = priceAll.getAli();
                    } else if ("weixin".equals(PublicData.getInstance().getPayType())) {
                        priceDetail = priceAll.getWeixin();
                    } else if ("unionpay".equals(PublicData.getInstance().getPayType())) {
                        priceDetail = priceAll.getUnionpay();
                    }
                    if (priceDetail != null) {
                        JSONObject json = new JSONObject();
                        json.put("trainNumberId", bus.getId());
                        json.put("sDate", PublicData.getInstance().getDate());
                        // totalTickets is the passenger count, the same number init shows as the
                        // ticket count.
                        json.put("totalTickets", passengers.size());
                        json.put("totalAmount", priceDetail.getTotalAmount());
                        json.put("userMobile", PublicData.getInstance().getContactPhone());
                        json.put("toUserName", PublicData.getInstance().getContactName());
                        json.put("idCard", PublicData.getInstance().getContactIdCard());
                        json.put("payType", PublicData.getInstance().getPayType());
                        // Passengers are added in selection order, since a LinkedHashMap iterates
                        // in insertion order.
                        List<Object> temp = new ArrayList<>();
                        if (passengers != null) {
                            temp.clear();
                            for (Map.Entry<Long, Passenger> entry : passengers.entrySet()) {
                                Passenger passenger = entry.getValue();
                                temp.add(passenger);
                            }
                            JSONArray array = new JSONArray(temp);
                            json.put("passengers", array);
                            String query = NetworkUtil.encrypt(json.toJSONString());

                            UrlParamUtils getParams = UrlParamUtils.newCommonParam();
                            UrlParamUtils postParams = new UrlParamUtils();
                            postParams.addParam("query", query);

                            // Runs the request with the common query params and the encrypted
                            // body.
                            nt.execute(getParams.getParams(), postParams.getParams());
                        }
                    }
                }
            }
        }
    }

    /**
     * Second step, run after the order is saved. It posts the order's agent id under the key type;
     * on success it sets the pay flag in PublicData and opens WXPayEntryActivity. It does nothing
     * if no order detail is held.
     */
    private void getAgentDetail() {
        OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
        if (orderDetail != null) {
            NetworkTask nt = new NetworkTask(this, LoadingType.AGENT_DETAIL, new NetworkListener() {
                @Override
                public void onComplete(boolean status) {
                    if (status) {
                        PublicData.getInstance().setPay(true);
                        CommonUtil.nextPage(ConfirmOrderActivity.this, WXPayEntryActivity.class);
                    }
                }
            });
            JSONObject json = new JSONObject();
            json.put("type", orderDetail.getAgentId());
            String query = NetworkUtil.encrypt(json.toJSONString());

            UrlParamUtils getParams = UrlParamUtils.newCommonParam();
            UrlParamUtils postParams = new UrlParamUtils();
            postParams.addParam("query", query);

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
    }
}
