package com.dradelio.hjbus.untils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToJson {

    /**
     * Overwritten by every getApiSecret call. Callers use the return value.
     */
    private static String apiSecret;
    private static SimpleDateFormat sdf;

    /**
     * Today's date as yyyyMMdd in the device time zone.
     */
    public static String getDate() {
        long currentTimeL = TimeUtils.getCurrentTimeL();
        sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(currentTimeL));
    }


    /**
     * The digest is taken over the request json, then the date, then the api key. It depends on
     * this exact order.
     */
    public static String getApiSecret(String apiKey, String json, String date) {
        apiSecret = json+date+apiKey;
        apiSecret=MD5Util.md5(apiSecret);

        return apiSecret;
    }

    /**
     * Phone number followed by a fixed suffix. getApiSecret3 does the same.
     */
    public static String getApiSecret2(String phone_number) {
        apiSecret = phone_number+"YOUR_API_SALT";
        apiSecret=MD5Util.TomD5(apiSecret);

        return apiSecret;
    }

    public static String getApiSecret3(String phone_number) {
        apiSecret = phone_number+"YOUR_API_SALT";
        apiSecret=MD5Util.TomD5(apiSecret);

        return apiSecret;
    }

}
