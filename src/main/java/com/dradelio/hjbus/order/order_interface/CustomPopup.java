/*
 * Shows a centered popup where the user picks one payment method and confirms it. The row taps and
 * the stored shop default both write payType and swap the select1/select2 icons so that one row
 * looks chosen. On confirm, the chosen type goes back through Callback. When balance payment is
 * chosen without enough balance, the popup instead offers to open the recharge screen and stays
 * open.
 */
package com.dradelio.hjbus.order.order_interface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.my_wallet.recharge.RechargeActivity;
import com.dradelio.hjbus.untils.view.DialogUtil;

//支付方式选择弹窗
@SuppressLint("ViewConstructor")
class CustomPopup extends CenterPopupView implements DialogUtil.DialogCallback {
    /**
     * Called only from the confirm button, and only when the balance check lets the payment
     * through.
     */
    private Callback callback;
    private String balance = "";
    /**
     * Decides two things: whether the balance text is drawn red, and whether confirming with
     * payType 1 is refused.
     */
    private boolean baIsEnough;
    //支付方式 默认1  余额支付   2支付宝 3 微信支付
    private int payType = 1;


    public CustomPopup(@NonNull Context context, String balance, boolean baIsEnough, Callback callback) {
        super(context);
        this.balance = balance;
        this.baIsEnough = baIsEnough;
        this.callback = callback;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate() {
        super.onCreate();
        TextView balanceTextView = findViewById(R.id.balanceText);
        ImageView balance_img2 = findViewById(R.id.balance_img2);
        ImageView wechat_img2 = findViewById(R.id.wechat_img2);
        ImageView alipay_img2 = findViewById(R.id.alipay_img2);

        // The balance string is shown as given inside the brackets, e.g. "12.50" becomes
        // "(12.50元)".
        balanceTextView.setText("(" + balance + "元)");

        // Sets the icons and payType from the stored shop default; a row tap changes both.
        setpayType(balance_img2, alipay_img2, wechat_img2);

        // Red warns that the balance cannot cover this payment; the grey color is used otherwise.
        if (!baIsEnough) {
            balanceTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            balanceTextView.setTextColor(getContext().getResources().getColor(R.color.text_999999));
        }

        findViewById(R.id.closed).setOnClickListener(view -> dismiss());

        // Each row listener sets payType and draws select1 on its own icon and select2 on the
        // other two, so the last tap wins.
        findViewById(R.id.balance_pay).setOnClickListener(view -> {
            payType = 1;
            Glide.with(getContext()).load(R.mipmap.select1).into(balance_img2);
            Glide.with(getContext()).load(R.mipmap.select2).into(wechat_img2);
            Glide.with(getContext()).load(R.mipmap.select2).into(alipay_img2);
        });

        findViewById(R.id.aliPay).setOnClickListener(view -> {
            payType = 2;
            Glide.with(getContext()).load(R.mipmap.select2).into(balance_img2);
            Glide.with(getContext()).load(R.mipmap.select2).into(wechat_img2);
            Glide.with(getContext()).load(R.mipmap.select1).into(alipay_img2);
        });

        findViewById(R.id.wechatPay).setOnClickListener(view -> {
            payType = 3;
            Glide.with(getContext()).load(R.mipmap.select2).into(balance_img2);
            Glide.with(getContext()).load(R.mipmap.select1).into(wechat_img2);
            Glide.with(getContext()).load(R.mipmap.select2).into(alipay_img2);
        });


        // With balance chosen and baIsEnough false, nothing is reported and the popup is not
        // dismissed. Any other case reports payType once and then closes the popup.
        findViewById(R.id.confimPay).setOnClickListener(view -> {
            if (payType == 1 && !baIsEnough) {
                setGoRechargDialog();
            } else {
                callback.onPayConfirm(payType);
                dismiss();
            }

        });
    }

    private void setGoRechargDialog() {
        // Request code 2001 is how onConfirm tells this dialog's answer apart; this popup is
        // passed as the DialogCallback.
        DialogUtil.dialog1(getContext(), "提示", "余额不足,前往充值", "取消", "确定", 2001, this);
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay;
    }

    @Override
    public void onConfirm(int requesCode) {
        // The stack check keeps a second RechargeActivity from opening while one already exists.
        // The popup itself stays shown.
        if (requesCode == 2001) {
            if (!ActivityUtils.isActivityExistsInStack(RechargeActivity.class)) {
                ActivityUtils.startActivity(new Intent(getContext(), RechargeActivity.class));
            }
        }
    }

    @Override
    public void onCancel(int requesCode) {

    }


    public interface Callback {
        void onPayConfirm(int payType);
    }

    //商铺默认支付方式
    private void setpayType(ImageView balance_img2, ImageView alipay_img2, ImageView wechat_img2) {
        // Case "1" does not assign payType because the field already starts at 1. Any other stored
        // value matches no case, which leaves payType at 1 and the icons as the layout draws them.
        switch (SPUtils.getInstance().getString("interOrderPayType")) {
            case "1":
                Glide.with(getContext()).load(R.mipmap.select1).into(balance_img2);
                Glide.with(getContext()).load(R.mipmap.select2).into(alipay_img2);
                Glide.with(getContext()).load(R.mipmap.select2).into(wechat_img2);
                break;
            case "2":
                payType = 2;
                Glide.with(getContext()).load(R.mipmap.select2).into(balance_img2);
                Glide.with(getContext()).load(R.mipmap.select1).into(alipay_img2);
                Glide.with(getContext()).load(R.mipmap.select2).into(wechat_img2);
                break;
            case "3":
                payType = 3;
                Glide.with(getContext()).load(R.mipmap.select2).into(balance_img2);
                Glide.with(getContext()).load(R.mipmap.select2).into(alipay_img2);
                Glide.with(getContext()).load(R.mipmap.select1).into(wechat_img2);
                break;
        }
    }

}
