package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.server.Store.Fail;
import standin.server.Store.Merchant;
import standin.server.StubServer.Req;

/**
 * 账户一类路径：短信登录、验证码、商家信息、头像、钱包（余额、银行卡、提现、流水）、消息与活动、
 * 全市公告、客服电话、反馈、代理申请、注销与退出、换绑手机、支付密码、版本、物品类型。
 */
class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Api> a) {
        a.put("/appIBuss/sendSms.do", AccountApi::sendSms);
        a.put("/appIUtil/getVerificationCode.do", AccountApi::verificationCode);
        a.put("/appIBuss/loginByCode.do", AccountApi::login);
        a.put("/appIBuss/quitApp.do", r -> {
            r.s.byToken.remove(r.m.token);
            r.m.token = "";
            return null;
        });
        a.put("/appIBuss/logout.do", r -> {
            if (r.m.logoutApplied) throw new Fail("02", "注销申请审核中，请勿重复提交");
            r.m.logoutApplied = true;
            return null;
        });
        a.put("/appIBuss/showBussInfo.do", AccountApi::bussInfo);
        a.put("/appIBuss/updBuName.do", r -> {
            String name = r.str("buName");
            if (name.isEmpty() || name.length() > 16) throw new Fail("02", "昵称须为1-16个字");
            r.m.buName = name;
            return null;
        });
        a.put("/appIBuss/uldTxImg.do", r -> {
            r.m.txUrl = image(r, "tx");
            return new JSONObject().put("txUrl", r.m.txUrl);
        });
        a.put("/appIBuss/showBalance.do", r -> new JSONObject().put("balance", Store.str(r.m.balance))
                .put("djMoney", Store.str(r.m.frozen)).put("serviceFee", r.s.data.optString("cashFeeRate")));
        a.put("/appIBuss/viewBk.do", r -> {
            JSONObject c = r.m.card;
            String no = c == null ? "" : c.getString("cardNo");
            return new JSONObject().put("cardTail", no.isEmpty() ? "" : no.substring(no.length() - 4))
                    .put("mapTime", c == null ? "" : c.getString("mapTime"));
        });
        a.put("/appIBuss/ckBank.do", r -> new JSONObject().put("cardFrom", bank(r, r.str("cardNo"))));
        a.put("/appIBuss/mapBk.do", AccountApi::bindCard);
        a.put("/appIBuss/umapBk.do", r -> {
            String no = r.m.card == null ? "" : r.m.card.getString("cardNo");
            if (no.isEmpty() || r.str("cardNo").isEmpty() || !no.endsWith(r.str("cardNo"))) throw new Fail("02", "未找到该银行卡");
            r.m.card = null;
            return null;
        });
        a.put("/appIBuss/cashFee.do", r -> {
            BigDecimal money = cashMoney(r), fee = fee(r, money);
            return new JSONObject().put("feeTo", "预计到账" + Store.str(money.subtract(fee)) + "元")
                    .put("feeDesc", "手续费" + Store.str(fee) + "元（费率" + new BigDecimal(r.s.data.optString("cashFeeRate", "0"))
                            .movePointRight(2).stripTrailingZeros().toPlainString() + "%，最低" + r.s.data.optString("cashFeeMin", "0") + "元）");
        });
        a.put("/appIBuss/cashOut.do", r -> {
            BigDecimal money = cashMoney(r);
            String no = r.s.nextNo("TX");
            r.m.balance = r.m.balance.subtract(money);
            r.m.frozen = r.m.frozen.add(money);
            r.s.fund(r.m, no, "银行卡", "提现", money.negate());
            String card = r.m.card.getString("cardNo");
            return new JSONObject().put("jyMoney", Store.str(money)).put("orderId", no)
                    .put("cardNo", card.substring(card.length() - 4));
        });
        a.put("/appIBuss/showPayRecords.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            String from = r.str("fromTime"), to = r.str("toTime");
            for (JSONObject f : r.m.funds) {
                String t = f.getString("createTime");
                if ((from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.compareTo(to) <= 0)) list.add(f);
            }
            return Store.page(list, r.body, "payList");
        });
        a.put("/appIBuss/showActivity.do", r -> r.s.data.optJSONArray("activities") == null ? new JSONArray()
                : r.s.data.optJSONArray("activities"));
        a.put("/appIBuss/sendMessage.do", r -> Store.page(r.m.messages, r.body, "messList"));
        a.put("/appIBuss/updMessReaded.do", r -> {
            for (JSONObject m : r.m.messages) m.put("_read", true);
            return null;
        });
        a.put("/appIBuss/vwCyNotice.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            String city = r.str("cityCode");
            for (Store.Team t : r.s.teams.values()) {
                if (t.cityNotice == null || !"1".equals(t.cityNotice.optString("ckFlag")) || !sameCity(t.areaCode, city)) continue;
                list.add(new JSONObject().put("tmId", t.id).put("tmName", t.name)
                        .put("content", t.cityNotice.optString("notice")).put("phone", t.leader.phone));
            }
            return Store.page(list, r.body, "tmList");
        });
        a.put("/appIBuss/vwKfPhone.do", r -> {
            JSONObject city = r.s.data.optJSONObject("cityKfPhones");
            String phone = city == null ? "" : city.optString(r.str("cityCode"));
            return new JSONObject().put("kfPhone", phone.isEmpty() ? r.s.data.optString("kfPhone").split(",")[0] : phone);
        });
        a.put("/appIBuss/feedBack.do", r -> {
            if (r.str("feedBack").isEmpty()) throw new Fail("02", "请填写反馈内容");
            r.m.feedbacks.add(new JSONObject().put("content", r.str("feedBack")).put("createTime", Store.now()));
            return null;
        });
        a.put("/appIBuss/applyAgency.do", r -> {
            if (r.m.agency != null) throw new Fail("02", "您已提交过代理申请，请等待工作人员联系");
            if (r.str("province").isEmpty() || r.str("city").isEmpty() || r.str("city").equals("请选择"))
                throw new Fail("02", "请选择代理区域");
            if (r.str("agencyName").isEmpty() || !r.str("phone").matches("1\\d{10}"))
                throw new Fail("02", "请填写正确的姓名和手机号");
            r.m.agency = new JSONObject(r.body.toString()).put("createTime", Store.now());
            return null;
        });
        a.put("/appIBuss/goEidtPhone.do", r -> {
            if (!r.str("phoneNumber").equals(r.m.phone)) throw new Fail("02", "手机号与当前绑定手机号不一致");
            r.s.checkCode(r.str("phoneNumber"), r.str("ranNumber"));
            r.m.phoneOk = true;
            return null;
        });
        a.put("/appIBuss/saveNewPhone.do", r -> {
            String phone = r.str("phoneNumber");
            if (!r.m.phoneOk) throw new Fail("02", "请先验证原手机号");
            if (r.s.byPhone.containsKey(phone)) throw new Fail("02", "该手机号已被注册");
            r.s.checkCode(phone, r.str("ranNumber"));
            r.s.byPhone.remove(r.m.phone);
            r.m.phone = phone;
            r.m.phoneOk = false;
            r.s.byPhone.put(phone, r.m);
            return null;
        });
        a.put("/appIBuss/goEidtPayPwd.do", r -> {
            if (!r.str("phoneNumber").equals(r.m.phone)) throw new Fail("02", "请使用当前登录的手机号");
            r.s.checkCode(r.str("phoneNumber"), r.str("ranNumber"));
            r.m.pwdOk = true;
            return null;
        });
        a.put("/appIBuss/eidtPayPwd.do", r -> {
            if (!r.m.pwdOk) throw new Fail("02", "请先进行短信验证");
            if (!r.str("password").matches("\\d{6}")) throw new Fail("02", "支付密码须为6位数字");
            r.m.payPwd = r.str("password");
            r.m.pwdOk = false;
            return null;
        });
        a.put("/appIUtil/newAppVer.do", r -> {
            JSONObject v = r.s.data.getJSONObject("versions").optJSONObject(r.str("appType"));
            if (v == null) throw new Fail("02", "暂无该应用的版本信息");
            v = new JSONObject(v.toString());
            return v.put("dUrl", v.optString("dUrl").startsWith("/") ? r.s.base + v.optString("dUrl") : v.optString("dUrl"));
        });
        a.put("/appIBuss/showGoodsType.do", r -> {
            JSONArray list = new JSONArray(), names = r.s.data.getJSONArray("goodsTypes");
            for (int i = 0; i < names.length(); i++) list.put(new JSONObject().put("good_name", names.getString(i)));
            return new JSONObject().put("goodList", list);
        });
    }

    private static Object sendSms(Req r) throws Exception {
        String phone = r.str("phoneNumber");
        if (!phone.matches("1\\d{10}")) throw new Fail("02", "请输入正确的手机号");
        code(r.s, phone);
        return null;
    }

    /** PheOld：验原手机；PheNew：发到新手机；Pwd：设置支付密码 */
    private static Object verificationCode(Req r) throws Exception {
        String phone = r.str("phoneNumber"), type = r.str("yzType");
        if (!phone.matches("1\\d{10}")) throw new Fail("02", "请输入正确的手机号");
        if (type.equals("PheNew")) {
            if (r.s.byPhone.containsKey(phone)) throw new Fail("02", "该手机号已被注册");
        } else if (type.equals("PheOld") || type.equals("Pwd")) {
            if (r.m == null) throw new Fail("07", "登录已失效，请重新登录");
            if (!phone.equals(r.m.phone)) throw new Fail("02", "手机号与当前绑定手机号不一致");
        } else {
            throw new Fail("02", "验证码类型不正确");
        }
        code(r.s, phone);
        return null;
    }

    private static void code(Store s, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.codes.put(phone, code);
        System.out.println("[StubServer] 短信验证码 " + phone + " : " + code);
    }

    private static Object login(Req r) throws Exception {
        String phone = r.str("phoneNumber");
        if (!phone.matches("1\\d{10}")) throw new Fail("02", "请输入正确的手机号");
        r.s.checkCode(phone, r.str("ranNumber"));
        Merchant m = r.s.merchant(phone);
        r.s.byToken.remove(m.token);
        m.token = java.util.UUID.randomUUID().toString().replace("-", "");
        r.s.byToken.put(m.token, m);
        return new JSONObject().put("tk", m.token).put("txUrl", m.txUrl).put("alias", "buss_" + m.id);
    }

    private static Object bussInfo(Req r) throws Exception {
        Merchant m = r.m;
        JSONObject d = r.s.data, ver = d.getJSONObject("versions").optJSONObject("1");
        int dq = 0, ps = 0, sd = 0, unread = 0;
        for (JSONObject o : r.s.orders.values()) {
            if (!o.getString("_owner").equals(m.id)) continue;
            String q = OrderApi.queryType(o);
            if (q.equals("dq")) dq++;
            else if (q.equals("ps")) ps++;
            else if (q.equals("sd")) sd++;
        }
        for (JSONObject msg : m.messages) if (!msg.getBoolean("_read")) unread++;
        String city = m.cityCode;
        for (JSONObject ad : m.addrs) if (ad.optString("defalutFlag").equals("Y")) city = ad.optString("cityCode");
        String page = r.s.base + "/page/";
        return new JSONObject().put("buName", m.buName).put("dqNum", "" + dq).put("sdNum", "" + sd).put("psNum", "" + ps)
                .put("balance", Store.str(m.balance)).put("txUrl", m.txUrl).put("phoneNumber", m.phone)
                .put("cityCode", city).put("noRdMessNum", unread).put("kfPhone", d.optString("kfPhone"))
                .put("jmPhone", d.optString("jmPhone")).put("userProtocol", page + "user_agreement.html")
                .put("czProtocol", page + "pay_agreement.html").put("logoutProtocol", page + "logout_agreement.html")
                .put("privateProtocol", page + "yinsi_agreement.html").put("isSetPayPwd", m.payPwd.isEmpty() ? "N" : "Y")
                .put("cashDesc", d.optString("cashDesc")).put("bankInfo", d.optString("bankInfo"))
                .put("ckAppVer", ver == null ? "" : ver.optString("majorVerNo") + "." + ver.optString("minorVerNo")
                        + "." + ver.optString("revisionNo"))
                .put("ykfUrl", page + "online_service.html");
    }

    private static Object bindCard(Req r) throws Exception {
        String user = r.str("cardUser"), no = r.str("cardNo"), id = r.str("idCardNo");
        if (r.m.card != null) throw new Fail("02", "您已绑定银行卡，请先解绑");
        if (user.isEmpty()) throw new Fail("02", "请填写持卡人姓名");
        if (!no.matches("\\d{16,19}")) throw new Fail("02", "银行卡号格式不正确");
        if (!id.matches("\\d{17}[\\dXx]")) throw new Fail("02", "身份证号格式不正确");
        if (bank(r, no).isEmpty()) throw new Fail("02", "暂不支持该银行卡");
        r.m.card = new JSONObject().put("cardUser", user).put("cardNo", no).put("idCardNo", id)
                .put("cardFrom", bank(r, no)).put("mapTime", Store.now());
        return null;
    }

    /** 按卡号前 6 位查发卡行（启动数据 banks） */
    private static String bank(Req r, String no) {
        JSONObject banks = r.s.data.optJSONObject("banks");
        return banks == null || no.length() < 6 ? "" : banks.optString(no.substring(0, 6));
    }

    private static BigDecimal cashMoney(Req r) {
        if (r.m.card == null) throw new Fail("02", "请先绑定银行卡");
        BigDecimal money = Store.money(r.str("money"));
        if (money.signum() <= 0) throw new Fail("02", "提现金额须大于0");
        if (money.compareTo(r.m.balance) > 0) throw new Fail("06", "可用余额不足");
        if (money.compareTo(fee(r, money)) <= 0) throw new Fail("02", "提现金额不足以支付手续费");
        return money;
    }

    /** 手续费 = 金额 × cashFeeRate，不低于 cashFeeMin */
    private static BigDecimal fee(Req r, BigDecimal money) {
        BigDecimal fee = money.multiply(new BigDecimal(r.s.data.optString("cashFeeRate", "0"))).setScale(2, RoundingMode.HALF_UP);
        return fee.max(new BigDecimal(r.s.data.optString("cashFeeMin", "0")));
    }

    /** 保存上传的图片（字段 "file"），返回它的地址 */
    static String image(Req r, String prefix) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new Fail("02", "请选择要上传的图片");
        String name = prefix + r.m.id + "_" + r.s.nextNo("") + ".jpg";
        r.s.images.put(name, file);
        return r.s.base + "/img/" + name;
    }

    /** 同一城市：区划代码前 4 位相同 */
    static boolean sameCity(String a, String b) {
        return a.length() >= 4 && b.length() >= 4 && a.substring(0, 4).equals(b.substring(0, 4));
    }
}
