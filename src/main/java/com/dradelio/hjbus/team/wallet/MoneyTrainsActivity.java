/*
 * Shows one day of a team's wallet records, either fund transactions or withdrawals depending on
 * the "type" extra, in a paged pull-to-refresh list. initView reads the extras, wires the refresh
 * layout and date picker, sets today's date and fires the first request. getTransRecordData then
 * asks "/appBuItm/fundDtl.do" for page pageIndex of the day in curDate, and onResponse parses the
 * reply into the list for the current type and hands a copy to TeamTrainsAdapter. pageIndex,
 * totalPage, curDate and the two page lists are shared by the refresh, load-more, date-picker and
 * callback paths, and each path that starts over sets pageIndex to 1 before requesting.
 */
package com.dradelio.hjbus.team.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.StatusBarUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MoneyTrainsActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback {


    private LinearLayout transdetail_timeselect;//选择时间
    private TextView transdetail_timetext;//显示的时间
    private ListView trainsdetail_list;
    private TeamTrainsAdapter transDetailAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of pages reported by the latest successful response; load-more refuses to go past it.
     */
    private int totalPage;
    private String teamId = "";
    private String type = "";//区分交易明细（zijin）与提现明细（tixian）
    /**
     * Day being shown, as yyyyMMdd; getTransRecordData appends 000000 and 235959 to it to bound
     * the query to that day.
     */
    private String curDate = "";
    /**
     * 1-based page to request next; advanced by load-more and rolled back when that page fails.
     */
    private int pageIndex = 1;
    /**
     * Rows accumulated across loaded pages, one list per mode; only the list matching type is
     * filled and shown.
     */
    private List<TrainsTiData.DataBean.JyListBean> pageListTi = new ArrayList<>();
    private List<TrainsZi.DataBean.JyListBean> pageListZi = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_trains);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    protected void initView() {
        findViewById(R.id.transdetail_back).setOnClickListener(this);
        findViewById(R.id.transdetail_timeselect).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        // The intent must carry "type": a Java switch on a null String throws
        // NullPointerException, and a value other than the two cases leaves the title unchanged
        // and trans_type empty.
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        switch (type) {
            case "zijin": {
                title.setText("交易明细");
                break;
            }
            case "tixian": {
                title.setText("提现明细");
                break;
            }
        }
        trainsdetail_list = findViewById(R.id.trainsdetail_list);
        transdetail_timetext = findViewById(R.id.transdetail_timetext);
        refreshLayout = findViewById(R.id.trainsdetail_refreshLayout);
        //首次是否可以刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 3000 ms at the latest, while onResponse and onError
                // close it as soon as the request ends. The lists are cleared here, but the
                // adapter holds its own copy, so the old rows stay on screen until the new page 1
                // arrives.
                refreshlayout.finishRefresh(3000);
                pageListTi.clear();
                pageListZi.clear();
                pageIndex = 1;
                getTransRecordData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the check. totalPage stays 0 until the first
                // successful response, so a load-more before then stops at once and puts the page
                // back.
                pageIndex++;
                //超出总页数时不再请求
                if (pageIndex > totalPage) {
                    pageIndex--;
                    // Example: with totalPage 3 and pageIndex 3, the increment gives 4, which is
                    // over the limit, so it drops back to 3 and the footer simply closes.
                    refreshlayout.finishLoadMore(2000);
                } else {
                    getTransRecordData();
                    refreshlayout.finishLoadMore(3000);
                }
            }
        });

        // The adapter is built with the same type, so it reads the same list (zi or ti) that
        // onResponse fills.
        transDetailAdapter = new TeamTrainsAdapter(this, type);
        trainsdetail_list.setAdapter(transDetailAdapter);
        // Must run before any click on the time row, since onClick calls show() on the picker
        // created here.
        initCustomTimePicker();
        // The same day in two formats: dashes for display, compact yyyyMMdd for the request.
        String curTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        transdetail_timetext.setText(curTime);
        curDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        getTransRecordData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transdetail_back:
                finish();
                break;
            case R.id.transdetail_timeselect: {
                pvCustomTime.show();
                break;
            }
            default:
                break;
        }
    }


    /***
     * 请求所选日期的流水，zijin 传 1，tixian 传 2
     */
    private void getTransRecordData() {
        // For a curDate of yyyyMMdd the range runs from yyyyMMdd000000 to yyyyMMdd235959, which
        // covers that whole day.
        String startTime = curDate + "" + "000000";
        String endTime = curDate + "" + "235959";
        // Token stored under "token" in the "user" preferences; an empty string if none is stored.
        String userToken = SPUtils.getInstance("user").getString("token", "");
        String trans_type = "";
        switch (type) {
            case "zijin": {
                trans_type = "1";
                break;
            }
            case "tixian": {
                trans_type = "2";
                break;
            }
        }
        // Page size is fixed at 20 rows. The same arguments go to InputToJson to build the JSON
        // that apiSecret is computed from, and to GetJson together with that secret for the
        // request itself, so both calls must be kept in step.
        String json = InputToJson.getTeamTransRecordData(userToken, trans_type, teamId, startTime, endTime,
                "20", pageIndex + "");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        // The reply comes back to onResponse or onError on this activity, together with this path.
        NewsPagerProtocol.loadData(this, "/appBuItm/fundDtl.do",
                GetJson.getTeamTransRecordData(userToken, trans_type, teamId, startTime, endTime,
                        "20", pageIndex + "", apiSecret), userToken, this);

    }

    @Override
    public void onError(Call call, Exception e, int flag, String url) {
        // A failed load-more (the only request past page 1) gives its page back.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both are closed because an error can end either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int flag, String url) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // url is the request path passed to the callback; the screen mode is read through
        // this.type.
        switch (url) {
            case "/appBuItm/fundDtl.do":
                switch (this.type) {
                    case "zijin": {
                        //------------------------资金
                        TrainsZi records = new Gson().fromJson(response, TrainsZi.class);
                        // Only resultCode "01" counts as success, and each successful reply
                        // updates totalPage.
                        if (records.getResultCode().equals("01")) {
                            totalPage = records.getData().getPage().getTotalPage();
                            // Page 1 (from a refresh or a new date) replaces the list; later pages
                            // are appended to it.
                            if (pageIndex == 1) {
                                pageListZi.clear();
                            }
                            pageListZi.addAll(records.getData().getJyList());
                            // A copy is handed over, so later clear() calls on pageListZi do not
                            // change what the adapter shows until the next setZiData.
                            transDetailAdapter.setZiData(new ArrayList<>(pageListZi));
                        } else {
                            // A rejected page is given back so the next load-more asks for it
                            // again, and the server message is shown as a toast.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            ToastUtils.showShort(records.getMessage());
                        }
                        break;
                    }
                    case "tixian": {
                        //------------------------提现
                        TrainsTiData records = new Gson().fromJson(response, TrainsTiData.class);
                        if (records.getResultCode().equals("01")) {
                            totalPage = records.getData().getPage().getTotalPage();
                            if (pageIndex == 1) {
                                pageListTi.clear();
                            }
                            pageListTi.addAll(records.getData().getJyList());
                            transDetailAdapter.setTiData(new ArrayList<>(pageListTi));
                        } else {
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            ToastUtils.showShort(records.getMessage());
                        }
                        break;
                    }
                }
                break;
        }
    }

    private TimePickerView pvCustomTime;

    private void initCustomTimePicker() {
        // The picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();

        //Calendar 的月份从 0 开始计
        Calendar startDate = Calendar.getInstance();
        // Month 1 here is February, not January.
        startDate.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The text and curDate are updated before the reload because getTransRecordData
                // reads curDate; the current mode's list and pageIndex are reset so that page 1 of
                // the new day replaces the old rows.
                String curTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                transdetail_timetext.setText(curTime);
                // Only the day part is kept, so any time of day in date is dropped.
                curDate = new SimpleDateFormat("yyyyMMdd").format(date);
                switch (type) {
                    case "zijin": {
                        pageListZi.clear();
                        pageIndex = 1;
                        break;
                    }
                    case "tixian": {
                        pageListTi.clear();
                        pageIndex = 1;
                        break;
                    }
                }
                getTransRecordData();
            }
        }).setType(TimePickerView.Type.ALL)//default is all
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTextColorCenter(Color.RED)//设置选中项文字颜色
                .setTitleBgColor(Color.RED)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.RED)//取消按钮文字颜色
                .setDate(selectedDate)//默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's date to the OnTimeSelectListener
                                // above, which triggers the reload; cancel only dismisses the
                                // picker.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)//滚轮文字大小
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//只显示年月日
                .setLabel("", "", "", "", "", "")
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                .setTitleBgColor(Color.RED)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLineSpacingMultiplier(1.2F)//设置两横线之间的间隔倍数
                .isCenterLabel(false) //设置为true时，只有中间的item显示label，默认是false，（每个item都显示label）
                .setDividerColor(Color.parseColor("#DBDBDB"))//设置分割线的颜色
                .build();
    }

    /**
     * Closes the refresh header on what 110 and the load-more footer on what 112; other codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 110:
                    refreshLayout.finishRefresh();
                    break;
                case 112:
                    refreshLayout.finishLoadMore();
                    break;
            }
        }
    };
}
