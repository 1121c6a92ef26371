/*
 * Lets the user write free text and posts it to one of three server paths, chosen by the intent's
 * "from" extra: "gonggao" edits a team notice, "team" sends a team suggestion, and anything else
 * sends general feedback. onCreate reads the mode, then initView sets the title, the hint and a
 * live character count, and in notice mode it first fetches the current notice to prefill the box.
 * Each submit builds a signed request and hands it to NewsPagerProtocol.loadData with this
 * activity as the callback. onResponse then tells the replies apart by the request path it
 * receives, and either finishes the screen on success or shows the server's message.
 */
package com.dradelio.hjbus.setup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    /**
     * Shows how many of the 100 characters are left, refreshed after every edit of suggest_edit.
     */
    private TextView suggest_edittext;
    private EditText suggest_edit;
    private RoundButton suggest_editBtn;
    /**
     * Screen mode taken from the intent. It is kept non-null because the switch statements on it
     * would throw NullPointerException on a null String.
     */
    private String from = "";
    /**
     * Created lazily on the first notice submission only, so every dismiss site checks it for null
     * first.
     */
    private BasePopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        from = getIntent().getStringExtra("from");
        // A missing extra becomes "", so the later switches fall to their default branch, which is
        // general feedback.
        if (StringUtils.isEmpty(from)) {
            from = "";
        }
        initView();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // Title follows the mode; unknown values, including "", get the general feedback title.
        switch (from) {
            case "gonggao":
                setMiddleTitleText("撰写公告");
                break;
            case "team":
                setMiddleTitleText("战队建议");
                break;
            default:
                setMiddleTitleText("意见反馈");
                break;
        }
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // initActionBar runs here, after onCreate has set from, because its title switch depends
        // on that value.
        initActionBar();
        suggest_edittext = (TextView) findViewById(R.id.suggest_edittext);
        suggest_edit = (EditText) findViewById(R.id.suggest_edit);
        suggest_editBtn = (RoundButton) findViewById(R.id.suggest_editBtn);
        suggest_editBtn.setOnClickListener(this);
        // Only notice mode prefills. getTeamNotice's reply lands in onResponse as type 3 and
        // copies the existing announcement into suggest_edit.
        if (!StringUtils.isEmpty(from) && from.equals("gonggao")) {
            suggest_edit.setHint("请输入您的公告...");
            getTeamNotice();
        }
        suggest_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole current text, not just the change; for example, 30 typed
                // characters show 还剩70个字. Text set by the notice prefill also passes through here.
                int a = 100 - suggest_edit.getText().toString().length();
                suggest_edittext.setText("还剩" + a + "个字");
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Only the notice submission shows the loading popup, but any failed request hides it if
        // it exists.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Maps the request path back to a kind of reply. An unknown path leaves -1, and the
        // response is ignored.
        int type = -1;//1:意见反馈;2:战队建议/公告;3:查看战队
        switch (url) {
            case "/appIBuss/feedBack.do": //意见反馈
                type = 1;
                break;
            // Team suggestions and notice submissions share type 2 and are handled exactly like
            // general feedback; only the success toast depends on from.
            case "/appBuItm/feedBack.do":  //战队建议
                type = 2;
                break;
            case "/appBuItm/tiNotice.do": //提交公告
                type = 2;
                break;
            case "/appBuItm/viewTm.do": //查看战队
                type = 3;
                break;
        }
        if (type == 1 || type == 2) { //提交反馈
            try {
                JSONObject jsonObject = new JSONObject(response);
                String resultCode = jsonObject.optString("resultCode");
                // "01" is the only success code. Any other value shows the server's message and
                // keeps the screen open with the text still in the box.
                if (resultCode.equals("01")) {
                    switch (from) {
                        case "gonggao":
                            ToastUtils.showShort("公告提交成功！");
                            break;
                        case "team":
                            ToastUtils.showShort("反馈提交成功！");
                            break;
                        default:
                            ToastUtils.showShort("反馈提交成功！");
                            break;
                    }
                    finish();
                } else {
                    ToastUtils.showLong(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                // A malformed body is only logged; the user gets no toast and the screen stays
                // open.
                e.printStackTrace();
            }
        } else if (type == 3) { //查询公告
            try {
                JSONObject jsonObject = new JSONObject(response);
                String resultCode = jsonObject.optString("resultCode");
                if (resultCode.equals("01")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A reply without data or tmInfo leaves the box as it was, without telling the
                    // user.
                    if (data == null) {
                        return;
                    }
                    JSONObject tmInfo = data.optJSONObject("tmInfo");
                    if (tmInfo == null) {
                        return;
                    }
                    // An empty announcement keeps the hint visible instead of overwriting the box.
                    if (!StringUtils.isEmpty(tmInfo.optString("announcement"))) {
                        suggest_edit.setText(tmInfo.optString("announcement"));
                    }
                } else {
                    ToastUtils.showShort(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click that OnclicUtils.isFastClick() flags is dropped before any request is built.
        if (OnclicUtils.isFastClick()) { //防止多次点击
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.suggest_editBtn:   //提交
                // The trimmed text is what gets checked and sent, so input of only spaces counts
                // as empty.
                String mEdit = suggest_edit.getText().toString().trim();
                if (StringUtils.isEmpty(mEdit)) {
                    ToastUtils.showShort("请先填写内容后再提交！");
                    return;
                }
                // Text that EmojiUtil.isEmoji flags is refused with a toast and never sent.
                if (EmojiUtil.isEmoji(mEdit)) {
                    ToastUtils.showShort("您填写的内容中含有特殊符号,请删除后再次提交！");
                    return;
                }
                // Translates the mode string into a branch: team gives 1, gonggao gives 0, and
                // anything else stays -1 and sends general feedback.
                int a = -1;
                switch (from) {
                    case "team":
                        a = 1;
                        break;
                    case "gonggao":
                        a = 0;
                        break;
                }
                switch (a) {
                    case 0: //撰写公告
                        commitGongGao(mEdit);
                        break;
                    case 1://战队建议
                        commitTeamSuggest(mEdit);
                        break;
                    default:
                        commitData(mEdit);
                        break;
                }

                break;
        }
    }

    //提交内容
    private void commitData(String content) {
        // The token comes from the "user" preferences and is "" when absent. The signature is
        // computed over the InputToJson body plus the current date, and the posted GetJson body
        // carries that apiSecret. The same steps repeat in every request method of this class.
        SPUtils user = SPUtils.getInstance("user");
        String token = user.getString("token", "");
        String towToJson = InputToJson.commitSuggest(token, content);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, towToJson, date);
        String url = "/appIBuss/feedBack.do";
        String postJson = GetJson.commitSuggest(token, content, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }

    //提交战队建议
    private void commitTeamSuggest(String content) {
        SPUtils user = SPUtils.getInstance("user");
        String token = user.getString("token", "");
        // Builds its bodies with the same writeGongGao helpers as the notice submission; only the
        // path differs.
        String towToJson = InputToJson.writeGongGao(token, content);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, towToJson, date);
        String url = "/appBuItm/feedBack.do";
        String postJson = GetJson.writeGongGao(token, content, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }


    //提交公告
    private void commitGongGao(String content) {
        String token = SPUtils.getInstance("user").getString("token");
        // Reuses one popup across submissions: the first call creates it, and later calls just
        // show it again.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        String towToJson = InputToJson.writeGongGao(token, content);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, towToJson, date);
        String url = "/appBuItm/tiNotice.do";
        String postJson = GetJson.writeGongGao(token, content, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }

    //查询公告
    private void getTeamNotice() {
        // Sends only the signed token; the reply is routed as type 3 in onResponse.
        String token = SPUtils.getInstance("user").getString("token");
        String towToJson = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, towToJson, date);
        String url = "/appBuItm/viewTm.do";
        String postJson = GetJson.getToken(token, apiSecret);
        NewsPagerProtocol.loadData(this, url, postJson, token, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }
}
