/*
 * Lets the user add, edit or delete a saved common address (name, phone, area, detail, default
 * flag) and sends the change to the server. The intent's "type" picks the mode: 0 adds, while 1 or
 * 2 preload the fields from the "adrData" bean through setData and show the delete button. The
 * area comes back from AddressSelectActivity through onActivityResult, which sets adrName, the
 * coordinates, adCode and cityName; if adCode is empty, a reverse geocode fills it. Each submit
 * builds a signed request with InputToJson, ToJson and GetJson. onResponse, keyed by endpoint
 * path, posts an EventSelectAdr and closes the screen on result code "01".
 */
package com.dradelio.hjbus.home.commonAdr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.home.address.AddressSelectActivity;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonAdrAddActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TextView commonAdrAdd_delete;
    private TextView commonAdrAdd_selectArea;
    /**
     * Mirrors the switch; it is turned into mrFlag ("Y" or "N") only when a submit runs.
     */
    private boolean defalt = false;
    /**
     * Area text from the picker, or the part of the stored name before the first comma; both
     * submit paths refuse to send while it is empty.
     */
    private String adrName = "";
    /**
     * Region code sent with the request, filled from the picker, the stored city code or a reverse
     * geocode; both submit paths refuse to send while it is empty.
     */
    private String adCode = "";
    private String mrFlag = "N";
    private BasePopupView loadingPopupView;
    /**
     * Mode from the intent: 0 adds, any other value saves as an edit when save is tapped.
     */
    private int type = 0;
    private EditText commonAdrAdd_user;
    private EditText commonAdrAdd_phone;
    private EditText commonAdrAdd_adr;
    private SwitchView commonAdrAdd_default;
    private int sum = 0;
    /**
     * Stays 0 until the picker or the stored addrXy sets it.
     */
    private double longitude;
    /**
     * Holds the latitude; it is the first argument to LatLng and the first part of the "x,y"
     * string.
     */
    private double latlng;
    /**
     * Record being edited; only types 1 and 2 read it, through setData, and the edit and delete
     * paths take its addrNo.
     */
    private CommonAdrBean.DataBean.AddrListBean addrListBean;
    private String cityName = "";
    /**
     * Created in initView and released in onDestroy; used only for reverse geocoding.
     */
    private GeoCoder mCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so that its findViewById calls find the views.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Extras are read before initActionBar because the title depends on type.
        type = getIntent().getIntExtra("type", 0);
        sum = getIntent().getIntExtra("sum", 0);
        addrListBean = (CommonAdrBean.DataBean.AddrListBean) getIntent().getSerializableExtra("adrData");
        initActionBar();
        commonAdrAdd_default = findViewById(R.id.commonAdrAdd_default);
        commonAdrAdd_selectArea = findViewById(R.id.commonAdrAdd_selectArea);
        commonAdrAdd_user = findViewById(R.id.commonAdrAdd_user);
        commonAdrAdd_phone = findViewById(R.id.commonAdrAdd_phone);
        commonAdrAdd_adr = findViewById(R.id.commonAdrAdd_adr);
        commonAdrAdd_delete = findViewById(R.id.commonAdrAdd_delete);
        commonAdrAdd_selectArea.setOnClickListener(this);
        commonAdrAdd_delete.setOnClickListener(this);
        commonAdrAdd_default.setOnStateChangedListener(stateChangedListener);
        // Any type other than 0, 1 or 2 leaves the delete button as the layout sets it and the
        // fields empty.
        switch (type) {
            case 0:
                commonAdrAdd_delete.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                commonAdrAdd_delete.setVisibility(View.VISIBLE);
                //编辑 赋值 adrListBean
                setData();
                break;
        }
        //地址转 行政编码
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(onGetGeoCodelistener);
    }

    /**
     * Sets the switch state itself and copies it into defalt, which the submit methods read.
     */
    SwitchView.OnStateChangedListener stateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            commonAdrAdd_default.setOpened(true);
            defalt = true;
        }

        @Override
        public void toggleToOff(SwitchView view) {
            defalt = false;
            commonAdrAdd_default.setOpened(false);
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        // Type 2 sets no middle title.
        switch (type) {
            case 0:
                setMiddleTitleText("新增常用地址");
                break;
            case 1:
                setMiddleTitleText("编辑常用地址");
                break;
        }
        setRightText("保存");
        setRightTextOrImageListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are dropped, so a double tap on save does not send two requests.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.title_right_textview://保存
                // Any nonzero type saves through the edit endpoint.
                switch (type) {
                    case 0:
                        commitAddData();
                        break;
                    default:
                        commitEditData();
                        break;
                }
                break;
            case R.id.commonAdrAdd_selectArea:
                Intent intent = new Intent(this, AddressSelectActivity.class);
                intent.putExtra("city", "");
                // The picker starts with request code 0x65 only if it is not already in the stack;
                // its result lands in onActivityResult.
                if (!ActivityUtils.isActivityExistsInStack(AddressSelectActivity.class)) {
                    ActivityUtils.startActivityForResult(this, intent, 0x65);
                }
                break;
            case R.id.commonAdrAdd_delete:
                commitDeleteData();
                break;
        }
    }

    /**
     * 新增提交
     */
    private void commitAddData() {
        // Checks run in order, and the first one that fails shows a toast and stops the submit.
        if (StringUtils.isEmpty(commonAdrAdd_user.getText().toString())) {
            ToastUtils.showLong("请填写发货人姓名");
            return;
        }
        if (StringUtils.isEmpty(commonAdrAdd_phone.getText().toString())) {
            ToastUtils.showLong("请填写发货人联系方式");
            return;
        }

        if (StringUtils.isEmpty(adrName)) {
            ToastUtils.showLong("请选择地址");
            return;
        }

        // The 100-character limit is checked on the untrimmed detail text.
        if (commonAdrAdd_adr.getText().toString().length() > 100) {
            ToastUtils.showShort("您输入的送货地详细信息过长,请简化后再提交");
            return;
        }

        // Only the name and phone fields are checked for emoji, not the detail.
        if (EmojiUtil.checkEmoji(new EditText[]{commonAdrAdd_user, commonAdrAdd_phone})) {
            ToastUtils.showLong("输入内容含有非法字符,请重新输入");
            return;
        }
        if (StringUtils.isEmpty(adCode)) {
            ToastUtils.showLong("地址选择异常,请重新选择");
            return;
        }

        // The flag is computed here from the switch state rather than when it toggles.
        if (defalt) {
            mrFlag = "Y";
        } else {
            mrFlag = "N";
        }

        String adrAdd = "";
        // An empty detail saves just the area with no comma, e.g. "A区". A detail of "3号楼" gives
        // "A区,3号楼", which setData splits back at the first comma.
        if (StringUtils.isEmpty(commonAdrAdd_adr.getText().toString().trim())) {
            adrAdd = adrName;
        } else {
            adrAdd = adrName + "," + commonAdrAdd_adr.getText().toString().trim();
        }

        String userName = commonAdrAdd_user.getText().toString();
        String phoneNumber = commonAdrAdd_phone.getText().toString();
        // Stored as "latitude,longitude"; setData parses the two parts in the same order.
        String addrXy = latlng + "," + longitude;

        SPUtils user = SPUtils.getInstance("user");
        // The token comes from the "user" preferences and is an empty string if none is stored.
        String token = user.getString("token", "");

        // The fields are first put into the JSON form, which is signed with the API key and
        // ToJson.getDate(). The same fields and that signature then go to GetJson to build the
        // request.
        String addCommonAdr = InputToJson.getAddCommonAdr(token, adCode, adrAdd, addrXy, userName, phoneNumber, mrFlag, cityName);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key,
                addCommonAdr, ToJson.getDate());
        String url = GetJson.getAddCommonAdr(token, adCode, adrAdd, addrXy, userName, phoneNumber, mrFlag, cityName, apiSecret);
        // The path doubles as the whichMethod key that onResponse switches on.
        NewsPagerProtocol.loadData(this, "/appAddr/addBsSendAddr.do", url, token, this);
    }

    /**
     * 编辑提交
     */
    private void commitEditData() {
        // Same checks as an add, in a slightly different order.
        if (StringUtils.isEmpty(commonAdrAdd_user.getText().toString())) {
            ToastUtils.showLong("请填写发货人姓名");
            return;
        }
        if (StringUtils.isEmpty(commonAdrAdd_phone.getText().toString())) {
            ToastUtils.showLong("请填写发货人联系方式");
            return;
        }
        if (commonAdrAdd_adr.getText().toString().length() > 100) {
            ToastUtils.showShort("您输入的送货地详细信息过长,请简化后再提交");
            return;
        }
        if (StringUtils.isEmpty(adrName)) {
            ToastUtils.showLong("请选择地址");
            return;
        }

        if (EmojiUtil.checkEmoji(new EditText[]{commonAdrAdd_user, commonAdrAdd_phone})) {
            ToastUtils.showLong("输入内容含有非法字符,请重新输入");
            return;
        }
        if (StringUtils.isEmpty(adCode)) {
            ToastUtils.showLong("地址选择异常,请重新选择");
            return;
        }

        if (defalt) {
            mrFlag = "Y";
        } else {
            mrFlag = "N";
        }

        // The loading popup is created once and shown again on later submits; onResponse and
        // onError dismiss it.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }

        // The comma is added even when the detail is empty, e.g. "A区,". On reload the part after
        // the comma is empty, so the detail comes back empty.
        String adrAdd = adrName + "," + commonAdrAdd_adr.getText().toString().trim();
        // Unlike an add, the name is trimmed here.
        String userName = commonAdrAdd_user.getText().toString().trim();
        String phoneNumber = commonAdrAdd_phone.getText().toString();
        String addrXy = latlng + "," + longitude;
        // addrNo identifies the record on the server.
        String addrNo = addrListBean.getAddrNo();

        SPUtils user = SPUtils.getInstance("user");
        String token = user.getString("token", "");

        String editCommonAdr = InputToJson.getEditCommonAdr(token, addrNo, adCode, adrAdd, addrXy, userName, phoneNumber, mrFlag, cityName);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, editCommonAdr, ToJson.getDate());
        String url = GetJson.getEditCommonAdr(token, addrNo, adCode, adrAdd, addrXy, userName, phoneNumber, mrFlag, cityName, apiSecret);
        NewsPagerProtocol.loadData(this, "/appAddr/updBsSendAddr.do", url, token, this);
    }

    /**
     * 提交删除
     */
    private void commitDeleteData() {
        // Sends straight away, with no confirmation step.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        SPUtils user = SPUtils.getInstance("user");
        String token = user.getString("token", "");
        String addrNo = addrListBean.getAddrNo();

        String deleteCommonAdr = InputToJson.getDeleteCommonAdr(token, addrNo);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key,
                deleteCommonAdr, ToJson.getDate());
        String url = GetJson.getDeleteCommonAdr(token, addrNo, apiSecret);
        NewsPagerProtocol.loadData(this, "/appAddr/delBsAddr.do", url, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String whichMethod) {
        // Dismisses the popup whichever request failed, then shows the same network toast.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        ToastUtils.showShort("添加失败，请检查网络后重试");
    }

    @Override
    public void onResponse(String result, int id, String whichMethod) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Only the three address endpoints are handled; any other path is ignored.
        switch (whichMethod) {
            case "/appAddr/addBsSendAddr.do":
            case "/appAddr/delBsAddr.do":
            case "/appAddr/updBsSendAddr.do":
                try {
                    JSONObject object = new JSONObject(result);
                    // Only "01" counts as success; any other code shows the server's message and
                    // keeps the screen open.
                    if (object.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("操作成功");

                        //EventBus 通知
                        EventSelectAdr eventSelectAdr = new EventSelectAdr();
                        // Code 1004 goes out on the default bus before finishing, so
                        // EventSelectAdr subscribers learn of the change.
                        eventSelectAdr.setCode(1004);
                        EventBus.getDefault().post(eventSelectAdr);

                        finish();
                    } else {
                        ToastUtils.showLong(object.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the popup is already dismissed
                    // and the screen stays open.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request 0x65 and result code 0x0b; any other result, such as a cancelled pick,
        // keeps the previous values.
        if (requestCode == 0x65 && resultCode == 0x0b) {
            latlng = data.getDoubleExtra("latlng", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            adrName = data.getStringExtra("adrName");
            adCode = data.getStringExtra("adCode");
            cityName = data.getStringExtra("city");
            commonAdrAdd_selectArea.setText(adrName);
            if (StringUtils.isEmpty(adCode)) {
                // With no adCode from the picker, a reverse geocode within 1000 m of the point
                // fills it later with the city code. Until then a submit stops at the address
                // error toast.
                mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latlng, longitude)).newVersion(1).radius(1000));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_adr_add;
    }

    /**
     * 编辑：设置数据
     */
    private void setData() {
        // Text before the first comma fills the area and the rest, commas and all, fills the
        // detail. A value with no comma is all area.
        if (!StringUtils.isEmpty(addrListBean.getAddrName())) {
            // An edited save always writes "area,detail", so a stored value with no comma takes
            // the else branch below as area only.
            if (addrListBean.getAddrName().contains(",")) {
                String[] split = addrListBean.getAddrName().split(",", 2);
                if (split.length > 1) {
                    commonAdrAdd_selectArea.setText(split[0]);
                    adrName = split[0];
                    commonAdrAdd_adr.setText(split[1]);
                } else {
                    commonAdrAdd_selectArea.setText(split[0]);
                    adrName = split[0];
                    commonAdrAdd_adr.setText("");
                }
            } else {
                commonAdrAdd_selectArea.setText(addrListBean.getAddrName());
                adrName = addrListBean.getAddrName();
                commonAdrAdd_adr.setText("");
            }
        }
        if (!StringUtils.isEmpty(addrListBean.getUserName())) {
            commonAdrAdd_user.setText(addrListBean.getUserName());
        }
        if (!StringUtils.isEmpty(addrListBean.getAddrXy())) {
            // The first part is latitude and the second longitude. A value that does not parse as
            // a number throws NumberFormatException, and one with no comma throws
            // ArrayIndexOutOfBoundsException.
            String[] split = addrListBean.getAddrXy().split(",");
            latlng = Double.parseDouble(split[0]);
            longitude = Double.parseDouble(split[1]);
        }
        if (!StringUtils.isEmpty(addrListBean.getPhoneNumber())) {
            commonAdrAdd_phone.setText(addrListBean.getPhoneNumber());
        }
        if (!StringUtils.isEmpty(addrListBean.getCityCode())) {
            // Reusing the stored city code lets an edit pass the adCode check without picking the
            // area again.
            adCode = addrListBean.getCityCode();
        }
        if (!StringUtils.isEmpty(addrListBean.getCityName())) {
            cityName = addrListBean.getCityName();
        }
        // Only "Y" turns the switch on; any other flag, or none, leaves it off.
        if (!StringUtils.isEmpty(addrListBean.getDefalutFlag())) {
            if (addrListBean.getDefalutFlag().equals("Y")) {
                commonAdrAdd_default.setOpened(true);
                defalt = true;
            } else {
                commonAdrAdd_default.setOpened(false);
                defalt = false;
            }
        } else {
            commonAdrAdd_default.setOpened(false);
            defalt = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in initView.
        mCoder.destroy();
    }

    OnGetGeoCoderResultListener onGetGeoCodelistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null or failed result leaves adCode as it was, so an empty one still blocks a
            // submit until the user picks again.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("数据异常，请重新选择");
            } else {
                // The int city code is turned into a String by concatenating an empty string.
                adCode = reverseGeoCodeResult.getCityCode() + "";
            }
        }
    };

}
