/*
 * Shows an order list under five tabs and a login form that takes a phone number and a
 * verification code. Two tabs are for orders kept on the device while no phone is logged in, and
 * three are for server orders once a phone is stored. onCreateView inflates and binds the layout
 * once, and init wires the listeners, picks the starting tab and calls loadData. A tab click goes
 * through updateLogin, which sets the checked tab, the visible widgets and tabIndex, and then
 * through loadData, which reads tabIndex to build an encrypted request and locks the tabs until
 * the NetworkTask reports back. Login, code sending and the order-detail tap use the same
 * encrypt-and-post pattern, and a Timer-driven countdown limits code requests to one per minute.
 */
package com.melverex.busticket.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseFragment;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Order;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.presenter.adapter.OrderCenterItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单列表页面
 *
 */
public class OrderFragment extends BaseFragment {
    /**
     * Static, so the selected tab outlives any single fragment instance and is restored by init.
     * Values 0 to 4 map, in that order, to the local, offline-total, online-total, unpaid and
     * processing tabs, matching the OrderTabClickListener indices.
     */
    public static int tabIndex = 0;
    private OrderCenterItemAdapter adapter;
    /**
     * False while a verification-code countdown runs; both the send-code click and updateLogin
     * check it to keep the button blocked.
     */
    private boolean canSend = true;
    /**
     * Seconds left in the countdown; this value is shown on the send-code button and reset to 60
     * when it reaches zero.
     */
    private int second = 60;
    /**
     * Created anew on each successful send and cancelled by its own task when the countdown ends.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Bound to the looper of the thread that constructs the fragment. The countdown posts through
     * it so that its view changes do not run on the Timer's background thread.
     */
    private Handler handler = new Handler();

    @InjectView(R.id.order_tab_offline_local)
    CheckBox orderTabOfflineLocal;
    @InjectView(R.id.order_tab_offline_local_layout)
    LinearLayout orderTabOfflineLocalLayout;
    @InjectView(R.id.order_tab_offline_total)
    CheckBox orderTabOfflineTotal;
    @InjectView(R.id.order_tab_offline_total_layout)
    LinearLayout orderTabOfflineTotalLayout;
    @InjectView(R.id.order_tab_online_total)
    CheckBox orderTabOnlineTotal;
    @InjectView(R.id.order_tab_online_total_layout)
    LinearLayout orderTabOnlineTotalLayout;
    @InjectView(R.id.order_tab_online_no_pay)
    CheckBox orderTabOnlineNoPay;
    @InjectView(R.id.order_tab_online_no_pay_layout)
    LinearLayout orderTabOnlineNoPayLayout;
    @InjectView(R.id.order_tab_online_processing)
    CheckBox orderTabOnlineProcessing;
    @InjectView(R.id.order_tab_online_processing_layout)
    LinearLayout orderTabOnlineProcessingLayout;
    @InjectView(R.id.order_swipe)
    SwipeRefreshLayout orderSwipe;
    @InjectView(R.id.order_list_view)
    ListView orderListView;
    @InjectView(R.id.order_none)
    LinearLayout orderNone;
    @InjectView(R.id.order_add_trip)
    TextView orderAddTrip;
    @InjectView(R.id.order_local_tips)
    TextView orderLocalTips;
    @InjectView(R.id.order_login_phone)
    EditText orderLoginPhone;
    @InjectView(R.id.order_login_code)
    EditText orderLoginCode;
    @InjectView(R.id.order_login_code_bt)
    TextView orderLoginCodeBt;
    @InjectView(R.id.order_login_login)
    TextView orderLoginLogin;
    @InjectView(R.id.order_login_layout)
    LinearLayout orderLoginLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in the inherited view field, so inflation, the first binding and init
        // happen only on the first call. Later calls reuse the same tree and its listeners.
        if (view == null) {
            // Inflated without a parent; the container attaches it after this method returns.
            view = inflater.inflate(R.layout.fragment_order, null);
            isPrepared = true;
            ButterKnife.inject(this, view);
            init();
        }
        // A view can have only one parent, so a reused root that is still attached to an earlier
        // container is detached here. Without this, adding it again would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding again on every call reassigns the fields to the views of the same cached root.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void init() {
        // Does nothing unless the layout is bound and the inherited isVisible flag is set. If the
        // fragment is not visible on the first onCreateView, none of the listeners below are set
        // from that call.
        if (isPrepared && isVisible) {
            // Each tab's outer layout gets a listener carrying its fixed index, so a click
            // anywhere on the row switches tabs. These are the same indices that loadData maps to
            // order statuses.
            orderTabOfflineLocalLayout.setOnClickListener(new OrderTabClickListener(0));
            orderTabOfflineTotalLayout.setOnClickListener(new OrderTabClickListener(1));
            orderTabOnlineTotalLayout.setOnClickListener(new OrderTabClickListener(2));
            orderTabOnlineNoPayLayout.setOnClickListener(new OrderTabClickListener(3));
            orderTabOnlineProcessingLayout.setOnClickListener(new OrderTabClickListener(4));

            orderSwipe.setColorSchemeColors(0xff0cdaaf, 0xff4f90d3, 0xfff1c40f, 0xff6cb5f4);
            // Pulling down reloads the list for the current tabIndex.
            orderSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });

            // The adapter is loaded and attached before the first request, so the list shows its
            // current contents until loadData completes.
            adapter = new OrderCenterItemAdapter(getActivity());
            adapter.loadData();
            orderListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps are ignored while a refresh runs; loadData also disables the list for
                    // the length of its request.
                    if (!orderSwipe.isRefreshing()) {
                        OrderDetail orderDetail = (OrderDetail) orderListView.getItemAtPosition(position);
                        // Rows without an OrderDetail are skipped, so a detail request is only
                        // made for a non-null item's order id.
                        if (orderDetail != null) {
                            loadDetail(orderDetail.getOrderId());
                        }
                    }
                }
            });

            // 登录部分
            orderLoginLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String phone = orderLoginPhone.getText().toString();
                    // Before any request, the phone must pass CommonUtil.isCellphone and the code
                    // must be exactly four digits, for example "0427". Each failure shows a
                    // message and returns.
                    if (phone == null || phone.equals("")
                            || !CommonUtil.isCellphone(phone)) {
                        CommonUtil.showInfo("请输入正确的手机号码");
                        return;
                    }
                    String code = orderLoginCode.getText().toString();
                    if (code == null || code.equals("")
                            || code.length() != 4
                            || !CommonUtil.isDigital(code)) {
                        CommonUtil.showInfo("请输入正确的验证码");
                        return;
                    }
                    NetworkTask nt = new NetworkTask(getActivity(), LoadingType.CHECK_YAN_ZHENG, new NetworkListener() {
                        @Override
                        public void onComplete(boolean status) {
                            // Only on success is the phone stored in PublicData, which is what
                            // marks the user as logged in everywhere in this class. updateLogin(2)
                            // then switches to the online tabs, and loadData fetches that phone's
                            // orders.
                            if (status) {
                                PublicData.getInstance().setPhone(phone); // 已登录

                                updateLogin(2);
                                loadData();
                            }
                        }
                    });

                    // 加密query参数
                    JSONObject json = new JSONObject();
                    // The fields go into one JSON object whose text is encrypted and sent as the
                    // single POST field query, while the GET side carries only the common
                    // parameters. The other requests here follow the same layout with different
                    // keys.
                    json.put("phone", phone);
                    json.put("yanzhengma", code);
                    String query = json.toJSONString();
                    String encryptQuery = NetworkUtil.encrypt(query);

                    UrlParamUtils getParams = UrlParamUtils.newCommonParam();

                    UrlParamUtils postParams = new UrlParamUtils();
                    postParams.addParam("query", encryptQuery);

                    nt.execute(getParams.getParams(), postParams.getParams());
                }
            });

            orderLoginCodeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String phone = orderLoginPhone.getText().toString();
                    if (phone == null || phone.equals("")
                            || !CommonUtil.isCellphone(phone)) {
                        CommonUtil.showInfo("请输入正确的手机号码");
                        return;
                    }

                    // Checked after the phone, so a bad number is reported first; canSend stays
                    // false for the whole countdown.
                    if (!canSend) {
                        CommonUtil.showInfo("发送间隔不能短于1分钟");
                        return;
                    }

                    NetworkTask nt = new NetworkTask(getActivity(), LoadingType.SEND_YAN_ZHENG, new NetworkListener() {
                        @Override
                        public void onComplete(boolean status) {
                            if (status) {
                                // The countdown starts only after the server accepts the send, so
                                // a failed request leaves the button usable.
                                orderLoginCodeBt.setText("" + second);
                                orderLoginCodeBt.setEnabled(false);
                                canSend = false;
                                timer = new Timer();
                                // The task runs on the Timer's own thread, so it only posts a
                                // Runnable to handler. All changes to second and to the button
                                // happen on the handler's thread.
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                second--;
                                                orderLoginCodeBt.setText(second + "");
                                                orderLoginCodeBt.setEnabled(false);

                                                // At zero the timer is cancelled and the state
                                                // reset, but the button is re-enabled only if the
                                                // phone field still holds a valid number, the same
                                                // rule the text watcher below applies.
                                                if (second == 0) {
                                                    canSend = true;
                                                    timer.cancel();
                                                    second = 60;

                                                    orderLoginCodeBt.setText("发送验证码");
                                                    if (CommonUtil.isCellphone(orderLoginPhone.getText().toString())) {
                                                        orderLoginCodeBt.setEnabled(true);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                };
                                // The first tick comes after one second and then one every second.
                                // The button shows 60, then 59, and reaches 0 after sixty ticks,
                                // when the block above restores the label.
                                timer.schedule(timerTask, 1000, 1000);
                            }
                        }
                    });

                    // 加密query参数
                    JSONObject json = new JSONObject();
                    json.put("phone", phone);
                    String query = json.toJSONString();
                    String encryptQuery = NetworkUtil.encrypt(query);

                    UrlParamUtils getParams = UrlParamUtils.newCommonParam();

                    UrlParamUtils postParams = new UrlParamUtils();
                    postParams.addParam("query", encryptQuery);

                    nt.execute(getParams.getParams(), postParams.getParams());
                }
            });

            orderLoginPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send-code button follows the phone field's validity on every edit.
                    if (CommonUtil.isCellphone(s.toString())) {
                        orderLoginCodeBt.setEnabled(true);
                    } else {
                        orderLoginCodeBt.setEnabled(false);
                    }
                }
            });

            orderAddTrip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the host activity to its first page through its shared instance.
                    HomeActivity
                            .getInstance()
                            .changePage(0);
                }
            });

            // 初始默认标签判断
            if (PublicData.getInstance().getPhone() != null) {
                // A logged-in user may only be on tabs 2 to 4, and a logged-out user only on tab 0
                // or 1. A tabIndex outside the allowed set falls back to 2 or 0; for example, a
                // stored 1 becomes 2 once a phone is stored.
                if (tabIndex != 2 && tabIndex != 3 && tabIndex != 4) {
                    tabIndex = 2;
                }
            } else {
                if (tabIndex != 0 && tabIndex != 1) {
                    tabIndex = 0;
                }
            }
            // Lays out the tab set for the login state before the first load reads tabIndex.
            updateLogin(tabIndex);

            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 跳转详情
     */
    private void loadDetail(final String orderId) {
        // The detail screen opens only when the request succeeds; a failure does nothing here.
        NetworkTask nt = new NetworkTask(getActivity(), LoadingType.GET_USER_ORDER_DETAIL, new NetworkListener() {
            @Override
            public void onComplete(boolean status) {
                if (status) {
                    CommonUtil.nextPage(getActivity(), OrderDetailActivity.class);
                }
            }
        });

        // 加密query参数
        JSONObject json = new JSONObject();
        // The order id is wrapped and encrypted the same way as in the other requests.
        json.put("orderId", orderId);
        String query = json.toJSONString();
        String encryptQuery = NetworkUtil.encrypt(query);

        UrlParamUtils getParams = UrlParamUtils.newCommonParam();

        UrlParamUtils postParams = new UrlParamUtils();
        postParams.addParam("query", encryptQuery);

        nt.execute(getParams.getParams(), postParams.getParams());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The spinner is turned on before either branch below, and both the no-input branch and
        // the network callback turn it off.
        orderSwipe.setRefreshing(true);
        NetworkTask nt = new NetworkTask(getActivity(), LoadingType.GET_PHONE_ORDER, new NetworkListener() {
            @Override
            public void onComplete(boolean status) {
                // These run whatever the status, so a failed request still unlocks the tabs and
                // list. The adapter and the empty-state panel are refreshed only on success.
                orderSwipe.setRefreshing(false);
                orderListView.setEnabled(true);
                tabUnlock();

                if (status) {
                    adapter.loadData();
                    adapter.notifyDataSetChanged();
                    updateOrderNumber();
                }
            }
        }, false);

        // The ids of all orders stored on the device are sent with the phone, so the request can
        // cover local orders even without a logged-in phone.
        List<Order> orderList = PublicData.getInstance().getDaoSession().getOrderDao().queryBuilder().list();
        if (orderList == null) {
            orderList = new ArrayList<>();
        }

        String orders = "";
        if (orderList != null) {
            // Ids are joined with commas; for example, orders A, B and C give "A,B,C". A null
            // entry still adds its comma, so A, null, C gives "A,,C".
            for (int i = 0; i < orderList.size(); i++) {
                if (i > 0) {
                    orders += ",";
                }
                Order order = orderList.get(i);
                if (order != null) {
                    orders += order.getOrderId();
                }
            }
        }

        // A missing phone is sent as an empty string.
        String phone = PublicData.getInstance().getPhone() != null ? PublicData.getInstance().getPhone() : "";

        // With no phone and no stored orders there is nothing to ask for, so the shared order list
        // is cleared and the view is refreshed without a network call.
        if (phone.equals("") && orders.equals("")) {
            PublicData.getInstance().getOrderList().clear();
            adapter.loadData();
            adapter.notifyDataSetChanged();
            orderSwipe.setRefreshing(false);
            updateOrderNumber();
        } else {
            // 加密query参数
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("orderidstr", orders);
            // Tab 0 asks for "local", tab 3 for "nopay" and tab 4 for "handling"; tabs 1 and 2,
            // and any other value, send "all".
            String orderStatus = "all";
            switch (tabIndex) {
                case 0:
                    orderStatus = "local";
                    break;
                case 3:
                    orderStatus = "nopay";
                    break;
                case 4:
                    orderStatus = "handling";
                    break;
                default:
                    break;
            }
            json.put("orderStatus", orderStatus);

            // The list and tabs stay disabled until the callback above re-enables them, so the tab
            // cannot change while a request is in flight.
            orderListView.setEnabled(false);
            tabLock();

            String query = json.toJSONString();
            String encryptQuery = NetworkUtil.encrypt(query);

            UrlParamUtils getParams = UrlParamUtils.newCommonParam();

            UrlParamUtils postParams = new UrlParamUtils();
            postParams.addParam("query", encryptQuery);

            nt.execute(getParams.getParams(), postParams.getParams());
        }
    }

    /**
     * 标签锁定
     */
    private void tabLock() {
        // A disabled tab layout does not fire its click listener, which keeps tabIndex fixed while
        // a load runs.
        orderTabOfflineLocalLayout.setEnabled(false);
        orderTabOfflineTotalLayout.setEnabled(false);
        orderTabOnlineTotalLayout.setEnabled(false);
        orderTabOnlineNoPayLayout.setEnabled(false);
        orderTabOnlineProcessingLayout.setEnabled(false);
    }

    /**
     * 标签解锁
     */
    private void tabUnlock() {
        // Called from the load callback on every outcome, including failures.
        orderTabOfflineLocalLayout.setEnabled(true);
        orderTabOfflineTotalLayout.setEnabled(true);
        orderTabOnlineTotalLayout.setEnabled(true);
        orderTabOnlineNoPayLayout.setEnabled(true);
        orderTabOnlineProcessingLayout.setEnabled(true);
    }

    /**
     * 刷新提示
     */
    private void updateOrderNumber() {
        boolean showNone = false;

        // Tab 1 is excluded because, for a logged-out user, it shows the login form instead of the
        // list, so an empty adapter there does not bring up the no-orders panel.
        if (adapter.getCount() == 0 && tabIndex != 1) {
            showNone = true;
        }

        if (showNone) {
            orderNone.setVisibility(View.VISIBLE);
            orderSwipe.setVisibility(View.GONE);
        } else {
            orderNone.setVisibility(View.GONE);
            orderSwipe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录刷新
     */
    private void updateLogin(int index) {
        // Keeps the send-code button disabled if a countdown is still running when the tabs are
        // redrawn.
        if (!canSend) {
            orderLoginCodeBt.setEnabled(false);
        }
        // Logged in means PublicData holds a phone, and this decides which tab set is shown.
        boolean isLogin = PublicData.getInstance().getPhone() != null;

        // All five boxes are cleared first so that exactly one is checked after the switch; an
        // index outside 0 to 4 leaves none checked.
        orderTabOfflineLocal.setChecked(false);
        orderTabOfflineTotal.setChecked(false);
        orderTabOnlineTotal.setChecked(false);
        orderTabOnlineNoPay.setChecked(false);
        orderTabOnlineProcessing.setChecked(false);
        switch (index) {
            case 0:
                orderTabOfflineLocal.setChecked(true);
                break;
            case 1:
                orderTabOfflineTotal.setChecked(true);
                break;
            case 2:
                orderTabOnlineTotal.setChecked(true);
                break;
            case 3:
                orderTabOnlineNoPay.setChecked(true);
                break;
            case 4:
                orderTabOnlineProcessing.setChecked(true);
                break;
            default:
                break;
        }

        // The tips and the login form start hidden and are shown again only in the logged-out
        // branch below.
        orderLocalTips.setVisibility(View.GONE);
        orderLoginLayout.setVisibility(View.GONE);

        if (isLogin) {
            orderTabOfflineLocalLayout.setVisibility(View.GONE);
            orderTabOfflineTotalLayout.setVisibility(View.GONE);
            orderTabOnlineTotalLayout.setVisibility(View.VISIBLE);
            orderTabOnlineNoPayLayout.setVisibility(View.VISIBLE);
            orderTabOnlineProcessingLayout.setVisibility(View.VISIBLE);

            orderListView.setVisibility(View.VISIBLE);
        } else {
            orderTabOfflineLocalLayout.setVisibility(View.VISIBLE);
            orderTabOfflineTotalLayout.setVisibility(View.VISIBLE);
            orderTabOnlineTotalLayout.setVisibility(View.GONE);
            orderTabOnlineNoPayLayout.setVisibility(View.GONE);
            orderTabOnlineProcessingLayout.setVisibility(View.GONE);

            // The offline-total tab hides the list and the swipe container and shows the login
            // form instead. Tab 0 keeps the list and shows the local tips above it.
            if (index == 1) {
                orderLoginLayout.setVisibility(View.VISIBLE);

                orderSwipe.setVisibility(View.GONE);
                orderListView.setVisibility(View.GONE);
            } else {
                orderLocalTips.setVisibility(View.VISIBLE);

                orderListView.setVisibility(View.VISIBLE);
            }
        }

        // Written last, so callers such as OrderTabClickListener see the new index in the loadData
        // call that follows.
        tabIndex = index;
    }

    /**
     * Ties one tab layout to its fixed index.
     */
    private class OrderTabClickListener implements View.OnClickListener {
        private int index;

        public OrderTabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing and never triggers a reload.
            // Otherwise the layout is redrawn first, so that loadData reads the new tabIndex.
            if (tabIndex != index) {
                updateLogin(index);
                loadData();
            }
        }
    }
}
