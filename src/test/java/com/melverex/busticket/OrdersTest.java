/*
 * Drives the Orders tab (pager index 1) and OrderDetailActivity against the test server. Each test
 * first places orders with NetworkTask and then opens the screens. placeOrder creates an order
 * with ADD_ORDER and, when asked, records its id in the device's Order table, which is what the
 * local tab lists. openHome marks start-up as done and sets the static start tab before building
 * HomeActivity. The login helpers type into the fragment's form and record every OrderFragment
 * whose code button was tapped, so stopCountdowns can cancel their timers after each test. Several
 * helpers are static and reused by MoreTest.
 */
package com.melverex.busticket;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Order;
import com.melverex.busticket.greendao.OrderDao;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.OrderDetailActivity;
import com.melverex.busticket.view.impl.OrderFragment;
import com.melverex.busticket.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders tab and order detail, through HomeActivity against the replacement server. */
public class OrdersTest extends AppTestBase {
    /**
     * A second phone whose orders must not appear under the test's own phone.
     */
    static final String OTHER = "13700001111";
    /** A phone of its own for each test: the server's orders outlive a test. */
    static final List<OrderFragment> counting = new ArrayList<>();
    /**
     * The phone is 139 followed by the last eight digits of nanoTime, zero-padded. For example,
     * 12345678901234 gives 13978901234.
     */
    final String phone = String.format("139%08d", System.nanoTime() % 100000000);

    /** Places an order as ConfirmOrderActivity does: ADD_ORDER with its params, then (local) its Order row. */
    static String placeOrder(String mobile, boolean local) {
        // alipay is a pay type the server accepts when placing an order.
        return placeOrder(mobile, local, "alipay");
    }

    static String placeOrder(String mobile, boolean local, String payType) {
        JSONObject json = new JSONObject();
        json.put("trainNumberId", 101);
        // The order's date is whatever day PublicData holds; placeOrder does not pick one.
        json.put("sDate", PublicData.getInstance().getDate());
        json.put("totalTickets", 1);
        json.put("userMobile", mobile);
        json.put("toUserName", "李四");
        // The contact and the single passenger are different people, so the detail screen shows
        // both.
        json.put("idCard", "11010119900307451X");
        json.put("payType", payType);
        json.put("passengers", new JSONArray(Collections.<Object>singletonList(
                new Passenger(null, "张三", "11010119900307451X", null))));
        // No listener is given and the application context is used. settle() waits for the request
        // before the order is read back.
        new NetworkTask(RuntimeEnvironment.getApplication(), LoadingType.ADD_ORDER, null).execute(
                UrlParamUtils.newCommonParam().getParams(),
                new UrlParamUtils().addParam("query", NetworkUtil.encrypt(json.toJSONString())).getParams());
        settle();
        // ADD_ORDER leaves the new order in PublicData's order detail. Its id must be numeric for
        // Long.parseLong.
        String id = PublicData.getInstance().getOrderDetail().getOrderId();
        if (local) {
            // A null key lets the DAO assign one; the row records only the server's order id.
            orderDao().insert(new Order(null, Long.parseLong(id)));
        }
        return id;
    }

    static OrderDao orderDao() {
        return PublicData.getInstance().getDaoSession().getOrderDao();
    }

    /** HomeActivity (behind the licence check, start-up work done) on tab page. */
    static HomeActivity openHome(int page) {
        PublicData.getInstance().setInitialize(true);
        // pageIndex is static and read when the home is created, so it must be set before
        // buildActivity.
        HomeActivity.pageIndex = page;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    static List<String> listedIds(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.order_list_view);
        List<String> ids = new ArrayList<>();
        // Reading the adapter instead of child views also counts rows that are off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((OrderDetail) list.getAdapter().getItem(i)).getOrderId());
        }
        return ids;
    }

    static boolean shown(Activity a, int id) {
        // isShown is false if the view or any ancestor is hidden, so a view inside a hidden layout
        // counts as not shown.
        return a.findViewById(id).isShown();
    }

    /**
     * The latest dialog must be a support AlertDialog or the cast fails. After its positive button
     * is clicked, settle() lets any request it started finish.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the order at position of the Orders list: GET_USER_ORDER_DETAIL, then OrderDetailActivity. */
    static OrderDetailActivity openDetail(HomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.order_list_view)).performItemClick(null, position, position);
        settle();
        // settle() first lets the detail request finish, so the started detail screen finds the
        // order in PublicData.
        return follow(home, OrderDetailActivity.class);
    }

    @Test
    public void localTabListsThisDevicesOrdersAndAllTabShowsLogin() {
        // One order is recorded on the device and one is not. With no phone logged in, the local
        // tab lists only the first.
        String local = placeOrder(OTHER, true);
        placeOrder(OTHER, false);
        HomeActivity home = openHome(1);
        assertTrue(shown(home, R.id.order_local_tips) && !shown(home, R.id.order_login_layout));
        // The DAO row holds the server id of the local order.
        assertEquals(String.valueOf(orderDao().loadAll().get(0).getOrderId()), local);
        assertEquals(Collections.singletonList(local), listedIds(home));
        ListView list = (ListView) home.findViewById(R.id.order_list_view);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京六里桥长途汽车站", ((TextView) row.findViewById(R.id.order_center_item_start_station)).getText().toString());
        // One ticket on bus 101 totals 47.00.
        assertEquals("￥47.00", ((TextView) row.findViewById(R.id.order_center_item_total_amount)).getText().toString());
        assertEquals("未支付", ((TextView) row.findViewById(R.id.order_center_item_order_status)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.order_center_item_train_start_time)).getText().toString().endsWith("日 07:30"));
        // Without a login, the all tab shows the login form in place of the list.
        click(home, R.id.order_tab_offline_total_layout);
        assertTrue(shown(home, R.id.order_login_layout));
        assertFalse(shown(home, R.id.order_list_view) || shown(home, R.id.order_local_tips));
    }

    @Test
    public void emptyListShowsPlaceholderAndAddTripGoesToHomeTab() {
        HomeActivity home = openHome(1);
        // With no local orders, the placeholder shows and the swipe list is hidden.
        assertTrue(shown(home, R.id.order_none));
        assertFalse(shown(home, R.id.order_swipe));
        click(home, R.id.order_add_trip);
        // Add trip moves the pager to tab 0 and updates pageIndex with it.
        assertEquals(0, HomeActivity.pageIndex);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
    }

    @Test
    public void smsLoginListsThePhonesOrders() {
        String mine = placeOrder(phone, false);
        placeOrder(OTHER, false);
        HomeActivity home = openHome(1);
        click(home, R.id.order_tab_offline_total_layout);
        // A null code makes login type the code the server sent.
        login(home, phone, null);
        assertEquals(phone, PublicData.getInstance().getPhone());
        // After login the online tabs replace the local one, and the all tab is checked.
        assertTrue(shown(home, R.id.order_tab_online_total_layout) && ((CheckBox) home.findViewById(R.id.order_tab_online_total)).isChecked());
        assertFalse(shown(home, R.id.order_login_layout) || shown(home, R.id.order_tab_offline_local_layout));
        assertEquals(Collections.singletonList(mine), listedIds(home));
    }

    /** Taps 发送验证码; the countdown it may start is stopped after the test. */
    static void sendCode(HomeActivity home) {
        click(home, R.id.order_login_code_bt);
        // The fragments are collected after the tap, so stopCountdowns can reach any timer they
        // started.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderFragment) {
                counting.add((OrderFragment) fragment);
            }
        }
    }

    /** A countdown (a java.util.Timer) would otherwise tick on into later tests. */
    @After
    public void stopCountdowns() {
        for (OrderFragment fragment : counting) {
            // The private field is read by reflection. null means no countdown was started.
            Timer timer = ReflectionHelpers.getField(fragment, "timer");
            if (timer != null) {
                timer.cancel();
            }
        }
        counting.clear();
    }

    /** Types phone and code (null: the one the server sent) into the login form and logs in. */
    static void login(HomeActivity home, String phone, String code) {
        ((TextView) home.findViewById(R.id.order_login_phone)).setText(phone);
        sendCode(home);
        ((TextView) home.findViewById(R.id.order_login_code)).setText(code != null ? code : server.codeFor(phone));
        click(home, R.id.order_login_login);
    }

    @Test
    public void loginRefusesBadPhoneResendWithinCountdownAndWrongCodes() {
        // tabIndex is static and set before the home is built. At 1, the fragment shows the login
        // form, as the last assertion confirms.
        OrderFragment.tabIndex = 1;
        HomeActivity home = openHome(1);
        ((TextView) home.findViewById(R.id.order_login_phone)).setText("12345678901");
        // A number starting with 12 is not a valid cellphone, so the code button stays disabled
        // and a login attempt shows the phone error.
        assertFalse(home.findViewById(R.id.order_login_code_bt).isEnabled());
        click(home, R.id.order_login_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // The code containing a letter is refused on the device, but the code was still sent. The
        // button therefore shows 60 and stays disabled during the countdown.
        login(home, phone, "12a4");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(home, R.id.order_login_code_bt));
        assertFalse(home.findViewById(R.id.order_login_code_bt).isEnabled());
        // A second send within the minute is refused, and the server's stored code stays the same.
        String sent = server.codeFor(phone);
        sendCode(home);
        assertEquals("发送间隔不能短于1分钟", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.codeFor(phone));
        ((TextView) home.findViewById(R.id.order_login_code)).setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        // The code typed just above is the sent one plus one, kept to four digits (9999 becomes
        // 0000), so it never matches and the server answers with its wrong-code toast.
        click(home, R.id.order_login_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(PublicData.getInstance().getPhone());
        assertTrue(shown(home, R.id.order_login_layout));
    }

    @Test
    public void countdownTicksAndOutlivesTheScreen() {
        OrderFragment.tabIndex = 1;
        PublicData.getInstance().setInitialize(true);
        HomeActivity.pageIndex = 1;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        HomeActivity home = controller.get();
        ((TextView) home.findViewById(R.id.order_login_phone)).setText(phone);
        sendCode(home);
        TextView bt = (TextView) home.findViewById(R.id.order_login_code_bt);
        // waitFor lets the timer run in real time. The label still reaches 58 after the activity
        // is destroyed, so the countdown is not tied to the screen's life.
        waitFor(() -> "59".equals(bt.getText().toString()));
        controller.pause().stop().destroy();
        waitFor(() -> "58".equals(bt.getText().toString()));
    }

    @Test
    public void onlineTabsListWhatTheServerReturns() {
        // Three orders for the test's phone; setStatus then moves two of them on.
        String unpaid = placeOrder(phone, false), waiting = placeOrder(phone, false), issued = placeOrder(phone, false);
        server.setStatus(waiting, "等待出票");
        server.setStatus(issued, "出票成功");
        PublicData.getInstance().setPhone(phone);
        HomeActivity home = openHome(1);
        // The all tab lists them in the reverse of the order they were placed.
        assertEquals(Arrays.asList(issued, waiting, unpaid), listedIds(home));
        click(home, R.id.order_tab_online_no_pay_layout);
        assertEquals(Collections.singletonList(unpaid), listedIds(home));
        click(home, R.id.order_tab_online_processing_layout);
        assertEquals(Collections.singletonList(waiting), listedIds(home));
        server.setStatus(waiting, "出票成功");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(home.findViewById(R.id.order_swipe), "mListener").onRefresh();
        settle();
        // The one processing order is now issued, so the tab is empty and shows the placeholder.
        assertTrue(listedIds(home).isEmpty() && shown(home, R.id.order_none));
    }

    @Test
    public void orderDetailShowsTheOrderFromTheList() throws Exception {
        String id = placeOrder(phone, true);
        OrderDetailActivity detail = openDetail(openHome(1), 0);
        assertTrue(text(detail, R.id.order_detail_agent_order_id).endsWith(id));
        // The start time is read back from the detail in PublicData, so the date label can be
        // checked by formatting the same value.
        Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(PublicData.getInstance().getOrderDetail().getTrainStartTime());
        assertEquals("订单： 未支付", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("北京", text(detail, R.id.order_detail_start_city));
        assertEquals("北京六里桥长途汽车站", text(detail, R.id.order_detail_start_station));
        assertEquals("天津通莎客运站", text(detail, R.id.order_detail_end_city));
        assertEquals("07:30发车", text(detail, R.id.order_detail_start_time));
        assertEquals(new SimpleDateFormat("MM月dd日 E").format(start), text(detail, R.id.order_detail_start_date));
        LinearLayout people = (LinearLayout) detail.findViewById(R.id.order_detail_passenger_list);
        assertEquals("张三", ((TextView) people.getChildAt(0).findViewById(R.id.passenger_list_item_name)).getText().toString());
        // Child 2 is the contact row, which carries the phone. The passenger is child 0.
        assertEquals("李四", ((TextView) people.getChildAt(2).findViewById(R.id.passenger_list_item_name)).getText().toString());
        assertEquals(phone, ((TextView) people.getChildAt(2).findViewById(R.id.passenger_list_item_number)).getText().toString());
        assertEquals("47.00", text(detail, R.id.order_detail_total_amount));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.order_detail_price_detail_list)).getChildCount());
        // The breakdown holds two rows but starts collapsed. After the second click it hides only
        // once the main looper has run on by a second.
        assertFalse(shown(detail, R.id.order_detail_price_detail_layout));
        click(detail, R.id.order_detail_price_detail);
        assertTrue(shown(detail, R.id.order_detail_price_detail_layout));
        click(detail, R.id.order_detail_price_detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(detail, R.id.order_detail_price_detail_layout));
        assertEquals("订单已提交，请尽快完成支付", text(detail, R.id.order_detail_tips_text));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.order_detail_log_list)).getChildCount());
        assertTrue(shown(detail, R.id.order_detail_pay) && shown(detail, R.id.order_detail_cancel));
        assertFalse(shown(detail, R.id.order_detail_delete) || shown(detail, R.id.order_detail_ticket_code_layout));
    }

    @Test
    public void statusStepsAndActionsFollowTheOrderStatus() {
        // Each status goes on a new local order, and the newest is listed first. So status i sits
        // at position length-1-i, e.g. the waiting order at position 2.
        String[] statuses = {"等待出票", "出票成功", "出票失败"};
        for (String status : statuses) {
            server.setStatus(placeOrder(phone, true), status);
        }
        for (int i = 0; i < statuses.length; i++) {
            OrderDetailActivity detail = openDetail(openHome(1), statuses.length - 1 - i);
            assertEquals("订单： " + statuses[i], ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
            assertEquals("已支付", text(detail, R.id.order_detail_status_pay_text));
            // The waiting status appears in the wait step; the finished statuses appear in the
            // final step.
            TextView step = (TextView) detail.findViewById(i == 0 ? R.id.order_detail_status_wait_text : R.id.order_detail_status_final_text);
            assertEquals(statuses[i], step.getText().toString());
            // The first two statuses use the fixed colour 0xFF2D42B4, and the failure uses the
            // accent colour.
            assertEquals(i < 2 ? 0xFF2D42B4 : detail.getResources().getColor(R.color.colorAccent), step.getCurrentTextColor());
            // Only a successful issue shows a ticket code. Both finished statuses allow delete.
            // Paid orders offer neither pay nor cancel, and each has two log entries.
            assertEquals(i == 1, shown(detail, R.id.order_detail_ticket_code_layout));
            assertEquals(i > 0, shown(detail, R.id.order_detail_delete));
            assertFalse(shown(detail, R.id.order_detail_pay) || shown(detail, R.id.order_detail_cancel));
            assertEquals(2, ((LinearLayout) detail.findViewById(R.id.order_detail_log_list)).getChildCount());
        }
    }

    @Test
    public void cancelRefreshesThenDeleteRemovesHidesAndLeaves() {
        String id = placeOrder(phone, true);
        OrderDetailActivity detail = openDetail(openHome(1), 0);
        click(detail, R.id.order_detail_cancel);
        // Cancel is confirmed in a dialog. The detail screen then shows the cancelled status
        // without being reopened.
        confirm();
        assertEquals("订单： 已取消", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("订单已取消", text(detail, R.id.order_detail_tips_text));
        assertFalse(shown(detail, R.id.order_detail_status_layout) || shown(detail, R.id.order_detail_pay) || shown(detail, R.id.order_detail_cancel));
        assertTrue(shown(detail, R.id.order_detail_delete));

        click(detail, R.id.order_detail_delete);
        confirm();
        // Delete also removes the local Order row and finishes the detail screen.
        assertTrue(orderDao().loadAll().isEmpty());
        assertTrue(detail.isFinishing());
        // The phone is set before the home is followed, so its all list comes from the server,
        // where the order is now hidden.
        PublicData.getInstance().setPhone(phone);
        HomeActivity home = follow(detail, HomeActivity.class);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertFalse(listedIds(home).contains(id));
    }

    @Test
    public void hotlineCallsThenPayOpensThePaymentScreen() {
        // The weixin pay type makes paying lead to WXPayEntryActivity.
        placeOrder(phone, true, "weixin");
        OrderDetailActivity detail = openDetail(openHome(1), 0);
        click(detail, R.id.order_detail_call);
        confirm();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-12345678", call.getDataString());
        // Same rule as on the More tab: the built-in number is dialled until the common params are
        // loaded.
        MoreTest.loadCommonParams();
        click(detail, R.id.order_detail_call);
        confirm();
        assertEquals("tel:000-88886666", shadowOf(detail).getNextStartedActivity().getDataString());

        // Paying fetches the agent, sets the pay flag and closes the detail screen. The entry
        // screen then reports the payment as unfinished and says why it could not pay.
        click(detail, R.id.order_detail_pay);
        assertNotNull(PublicData.getInstance().getAgent());
        assertTrue(PublicData.getInstance().isPay() && detail.isFinishing());
        WXPayEntryActivity pay = follow(detail, WXPayEntryActivity.class);
        assertEquals("支付未完成", text(pay, R.id.wxpay_entry_status));
        assertEquals("未安装微信，无法使用微信支付", text(pay, R.id.wxpay_entry_reason));
    }
}
