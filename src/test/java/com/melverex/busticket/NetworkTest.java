/*
 * Runs NetworkTask directly, with parameter strings built the way the screens build them. The
 * tests check the listener's status and the thread it ran on, what the task stores in PublicData,
 * and the dialog and toast it shows. start begins a request and resets the recorded status, and
 * settle() completes it. call adds the check that the listener ran on the main looper. post sends
 * a JSON body the way the ordering screens do: encrypted, under the query key, after the common
 * GET params. The tests rely on server rules for stock, sale dates, pay types, order status
 * changes and single-use codes.
 */
package com.melverex.busticket;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melverex.busticket.core.Bus;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.NetworkUtil;
import com.melverex.busticket.listener.NetworkListener;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.model.entities.PriceAll;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The network layer: NetworkTask called with the parameters the screens build, what it stores in
 * PublicData, its dialog/toast flags, and the replacement server's rules the screens rest on.
 */
public class NetworkTest extends AppTestBase {
    /**
     * A bare Activity hosts the task and its loading dialog; no app screen is involved.
     */
    private Activity activity;
    /**
     * Boxed so that null means the listener has not run. call unboxes it, so a request that never
     * completes fails with an exception instead of passing.
     */
    private Boolean status;
    /**
     * The looper the listener ran on, compared with the main looper to show that results arrive on
     * the UI thread.
     */
    private Looper completedOn;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so toast assertions see only this test's toasts.
        ShadowToast.reset();
    }

    /** Starts a request as the screens do (get params, optional post params); settle() finishes it. */
    private NetworkTask start(LoadingType type, boolean showLoading, boolean showError, String... params) {
        // Reset before each request, so a value left by the previous call cannot be taken for this
        // one.
        status = null;
        NetworkTask nt = new NetworkTask(activity, type, new NetworkListener() {
            @Override
            public void onComplete(boolean s) {
                status = s;
                completedOn = Looper.myLooper();
            }
        }, showLoading, showError);
        nt.execute(params);
        return nt;
    }

    /** Runs a request with the screens' defaults (dialog and error toast on) and returns its status. */
    private boolean call(LoadingType type, String... params) {
        // Reset so that a null latest toast means this request showed none.
        ShadowToast.reset();
        start(type, true, true, params);
        settle();
        assertEquals(Looper.getMainLooper(), completedOn);
        return status;
    }

    /** The post form of the screens: query = encrypted JSON, with the common params as GET. */
    private boolean post(LoadingType type, JSONObject json) {
        // There are two parameter strings: the common params go in the URL, and the form carries
        // only the query field, which holds the JSON encrypted by NetworkUtil.
        return call(type, UrlParamUtils.newCommonParam().getParams(),
                new UrlParamUtils().addParam("query", NetworkUtil.encrypt(json.toJSONString())).getParams());
    }

    /**
     * Arguments alternate key and value, e.g. json("phone", "1", "n", 2) gives
     * {"phone":"1","n":2}. Keys must be Strings, or the cast throws, and an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /** Selects the day fromToday days from today, as DateActivity does, and returns getDate(). */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so offsets such as -1 or 40 still give
        // real dates.
        c.add(Calendar.DATE, fromToday);
        PublicData.getInstance().setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return PublicData.getInstance().getDate();
    }

    /** BusListActivity's order check for a bus on a day. */
    private boolean orderCheck(int busId, int fromToday) {
        // ORDER_CHECK sends only GET params, trainNumberId and sDate, with no body.
        return call(LoadingType.ORDER_CHECK, UrlParamUtils.newCommonParam().addParam("trainNumberId", busId)
                .addParam("sDate", day(fromToday)).getParams());
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** ConfirmOrderActivity's ADD_ORDER for bus busId tomorrow, two passengers, contact phone. */
    private boolean addOrder(int busId, String phone, String payType) {
        // The ids 1 and 2 are fixed. The JSON array holds the Passenger objects themselves, which
        // fastjson serialises through their getters.
        Passenger a = new Passenger(1L, "张三", "110101199003071234", null);
        Passenger b = new Passenger(2L, "李四", "110101198507152345", null);
        // Passenger a is also the contact, through toUserName and idCard. Passenger b is only a
        // second traveller.
        return post(LoadingType.ADD_ORDER, json("trainNumberId", busId, "sDate", day(1), "totalTickets", 2,
                "userMobile", phone, "toUserName", "张三", "idCard", a.getIdCard(), "payType", payType,
                "passengers", new JSONArray(Arrays.<Object>asList(a, b))));
    }

    /** OrderFragment's list request for a phone, no local orders, and a tab's status. */
    private List<OrderDetail> phoneOrders(String phone, String orderStatus) {
        // An empty orderidstr means no ids are kept on the device. The answer replaces
        // PublicData's order list, and that list is returned.
        assertTrue(post(LoadingType.GET_PHONE_ORDER, json("phone", phone, "orderidstr", "", "orderStatus", orderStatus)));
        return PublicData.getInstance().getOrderList();
    }

    @Test
    public void busListAndLookupsAreStoredWhereTheScreensReadThem() {
        PublicData data = PublicData.getInstance();
        data.setStartCity("北京");
        data.setEndCity("天津");
        // BusListActivity.loadData: a loading dialog while the request runs.
        start(LoadingType.GET_BUS, true, true, UrlParamUtils.newCommonParam().addParam("startCity", data.getStartCity())
                .addParam("endCity", data.getEndCity()).addParam("sDate", day(1)).getParams());
        // Because showLoading is true, the dialog is already up right after execute and before
        // settle().
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        settle();
        assertFalse(loading.isShowing());
        assertTrue(status);
        assertEquals(Looper.getMainLooper(), completedOn);
        List<Bus> buses = data.getBusList();
        // The server lists four buses for this route. The first is checked field by field as the
        // list screen reads it, and the third is sold out.
        assertEquals(4, buses.size());
        Bus first = buses.get(0);
        assertEquals(101, first.getId());
        assertEquals("北京六里桥长途汽车站", first.getStartstation());
        assertEquals("天津通莎客运站", first.getEndstation());
        assertEquals("07:30", first.getTrainstarttime());
        assertEquals("45.00", first.getTicketprice());
        assertEquals("大型高一", first.getCartype());
        assertEquals("有票", first.getHaveTicket());
        assertEquals("无票", buses.get(2).getHaveTicket());

        // StationSearchActivity: the end stations of the start city.
        assertTrue(call(LoadingType.GET_END_CITY, UrlParamUtils.newCommonParam().addParam("startCity", "北京").getParams()));
        // Checking the second of three entries shows that the server's order is kept.
        assertEquals(3, data.getEndCityList().size());
        assertEquals("石家庄", data.getEndCityList().get(1).getName());
        // FaqActivity, the licence dialog's page, and the common texts.
        assertTrue(call(LoadingType.GET_QUESTION, UrlParamUtils.newCommonParam().getParams()));
        assertEquals("如何购票？", data.getQuestionList().get(0).getTitle());
        assertTrue(data.getQuestionList().get(0).getDescription().length() > 0);
        assertTrue(call(LoadingType.NEW_VERSION, UrlParamUtils.newCommonParam().getParams()));
        // NEW_VERSION stores the download URL that the launch screen's dialog opens.
        assertEquals(server.url() + "/download", data.getNewVersion());
        assertTrue(call(LoadingType.GET_COMMON_PARAMS, UrlParamUtils.newCommonParam().getParams()));
        assertEquals("000-88886666", data.getCommonParams().getTelephone());
    }

    @Test
    public void orderCheckRefusesWhatCannotBeSold() {
        // A passing check shows no toast. Each refusal returns false, and its toast carries the
        // server's reason: a past day, an unknown bus, a sold-out bus, and a day 40 ahead that is
        // not yet on sale.
        assertTrue(orderCheck(101, 1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(orderCheck(101, -1));
        assertToast("不能预订今天以前的车票");
        assertFalse(orderCheck(999, 1));
        assertToast("车次不存在");
        assertFalse(orderCheck(103, 1));
        assertToast("该车次已无票");
        assertFalse(orderCheck(101, 40));
        assertToast("该日期车票尚未开售");
    }

    @Test
    public void priceHasSwitchesAndTotalsPerPayType() {
        // FillOrderActivity: three passengers on the 90 yuan bus.
        assertTrue(post(LoadingType.GET_PRICE, json("trainNumberId", 201, "sDate", day(1), "totalTickets", 3)));
        PriceAll price = PublicData.getInstance().getPriceAll();
        assertEquals(1, price.getAli().getPaySwitch());
        assertEquals("276.00", price.getAli().getTotalAmount());
        assertEquals(1, price.getWeixin().getPaySwitch());
        assertEquals("274.50", price.getWeixin().getTotalAmount());
        // A pay type with switch 0 still comes with a total.
        assertEquals(0, price.getUnionpay().getPaySwitch());
        assertEquals("279.00", price.getUnionpay().getTotalAmount());
        assertEquals("￥90.00 × 3", JSON.parseObject(price.getAli().getDetail()).getString("票价"));
        assertEquals("￥2.00 × 3", JSON.parseObject(price.getAli().getDetail()).getString("服务费"));

        // Zero tickets, and 31 tickets where bus 301 has only 30 left, are both refused with the
        // server's message.
        assertFalse(post(LoadingType.GET_PRICE, json("trainNumberId", 201, "sDate", day(1), "totalTickets", 0)));
        assertToast("请添加乘客");
        assertFalse(post(LoadingType.GET_PRICE, json("trainNumberId", 301, "sDate", day(1), "totalTickets", 31)));
        assertToast("余票不足，仅剩30张");
    }

    @Test
    public void orderAddedAndListedByPhone() {
        // unionpay, the pay type the price test shows switched off, is refused when placing the
        // order.
        assertFalse(addOrder(401, "13800000001", "unionpay"));
        assertToast("暂不支持该支付方式");
        assertTrue(addOrder(401, "13800000001", "alipay"));
        OrderDetail order = PublicData.getInstance().getOrderDetail();
        assertEquals("未支付", order.getOrderStatus());
        assertEquals("pay,cancel", order.getAllowControl());
        assertEquals("94.00", order.getTotalAmount());
        assertEquals("天津通莎客运站", order.getStartStation());
        // detail holds one entry per passenger, in order, each with its own status. A new order's
        // log has one entry.
        assertEquals("李四", order.getDetail().get(1).getUserName());
        assertEquals("未支付", order.getDetail().get(1).getOrderStatus());
        assertEquals(1, order.getLog().size());
        // ConfirmOrderActivity.getAgentDetail with the order's agent.
        assertTrue(post(LoadingType.AGENT_DETAIL, json("type", order.getAgentId())));
        assertNotNull(PublicData.getInstance().getAgent());

        List<OrderDetail> all = phoneOrders("13800000001", "all");
        assertEquals(1, all.size());
        assertEquals(order.getOrderId(), all.get(0).getOrderId());
        // The nopay status finds the new unpaid order, handling finds nothing, and another phone
        // sees none: the list is filtered by both phone and status.
        assertEquals(1, phoneOrders("13800000001", "nopay").size());
        assertEquals(0, phoneOrders("13800000001", "handling").size());
        assertEquals(0, phoneOrders("13900000000", "all").size());
        // OrderFragment's local tab: only the ids kept on this device.
        assertTrue(post(LoadingType.GET_PHONE_ORDER, json("phone", "", "orderidstr", order.getOrderId(), "orderStatus", "local")));
        assertEquals(1, PublicData.getInstance().getOrderList().size());
        // OrderDetailActivity.refresh
        assertTrue(post(LoadingType.GET_USER_ORDER_DETAIL, json("orderId", order.getOrderId())));
        assertEquals(order.getOrderId(), PublicData.getInstance().getOrderDetail().getOrderId());
    }

    @Test
    public void cancelLeavesOnlyDeleteWhichHidesTheOrder() {
        assertTrue(addOrder(402, "13800000002", "weixin"));
        JSONObject id = json("orderId", PublicData.getInstance().getOrderDetail().getOrderId());
        // A new unpaid order cannot be deleted. After CANCEL, delete is the only allowed control
        // and a second cancel is refused.
        assertFalse(post(LoadingType.DISPLAY_NONE, id));
        assertToast("该订单不能删除");
        assertTrue(post(LoadingType.CANCEL, id));
        assertTrue(post(LoadingType.GET_USER_ORDER_DETAIL, id));
        assertEquals("已取消", PublicData.getInstance().getOrderDetail().getOrderStatus());
        assertEquals("delete", PublicData.getInstance().getOrderDetail().getAllowControl());
        assertFalse(post(LoadingType.CANCEL, id));
        assertToast("该订单不能取消");
        // DISPLAY_NONE is the delete request; afterwards the order is left out of listings.
        assertTrue(post(LoadingType.DISPLAY_NONE, id));
        // The hidden order is no longer listed: an empty list, not null.
        assertEquals(0, phoneOrders("13800000002", "all").size());
    }

    @Test
    public void codeSentAndCheckedOnce() {
        // A seven-digit phone is refused before any code is sent.
        assertFalse(post(LoadingType.SEND_YAN_ZHENG, json("phone", "1380000")));
        assertToast("请输入正确的手机号码");
        assertTrue(post(LoadingType.SEND_YAN_ZHENG, json("phone", "13800000003")));
        // codeFor reads the code the server generated for this phone. wrong is picked so that it
        // can never equal that code.
        String code = server.codeFor("13800000003");
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertFalse(post(LoadingType.CHECK_YAN_ZHENG, json("phone", "13800000003", "yanzhengma", wrong)));
        assertToast("验证码错误");
        assertTrue(post(LoadingType.CHECK_YAN_ZHENG, json("phone", "13800000003", "yanzhengma", code)));
        // The right code works once and fails the second time.
        assertFalse(post(LoadingType.CHECK_YAN_ZHENG, json("phone", "13800000003", "yanzhengma", code)));
    }

    @Test
    public void failureToastAndDialogFollowTheFlags() throws Exception {
        // Bus 999 does not exist, so the server refuses the check.
        String check = UrlParamUtils.newCommonParam().addParam("trainNumberId", 999).addParam("sDate", day(1)).getParams();
        // showLoading and showError off: no dialog, no toast, still a failure.
        ShadowDialog.reset();
        start(LoadingType.ORDER_CHECK, false, false, check);
        // ShadowDialog was reset just before, so a null latest dialog proves this request opened
        // none.
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        assertFalse(status);
        // With showError false, a failure shows no toast, but the listener still receives false.
        assertNull(ShadowToast.getTextOfLatestToast());

        // An unreachable server fails with the network message.
        int port;
        // Binding port 0 takes a free port. Closing the socket leaves nothing listening there, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("busticket.server", "http://127.0.0.1:" + port);
        try {
            assertFalse(call(LoadingType.GET_QUESTION, UrlParamUtils.newCommonParam().getParams()));
            assertToast("网络异常，请稍后重试");
            // The failure stores nothing: the question list stays null.
            assertNull(PublicData.getInstance().getQuestionList());
        } finally {
            // Restored in finally so later requests reach the test server again.
            System.setProperty("busticket.server", server.url());
        }
    }
}
