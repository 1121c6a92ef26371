/*
 * Full-screen dialog that collects a payment password and passes it on through EventBus. onCreate
 * inflates the layout given to the constructor and wires the close, back and forgot-password
 * controls and the password grid. After 400 ms it forces focus into the grid. When the grid
 * reports a finished entry, the dialog closes and the password string is posted on the default
 * EventBus.
 */
package com.dradelio.hjbus.order.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.pswinput.GridPasswordView;
import com.dradelio.hjbus.setup.set_payPsw.SetPayPswActivity;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description :支付密码键盘输入弹框
 */


public class PswInputDialog extends Dialog implements GridPasswordView.OnPasswordChangedListener{

    private RelativeLayout dismiss;
    private TextView pswInput_forgetPsw;
    private GridPasswordView pswInput_input;
    private LinearLayout pswInput_back;

    /**
     * Typed as Activity because onCreate passes it to StatusBarUtil and starts SetPayPswActivity
     * from it.
     */
    Activity context;
    int layoutRes;

    public PswInputDialog(Context context) {
        super(context);
    }

    /**
     * onCreate depends on context and layoutRes, and only this constructor sets them. The dialog
     * takes the app's full-screen theme.
     */
    public PswInputDialog(Activity context, int resLayout) {
        super(context, R.style.AppTheme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    protected PswInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    View.OnClickListener OnClickListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain views with ids dismiss, pswInput_forgetPsw, pswInput_input and
        // pswInput_back, because each is looked up and given a listener without a null check.
        setContentView(layoutRes);

        /**
         * 弹框状态栏设置
         */
        StatusBarUtil.setImmersiveStatusBar(context, true);

        dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnclicUtils.isFastClick()) return;
                dismiss();
            }
        });

        pswInput_forgetPsw = findViewById(R.id.pswInput_forgetPsw);
        pswInput_input = findViewById(R.id.pswInput_input);
        pswInput_back = findViewById(R.id.pswInput_back);
        //点击忘记密码
        pswInput_forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) return;
                //前往设置支付密码
                context.startActivity(new Intent(context,SetPayPswActivity.class));

                dismiss();  //隐藏弹框
            }
        });

        pswInput_input.setFocusableInTouchMode(true);//手动获取焦点
        //监听输入的密码，监听界口
        pswInput_input.setOnPasswordChangedListener(this);

        //点击返回,返回到上级支付页面
        pswInput_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnclicUtils.isFastClick()) return;
                dismiss();
            }
        });

        /**
         * dialog 中 edittext不能自动获取焦点,延时强制获取焦点
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pswInput_input.forceInputViewGetFocus();
            }
        }, 400);


    }

    /**
     * 输入密码完成
     * @param psw
     */
    @Override
    public void onInputFinish(String psw) {
        // The dialog is dismissed before the post, and the raw password string is itself the
        // event, so any String subscriber on the default bus receives it.
        dismiss();  //关闭弹框

        //输入完,发送密码,支付
       EventBus.getDefault().post(psw);

    }

    //输入变化时不处理
    @Override
    public void onTextChanged(String psw) {
    }
}
