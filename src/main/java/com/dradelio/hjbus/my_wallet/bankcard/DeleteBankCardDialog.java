/*
 * Bottom popup for removing a bank card, with its layout and click handling supplied by the
 * caller. The three-argument constructor stores the layout id that getImplLayoutId returns and a
 * click listener, and onCreate attaches that one listener to both the delete_bankcard and
 * canel_delete views, so the caller tells the buttons apart by view id.
 */
package com.dradelio.hjbus.my_wallet.bankcard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dradelio.hjbus.R;

public class DeleteBankCardDialog extends BottomPopupView {
    private int layoutRes;//布局文件
    private Activity context;
    private View.OnClickListener OnClickListener;

    private TextView delete_bankcard,canel_delete;

    public DeleteBankCardDialog(Context context) {
        super(context);
    }

    public DeleteBankCardDialog(Activity context, int layoutRes,View.OnClickListener OnClickListener) {
        super(context);
        this.context=context;
        this.layoutRes=layoutRes;
        this.OnClickListener=OnClickListener;
    }


    @Override
    protected int getImplLayoutId() {
        return layoutRes;
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        delete_bankcard = (TextView) findViewById(R.id.delete_bankcard);
        canel_delete = (TextView) findViewById(R.id.canel_delete);

        delete_bankcard.setOnClickListener(OnClickListener);
        canel_delete.setOnClickListener(OnClickListener);
    }
}
