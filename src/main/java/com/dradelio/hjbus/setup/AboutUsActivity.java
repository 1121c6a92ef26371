/*
 * Shows the installed app version on the About screen and, once the server reports a newer
 * release, lets the version label start a download of it. initView wires the label and immediately
 * calls getNewVersion, which posts a request to the version endpoint. The reply arrives in
 * onResponse, which stores the download URL and change notes in fields and compares the server's
 * three version numbers with the installed name through checkis. The label's text and clickability
 * follow that comparison, and onClick later reads the stored fields to start the download dialog.
 * A failed request resets the label to the plain version and disables taps.
 */
package com.dradelio.hjbus.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    /**
     * dUrl and content start empty and hold values only after a version reply has been parsed;
     * onClick passes whatever they hold to the download dialog.
     */
    private String dUrl = "";
    private String upGrade = "";
    private String content = "";
    private TextView cur_appVersion;
    private TextView service_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        service_phone = (TextView) findViewById(R.id.service_phone);
        cur_appVersion = (TextView) findViewById(R.id.cur_appVersion);
        // Tapping this label is the download trigger; the reply handlers below later switch its
        // clickable state on or off.
        cur_appVersion.setOnClickListener(this);
        getNewVersion();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("关于我们");
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick flags are dropped before any action runs.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.cur_appVersion:
                // Builds a download-only mission from the URL and notes saved by onResponse and
                // runs it on this activity.
                AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(dUrl).setTitle("有新版本").setContent(content)).executeMission(this);
                break;
        }
    }

    private void getNewVersion() {
        // The request body is built with argument "1", combined with the API key and the current
        // date by getApiSecret, then wrapped by GetJson; the endpoint path passed to loadData is
        // also the key onResponse switches on.
        String newVersionApk = InputToJson.getNewVersionApk("1");
        String json = ToJson.getApiSecret(ConstNumbers.URL.api_key, newVersionApk, ToJson.getDate());
        String newVersion = GetJson.getNewVersionApk("1", json);
        NewsPagerProtocol.loadData(this, "/appIUtil/newAppVer.do", newVersion, "", this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Without a reply there is nothing to download, so the label shows the installed version
        // with a V prefix and ignores taps.
        cur_appVersion.setClickable(false);
        cur_appVersion.setText("V" + AppUtils.getAppVersionName());
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Replies are routed by request path, so this case string must match the path given to
        // loadData exactly.
        switch (url) {
            case "/appIUtil/newAppVer.do":
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    JSONObject info = object.optJSONObject("data");
                    // An error reply may carry no data; like any code but "01", it leaves the label.
                    if (info == null) break;
                    // optString yields an empty string for a missing key, and checkis returns
                    // false for any empty part.
                    String majorVerNo = info.optString("majorVerNo");
                    String minorVerNo = info.optString("minorVerNo");
                    String revisionNo = info.optString("revisionNo");
                    dUrl = info.optString("dUrl");
                    upGrade = info.optString("upGrade");
                    content = info.optString("comment");//更新内容
                    AppUtils.getAppVersionName();
                    // The fields above are stored before the code is checked, so a reply with any
                    // other code still replaces the saved URL and notes.
                    switch (resultCode) {
                        case "01":
                            // Example: installed "1.2.3" and reply 1, 3, 0 gives true, so the
                            // label reads V1.2.3 with the new-version note; an equal or older
                            // server version gives false.
                            if (checkis(AppUtils.getAppVersionName(), majorVerNo, minorVerNo, revisionNo)) {
                                cur_appVersion.setText("V" + AppUtils.getAppVersionName() + "(有新版本)");
                                cur_appVersion.setClickable(true);
                            } else {
                                cur_appVersion.setClickable(false);
                                cur_appVersion.setText("V" + AppUtils.getAppVersionName());
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void updataAPK(String url, String content) {
        DownloadBuilder downloadBuilder = AllenVersionChecker.getInstance().downloadOnly(UIData.create().setDownloadUrl(url).setTitle("有新版本").setContent(content));
        downloadBuilder.setForceUpdateListener(new ForceUpdateListener() {
            @Override
            public void onShouldForceUpdate() {
                updataAPK(url, content);
            }
        });
        downloadBuilder.executeMission(this);
    }

    /**
     * Compares the installed name, which is expected to hold at least three dot-separated
     * integers, with the server's major, minor and revision numbers in that order. The first part
     * that differs decides, and the result is true only when the server's part is higher. An empty
     * server part returns false before any parsing, and full equality falls through to false.
     * Example: "2.0.9" against 2, 1, 0 ties on major and is lower on minor, so the result is true.
     */
    private boolean checkis(String versionName, String majorVerNo, String minorVerNo, String revisionNo) {
        String majorVerNobase = versionName.split("\\.")[0];
        String minorVerNobase = versionName.split("\\.")[1];
        String revisionNobase = versionName.split("\\.")[2];
        if (StringUtils.isEmpty(majorVerNo))
            return false;
        if (StringUtils.isEmpty(minorVerNo))
            return false;
        if (StringUtils.isEmpty(revisionNo))
            return false;
        if (Integer.parseInt(majorVerNobase) > Integer.parseInt(majorVerNo)) {
            return false;
        } else if (Integer.parseInt(majorVerNobase) < Integer.parseInt(majorVerNo)) {
            return true;
        } else {
            if (Integer.parseInt(minorVerNobase) > Integer.parseInt(minorVerNo)) {
                return false;
            } else if (Integer.parseInt(minorVerNobase) < Integer.parseInt(minorVerNo)) {
                return true;
            } else {
                if (Integer.parseInt(revisionNobase) > Integer.parseInt(revisionNo)) {
                    return false;
                } else if (Integer.parseInt(revisionNobase) < Integer.parseInt(revisionNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
