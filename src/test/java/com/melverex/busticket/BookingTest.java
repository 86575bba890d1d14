package com.melverex.busticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melverex.busticket.core.Bus;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.greendao.Order;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.view.CalendarView;
import com.melverex.busticket.view.impl.BusListActivity;
import com.melverex.busticket.view.impl.ConfirmOrderActivity;
import com.melverex.busticket.view.impl.DateActivity;
import com.melverex.busticket.view.impl.FillOrderActivity;
import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.OrderDetailActivity;
import com.melverex.busticket.view.impl.PassengerManagerActivity;
import com.melverex.busticket.view.impl.SplashActivity;
import com.melverex.busticket.view.impl.StationSearchActivity;
import com.melverex.busticket.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search and booking end to end, from the home tab to the payment screen, against the replacement
 * server (route 北京→天津: buses 101-104, 103 sold out; unionpay switched off).
 */
@Config(qualifiers = "h2000dp")
public class BookingTest extends AppTestBase {
    static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @Before
    public void resetScreens() {
        ReflectionHelpers.setStaticField(CalendarView.class, "pageIndex", 0);
        ReflectionHelpers.setStaticField(PassengerManagerActivity.class, "editing", false);
    }

    // ------------------------------------------------------------------ helpers

    static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        settle();
        return activity;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static Passenger savePassenger(String name, String idCard) {
        Passenger passenger = new Passenger();
        passenger.setUserName(name);
        passenger.setIdCard(idCard);
        PublicData.getInstance().getDaoSession().getPassengerDao().insert(passenger);
        return passenger;
    }

    /** A bus of the server's route 北京→天津, as GET_BUS gives it for the end city 天津. */
    static void chooseBus(int id, String time) {
        PublicData.getInstance().setEndCity("天津");
        PublicData.getInstance().setBus(JSON.parseObject("{\"id\":" + id + ",\"startcity\":\"北京\","
                + "\"startstation\":\"北京六里桥长途汽车站\",\"endstation\":\"天津通莎客运站\",\"trainstarttime\":\""
                + time + "\",\"ticketprice\":\"45.00\"}", Bus.class));
    }

    /** Two saved passengers selected for bus 101, with the contact kept from an earlier order. */
    static void prepareOrder() {
        chooseBus(101, "07:30");
        for (Passenger p : new Passenger[]{savePassenger("张三", "110101199003071233"),
                savePassenger("李四", "110101198511112228")}) {
            PublicData.getInstance().getSelectPassengersMap().put(p.getId(), p);
        }
        PublicData.getInstance().setContactName("张三");
        PublicData.getInstance().setContactPhone("13800138000");
        PublicData.getInstance().setContactIdCard("110101199003071233");
    }

    /** The order form submitted: GET_PRICE answered, the confirmation open. */
    static ConfirmOrderActivity confirmation() {
        prepareOrder();
        FillOrderActivity form = open(FillOrderActivity.class);
        click(form, R.id.fill_order_submit);
        return follow(form, ConfirmOrderActivity.class);
    }

    /** Runs the bus list's delayed load (onResume asks 100 ms later) and its request. */
    static void loadBuses() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        settle();
    }

    static String subtitle(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
    }

    /** Draws the calendar (cells get their bounds when drawn), then taps it at x, y. */
    static void touch(CalendarView view, int x, int y) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps day of the month shown (a 6x7 grid under the title bar and the weekday row). */
    static void tapDay(CalendarView view, int year, int month, int day) {
        MonthDisplayHelper helper = new MonthDisplayHelper(year, month);
        int cell = view.getWidth() / 7, title = DisplayUtil.dip2px(view.getContext(), 50);
        touch(view, helper.getColumnOf(day) * cell + cell / 2, title + cell * (helper.getRowOf(day) + 1) + cell / 2);
    }

    // ------------------------------------------------------------------ the screens

    @Test
    public void homeShowsStationsAndDateAndSearchNeedsBothStations() {
        PublicData.getInstance().setStartCity("北京");
        PublicData.getInstance().setEndCity("天津");
        HomeActivity home = open(HomeActivity.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals("北京", text(home, R.id.home_start_city_text));
        assertEquals("天津", text(home, R.id.home_end_city_text));
        assertEquals((tomorrow.get(Calendar.MONTH) + 1) + "月" + tomorrow.get(Calendar.DAY_OF_MONTH) + "日",
                text(home, R.id.home_date_text));
        assertEquals("明天", text(home, R.id.home_today_text));
        assertEquals(WEEK[tomorrow.get(Calendar.DAY_OF_WEEK) - 1], text(home, R.id.home_week_text));
        click(home, R.id.home_search);
        assertEquals(BusListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        PublicData.getInstance().setEndCity("");
        click(home, R.id.home_search);
        assertEquals("请选择到达站", toast());
        PublicData.getInstance().setStartCity("");
        click(home, R.id.home_search);
        assertEquals("请选择出发站", toast());
        click(home, R.id.home_end_city_layout);
        assertEquals("请先选择出发站", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void stationsArePickedFromTheStartCityDatabaseAndTheServer() {
        // the splash's first-run setup copies res/raw/startcity
        ReflectionHelpers.callInstanceMethod(Robolectric.buildActivity(SplashActivity.class).get(), "setupInit");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_start_city_layout);
        StationSearchActivity search = follow(home, StationSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.station_search_list);
        assertEquals(16, list.getCount());
        ((EditText) search.findViewById(R.id.station_search_edit)).setText("bei");
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("北京", PublicData.getInstance().getStartCity());
        home = follow(search, HomeActivity.class);
        assertEquals("北京", text(home, R.id.home_start_city_text));

        click(home, R.id.home_end_city_layout);
        search = follow(home, StationSearchActivity.class);
        list = (ListView) search.findViewById(R.id.station_search_list);
        assertEquals(3, list.getCount());
        ((EditText) search.findViewById(R.id.station_search_edit)).setText("天");
        assertEquals("天津", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        home = follow(search, HomeActivity.class);
        assertEquals("天津", text(home, R.id.home_end_city_text));
    }

    @Test
    public void theHomeTabLabelsTodayAndTheDayAfterTomorrowOnly() {
        String[] labels = {"今天", "", "后天", ""};
        for (int days : new int[]{0, 2, 3}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, days);
            PublicData.getInstance().setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            assertEquals(labels[days], text(open(HomeActivity.class), R.id.home_today_text));
        }
    }

    @Test
    public void aDateIsPickedOnTheCalendarAndTheBusListShowsIt() {
        PublicData.getInstance().setStartCity("北京");
        PublicData.getInstance().setEndCity("天津");
        PublicData.getInstance().setInitialize(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().pause();
        ActivityController<BusListActivity> buses = Robolectric.buildActivity(BusListActivity.class).setup();
        loadBuses();
        buses.get().findViewById(R.id.bus_list_date_layout).performClick();
        buses.pause().stop();
        DateActivity date = follow(buses.get(), DateActivity.class);
        CalendarView calendar = (CalendarView) date.findViewById(R.id.date_calendar);
        Calendar month = Calendar.getInstance();
        if (month.get(Calendar.DAY_OF_MONTH) > 1) {                // yesterday: past
            tapDay(calendar, month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DAY_OF_MONTH) - 1);
        }
        int arrow = DisplayUtil.dip2px(date, 25);
        touch(calendar, arrow, arrow);                              // previous month: all past
        month.add(Calendar.MONTH, -1);
        tapDay(calendar, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 15);
        assertTrue(!date.isFinishing());
        touch(calendar, calendar.getWidth() - arrow, arrow);
        touch(calendar, calendar.getWidth() - arrow, arrow);        // next month
        month.add(Calendar.MONTH, 2);
        tapDay(calendar, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 15);
        assertTrue(date.isFinishing());
        assertEquals(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-15",
                PublicData.getInstance().getDate());

        buses.restart().start().resume();
        loadBuses();
        assertTrue(text(buses.get(), R.id.bus_list_date).startsWith((month.get(Calendar.MONTH) + 1) + "月15日"));
        home.resume();
        assertEquals((month.get(Calendar.MONTH) + 1) + "月15日", text(home.get(), R.id.home_date_text));
    }

    @Test
    public void theBusListLoadsStepsDaysRefreshesAndChecksTheChosenBus() {
        PublicData.getInstance().setStartCity("北京");
        PublicData.getInstance().setEndCity("天津");
        BusListActivity buses = open(BusListActivity.class);
        loadBuses();
        ListView list = (ListView) buses.findViewById(R.id.bus_list_list);
        assertEquals(4, list.getCount());
        assertEquals("4趟车次", subtitle(buses));
        TextView ticket = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bus_list_item_ticket);
        assertEquals("有票", ticket.getText().toString());
        assertEquals(0xff476fd3, ticket.getCurrentTextColor());
        ticket = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.bus_list_item_ticket);
        assertEquals("无票", ticket.getText().toString());
        assertEquals(0xffa1a0a0, ticket.getCurrentTextColor());

        click(buses, R.id.bus_list_prev);                            // tomorrow -> today
        assertEquals(0, PublicData.getInstance().getIntervalDay());
        click(buses, R.id.bus_list_prev);
        assertEquals("不能查询今天之前的", toast());
        assertEquals(0, PublicData.getInstance().getIntervalDay());
        PublicData.getInstance().setBusList(null);
        click(buses, R.id.bus_list_next);
        assertEquals(1, PublicData.getInstance().getIntervalDay());
        assertEquals(PublicData.getInstance().getDateDayShort(), text(buses, R.id.bus_list_date));
        assertEquals(4, list.getCount());

        PublicData.getInstance().setBusList(null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) buses.findViewById(R.id.train_number_swipe);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        settle();
        assertEquals(4, list.getCount());
        assertTrue(!swipe.isRefreshing());

        shadowOf(list).performItemClick(2);                          // 103: sold out
        settle();
        assertEquals("该车次已无票", toast());
        assertNull(shadowOf(buses).getNextStartedActivity());
        shadowOf(list).performItemClick(0);
        settle();
        assertEquals(101, PublicData.getInstance().getBus().getId());
        follow(buses, FillOrderActivity.class);
    }

    @Test
    public void anEmptyRouteSaysSo() {
        PublicData.getInstance().setStartCity("北京");
        PublicData.getInstance().setEndCity("上海");
        BusListActivity buses = open(BusListActivity.class);
        loadBuses();
        assertEquals("0趟列车", subtitle(buses));
        assertEquals("没有直达车次，请返回重新输入", toast());
    }

    @Test
    public void theOrderFormKeepsTheContactListsPassengersAndAsksThePrice() {
        prepareOrder();
        PublicData.getInstance().parseCommonParams("{\"takeTicketInfo\":\"凭身份证取票\",\"expPriceInfo\":\"服务费不退\"}");
        ActivityController<FillOrderActivity> controller = Robolectric.buildActivity(FillOrderActivity.class).setup();
        FillOrderActivity form = controller.get();
        assertEquals(PublicData.getInstance().getDate() + " 07:30发车", text(form, R.id.fill_order_start_time));
        assertEquals("北京六里桥长途汽车站", text(form, R.id.fill_order_start_station));
        assertEquals("天津", text(form, R.id.fill_order_end_city));
        assertEquals("天津通莎客运站", text(form, R.id.fill_order_end_station));
        assertEquals("￥45.00", text(form, R.id.fill_order_price));
        assertEquals("张三", text(form, R.id.fill_order_name));

        click(form, R.id.fill_order_take_ticket_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("购票须知", shadowOf(dialog).getTitle().toString());
        assertEquals("凭身份证取票", shadowOf(dialog).getMessage().toString());
        click(form, R.id.fill_order_exp_price_info);
        assertEquals("服务费不退", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row(form, R.id.fill_order_passengers_list, 1).findViewById(R.id.item_fill_order_passenger_delete).performClick();
        assertEquals(1, PublicData.getInstance().getSelectPassengersMap().size());
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.fill_order_passengers_list)).getAdapter().getItemCount());

        ((EditText) form.findViewById(R.id.fill_order_name)).setText("王五");
        ((EditText) form.findViewById(R.id.fill_order_phone)).setText("13900139000");
        click(form, R.id.fill_order_add_passenger);
        controller.pause().stop();
        follow(form, PassengerManagerActivity.class);
        form = open(FillOrderActivity.class);
        assertEquals("王五", text(form, R.id.fill_order_name));
        assertEquals("13900139000", text(form, R.id.fill_order_phone));
        assertEquals("110101199003071233", text(form, R.id.fill_order_id_card));

        click(form, R.id.fill_order_submit);
        assertNotNull(PublicData.getInstance().getPriceAll());
        follow(form, ConfirmOrderActivity.class);
    }

    @Test
    public void theOrderFormRefusesMissingFieldsAndARefusedPrice() {
        chooseBus(101, "07:30");
        FillOrderActivity form = open(FillOrderActivity.class);
        click(form, R.id.fill_order_take_ticket_info);               // no notes: no dialog
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(form, R.id.fill_order_submit);
        assertEquals("请添加乘客", toast());
        Passenger p = savePassenger("张三", "110101199003071233");
        PublicData.getInstance().getSelectPassengersMap().put(p.getId(), p);
        String[][] steps = {{"", "", ""}, {"张三", "", ""}, {"张三", "13800138000", ""}};
        String[] messages = {"请填写联系/取票人姓名", "请填写手机号码", "请填写身份证号码"};
        for (int i = 0; i < steps.length; i++) {
            ((EditText) form.findViewById(R.id.fill_order_name)).setText(steps[i][0]);
            ((EditText) form.findViewById(R.id.fill_order_phone)).setText(steps[i][1]);
            ((EditText) form.findViewById(R.id.fill_order_id_card)).setText(steps[i][2]);
            click(form, R.id.fill_order_submit);
            assertEquals(messages[i], toast());
        }
        chooseBus(103, "14:30");
        ((EditText) form.findViewById(R.id.fill_order_id_card)).setText("110101199003071233");
        click(form, R.id.fill_order_submit);
        assertEquals("该车次已无票", toast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theConfirmationShowsPassengersPayTypesAndPricesAndPlacesTheOrder() {
        ConfirmOrderActivity confirm = confirmation();
        assertEquals("天津", text(confirm, R.id.confirm_order_end_city));
        RecyclerView passengers = (RecyclerView) confirm.findViewById(R.id.confirm_order_passengers_list);
        assertEquals(3, passengers.getAdapter().getItemCount());
        assertEquals("乘客1", ((TextView) row(confirm, R.id.confirm_order_passengers_list, 0)
                .findViewById(R.id.item_confirm_order_passenger_lable)).getText().toString());
        View contact = row(confirm, R.id.confirm_order_passengers_list, 2);
        assertEquals("联系人", ((TextView) contact.findViewById(R.id.item_confirm_order_passenger_lable)).getText().toString());
        assertEquals("13800138000", ((TextView) contact.findViewById(R.id.item_confirm_order_passenger_idcard)).getText().toString());
        assertEquals("2", text(confirm, R.id.confirm_order_total_tickets));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_order_alipay_layout).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_order_wechat_layout).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.confirm_order_union_pay_layout).getVisibility());
        assertTrue(((CheckBox) confirm.findViewById(R.id.confirm_order_alipay_cb)).isChecked());
        assertEquals("94.00", text(confirm, R.id.confirm_order_total_amount));
        assertEquals("￥2.00 × 2", priceRow(confirm, 1));

        click(confirm, R.id.confirm_order_wechat_layout);
        assertTrue(((CheckBox) confirm.findViewById(R.id.confirm_order_wechat_cb)).isChecked());
        assertTrue(!((CheckBox) confirm.findViewById(R.id.confirm_order_alipay_cb)).isChecked());
        assertEquals("93.00", text(confirm, R.id.confirm_order_total_amount));
        assertEquals("￥45.00 × 2", priceRow(confirm, 0));
        assertEquals("￥1.50 × 2", priceRow(confirm, 1));

        View breakdown = confirm.findViewById(R.id.confirm_order_price_detail_layout);
        click(confirm, R.id.confirm_order_price_detail);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, breakdown.getVisibility());
        click(confirm, R.id.confirm_order_price_detail);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, breakdown.getVisibility());

        click(confirm, R.id.confirm_order_pay);
        List<Order> orders = PublicData.getInstance().getDaoSession().getOrderDao().loadAll();
        assertEquals(1, orders.size());
        assertEquals(PublicData.getInstance().getOrderDetail().getOrderId(), String.valueOf(orders.get(0).getOrderId()));
        assertNotNull(PublicData.getInstance().getAgent());
        follow(confirm, WXPayEntryActivity.class);
    }

    static String priceRow(Activity activity, int index) {
        View row = ((android.view.ViewGroup) activity.findViewById(R.id.confirm_order_price_detail_list)).getChildAt(index);
        return ((TextView) row.findViewById(R.id.price_item_price)).getText().toString();
    }

    @Test
    public void theConfirmationRefusesAnOrderWithoutPassengersOrSeats() {
        ConfirmOrderActivity confirm = confirmation();
        PublicData.getInstance().getSelectPassengersMap().clear();
        click(confirm, R.id.confirm_order_pay);
        assertEquals("请添加乘客", toast());
        prepareOrder();
        chooseBus(103, "14:30");
        click(confirm, R.id.confirm_order_pay);
        assertEquals("该车次已无票", toast());
        assertEquals(0, PublicData.getInstance().getDaoSession().getOrderDao().count());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void paymentAnswersUnpaidAndLeadsToTheUnpaidOrder() {
        ConfirmOrderActivity confirm = confirmation();
        click(confirm, R.id.confirm_order_pay);
        WXPayEntryActivity pay = follow(confirm, WXPayEntryActivity.class);
        assertEquals("支付未完成", text(pay, R.id.wxpay_entry_status));
        assertEquals("支付服务暂不可用，订单未支付", text(pay, R.id.wxpay_entry_reason));
        click(pay, R.id.wxpay_entry_order);
        OrderDetailActivity order = follow(pay, OrderDetailActivity.class);
        assertEquals("未支付", PublicData.getInstance().getOrderDetail().getOrderStatus());
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_detail_pay).getVisibility());

    }
}
