/*
 * Draws a six-cell password box over one hidden EditText that holds the real text. The EditText is
 * one pixel wide, with transparent text and no cursor, and a length filter caps it at six
 * characters. Each edit runs a watcher that repaints the cells and then calls the listener. The
 * visibility flag only chooses between dots and plain characters in the cells, while
 * setPasswordType changes the hidden field's input type. setPassword and clearPassword go through
 * the same watcher, so they repaint and notify just as typing does.
 */
package com.dradelio.hjbus.pswinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradelio.hjbus.R;

/**
 * @description : 格子密码输入框，6位。输入落在一个透明的输入框里，格子里显示圆点（或明文）。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /**
     * Sets both the length filter and the cell count. onInputFinish fires when the text reaches
     * exactly this length.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String DOT = "●";

    private EditText inputView;
    /**
     * One cell per character position: cells[i] shows the i-th character, a dot, or nothing.
     */
    private TextView[] cells = new TextView[PASSWORD_LENGTH];
    /**
     * Only changes what the cells show. The hidden EditText's input type is not touched by it.
     */
    private boolean passwordVisible = false;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);

        inputView = new EditText(context);
        // No background, transparent text and no cursor keep the EditText invisible while it still
        // takes keystrokes. The cells are all the user sees.
        inputView.setBackground(null);
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        // The filter also truncates text given to setPassword, so no more than six cells are ever
        // filled.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // A width of 1 pixel keeps the field in the layout, so it can hold focus and receive input
        // while taking no visible room.
        addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(getResources().getColor(R.color.text_333333));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, getResources().getColor(R.color.line));
            cell.setBackground(border);
            // Width 0 with weight 1 splits the remaining width evenly among the six cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        // The keyboard starts numeric; callers can switch it later with setPasswordType.
        setPasswordType(PasswordType.NUMBER);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repaint first so the cells match the text before the listener runs. A listener
                // that calls clearPassword from onInputFinish re-enters this watcher with an empty
                // string.
                showCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires on every change that leaves exactly six characters. That covers typing
                    // the sixth digit and also setPassword with a six-character string. Deleting
                    // from six back to five fires only onTextChanged.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });

        // 点格子时弹出键盘
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    private void showCells() {
        // Reads the EditText directly, so the watcher and setPasswordVisibility repaint from the
        // same source. For "123" hidden, cells 0 to 2 show dots and cells 3 to 5 are cleared.
        String psw = inputView.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < psw.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : DOT);
            } else {
                cells[i].setText("");
            }
        }
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public void forceInputViewGetFocus() {
        // Focusability is switched on before requestFocus, because requestFocus does nothing on a
        // view that cannot take focus.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setPassword(String password) {
        inputView.setText(password);
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        // Repaints at once, so a toggle shows without waiting for the next edit.
        showCells();
    }

    @Override
    public void clearPassword() {
        // Runs the watcher with an empty string, so the listener's onTextChanged gets "" and
        // onInputFinish does not fire.
        inputView.setText("");
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        // Any value other than the three text kinds, NUMBER included, falls to the numeric
        // password keyboard.
        switch (passwordType) {
            case TEXT:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
            default:
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener changedListener) {
        // Only one listener is kept: a new call replaces the old one, and null turns notification
        // off.
        this.listener = changedListener;
    }

    @Override
    public String getPassWord() {
        return inputView.getText().toString();
    }

    /**
     * 密码变化监听
     */
    public interface OnPasswordChangedListener {
        /**
         * 每次输入或删除后
         */
        void onTextChanged(String psw);

        /**
         * 输满6位时
         */
        void onInputFinish(String psw);
    }
}
