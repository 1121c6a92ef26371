/*
 * Covers the two ways a merchant with no team gets into one, both starting from TeamCreatActivity.
 * The tests wait for its create button because that button's visibility follows the server's
 * answer. Creating needs the located area in GlobalVariable and ends on the leader screen. Joining
 * searches by name and ends when the join screen closes.
 */
package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.team.JoinTeamActivity;
import com.dradelio.hjbus.team.LeaderTeamActivity;
import com.dradelio.hjbus.team.TeamCreatActivity;

import org.junit.Test;

/** The team entry: a merchant in no team creates one or searches one and applies to join. */
public class TeamEntryTest extends TeamTestSupport {

    @Test
    public void createTeam() {
        loginAs("13750000001");
        // The location is set directly; the dialog shows province, city and area joined by spaces,
        // and the team is made in area 110105.
        GlobalVariable.curProvince = "北京市";
        GlobalVariable.curCity = "北京市";
        GlobalVariable.curArea = "朝阳区";
        GlobalVariable.curAreaCode = "110105";
        TeamCreatActivity entry = launch(TeamCreatActivity.class);
        waitUntil(() -> entry.findViewById(R.id.creatTeamBtn).getVisibility() == View.VISIBLE);

        tap(entry, R.id.creatTeamBtn);
        Dialog dialog = shownDialog();
        assertEquals("北京市 北京市 朝阳区", dialogText(R.id.curGpsAdr));
        ((TextView) dialog.findViewById(R.id.teamName_edit)).setText("蓝鲸战队");
        confirm();

        // The dialog closes only after the server has accepted the team; the leader screen then
        // opens with zero riders.
        waitUntil(() -> !dialog.isShowing());
        LeaderTeamActivity leader = follow(LeaderTeamActivity.class);
        waitUntil(() -> text(leader, R.id.teamName).equals("蓝鲸战队"));
        assertEquals("骑手:0人", text(leader, R.id.team_ridersNum));
    }

    @Test
    public void joinTeam() {
        loginAs("13750000002");
        TeamCreatActivity entry = launch(TeamCreatActivity.class);
        waitUntil(() -> entry.findViewById(R.id.creatTeamBtn).getVisibility() == View.VISIBLE);
        tap(entry, R.id.joinTeamBtn);
        JoinTeamActivity join = follow(JoinTeamActivity.class);

        type(join, R.id.joinT_searchKey, "闪电战队");
        tap(join, R.id.search_team);
        waitUntil(() -> join.findViewById(R.id.joinT_teamlay).getVisibility() == View.VISIBLE);
        // The found team's id and leader phone come from the server's seeded team.
        assertEquals("ID:10002", text(join, R.id.joinT_teamId));
        assertEquals("13900000002", text(join, R.id.joinT_leaderPhone));

        tap(join, R.id.joinT_joinBtn);
        // Joining only submits an application and closes the screen; it does not make the merchant
        // a member.
        waitUntil(join::isFinishing);
        assertEquals("申请已提交", latestToast());
    }
}
