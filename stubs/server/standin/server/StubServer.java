package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (the real one can't be had): a JDK HttpServer on 127.0.0.1 under
 * "/emson" that answers the app's JSON paths from in-memory state, plus the agreement pages
 * (/emson/page/&lt;name&gt;.html), uploaded images (/emson/img/&lt;name&gt;), the weather API replacement
 * (/emson/weather) and the agency area list (/emson/areas/&lt;province adcode&gt;_city.json).
 * It sends no SMS: each code is printed to stdout and readable with {@link #lastCode(String)}.
 * Run alone: {@code java -cp ... standin.server.StubServer [port] [datafile]}.
 */
public class StubServer {

    /** 一个路径的处理：返回 data（JSONObject/JSONArray/null），失败抛 Store.Fail */
    interface Api {
        Object run(Req r) throws Exception;
    }

    /** 一次请求：已登录的商家（不需登录的路径可能为 null）、JSON 请求体、multipart 的文件 */
    static class Req {
        Store s;
        Store.Merchant m;
        JSONObject body;
        final Map<String, byte[]> files = new HashMap<>();

        String str(String key) {
            return body.optString(key).trim();
        }
    }

    /** 不需要 token 的路径 */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("/appIBuss/sendSms.do",
            "/appIBuss/loginByCode.do", "/appIUtil/newAppVer.do", "/appIUtil/getVerificationCode.do",
            "/appIBuss/showGoodsType.do"));

    private static StubServer current;

    /** 网络或中间的代理一方：路径 → 下一次请求收到的状态码和正文（替代服务器的回答） */
    private static final Map<String, Object[]> replaced = new HashMap<>();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Api> apis = new HashMap<>();

    private StubServer(int port, JSONObject data) throws Exception {
        store = new Store(data);
        AccountApi.register(apis);
        OrderApi.register(apis);
        TeamApi.register(apis);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/emson", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        store.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/emson";
        http.start();
    }

    /** 在空闲端口启动（先停掉上一个），用类路径上的 stub-server-data.json，返回 "http://127.0.0.1:&lt;port&gt;/emson" */
    public static String start() throws Exception {
        return start(0, null);
    }

    /** port 为 0 时取空闲端口；dataFile 为 null 时读类路径上的 /stub-server-data.json */
    public static synchronized String start(int port, String dataFile) throws Exception {
        stop();
        String json;
        if (dataFile != null) {
            json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = StubServer.class.getResourceAsStream("/stub-server-data.json")) {
                if (in == null) throw new IOException("stub-server-data.json not on the class path");
                json = new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        current = new StubServer(port, new JSONObject(json));
        return current.store.base;
    }

    public static synchronized void stop() {
        if (current != null) current.http.stop(0);
        current = null;
    }

    /** 最近发给该手机号的短信验证码（没有则 null） */
    public static String lastCode(String phone) {
        synchronized (current.store) {
            return current.store.codes.get(phone);
        }
    }

    /** 最近一次支付宝/微信下单的交易号（支付宝的 payData 里的 out_trade_no） */
    public static String lastTradeNo() {
        synchronized (current.store) {
            return current.store.lastTradeNo;
        }
    }

    /** 第三方支付平台的到账通知：把该交易号的充值入账或把订单置为已支付 */
    public static void notifyPaid(String tradeNo) {
        synchronized (current.store) {
            OrderApi.paid(current.store, tradeNo);
        }
    }

    /** 骑手一方推进订单：未接单→已接单→配送中→已送达，撤销中→已撤销；返回新状态 */
    public static String advanceOrder(String orderNo) {
        synchronized (current.store) {
            return OrderApi.advance(current.store, orderNo);
        }
    }

    /** 发布一个版本：该应用类型（"1" 商家端）的最新版本号改为 "主.次.修订"，返回原来的版本号（还原用） */
    public static String publishVersion(String appType, String version) {
        synchronized (current.store) {
            try {
                JSONObject v = current.store.data.getJSONObject("versions").getJSONObject(appType);
                String old = v.optString("majorVerNo") + "." + v.optString("minorVerNo") + "." + v.optString("revisionNo");
                String[] no = version.split("\\.");
                v.put("majorVerNo", no[0]).put("minorVerNo", no[1]).put("revisionNo", no[2]);
                return old;
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 外卖平台一方：商家在平台上授权了该店铺（已有则不重复），平台推来一笔待发单的接口订单
     * （键同启动数据 merchants[].interfaceOrders）；返回订单号
     */
    public static String platformOrder(String phone, String shopName, String order) throws Exception {
        synchronized (current.store) {
            Store.Merchant m = current.store.merchant(phone);
            boolean authorized = false;
            for (JSONObject shop : m.shops) authorized |= shop.optString("shopName").equals(shopName);
            if (!authorized) m.shops.add(new JSONObject().put("shopName", shopName));
            JSONObject od = new JSONObject(order).put("orderNo", current.store.nextNo("JK")).put("_state", "待发单");
            m.infeOrders.add(od);
            return od.getString("orderNo");
        }
    }

    /** 网络或中间的代理一方：该路径的下一次请求收到这个状态码和正文（如 503 断网，或 200 的错误页） */
    public static synchronized void replaceNext(String path, int status, String body) {
        replaced.put(path, new Object[]{status, body});
    }

    public static void main(String[] args) throws Exception {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("[StubServer] listening on " + base);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/emson".length());
            byte[] body = readAll(ex.getRequestBody());
            Object[] instead;
            synchronized (StubServer.class) {
                instead = replaced.remove(path);
            }
            if (instead != null) {
                send(ex, (Integer) instead[0], "text/html;charset=utf-8", ((String) instead[1]).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/")) {
                page(ex, path.substring(6));
            } else if (path.startsWith("/img/")) {
                byte[] img;
                synchronized (store) {
                    img = store.images.get(path.substring(5));
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
            } else if (path.equals("/weather")) {
                send(ex, 200, "application/json;charset=utf-8", weather(query(ex).get("location")));
            } else if (path.startsWith("/areas/") && path.endsWith("_city.json")) {
                send(ex, 200, "application/json;charset=utf-8", areas(path.substring(7, path.length() - 10)));
            } else if (apis.containsKey(path)) {
                send(ex, 200, "application/json;charset=utf-8", api(path, ex, body).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String path, HttpExchange ex, byte[] bytes) throws Exception {
        Req r = new Req();
        r.s = store;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        r.body = type.startsWith("multipart/") ? multipart(type, bytes, r.files)
                : bytes.length == 0 ? new JSONObject() : new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        String token = ex.getRequestHeaders().getFirst("access_token");
        if (token == null || token.isEmpty()) token = r.body.optString("token");
        JSONObject reply = new JSONObject();
        synchronized (store) {
            r.m = token.isEmpty() ? null : store.byToken.get(token);
            try {
                if (r.m == null && !PUBLIC.contains(path)) throw new Store.Fail("07", "登录已失效，请重新登录");
                Object data = apis.get(path).run(r);
                reply.put("resultCode", "01").put("message", "操作成功");
                if (data != null) reply.put("data", data);
            } catch (Store.Fail f) {
                reply.put("resultCode", f.code).put("message", f.getMessage());
            }
        }
        System.out.println("[StubServer] " + path + " -> " + reply.optString("resultCode") + " " + reply.optString("message"));
        return reply;
    }

    // ---------------------------------------------------------------- 页面、天气、区划

    /** 协议等页面：启动数据 pages 里的 {title, body}，纯 HTML */
    private void page(HttpExchange ex, String file) throws Exception {
        JSONObject p = store.data.getJSONObject("pages").optJSONObject(file.replace(".html", ""));
        if (p == null) {
            send(ex, 404, "text/plain", ("no page " + file).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(p.getString("title")).append("</title></head><body><h3>").append(p.getString("title")).append("</h3>");
        JSONArray body = p.getJSONArray("body");
        for (int i = 0; i < body.length(); i++) html.append("<p>").append(body.getString(i)).append("</p>");
        send(ex, 200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 天气（百度天气接口的形状）：启动数据 weather 里该城市（没有则 default）的逐日天气，日期从今天起 */
    private byte[] weather(String city) throws Exception {
        JSONObject all = store.data.getJSONObject("weather");
        JSONObject w = all.optJSONObject(city == null ? "" : city);
        if (w == null) w = all.getJSONObject("default");
        JSONArray days = w.getJSONArray("days"), out = new JSONArray();
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < days.length(); i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            JSONObject d = days.getJSONObject(i);
            String date = week[c.get(Calendar.DAY_OF_WEEK) - 1];
            if (i == 0) date += new SimpleDateFormat(" MM月dd日").format(c.getTime()) + " (实时：" + d.getString("now") + ")";
            out.put(new JSONObject().put("date", date).put("dayPictureUrl", "").put("nightPictureUrl", "")
                    .put("weather", d.getString("weather")).put("wind", d.getString("wind")).put("temperature", d.getString("temperature")));
        }
        JSONObject result = new JSONObject().put("currentCity", city).put("index", w.getJSONArray("index")).put("weather_data", out);
        return new JSONObject().put("error", 0).put("status", "success").put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .put("results", new JSONArray().put(result)).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** 省下的城市列表（代理申请用）：启动数据 areas 里该省 adcode 的城市 */
    private byte[] areas(String province) throws Exception {
        JSONArray rows = store.data.getJSONObject("areas").optJSONArray(province);
        if (rows == null) rows = new JSONArray();
        return new JSONObject().put("rows", rows).put("total", rows.length()).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** multipart/form-data：文本字段进 JSON 体，文件按字段名进 files */
    private static JSONObject multipart(String type, byte[] b, Map<String, byte[]> files) throws Exception {
        JSONObject o = new JSONObject();
        byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int p = indexOf(b, sep, 0);
        while (p >= 0) {
            int start = p + sep.length + 2, next = indexOf(b, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) files.put(name, content);
            else o.put(name, new String(content, StandardCharsets.UTF_8));
            p = next;
        }
        return o;
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

}
