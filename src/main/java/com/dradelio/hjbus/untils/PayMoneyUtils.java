/*
 * Formats a money string with two decimals.
 */
package com.dradelio.hjbus.untils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 支付金额
 */
public class PayMoneyUtils {

    /**
     * 支付金额按元保留两位小数，如 "12.5" 得 "12.50"
     */
    public static String getPayMoney(String money) {
        // HALF_UP turns "12.345" into "12.35"; non-numeric text throws NumberFormatException.
        return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
