/*
 * Screen with a back control and a date field. Tapping the field opens a wheel date picker, and
 * the chosen day is written into datetext as year-month-day. initCustomTimePicker builds the
 * picker once, during initView from onCreate, and every tap reuses it. The picker opens on the
 * current date within a fixed range. Its custom layout brings its own finish and cancel buttons,
 * which are wired in customLayout: finish pushes the selection through returnData to onTimeSelect
 * and closes, while cancel only closes.
 */
package com.dradelio.hjbus.spread;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SpreadOutActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in initView before any click can reach onClick, so show() in onClick always finds
     * it built.
     */
    private TimePickerView pvCustomTime;
    private LinearLayout datetextBtn;
    private TextView datetext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_out);
        initView();
    }
    private void initView() {
        datetextBtn = findViewById(R.id.datetextBtn);
        datetext = findViewById(R.id.datetext);
        findViewById(R.id.bar_back).setOnClickListener(this);
        datetextBtn.setOnClickListener(this);
        initCustomTimePicker();
    }

    @Override
    public void onClick(View v) {
        // A tap flagged by OnclicUtils.isFastClick is dropped, so neither finish nor show runs for
        // it.
        if (OnclicUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.bar_back:
                finish();
                break;
            case R.id.datetextBtn:
                pvCustomTime.show();
                break;
                default:
                    break;
        }
    }

    /**
     * 自定义布局：时间选择器
     */
    private void initCustomTimePicker() {
        /**
         * 注意事项：
         * 系统Calendar的月份 是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         */
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // set(year, month, day) changes only the date fields, so both bounds keep the current time
        // of day.
        Calendar startDate = Calendar.getInstance();
        // Month 1 is February, so the range starts on 23 Feb 2000.
        startDate.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        // Likewise 11 is December, so the range ends on 28 Dec 2050.
        endDate.set(2050, 11, 28);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // Receives the Date that returnData reports. The pattern pads month and day to two
            // digits, so the third month's fifth day ends in -03-05.
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String datedate = df.format(date);
                datetext.setText(datedate);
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

                    // Runs on the inflated custom picker layout v, so tv_finish and iv_cancel are
                    // looked up there and not in the activity's layout.
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel =  (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData comes first so onTimeSelect writes the text before
                                // dismiss closes the picker. pvCustomTime is read only when the
                                // button is tapped, long after build() has assigned it.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the picker, so datetext keeps whatever date
                                // it showed before.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTitleBgColor(Color.RED)
                .setBgColor(Color.WHITE)
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#DBDBDB"))
                .build();
    }

}
