/*
 * Shared public static string codes for SMS template kinds, certification types and states, supply
 * and purchase categories, bean earning types and banner types, each described in the comment
 * beside its field. All are digit strings, so compare them with equals rather than as numbers.
 */
package com.dradelio.hjbus.untils;

public class ConstantUtils {
    public static String SECRETKEY = "YOUR_SECRET_KEY";

    /**
     * Each SMS_ code names its message kind in its trailing comment; pick the one that matches the
     * flow that sends the SMS.
     */
    public static String SMS_REGISTER = "4497002800010001";// 注册短信

    public static String SMS_FINDPWD = "4497002800010002";// 找回密码短信

    public static String SMS_TEMPPWD = "4497002800010003";// 临时登录密码短信
    public static String SMS_Wallet = "4497002800010007";//钱包充值短信
    public static String SMS_RAYPWD = "4497002800010008";//钱包支付密码短信

    public static String TEST = "4497003400030003";//测试发布界面

    public static String MEETING = "4497003400030001";//现场会议


    public static String WULIU = "4497003400030002";//仓库物流

    public static String AUTONYM = "4497002900210001";//个人实名认证类型

    public static String COMPANYIDENTIFY = "4497002900210002";// 企业认证类型

    public static String NONAME = "4497004000050002";// 无认证名字

    public static String HAVENAME = "4497004000050001";// 有认证名字

    public static String JIANCHA = "4497004000050003";// 检查认证状态

    /**
     * CARDTRUE and CARDFALSE are twelve digits, shorter than the sixteen-digit codes around them,
     * so any matching by length or prefix must allow for both.
     */
    public static String CARDTRUE = "449700320001";// 检查银行卡认证状态是否通过

    public static String CARDFALSE = "449700320002";// 银行卡认证未通过

    public static String MARKET = "4497003000060001";// 集市，集市上供应信息筛选便签

    /**
     * SUPPLY_ALL is just "0" rather than a long code, and stands for every supply type.
     */
    public static String SUPPLY_ALL = "0";// 供应信息类型：类型

    public static String SUPPLY_INTEST = "4497003100040001";// 供应信息类型：意向供应

    public static String SUPPLY_PASS = "4497003100040002";// 供应信息类型：意向通过

    public static String SUPPLY_NOPASS = "4497003100040003";// 供应信息类型：意向未通过

    public static String BUY_RECORD_FINISH = "4497002900170003";// 购买记录：交换成功

    /**
     * COMPANY_BUY and SELF_BUY are values for the ca_type field, per their comments.
     */
    public static String COMPANY_BUY = "4497003000070001";// 企业采购 ca_type

    public static String SELF_BUY = "4497003000070002";// 数豆直购 ca_type

    public static String SETF_SUPPLY = "4497003000060002";//自由供应

    public static String BEAN_VIP = "4497002900180001";//VIP会员数豆类型

    public static String BEAN_BUY = "4497002900180002";//购物得数豆类型

    public static String BEAN_SIGNIN = "4497002900180003";//签到得数豆类型

    public static String BEAN_RECOMMEND = "4497002900180004";//推荐得数豆类型

    public static String BEAN_CONSUME = "4497002900180005";//消费得数豆类型

    public static String BEAN_VIDEO = "4497002900180007";//观看视频得数豆类型

    public static String BANNER_TYPE = "4497003400010002";//初始化类型

    public static String BANNER_CHINA = "4497003400020001";//初始化类型 中转轮播图

    public static String BANNER_ENGLISH = "4497003400020002";//初始化类型  英文轮播图

    public static String BANNER_SMALL = "4497003400020005";//初始化类型  小图

}
