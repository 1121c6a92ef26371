package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.team.LeaderTeamActivity;
import com.dradelio.hjbus.untils.net.ConstNumbers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Team screens: taps spaced past OnclicUtils' 500 ms guard, the app's confirm dialogs, started screens. */
abstract class TeamTestSupport extends AppTestSupport {

    /** A tap on the screen's view, a moment after the last one. */
    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static void tap(View view) {
        settle();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the dialog DialogUtil showed last. */
    static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.confirm));
        return dialog;
    }

    /** Launches the screen the app started last (waiting for it), with the app's intent. */
    static <T extends Activity> T follow(Class<T> screen) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Launches the screen, and keeps it so that once it finishes, it is destroyed as the system would. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Destroys the screens that finished (the system does so soon after finish()). */
    static void settle() {
        for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    @After
    public void forgetScreensAndPlace() {
        screens.clear();
        GlobalVariable.curProvince = GlobalVariable.curCity = GlobalVariable.curArea = GlobalVariable.curAreaCode = null;
    }

    /** The text of a view in the list's row at this position, once the list has laid it out. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(row(list, i, id));
        return texts;
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The list's row at this position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the wheels of the picker shown last and confirms. */
    static void pick(int... values) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        ArrayDeque<View> todo = new ArrayDeque<>();
        todo.add(picker.getWindow().getDecorView());
        TextView submit = null;
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
            else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) submit = (TextView) v;
            else if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        tap(submit);
    }

    /** Sends a request to the stand-in server as the logged-in merchant (for a test's setup only). */
    static JSONObject call(String path, JSONObject body) {
        String token = SPUtils.getInstance("user").getString("token");
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(ConstNumbers.URL.IP + path)
                .header("access_token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute()) {
            JSONObject json = new JSONObject(reply.body().string());
            assertEquals(json.toString(), "01", json.getString("resultCode"));
            return json;
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** The merchant with this phone, logged in, as a member of the leader's team: applied and let in. */
    void memberOf(String phone, String teamId, String leaderPhone) throws Exception {
        loginAs(phone);
        call("/appBuItm/inTmApply.do", new JSONObject().put("tmId", teamId));
        loginAs(leaderPhone);
        JSONArray applicants = call("/appBuItm/vwCkTm.do", new JSONObject()).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < applicants.length(); i++) {
            if (applicants.getJSONObject(i).getString("phoneNum").equals(phone)) {
                call("/appBuItm/ckMember.do", new JSONObject().put("userId", applicants.getJSONObject(i).getString("userId")).put("cType", "1"));
            }
        }
        loginAs(phone);
    }

    /** A leader's team screen, once the team has loaded. */
    LeaderTeamActivity leaderScreen(String phone) {
        loginAs(phone);
        LeaderTeamActivity leader = open(LeaderTeamActivity.class);
        waitUntil(() -> text(leader, R.id.teamId).startsWith("ID:"));
        return leader;
    }
}
