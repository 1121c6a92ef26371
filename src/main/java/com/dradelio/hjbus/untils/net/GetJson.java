/*
 * Builds the JSON request bodies for the app's server calls. Each static method takes the call's
 * arguments as plain values and puts them into a fresh JSONObject under fixed key names. It then
 * returns the object's text form. The methods share no state, so they can be called in any order
 * and from any thread. Nearly every body carries "token", and every one carries "fkey", each
 * passed through from the caller unchanged. Only savesetPrice does more than copy arguments: it
 * turns two lists of price beans into nested JSON arrays before adding them.
 */
package com.dradelio.hjbus.untils.net;

import com.dradelio.hjbus.team.setmoney.SetMoneyData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; no field is read or written. Every method follows one pattern: a
 * JSONException from put is printed and swallowed, and the method still returns the text of
 * whatever keys were added before the failure. A null argument makes org.json remove that key
 * rather than write a JSON null, so the server sees the field as absent.
 */
public class GetJson {
    /**
     * 获取验证码
     *
     * @param phoneNumber
     * @param fkey
     * @return
     */
    public static String getCode(String phoneNumber, String fkey) {
        // The body has only phoneNumber and fkey, with no token key. For example, ("123", "k")
        // yields an object holding exactly those two keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf delegates to JSONObject.toString, which gives compact JSON text without
        // whitespace; every method below ends the same way.
        return String.valueOf(jsonObject);
    }

    /**
     * 验证码登录
     *
     * @param phoneNumber
     * @param ranNumber
     * @param fkey
     * @return
     */
    public static String getLoginByCode(String phoneNumber, String ranNumber, String fkey) {
        // Same shape as getCode plus ranNumber, and again no token key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("ranNumber", ranNumber);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * All seven arguments map one-to-one onto keys of the same name. token comes first in the
     * signature but is put last, which has no effect because JSONObject does not promise any key
     * order in its output.
     */
    public static String getApplyAgent(String token, String province, String city, String agencyName, String phone, String target, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("agencyName", agencyName);
            jsonObject.put("phone", phone);
            jsonObject.put("target", target);
            jsonObject.put("fkey", fkey);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 查询活动
     */
    public static String getShowActivityData(String token, String fkey) {
        // Produces exactly the same text as getToken for the same arguments: just token and fkey.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * A generic token-plus-fkey body, so any call that needs nothing but the session token can
     * reuse it.
     */
    public static String getToken(String token, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Each of the twenty arguments goes out under a key spelled exactly like its parameter,
     * including endAddXy beside startAddrXy. Renaming a parameter therefore leaves the wire format
     * alone, but editing a key string changes it. Every value is a String except priceDetail.
     */
    public static String creatOrderJson(
            String token,
            String endAddr,
            String startAddr,
            String endAddXy,
            String startAddrXy,
            String sendUser,
            String sendPhone,
            String recvUser,
            String recvPhone,
            String extPhone,
            String sendTime,
            String recvTime,
            String weight,
            String distance,
            String goodType,
            String comment,
            String bussPrice,
            String billUrl,
            String areaCode,
            JSONArray priceDetail,
            String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("endAddr", endAddr);
            jsonObject.put("startAddr", startAddr);
            jsonObject.put("endAddXy", endAddXy);
            jsonObject.put("startAddrXy", startAddrXy);
            jsonObject.put("sendUser", sendUser);
            jsonObject.put("sendPhone", sendPhone);
            jsonObject.put("recvUser", recvUser);
            jsonObject.put("recvPhone", recvPhone);
            jsonObject.put("extPhone", extPhone);
            jsonObject.put("sendTime", sendTime);
            jsonObject.put("recvTime", recvTime);
            // weight and distance are sent as strings, as in countPrice, so "3.5" reaches the
            // server as the quoted text "3.5".
            jsonObject.put("weight", weight);
            jsonObject.put("distance", distance);
            jsonObject.put("goodType", goodType);
            jsonObject.put("comment", comment);
            jsonObject.put("bussPrice", bussPrice);
            jsonObject.put("billUrl", billUrl);
            jsonObject.put("areaCode", areaCode);
            // priceDetail is nested as an array value, so the output reads "priceDetail":[...]
            // rather than a quoted string. A null array removes the key.
            jsonObject.put("priceDetail", priceDetail);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 帐户支付
     */
    public static String payByAccount(String token, String orderId, String payPwd, String fkey) {
        // Same fields as payByAliAndWechatPay plus payPwd, which is put exactly as the caller
        // passes it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderId", orderId);
            jsonObject.put("payPwd", payPwd);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 支付宝支付微信支付
     */
    public static String payByAliAndWechatPay(String token, String orderId, String fkey) {
        // One body shape serves both payment routes named in the comment; nothing in the body
        // tells the two apart.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderId", orderId);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * distance, weight and cityCode all travel as strings. For example, a distance of "3.5"
     * appears as "distance":"3.5", not as a bare number.
     */
    public static String countPrice(String token, String distance, String weight, String cityCode, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("distance", distance);
            jsonObject.put("weight", weight);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 提交建议
     *
     * @param token
     * @param feedBack
     * @param fkey
     * @return
     */
    public static String commitSuggest(String token, String feedBack, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is spelled "feedBack" with a capital B; the receiving side matches on that
            // exact spelling.
            jsonObject.put("token", token);
            jsonObject.put("feedBack", feedBack);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 查询订单
     */
    public static String queryOrder(String token, String queryType, String orderId, String showCount, String currentPage, String fkey) {
        // The paging fields are Strings here, so a showCount of "10" goes out quoted. getMessage
        // and getCommonAdr take ints instead and emit bare numbers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("queryType", queryType);
            jsonObject.put("orderId", orderId);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 取消订单
     *
     * @param token
     * @param orderId
     * @param fkey
     * @return
     */
    public static String cancelOrder(String token, String orderId, String fkey) {
        // Keyed by orderId only. Compare cancelSingleInterfOrder, which also sends a second order
        // id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderId", orderId);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 通知骑手
     *
     * @param token
     * @param orderId
     * @param queryType
     * @param fkey
     * @return
     */
    public static String noticeRider(String token, String orderId, String queryType, String fkey) {
        // queryType is chosen by the caller here, unlike getMessage, which fixes it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderId", orderId);
            jsonObject.put("queryType", queryType);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 充值
     *
     * @param token
     * @param money
     * @param fkey
     * @return
     */
    public static String recharge(String token, String money, String fkey) {
        // Builds the same three keys as getCashout, so the two methods return identical text for
        // identical arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("money", money);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 获取消息
     *
     * @param token       身份标识
     * @param currentPage 当前页
     * @param showCount   每页显示个数
     * @param fkey
     * @return
     */
    public static String getMessage(String token, int currentPage, int showCount, String fkey) {
        // showCount and currentPage are ints, written as JSON numbers. For example,
        // getMessage("t", 2, 20, "k") gives currentPage 2 and showCount 20 unquoted, while the
        // String-typed paging methods quote them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            // queryType is always "bussMessage" for this body; callers cannot change it.
            jsonObject.put("queryType", "bussMessage");
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 查询交易记录
     *
     * @param token
     * @param startTime
     * @param endTime
     * @param showCount
     * @param currentPage
     * @param fkey
     * @return
     */
    public static String getTransRecordData(String token, String startTime, String endTime, String showCount, String currentPage, String fkey) {
        // The parameter names differ from the keys: startTime goes out as "fromTime" and endTime
        // as "toTime". These are the same keys getTeamTransRecordData uses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fromTime", startTime);
            jsonObject.put("toTime", endTime);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 获取验证码
     *
     * @param token
     * @param phoneNumber
     * @param yzType
     * @param fkey
     * @return
     */
    public static String getVerificationCode2(String token, String phoneNumber, String yzType, String fkey) {
        // Unlike getCode, this body carries token, and it adds yzType, passed through unchanged,
        // alongside phoneNumber.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("yzType", yzType);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 验证码验证
     *
     * @param token
     * @param phoneNumber
     * @param ranNumber
     * @param fkey
     * @return
     */
    public static String getCheckPswCode(String token, String phoneNumber, String ranNumber, String fkey) {
        // Same phoneNumber and ranNumber keys as getLoginByCode, with token added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("ranNumber", ranNumber);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 用户修改密码
     *
     * @param token
     * @param password
     * @param fkey
     * @return
     */
    public static String getSetPsw(String token, String password, String fkey) {
        // password is put exactly as given, under the key "password".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("password", password);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 添加常用地址
     *
     * @param token
     * @param cityCode
     * @param addrName
     * @param addrXy
     * @param recvUser
     * @param recvPhone
     * @param beFlag
     * @param cityName
     * @param fkey
     * @return
     */
    public static String getAddCommonAdr(String token, String cityCode, String addrName, String addrXy, String recvUser, String recvPhone, String beFlag, String cityName, String fkey) {
        // Three keys differ from their parameter names: recvUser is sent as "userName", recvPhone
        // as "phone" and beFlag as "mrFlag". getEditCommonAdr uses the same mapping, so a change
        // to one should be mirrored in the other.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("addrName", addrName);
            jsonObject.put("addrXy", addrXy);
            jsonObject.put("userName", recvUser);
            jsonObject.put("phone", recvPhone);
            jsonObject.put("mrFlag", beFlag);
            jsonObject.put("cityName", cityName);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 编辑常用地址
     *
     * @param token
     * @param id
     * @param cityCode
     * @param addrName
     * @param addrXy
     * @param recvUser
     * @param recvPhone
     * @param beFlag
     * @param cityName
     * @param fkey
     * @return
     */
    public static String getEditCommonAdr(String token, String id,String cityCode, String addrName, String addrXy, String recvUser, String recvPhone, String beFlag, String cityName, String fkey) {
        // Same body as getAddCommonAdr plus "id", the same key getDeleteCommonAdr sends.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("addrName", addrName);
            jsonObject.put("addrXy", addrXy);
            jsonObject.put("userName", recvUser);
            jsonObject.put("phone", recvPhone);
            jsonObject.put("mrFlag", beFlag);
            jsonObject.put("cityName", cityName);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 删除常用地址
     *
     * @param token
     * @param id
     * @param fkey
     * @return
     */
    public static String getDeleteCommonAdr(String token, String id, String fkey) {
        // Only token, id and fkey; id is carried as a String, so it goes out quoted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 获取常用地址
     *
     * @param token
     * @param currentPage
     * @param showCount
     * @param fkey
     * @return
     */
    public static String getCommonAdr(String token, int currentPage, int showCount, String fkey) {
        // Paging arguments are ints emitted as JSON numbers. The signature order is (currentPage,
        // showCount), the reverse of getCityNotice's (showCount, currentPage). Swapping them at a
        // call site still compiles, because both are int.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * The three data arguments map to keys with the same names; no field is renamed.
     */
    public static String createTeam(String token,// 身份标识
                                    String tmName,// 团队名称
                                    String areaCode,// 区域编号
                                    String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("tmName", tmName);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 编写公告
     */
    public static String writeGongGao(String token,// 身份标识
                                      String content,// 最新公告
                                      String fkey) {
        // setCityNoticeTeam builds an identical body for the same arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("content", content);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 骑手管理，查询
     */
    public static String riderManger(
            String token,//身份标识

            String stDayOd,// 上次接单至今天天数
            String stWorkTime,// 每周工作时间
            String stWork,// 接单开关
            String stFull,// 接单满单

            String companyName,// 名称
            String showCount,// 显示个数
            String currentPage,// 当前页
            String fkey) {
        // Two parameters are renamed on the way out: stWorkTime is sent as "stWkTime" and
        // companyName as "userName". Every filter is a String, so a filter passed as null is left
        // out of the body rather than sent empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);

            jsonObject.put("stDayOd", stDayOd);
            jsonObject.put("stWkTime", stWorkTime);
            jsonObject.put("stWork", stWork);
            jsonObject.put("stFull", stFull);
            jsonObject.put("userName", companyName);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 开除骑手
     *
     * @param token
     * @param userId
     * @param fkey
     * @return
     */
    public static String ridersRemove(String token, String userId, String fkey) {
        // userId is the same key that setRidersMark and riderShenHe send.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("userId", userId);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 骑手标记
     *
     * @param token
     * @param userId
     * @param content
     * @param fkey
     * @return
     */
    public static String setRidersMark(String token, String userId, String content, String fkey) {
        // content is sent under "content", the same key writeGongGao and cashOutTeam use for their
        // own text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("userId", userId);
            jsonObject.put("content", content);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 商家管理，查询
     *
     * @param token
     * @param stDayOd
     * @param userName
     * @param showCount
     * @param currentPage
     * @param fkey
     * @return
     */
    public static String busiManger(String token, String stDayOd, String userName, String showCount,
                                    String currentPage, String fkey) {
        // Shares stDayOd, userName and the String paging fields with riderManger, without
        // riderManger's other filters.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("stDayOd", stDayOd);
            jsonObject.put("userName", userName);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 申请骑手审核
     *
     * @param token  身份标识
     * @param userId
     * @param cType
     * @param fkey
     * @return
     */

    public static String riderShenHe(String token, String userId, String cType, String fkey) {
        // cType passes through unchanged; the same key also appears in getTeamTransRecordData and
        // jieSanTeam.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("userId", userId);
            jsonObject.put("cType", cType);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 搜索团队
     *
     * @param token 身份标识
     * @param tmId  团队号
     * @param fkey
     * @return
     */
    public static String searchTeam(String token, String tmId, String fkey) {
        // cancelApplyTeam builds identical text for identical arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("tmId", tmId);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * buName is sent under its own name; no length or emptiness check is made here.
     */
    public static String updataUserName(String token, String buName, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("buName", buName);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Same shape as searchTeam: token, tmId and fkey.
     */
    public static String cancelApplyTeam(String token, String tmId, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("tmId", tmId);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * 保存设置的价格
     */
    public static String savesetPrice(String token, String tmid, String startPriceStr, String bonusStr,
                                      List<SetMoneyData.DataBean.KmPriceListBean> kmPriceList,
                                      List<SetMoneyData.DataBean.TimePriceListBean> timePriceList, String fkey) {
        // Both arrays are filled before any key goes into jsonObject, so they are complete when
        // added. Each list must be non-null: a null list throws NullPointerException at size(),
        // and the JSONException catch does not handle that.
        JSONArray kmArray = new JSONArray();
        JSONArray timeArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            // One JSON object is built per bean, in list order, with keys id, km, unitKm and
            // unitPrice. For example, a list of two beans yields a two-element kmPriceList array.
            // Each getter's value is put as returned, so its type decides whether the server sees
            // a number or a string.
            for (int i = 0; i < kmPriceList.size(); i++) {
                JSONObject kmItem = new JSONObject();
                kmItem.put("id", kmPriceList.get(i).getId());
                kmItem.put("km", kmPriceList.get(i).getKm());
                kmItem.put("unitKm", kmPriceList.get(i).getUnitKm());
                kmItem.put("unitPrice", kmPriceList.get(i).getUnitPrice());
                kmArray.put(kmItem);
            }
            // Each time bean becomes an object with stTime, edTime, timePrice, desc and onflag. An
            // empty list gives "timePriceList":[] rather than leaving the key out, and the same
            // holds for an empty km list.
            for (int i = 0; i < timePriceList.size(); i++) {
                JSONObject timeItem = new JSONObject();
                timeItem.put("stTime", timePriceList.get(i).getStTime());
                timeItem.put("edTime", timePriceList.get(i).getEdTime());
                timeItem.put("timePrice", timePriceList.get(i).getTimePrice());
                timeItem.put("desc", timePriceList.get(i).getDesc());
                timeItem.put("onflag", timePriceList.get(i).isOnflag());
                timeArray.put(timeItem);
            }
            // tmid, startPriceStr and bonusStr go out under the keys "tmId", "startPrice" and
            // "bonus".
            jsonObject.put("token", token);
            jsonObject.put("tmId", tmid);
            jsonObject.put("startPrice", startPriceStr);
            jsonObject.put("bonus", bonusStr);
            // Both arrays are nested as JSON arrays, not stringified.
            jsonObject.put("kmPriceList", kmArray);
            jsonObject.put("timePriceList", timeArray);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 显示订单
     */
    public static String setOrderControl(String token, String tmId, String onFlag, String fkey) {
        // onFlag here has a capital F, while the time beans in savesetPrice use "onflag". These
        // are different keys to the server.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("tmId", tmId);
            jsonObject.put("onFlag", onFlag);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Same key names as setRidersMark, with tmId in place of userId.
     */
    public static String cashOutTeam(String token, String tmId, String content, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("tmId", tmId);
            jsonObject.put("content", content);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * An extended form of getTransRecordData: it adds cType and tmId, and its parameters already
     * carry the key names fromTime and toTime.
     */
    public static String getTeamTransRecordData(String token, String cType, String tmId, String fromTime, String toTime, String showCount, String currentPage, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cType", cType);
            jsonObject.put("tmId", tmId);
            jsonObject.put("fromTime", fromTime);
            jsonObject.put("toTime", toTime);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Sends only token, cType and fkey; no tmId key is included.
     */
    public static String jieSanTeam(String token, String cType, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cType", cType);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Same shape as recharge: token, money and fkey.
     */
    public static String getCashout(String token, String money, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("money", money);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * cardNo identifies the card; getBankName sends its bankAccount under this same key.
     */
    public static String deleteBankCard(String token, String cardNo, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cardNo", cardNo);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * cardIdNo is renamed to "idCardNo" on the way out, while cardUser and cardNo keep their
     * names.
     */
    public static String addBankCard(String token, String cardUser, String cardNo, String cardIdNo, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cardUser", cardUser);
            jsonObject.put("cardNo", cardNo);
            jsonObject.put("idCardNo", cardIdNo);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * bussOrderId goes out as "dsfOrderId" beside orderId, so both ids reach the server in one
     * body.
     */
    public static String cancelSingleInterfOrder(String token, String orderId, String bussOrderId, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderId", orderId);
            jsonObject.put("dsfOrderId", bussOrderId);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Both flags are Strings and are sent without conversion.
     */
    public static String setAuthorizSet(String token, String sdFlag, String updLocFlag, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("sdFlag", sdFlag);
            jsonObject.put("updLocFlag", updLocFlag);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * areaCode keeps its own key here, whereas getServicePhone sends its areaCode under
     * "cityCode".
     */
    public static String getTeamSort(String token, String areaCode, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * The paging ints come in as (showCount, currentPage), the opposite order to getMessage and
     * getCommonAdr. Both are emitted as JSON numbers, alongside cityCode as a string.
     */
    public static String getCityNotice(String token, int showCount, int currentPage, String cityCode, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * No token key: apkType is sent under the key "appType", so the body needs no session token.
     */
    public static String getNewVersionApk(String apkType, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appType", apkType);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Identical in shape to writeGongGao.
     */
    public static String setCityNoticeTeam(String token, String content, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("content", content);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * The paging fields are Strings here, so their values are quoted in the output.
     */
    public static String getShenHeMessager(String token, String showCount, String currentPage, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("showCount", showCount);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * bankAccount is sent as "cardNo", matching addBankCard and deleteBankCard.
     */
    public static String getBankName(String token, String bankAccount, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cardNo", bankAccount);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }

    /**
     * areaCode is sent under "cityCode", the key countPrice and getCityNotice use.
     */
    public static String getServicePhone(String token, String areaCode, String fkey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("cityCode", areaCode);
            jsonObject.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }
}
