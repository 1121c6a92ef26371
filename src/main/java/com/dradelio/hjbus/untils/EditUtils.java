/*
 * Checks and filters text-field input against per-type character sets and a money format. allowed
 * turns a type into the body of a regex character class. isHanOrNum wraps that body as a
 * whole-string check, and setEidtCheckLisner negates it into a filter that strips disallowed
 * characters while the user types.
 */
package com.dradelio.hjbus.untils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入内容校验与输入限制
 * type：1001 战队名称（中文/字母/数字）；1002 订单备注、1003 时段描述（另可输入空格和常用标点）
 */
public class EditUtils {

    private static final String HAN_OR_NUM = "\\u4e00-\\u9fa5a-zA-Z0-9";
    /**
     * The hyphen is escaped so that inside a character class it stays a literal rather than
     * forming a range.
     */
    private static final String PUNCTUATION = " ，。、！？：；（）,.!?:;()\\-";

    /**
     * 金额：非负，最多两位小数，整数部分无多余的前导0，如 "0.5"、"12.34"
     */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    public static boolean isMoney(String money) {
        // Example: "0.5" and "12" pass; "012", "1." and "0.123" fail.
        return MONEY.matcher(money).matches();
    }

    /**
     * 只含该type允许的字符（空串也算通过，是否必填由调用处判断）
     */
    public static boolean isHanOrNum(String text, int type) {
        return Pattern.compile("^[" + allowed(type) + "]*$").matcher(text).matches();
    }

    /**
     * 输入时丢弃该type不允许的字符
     */
    public static void setEidtCheckLisner(EditText editText, int type) {
        final Pattern notAllowed = Pattern.compile("[^" + allowed(type) + "]");
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                // Typed or pasted text is cleaned as one piece: entering "a!b" into a 1001 field
                // keeps "ab".
                String kept = notAllowed.matcher(input).replaceAll("");
                // Returning null tells Android to accept the source unchanged; only a changed
                // string replaces it.
                return kept.equals(input) ? null : kept;
            }
        });
    }

    /**
     * 禁止输入回车
     */
    public static void setEidtNoEnterLisner(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                return input.contains("\n") ? input.replace("\n", "") : null;
            }
        });
    }

    private static String allowed(int type) {
        // Every type other than 1001, not just 1002 and 1003, also allows the punctuation.
        return type == 1001 ? HAN_OR_NUM : HAN_OR_NUM + PUNCTUATION;
    }

    /**
     * 追加过滤器，保留布局里已有的（如maxLength）
     */
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
