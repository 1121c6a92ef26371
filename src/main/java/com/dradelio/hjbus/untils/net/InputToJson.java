/*
 * Builds the JSON request bodies for the app's server calls. Each static method makes a new
 * JSONObject, puts its arguments under fixed keys and returns the object's text. All but getCode,
 * getLoginByCode and getNewVersionApk include a token key. Many keys differ from the parameter
 * names, so the key, not the parameter name, sets which field a value fills. The class has no
 * fields, so calls share nothing and may come in any order.
 */
package com.dradelio.hjbus.untils.net;

import com.dradelio.hjbus.team.setmoney.SetMoneyData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every builder has the same shape. If a put throws JSONException, the stack trace is printed and
 * not rethrown, and the method still returns the text of whatever keys were added before the
 * failing put.
 */
public class InputToJson {
    //比例：JSONObject是字符串，然后一对一对的加。
    //主要是用来传输各种数据，是封装的json

    //验证码获取
    public static String getCode(String phoneNumber) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls the object's toString, which gives compact JSON text, for example
        // {"phoneNumber":"123"}.
        return String.valueOf(mInputParameter);
    }

    //验证码登录
    public static String getLoginByCode(String phoneNumber, String ranNumber) {
        // Both values are put as strings, so a code such as "0123" keeps its leading zero in the
        // body instead of becoming the number 123.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("phoneNumber", phoneNumber);
            mInputParameter.put("ranNumber", ranNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取后台数据,申请代理商信息
    public static String getApplyAgent(String token, String pro, String city, String name, String number, String area) {
        // number is sent as "phone" and area as "target". The keys, not the parameter names,
        // decide which field each value fills.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("province", pro);
            mInputParameter.put("city", city);
            mInputParameter.put("agencyName", name);
            mInputParameter.put("phone", number);
            mInputParameter.put("target", area);
            mInputParameter.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //显示邀请的活动数据
    public static String getShowActivityData(String token) {
        // This builds the same body as getToken for the same token; for example, "t1" gives
        // {"token":"t1"} from either method.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    /**
     * 通用的带有token的，只有一个token的json数据
     */
    public static String getToken(String token) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //1、创建运单
    public static String creatOrder(String token, String edAddr, String stAddr, String edAddrXy, String stAddrXy,
                                    String sdUser, String sdPhone, String edUser, String edPhone, String extPhone,
                                    String sdTime, String edTime, String weight, String distance, String goodsType,
                                    String content, String bussPrice, String billUrl, String cityCode, JSONArray priceArray) {
        // Every parameter but priceArray is a String, so swapping two arguments at a call site
        // still compiles and silently fills the wrong fields. Keys differing from their parameters
        // are sdUser→sendUser, edUser→recvUser, edPhone→recvPhone, sdTime→sendTime,
        // edTime→recvTime, goodsType→goodType, content→comment and cityCode→areaCode.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("endAddr", edAddr);
            mInputParameter.put("startAddr", stAddr);

            mInputParameter.put("endAddXy", edAddrXy);
            mInputParameter.put("startAddrXy", stAddrXy);
            mInputParameter.put("sendUser", sdUser);
            mInputParameter.put("sendPhone", sdPhone);
            mInputParameter.put("recvUser", edUser);

            mInputParameter.put("recvPhone", edPhone);
            mInputParameter.put("extPhone", extPhone);
            mInputParameter.put("sendTime", sdTime);
            mInputParameter.put("recvTime", edTime);
            mInputParameter.put("weight", weight);

            mInputParameter.put("distance", distance);
            mInputParameter.put("goodType", goodsType);
            mInputParameter.put("comment", content);

            mInputParameter.put("bussPrice", bussPrice);
            mInputParameter.put("billUrl", billUrl);

            mInputParameter.put("areaCode", cityCode);
            // priceArray is put as a JSONArray, so it appears in the text as a nested JSON array
            // and not as a quoted string.
            mInputParameter.put("priceDetail", priceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //选择余额支付订单
    public static String payByAccount(String token, String OSId, String payPassword) {
        // OSId is sent under orderId and payPassword under payPwd, exactly as passed.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("orderId", OSId);
            mInputParameter.put("payPwd", payPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //支付宝和微信支付获取订单加密
    public static String payByAliAndWechatPay(String token, String OSId) {
        // The body has the same two keys as cancelOrder's, so only the address it is posted to
        // tells the two requests apart.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("orderId", OSId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取计算的费用
    public static String countPrice(String token, String distance, String weight, String areaCode) {
        // The area value goes under cityCode here, while creatOrder puts its cityCode argument
        // under areaCode, so the same city appears under different keys in the two bodies.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("distance", distance);
            mInputParameter.put("weight", weight);
            mInputParameter.put("cityCode", areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //意见提交
    public static String commitSuggest(String token, String content) {
        // content is sent under the key feedBack.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("feedBack", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //订单查询
    public static String queryOrder(String token, String ftFlag, String number, String showCount, String currentPage) {
        // ftFlag is sent as queryType and number as orderId. The paging values stay strings, so
        // showCount "10" becomes "showCount":"10".
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("queryType", ftFlag);
            mInputParameter.put("orderId", number);
            mInputParameter.put("showCount", showCount);
            mInputParameter.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //取消订单
    public static String cancelOrder(String token, String OSId) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("orderId", OSId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //继续搜索骑手/加急
    public static String noticeRider(String token, String OSId, String querType) {
        // querType is sent as queryType, next to the same orderId key that cancelOrder uses.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("orderId", OSId);
            mInputParameter.put("queryType", querType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //充值返回数据
    public static String recharge(String token, String money) {
        // The amount is sent as a string under money, the same key getCashout uses.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //消息查询返回数据
    public static String getMessage(String token, int paper, int conut) {
        // queryType is always the fixed value bussMessage. The int arguments become JSON numbers,
        // and the page comes first in the parameter list. For example, paper 2 and conut 10 give
        // "showCount":10,"currentPage":2.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("queryType", "bussMessage");
            mInputParameter.put("showCount", conut);
            mInputParameter.put("currentPage", paper);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //交易记录查询
    public static String getTransRecordData(String token, String stDate, String edDate, String showCount, String currentPage) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            // stDate and edDate go out as fromTime and toTime unchanged. No date parsing or
            // formatting is done here.
            mInputParameter.put("fromTime", stDate);
            mInputParameter.put("toTime", edDate);
            // Both paging values stay strings.
            mInputParameter.put("showCount", showCount);
            mInputParameter.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取后台数据,获取更换手机号验证码的时候
    public static String getVerificationCode2(String token, String phoneNumber, String type) {
        JSONObject mInputParameter = new JSONObject();
        try {
            // type is sent as yzType.
            mInputParameter.put("token", token);
            mInputParameter.put("phoneNumber", phoneNumber);
            mInputParameter.put("yzType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取后台数据,校验手机验证码
    public static String getCheckPswCode(String token, String phoneNumber, String phoneCode) {
        JSONObject mInputParameter = new JSONObject();
        try {
            // phoneCode goes out as ranNumber, the same key getLoginByCode uses for the
            // verification code.
            mInputParameter.put("token", token);
            mInputParameter.put("phoneNumber", phoneNumber);
            mInputParameter.put("ranNumber", phoneCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取后台数据,设置支付密码和login_password
    public static String getSetPsw(String token, String password) {
        // The body carries only token and password. Nothing in it says which password is being
        // set.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //添加常用地址
    public static String getAddCommonAdr(String token, String cityCode, String addrName, String addrXy,
                                         String userName, String phone, String mrFlag, String cityName) {
        // mrFlag is put as whatever string the caller passes; no check is made on its value.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cityCode", cityCode);
            mInputParameter.put("addrName", addrName);
            mInputParameter.put("addrXy", addrXy);
            mInputParameter.put("userName", userName);
            mInputParameter.put("phone", phone);
            mInputParameter.put("mrFlag", mrFlag);
            mInputParameter.put("cityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //编辑常用地址
    public static String getEditCommonAdr(String token, String id, String citycode, String addrName,
                                          String addrXy, String userName, String phone, String flag, String cityName) {
        // The keys are the same eight as in getAddCommonAdr plus id. flag is sent as mrFlag and
        // citycode as cityCode.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("id", id);
            mInputParameter.put("cityCode", citycode);
            mInputParameter.put("addrName", addrName);
            mInputParameter.put("addrXy", addrXy);
            mInputParameter.put("userName", userName);
            mInputParameter.put("phone", phone);
            mInputParameter.put("mrFlag", flag);
            mInputParameter.put("cityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //删除常用地址
    public static String getDeleteCommonAdr(String token, String id) {
        // Only token and id are sent. The id is expected to be the same value that
        // getEditCommonAdr sends under id.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //显示常用地址
    public static String getCommonAdr(String token, int pageNum, int showCont) {
        // The arguments are ints, so paging goes out as JSON numbers. The page comes first in the
        // parameters but is put second; for example, (t, 1, 20) gives
        // "showCount":20,"currentPage":1.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("showCount", showCont);
            mInputParameter.put("currentPage", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //商户创建车队
    public static String createTeam(String token, String teamName, String areaCode) {
        // teamName is sent under tmName, and areaCode under the same key getTeamSort uses.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("tmName", teamName);
            mInputParameter.put("areaCode", areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //写一个公告
    public static String writeGongGao(String token, String content) {
        // This body is identical in shape to setCityNoticeTeam's: only token and content.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取司机列表，组建车队
    public static String riderManger(String token, String stDayOd, String stWkTime, String stWork, String stFull,
                                     String userName, String showCount, String currentPage) {
        // The four st* filters and userName are sent under their own names. Paging goes as strings
        // here, unlike getCommonAdr, which sends numbers.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("stDayOd", stDayOd);
            mInputParameter.put("stWkTime", stWkTime);
            mInputParameter.put("stWork", stWork);
            mInputParameter.put("stFull", stFull);
            mInputParameter.put("userName", userName);
            mInputParameter.put("showCount", showCount);
            mInputParameter.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //将一个骑手踢出去
    public static String ridersRemove(String token, String id) {
        // id is sent as userId, the same key setRidersMark and riderShenHe use for a rider.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("userId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //对某个骑手，做备注
    public static String setRidersMark(String token, String id, String content) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("userId", id);
            mInputParameter.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //2、获取商户列表，邀请商户
    public static String busiManger(String token, String stDayOd, String userName, String showCount, String currentPage) {
        // This is the same body as riderManger's without the stWkTime, stWork and stFull filters.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("stDayOd", stDayOd);
            mInputParameter.put("userName", userName);
            mInputParameter.put("showCount", showCount);
            mInputParameter.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //骑手审核
    public static String riderShenHe(String token, String id, String shenhe) {
        // shenhe is sent under cType, a key that getTeamTransRecordData and jieSanTeam also use
        // for their own values.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("userId", id);
            mInputParameter.put("cType", shenhe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //搜索车队
    public static String searchTeam(String token, String tmId) {
        // This builds the same {token, tmId} body as cancelApplyTeam.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("tmId", tmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //司机修改自己的昵称
    public static String updataUserName(String token, String buName) {
        // buName is sent unchanged; no length or content check is made.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("buName", buName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //外派司机，可以取消车队申请
    public static String cancelApplyTeam(String token, String tmId) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("tmId", tmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //车队长在app上面进行车队的价钱的设置
    public static String savesetPrice(String token, String tmId, String startPrice, String bonus, List<SetMoneyData.DataBean.KmPriceListBean> kmPriceList, List<SetMoneyData.DataBean.TimePriceListBean> timePriceList) {
        // Both arrays are filled before any top-level key is put, in list order. Each km entry
        // gets id, km, unitKm and unitPrice, and each time entry gets stTime, edTime, timePrice,
        // desc and onflag. Any Exception is caught here, not only JSONException. So if a list or
        // an element is null and a loop throws, the trace is printed and the method returns "{}",
        // because no key was added yet. Two km entries give a kmPriceList array of two objects.
        JSONArray kmArray = new JSONArray();
        JSONArray timeArray = new JSONArray();
        JSONObject mInputParameter = new JSONObject();
        try {
            for (int i = 0; i < kmPriceList.size(); i++) {
                JSONObject jobs = new JSONObject();
                jobs.put("id", kmPriceList.get(i).getId());
                jobs.put("km", kmPriceList.get(i).getKm());
                jobs.put("unitKm", kmPriceList.get(i).getUnitKm());
                jobs.put("unitPrice", kmPriceList.get(i).getUnitPrice());
                kmArray.put(jobs);
            }
            for (int i = 0; i < timePriceList.size(); i++) {
                JSONObject tjobs = new JSONObject();
                tjobs.put("stTime", timePriceList.get(i).getStTime());
                tjobs.put("edTime", timePriceList.get(i).getEdTime());
                tjobs.put("timePrice", timePriceList.get(i).getTimePrice());
                tjobs.put("desc", timePriceList.get(i).getDesc());
                tjobs.put("onflag", timePriceList.get(i).isOnflag());
                timeArray.put(tjobs);
            }

            mInputParameter.put("token", token);
            mInputParameter.put("tmId", tmId);
            mInputParameter.put("startPrice", startPrice);
            mInputParameter.put("bonus", bonus);
            mInputParameter.put("kmPriceList", kmArray);
            mInputParameter.put("timePriceList", timeArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //车队长组队成功之后，司机车队出车之后，可以接单。
    public static String setOrderControl(String token, String tmId, String type) {
        // type is sent under onFlag, as passed.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("tmId", tmId);
            mInputParameter.put("onFlag", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //车队的提现
    public static String cashOutTeam(String token, String tmId, String cashMoney) {
        // The cash-out amount is sent under content, not under money as getCashout does.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("tmId", tmId);
            mInputParameter.put("content", cashMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取车队流水
    public static String getTeamTransRecordData(String token, String flag, String tmId, String fromTime, String toTime, String showCount, String currentPage) {
        // flag is sent as cType. Dates and paging stay strings, for seven keys in all.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cType", flag);
            mInputParameter.put("tmId", tmId);
            mInputParameter.put("fromTime", fromTime);
            mInputParameter.put("toTime", toTime);
            mInputParameter.put("showCount", showCount);
            mInputParameter.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //车队解散
    public static String jieSanTeam(String token, String cType) {
        // Only token and cType are sent; no tmId is included.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cType", cType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //提现
    public static String getCashout(String token, String mount) {
        // mount is sent as money, the same key recharge uses for its amount.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("money", mount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }


    //删除银行卡号
    public static String deleteBankCard(String token, String cardNumber) {
        // cardNumber is sent as cardNo, the key also used by addBankCard and getBankName.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cardNo", cardNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //添加银行卡号
    public static String addBankCard(String token, String name, String cardNumber, String Id) {
        // name is sent as cardUser and Id as idCardNo.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cardUser", name);
            mInputParameter.put("cardNo", cardNumber);
            mInputParameter.put("idCardNo", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //接口单子的取消
    public static String cancelSingleInterfOrder(String token, String OSId, String stOrderId) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("orderId", OSId);
            // stOrderId is sent as dsfOrderId.
            mInputParameter.put("dsfOrderId", stOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //授权单的做主
    public static String setAuthorizSet(String token, String flag, String updLoc) {
        // flag goes under sdFlag and updLoc under updLocFlag, both as strings.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("sdFlag", flag);
            mInputParameter.put("updLocFlag", updLoc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //车队排行榜
    public static String getTeamSort(String token, String areaCode) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("areaCode", areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //同城公告
    public static String getCityNotice(String token, int count, int thisPager, String cityCode) {
        // count and thisPager are ints, so they become JSON numbers. The count comes first; for
        // example, (t, 10, 1, c) gives "showCount":10,"currentPage":1.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("showCount", count);
            mInputParameter.put("currentPage", thisPager);
            mInputParameter.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取最新版本的app
    public static String getNewVersionApk(String appType) {
        // This is one of the few bodies with no token; appType is the only key.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("appType", appType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //同城公告车队长确认
    public static String setCityNoticeTeam(String token, String content) {
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //获取交易审核的消息
    public static String getShenHeMessager(String token, String count, String currentPage) {
        // The paging values are strings here, unlike the int values in getCityNotice.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("showCount", count);
            mInputParameter.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //通过卡号获取银行名称
    public static String getBankName(String token, String cardId) {
        // cardId is sent under cardNo.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cardNo", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

    //设置页面客服的电话号码
    public static String getServicePhone(String token, String code) {
        // code is sent under cityCode.
        JSONObject mInputParameter = new JSONObject();
        try {
            mInputParameter.put("token", token);
            mInputParameter.put("cityCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(mInputParameter);
    }

}
