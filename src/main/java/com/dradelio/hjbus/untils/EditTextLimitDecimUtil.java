/*
 * TextWatcher that rewrites the EditText as the text changes: it cuts decimals past digits places,
 * turns a leading "." into "0.", and reduces a leading zero followed by a digit to a single "0".
 * setDigits returns this so it can be chained.
 */
package com.dradelio.hjbus.untils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 监听输入框输入个数，控制他的个数
 */
public class EditTextLimitDecimUtil implements TextWatcher {
    private int digits = 2;//默认两位
    private EditText editText;

    public EditTextLimitDecimUtil(EditText editText) {
        this.editText = editText;
    }

    public EditTextLimitDecimUtil setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Example with digits 2: "1.234" has 5 chars and the dot at index 1, so 5-1-1=3
            // exceeds 2 and the text is cut at 1+2+1=4, giving "1.23".
            if (s.length() - 1 - (s.toString()).indexOf(".") > digits) {
                s = s.toString().subSequence(0, (s.toString()).indexOf(".") + digits + 1);
                // setText inside onTextChanged runs the watchers again if this one is attached to
                // editText; the second pass finds the text already within limits.
                editText.setText(s);
                editText.setSelection(s.length());//光标移到最后
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {//第一个字符如果是"."
            // "." becomes "0." and the cursor goes after the dot.
            s = "0" + s;//设为 "0."
            editText.setText(s);
            editText.setSelection(2);//光标移到最后
        }

        if (s.toString().startsWith("0")//非"0."则为 "0"
                && s.toString().trim().length() > 1) {
            // "05" becomes "0", while "0.5" is kept because its second character is the dot.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
