/*
 * Drop-down popup, built on XPopup's PartShadowPopupView, that offers a list of choices and
 * reports the tapped one to a SortCallBack. The constructor stores a type code. onCreate looks up
 * five rows, hides the fourth and fifth, and fills the first three rows' text according to that
 * code. A tap passes the row number, the type and the row's current text to the callback, then
 * closes the popup, so callers can branch on the row or on the text.
 */
package com.dradelio.hjbus.team;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

/**
 * Description: 自定义局部阴影的弹窗
 */
public class CustomPartShadowPopupView extends PartShadowPopupView implements View.OnClickListener {
    private TextView sort1;
    private TextView sort2;
    private TextView sort3;
    private TextView sort4;
    private TextView sort5;
    /**
     * Chooses the row labels in onCreate and is echoed back unchanged to the callback.
     */
    private int type;
    private SortCallBack sortCallBack;

    /**
     * sortCallBack is called in onClick without a null check, so callers must pass a non-null one.
     */
    public CustomPartShadowPopupView(Context context, int type, SortCallBack sortCallBack) {
        super(context);
        this.sortCallBack = sortCallBack;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ridersmanger_sortdialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        sort1 = findViewById(R.id.sort1);
        sort2 = findViewById(R.id.sort2);
        sort3 = findViewById(R.id.sort3);
        sort4 = findViewById(R.id.sort4);
        sort5 = findViewById(R.id.sort5);
        sort1.setOnClickListener(this);
        sort2.setOnClickListener(this);
        sort3.setOnClickListener(this);
        sort4.setOnClickListener(this);
        sort5.setOnClickListener(this);

        // Rows four and five are GONE for every type, so their click cases cannot fire while
        // hidden.
        sort4.setVisibility(View.GONE);
        sort5.setVisibility(View.GONE);

        // A type other than 1001, 1002 or 1003 leaves the three visible rows with the layout's own
        // text.
        switch (type) {
            case 1001:
                sort1.setText("默认排序");
                sort2.setText("日订单量排序");
                sort3.setText("开工时间排序");
                break;
            case 1002:
                // The trailing space of "开工 " reaches the callback as part of rowText.
                sort1.setText("工作状态(默认)");
                sort2.setText("开工 ");
                sort3.setText("休息");
                break;
            case 1003:
                sort1.setText("全职/兼职");
                sort2.setText("全职");
                sort3.setText("兼职");
                break;
        }

    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    @Override
    public void onClick(View v) {
        // A flagged fast tap returns before dismiss, so the popup stays open.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sort1:
                sortCallBack.sortOnClick(1, type, sort1.getText().toString());
                break;
            case R.id.sort2:
                sortCallBack.sortOnClick(2, type, sort2.getText().toString());
                break;
            case R.id.sort3:
                sortCallBack.sortOnClick(3, type, sort3.getText().toString());
                break;
            case R.id.sort4:
                sortCallBack.sortOnClick(4, type, sort4.getText().toString());
                break;
            case R.id.sort5:
                sortCallBack.sortOnClick(5, type, sort5.getText().toString());
                break;
            default:
                break;
        }
        // Runs after the callback for every handled tap, including ids that reach default.
        dismiss();
    }

    /**
     * row is 1 to 5 for sort1 to sort5 and type is the constructor's code. For example, tapping
     * sort2 with type 1003 sends (2, 1003, "全职").
     */
    public  interface SortCallBack{
        void sortOnClick(int row , int type, String rowText);
    }
}
