/*
 * Collects an agent application (name, phone, optional note and a province/city pair) and posts it
 * to the server. Provinces come from a JSON list built into getProvince at start-up. Cities are
 * fetched over HTTP for the chosen province each time the city row is tapped. Both levels share
 * one OptionsPickerView, rebuilt on each use, whose selection writes the label and, for provinces,
 * provinceCode, which the city fetch needs first. On submit, onClick checks the fields in order,
 * appleyAgent signs and sends them through NewsPagerProtocol, and onResponse closes the loading
 * popup and finishes the screen on success.
 */
package com.dradelio.hjbus.home.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.CheckPhone;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:代理申请Activity
 */

public class AgentActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private TextView agent_commitBtn;//提交
    private EditText agent_name;
    private EditText agent_phone;
    private EditText agent_content;
    private RelativeLayout agent_provLay;
    private TextView agent_province;
    private TextView agent_city;
    private RelativeLayout agent_citLay;
    private TextView agent_contentCoutTip;

    /**
     * One picker field serves both province and city; showPickerView replaces it with a fresh
     * instance on every call.
     */
    private OptionsPickerView pvOptions;
    /**
     * City rows from the last successful fetch; citysData holds their names at the same indexes,
     * so the picker's selected index picks the matching row here.
     */
    private List<CityBean.RowsBean> citys = new ArrayList<>();
    private List<String> citysData = new ArrayList<>();

    /**
     * Created lazily on the first submit and shown again on later submits; both network callbacks
     * dismiss it.
     */
    private BasePopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent;
    }


    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        agent_commitBtn = (TextView) findViewById(R.id.agent_commitBtn);

        agent_name = (EditText) findViewById(R.id.agent_name);
        agent_phone = (EditText) findViewById(R.id.agent_phone);
        agent_content = (EditText) findViewById(R.id.agent_content);

        agent_provLay = (RelativeLayout) findViewById(R.id.agent_provLay);
        agent_province = (TextView) findViewById(R.id.agent_province);
        agent_city = (TextView) findViewById(R.id.agent_city);
        agent_citLay = (RelativeLayout) findViewById(R.id.agent_citLay);
        agent_contentCoutTip = (TextView) findViewById(R.id.agent_contentCoutTip);

        agent_commitBtn.setOnClickListener(this);
        agent_provLay.setOnClickListener(this);
        agent_citLay.setOnClickListener(this);

        //监听输入框
        agent_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 100 characters; after 30 typed characters the tip reads 还剩70个字.
                int count = 100 - agent_content.getText().toString().length();
                agent_contentCoutTip.setText("还剩" + count + "个字");
            }
        });

        // Fills province and provinceData synchronously, so the province picker has data before
        // any tap.
        getProvince();
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("我要代理");
    }


    @Override
    public void onClick(View view) {
        // When OnclicUtils.isFastClick() returns true the click is dropped before any branch runs,
        // the back arrow included.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.agent_commitBtn://提交申请
                // Checks run in a fixed order and the first failing one shows its toast and
                // returns, so at most one message appears per tap.
                if (StringUtils.isEmpty(agent_name.getText().toString())) {
                    ToastUtils.showShort("请填写姓名");
                    return;
                }

                // The province and city labels hold 请选择 until a picker selection replaces it, so
                // that text marks a value not yet chosen.
                if (agent_province.getText().toString().equals("请选择")) {
                    ToastUtils.showShort("请选择省份");
                    return;
                }
                if (agent_city.getText().toString().equals("请选择")) {
                    ToastUtils.showShort("请选择城市");
                    return;
                }
                if (StringUtils.isEmpty(agent_phone.getText().toString())) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }

                if (!CheckPhone.isPhoneNumberValid(agent_phone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }

                // Scans the note, name and phone fields together; the note itself may be left
                // empty.
                if (EmojiUtil.checkEmoji(agent_content, agent_name, agent_phone)) {
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;
                }
                appleyAgent();//申请代理
                break;
            // Back arrow set up in initActionBar, whose clicks are routed to this same listener.
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.agent_provLay:
                showPickerView("province");
                break;
            case R.id.agent_citLay:
                // provinceCode stays empty until a province is picked, and the city list is
                // requested per province.
                if (StringUtils.isEmpty(provinceCode)) {
                    ToastUtils.showShort("请先选择省份");
                    return;
                }
                // A new request is made on every tap; the picker opens only once the response
                // arrives.
                getNetCityData(provinceCode);
                break;
            default:
                break;
        }
    }

    /**
     * Adcode of the selected province, e.g. 360000 after picking the first row; read by the city
     * request.
     */
    private String provinceCode = "";
    /**
     * Province rows and their names at matching indexes, filled once from the inline data and
     * never cleared.
     */
    private List<CityBean.RowsBean> province = new ArrayList<>();
    private List<String> provinceData = new ArrayList<>();

    /**
     * 获取省级列表
     */
    private void getProvince() {
        Gson gson = new Gson();
        // The rows are an inline JSON literal, so this level needs no network; each row carries
        // the adcode and name used later.
        CityBean cityBean = gson.fromJson("{\"rows\":[{\"adcode\":\"360000\",\"people_count_2010\":43976312,\"lat\":28.676493,\"lng\":115.892151,\"name\":\"江西省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"410000\",\"people_count_2010\":96486884,\"lat\":34.757975,\"lng\":113.665412,\"name\":\"河南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"510000\",\"people_count_2010\":85974759,\"lat\":30.659462,\"lng\":104.065735,\"name\":\"四川省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"500000\",\"people_count_2010\":28458101,\"lat\":29.533155,\"lng\":106.504962,\"name\":\"重庆市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"540000\",\"people_count_2010\":2554907,\"lat\":29.660361,\"lng\":91.132212,\"name\":\"西藏自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"520000\",\"people_count_2010\":25119376,\"lat\":26.578343,\"lng\":106.713478,\"name\":\"贵州省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"210000\",\"people_count_2010\":43149614,\"lat\":41.796767,\"lng\":123.429096,\"name\":\"辽宁省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"650000\",\"people_count_2010\":29070614,\"lat\":43.792818,\"lng\":87.617733,\"name\":\"新疆维吾尔自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"370000\",\"people_count_2010\":94646230,\"lat\":36.675807,\"lng\":117.000923,\"name\":\"山东省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"310000\",\"people_count_2010\":21135161,\"lat\":31.231706,\"lng\":121.472644,\"name\":\"上海市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"820000\",\"people_count_2010\":null,\"lat\":22.198951,\"lng\":113.549090,\"name\":\"澳門特別行政區\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"140000\",\"people_count_2010\":34364492,\"lat\":37.857014,\"lng\":112.549248,\"name\":\"山西省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"330000\",\"people_count_2010\":53807755,\"lat\":30.287459,\"lng\":120.153576,\"name\":\"浙江省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"460000\",\"people_count_2010\":42028870,\"lat\":20.031971,\"lng\":110.331190,\"name\":\"海南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"350000\",\"people_count_2010\":39026582,\"lat\":26.075302,\"lng\":119.306239,\"name\":\"福建省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"630000\",\"people_count_2010\":5619543,\"lat\":36.623178,\"lng\":101.778916,\"name\":\"青海省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"640000\",\"people_count_2010\":6466366,\"lat\":38.466370,\"lng\":106.278179,\"name\":\"宁夏回族自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"420000\",\"people_count_2010\":62160766,\"lat\":30.584355,\"lng\":114.298572,\"name\":\"湖北省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"620000\",\"people_count_2010\":27957557,\"lat\":36.058039,\"lng\":103.823557,\"name\":\"甘肃省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"340000\",\"people_count_2010\":57217014,\"lat\":31.861190,\"lng\":117.283042,\"name\":\"安徽省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"710000\",\"people_count_2010\":null,\"lat\":25.044332,\"lng\":121.509062,\"name\":\"台湾省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"610000\",\"people_count_2010\":35876998,\"lat\":34.263161,\"lng\":108.948024,\"name\":\"陕西省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"450000\",\"people_count_2010\":47082115,\"lat\":22.824020,\"lng\":108.320004,\"name\":\"广西壮族自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"120000\",\"people_count_2010\":15298136,\"lat\":39.125596,\"lng\":117.190182,\"name\":\"天津市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"530000\",\"people_count_2010\":72840959,\"lat\":25.040609,\"lng\":102.712251,\"name\":\"云南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"230000\",\"people_count_2010\":40734477,\"lat\":45.756967,\"lng\":126.642464,\"name\":\"黑龙江省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"440000\",\"people_count_2010\":107131199,\"lat\":23.125178,\"lng\":113.280637,\"name\":\"广东省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"430000\",\"people_count_2010\":67158313,\"lat\":28.194090,\"lng\":112.982279,\"name\":\"湖南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"130000\",\"people_count_2010\":106816280,\"lat\":38.045474,\"lng\":114.502461,\"name\":\"河北省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"150000\",\"people_count_2010\":26353789,\"lat\":40.818311,\"lng\":111.670801,\"name\":\"内蒙古自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"220000\",\"people_count_2010\":26423220,\"lat\":43.886841,\"lng\":125.324500,\"name\":\"吉林省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"320000\",\"people_count_2010\":79104628,\"lat\":32.041544,\"lng\":118.767413,\"name\":\"江苏省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"110000\",\"people_count_2010\":18934592,\"lat\":39.904989,\"lng\":116.405285,\"name\":\"北京市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"810000\",\"people_count_2010\":null,\"lat\":22.320048,\"lng\":114.173355,\"name\":\"香港特別行政區\",\"level\":\"province\",\"parent\":\"中华人民共和国\"}],\"total\":34}", CityBean.class);
        province.addAll(cityBean.getRows());
        for (int i = 0; i < province.size(); i++) {
            provinceData.add(province.get(i).getName());
        }
    }

    /**
     * 获取城市列表
     */
    private void getNetCityData(String provinceCode) {
        // With provinceCode 360000 this requests ConstNumbers.URL.AREAS followed by
        // 360000_city.json.
        String url = ConstNumbers.URL.AREAS + provinceCode + "_city.json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // On failure a toast says so and the previous city lists stay as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取信息失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both lists are cleared together before refilling, so names and rows stay
                        // aligned and a previous province's cities do not linger.
                        citysData.clear();//清空城市名称列表
                        citys.clear();//清空城市集合
                        Gson gson = new Gson();
                        CityBean cityBean = gson.fromJson(response, CityBean.class);
                        citys.addAll(cityBean.getRows());
                        for (int i = 0; i < citys.size(); i++) {
                            citysData.add(citys.get(i).getName());
                        }
                        // Opened from the callback so the picker is built from the freshly filled
                        // citysData.
                        showPickerView("city");
                    }
                });
    }

    /**
     * 选择城市,省份
     */
    private void showPickerView(final String type) {
        // Closes a picker still on screen before the field is pointed at the new one.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
        pvOptions = new OptionsPickerView.Builder(AgentActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            //返回的分别是三个级别的选中位置
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {

                // type is captured when the picker is built, so the listener knows which level it
                // serves.
                if (type.equals("province")) {
                    String provinceName = province.size() > 0 ?
                            province.get(options1).getName() : "请选择";
                    provinceCode = province.get(options1).getAdcode();
                    agent_province.setText(provinceName);
                    // Resets the city label so a city from the previously chosen province cannot
                    // be submitted with the new one.
                    agent_city.setText("请选择");
                } else {

                    String cityName = citys.size() > 0 ?
                            citys.get(options1).getName() : "请选择";
                    agent_city.setText(cityName);
                }

            }
        }).setTitleText("城市选择")//标题
                .setLineSpacingMultiplier(1.9f)
                .setTitleColor(getResources().getColor(R.color.text_333333))//标题文字颜色
                .setDividerColor(getResources().getColor(R.color.line2))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.text_333333))//中间选中的颜色
                .setCancelColor(getResources().getColor(R.color.text_333333))//取消按钮颜色
                .setSubmitColor(Color.parseColor("#378AFA"))//确定按钮的颜色
                .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色
                .setContentTextSize(16)//内容字体大小
                .build();
        // Only one level is set; options2 and option3 in the listener are not read.
        if (type.equals("province")) {
            pvOptions.setPicker(provinceData);//一级选择器
        } else {
            pvOptions.setPicker(citysData);//一级选择器
        }
        pvOptions.show();

    }


    /**
     * 提交代理申请
     */
    private void appleyAgent() {
        String content = "";
        // The note is optional; an empty field is sent as an empty string.
        if (!StringUtils.isEmpty(agent_content.getText().toString())) {
            content = agent_content.getText().toString();
        }

        // Reusing the popup avoids building a new one on every submit.
        if (loadingPopupView == null)
            loadingPopupView = LoadingView.loading(this);
        else {
            loadingPopupView.show();
        }

        // Token stored under key token in the user preferences file; an empty string when none is
        // saved.
        String USERTOKEN = SPUtils.getInstance("user").getString("token", "");
        //值集合json
        String ValueJson = InputToJson.getApplyAgent(USERTOKEN, agent_province.getText().toString(), agent_city.getText().toString(), agent_name.getText().toString(),
                agent_phone.getText().toString(), content);
        //apisecret
        String ValueApiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, ValueJson, ToJson.getDate());
        //接口地址
        String URL = "/appIBuss/applyAgency.do";

        // This activity is passed as the callback, so the result arrives in onError or onResponse
        // below.
        NewsPagerProtocol.loadData(this, URL, GetJson.getApplyAgent(USERTOKEN, agent_province.getText().toString(), agent_city.getText().toString(), agent_name.getText().toString(),
                agent_phone.getText().toString(), content, ValueApiSecret), USERTOKEN, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String URL) {
        // Only hides the loading popup; no message is shown and the form keeps its input for
        // another try.
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int id, String URL) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // Responses are routed by request path; any other path is ignored apart from the popup
        // being closed.
        switch (URL) {
            case "/appIBuss/applyAgency.do": {
                try {
                    JSONObject Json = new JSONObject(response);
                    // resultCode 01 marks success: the screen closes and a toast shows; any other
                    // code shows the server's message field instead.
                    if (Json.optString("resultCode").equals("01")) {
                        finish();
                        ToastUtils.showShort("恭喜您！\n离成功又近了一步");
                    } else {
                        ToastUtils.showShort(Json.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; the popup was already dismissed
                    // above.
                    e.printStackTrace();
                }
            }
            break;
        }
    }


}
