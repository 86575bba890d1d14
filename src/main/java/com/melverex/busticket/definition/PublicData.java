/*
 * Holds process-wide shared state behind a lazily created singleton: the selected travel date,
 * booking data handed between screens (bus, cities, passengers, prices, agent, orders), cached app
 * identity values and payment settings. init must be called with a Context before any method that
 * reads SharedPreferences or the app name, or those calls throw on the null context. Every date
 * method goes through initDate, so the calendar starts at tomorrow on first use. Contact details
 * persist in SharedPreferences and fall back to the stored user phone or to the first selected
 * passenger.
 */
package com.melverex.busticket.definition;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.melverex.busticket.R;
import com.melverex.busticket.core.Bus;
import com.melverex.busticket.core.City;
import com.melverex.busticket.core.DBManager;
import com.melverex.busticket.core.ExplainItem;
import com.melverex.busticket.core.VersionCheck;
import com.melverex.busticket.greendao.DaoSession;
import com.melverex.busticket.greendao.Passenger;
import com.melverex.busticket.lib.ChannelUtils;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.lib.DisplayUtil;
import com.melverex.busticket.model.entities.Agent;
import com.melverex.busticket.model.entities.CommonParams;
import com.melverex.busticket.model.entities.OrderDetail;
import com.melverex.busticket.model.entities.PriceAll;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class PublicData implements Constants {
    private static PublicData instance;
    /**
     * Four slots: app name, version, channel and user id; slot 3 holds the literal none until a
     * user id has been stored.
     */
    private String[] appInfo;
    private String appName;
    // Date相关
    private Calendar calendar;
    private String channel;
    private Context context;
    private String version;
    private DBManager dbManager;
    private String baiduUid;
    // 购票相关
    private Bus bus;
    private List<Bus> busList;
    private List<City> endCityList;
    private VersionCheck versionCheck;
    private List<String> tags;
    private CommonParams commonParams;
    private String newVersion;
    private List<ExplainItem> questionList;
    // 乘车人相关
    private List<Passenger> passengersList;
    // 确认订单处的乘车人集合
    private LinkedHashMap<Long, Passenger> selectPassengersMap;
    // 添加/编辑乘车人处的乘车人集合
    private LinkedHashMap<Long, Passenger> tmpPassengersMap;
    private Passenger passenger;
    private DaoSession daoSession;
    private PriceAll priceAll;
    private Agent agent;
    private OrderDetail orderDetail;
    /**
     * Starts as an empty list rather than null, unlike the other lists here, so callers can
     * iterate it before any set.
     */
    private List<OrderDetail> orderList = new ArrayList<>();

    // PAY相关
    private String payType = "alipay";
    private IWXAPI wxApi;
    private boolean pay;
    /**
     * Meaningful only after getWxApi has run once; CheckWx forces that before reading it.
     */
    private boolean isPaySupported;
    private boolean initialize;

    /**
     * Creates the one shared instance on first call; no locking is done, so this assumes calls
     * come from one thread.
     */
    public static PublicData getInstance() {
        if (instance == null) {
            instance = new PublicData();
        }
        return instance;
    }

    private PublicData() {
    }

    /**
     * Every later SharedPreferences, string-resource, database and WXAPI call uses this context,
     * so this must run first.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    //-------------------------------------------- PUBLIC DATA ---------------------------------------------
    // 日期相关
    private void initDate() {
        // Runs only once: if now is day 10 at 15:00, the date becomes day 11 at 15:00, keeping the
        // time of day.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
        }
    }

    public Calendar getCalendar() {
        initDate();
        return calendar;
    }

    /**
     * Pulls a past date forward to the current moment, so a date left selected overnight cannot
     * stay behind today; a future date, such as the default tomorrow, is kept.
     */
    public void updateDate() {
        initDate();
        Calendar cal = Calendar.getInstance();
        if (calendar.before(cal)) {
            calendar = cal;
        }
    }

    public void nextDay() {
        initDate();
        calendar.add(Calendar.DATE, 1);
    }

    public void previousDay() {
        initDate();
        calendar.add(Calendar.DATE, -1);
    }

    public int getYear() {
        initDate();
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        initDate();
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        initDate();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getWeek() {
        initDate();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * month is zero-based as in Calendar, so March is 2; the time of day already in the calendar
     * is left unchanged.
     */
    public void setDate(int year, int month, int day) {
        initDate();
        calendar.set(year, month, day);
    }

    public String getDate() {
        initDate();
        // Month is shifted to one-based and no field is zero-padded, so March 2 prints as
        // year-3-2.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + (calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getDateStr() {
        initDate();
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + (calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + DisplayUtil.getWeekStr(calendar.get(Calendar.DAY_OF_WEEK));
    }

    public String getDateSurplusCurrent() {
        initDate();
        return (calendar.get(Calendar.MONTH) + 1)
                + "-" + (calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + DisplayUtil.getWeekStrShort(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Works on a clone so the selected date itself never moves; intervalDay may be negative, e.g.
     * -1 formats the day before the selection.
     */
    public String getDateSurplusTarget(int intervalDay) {
        initDate();
        Calendar cal = (Calendar) calendar.clone();
        if (intervalDay != 0) {
            cal.add(Calendar.DATE, intervalDay);
        }
        return (cal.get(Calendar.MONTH) + 1)
                + "-" + (cal.get(Calendar.DAY_OF_MONTH)) + " "
                + DisplayUtil.getWeekStrShort(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Replaces the weekday with the labels for today, tomorrow and the day after when the date is
     * 0, 1 or 2 days ahead; any other value, including -1 from a parse failure or a past date,
     * keeps the weekday name.
     */
    public String getDateDay() {
        initDate();
        int intervalDay = getIntervalDay();
        String weekStr = DisplayUtil.getWeekStr(getWeek());
        if (intervalDay == 0) {
            weekStr = "今天";
        } else if (intervalDay == 1) {
            weekStr = "明天";
        } else if (intervalDay == 2) {
            weekStr = "后天";
        }
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + (calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + weekStr;

    }

    public String getDateDayShort() {
        initDate();
        String weekStr = DisplayUtil.getWeekStrShort(getWeek());
        return (calendar.get(Calendar.MONTH) + 1) + "月" + (calendar.get(Calendar.DAY_OF_MONTH)) + "日"
                + " " + weekStr;
    }

    /**
     * Formats both dates as yyyy-MM-dd and parses them back, so the time of day is dropped and
     * only calendar days are compared: today 23:00 against a selected next day 01:00 gives 1, not
     * 0. Returns -1 when parsing fails, the same value a date one day in the past produces.
     */
    public int getIntervalDay() {
        int intervalDay = -1;
        String sysDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        String createDate = new SimpleDateFormat("yyyy-MM-dd").format(getCalendar().getTime());

        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = myFormatter.parse(sysDate);
            Date mydate = myFormatter.parse(createDate);

            // 1000 * 60 * 60 * 24 = 86,400,000 ms per day. Rounded, so a 23- or 25-hour day
            // (daylight saving) still counts as one.
            intervalDay = (int) Math.round((mydate.getTime() - date.getTime()) / (1000d * 60 * 60 * 24));
        } catch (Exception e) {
        }
        return intervalDay;
    }

    // 站点相关
    public boolean isInitialize() {
        return initialize;
    }

    public void setInitialize(boolean initialize) {
        this.initialize = initialize;
    }

    public String getStartCity() {
        // Read from the bus_city preferences on every call rather than cached; empty string when
        // never set.
        SharedPreferences sp = context.getSharedPreferences("bus_city", Context.MODE_PRIVATE);
        return sp.getString("start_city", "");
    }

    public void setStartCity(String startCity) {
        SharedPreferences sp = context.getSharedPreferences("bus_city", Context.MODE_PRIVATE);
        // commit writes to disk before returning, blocking the calling thread, and a following
        // getStartCity reads the new value.
        sp.edit().putString("start_city", startCity).commit();
    }

    public String getEndCity() {
        SharedPreferences sp = context.getSharedPreferences("bus_city", Context.MODE_PRIVATE);
        return sp.getString("end_city", "");
    }

    public void setEndCity(String endCity) {
        SharedPreferences sp = context.getSharedPreferences("bus_city", Context.MODE_PRIVATE);
        sp.edit().putString("end_city", endCity).commit();
    }

    /**
     * Built once and cached; afterwards only the user id slot is refreshed, and only while it
     * still holds none, so an id stored later replaces none on the next call. The cached array
     * itself is returned, so a caller's writes change it for everyone.
     */
    public String[] getAppInfo() {
        if (appInfo != null) {
            if (appInfo[3].equals("none")) {
                appInfo[3] = getBaiduUid();
            }
            return appInfo;
        } else {
            appInfo = new String[4];
            appInfo[0] = getAppName();// APP NAME
            appInfo[1] = getVersion();// APP VERSION
            appInfo[2] = ChannelUtils.getChannel(context, "unknow");// CHANNEL
            appInfo[3] = getBaiduUid();
            return appInfo;
        }
    }

    public String getAppName() {
        if (appName == null) {
            appName = context.getString(R.string.app_name);
        }
        return appName;
    }

    public String getVersion() {
        if (version == null) {
            version = CommonUtil.getAppVersionName(context);
        }
        return version;
    }

    /**
     * Re-reads preferences while the value is null or none, so an id written later is picked up;
     * once a real id is cached it is never read again.
     */
    public String getBaiduUid() {
        if (baiduUid == null || baiduUid.equals("none")) {
            SharedPreferences sp = context.getSharedPreferences("baidu_sdk", Context.MODE_PRIVATE);
            baiduUid = sp.getString("baidu_user_id", "none");
        }
        return baiduUid;
    }

    public String getChannel() {
        // Not cached, unlike appInfo slot 2, so each call asks ChannelUtils again with the same
        // unknow fallback.
        return ChannelUtils.getChannel(context, "unknow");
    }

    // Bus相关
    public List<Bus> getBusList() {
        return busList;
    }

    public void setBusList(List<Bus> busList) {
        this.busList = busList;
    }

    // DBManager相关
    public DBManager getDbManager() {
        // Opens the database on first use and keeps the same open manager for every later call;
        // nothing here closes it.
        if (dbManager == null) {
            dbManager = new DBManager(context);
            dbManager.openDatabase();
        }
        return dbManager;
    }

    public int getCooperationId() {
        return 1;
    }

    public List<City> getEndCityList() {
        return endCityList;
    }

    public void setEndCityList(List<City> endCityList) {
        this.endCityList = endCityList;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public VersionCheck getVersionCheck() {
        return versionCheck;
    }

    public void setVersionCheck(VersionCheck versionCheck) {
        this.versionCheck = versionCheck;
    }

    public CommonParams getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    /**
     * Replaces any previous commonParams with the fastjson result, so getStartCityUrl and
     * getStartCityVersion reflect the latest parse.
     */
    public void parseCommonParams(String json) {
        setCommonParams(JSON.parseObject(json, CommonParams.class));
    }

    /**
     * The address of a newer start-city database, or null when the common params name none.
     */
    public String getStartCityUrl() {
        return commonParams == null ? null : commonParams.getStartCityUrl();
    }

    /**
     * null until common params are set, like getStartCityUrl.
     */
    public String getStartCityVersion() {
        return commonParams == null ? null : commonParams.getStartCityVersion();
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public List<ExplainItem> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ExplainItem> questionList) {
        this.questionList = questionList;
    }

    public Bus getBus() {
        return bus;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public List<Passenger> getPassengersList() {
        return passengersList;
    }

    public void setPassengersList(List<Passenger> passengersList) {
        this.passengersList = passengersList;
    }

    // PASSENGERS相关
    public LinkedHashMap<Long, Passenger> getSelectPassengersMap() {
        // Created empty on demand, so it never returns null; LinkedHashMap keeps passengers in
        // insertion order, which decides who counts as first in the contact fallbacks below.
        if (selectPassengersMap == null) {
            selectPassengersMap = new LinkedHashMap<>();
        }
        return selectPassengersMap;
    }

    public void setSelectPassengersMap(LinkedHashMap<Long, Passenger> selectPassengersMap) {
        this.selectPassengersMap = selectPassengersMap;
    }

    public LinkedHashMap<Long, Passenger> getTmpPassengersMap() {
        // Kept apart from selectPassengersMap and also created empty on demand, so changes here do
        // not touch the confirmed selection.
        if (tmpPassengersMap == null) {
            tmpPassengersMap = new LinkedHashMap<>();
        }
        return tmpPassengersMap;
    }

    public void setTmpPassengersMap(LinkedHashMap<Long, Passenger> tmpPassengersMap) {
        this.tmpPassengersMap = tmpPassengersMap;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    // OrderBooking相关
    public String getContactPhone() {
        // Falls back from the saved order contact phone to the saved user phone, then to empty, so
        // the result is never null.
        SharedPreferences sp = context.getSharedPreferences("order_common", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        if (phone == null || "".equals(phone)) {
            phone = getPhone();
        }
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    public void setContactPhone(String contactPhone) {
        // null is stored as empty, which the getters treat as unset and replace with their
        // fallback.
        if (contactPhone == null) {
            contactPhone = "";
        }
        SharedPreferences sp = context.getSharedPreferences("order_common", Context.MODE_PRIVATE);
        sp.edit().putString("phone", contactPhone).commit();
    }

    public String getContactName() {
        SharedPreferences sp = context.getSharedPreferences("order_common", Context.MODE_PRIVATE);
        // With no saved name, uses the first passenger in selection order: with A then B selected,
        // A's name is returned; with none selected the empty default is returned.
        String name = sp.getString("name", "");
        if (name == null || "".equals(name)) {
            LinkedHashMap<Long, Passenger> map = getSelectPassengersMap();
            if (map.size() > 0) {
                Iterator<Long> iter = map.keySet().iterator();
                Passenger passenger = map.get(iter.next());
                if (passenger != null) {
                    name = passenger.getUserName();
                }
            }
        }
        return name;
    }

    public void setContactName(String contactName) {
        if (contactName == null) {
            contactName = "";
        }
        SharedPreferences sp = context.getSharedPreferences("order_common", Context.MODE_PRIVATE);
        sp.edit().putString("name", contactName).commit();
    }

    public String getContactIdCard() {
        SharedPreferences sp = context.getSharedPreferences("order_common", Context.MODE_PRIVATE);
        String idCard = sp.getString("idcard", "");
        // Same fallback as getContactName, taking the id card of the first selected passenger.
        if (idCard == null || "".equals(idCard)) {
            LinkedHashMap<Long, Passenger> map = getSelectPassengersMap();
            if (map.size() > 0) {
                Iterator<Long> iter = map.keySet().iterator();
                Passenger passenger = map.get(iter.next());
                if (passenger != null) {
                    idCard = passenger.getIdCard();
                }
            }
        }
        return idCard;
    }

    public void setContactIdCard(String contactIdCard) {
        if (contactIdCard == null) {
            contactIdCard = "";
        }
        SharedPreferences sp = context.getSharedPreferences("order_common", Context.MODE_PRIVATE);
        sp.edit().putString("idcard", contactIdCard).commit();
    }

    // 全局属性
    public String getPhone() {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Separate user preferences with a null default, which getContactPhone turns into empty.
        return sp.getString("phone", null);
    }

    public void setPhone(String phone) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        sp.edit().putString("phone", phone).commit();
    }

    public PriceAll getPriceAll() {
        return priceAll;
    }

    public void setPriceAll(PriceAll priceAll) {
        this.priceAll = priceAll;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    // Order相关
    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    // Pay相关
    public IWXAPI getWxApi() {
        // Created once; the support level is read and the app registered only on this first call,
        // so isPaySupported stays fixed for the process afterwards. Registration happens only when
        // the reported API level reaches the threshold.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
            // 将该app注册到微信
            isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
            if (isPaySupported) {
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
        }
        return wxApi;
    }

    public boolean CheckWx() {
        // Forces getWxApi so isPaySupported has been computed before it is read.
        getWxApi();
        return isPaySupported;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
        // Setting true also resets type in the pay_fill preferences to 0; setting false leaves
        // that stored value as it was.
        if (pay) {
            SharedPreferences sp = context.getSharedPreferences("pay_fill", Context.MODE_PRIVATE);
            sp.edit().putInt("type", 0).commit();
        }
    }

    public List<OrderDetail> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderDetail> orderList) {
        // Accepts null, after which getOrderList returns null instead of the initial empty list.
        this.orderList = orderList;
    }

}
