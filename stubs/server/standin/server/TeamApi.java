/*
 * Fills a path-to-handler map with in-memory imitations of team endpoints. Each handler reads the
 * calling merchant and the shared Store from the request and checks membership or leadership
 * through helpers that throw Fail with a code and message. It then changes Team, Merchant or Rider
 * fields kept in the Store and returns a JSONObject or null. A join request is held in the team's
 * applicant list and the merchant's applying field until a leader's review moves it into the
 * member lists, and several changes also post a team message through the Store.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.server.Store.Fail;
import standin.server.Store.Merchant;
import standin.server.Store.Rider;
import standin.server.Store.Team;
import standin.server.StubServer.Req;

/**
 * 战队一类路径（/appBuItm）：查看、创建、搜索、申请与退出战队，解散，队员（骑手、商家）管理与审核，战队消息，
 * 排行，战队资金与提现，计价设置，接单协作，全市公告，战队公告与建议。
 */
class TeamApi {

    static void register(Map<String, StubServer.Api> a) {
        a.put("/appBuItm/viewTm.do", r -> {
            Merchant m = r.m;
            if (m.team != null) return new JSONObject().put("flag", m.team.leader == m ? "2" : "1").put("tmInfo", info(r.s, m.team));
            if (m.applying != null) return new JSONObject().put("flag", "3").put("tmInfoList", new JSONArray().put(brief(m.applying)));
            return new JSONObject().put("flag", "0");
        });
        a.put("/appBuItm/crTm.do", r -> {
            free(r.m);
            String name = r.str("tmName");
            if (name.length() < 2 || name.length() > 12) throw new Fail("02", "战队名称须为2-12个字");
            if (r.str("areaCode").isEmpty()) throw new Fail("02", "未获取到所在区域，请定位后重试");
            int id = 10000;
            for (Team t : r.s.teams.values()) {
                if (t.name.equals(name)) throw new Fail("02", "战队名称已存在");
                id = Math.max(id, Integer.parseInt(t.id));
            }
            Team t = new Team();
            t.id = String.valueOf(id + 1);
            t.name = name;
            t.areaCode = r.str("areaCode");
            t.crTime = Store.now();
            t.leader = r.m;
            r.m.team = t;
            r.s.teams.put(t.id, t);
            return null;
        });
        a.put("/appBuItm/searchTm.do", r -> new JSONObject().put("tmInfo", brief(find(r))));
        a.put("/appBuItm/inTmApply.do", r -> {
            Team t = find(r);
            free(r.m);
            if (t.rmTeam.equals("0")) throw new Fail("02", "该战队正在解散中，暂不能加入");
            t.applicants.add(r.m);
            r.m.applying = t;
            r.s.teamMess(t, "入队申请", "商家" + r.m.name() + "申请加入战队");
            return null;
        });
        a.put("/appBuItm/outTmApply.do", r -> {
            Team t = r.m.applying;
            if (t == null || !t.id.equals(r.str("tmId"))) throw new Fail("02", "没有申请中的战队");
            t.applicants.remove(r.m);
            r.m.applying = null;
            r.s.teamMess(t, "取消申请", "商家" + r.m.name() + "取消了入队申请");
            return null;
        });
        a.put("/appBuItm/exitTm.do", r -> {
            Team t = r.m.team;
            if (t == null) throw new Fail("02", "您还没有加入战队");
            if (t.leader == r.m) throw new Fail("02", "队长不能退出战队，可申请解散战队");
            t.merchants.remove(r.m);
            r.m.team = null;
            r.s.teamMess(t, "退出战队", "商家" + r.m.name() + "退出了战队");
            return null;
        });
        a.put("/appBuItm/rmTeam.do", r -> {
            Team t = leader(r);
            if (r.str("cType").equals("0")) {
                if (t.rmTeam.equals("0")) throw new Fail("02", "战队已在解散中");
                t.rmTeam = "0";
                r.s.teamMess(t, "解散战队", "队长申请解散战队");
            } else {
                if (!t.rmTeam.equals("0")) throw new Fail("02", "战队不在解散中");
                t.rmTeam = "1";
                r.s.teamMess(t, "取消解散", "队长取消了解散战队");
            }
            return null;
        });
        a.put("/appBuItm/vwRiList.do", TeamApi::riders);
        a.put("/appBuItm/vwBuList.do", TeamApi::merchants);
        a.put("/appBuItm/outMember.do", r -> {
            Team t = leader(r);
            Object who = member(t, r.str("userId"));
            if (who instanceof Rider) {
                t.riders.remove(who);
                r.s.teamMess(t, "移出队员", "骑手" + ((Rider) who).name + "已被移出战队");
            } else {
                Merchant m = (Merchant) who;
                t.merchants.remove(m);
                m.team = null;
                r.s.message(m, "战队通知", "您已被移出战队" + t.name);
                r.s.teamMess(t, "移出队员", "商家" + m.name() + "已被移出战队");
            }
            return null;
        });
        a.put("/appBuItm/comment.do", r -> {
            Object who = member(leader(r), r.str("userId"));
            if (r.str("content").length() > 30) throw new Fail("02", "备注不能超过30个字");
            if (who instanceof Rider) ((Rider) who).comment = r.str("content");
            else ((Merchant) who).comment = r.str("content");
            return null;
        });
        a.put("/appBuItm/vwCkTm.do", r -> {
            JSONArray list = new JSONArray();
            Team t = r.m.team;
            for (Object o : t == null || t.leader != r.m ? new ArrayList<>() : t.applicants) {
                if (o instanceof Rider) {
                    Rider rd = (Rider) o;
                    list.put(new JSONObject().put("userId", rd.id).put("userName", rd.name).put("phoneNum", rd.phone)
                            .put("txImg", rd.txImg).put("userFlag", "2").put("isWorkFull", rd.isWorkFull));
                } else {
                    Merchant m = (Merchant) o;
                    list.put(new JSONObject().put("userId", m.id).put("userName", m.name()).put("phoneNum", m.phone)
                            .put("txImg", m.txUrl).put("userFlag", "1").put("isWorkFull", ""));
                }
            }
            return new JSONObject().put("list", list);
        });
        a.put("/appBuItm/ckMember.do", TeamApi::check);
        a.put("/appBuItm/tmMess.do", r -> {
            if (r.m.team == null) throw new Fail("02", "您还没有加入战队");
            return Store.page(r.m.team.mess, r.body, "messList");
        });
        a.put("/appBuItm/vwTmRank.do", r -> {
            JSONArray list = new JSONArray();
            for (Team t : ranked(r.s, r.str("areaCode")))
                list.put(new JSONObject().put("tmId", t.id).put("tmName", t.name).put("userName", t.leader.name())
                        .put("phNum", t.leader.phone));
            return new JSONObject().put("list", list);
        });
        a.put("/appBuItm/myFund.do", r -> new JSONObject().put("balance", Store.str(own(r).balance)));
        a.put("/appBuItm/cashOut.do", r -> {
            Team t = own(r);
            BigDecimal money = Store.money(r.str("content"));
            if (money.signum() <= 0 || money.compareTo(t.balance) > 0) throw new Fail("06", "战队余额不足");
            r.s.teamFund(t, r.s.nextNo("TX"), "提现", "支出", money.negate());
            t.balance = t.balance.subtract(money);
            r.m.balance = r.m.balance.add(money);
            r.s.fund(r.m, t.funds.get(0).getString("orderNo"), "战队资金", "战队提现", money);
            return new JSONObject().put("balance", Store.str(t.balance));
        });
        a.put("/appBuItm/fundDtl.do", r -> {
            Team t = own(r);
            List<JSONObject> list = new ArrayList<>();
            String from = r.str("fromTime"), to = r.str("toTime");
            for (JSONObject f : t.funds) {
                String time = f.getString("createTime");
                if ((from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0)
                        && (!r.str("cType").equals("2") || f.getString("jyType").equals("提现")))
                    list.add(f);
            }
            return Store.page(list, r.body, "jyList");
        });
        a.put("/appBuItm/goPriceSetup.do", r -> {
            Team t = r.m.team;
            if (t == null || t.leader != r.m) throw new Fail("35", "只有队长可以设置计价规则");
            if (!t.id.equals(r.str("tmId"))) throw new Fail("35", "战队信息有误，请返回重试");
            return t.price != null ? t.price : new JSONObject().put("startPrice", "").put("bonus", "")
                    .put("kmPriceList", new JSONArray()).put("timePriceList", new JSONArray());
        });
        a.put("/appBuItm/priceSetup.do", TeamApi::priceSetup);
        a.put("/appBuItm/delPriSetup.do", r -> {
            own(r).price = null;
            return null;
        });
        a.put("/appBuItm/ordSwitch.do", r -> {
            Team t = own(r);
            if (!r.str("onFlag").matches("[YN]")) throw new Fail("02", "协作设置有误");
            t.odSwitch = r.str("onFlag");
            return null;
        });
        a.put("/appBuItm/crCyNotice.do", r -> {
            Team t = leader(r);
            String c = r.str("content");
            if (c.isEmpty() || c.length() > 100) throw new Fail("02", "公告须为1-100个字");
            if (t.cityNotice != null && t.cityNotice.optString("ckFlag").equals("0"))
                throw new Fail("02", "公告审核中，请勿重复提交");
            t.cityNotice = new JSONObject().put("notice", c).put("ckFlag", "0");
            return null;
        });
        a.put("/appBuItm/vwCyNotice.do", r -> {
            JSONObject n = leader(r).cityNotice;
            return new JSONObject().put("notice", n == null ? "" : n.optString("notice")).put("ckFlag", n == null ? "" : n.optString("ckFlag"));
        });
        a.put("/appBuItm/delCyNotice.do", r -> {
            Team t = leader(r);
            if (t.cityNotice == null) throw new Fail("02", "暂无全市公告");
            t.cityNotice = null;
            return null;
        });
        a.put("/appBuItm/tiNotice.do", r -> {
            Team t = leader(r);
            if (r.str("content").isEmpty() || r.str("content").length() > 100) throw new Fail("02", "公告须为1-100个字");
            t.announcement = r.str("content");
            r.s.teamMess(t, "战队公告", t.announcement);
            return null;
        });
        a.put("/appBuItm/feedBack.do", r -> {
            if (r.m.team == null) throw new Fail("02", "您还没有加入战队");
            if (r.str("content").isEmpty()) throw new Fail("02", "请填写建议内容");
            r.m.team.feedbacks.add(new JSONObject().put("content", r.str("content")).put("from", r.m.phone).put("createTime", Store.now()));
            return null;
        });
    }

    private static JSONObject info(Store s, Team t) throws JSONException {
        String today = Store.now().substring(0, 8);
        int ok = 0, cancel = 0;
        for (JSONObject o : s.orders.values()) {
            if (!t.has(OrderApi.owner(s, o.getString("_owner"))) || !o.getString("updateTime").startsWith(today)) continue;
            if (o.getString("odState").equals("已送达")) ok++;
            if (o.getString("odState").equals("已撤销")) cancel++;
        }
        BigDecimal profit = BigDecimal.ZERO;
        for (JSONObject f : t.funds)
            if (f.getString("jyState").equals("收入") && f.getString("createTime").startsWith(today))
                profit = profit.add(new BigDecimal(f.getString("jyMoney")));
        long days = 1;
        try {
            days += (System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(t.crTime).getTime()) / 86400000L;
        } catch (java.text.ParseException ignored) {
        }
        return new JSONObject().put("tm_id", t.id).put("tm_name", t.name).put("crUser", t.leader.name()).put("phone", t.leader.phone)
                .put("rank", "" + (ranked(s, t.areaCode).indexOf(t) + 1)).put("rmTeam", t.rmTeam).put("announcement", t.announcement)
                .put("dayCnt", "" + days).put("bussNum", "" + t.merchants.size()).put("riderNum", "" + t.riders.size())
                .put("dayProfit", Store.str(profit)).put("canOrderNum", "" + cancel).put("okOrderNum", "" + ok)
                .put("odSwitch", t.odSwitch).put("shNum", "" + t.applicants.size());
    }

    private static JSONObject brief(Team t) throws JSONException {
        return new JSONObject().put("tm_id", t.id).put("tm_name", t.name).put("rider_name", t.leader.name())
                .put("phone_number", t.leader.phone);
    }

    /** 同城战队按累计送达单数排名 */
    private static List<Team> ranked(Store s, String areaCode) {
        List<Team> list = new ArrayList<>();
        for (Team t : s.teams.values()) if (AccountApi.sameCity(t.areaCode, areaCode)) list.add(t);
        list.sort(Comparator.comparingInt((Team t) -> -delivered(s, t, "")).thenComparing(t -> t.id));
        return list;
    }

    /** 战队商家的已送达单数，day 为 yyyyMMdd 时只算当天 */
    private static int delivered(Store s, Team t, String day) {
        int n = 0;
        for (JSONObject o : s.orders.values())
            if (o.optString("odState").equals("已送达") && o.optString("updateTime").startsWith(day)
                    && t.has(OrderApi.owner(s, o.optString("_owner")))) n++;
        return n;
    }

    private static int delivered(Store s, Merchant m, String day) {
        int n = 0;
        for (JSONObject o : s.orders.values())
            if (o.optString("odState").equals("已送达") && o.optString("updateTime").startsWith(day) && o.optString("_owner").equals(m.id)) n++;
        return n;
    }

    private static Team find(Req r) {
        String key = r.str("tmId");
        for (Team t : r.s.teams.values()) if (!key.isEmpty() && (t.id.equals(key) || t.name.equals(key))) return t;
        throw new Fail("02", "未检索到战队,请确认后重新搜索");
    }

    private static void free(Merchant m) {
        if (m.team != null) throw new Fail("02", "您已加入战队");
        if (m.applying != null) throw new Fail("02", "您有申请中的战队，请先取消申请");
    }

    private static Team leader(Req r) {
        Team t = r.m.team;
        if (t == null || t.leader != r.m) throw new Fail("02", "只有队长可以进行此操作");
        return t;
    }

    /** 队长操作自己战队（请求里的 tmId 须是自己的战队） */
    private static Team own(Req r) {
        Team t = leader(r);
        if (!t.id.equals(r.str("tmId"))) throw new Fail("02", "战队信息有误，请返回重试");
        return t;
    }

    private static Object member(Team t, String id) {
        for (Rider rd : t.riders) if (rd.id.equals(id)) return rd;
        for (Merchant m : t.merchants) if (m.id.equals(id)) return m;
        throw new Fail("02", "未找到该队员");
    }

    private static Object riders(Req r) throws JSONException {
        Team t = leader(r);
        String key = r.str("userName"), work = r.str("stWork"), full = r.str("stFull");
        List<Rider> list = new ArrayList<>();
        for (Rider rd : t.riders) {
            if (!key.isEmpty() && !rd.name.contains(key) && !rd.phone.contains(key)) continue;
            if (work.equals("1") && !rd.isWork.equals("1") || work.equals("2") && rd.isWork.equals("1")) continue;
            if (full.equals("1") && !rd.isWorkFull.equals("全职") || full.equals("2") && !rd.isWorkFull.equals("兼职")) continue;
            list.add(rd);
        }
        if (r.str("stDayOd").equals("1")) list.sort(Comparator.comparingLong(rd -> -rd.orderNum));
        if (r.str("stWkTime").equals("1")) list.sort(Comparator.comparingLong(rd -> -rd.workTime));
        List<JSONObject> rows = new ArrayList<>();
        for (Rider rd : list)
            rows.add(new JSONObject().put("rider_id", rd.id).put("rider_name", rd.name).put("phone_number", rd.phone)
                    .put("order_num", "" + rd.orderNum).put("is_work", rd.isWork).put("is_work_time", "" + rd.workTime)
                    .put("isWorkFull", rd.isWorkFull).put("comment", rd.comment));
        return Store.page(rows, r.body, "riList").put("imgUrl", r.s.base + "/img/");
    }

    private static Object merchants(Req r) throws JSONException {
        Team t = leader(r);
        String key = r.str("userName"), today = Store.now().substring(0, 8), img = r.s.base + "/img/";
        List<JSONObject> rows = new ArrayList<>();
        for (Merchant m : t.merchants) {
            if (!key.isEmpty() && !m.name().contains(key) && !m.phone.contains(key)) continue;
            JSONObject ad = OrderApi.defaultAddr(m);
            rows.add(new JSONObject().put("buss_id", m.id).put("bu_name", m.name()).put("phone_number", m.phone)
                    .put("tx_url", m.txUrl.startsWith(img) ? m.txUrl.substring(img.length()) : "")
                    .put("day_od_num", "" + delivered(r.s, m, today)).put("sendAddr", ad == null ? "" : ad.getString("addrName"))
                    .put("comment", m.comment));
        }
        if (r.str("stDayOd").equals("1")) rows.sort(Comparator.comparingInt(o -> -o.optInt("day_od_num")));
        return Store.page(rows, r.body, "buList").put("imgUrl", img);
    }

    private static Object check(Req r) throws JSONException {
        Team t = leader(r);
        String id = r.str("userId");
        boolean pass = r.str("cType").equals("1");
        for (Object o : t.applicants) {
            if (o instanceof Rider && ((Rider) o).id.equals(id)) {
                t.applicants.remove(o);
                if (pass) t.riders.add((Rider) o);
                r.s.teamMess(t, "入队审核", "骑手" + ((Rider) o).name + (pass ? "已加入战队" : "的入队申请未通过"));
                return null;
            }
            if (o instanceof Merchant && ((Merchant) o).id.equals(id)) {
                Merchant m = (Merchant) o;
                t.applicants.remove(o);
                m.applying = null;
                if (pass) {
                    m.team = t;
                    t.merchants.add(m);
                }
                r.s.message(m, "战队通知", "您加入战队" + t.name + "的申请" + (pass ? "已通过" : "未通过"));
                r.s.teamMess(t, "入队审核", "商家" + m.name() + (pass ? "已加入战队" : "的入队申请未通过"));
                return null;
            }
        }
        throw new Fail("02", "该申请已处理");
    }

    private static Object priceSetup(Req r) throws JSONException {
        Team t = own(r);
        JSONArray km = r.body.optJSONArray("kmPriceList"), time = r.body.optJSONArray("timePriceList");
        if (km == null || km.length() == 0) throw new Fail("02", "请设置里程计价");
        JSONObject p = new JSONObject().put("startPrice", Store.str(Store.money(r.str("startPrice"))))
                .put("bonus", r.str("bonus").isEmpty() ? "" : Store.str(Store.money(r.str("bonus"))))
                .put("kmPriceList", new JSONArray()).put("timePriceList", new JSONArray());
        BigDecimal last = BigDecimal.ZERO.subtract(BigDecimal.ONE);
        for (int i = 0; i < km.length(); i++) {
            JSONObject k = km.getJSONObject(i);
            BigDecimal from = number(k.optString("km")), unit = number(k.optString("unitKm"));
            if (from.compareTo(last) <= 0 || unit.signum() <= 0) throw new Fail("02", "里程计价设置有误，请检查后重新提交");
            last = from;
            p.getJSONArray("kmPriceList").put(new JSONObject().put("id", i + 1).put("km", k.optString("km"))
                    .put("unitKm", k.optString("unitKm")).put("unitPrice", Store.str(Store.money(k.optString("unitPrice")))));
        }
        for (int i = 0; time != null && i < time.length(); i++) {
            JSONObject k = time.getJSONObject(i);
            int st = number(k.optString("stTime")).intValue(), ed = number(k.optString("edTime")).intValue();
            if (st < 0 || ed > 24 || st >= ed || k.optString("desc").isEmpty()) throw new Fail("02", "时段计价设置有误，请检查后重新提交");
            p.getJSONArray("timePriceList").put(new JSONObject().put("stTime", "" + st).put("edTime", "" + ed)
                    .put("timePrice", Store.str(Store.money(k.optString("timePrice")))).put("desc", k.optString("desc"))
                    .put("onflag", k.optBoolean("onflag")));
        }
        t.price = p;
        return null;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw new Fail("02", "计价设置有误，请检查后重新提交");
        }
    }
}
