/*
 * Shows customer-service contacts and lets the user open a QQ chat or call a service phone.
 * initView wires both labels and requests business info, whose kfPhone field holds a phone and a
 * QQ number separated by a comma; onResponse splits it into two fields and labels. Tapping the
 * phone label sends a second request keyed by the current area code. That reply replaces the
 * stored phone and opens a confirm dialog with request code 2001, which onConfirm matches before
 * dialling, so the dialog and the dial step share kefu_phone.
 */
package com.dradelio.hjbus.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.UserInfoBean;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.Utils;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {

    private TextView service_phone;
    private TextView qq_num;
    /**
     * Both start empty; while the QQ number is empty, tapping the QQ label does nothing.
     */
    private String kefu_phone = "";
    private String kefu_qq = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("联系客服");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        service_phone = (TextView) findViewById(R.id.service_phone);
        service_phone.setOnClickListener(this);
        qq_num = (TextView) findViewById(R.id.qq_num);
        qq_num.setOnClickListener(this);
        getUserInfoData();
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.qq_num://跳入应用
                if (StringUtils.isEmpty(kefu_qq))
                    return;
                // Checked before starting the intent, so a device without the QQ client shows a
                // toast instead of launching the link.
                if (!Utils.isQQClientAvailable(this)) {
                    ToastUtils.showShort("您还未安装QQ客户端");
                    return;
                }
                // ACTION_VIEW hands this scheme URI to whichever installed app handles it.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + kefu_qq;//uin是发送过去的qq号码
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.service_phone:
                getServicePhone();
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    private void getUserInfoData() {
        // A missing token falls back to an empty string, which is still sent both in the body and
        // as the loadData token.
        String token = SPUtils.getInstance("user").getString("token", "");
        String showActivityData = InputToJson.getShowActivityData(token);
        showActivityData = ToJson.getApiSecret(ConstNumbers.URL.api_key, showActivityData, ToJson.getDate());
        String info = GetJson.getShowActivityData(token, showActivityData);
        NewsPagerProtocol.loadData(this, "/appIBuss/showBussInfo.do", info, token, this);

    }

    private void getServicePhone() {
        String token = SPUtils.getInstance("user").getString("token");
        // "000000" is sent whenever no current area code is set; otherwise the global area code
        // goes into the request.
        String city_code = "000000";
        if (StringUtils.isEmpty(GlobalVariable.curAreaCode))
            city_code = "000000";
        else
            city_code = GlobalVariable.curAreaCode;
        System.out.println("areacode" + GlobalVariable.curAreaCode);
        String servicePhone = InputToJson.getServicePhone(token, city_code);
        // The body is combined with the API key and the current date by getApiSecret before
        // GetJson wraps it with the token and area code.
        String info = GetJson.getServicePhone(token, city_code, ToJson.getApiSecret(ConstNumbers.URL.api_key, servicePhone, ToJson.getDate()));
        Log.e("SDSDSDS", "getServicePhone");
        NewsPagerProtocol.loadData(this, "/appIBuss/vwKfPhone.do", info, token, this);
    }


    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onConfirm(int requestCode) {
        // 2001 is the request code given to the dial dialog in onResponse; other codes fall
        // through without action.
        switch (requestCode) {
            case 2001:
                PhoneUtils.dial(kefu_phone);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIBuss/showBussInfo.do":
                //商家信息
                Gson gson = new Gson();
                // Gson maps the whole reply onto UserInfoBean; only resultCode "01" with a
                // non-empty kfPhone that contains a comma changes any field or label.
                UserInfoBean infoBean = gson.fromJson(response, UserInfoBean.class);
                if (infoBean.getResultCode().equals("01")) {
                    if (!StringUtils.isEmpty(infoBean.getData().getKfPhone())) {
                        if (infoBean.getData().getKfPhone().contains(",")) {
                            // Example: kfPhone "A,B" sets the QQ number to B and the phone to A; a
                            // value without a comma leaves both fields and labels unchanged.
                            kefu_qq = infoBean.getData().getKfPhone().split(",")[1];
                            kefu_phone = infoBean.getData().getKfPhone().split(",")[0];
                            service_phone.setText(kefu_phone);
                            qq_num.setText(kefu_qq);
                        }
                    }

                }
                break;
            case "/appIBuss/vwKfPhone.do":
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("resultCode");
                    if (code.equals("01")) {
                        JSONObject info = object.optJSONObject("data");
                        // This phone overwrites the one split from the business info; the dialog
                        // shows it as its message and onConfirm dials it.
                        kefu_phone = info.optString("kfPhone");
                        DialogUtil.dialog1(ContactUsActivity.this, "拨打电话", kefu_phone, "取消", "拨打", 2001, this);
                    } else {
                        // Any other result code shows the server's message field as a short toast,
                        // and no dialog opens.
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
