package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.server.Store.Fail;
import standin.server.Store.Merchant;
import standin.server.Store.Rider;
import standin.server.StubServer.Req;

/**
 * 订单一类路径：计价、下单、支付（余额、支付宝、微信）与充值、订单查询与撤销、通知骑手、小票上传、
 * 常用地址，以及外卖平台接口订单（授权店铺、发单设置、接口订单的发单与撤销）。
 * 订单状态：待支付 → 未接单 → 已接单 → 配送中 → 已送达；撤销：未接单时直接已撤销，骑手接单后先撤销中。
 */
class OrderApi {

    static void register(Map<String, StubServer.Api> a) {
        a.put("/appICalc/bssCalcPrice.do", r -> calc(r, r.str("distance"), r.str("weight")));
        a.put("/appIOrder/genOrder.do", OrderApi::genOrder);
        a.put("/appIOrder/queryOrder.do", OrderApi::query);
        a.put("/appIOrder/odBPriceDtl.do", r -> new JSONObject().put("price", order(r).getJSONArray("_price")));
        a.put("/appIOrder/cancelOrder.do", r -> {
            JSONObject o = order(r);
            String st = o.getString("odState");
            if (st.equals("未接单") || st.equals("已指派")) {
                state(o, "已撤销");
                refund(r.s, o);
            } else if (st.equals("已接单") || st.equals("配送中")) {
                o.put("_prev", st);
                state(o, "撤销中");
            } else {
                throw new Fail("02", "订单当前状态不能撤销");
            }
            return null;
        });
        a.put("/appIOrder/backOrd.do", r -> {
            JSONObject o = order(r);
            if (!o.getString("odState").equals("撤销中")) throw new Fail("02", "订单不在撤销中");
            state(o, o.getString("_prev"));
            return null;
        });
        a.put("/appIOrder/noticeRider.do", r -> {
            JSONObject o = order(r);
            if (o.optString("riderName").isEmpty()) throw new Fail("02", "还未有骑手接单");
            String when = r.str("queryType");
            int min = when.equals("2") ? 10 : when.equals("3") ? 20 : when.equals("4") ? 30 : 0;
            o.getJSONArray("_his").put(new JSONObject().put("odState", min == 0 ? "通知骑手：货已就绪" : "通知骑手：" + min + "分钟后出货")
                    .put("createTime", Store.now()));
            return null;
        });
        a.put("/appBalcePay/balcePayOrder.do", OrderApi::payByBalance);
        a.put("/appAliPay/aliPayOrder.do", r -> thirdPay(r, "支付宝", false));
        a.put("/appIWxPay/wxPayOrder.do", r -> thirdPay(r, "微信", false));
        a.put("/appAliPay/aliPayFund.do", r -> thirdPay(r, "支付宝", true));
        a.put("/appIWxPay/wxPayFund.do", r -> thirdPay(r, "微信", true));
        a.put("/appIBuss/uldTicketImg.do", r -> new JSONObject().put("ticketUrl", AccountApi.image(r, "ticket")));

        a.put("/appAddr/viewBsAddrList.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject ad : r.m.addrs) if (ad.getString("defalutFlag").equals("Y")) list.add(ad);
            for (JSONObject ad : r.m.addrs) if (!ad.getString("defalutFlag").equals("Y")) list.add(ad);
            return Store.page(list, r.body, "addrList");
        });
        a.put("/appAddr/addBsSendAddr.do", r -> {
            r.m.addrs.add(0, address(r, new JSONObject().put("addrNo", r.s.nextNo("AD"))));
            return null;
        });
        a.put("/appAddr/updBsSendAddr.do", r -> {
            address(r, addr(r));
            return null;
        });
        a.put("/appAddr/delBsAddr.do", r -> {
            r.m.addrs.remove(addr(r));
            return null;
        });

        a.put("/appIBuss/vwEleGrt.do", r -> new JSONObject().put("eleGrtUrl", r.s.base + "/page/authoriz.html")
                .put("eleGrtSpList", new JSONArray(r.m.shops.toString())));
        a.put("/appIBuss/vwInfeSet.do", r -> {
            if (r.m.shops.isEmpty()) throw new Fail("52", "您还没有授权外卖平台店铺，请先授权");
            return new JSONObject().put("info", new JSONObject().put("sdFlag", r.m.sdFlag).put("updLocFlag", r.m.updLocFlag));
        });
        a.put("/appIBuss/setInfeSd.do", r -> {
            if (r.m.shops.isEmpty()) throw new Fail("52", "您还没有授权外卖平台店铺，请先授权");
            r.m.sdFlag = r.str("sdFlag").equals("1") ? "1" : "0";
            r.m.updLocFlag = r.str("updLocFlag").equals("1") ? "1" : "0";
            return null;
        });
        a.put("/appIBuss/infeOrd.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            JSONObject from = defaultAddr(r.m);
            for (JSONObject o : r.m.infeOrders) {
                if (o.getString("_state").equals("待发单"))
                    list.add(o.put("startAddrName", from == null ? "" : from.getString("addrName")));
            }
            return Store.page(list, r.body, "odList").put("jkfdDesc", r.s.data.optString("jkfdDesc"));
        });
        a.put("/appIBuss/cxAllOd.do", r -> {
            for (JSONObject o : r.m.infeOrders) if (o.getString("_state").equals("待发单")) o.put("_state", "已撤销");
            return null;
        });
        a.put("/appIBuss/cxOdById.do", r -> {
            infeOrder(r, r.str("orderId")).put("_state", "已撤销");
            return null;
        });
        a.put("/appIBuss/iSendOd.do", r -> {
            JSONObject io = infeOrder(r, r.str("orderId"));
            BigDecimal price = new BigDecimal(io.getString("buPirce")).movePointLeft(2);
            if (defaultAddr(r.m) == null) throw new Fail("02", "请先设置默认取货地址");
            if (r.m.balance.compareTo(price) < 0) throw new Fail("06", "账户余额不足，请充值或选择其他支付方式");
            JSONObject o = fromInfe(r.s, r.m, io);
            r.m.balance = r.m.balance.subtract(price);
            o.put("_pay", "余额");
            r.s.fund(r.m, o.getString("orderNo"), "余额", "订单支付", price.negate());
            state(o, "未接单");
            return null;
        });
    }

    // ---------------------------------------------------------------- 计价与下单

    /** 计价：所在战队设了计价规则就用战队的，否则用启动数据 pricing；超重另计 */
    static JSONObject calc(Req r, String distance, String weight) throws JSONException {
        BigDecimal km, kg;
        try {
            km = new BigDecimal(distance);
            kg = new BigDecimal(weight);
        } catch (RuntimeException e) {
            throw new Fail("02", "距离或重量不正确");
        }
        if (km.signum() < 0 || kg.signum() <= 0) throw new Fail("02", "距离或重量不正确");
        JSONObject p = r.s.data.getJSONObject("pricing"), team = r.m.team == null ? null : r.m.team.price;
        JSONArray dtl = new JSONArray();
        BigDecimal total;
        if (team != null && team.getJSONArray("kmPriceList").length() > 0) {
            JSONArray tiers = team.getJSONArray("kmPriceList");
            total = item(dtl, "起步价(" + tiers.getJSONObject(0).getString("km") + "公里内)", new BigDecimal(team.getString("startPrice")));
            BigDecimal far = BigDecimal.ZERO;
            for (int i = 0; i < tiers.length(); i++) {
                JSONObject t = tiers.getJSONObject(i);
                BigDecimal from = new BigDecimal(t.getString("km"));
                BigDecimal to = i + 1 < tiers.length() ? new BigDecimal(tiers.getJSONObject(i + 1).getString("km")) : km;
                far = far.add(steps(km.min(to).subtract(from), new BigDecimal(t.getString("unitKm")), new BigDecimal(t.getString("unitPrice"))));
            }
            if (far.signum() > 0) total = total.add(item(dtl, "里程费(共" + km + "公里)", far));
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            JSONArray times = team.getJSONArray("timePriceList");
            for (int i = 0; i < times.length(); i++) {
                JSONObject t = times.getJSONObject(i);
                if (t.optBoolean("onflag") && hour >= t.getInt("stTime") && hour < t.getInt("edTime"))
                    total = total.add(item(dtl, t.getString("desc"), new BigDecimal(t.getString("timePrice"))));
            }
            if (!team.optString("bonus").isEmpty() && new BigDecimal(team.getString("bonus")).signum() > 0)
                total = total.add(item(dtl, "骑手奖励", new BigDecimal(team.getString("bonus"))));
        } else {
            BigDecimal startKm = new BigDecimal(p.getString("startKm"));
            total = item(dtl, "起步价(" + startKm + "公里内)", new BigDecimal(p.getString("startPrice")));
            BigDecimal far = steps(km.subtract(startKm), new BigDecimal(p.getString("unitKm")), new BigDecimal(p.getString("unitPrice")));
            if (far.signum() > 0) total = total.add(item(dtl, "里程费(共" + km + "公里)", far));
        }
        BigDecimal over = kg.subtract(new BigDecimal(p.getString("freeKg")));
        if (over.signum() > 0)
            total = total.add(item(dtl, "超重费(超" + over.stripTrailingZeros().toPlainString() + "公斤)",
                    over.setScale(0, RoundingMode.CEILING).multiply(new BigDecimal(p.getString("kgPrice")))));
        return new JSONObject().put("price", Store.str(total)).put("priceDtl", dtl);
    }

    /** 超出部分每 unit 公里（不足按一段）加 price */
    private static BigDecimal steps(BigDecimal over, BigDecimal unit, BigDecimal price) {
        if (over.signum() <= 0 || unit.signum() <= 0) return BigDecimal.ZERO;
        return over.divide(unit, 0, RoundingMode.CEILING).multiply(price);
    }

    private static BigDecimal item(JSONArray dtl, String name, BigDecimal price) throws JSONException {
        dtl.put(new JSONObject().put("item", name).put("price", Store.str(price)).put("show", "Y"));
        return price;
    }

    private static Object genOrder(Req r) throws Exception {
        if (r.str("startAddr").isEmpty() || r.str("endAddr").isEmpty() || !xy(r.str("startAddrXy")) || !xy(r.str("endAddXy")))
            throw new Fail("02", "取送地址不完整，请重新选择");
        if (r.str("sendPhone").isEmpty()) throw new Fail("02", "请填写发货人电话");
        if (r.str("billUrl").isEmpty() && r.str("recvPhone").isEmpty()) throw new Fail("02", "请填写收货人电话或上传小票");
        JSONObject price = calc(r, r.str("distance"), r.str("weight"));
        JSONObject o = new JSONObject().put("orderNo", r.s.nextNo("")).put("daySn", "")
                .put("startAddrName", r.str("startAddr")).put("sendUserName", r.str("sendUser")).put("sendPhone", r.str("sendPhone"))
                .put("endAddrName", r.str("endAddr")).put("recvUserName", r.str("recvUser")).put("recvPhone", r.str("recvPhone"))
                .put("extPhone", r.str("extPhone")).put("weight", r.str("weight")).put("distance", r.str("distance"))
                .put("goodType", r.str("goodType")).put("bussPrice", price.getString("price")).put("comments", r.str("comment"))
                .put("sendTime", r.str("sendTime")).put("recvTime", r.str("recvTime").isEmpty() ? "000000" : r.str("recvTime"))
                .put("billImg", r.str("billUrl")).put("areaCode", r.str("areaCode"));
        newOrder(r.s, r.m, o, r.str("startAddrXy"), r.str("endAddXy"), price.getJSONArray("priceDtl"));
        return new JSONObject().put("orderId", o.getString("orderNo")).put("odPrice", price.getString("price"));
    }

    private static void newOrder(Store s, Merchant m, JSONObject o, String startXy, String endXy, JSONArray price) throws JSONException {
        o.put("odState", "待支付").put("createTime", Store.now()).put("updateTime", Store.now()).put("riderName", "")
                .put("riderPhone", "").put("sysPhone", s.data.optString("sysPhone")).put("_owner", m.id).put("_startXy", startXy)
                .put("_endXy", endXy).put("_price", price).put("_his", new JSONArray()).put("_pay", "");
        s.orders.put(o.getString("orderNo"), o);
    }

    /** 外卖平台订单发给骑手：取件信息用默认取货地址 */
    private static JSONObject fromInfe(Store s, Merchant m, JSONObject io) throws JSONException {
        JSONObject from = defaultAddr(m);
        BigDecimal price = new BigDecimal(io.getString("buPirce")).movePointLeft(2);
        JSONObject o = new JSONObject().put("orderNo", s.nextNo("")).put("daySn", io.getString("daySn"))
                .put("startAddrName", from.getString("addrName")).put("sendUserName", from.getString("userName"))
                .put("sendPhone", from.getString("phoneNumber")).put("endAddrName", io.getString("endAddrName"))
                .put("recvUserName", io.optString("_recvUser")).put("recvPhone", io.optString("_recvPhone"))
                .put("weight", io.optString("_weight", "5")).put("distance", io.optString("distance"))
                .put("bussPrice", Store.str(price)).put("comments", io.optString("comments"))
                .put("recvTime", io.optString("recvTime", "000000")).put("billImg", "");
        newOrder(s, m, o, from.getString("addrXy"), io.optString("_endXy"),
                new JSONArray().put(new JSONObject().put("item", "配送费").put("price", Store.str(price)).put("show", "Y")));
        io.put("_state", "已发单");
        return o;
    }

    // ---------------------------------------------------------------- 支付

    private static Object payByBalance(Req r) throws Exception {
        JSONObject o = order(r);
        if (!o.getString("odState").equals("待支付")) throw new Fail("02", "订单已支付，请勿重复支付");
        if (r.m.payPwd.isEmpty()) throw new Fail("04", "您还未设置支付密码，请先设置");
        if (!r.m.payPwd.equals(r.str("payPwd"))) throw new Fail("05", "支付密码错误");
        BigDecimal price = new BigDecimal(o.getString("bussPrice"));
        if (r.m.balance.compareTo(price) < 0) throw new Fail("06", "账户余额不足，请充值或选择其他支付方式");
        r.m.balance = r.m.balance.subtract(price);
        o.put("_pay", "余额");
        r.s.fund(r.m, o.getString("orderNo"), "余额", "订单支付", price.negate());
        state(o, "未接单");
        return new JSONObject().put("jyMoney", Store.str(price)).put("orderId", o.getString("orderNo")).put("jyTime", Store.now());
    }

    /** 支付宝/微信：生成待支付单，到账要等 StubServer.notifyPaid(交易号) */
    private static Object thirdPay(Req r, String channel, boolean fund) throws Exception {
        JSONObject pay = new JSONObject().put("merchant", r.m.id).put("channel", channel).put("paid", false);
        if (fund) {
            BigDecimal fen = Store.money(r.str("money"));
            if (fen.signum() <= 0) throw new Fail("02", "充值金额须大于0");
            pay.put("kind", "fund").put("amount", Store.str(fen.movePointLeft(2)));
        } else {
            JSONObject o = r.s.orders.get(r.str("orderId"));
            if (o != null && o.getString("_owner").equals(r.m.id)) {
                if (!o.getString("odState").equals("待支付")) throw new Fail("02", "订单已支付，请勿重复支付");
                pay.put("kind", "order").put("orderNo", o.getString("orderNo")).put("amount", o.getString("bussPrice"));
            } else {
                JSONObject io = infeOrder(r, r.str("orderId"));
                if (defaultAddr(r.m) == null) throw new Fail("02", "请先设置默认取货地址");
                pay.put("kind", "infe").put("orderNo", io.getString("orderNo"))
                        .put("amount", Store.str(new BigDecimal(io.getString("buPirce")).movePointLeft(2)));
            }
        }
        String no = r.s.nextNo(fund ? "CZ" : "ZF");
        r.s.payments.put(no, pay);
        r.s.lastTradeNo = no;
        String subject = fund ? "账户充值" : "订单支付";
        // An Alipay app-pay order string carries biz_content and a merchant sign with sign_type;
        // this one has only plain fields and no signature.
        if (channel.equals("支付宝"))
            return new JSONObject().put("payData", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + pay.getString("amount") + "&subject=" + subject);
        // WeChat Pay signs these fields with the merchant key, but this sign is only the hex of
        // the trade number's hashCode, and nothing is sent to WeChat.
        return new JSONObject().put("appid", "wxstub").put("partnerid", "stub").put("prepayid", no).put("package", "Sign=WXPay")
                .put("noncestr", Long.toHexString(System.nanoTime())).put("timestamp", "" + System.currentTimeMillis() / 1000)
                .put("sign", Integer.toHexString(no.hashCode()));
    }

    /** 支付平台到账通知 */
    static void paid(Store s, String tradeNo) {
        try {
            JSONObject pay = s.payments.get(tradeNo);
            if (pay == null || pay.getBoolean("paid")) return;
            pay.put("paid", true);
            Merchant m = owner(s, pay.getString("merchant"));
            BigDecimal amount = new BigDecimal(pay.getString("amount"));
            String channel = pay.getString("channel");
            switch (pay.getString("kind")) {
                case "fund":
                    m.balance = m.balance.add(amount);
                    s.fund(m, tradeNo, channel, "充值", amount);
                    break;
                case "order": {
                    JSONObject o = s.orders.get(pay.getString("orderNo"));
                    if (!o.getString("odState").equals("待支付")) return;
                    o.put("_pay", channel);
                    s.fund(m, o.getString("orderNo"), channel, "订单支付", amount.negate());
                    state(o, "未接单");
                    break;
                }
                default: {
                    for (JSONObject io : m.infeOrders) {
                        if (io.getString("orderNo").equals(pay.getString("orderNo")) && io.getString("_state").equals("待发单")) {
                            JSONObject o = fromInfe(s, m, io);
                            o.put("_pay", channel);
                            s.fund(m, o.getString("orderNo"), channel, "订单支付", amount.negate());
                            state(o, "未接单");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 撤销后退款：余额支付的退回余额，其余原路退回（发消息告知） */
    private static void refund(Store s, JSONObject o) throws JSONException {
        Merchant m = owner(s, o.getString("_owner"));
        BigDecimal price = new BigDecimal(o.getString("bussPrice"));
        if (o.getString("_pay").equals("余额")) {
            m.balance = m.balance.add(price);
            s.fund(m, o.getString("orderNo"), "余额", "订单退款", price);
        } else if (!o.getString("_pay").isEmpty()) {
            s.message(m, "订单退款", "订单" + o.getString("orderNo") + "已撤销，" + Store.str(price) + "元将原路退回" + o.getString("_pay"));
        }
    }

    // ---------------------------------------------------------------- 查询与骑手

    /** 订单属于哪一栏：dq 待接单、ps 配送中、sd 已送达、ch 已撤销；待支付的不在任何一栏 */
    static String queryType(JSONObject o) {
        String st = o.optString("odState");
        if (st.equals("撤销中")) st = o.optString("_prev");
        switch (st) {
            case "未接单":
            case "已指派":
            case "已接单":
                return "dq";
            case "配送中":
                return "ps";
            case "已送达":
                return "sd";
            case "已撤销":
                return "ch";
            default:
                return "";
        }
    }

    private static Object query(Req r) throws Exception {
        String type = r.str("queryType");
        if (type.equals("od")) {
            JSONObject o = order(r);
            JSONObject data = Store.page(java.util.Collections.singletonList(o), r.body, "orderList");
            data.put("hisList", o.getJSONArray("_his"));
            Rider rider = rider(r.s, o.optString("_rider"));
            if (rider != null && (o.getString("odState").equals("已接单") || o.getString("odState").equals("配送中"))) {
                String[] xy = o.getString("odState").equals("配送中") ? o.getString("_startXy").split(",")
                        : new String[]{"" + rider.lat, "" + rider.lng};
                data.put("locInfo", new JSONObject().put("locX", xy[1].trim()).put("locY", xy[0].trim()));
            }
            return data;
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : r.s.orders.values())
            if (o.getString("_owner").equals(r.m.id) && queryType(o).equals(type)) list.add(0, o);
        return Store.page(list, r.body, "orderList");
    }

    /** 骑手一方推进订单（测试和启动命令用） */
    static String advance(Store s, String orderNo) {
        try {
            JSONObject o = s.orders.get(orderNo);
            if (o == null) throw new IllegalArgumentException("no order " + orderNo);
            Merchant m = owner(s, o.getString("_owner"));
            Rider rider = rider(s, o.optString("_rider"));
            switch (o.getString("odState")) {
                case "未接单":
                case "已指派":
                    rider = pickRider(s, m);
                    o.put("_rider", rider.id).put("riderName", rider.name).put("riderPhone", rider.phone);
                    state(o, "已接单");
                    s.message(m, "骑手已接单", "订单" + orderNo + "已由骑手" + rider.name + "接单");
                    break;
                case "已接单":
                    state(o, "配送中");
                    break;
                case "配送中":
                    state(o, "已送达");
                    rider.orderNum++;
                    s.message(m, "订单已送达", "订单" + orderNo + "已送达，感谢使用");
                    if (m.team != null) {
                        BigDecimal share = new BigDecimal(o.getString("bussPrice"))
                                .multiply(new BigDecimal(s.data.optString("teamShareRate", "0"))).setScale(2, RoundingMode.HALF_UP);
                        if (share.signum() > 0) {
                            s.teamFund(m.team, orderNo, "订单分润", "收入", share);
                            m.team.balance = m.team.balance.add(share);
                        }
                    }
                    break;
                case "撤销中":
                    state(o, "已撤销");
                    refund(s, o);
                    break;
                default:
                    throw new IllegalStateException("order " + orderNo + " is " + o.getString("odState"));
            }
            return o.getString("odState");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 商家所在战队开了接单协作就派战队里开工的骑手，否则派平台骑手 */
    private static Rider pickRider(Store s, Merchant m) {
        if (m.team != null && m.team.odSwitch.equals("Y"))
            for (Rider rd : m.team.riders) if (rd.isWork.equals("1")) return rd;
        for (Rider rd : s.platformRiders) if (rd.isWork.equals("1")) return rd;
        throw new IllegalStateException("no working rider in the data");
    }

    private static Rider rider(Store s, String id) {
        for (Rider rd : s.platformRiders) if (rd.id.equals(id)) return rd;
        for (Store.Team t : s.teams.values()) for (Rider rd : t.riders) if (rd.id.equals(id)) return rd;
        return null;
    }

    static void state(JSONObject o, String st) throws JSONException {
        o.put("odState", st).put("updateTime", Store.now());
        o.getJSONArray("_his").put(new JSONObject().put("odState", st).put("createTime", Store.now()));
    }

    private static JSONObject order(Req r) {
        JSONObject o = r.s.orders.get(r.str("orderId"));
        if (o == null || !o.optString("_owner").equals(r.m.id))
            throw new Fail("02", "订单不存在");
        return o;
    }

    static Merchant owner(Store s, String id) {
        for (Merchant m : s.byPhone.values()) if (m.id.equals(id)) return m;
        throw new IllegalStateException("no merchant " + id);
    }

    // ---------------------------------------------------------------- 地址与接口订单

    private static JSONObject addr(Req r) throws JSONException {
        for (JSONObject ad : r.m.addrs) if (ad.getString("addrNo").equals(r.str("id"))) return ad;
        throw new Fail("02", "地址不存在");
    }

    private static JSONObject address(Req r, JSONObject ad) throws JSONException {
        if (r.str("addrName").isEmpty() || r.str("addrName").startsWith(",") || !xy(r.str("addrXy")))
            throw new Fail("02", "请选择地址");
        if (r.str("userName").isEmpty()) throw new Fail("02", "请填写联系人");
        if (!r.str("phone").matches("[\\d-]{7,13}")) throw new Fail("02", "联系电话格式不正确");
        if (r.str("cityCode").isEmpty()) throw new Fail("02", "地址选择异常，请重新选择");
        boolean def = r.str("mrFlag").equals("Y");
        if (def) for (JSONObject other : r.m.addrs) other.put("defalutFlag", "N");
        return ad.put("cityCode", r.str("cityCode")).put("cityName", r.str("cityName")).put("addrName", r.str("addrName"))
                .put("addrXy", r.str("addrXy")).put("userName", r.str("userName")).put("phoneNumber", r.str("phone"))
                .put("defalutFlag", def ? "Y" : "N");
    }

    static JSONObject defaultAddr(Merchant m) {
        for (JSONObject ad : m.addrs) if (ad.optString("defalutFlag").equals("Y")) return ad;
        return null;
    }

    private static JSONObject infeOrder(Req r, String orderNo) throws JSONException {
        for (JSONObject io : r.m.infeOrders)
            if (io.getString("orderNo").equals(orderNo)) {
                if (!io.getString("_state").equals("待发单")) throw new Fail("02", "该订单已" + io.getString("_state"));
                return io;
            }
        throw new Fail("02", "订单不存在");
    }

    private static boolean xy(String s) {
        return s.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*") && !s.matches("[0.\\s]*,[0.\\s]*");
    }
}
