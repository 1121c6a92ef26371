/*
 * Exercises the refusals and state branches of the team screens: missing location, no found team,
 * an empty wallet, bad pricing periods, failed pages that are asked for again, filtering, and the
 * dissolve states. A refusal is checked by its toast plus proof that nothing moved on: a dialog
 * still showing, no started intent, or the same latest dialog. Tests that change a team build one
 * with fresh phones through crTm.do. Failures come from answers queued with
 * StubServer.replaceNext.
 */
package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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
import com.dradelio.hjbus.team.busi_manager.BusiManagerActivity;
import com.dradelio.hjbus.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyActivity;
import com.dradelio.hjbus.team.shenhe.ShenHeActivity;
import com.dradelio.hjbus.team.team_sort.TeamSortActivity;
import com.dradelio.hjbus.team.wallet.MoneyTrainsActivity;
import com.dradelio.hjbus.team.wallet.TeamWalletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StubServer;

/** The rules the team jobs rest on: what is refused, and the branches the team's state takes. */
public class TeamRulesTest extends TeamTestSupport {

    @Test
    public void creatingNeedsTheLocatedArea() {
        loginAs("13750000011");
        // With no area code, creation is refused: the toast shows, the dialog stays open and no
        // activity starts.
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
        // The search finds no team, so the team layout stays hidden and tapping join asks for a
        // search first.
        waitUntil(() -> "未检索到战队,请确认后重新搜索".equals(latestToast()));
        assertEquals(View.GONE, join.findViewById(R.id.joinT_teamlay).getVisibility());

        tap(join, R.id.joinT_joinBtn);
        assertEquals("请先输入战队ID搜索加入", latestToast());
    }

    @Test
    public void cashOutNeedsTeamFunds() {
        TeamWalletActivity wallet = leaderTool("13900000003", R.id.team_wallet, TeamWalletActivity.class);
        // This leader's seeded team holds 0.00; the cash-out is refused after the confirm, not
        // before.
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
        // Positions 18 and 8 of the picker list are chosen as start and end, so the first period
        // ends before it starts.
        chooseItem(18);
        tap(period.findViewById(R.id.endTime));
        chooseItem(8);
        ((TextView) period.findViewById(R.id.serviceName)).setText("夜间");
        ((TextView) period.findViewById(R.id.serviceMoney)).setText("3");

        Dialog before = ShadowDialog.getLatestDialog();
        tap(pricing, R.id.title_right_textview);
        assertEquals("第1个时段内开始时间应小于结束时间", latestToast());
        // The same latest dialog proves no confirm dialog opened: validation stops the save before
        // asking.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pricingSavedWithoutEarlierSettings() throws Exception {
        loginAs("13750000029");
        post("/appBuItm/crTm.do", new JSONObject().put("tmName", "新价战队").put("areaCode", "110105"));
        // The fresh team has no earlier pricing, and its id reaches the screen through the teamIdS
        // extra instead of the leader screen.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), SetMoneyActivity.class).putExtra("teamIdS", teamOf("13750000029"));
        SetMoneyActivity pricing = pricingFilled(launch(SetMoneyActivity.class, opened), "6", 2, "1.5");
        tap(pricing, R.id.title_right_textview);
        confirm();
        waitUntil(pricing::isFinishing);
        assertEquals("保存成功", latestToast());
    }

    @Test
    public void merchantSearchEmptiesTheListAtOnce() {
        BusiManagerActivity merchants = leaderTool("13900000001", R.id.businessManager, BusiManagerActivity.class);
        RecyclerView list = merchants.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("李家花店  ", row(list, 0, R.id.userInfo));
        // The search request fails, yet the list must empty as soon as the search starts and must
        // not keep the old rows.
        StubServer.replaceNext("/appBuItm/vwBuList.do", 503, "");
        type(merchants, R.id.bus_searchKey, "花店");
        tap(merchants, R.id.busi_searchBtn);
        waitForAnswers();
        // The extra 100 ms idle lets the RecyclerView lay out after the adapter change, so
        // getChildCount reflects the empty data.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void riderPageThatFailedIsAskedAgain() throws Exception {
        // The first page holds one rider; the failed pull must not drop it, and the repeated pull
        // adds the second rider as row 1.
        StubServer.replaceNext("/appBuItm/vwRiList.do", 200, pageOfTwo("riList", rider("甲骑手")));
        RidersManagerActivity riders = leaderTool("13900000002", R.id.ridersManager, RidersManagerActivity.class);
        RecyclerView list = riders.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        pullFailsThenPullsAgain(riders, R.id.refreshLay, "/appBuItm/vwRiList.do", pageOfTwo("riList", rider("乙骑手")));
        assertEquals("乙骑手  13600000009", row(list, 1, R.id.userInfo));
    }

    @Test
    public void messagePageThatFailedIsAskedAgain() throws Exception {
        loginAs("13750000027");
        post("/appBuItm/crTm.do", new JSONObject().put("tmName", "消息战队").put("areaCode", "110105"));
        // Twenty-two messages come from alternating cType 0 and 1 requests; the first page shows
        // 20, and the retried pull brings the other 2.
        for (int i = 0; i < 22; i++) post("/appBuItm/rmTeam.do", new JSONObject().put("cType", i % 2 == 0 ? "0" : "1"));
        ShenHeActivity audit = launch(ShenHeActivity.class);
        RecyclerView messages = audit.findViewById(R.id.msg_List);
        waitForAnswers();
        assertEquals(20, messages.getAdapter().getItemCount());
        pullFailsThenPullsAgain(audit, R.id.refreshLayout2, "/appBuItm/tmMess.do", null);
        assertEquals(22, messages.getAdapter().getItemCount());
    }

    @Test
    public void recordPageThatFailedIsAskedAgain() throws Exception {
        loginAs("13900000002");
        // The "tixian" type opens the cash-out records; the first page has the 10.00 record and
        // the retried pull adds the 20.00 one, giving 2.
        StubServer.replaceNext("/appBuItm/fundDtl.do", 200, pageOfTwo("jyList", cashOut("10.00")));
        MoneyTrainsActivity records = launch(MoneyTrainsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MoneyTrainsActivity.class).putExtra("teamId", "10002").putExtra("type", "tixian"));
        ListView list = records.findViewById(R.id.trainsdetail_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        pullFailsThenPullsAgain(records, R.id.trainsdetail_refreshLayout, "/appBuItm/fundDtl.do", pageOfTwo("jyList", cashOut("20.00")));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void ridersFilteredByWorkState() {
        RidersManagerActivity riders = leaderTool("13900000001", R.id.ridersManager, RidersManagerActivity.class);
        RecyclerView list = riders.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);

        // The third choice of the work-state dialog narrows the list to one rider; the first
        // choice restores all of them and resets the header label.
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
        // cType 0 starts a dissolve, so the leader screen opens offering to cancel it.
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
        // The dissolve is posted as the leader, then the member logs in and sees the notice both
        // in the team screen's notice line and in a dialog.
        post("/appBuItm/rmTeam.do", new JSONObject().put("cType", "0"));
        loginAs("13750000015");

        TeamActivity team = launch(TeamActivity.class);
        waitUntil(() -> text(team, R.id.teamNotice1).equals("战队正在解散中，有问题即时联系队长！"));
        assertEquals("战队正在解散中，有问题即时联系队长！", dialogText(R.id.content));
    }

    @Test
    public void rankingLocatesTheAreaWhenNoneIsGiven() {
        loginAs("13750000016");
        // No area extra is passed, so fine location is granted for the screen to locate itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TeamSortActivity sort = launch(TeamSortActivity.class);
        RecyclerView list = sort.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        assertTrue(rows(list, R.id.teamInfo).contains("【飞鸟战队】"));
    }

    /** Picks an item of the list dialog shown last. */
    private static void chooseItem(int position) {
        // The shown dialog is cast to the AppCompat AlertDialog to reach its ListView; clicking a
        // freshly built item view at that position acts as a tap on it.
        ListView items = ((androidx.appcompat.app.AlertDialog) shownDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        waitUntil(() -> true);
    }

    /** A cash-out record of the team's records. */
    private static JSONObject cashOut(String yuan) throws Exception {
        // The number is "TX" plus the amount, so records with different amounts get distinct
        // numbers; the amount is stored negated as an expense, while beforeMoney keeps it
        // positive.
        return new JSONObject().put("orderNo", "TX" + yuan).put("jyType", "提现").put("jyState", "支出").put("jyMoney", "-" + yuan)
                .put("beforeMoney", yuan).put("createTime", "20240601120000");
    }
}
