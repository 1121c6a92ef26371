package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.team.JoinTeamActivity;
import com.dradelio.hjbus.team.LeaderTeamActivity;
import com.dradelio.hjbus.team.TeamActivity;
import com.dradelio.hjbus.team.TeamCreatActivity;
import com.dradelio.hjbus.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyActivity;
import com.dradelio.hjbus.team.team_sort.TeamSortActivity;
import com.dradelio.hjbus.team.wallet.TeamWalletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the team jobs rest on: what is refused, and the branches the team's state takes. */
public class TeamRulesTest extends TeamTestSupport {

    @Test
    public void creatingNeedsTheLocatedArea() {
        loginAs("13750000011");
        GlobalVariable.curAreaCode = null;
        TeamCreatActivity entry = launch(TeamCreatActivity.class);
        tap(entry, R.id.creatTeamBtn);
        Dialog dialog = shownDialog();
        ((TextView) dialog.findViewById(R.id.teamName_edit)).setText("无址战队");
        confirm();

        assertEquals("获取位置失败,请手动刷新重新获取", latestToast());
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void joiningNeedsAFoundTeam() {
        loginAs("13750000012");
        JoinTeamActivity join = launch(JoinTeamActivity.class);
        type(join, R.id.joinT_searchKey, "没有这个战队");
        tap(join, R.id.search_team);
        waitUntil(() -> "未检索到战队,请确认后重新搜索".equals(latestToast()));
        assertEquals(View.GONE, join.findViewById(R.id.joinT_teamlay).getVisibility());

        tap(join, R.id.joinT_joinBtn);
        assertEquals("请先输入战队ID搜索加入", latestToast());
    }

    @Test
    public void cashOutNeedsTeamFunds() {
        TeamWalletActivity wallet = leaderTool("13900000003", R.id.team_wallet, TeamWalletActivity.class);
        waitForAnswers();
        assertEquals("0.00", text(wallet, R.id.team_balance));
        tap(wallet, R.id.cashOutBtn);
        confirm();
        assertEquals("您的战队还没有余额资金！", latestToast());
    }

    @Test
    public void pricedPeriodMustEndAfterItStarts() {
        LeaderTeamActivity leader = leaderScreen("13900000003");
        SetMoneyActivity pricing = pricingFilled(leader, "6", 2, "1.5");
        tap(pricing, R.id.setS_addService);
        View period = row(pricing.findViewById(R.id.setMoney_recycler), 0);
        tap(period.findViewById(R.id.startTime));
        chooseItem(18);
        tap(period.findViewById(R.id.endTime));
        chooseItem(8);
        ((TextView) period.findViewById(R.id.serviceName)).setText("夜间");
        ((TextView) period.findViewById(R.id.serviceMoney)).setText("3");

        Dialog before = ShadowDialog.getLatestDialog();
        tap(pricing, R.id.title_right_textview);
        assertEquals("第1个时段内开始时间应小于结束时间", latestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ridersFilteredByWorkState() {
        RidersManagerActivity riders = leaderTool("13900000001", R.id.ridersManager, RidersManagerActivity.class);
        RecyclerView list = riders.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);

        tap(riders, R.id.rm_sort2);
        tap(shownDialog().findViewById(R.id.sort3));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("钱一鸣  13600000002", row(list, 0, R.id.userInfo));

        tap(riders, R.id.rm_sort2);
        tap(shownDialog().findViewById(R.id.sort1));
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("工作状态", text(riders, R.id.rm_sorttext2));
    }

    @Test
    public void leaderCancelsAPendingDissolve() throws Exception {
        loginAs("13750000013");
        post("/appBuItm/crTm.do", new JSONObject().put("tmName", "回头战队").put("areaCode", "110105"));
        post("/appBuItm/rmTeam.do", new JSONObject().put("cType", "0"));
        LeaderTeamActivity leader = launch(LeaderTeamActivity.class);
        waitUntil(() -> text(leader, R.id.title_rightText).equals("取消解散"));

        titleActionConfirmed(leader, "战队取消解散成功");
        LeaderTeamActivity again = launch(LeaderTeamActivity.class);
        waitUntil(() -> text(again, R.id.title_rightText).equals("解散战队"));
    }

    @Test
    public void membersAreToldTheTeamIsDissolving() throws Exception {
        loginAs("13750000014");
        post("/appBuItm/crTm.do", new JSONObject().put("tmName", "散伙战队").put("areaCode", "110105"));
        memberOf("13750000015", teamOf("13750000014"), "13750000014");
        loginAs("13750000014");
        post("/appBuItm/rmTeam.do", new JSONObject().put("cType", "0"));
        loginAs("13750000015");

        TeamActivity team = launch(TeamActivity.class);
        waitUntil(() -> text(team, R.id.teamNotice1).equals("战队正在解散中，有问题即时联系队长！"));
        assertEquals("战队正在解散中，有问题即时联系队长！", dialogText(R.id.content));
    }

    @Test
    public void rankingLocatesTheAreaWhenNoneIsGiven() {
        loginAs("13750000016");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TeamSortActivity sort = launch(TeamSortActivity.class);
        RecyclerView list = sort.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        assertTrue(rows(list, R.id.teamInfo).contains("【飞鸟战队】"));
    }

    /** The team id of the leader with this phone. */
    private String teamOf(String leaderPhone) throws Exception {
        loginAs(leaderPhone);
        return post("/appBuItm/viewTm.do", new JSONObject()).getJSONObject("data").getJSONObject("tmInfo").getString("tm_id");
    }

    /** Picks an item of the list dialog shown last. */
    private static void chooseItem(int position) {
        ListView items = ((androidx.appcompat.app.AlertDialog) shownDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        waitUntil(() -> true);
    }
}
