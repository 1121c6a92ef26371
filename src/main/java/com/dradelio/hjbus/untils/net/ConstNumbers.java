package com.dradelio.hjbus.untils.net;

import com.blankj.utilcode.util.SPUtils;

/**
 * 常量
 */
public class ConstNumbers {

    /**
     * 服务器地址及各页面地址。地址在类加载时从SPUtils的"IP"存储读取一次，登录页切换的地址下次启动生效。
     */
    public static class URL {

        /**
         * 服务器地址（请求路径拼在其后），登录页写入"IP"存储的"IP"键
         */
        public static String IP = SPUtils.getInstance("IP").getString("IP", "http://127.0.0.1:8080/emson");

        /**
         * 接口签名用的key，见ToJson.getApiSecret
         */
        public static String api_key = "YOUR_API_KEY";

        /**
         * 天气接口（后接 ?location=城市&output=json&ak=...），"IP"存储的"weather"键
         */
        public static String WEATHER = SPUtils.getInstance("IP").getString("weather", IP + "/weather");

        /**
         * 省下城市列表的目录（后接 省adcode + "_city.json"），"IP"存储的"areas"键
         */
        public static String AREAS = SPUtils.getInstance("IP").getString("areas", IP + "/areas/");

        //用户协议
        public static String USER_AGREEMENT = IP + "/page/user_agreement.html";
        //隐私政策
        public static String YINSI_AGREEMENT = IP + "/page/yinsi_agreement.html";
        //充值协议
        public static String PAY_AGREEMENT = IP + "/page/pay_agreement.html";
        //战队协议
        public static String TEAM_AGREEMENT = IP + "/page/team_agreement.html";
        //站长必读
        public static String LEADERREAD_AGREEMENT = IP + "/page/leaderread_agreement.html";
        //在线客服（"user"存储没有"service_url"时用）
        public static String ONLINE_SERVICE = IP + "/page/online_service.html";
        //店面推广
        public static String HOME_SHOPSPREAD = IP + "/page/home_shopspread.html";
    }
}
