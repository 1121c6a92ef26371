/*
 * Contract for a password entry widget: setting, clearing and reading its text, controlling
 * visibility, choosing the input type and registering a change listener.
 */
package com.dradelio.hjbus.pswinput;

/**
 * @description : 支付密码
 */


interface PasswordView {

    void setPassword(String password);

    void togglePasswordVisibility();

    void setPasswordVisibility(boolean visible);

    void clearPassword();

    void setPasswordType(PasswordType passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener changedListener);

    String getPassWord();
}
