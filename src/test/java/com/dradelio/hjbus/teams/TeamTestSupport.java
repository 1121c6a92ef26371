/*
 * Gives the team tests shared steps that drive the app's screens, and for setup call the server
 * directly as a chosen merchant. The helpers that post switch the session with loginAs first, so
 * the logged-in phone afterwards is the last one they used: memberOf ends as the member, while
 * teamOf and leaderScreen end as the leader. Screen helpers chain tap, follow and waitUntil, so
 * each returns only once the screen is in the state the next step needs. The network-fault helpers
 * queue replies on StubServer before the action that sends the request.
 */
package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.SuggestionActivity;
import com.dradelio.hjbus.team.LeaderTeamActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyActivity;
import com.dradelio.hjbus.untils.net.ConstNumbers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.StubServer;

/** Team screens: the leader's team screen, members let in, and the steps several team jobs share. */
abstract class TeamTestSupport extends AppTestSupport {

    /** The text of a view in each of the list's rows. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Counts by the adapter's item count rather than the attached children, so every row the
        // adapter holds is read, each through row(list, i, id).
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(row(list, i, id));
        return texts;
    }

    /** The merchant with this phone, logged in, as a member of the leader's team: applied and let in. */
    void memberOf(String phone, String teamId, String leaderPhone) throws Exception {
        // The apply post carries only the team id, so the applicant is the one logged in here.
        loginAs(phone);
        post("/appBuItm/inTmApply.do", new JSONObject().put("tmId", teamId));
        // Approval is posted as the leader, whose applicants vwCkTm.do returns under data.list.
        loginAs(leaderPhone);
        JSONArray applicants = post("/appBuItm/vwCkTm.do", new JSONObject()).getJSONObject("data").getJSONArray("list");
        // Every applicant row with this phone is approved; if none matches, nothing is approved
        // and no error is raised.
        for (int i = 0; i < applicants.length(); i++) {
            if (applicants.getJSONObject(i).getString("phoneNum").equals(phone)) {
                // The approval names the applicant by the userId taken from the list, not by the
                // phone.
                post("/appBuItm/ckMember.do", new JSONObject().put("userId", applicants.getJSONObject(i).getString("userId")).put("cType", "1"));
            }
        }
        // Ends logged in as the member, so the caller goes on in that session.
        loginAs(phone);
    }

    /** The team id of the leader with this phone, logged in. */
    String teamOf(String leaderPhone) throws Exception {
        loginAs(leaderPhone);
        // Reads tm_id from data.tmInfo; a missing key throws JSONException instead of returning
        // null.
        return post("/appBuItm/viewTm.do", new JSONObject()).getJSONObject("data").getJSONObject("tmInfo").getString("tm_id");
    }

    /** A head image of the logged-in merchant, uploaded as HomeActivity uploads one (multipart uldTxImg.do). */
    static void uploadHeadImage() throws Exception {
        // The session token goes out twice: as the access_token header and as the token form
        // field.
        String token = SPUtils.getInstance("user").getString("token");
        // A two-byte body labelled image/jpeg; only the upload's reply is checked, not the image.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{(byte) 0xFF, (byte) 0xD8});
        Request request = new Request.Builder().url(ConstNumbers.URL.IP + "/appIBuss/uldTxImg.do").header("access_token", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                        .addFormDataPart("file", "userImg.jpg", image).build()).build();
        // Executes synchronously on the test thread, and try-with-resources closes the response.
        try (Response reply = new OkHttpClient().newCall(request).execute()) {
            // Passes when the quoted "01" appears anywhere in the reply body.
            assertTrue(reply.body().string().contains("\"01\""));
        }
    }

    /** A list's answer of two pages, with these rows under listKey, as the network between brings it. */
    static String pageOfTwo(String listKey, JSONObject... rows) throws Exception {
        // totalPage 2 tells the list there is a further page, so a load-more follows these rows.
        // Example: pageOfTwo("list", rider("a")) gives resultCode "01", data.page.totalPage 2 and
        // data.list holding the one rider object.
        return new JSONObject().put("resultCode", "01").put("message", "操作成功").put("data", new JSONObject()
                .put("page", new JSONObject().put("totalPage", 2)).put(listKey, new JSONArray(Arrays.asList(rows)))).toString();
    }

    /** A rider as the riders' list carries one, without remark, work time or job type. */
    static JSONObject rider(String name) throws Exception {
        // The name fills both rider_id and rider_name; the phone and order count are the same for
        // every rider.
        return new JSONObject().put("rider_id", name).put("rider_name", name).put("phone_number", "13600000009").put("order_num", "0");
    }

    /**
     * Pulls up for the list's next page, and the pull fails on the network; pulls up again, when the server
     * (or the network, with this answer when it isn't null) answers.
     */
    static void pullFailsThenPullsAgain(Activity screen, int layout, String path, String answer) {
        // The next request to this path gets a 503 with an empty body, so the first pull fails.
        StubServer.replaceNext(path, 503, "");
        loadMore(screen.findViewById(layout));
        // With a null answer, the second pull gets the server's own reply.
        if (answer != null) StubServer.replaceNext(path, 200, answer);
        loadMore(screen.findViewById(layout));
    }

    /**
     * Confirms this button of the list's first row, then taps the second row's call button before the
     * app handles the server's answer, and waits for the answer's toast.
     */
    static void confirmFirstThenCallSecond(RecyclerView list, int button, String toast) {
        // Fetched before the first tap, so the view is already in hand when it must be clicked
        // with no looper turn in between.
        View call = row(list, 1).findViewById(R.id.callPhone);
        tap(row(list, 0).findViewById(button));
        View confirm = shownDialog().findViewById(R.id.confirm);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the fast-click window of the button's tap
        confirm.performClick();
        call.performClick(); // no looper turn between: the answer can't be handled before this tap
        // Only now does the looper run, until the server's answer shows this toast.
        waitUntil(() -> toast.equals(latestToast()));
    }

    /** A leader's team screen, once the team has loaded. */
    LeaderTeamActivity leaderScreen(String phone) {
        loginAs(phone);
        LeaderTeamActivity leader = launch(LeaderTeamActivity.class);
        // Waits for the team id text to start with "ID:", the point at which the team answer has
        // been shown.
        waitUntil(() -> text(leader, R.id.teamId).startsWith("ID:"));
        return leader;
    }

    /** The screen this button of the leader's team screen opens, followed there. */
    <T extends Activity> T leaderTool(String phone, int button, Class<T> tool) {
        // leaderScreen logs in and waits for the team before this tap, so the button acts on
        // loaded data.
        tap(leaderScreen(phone), button);
        return follow(tool);
    }

    /**
     * The pricing screen opened from the leader's team screen, its first distance band filled in:
     * bonus 0.5, this start price up to the distance of this picker row, then this price a kilometre.
     */
    static SetMoneyActivity pricingFilled(LeaderTeamActivity leader, String startPrice, int startDistanceRow, String addPrice) {
        tap(leader, R.id.setOrderPriceBtn);
        return pricingFilled(follow(SetMoneyActivity.class), startPrice, startDistanceRow, addPrice);
    }

    /**
     * The start-distance picker is given pick(startDistanceRow, 0), while the add-distance picker
     * always gets pick(1, 0); each picker is opened by tapping its field just before.
     */
    static SetMoneyActivity pricingFilled(SetMoneyActivity pricing, String startPrice, int startDistanceRow, String addPrice) {
        type(pricing, R.id.bonus, "0.5");
        type(pricing, R.id.startPrice, startPrice);
        tap(pricing, R.id.startDis1);
        pick(startDistanceRow, 0);
        tap(pricing, R.id.addDis1);
        pick(1, 0);
        type(pricing, R.id.addPrice1, addPrice);
        return pricing;
    }

    /** The title bar's action (leave, dissolve, call back a dissolve), confirmed: the screen closes with this toast. */
    static void titleActionConfirmed(Activity screen, String toast) {
        tap(screen, R.id.title_rightText);
        confirm();
        // The toast is read only once the screen is finishing, so it is the one shown on close.
        waitUntil(screen::isFinishing);
        assertEquals(toast, latestToast());
    }

    /** Opens SuggestionActivity by this button, checks its title, sends the text: it closes with this toast. */
    static void sentThroughSuggestion(Activity from, int button, String title, String text, String toast) {
        tap(from, button);
        SuggestionActivity write = follow(SuggestionActivity.class);
        assertEquals(title, text(write, R.id.tv_title_middle));
        type(write, R.id.suggest_edit, text);
        tap(write, R.id.suggest_editBtn);
        // Waits for the screen to close before reading the toast, as in titleActionConfirmed.
        waitUntil(write::isFinishing);
        assertEquals(toast, latestToast());
    }
}
