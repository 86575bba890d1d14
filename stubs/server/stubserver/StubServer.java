// Stand-in for the app's server, which can't be had: a small working replacement that answers every
// LoadingType (path /<type in lower case>) over the small data set below, in the protocol that
// core/NetworkTask and lib/NetworkUtil speak: GET params plus the POST form field query = URL-encoded Base64 of a JSON
// object; answers {"status":1,"msg":"","data":...}, failures {"status":0,"msg":"<message>"}.
// Loopback only. Tests: StubServer.start(), url(), stop(), codeFor(phone); start command: main(port).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StubServer {
    /** The server's app version and start-city database version; older ones are offered these. */
    static final String APP_VERSION = "1.2.0", START_CITY_VERSION = "2";
    /** Buses are sold from today for this many days. */
    static final int PRESALE_DAYS = 30;
    /** start city, start station, end city, end station, km, yuan, car type, departures "HH:mm/seats". */
    static final String[][] ROUTES = {
            {"北京", "北京六里桥长途汽车站", "天津", "天津通莎客运站", "137", "45", "大型高一", "07:30/40 10:00/40 14:30/0 18:00/40"},
            {"北京", "北京赵公口长途汽车站", "石家庄", "石家庄客运总站", "293", "90", "大型高二", "08:00/45 13:00/45"},
            {"北京", "北京六里桥长途汽车站", "保定", "保定汽车客运中心站", "156", "50", "中型高一", "09:00/30 16:00/30"},
            {"天津", "天津通莎客运站", "北京", "北京六里桥长途汽车站", "137", "45", "大型高一", "08:30/40 15:00/40"},
            {"上海", "上海长途汽车客运总站", "杭州", "杭州汽车北站", "176", "68", "大型高一", "07:00/45 12:00/45 17:30/45"},
            {"上海", "上海长途汽车客运总站", "南京", "南京长途汽车东站", "300", "96", "大型高二", "08:00/50 14:00/50"}};
    /** PriceAll key, the app's payType, agent id, name, service fee per ticket in fen, switch. */
    static final String[][] PAYS = {
            {"ali", "alipay", "1", "支付宝", "200", "1"},
            {"weixin", "weixin", "2", "微信支付", "150", "1"},
            {"unionpay", "unionpay", "3", "银联支付", "300", "0"}};
    /** order status, allowControl, tips and log text. */
    static final String[][] STATUSES = {
            {"未支付", "pay,cancel", "订单已提交，请尽快完成支付"},
            {"等待出票", "", "支付成功，正在为您出票"},
            {"出票成功", "delete", "出票成功，请凭取票号到车站取票"},
            {"出票失败", "delete", "出票失败，票款将原路退回"},
            {"已取消", "delete", "订单已取消"}};
    static final String[][] FAQ = {
            {"如何购票？", "选择出发站、到达站和日期，查询车次后选择车次，填写乘客和联系人信息并支付即可。"},
            {"如何取票？", "出票成功后，请凭取票号和身份证到出发站售票窗口或自动取票机取票。"},
            {"可以退票吗？", "本应用不办理退改签，请在发车前到乘车站按客运站规定办理。"},
            {"没有收到验证码怎么办？", "请确认手机号码正确，一分钟后可重新发送。"}};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-M-d"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refusal: its message goes to the app as msg. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private final HttpServer http;
    private final Map<String, Integer> booked = new HashMap<>();  // "busId@date" -> tickets sold
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Set<String> hidden = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final Random random = new Random();
    private long nextOrderId = 100001;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port. */
    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer (stand-in for the app's server) at " + server.url());
    }

    /** Base URL, e.g. for System.setProperty("busticket.server", server.url()). */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to phone (null if none). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The STATIS reports received (their params). */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Stands in for payment and ticketing: moves an order to 等待出票, 出票成功 or 出票失败. */
    public synchronized void setStatus(String orderId, String status) {
        status(orders.get(orderId), status);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.equals("files/startcity_" + START_CITY_VERSION + ".db")) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(Paths.get("src/main/res/raw/startcity")));
        } else if (path.equals("files/busticket_" + APP_VERSION + ".apk")) {
            // Not a real APK: a few dummy bytes that stand in for the update download.
            send(ex, 200, "application/vnd.android.package-archive", "dummy APK".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("download")) {
            send(ex, 200, "text/html; charset=UTF-8", ("<html><body><a href=\"" + url() + "/files/busticket_"
                    + APP_VERSION + ".apk\">下载汽车票 " + APP_VERSION + "</a></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            JSONObject answer = new JSONObject(true);
            try {
                Object data = answer(path, params(ex));
                if (data == this) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                answer.put("status", 1);
                answer.put("msg", "");
                answer.put("data", data);
            } catch (Exception e) {
                answer.put("status", 0);
                answer.put("msg", e instanceof Refused ? e.getMessage() : "请求参数错误");
            }
            send(ex, 200, "application/json; charset=UTF-8",
                    JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The GET params, then the fields of the JSON in the POST form field query. */
    private static JSONObject params(HttpExchange ex) throws IOException {
        JSONObject p = new JSONObject(), form = new JSONObject();
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        form(body.toString("UTF-8"), form);
        if (form.getString("query") != null) {
            p.putAll(JSON.parseObject(new String(Base64.getDecoder().decode(form.getString("query")), StandardCharsets.UTF_8)));
        }
        return p;
    }

    private static void form(String text, JSONObject into) throws IOException {
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The data of one request; this server itself for an unknown type. */
    private Object answer(String type, JSONObject p) {
        switch (type) {
            case "get_end_city":
                JSONArray cities = new JSONArray();
                Set<String> seen = new HashSet<>();
                for (String[] r : ROUTES) {
                    if (r[0].equals(p.getString("startCity")) && seen.add(r[2])) {
                        JSONObject city = new JSONObject();
                        city.put("name", r[2]);
                        cities.add(city);
                    }
                }
                return cities;
            case "get_bus":
                JSONArray buses = new JSONArray();
                LocalDate date = date(p);
                for (int id : busIds()) {
                    String[] r = ROUTES[id / 100 - 1];
                    if (r[0].equals(p.getString("startCity")) && r[2].equals(p.getString("endCity")) && onSale(date)) {
                        buses.add(bus(id, date));
                    }
                }
                return buses;
            case "order_check":
                check(p, 1);
                return null;
            case "get_price":
                return prices(check(p, p.getIntValue("totalTickets")), p.getIntValue("totalTickets"));
            case "add_order":
                return addOrder(p);
            case "agent_detail":
                for (String[] pay : PAYS) {
                    if (pay[2].equals(p.getString("type"))) {
                        JSONObject agent = new JSONObject();
                        agent.put("id", pay[2]);
                        agent.put("name", pay[3]);
                        agent.put("payType", pay[1]);
                        return agent;
                    }
                }
                throw new Refused("支付方式不存在");
            case "get_phone_order":
                return phoneOrders(p);
            case "get_user_order_detail":
                return order(p);
            case "cancel":
                if (!"未支付".equals(order(p).getString("orderStatus"))) {
                    throw new Refused("该订单不能取消");
                }
                status(order(p), "已取消");
                return null;
            case "display_none":
                if (!Arrays.asList(order(p).getString("allowControl").split(",")).contains("delete")) {
                    throw new Refused("该订单不能删除");
                }
                hidden.add(p.getString("orderId"));
                return null;
            case "send_yan_zheng":
                String phone = p.getString("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new Refused("请输入正确的手机号码");
                }
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                System.out.println("StubServer: 验证码 " + phone + " -> " + codes.get(phone));
                return null;
            case "check_yan_zheng":
                String code = codes.get(p.getString("phone"));
                if (code == null || !code.equals(p.getString("yanzhengma"))) {
                    throw new Refused("验证码错误");
                }
                codes.remove(p.getString("phone"));
                return null;
            case "get_question":
                JSONArray items = new JSONArray();
                for (String[] q : FAQ) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", q[0]);
                    item.put("description", q[1]);
                    items.add(item);
                }
                return items;
            case "get_common_params":
                return commonParams(p);
            case "update_version":
                JSONObject version = new JSONObject(true);
                version.put("version", APP_VERSION);
                version.put("url", older(p.getString("version"), APP_VERSION)
                        ? url() + "/files/busticket_" + APP_VERSION + ".apk" : "");
                return version;
            case "new_version":
                return url() + "/download";
            case "statis":
                reports.add(p);
                return null;
            default:
                return this;
        }
    }

    private static List<Integer> busIds() {
        List<Integer> ids = new ArrayList<>();
        for (int r = 0; r < ROUTES.length; r++) {
            for (int d = 0; d < ROUTES[r][7].split(" ").length; d++) {
                ids.add((r + 1) * 100 + d + 1);
            }
        }
        return ids;
    }

    private static LocalDate date(JSONObject p) {
        try {
            return LocalDate.parse(p.getString("sDate"), DAY);
        } catch (Exception e) {
            throw new Refused("日期格式不正确");
        }
    }

    private static boolean onSale(LocalDate date) {
        return !date.isBefore(LocalDate.now()) && date.isBefore(LocalDate.now().plusDays(PRESALE_DAYS));
    }

    private static String money(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    /** [departure time, seats] of a bus id, or null. */
    private static String[] departure(int id) {
        int r = id / 100 - 1, d = id % 100 - 1;
        String[] deps = r >= 0 && r < ROUTES.length ? ROUTES[r][7].split(" ") : new String[0];
        return d >= 0 && d < deps.length ? deps[d].split("/") : null;
    }

    private int seatsLeft(int id, LocalDate date) {
        return Integer.parseInt(departure(id)[1]) - booked.getOrDefault(id + "@" + date, 0);
    }

    private JSONObject bus(int id, LocalDate date) {
        String[] r = ROUTES[id / 100 - 1];
        JSONObject bus = new JSONObject(true);
        bus.put("id", id);
        bus.put("startcity", r[0]);
        bus.put("startstation", r[1]);
        bus.put("endstation", r[3]);
        bus.put("trainstarttime", departure(id)[0]);
        bus.put("distance", r[4]);
        bus.put("ticketprice", money(Integer.parseInt(r[5]) * 100));
        bus.put("cartype", r[6]);
        bus.put("haveTicket", seatsLeft(id, date) > 0 ? "有票" : "无票");
        return bus;
    }

    /** The bus of trainNumberId if tickets of it can be sold on sDate, else a refusal. */
    private JSONObject check(JSONObject p, int tickets) {
        int id;
        try {
            id = Integer.parseInt(p.getString("trainNumberId"));
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (departure(id) == null) {
            throw new Refused("车次不存在");
        }
        LocalDate date = date(p);
        if (date.isBefore(LocalDate.now())) {
            throw new Refused("不能预订今天以前的车票");
        }
        if (!onSale(date)) {
            throw new Refused("该日期车票尚未开售");
        }
        if (tickets < 1) {
            throw new Refused("请添加乘客");
        }
        int left = seatsLeft(id, date);
        if (left < tickets) {
            throw new Refused(left <= 0 ? "该车次已无票" : "余票不足，仅剩" + left + "张");
        }
        return bus(id, date);
    }

    /** PriceAll: per pay type its switch, the total for the tickets and the breakdown text. */
    private static JSONObject prices(JSONObject bus, int tickets) {
        JSONObject all = new JSONObject(true);
        int price = Integer.parseInt(bus.getString("ticketprice").replace(".", ""));
        for (String[] pay : PAYS) {
            int fee = Integer.parseInt(pay[4]);
            JSONObject detail = new JSONObject(true);
            detail.put("票价", "￥" + money(price) + " × " + tickets);
            detail.put("服务费", "￥" + money(fee) + " × " + tickets);
            JSONObject priceDetail = new JSONObject(true);
            priceDetail.put("paySwitch", Integer.parseInt(pay[5]));
            priceDetail.put("totalAmount", money((price + fee) * tickets));
            priceDetail.put("detail", detail.toJSONString());
            all.put(pay[0], priceDetail);
        }
        return all;
    }

    private JSONObject addOrder(JSONObject p) {
        JSONArray passengers = p.getJSONArray("passengers");
        int tickets = passengers == null ? 0 : passengers.size();
        JSONObject bus = check(p, tickets);
        String[] pay = null;
        for (String[] candidate : PAYS) {
            if (candidate[1].equals(p.getString("payType")) && candidate[5].equals("1")) {
                pay = candidate;
            }
        }
        if (pay == null) {
            throw new Refused("暂不支持该支付方式");
        }
        LocalDate date = date(p);
        booked.merge(bus.getString("id") + "@" + date, tickets, Integer::sum);
        String id = String.valueOf(nextOrderId++);
        JSONObject price = prices(bus, tickets).getJSONObject(pay[0]);
        JSONObject order = new JSONObject(true);
        order.put("orderId", id);
        order.put("agentId", pay[2]);
        order.put("agentOrderId", "BT" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + id);
        order.put("trainNumberId", bus.getString("id"));
        order.put("sDate", date.toString());
        order.put("startCity", bus.getString("startcity"));
        order.put("startStation", bus.getString("startstation"));
        order.put("endStation", bus.getString("endstation"));
        order.put("trainStartTime", date + " " + bus.getString("trainstarttime") + ":00");
        order.put("createTime", LocalDateTime.now().format(TIME));
        order.put("totalTickets", tickets);
        order.put("totalAmount", price.getString("totalAmount"));
        order.put("priceDetail", price.getString("detail"));
        order.put("userMobile", p.getString("userMobile"));
        order.put("toUserName", p.getString("toUserName"));
        order.put("ticketnumber", "");
        JSONArray detail = new JSONArray();
        for (int i = 0; i < tickets; i++) {
            JSONObject passenger = new JSONObject(true);
            passenger.put("userName", passengers.getJSONObject(i).getString("userName"));
            passenger.put("idCard", passengers.getJSONObject(i).getString("idCard"));
            detail.add(passenger);
        }
        order.put("detail", detail);
        order.put("log", new JSONArray());
        status(order, "未支付");
        orders.put(id, order);
        return order;
    }

    /** Sets an order's status with its allowed actions, tips, passengers' status and a log line. */
    private void status(JSONObject order, String status) {
        for (String[] s : STATUSES) {
            if (s[0].equals(status)) {
                if (status.equals("已取消") || status.equals("出票失败")) {
                    booked.merge(order.getString("trainNumberId") + "@" + order.getString("sDate"),
                            -order.getIntValue("totalTickets"), Integer::sum);
                }
                if (status.equals("出票成功")) {
                    order.put("ticketnumber", String.format("%06d", random.nextInt(1000000)));
                }
                order.put("orderStatus", status);
                order.put("allowControl", s[1]);
                order.put("tipsText", s[2]);
                for (int i = 0; i < order.getJSONArray("detail").size(); i++) {
                    order.getJSONArray("detail").getJSONObject(i).put("orderStatus", status);
                }
                JSONObject log = new JSONObject(true);
                log.put("createTime", LocalDateTime.now().format(TIME));
                log.put("content", s[2]);
                order.getJSONArray("log").add(log);
                return;
            }
        }
        throw new IllegalArgumentException("unknown status " + status);
    }

    private JSONObject order(JSONObject p) {
        JSONObject order = orders.get(p.getString("orderId"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    /** Newest first: local = the ids sent; all, nopay, handling = those ids and the phone's orders. */
    private JSONArray phoneOrders(JSONObject p) {
        String phone = p.getString("phone") == null ? "" : p.getString("phone");
        String ids = "," + p.getString("orderidstr") + ",", which = p.getString("orderStatus");
        JSONArray list = new JSONArray();
        List<JSONObject> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        for (JSONObject order : all) {
            String id = order.getString("orderId"), status = order.getString("orderStatus");
            boolean local = ids.contains("," + id + ",");
            boolean mine = local || (!phone.isEmpty() && phone.equals(order.getString("userMobile")));
            if (!hidden.contains(id) && ("local".equals(which) ? local : mine
                    && (!"nopay".equals(which) || status.equals("未支付"))
                    && (!"handling".equals(which) || status.equals("等待出票")))) {
                list.add(order);
            }
        }
        return list;
    }

    private JSONObject commonParams(JSONObject p) {
        JSONObject c = new JSONObject(true);
        c.put("agreement", "本应用提供的汽车时刻表查询服务仅作参考，以客运站实际公布信息为准。");
        c.put("aboutus", "汽车票：全国汽车客运班次查询与购票服务。");
        c.put("instruction", "旅客应当持有效客票，按票面指定的车次、日期、时间检票乘车。");
        c.put("takeTicketInfo", "购票成功后，请凭取票号和身份证到出发站售票窗口或自动取票机取票。");
        c.put("specialInfo", "建议开车前30分钟到出发站取票。");
        c.put("expPriceInfo", "服务费包含支付手续费、短信费等；如产生退票，服务费不退。");
        c.put("telephone", "000-88886666");
        if (older(p.getString("startCityVersion"), START_CITY_VERSION)) {
            c.put("startCityUrl", url() + "/files/startcity_" + START_CITY_VERSION + ".db");
            c.put("startCityVersion", START_CITY_VERSION);
        }
        return c;
    }

    /** True when dotted version have is older than latest (a missing one counts as oldest). */
    static boolean older(String have, String latest) {
        String[] a = (have == null ? "" : have).split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}
