/*
 * Loads and saves two order-dispatch settings for the logged-in user: automatic versus manual
 * dispatch (sdFlag, "1" or "0") and a location switch (updLocFlag, "1" or "0"). Once the views are
 * wired up, getAuthorizset asks /appIBuss/vwInfeSet.do for the stored values, and onResponse
 * copies them into the fields and the views. A tap on either option, or a toggle of the switch,
 * changes one field and calls setAuthorizset. That call posts both fields together to
 * /appIBuss/setInfeSd.do, so the flag that was not touched goes out with its last known value.
 * Both requests are signed using the token from the "user" preferences.
 */
package com.dradelio.hjbus.order.order_interface;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceSettingActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
	private SwitchView setting_riderLoc;

	private ImageView automatic_select,manual_select;

	/**
	 * These defaults hold until the load reply replaces them. Because every save sends both flags,
	 * a tap made before that reply arrives posts these defaults for the other flag.
	 */
	private String sdFlag = "0",updLocFlag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interface_setting);
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_interface_setting;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setLeftImageRes(R.mipmap.back);
		setLeftTextOrImageListener(this);
		setMiddleTitleText("发单设置");
	}

	@Override
	protected void initView() {
		super.initView();
		initActionBar();
		setting_riderLoc = (SwitchView) findViewById(R.id.setting_riderLoc);
		automatic_select = (ImageView)findViewById(R.id.automatic_select);
		manual_select = (ImageView)findViewById(R.id.manual_select);
		findViewById(R.id.automatic).setOnClickListener(this);
		findViewById(R.id.manual).setOnClickListener(this);
		setting_riderLoc.setOnStateChangedListener(stateChangedListener);

		// The settings are fetched only after the views are looked up, because the reply handler
		// writes straight into those views.
		getAuthorizset();
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are dropped, so going back or choosing an option fires once per burst
		// of taps.
		if (OnclicUtils.isFastClick()) return;
		switch (v.getId()) {
			case R.id.rl_left_imageview:
				finish();
				break;
			case R.id.automatic:
				// The tick moves before the server answers. If the save fails, the reply only
				// shows a toast and this choice stays on screen.
				manual_select.setVisibility(View.GONE);
				automatic_select.setVisibility(View.VISIBLE);
				sdFlag = "1";
				setAuthorizset();
				break;
			case R.id.manual:
				manual_select.setVisibility(View.VISIBLE);
				automatic_select.setVisibility(View.GONE);
				sdFlag = "0";
				setAuthorizset();
				break;
		}
	}

	/**
	 * Each toggle sets the switch explicitly, stores "1" for on or "0" for off in updLocFlag, and
	 * saves both flags.
	 */
	SwitchView.OnStateChangedListener stateChangedListener = new SwitchView.OnStateChangedListener() {
		@Override
		public void toggleToOn(SwitchView switchView) {
			switch (switchView.getId()) {
				case R.id.setting_riderLoc:
					setting_riderLoc.setOpened(true);
					updLocFlag = "1";
					setAuthorizset();
					break;
				default:
					break;
			}
		}

		@Override
		public void toggleToOff(SwitchView switchView) {
			switch (switchView.getId()) {
				case R.id.setting_riderLoc:
					setting_riderLoc.setOpened(false);
					updLocFlag = "0";
					setAuthorizset();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 获取发单授权设置
	 */
	private void getAuthorizset(){
		// The token comes from the "user" preference file and is "" when absent. The secret is
		// derived from the API key, the input JSON and the current date, and the body is then
		// rebuilt with that secret.
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token","");
		String inputJson = InputToJson.getToken(token);
		String secret =ToJson.getApiSecret(ConstNumbers.URL.api_key,inputJson,ToJson.getDate());
		String json = GetJson.getToken(token,secret);
		NewsPagerProtocol.loadData(this, "/appIBuss/vwInfeSet.do", json, token, this);
	}

	/**
	 * 推送发单设置
	 */
	private void setAuthorizset() {
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token", "");
		String inputJson = InputToJson.setAuthorizSet(token, sdFlag, updLocFlag);
		String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, ToJson.getDate());
		String json = GetJson.setAuthorizSet(token, sdFlag, updLocFlag, secret);
		NewsPagerProtocol.loadData(this, "/appIBuss/setInfeSd.do", json, token, this);
	}

	@Override
	public void onError(Call call, Exception e, int id, String url) {

	}

	@Override
	public void onResponse(String response, int id, String url) {
		// requestType stays -1 for any url not matched below, which ends in the default branch and
		// ignores the response.
		int requestType = -1;
		switch (url) {
			case "/appIBuss/vwInfeSet.do":
				requestType = 0;
				break;
			case "/appIBuss/setInfeSd.do":
				requestType = 1;
				break;
		}
		switch (requestType) {
			case 0:
				try {
					JSONObject obj = new JSONObject(response);
					String resultCode = obj.optString("resultCode");
					// A resultCode other than exactly "01", including a missing one, shows the
					// server message and leaves the fields and views as they were.
					if (StringUtils.isEmpty(resultCode) || !resultCode.equals("01")) {
						ToastUtils.showShort(obj.optString("message"));
						return;
					}

					JSONObject data = obj.optJSONObject("data");
					JSONObject info = data.optJSONObject("info");
					sdFlag = info.optString("sdFlag");
					updLocFlag = info.optString("updLocFlag");
					// Only "1" selects automatic. An empty or any other value shows manual. The
					// hidden icon is made INVISIBLE here but GONE in onClick, so after loading it
					// keeps its layout space.
					if (StringUtils.isEmpty(sdFlag) || !sdFlag.equals("1")) {
						automatic_select.setVisibility(View.INVISIBLE);
						manual_select.setVisibility(View.VISIBLE);
					} else {
						automatic_select.setVisibility(View.VISIBLE);
						manual_select.setVisibility(View.INVISIBLE);
					}

					// The same rule applies to the switch: only "1" turns it on.
					if (StringUtils.isEmpty(updLocFlag) || !updLocFlag.equals("1")) {
						setting_riderLoc.setOpened(false);
					} else {
						setting_riderLoc.setOpened(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				return;
			// The save reply only reports through a toast. The fields already hold the values that
			// were sent.
			case 1:
				try {
					JSONObject obj = new JSONObject(response);
					String resultCode = obj.optString("resultCode");
					if (StringUtils.isEmpty(resultCode) || !resultCode.equals("01")) {
						ToastUtils.showShort(obj.optString("message"));
					} else {
						ToastUtils.showShort("设置成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			default:
				return;
		}
	}

	@Override
	public void onConfirm(int requestCode) {

	}

	@Override
	public void onCancel(int requestCode) {

	}
}
