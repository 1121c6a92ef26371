/*
 * Lists the user's transaction records for one chosen day, requested in pages with "20" as the
 * page size, with pull-to-refresh and load-more. curDate holds the day as yyyyMMdd and pageIndex
 * holds the page to request. getTransRecordData turns these into a signed request, and onResponse
 * appends each accepted page to pageList, which the adapter shares. Picking a new day or
 * refreshing resets pageIndex to 1, empties pageList and bumps listClears before sending, so late
 * replies meant for the old list are dropped. The date picker opens from the header, the back view
 * finishes the screen, and tapping a row opens the detail screen through the adapter.
 */
package com.dradelio.hjbus.my_wallet.trainsDetail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dradelio.hjbus.untils.view.OnclicUtils;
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

public class TransactionDetailActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private LinearLayout transdetail_timeselect,transdetail_back;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView trainsdetail_list;
    private TextView transdetail_timetext;
    private TimePickerView pvCustomTime;
    private TransDetailAdapter transDetailAdapter;
    /**
     * The selected day in yyyyMMdd form, set in onCreate before the first request.
     */
    private String curDate = "";
    /**
     * Page to ask for next. It is raised before each load-more and lowered again when that page
     * fails.
     */
    private int pageIndex = 1 ;
    /**
     * Counts the times the list was cleared; a reply to a request sent before the last clear is for
     * another day or an earlier pull and is dropped.
     */
    private int listClears = 0;
    /**
     * Every page received since the last clear, in arrival order. After the first setData the
     * adapter holds this same list.
     */
    private List<TransDetailBean.DataBean.PayListBean> pageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        transdetail_timeselect = findViewById(R.id.transdetail_timeselect);
        transdetail_timetext = findViewById(R.id.transdetail_timetext);
        trainsdetail_list = findViewById(R.id.trainsdetail_list);
        refreshLayout = findViewById(R.id.trainsdetail_refreshLayout);
        transdetail_back = findViewById(R.id.transdetail_back);

        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after 3000 ms whether or not a reply has come. A successful
                // reply may close it sooner in onResponse.
                refreshLayout.finishRefresh(3000);
                //清空界面重新加载数据
                pageIndex = 1;
                // Clearing, counting and notifying come before the request, so the emptied list
                // shows at once and any reply still in flight for the old list is discarded.
                pageList.clear();
                listClears++;
                transDetailAdapter.notifyDataSetChanged();
                getTransRecordData();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised first so the request asks for the next page, for
                // example page 2 after the first load.
                pageIndex++;
                getTransRecordData();
                refreshLayout.finishLoadMore(3000);
            }
        });
        trainsdetail_list.setLayoutManager(new LinearLayoutManager(this));
        transDetailAdapter = new TransDetailAdapter(this);
        trainsdetail_list.setAdapter(transDetailAdapter);

        initCustomTimePicker();

        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");

        String time = SDF.format(new Date(System.currentTimeMillis()));
        // Both strings format the same moment: yyyy-MM-dd for the label, and yyyyMMdd for curDate,
        // which the request is built from.
        curDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        transdetail_timetext.setText(time);
        transdetail_timeselect.setOnClickListener(this);
        transdetail_back.setOnClickListener(this);
        // The first load is for today, starting at page 1.
        getTransRecordData();
    }

    @Override
    public void onClick(View v) {
        if(OnclicUtils.isFastClick())return;
        switch (v.getId()){
            case R.id.transdetail_timeselect:
               // pvCustomTime is built in onCreate before this listener is attached.
               pvCustomTime.show();
                break;
            case R.id.transdetail_back:
                finish();
                break;
        }
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 2-1 selects February, the second month.
        startDate.set(2000, 2-1, 23);
        Calendar endDate = Calendar.getInstance();
        // Likewise 12-1 is December: the range ends on 28 December 2050.
        endDate.set(2050, 12-1, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // On confirm, the chosen day replaces curDate and the list restarts at page 1. curDate
            // changes before getTransRecordData, so the request covers the new day.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
                String time = SDF.format(date);
                transdetail_timetext.setText(time);
                curDate = new SimpleDateFormat("yyyyMMdd").format(date);
                pageList.clear();
                listClears++;
                transDetailAdapter.notifyDataSetChanged();
                pageIndex = 1;
                getTransRecordData();
            }
        })
                .setType(TimePickerView.Type.ALL)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTitleBgColor(Color.RED)
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel's date to onTimeSelect above, and
                                // dismiss then closes the dialog. Cancel only dismisses, so the
                                // day stays as it was.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setContentSize(18)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTextColorCenter(Color.parseColor("#333333"))//选中项文字颜色
                .setTitleBgColor(Color.RED)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#DBDBDB"))
                .build();
    }
    /**
     *获取交易记录
     */
    private void getTransRecordData(){
        // The query window is the whole selected day: for curDate d it runs from d followed by
        // 000000 to d followed by 235959.
        String startTime = curDate + "000000" ;
        String endTime = curDate + "235959" ;
        // The token is read from the "user" preferences, and an empty string is sent when none is
        // stored.
        String token = SPUtils.getInstance("user").getString("token","");
        //获取签名
        String transRecordData = InputToJson.getTransRecordData(token,startTime,endTime,"20",pageIndex+"");
        // The signature covers a JSON string built from the same token, time window, page size
        // "20" and page number as the request body sent below.
        String signData = ToJson.getApiSecret(ConstNumbers.URL.api_key,transRecordData, ToJson.getDate());
        String url = "/appIBuss/showPayRecords.do";
        // The reply comes back in onResponse, matched by this url string, unless the list was
        // cleared since.
        final int clears = listClears;
        NewsPagerProtocol.loadData(this,url, GetJson.getTransRecordData(token,startTime,endTime,"20",pageIndex+"",signData),token,new NewsPagerProtocol.Callback() {
            @Override
            public void onError(Call call, Exception e, int id, String requestUrl) {
                if (clears == listClears) TransactionDetailActivity.this.onError(call, e, id, requestUrl);
            }

            @Override
            public void onResponse(String response, int id, String requestUrl) {
                if (clears == listClears) TransactionDetailActivity.this.onResponse(response, id, requestUrl);
            }
        });
    }


    /**
     * Message 110 closes the refresh header and message 112 closes the load-more footer.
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

    /**
     * Errors show nothing. The header and footer still close through the 3000 ms delay set in the
     * listeners. A failed load-more gives its page back, so the next pull asks for it again.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Replies are routed by request url, and replies for other urls are ignored.
        switch (url){
            case "/appIBuss/showPayRecords.do":
                Gson gson = new Gson();
                TransDetailBean transDetailBean = gson.fromJson(response, TransDetailBean.class);
                // Only a resultCode of "01" is read as data. Any other code gives the page back,
                // as onError does, and shows the server's message in a toast.
                if(transDetailBean.getResultCode().equals("01")){
                    // Closes the refresh header as soon as data arrives instead of waiting for the
                    // 3000 ms delay.
                    if(refreshLayout.getState().isOpening){
                        refreshLayout.finishRefresh();
                    }
                    int totalPage = transDetailBean.getData().getPage().getTotalPage();
                   // Pages past the server's total are not appended: with totalPage 3, a reply to
                   // page 4 adds nothing and the list stays as it is.
                   if(pageIndex<=totalPage){
                        pageList.addAll(transDetailBean.getData().getPayList());
                        // setData is given pageList itself, so later clears in this activity also
                        // empty the adapter's rows.
                        transDetailAdapter.setData(pageList);

                   }
                }else {
                   if (pageIndex > 1) pageIndex--;
                   ToastUtils.showShort(transDetailBean.getMessage());
                }
                break;
        }
    }
}
