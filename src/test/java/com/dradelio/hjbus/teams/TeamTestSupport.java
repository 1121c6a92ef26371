package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.SuggestionActivity;
import com.dradelio.hjbus.team.LeaderTeamActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Team screens: the leader's team screen, members let in, and the steps several team jobs share. */
abstract class TeamTestSupport extends AppTestSupport {

    /** The text of a view in each of the list's rows. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(row(list, i, id));
        return texts;
    }

    /** The merchant with this phone, logged in, as a member of the leader's team: applied and let in. */
    void memberOf(String phone, String teamId, String leaderPhone) throws Exception {
        loginAs(phone);
        post("/appBuItm/inTmApply.do", new JSONObject().put("tmId", teamId));
        loginAs(leaderPhone);
        JSONArray applicants = post("/appBuItm/vwCkTm.do", new JSONObject()).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < applicants.length(); i++) {
            if (applicants.getJSONObject(i).getString("phoneNum").equals(phone)) {
                post("/appBuItm/ckMember.do", new JSONObject().put("userId", applicants.getJSONObject(i).getString("userId")).put("cType", "1"));
            }
        }
        loginAs(phone);
    }

    /** A leader's team screen, once the team has loaded. */
    LeaderTeamActivity leaderScreen(String phone) {
        loginAs(phone);
        LeaderTeamActivity leader = launch(LeaderTeamActivity.class);
        waitUntil(() -> text(leader, R.id.teamId).startsWith("ID:"));
        return leader;
    }

    /** The screen this button of the leader's team screen opens, followed there. */
    <T extends Activity> T leaderTool(String phone, int button, Class<T> tool) {
        tap(leaderScreen(phone), button);
        return follow(tool);
    }

    /**
     * The pricing screen opened from the leader's team screen, its first distance band filled in:
     * bonus 0.5, this start price up to the distance of this picker row, then this price a kilometre.
     */
    static SetMoneyActivity pricingFilled(LeaderTeamActivity leader, String startPrice, int startDistanceRow, String addPrice) {
        tap(leader, R.id.setOrderPriceBtn);
        SetMoneyActivity pricing = follow(SetMoneyActivity.class);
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
        waitUntil(write::isFinishing);
        assertEquals(toast, latestToast());
    }
}
