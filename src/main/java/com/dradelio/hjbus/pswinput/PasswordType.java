/*
 * Input modes that PasswordView.setPasswordType can switch a password view to.
 */
package com.dradelio.hjbus.pswinput;

/**
 * @description : 密码键盘输入枚举类型
 */


public enum PasswordType {
    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB
}
