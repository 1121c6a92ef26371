package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端的内存状态：商家、验证码、订单、战队、骑手、支付单、上传的图片，以及启动数据（stub-server-data.json）。
 * 订单、地址、资金记录等是 JSONObject，键名即回给 App 的键名；以 "_" 开头的键只在服务端内部使用，不回给 App。
 */
class Store {

    /** 请求失败：resultCode 与中文提示原样回给 App */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Merchant {
        String id, phone, token = "", buName = "", txUrl = "", payPwd = "", cityCode = "";
        BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        JSONObject card;                       // 绑定的银行卡 {cardUser, cardNo, idCardNo, cardFrom, mapTime}
        final List<JSONObject> addrs = new ArrayList<>(), messages = new ArrayList<>(), funds = new ArrayList<>();
        final List<JSONObject> shops = new ArrayList<>(), infeOrders = new ArrayList<>(), feedbacks = new ArrayList<>();
        Team team, applying;                  // 所在战队（队员或队长）、申请中的战队
        String comment = "", sdFlag = "0", updLocFlag = "0";
        boolean phoneOk, pwdOk, logoutApplied; // 已验原手机、已验支付密码验证码、已申请注销
        JSONObject agency;                     // 代理申请

        String name() {
            return buName.isEmpty() ? phone : buName;
        }
    }

    static class Rider {
        String id, name, phone, isWork = "1", isWorkFull = "全职", comment = "", txImg = "";
        long workTime, orderNum;
        double lat, lng;
    }

    static class Team {
        String id, name, areaCode, crTime, announcement = "", rmTeam = "1", odSwitch = "Y";
        Merchant leader;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Rider> riders = new ArrayList<>();
        final List<Merchant> merchants = new ArrayList<>();
        final List<Object> applicants = new ArrayList<>(); // Rider 或 Merchant
        final List<JSONObject> mess = new ArrayList<>(), funds = new ArrayList<>(), feedbacks = new ArrayList<>();
        JSONObject price;      // 计价设置 {startPrice, bonus, kmPriceList, timePriceList}
        JSONObject cityNotice; // 全市公告 {notice, ckFlag}

        boolean has(Merchant m) {
            return leader == m || merchants.contains(m);
        }
    }

    final JSONObject data;
    String base = "";
    final Map<String, Merchant> byPhone = new LinkedHashMap<>();
    final Map<String, Merchant> byToken = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();           // 手机号 -> 最近发出的验证码
    final Map<String, JSONObject> orders = new LinkedHashMap<>(); // 订单号 -> 订单
    final Map<String, JSONObject> payments = new LinkedHashMap<>(); // 交易号 -> 待支付/已支付单
    final Map<String, Team> teams = new LinkedHashMap<>();
    final List<Rider> platformRiders = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    String lastTradeNo;                                             // 最近一次支付宝/微信下单的交易号
    private int seq = 1000;

    Store(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray ms = data.optJSONArray("merchants");
        for (int i = 0; ms != null && i < ms.length(); i++) {
            JSONObject o = ms.getJSONObject(i);
            Merchant m = merchant(o.getString("phone"));
            m.buName = o.optString("buName");
            m.balance = money(o.optString("balance", "0"));
            m.payPwd = o.optString("payPwd");
            m.cityCode = o.optString("cityCode");
            addAll(m.shops, o.optJSONArray("shops"));
            JSONArray io = o.optJSONArray("interfaceOrders");
            for (int j = 0; io != null && j < io.length(); j++) {
                JSONObject od = new JSONObject(io.getJSONObject(j).toString());
                od.put("orderNo", nextNo("JK")).put("_state", "待发单");
                m.infeOrders.add(od);
            }
        }
        JSONArray rs = data.optJSONArray("riders");
        for (int i = 0; rs != null && i < rs.length(); i++) platformRiders.add(rider(rs.getJSONObject(i)));
        JSONArray ts = data.optJSONArray("teams");
        for (int i = 0; ts != null && i < ts.length(); i++) {
            JSONObject o = ts.getJSONObject(i);
            Team t = new Team();
            t.id = o.getString("tmId");
            t.name = o.getString("tmName");
            t.areaCode = o.getString("areaCode");
            t.crTime = o.optString("crTime", now());
            t.announcement = o.optString("announcement");
            t.balance = money(o.optString("balance", "0"));
            t.leader = merchant(o.getString("leaderPhone"));
            t.leader.team = t;
            if (t.leader.buName.isEmpty()) t.leader.buName = o.optString("leaderName");
            t.cityNotice = o.optJSONObject("cityNotice");
            JSONArray a = o.optJSONArray("riders");
            for (int j = 0; a != null && j < a.length(); j++) t.riders.add(rider(a.getJSONObject(j)));
            a = o.optJSONArray("applicants");
            for (int j = 0; a != null && j < a.length(); j++) t.applicants.add(rider(a.getJSONObject(j)));
            a = o.optJSONArray("merchants");
            for (int j = 0; a != null && j < a.length(); j++) {
                Merchant m = merchant(a.getString(j));
                m.team = t;
                t.merchants.add(m);
            }
            addAll(t.funds, o.optJSONArray("funds"));
            teams.put(t.id, t);
        }
    }

    /** 按手机号取商家，没有就按启动数据 newMerchant 注册一个 */
    Merchant merchant(String phone) throws JSONException {
        Merchant m = byPhone.get(phone);
        if (m == null) {
            m = new Merchant();
            m.id = String.valueOf(++seq);
            m.phone = phone;
            JSONObject d = data.optJSONObject("newMerchant");
            if (d != null) m.balance = money(d.optString("balance", "0"));
            JSONArray ws = data.optJSONArray("welcomeMessages");
            for (int i = 0; ws != null && i < ws.length(); i++) {
                JSONObject w = ws.optJSONObject(i);
                message(m, w.optString("title_main"), w.optString("content_1"));
            }
            byPhone.put(phone, m);
        }
        return m;
    }

    Rider rider(JSONObject o) {
        Rider r = new Rider();
        r.id = o.optString("rider_id", String.valueOf(++seq));
        r.name = o.optString("rider_name");
        r.phone = o.optString("phone_number");
        r.isWork = o.optString("is_work", "1");
        r.isWorkFull = o.optString("isWorkFull", "全职");
        r.workTime = o.optLong("is_work_time");
        r.orderNum = o.optLong("order_num");
        r.lat = o.optDouble("lat", 0);
        r.lng = o.optDouble("lng", 0);
        return r;
    }

    void message(Merchant m, String title, String content) throws JSONException {
        m.messages.add(0, new JSONObject().put("title_main", title).put("content_1", content)
                .put("createTime", now()).put("_read", false));
    }

    void teamMess(Team t, String title, String content) throws JSONException {
        t.mess.add(0, new JSONObject().put("title_main", title).put("content_1", content).put("createTime", now()));
    }

    /** 商家的资金流水：jyMoney 支出为负（字符串保留两位小数） */
    void fund(Merchant m, String orderId, String jyType, String jyState, BigDecimal jyMoney) throws JSONException {
        m.funds.add(0, new JSONObject().put("orderId", orderId).put("jyType", jyType).put("jyState", jyState)
                .put("jyMoney", str(jyMoney)).put("balance", str(m.balance)).put("createTime", now()));
    }

    /** 战队资金流水：beforeMoney 为变动前余额，支出记为 "支出" */
    void teamFund(Team t, String orderNo, String jyType, String jyState, BigDecimal jyMoney) throws JSONException {
        t.funds.add(0, new JSONObject().put("orderNo", orderNo).put("jyType", jyType).put("jyState", jyState)
                .put("jyMoney", str(jyMoney)).put("beforeMoney", str(t.balance)).put("createTime", now()));
    }

    /** 验证码：取出后作废 */
    void checkCode(String phone, String code) {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone)))
            throw new Fail("03", "验证码错误或已失效");
        codes.remove(phone);
    }

    String nextNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
    }

    // ---------------------------------------------------------------- 工具

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw new Fail("02", "金额格式不正确");
        }
    }

    static String str(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static void addAll(List<JSONObject> to, JSONArray a) throws JSONException {
        for (int i = 0; a != null && i < a.length(); i++) to.add(new JSONObject(a.getJSONObject(i).toString()));
    }

    /** 去掉 "_" 开头的内部键后的副本 */
    static JSONObject pub(JSONObject o) {
        JSONObject r = new JSONObject();
        try {
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.startsWith("_")) r.put(k, o.get(k));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    /** 分页：data 里放 listKey 列表和 page {totalPage, totalResult} */
    static JSONObject page(List<JSONObject> all, JSONObject req, String listKey) throws JSONException {
        int show = Math.max(1, req.optInt("showCount", 20)), cur = Math.max(1, req.optInt("currentPage", 1));
        JSONArray list = new JSONArray();
        for (int i = (cur - 1) * show; i < Math.min(all.size(), cur * show); i++) list.put(pub(all.get(i)));
        int total = (all.size() + show - 1) / show;
        return new JSONObject().put(listKey, list).put("page", new JSONObject()
                .put("totalPage", total).put("totalResult", all.size()).put("currentPage", cur).put("showCount", show));
    }
}
