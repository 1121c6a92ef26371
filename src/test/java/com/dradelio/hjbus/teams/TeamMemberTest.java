/*
 * Checks the team screens as a member or applicant sees them, each test with its own phone so that
 * seeded teams and the other tests stay as they are. The entry screen labels its join button
 * "enter" for members and applicants alike. It routes to TeamActivity or TeamApplyingActivity
 * depending on which one the merchant is.
 */
package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.team.TeamActivity;
import com.dradelio.hjbus.team.TeamApplyingActivity;
import com.dradelio.hjbus.team.TeamCreatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StubServer;

/** A merchant's own side of a team: the team they are in, a pending application, leaving the team. */
public class TeamMemberTest extends TeamTestSupport {

    @Test
    public void memberSeesTeam() {
        loginAs("13800000002");
        TeamCreatActivity entry = launch(TeamCreatActivity.class);
        waitUntil(() -> text(entry, R.id.joinTeamBtn).equals("进入战队"));
        // A member cannot create a team, so the create button is gone.
        assertEquals(View.GONE, entry.findViewById(R.id.creatTeamBtn).getVisibility());

        tap(entry, R.id.joinTeamBtn);
        TeamActivity team = follow(TeamActivity.class);
        waitUntil(() -> text(team, R.id.teamName).equals("飞鸟战队"));
        assertEquals("手机号:13900000001", text(team, R.id.teamLeaderPhone));
        assertEquals("本周末暴雨，请各位注意安全，提前备好雨具。", text(team, R.id.teamNotice));
    }

    @Test
    public void cancelApplication() throws Exception {
        loginAs("13750000003");
        // The application is posted directly, so the entry screen routes to the applying screen
        // and not the team screen.
        post("/appBuItm/inTmApply.do", new JSONObject().put("tmId", "10001"));
        TeamCreatActivity entry = launch(TeamCreatActivity.class);
        waitUntil(() -> text(entry, R.id.joinTeamBtn).equals("进入战队"));
        tap(entry, R.id.joinTeamBtn);
        TeamApplyingActivity applying = follow(TeamApplyingActivity.class);
        waitUntil(() -> text(applying, R.id.teamApply_teamname).equals("飞鸟战队  ID:10001"));

        tap(applying, R.id.teamApply_cancel);
        waitUntil(applying::isFinishing);
        assertEquals("取消申请成功", latestToast());
    }

    @Test
    public void withdrawBeforeTheTeamLoads() throws Exception {
        loginAs("13750000028");
        post("/appBuItm/inTmApply.do", new JSONObject().put("tmId", "10002"));
        // The team lookup fails with 503, so no team is loaded when cancel is tapped; the screen
        // refuses with a toast and leaves no dialog showing.
        StubServer.replaceNext("/appBuItm/viewTm.do", 503, "");
        TeamApplyingActivity applying = launch(TeamApplyingActivity.class);
        waitForAnswers();

        tap(applying, R.id.teamApply_cancel);
        assertEquals("申请失败,请返回重试", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leaveTeam() throws Exception {
        memberOf("13750000004", "10002", "13900000002");
        TeamActivity team = launch(TeamActivity.class);
        waitUntil(() -> text(team, R.id.teamName).equals("闪电战队"));

        // After leaving, the entry screen shows the create button again, meaning the server no
        // longer counts this merchant as a member.
        titleActionConfirmed(team, "已退出战队");
        TeamCreatActivity entry = launch(TeamCreatActivity.class);
        waitUntil(() -> entry.findViewById(R.id.creatTeamBtn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void suggestToTeam() throws Exception {
        memberOf("13750000005", "10002", "13900000002");
        TeamActivity team = launch(TeamActivity.class);
        // The suggestion goes through the shared suggestion screen with the team's own title and
        // toast.
        sentThroughSuggestion(team, R.id.team_sugest, "战队建议", "希望午高峰多安排骑手", "反馈提交成功！");
    }
}
