/*
 * Shows one order held in the shared PublicData singleton and offers only the actions the server
 * allows on it. onCreate binds the views, then init calls loadData, which reads the order, fills
 * every section (times, stations, passengers, prices, status steps, tips, logs) and wires the
 * buttons; with no order it leaves through back. Pay, cancel, delete and refresh each send one
 * NetworkTask whose post body is a JSON object encrypted by NetworkUtil.encrypt under the key
 * query, sent with the common GET parameters. A successful cancel calls refresh, and a successful
 * refresh calls loadData again, which is why loadData first resets every view it shows, hides or
 * fills.
 */
package com.melverex.busticket.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseActivity;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Order;
import com.melverex.busticket.greendao.OrderDao;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.CommonParams;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.model.entities.OrderLog;
import com.melverex.busticket.model.entities.PassengerDetail;
import com.melverex.busticket.wxapi.WXPayEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.order_detail_status_pay_icon)
    ImageView orderDetailStatusPayIcon;
    @InjectView(R.id.order_detail_status_wait_icon)
    ImageView orderDetailStatusWaitIcon;
    @InjectView(R.id.order_detail_status_final_icon)
    ImageView orderDetailStatusFinalIcon;
    @InjectView(R.id.order_detail_status_pay_text)
    TextView orderDetailStatusPayText;
    @InjectView(R.id.order_detail_status_wait_text)
    TextView orderDetailStatusWaitText;
    @InjectView(R.id.order_detail_status_final_text)
    TextView orderDetailStatusFinalText;
    @InjectView(R.id.order_detail_status_layout)
    LinearLayout orderDetailStatusLayout;
    @InjectView(R.id.order_detail_start_station)
    TextView orderDetailStartStation;
    @InjectView(R.id.order_detail_start_time)
    TextView orderDetailStartTime;
    @InjectView(R.id.order_detail_start_date)
    TextView orderDetailStartDate;
    @InjectView(R.id.order_detail_agent_order_id)
    TextView orderDetailAgentOrderId;
    @InjectView(R.id.order_detail_passenger_list)
    LinearLayout orderDetailPassengerList;
    @InjectView(R.id.order_detail_cancel)
    TextView orderDetailCancel;
    @InjectView(R.id.order_detail_call)
    TextView orderDetailCall;
    @InjectView(R.id.order_detail_price_detail_list)
    LinearLayout orderDetailPriceDetailList;
    @InjectView(R.id.order_detail_price_detail_layout)
    LinearLayout orderDetailPriceDetailLayout;
    @InjectView(R.id.order_detail_total_amount)
    TextView orderDetailTotalAmount;
    @InjectView(R.id.order_detail_triangle)
    ImageView orderDetailTriangle;
    @InjectView(R.id.order_detail_price_detail)
    LinearLayout orderDetailPriceDetail;
    @InjectView(R.id.order_detail_pay)
    LinearLayout orderDetailPay;
    @InjectView(R.id.order_detail_bottom_bar)
    LinearLayout orderDetailBottomBar;
    @InjectView(R.id.order_detail_start_city)
    TextView orderDetailStartCity;
    @InjectView(R.id.order_detail_end_city)
    TextView orderDetailEndCity;
    @InjectView(R.id.order_detail_log_list)
    LinearLayout orderDetailLogList;
    @InjectView(R.id.order_detail_log_list_layout)
    LinearLayout orderDetailLogListLayout;
    @InjectView(R.id.order_detail_take_refund_change)
    LinearLayout orderDetailTakeRefundChange;
    @InjectView(R.id.order_detail_delete)
    TextView orderDetailDelete;
    @InjectView(R.id.order_detail_tips_text)
    TextView orderDetailTipsText;
    @InjectView(R.id.order_detail_tips_layout)
    LinearLayout orderDetailTipsLayout;
    @InjectView(R.id.order_detail_ticket_code)
    TextView orderDetailTicketCode;
    @InjectView(R.id.order_detail_ticket_code_layout)
    LinearLayout orderDetailTicketCodeLayout;
    /**
     * True while the price breakdown is expanded. It starts false, so the first tap on the price
     * row expands it. Only togglePriceDetail changes it.
     */
    private boolean isPriceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before injection, because injection searches it for the
        // ids. setSupportActionBar needs the injected toolbar, so it must come after inject.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The toolbar's up arrow arrives as android.R.id.home and is routed to the same back()
        // used when no order is available.
        if (item.getItemId() == android.R.id.home) {
            back();
            handled = true;
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    protected void init() {
        loadData();
    }

    @Override
    protected void back() {
        // Both the up arrow and loadData's missing-order case end up here.
        CommonUtil.lastPage(this, HomeActivity.class);
    }

    @Override
    protected void next() {

    }

    /**
     * Renders the order currently in PublicData and can run more than once per screen, since
     * refresh calls it again after a cancel. Each section is therefore cleared or reset before it
     * is filled, so a second run does not duplicate rows or keep stale visibility.
     */
    private void loadData() {
        OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
        if (orderDetail == null) {
            back();
            return;
        }
        // setOnClickListener replaces any earlier listener, so repeated loadData runs do not stack
        // handlers on these views.
        orderDetailPriceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePriceDetail();
            }
        });
        orderDetailPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is read again at click time rather than captured from loadData, so a
                // tap after a refresh acts on the latest order.
                OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
                if (orderDetail != null) {
                    // When the request succeeds, the pay flag in PublicData is set before
                    // WXPayEntryActivity opens. When it fails, nothing changes and the user stays
                    // on this screen.
                    NetworkTask nt = new NetworkTask(OrderDetailActivity.this, LoadingType.AGENT_DETAIL, new NetworkListener() {
                        @Override
                        public void onComplete(boolean status) {
                            if (status) {
                                PublicData.getInstance().setPay(true);
                                CommonUtil.nextPage(OrderDetailActivity.this, WXPayEntryActivity.class);
                            }
                        }
                    });
                    JSONObject json = new JSONObject();
                    // The request carries the order's agent id under the key type.
                    json.put("type", orderDetail.getAgentId());
                    String encrypt = NetworkUtil.encrypt(json.toJSONString());
                    UrlParamUtils getParams = UrlParamUtils.newCommonParam();
                    UrlParamUtils postParams = new UrlParamUtils();
                    postParams.addParam("query", encrypt);
                    nt.execute(getParams.getParams(), postParams.getParams());

                }
            }
        });
        orderDetailCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling asks for confirmation first. Only the positive button sends the
                // request; the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否取消订单");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
                        if (orderDetail != null) {
                            NetworkTask nt = new NetworkTask(OrderDetailActivity.this, LoadingType.CANCEL, new NetworkListener() {
                                @Override
                                public void onComplete(boolean status) {
                                    if (status) {
                                        // After a successful cancel, the order is fetched again so
                                        // that the status, the allowed actions and the logs
                                        // reflect the new state.
                                        refresh();
                                    }
                                }
                            });
                            JSONObject json = new JSONObject();
                            json.put("orderId", orderDetail.getOrderId());
                            String encrypt = NetworkUtil.encrypt(json.toJSONString());
                            UrlParamUtils getParams = UrlParamUtils.newCommonParam();
                            UrlParamUtils postParams = new UrlParamUtils();
                            postParams.addParam("query", encrypt);
                            nt.execute(getParams.getParams(), postParams.getParams());
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });
        orderDetailDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定删除您的订单吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OrderDetail orderDetail = PublicData.getInstance().getOrderDetail();
                        if (orderDetail != null) {
                            long orderId;
                            try {
                                // The local Order table is keyed by a long id. A non-numeric order
                                // id therefore returns here and skips both the local delete and
                                // the server request.
                                orderId = Long.parseLong(orderDetail.getOrderId());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return;
                            }
                            OrderDao orderDao = PublicData.getInstance().getDaoSession().getOrderDao();
                            // unique() yields null when no row matches, which the check below
                            // handles.
                            Order order = orderDao.queryBuilder().where(OrderDao.Properties.OrderId.eq(orderId)).unique();
                            if (order != null) {
                                // The local row is removed before the server is asked, and it
                                // stays removed even if that request fails.
                                orderDao.delete(order);
                            }
                            NetworkTask nt = new NetworkTask(OrderDetailActivity.this, LoadingType.DISPLAY_NONE, new NetworkListener() {
                                @Override
                                public void onComplete(boolean status) {
                                    if (status) {
                                        // Leaves the screen only when the server delete succeeds.
                                        // On failure the screen stays open even though the local
                                        // row is already gone.
                                        back();
                                    }
                                }
                            });
                            JSONObject json = new JSONObject();
                            json.put("orderId", orderDetail.getOrderId());
                            String encrypt = NetworkUtil.encrypt(json.toJSONString());
                            UrlParamUtils getParams = UrlParamUtils.newCommonParam();
                            UrlParamUtils postParams = new UrlParamUtils();
                            postParams.addParam("query", encrypt);
                            nt.execute(getParams.getParams(), postParams.getParams());
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        orderDetailCall.setText("客服热线");
        orderDetailCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定拨打客服热线寻求帮助吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Fallback number, used when the common parameters are missing or their
                        // telephone is null or empty.
                        String telPhone = "000-12345678";
                        CommonParams commonParams = PublicData.getInstance().getCommonParams();
                        if (commonParams != null && commonParams.getTelephone() != null && !"".equals(commonParams.getTelephone())) {
                            telPhone = commonParams.getTelephone();
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
                        // ACTION_CALL can be refused or have no handler on the device. The
                        // exception is logged so the tap does not crash the screen, and the number
                        // is shown to dial by hand.
                        try {
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            CommonUtil.showInfo("无法拨打，请手动拨打客服热线：" + telPhone);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // The server's start time is expected as yyyy-MM-dd HH:mm:ss. A value ending in 08:30:00
        // gives a start time of 08:30, and a date part rendered by the MM月dd日 E pattern, whose
        // weekday name follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start;
        String startTime = "";
        String startDate = "";
        try {
            start = sdf.parse(orderDetail.getTrainStartTime());
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日 E");
            startTime = sdf2.format(start);
            startDate = sdf3.format(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, both strings are still empty, so the date view is blank and the time
        // view shows only the 发车 suffix.
        orderDetailStartDate.setText(startDate);
        orderDetailStartTime.setText(startTime + "发车");
        orderDetailAgentOrderId.setText(orderDetail.getAgentOrderId());
        orderDetailStartStation.setText(orderDetail.getStartStation());
        orderDetailStartCity.setText(orderDetail.getStartCity());
        orderDetailEndCity.setText(orderDetail.getEndStation());
        orderDetailTotalAmount.setText(orderDetail.getTotalAmount());
        toolbar.setTitle("订单： " + orderDetail.getOrderStatus());
        setSupportActionBar(toolbar);
        // All three action buttons are hidden first, so a reload cannot leave a button visible
        // that the server no longer allows.
        orderDetailPay.setVisibility(View.GONE);
        orderDetailCancel.setVisibility(View.GONE);
        orderDetailDelete.setVisibility(View.GONE);
        String allowControl = orderDetail.getAllowControl();
        if (allowControl != null && !allowControl.equals("")) {
            // allowControl is a comma-separated list matched token by token with exact equals. For
            // example, pay,cancel shows pay and cancel and leaves delete hidden. Unknown tokens,
            // and tokens with surrounding spaces, show nothing.
            String[] control = allowControl.split(",");
            for (int i = 0; i < control.length; i++) {
                if (control[i].equals("pay")) {
                    orderDetailPay.setVisibility(View.VISIBLE);
                } else if (control[i].equals("cancel")) {
                    orderDetailCancel.setVisibility(View.VISIBLE);
                } else if (control[i].equals("delete")) {
                    orderDetailDelete.setVisibility(View.VISIBLE);
                }
            }
        }
        // The ticket code row is shown only when a non-empty ticket number exists. The text is set
        // either way.
        if (orderDetail.getTicketnumber() == null || orderDetail.getTicketnumber().equals("")) {
            orderDetailTicketCodeLayout.setVisibility(View.GONE);
        } else {
            orderDetailTicketCodeLayout.setVisibility(View.VISIBLE);
        }
        orderDetailTicketCode.setText(orderDetail.getTicketnumber());

        // Passenger rows are cleared first, so a reload replaces the rows instead of appending to
        // them.
        orderDetailPassengerList.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();
        List<PassengerDetail> list = orderDetail.getDetail();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each passenger gets one passenger_list_item row, labelled 乘客 plus a 1-based
                // index, so the third passenger reads 乘客3.
                LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.passenger_list_item, null);
                PassengerDetail passengerDetail = list.get(i);
                ((TextView) linearLayout.findViewById(R.id.passenger_list_item_label)).setText("乘客" + (i + 1));
                ((TextView) linearLayout.findViewById(R.id.passenger_list_item_name)).setText(passengerDetail.getUserName());
                ((TextView) linearLayout.findViewById(R.id.passenger_list_item_number)).setText(passengerDetail.getIdCard());
                ((TextView) linearLayout.findViewById(R.id.passenger_list_item_status)).setText(passengerDetail.getOrderStatus());
                // A passenger's own status view is made visible only when it differs from the
                // order's status, for example one refunded passenger inside an order that is
                // otherwise issued.
                if (!orderDetail.getOrderStatus().equals(passengerDetail.getOrderStatus())) {
                    linearLayout.findViewById(R.id.passenger_list_item_status).setVisibility(View.VISIBLE);
                }

                orderDetailPassengerList.addView(linearLayout);
                // A divider follows every passenger row, so the contact row added below is
                // separated from the last passenger.
                orderDetailPassengerList.addView(layoutInflater.inflate(R.layout.divider, null));
            }
        }
        // A final row of the same layout holds the contact: name and mobile instead of passenger
        // name and id card. It has no divider, and its status view is not touched.
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.passenger_list_item, null);
        ((TextView) linearLayout.findViewById(R.id.passenger_list_item_label)).setText("联系人");
        ((TextView) linearLayout.findViewById(R.id.passenger_list_item_name)).setText(orderDetail.getToUserName());
        ((TextView) linearLayout.findViewById(R.id.passenger_list_item_number)).setText(orderDetail.getUserMobile());
        orderDetailPassengerList.addView(linearLayout);
        // The price breakdown arrives as a JSON object string. Each key becomes one row's name and
        // its value becomes the row's price. A null string leaves the list empty.
        orderDetailPriceDetailList.removeAllViews();
        JSONObject jsonObject = null;
        if (orderDetail.getPriceDetail() != null) {
            jsonObject = JSON.parseObject(orderDetail.getPriceDetail());
        }
        if (jsonObject != null) {
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                // Each value is cast to String, so the price detail object must map names to JSON
                // strings.
                View child = layoutInflater.inflate(R.layout.price_item, null);
                ((TextView) child.findViewById(R.id.price_item_name)).setText(entry.getKey());
                ((TextView) child.findViewById(R.id.price_item_price)).setText((String) entry.getValue());
                orderDetailPriceDetailList.addView(child);
            }
        }
        // All three steps are reset to the normal icon, the default labels and white text before
        // the status is applied. Without this reset, a reload after a status change would keep the
        // previous highlight.
        orderDetailStatusPayIcon.setImageResource(R.mipmap.yuannormal);
        orderDetailStatusWaitIcon.setImageResource(R.mipmap.yuannormal);
        orderDetailStatusFinalIcon.setImageResource(R.mipmap.yuannormal);
        orderDetailStatusPayText.setText("未支付");
        orderDetailStatusWaitText.setText("等待出票");
        orderDetailStatusFinalText.setText("出票成功");
        orderDetailStatusPayText.setTextColor(getResources().getColor(R.color.white));
        orderDetailStatusWaitText.setTextColor(getResources().getColor(R.color.white));
        orderDetailStatusFinalText.setTextColor(getResources().getColor(R.color.white));
        String status = orderDetail.getOrderStatus();
        // Four status strings are recognised. Each one highlights its step with the pressed icon
        // and the highlight colour, relabels the pay step to 已支付 once payment is past, and picks
        // the tip text colour. 出票失败 marks the final step with its own icon and the accent colour
        // instead.
        if ("未支付".equals(status)) {
            orderDetailStatusPayIcon.setImageResource(R.mipmap.yuanpress);
            orderDetailStatusPayText.setText("未支付");
            orderDetailStatusPayText.setTextColor(0xFF2D42B4);
            orderDetailTipsText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if ("等待出票".equals(status)) {
            orderDetailStatusWaitIcon.setImageResource(R.mipmap.yuanpress);
            orderDetailStatusWaitText.setTextColor(0xFF2D42B4);
            orderDetailStatusPayText.setText("已支付");
            orderDetailTipsText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if ("出票成功".equals(status)) {
            orderDetailStatusFinalIcon.setImageResource(R.mipmap.yuanpress);
            orderDetailStatusFinalText.setTextColor(0xFF2D42B4);
            orderDetailStatusPayText.setText("已支付");
            orderDetailStatusFinalText.setText("出票成功");
            orderDetailTipsText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if ("出票失败".equals(status)) {
            orderDetailStatusFinalIcon.setImageResource(R.mipmap.yuanjingguo);
            orderDetailStatusFinalText.setTextColor(getResources().getColor(R.color.colorAccent));
            orderDetailStatusPayText.setText("已支付");
            orderDetailStatusFinalText.setText("出票失败");
            orderDetailTipsText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            // Any other status hides the whole step indicator and gives the tip text the secondary
            // colour.
            orderDetailStatusLayout.setVisibility(View.GONE);
            orderDetailTipsText.setTextColor(getResources().getColor(R.color.text_color_secondary));
        }
        // The tips row is hidden unless the order carries non-empty tip text. Its colour was
        // already chosen in the status branch above.
        orderDetailTipsLayout.setVisibility(View.GONE);
        if (orderDetail.getTipsText() != null && !"".equals(orderDetail.getTipsText())) {
            orderDetailTipsLayout.setVisibility(View.VISIBLE);
            orderDetailTipsText.setText(orderDetail.getTipsText());
        }

        // These lookups reach the same views as the injected orderDetailLogList and
        // orderDetailLogListLayout. The list is cleared first, and its wrapper is shown only when
        // at least one log exists.
        LinearLayout logLayout = (LinearLayout) findViewById(R.id.order_detail_log_list);
        logLayout.removeAllViews();
        List<OrderLog> logList = orderDetail.getLog();
        if (logList != null && logList.size() > 0) {
            findViewById(R.id.order_detail_log_list_layout).setVisibility(View.VISIBLE);
            for (int i = 0; i < logList.size(); i++) {
                OrderLog log = logList.get(i);
                TextView textView = (TextView) layoutInflater.inflate(R.layout.fill_refund_list_item, null);
                // Each log entry is one line: its creation time, two tabs, then its content.
                textView.setText(log.getCreateTime() + "\t\t" + log.getContent());
                logLayout.addView(textView);
            }
        } else {
            findViewById(R.id.order_detail_log_list_layout).setVisibility(View.GONE);
        }

        // Shows the ticket information text from the common parameters in a dialog. When that text
        // is missing or empty, the tap does nothing.
        findViewById(R.id.order_detail_take_refund_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonParams commonParams = PublicData.getInstance().getCommonParams();
                if (commonParams != null && commonParams.getTakeTicketInfo() != null && !"".equals(commonParams.getTakeTicketInfo())) {
                    CommonUtil.showInfoDialog(OrderDetailActivity.this, "购票、取票、退票须知", commonParams.getTakeTicketInfo());
                }
            }
        });

    }

    /**
     * Fetches the current order again by its id. On success it calls loadData, which re-reads the
     * order from PublicData and redraws the screen; on failure the screen keeps what it showed.
     * With no order in PublicData, nothing is sent.
     */
    private void refresh() {
        if (PublicData.getInstance().getOrderDetail() != null) {
            NetworkTask nt = new NetworkTask(OrderDetailActivity.this, LoadingType.GET_USER_ORDER_DETAIL, new NetworkListener() {
                @Override
                public void onComplete(boolean status) {
                    if (status) {
                        loadData();
                    }
                }
            });
            JSONObject json = new JSONObject();
            json.put("orderId", PublicData.getInstance().getOrderDetail().getOrderId());
            String encrypt = NetworkUtil.encrypt(json.toJSONString());
            UrlParamUtils getParams = UrlParamUtils.newCommonParam();
            UrlParamUtils postParams = new UrlParamUtils();
            postParams.addParam("query", encrypt);
            nt.execute(getParams.getParams(), postParams.getParams());
        }
    }

    /**
     * The flag flips before any animation starts, so each tap alternates between expanding and
     * collapsing, whichever state the animations are in.
     */
    private void togglePriceDetail() {
        isPriceDetail = !isPriceDetail;
        if (isPriceDetail) {
            // Turns the triangle half a turn around its own centre (pivot 0.5, 0.5 relative to
            // itself) over 200 ms. The collapse branch runs the reverse turn, from 180 back to 0.
            RotateAnimation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(200);
            rotateAnim.setRepeatCount(0);
            // fillAfter keeps the triangle at its final angle after the animation ends; without
            // it, the triangle would snap back to 0.
            rotateAnim.setFillAfter(true);
            orderDetailTriangle.startAnimation(rotateAnim);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The layout is made visible when the fade-in starts, so the fade is actually
                    // seen.
                    orderDetailPriceDetailLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            orderDetailPriceDetailLayout.startAnimation(animation);
        } else {
            RotateAnimation rotateAnim = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(200);
            rotateAnim.setRepeatCount(0);
            rotateAnim.setFillAfter(true);
            orderDetailTriangle.startAnimation(rotateAnim);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layout becomes GONE only after the fade-out ends, so the fade plays
                    // before the space collapses.
                    orderDetailPriceDetailLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            orderDetailPriceDetailLayout.startAnimation(animation);
        }
    }
}
