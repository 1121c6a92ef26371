/*
 * Drives each tool on a team leader's screen under Robolectric against StubServer and checks what
 * the screens show once the server has answered. Most tests open a tool from a seeded leader's
 * screen, wait for a list or view to fill, act, then assert on row text. Tests that would change
 * seeded teams either build a team of their own with fresh phones through crTm.do and memberOf, or
 * queue one-off answers with StubServer.replaceNext. Several tests check the row that moves up
 * after a removal, to show it does not keep the removed entry's fields.
 */
package com.dradelio.hjbus.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.setup.SuggestionActivity;
import com.dradelio.hjbus.team.LeaderTeamActivity;
import com.dradelio.hjbus.team.OrderControlActivity;
import com.dradelio.hjbus.team.TeamIntroduceActivity;
import com.dradelio.hjbus.team.busi_manager.BusiManagerActivity;
import com.dradelio.hjbus.team.city_notice.CityNoticeTeamActivity;
import com.dradelio.hjbus.team.rider_manager.RidersManagerActivity;
import com.dradelio.hjbus.team.setmoney.SetMoneyActivity;
import com.dradelio.hjbus.team.shenhe.ShenHeActivity;
import com.dradelio.hjbus.team.team_sort.TeamSortActivity;
import com.dradelio.hjbus.team.wallet.MoneyTrainsActivity;
import com.dradelio.hjbus.team.wallet.TeamWalletActivity;
import com.dradelio.hjbus.untils.net.ConstNumbers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.StubServer;

/** A team leader's tools, from the leader's team screen (leaders and teams of the server's data file). */
public class LeaderToolsTest extends TeamTestSupport {

    @Test
    public void ridersList() {
        RidersManagerActivity riders = leaderTool("13900000001", R.id.ridersManager, RidersManagerActivity.class);
        RecyclerView list = riders.findViewById(R.id.recyclerView);
        // Riders arrive asynchronously, so the list is waited on before row 0 is read; the row
        // text joins name and phone with two spaces.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("赵骑手  13600000001", row(list, 0, R.id.userInfo));
        assertEquals("开工", row(list, 0, R.id.workType));
    }

    @Test
    public void kickRemovesTheConfirmedRider() throws Exception {
        // the network between brings the riders, and the kick's answer, so the server's riders stay
        StubServer.replaceNext("/appBuItm/vwRiList.do", 200, pageOfTwo("riList",
                rider("甲骑手").put("comment", "只跑早班").put("is_work_time", "3600").put("isWorkFull", "全职"), rider("乙骑手")));
        // Opening the tool takes the queued two-rider page, so the count is exactly 2. The first
        // rider carries a comment, work time and full-time type, so the row left after the kick
        // can be checked for stale values.
        RidersManagerActivity riders = leaderTool("13900000002", R.id.ridersManager, RidersManagerActivity.class);
        RecyclerView list = riders.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Answered with resultCode 01; the test expects the row to be removed after the confirm,
        // so this answer is taken as success.
        StubServer.replaceNext("/appBuItm/outMember.do", 200, "{\"resultCode\":\"01\",\"message\":\"操作成功\"}");

        // After the kick the second rider moves to row 0, and its empty comment, time and type
        // fields show the rebound row keeps none of the kicked rider's values.
        confirmFirstThenCallSecond(list, R.id.control, "踢出成功");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("乙骑手  13600000009", row(list, 0, R.id.userInfo));
        assertEquals("", row(list, 0, R.id.contentT));
        assertEquals("", row(list, 0, R.id.time));
        assertEquals("", row(list, 0, R.id.riderType));
    }

    @Test
    public void merchantsList() {
        BusiManagerActivity merchants = leaderTool("13900000001", R.id.businessManager, BusiManagerActivity.class);
        RecyclerView list = merchants.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // A merchant row is the shop name, two spaces, then an empty part, hence the trailing
        // spaces.
        assertEquals("李家花店  ", row(list, 0, R.id.userInfo));
    }

    @Test
    public void kickRemovesTheConfirmedMerchant() throws Exception {
        loginAs("13750000021");
        // A private team is built so kicking leaves seeded teams untouched: the leader creates it,
        // two merchants join, and only the first saves a default address.
        post("/appBuItm/crTm.do", new JSONObject().put("tmName", "踢人战队").put("areaCode", "110105"));
        String team = teamOf("13750000021");
        memberOf("13750000022", team, "13750000021");
        saveAddress(loginAs("13750000022"), "北京市朝阳区光华路25号", "39.915,116.460", "王先生", "13750000022", "Y");
        memberOf("13750000023", team, "13750000021");
        BusiManagerActivity merchants = leaderTool("13750000021", R.id.businessManager, BusiManagerActivity.class);
        RecyclerView list = merchants.findViewById(R.id.recyclerView);
        // Exactly two rows are expected because the team was made fresh above.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the row content opens a remark dialog; the remark must show in row 0 before the
        // kick so the test can prove it is cleared afterwards.
        tap(row(list, 0).findViewById(R.id.content));
        ((TextView) shownDialog().findViewById(R.id.remark_edit)).setText("常送鲜花");
        tap(shownDialog().findViewById(R.id.confirm));
        waitUntil(() -> "常送鲜花".equals(row(list, 0, R.id.contentT)));
        assertEquals("北京市朝阳区光华路25号", row(list, 0, R.id.adr));

        confirmFirstThenCallSecond(list, R.id.control, "踢出成功");
        // The remaining merchant has no shop name or address, so its row falls back to the phone
        // and empty fields, with no leftover remark or address.
        assertEquals("13750000023  ", row(list, 0, R.id.userInfo));
        assertEquals("", row(list, 0, R.id.contentT));
        assertEquals("", row(list, 0, R.id.adr));
    }

    @Test
    public void auditApplicant() {
        LeaderTeamActivity leader = leaderScreen("13900000001");
        // The badge counts the one pending applicant in the seeded data.
        assertEquals("1", text(leader, R.id.home_mesNoRed));
        tap(leader, R.id.shenheBtn);
        ShenHeActivity audit = follow(ShenHeActivity.class);
        RecyclerView list = audit.findViewById(R.id.recyclerView);
        waitForAnswers(); // the screen asks for the list twice: both answers are in before the tap
        assertEquals("孙小跑  13600000003", row(list, 0, R.id.userInfo));

        // Approving the only applicant and confirming leaves the list empty once the success toast
        // shows.
        tap(row(list, 0).findViewById(R.id.tongguo));
        confirm();
        waitUntil(() -> "操作成功".equals(latestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void reviewRemovesTheConfirmedApplicant() throws Exception {
        // Two applicants join a fresh team: the first uploads a head image so its avatar is
        // clickable, the second has none.
        loginAs("13750000024");
        post("/appBuItm/crTm.do", new JSONObject().put("tmName", "审核战队").put("areaCode", "110105"));
        String team = teamOf("13750000024");
        loginAs("13750000025");
        uploadHeadImage();
        post("/appBuItm/inTmApply.do", new JSONObject().put("tmId", team));
        loginAs("13750000026");
        post("/appBuItm/inTmApply.do", new JSONObject().put("tmId", team));
        loginAs("13750000024");
        ShenHeActivity audit = launch(ShenHeActivity.class);
        RecyclerView list = audit.findViewById(R.id.recyclerView);
        waitForAnswers(); // the screen asks for the list twice: both answers are in before the tap
        assertTrue(row(list, 0).findViewById(R.id.user_img).hasOnClickListeners());

        // After approval the second applicant moves to row 0, and its avatar must lose the
        // listener the first row had, showing the row was rebound.
        confirmFirstThenCallSecond(list, R.id.tongguo, "操作成功");
        assertEquals("13750000026  13750000026", row(list, 0, R.id.userInfo));
        assertFalse(row(list, 0).findViewById(R.id.user_img).hasOnClickListeners());
    }

    @Test
    public void setPricing() {
        LeaderTeamActivity leader = leaderScreen("13900000002");
        SetMoneyActivity pricing = pricingFilled(leader, "8", 3, "2");
        // The preview price is checked before saving, so a wrong preview fails before any request
        // is sent.
        assertEquals("8.50元", text(pricing, R.id.order_price));

        tap(pricing, R.id.title_right_textview);
        confirm();
        // The screen closes itself after a confirmed save; the toast is read only after that.
        waitUntil(pricing::isFinishing);
        assertEquals("保存成功", latestToast());

        // Reopening reloads the saved settings, shown by the screen as 3.0 for the distance and
        // 2.00 for the step price.
        tap(leader, R.id.setOrderPriceBtn);
        SetMoneyActivity again = follow(SetMoneyActivity.class);
        assertEquals("3.0", text(again, R.id.startDis1));
        assertEquals("2.00", text(again, R.id.addPrice1));
    }

    @Test
    public void postCityNotice() {
        CityNoticeTeamActivity notice = leaderTool("13900000002", R.id.cityNoticeBtn, CityNoticeTeamActivity.class);
        // The state line becomes visible only once the notice answer is in.
        waitUntil(() -> notice.findViewById(R.id.state).getVisibility() == View.VISIBLE);
        assertEquals("状态:审核通过", text(notice, R.id.state));

        type(notice, R.id.content_edit, "闪电战队招募全职骑手");
        tap(notice, R.id.submitBtn);
        waitUntil(notice::isFinishing);

        // Relaunched, the notice waits for review, shows the posted text and disables the field so
        // it cannot be edited while pending.
        CityNoticeTeamActivity again = launch(CityNoticeTeamActivity.class);
        waitUntil(() -> text(again, R.id.state).equals("状态:审核中"));
        assertEquals("闪电战队招募全职骑手", text(again, R.id.content_edit));
        assertFalse(again.findViewById(R.id.content_edit).isEnabled());
    }

    @Test
    public void orderControlSwitch() {
        OrderControlActivity control = leaderTool("13900000003", R.id.orderControl, OrderControlActivity.class);
        // This leader starts with the "yes" view shown.
        assertEquals(View.VISIBLE, control.findViewById(R.id.xiezuo_yes).getVisibility());

        // Switching off asks for confirmation; afterwards the "no" view shows and "yes" is gone.
        tap(control, R.id.xiezuo_noY);
        confirm();
        waitUntil(() -> control.findViewById(R.id.xiezuo_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, control.findViewById(R.id.xiezuo_yes).getVisibility());
    }

    @Test
    public void teamWalletCashOut() {
        TeamWalletActivity wallet = leaderTool("13900000001", R.id.team_wallet, TeamWalletActivity.class);
        // This team's seeded balance is 58.80, and the cash-out takes all of it, leaving 0.00.
        waitUntil(() -> text(wallet, R.id.team_balance).equals("58.80"));

        tap(wallet, R.id.cashOutBtn);
        confirm();
        waitUntil(() -> text(wallet, R.id.team_balance).equals("0.00"));
        assertEquals("您已成功提现", dialogText(R.id.title));

        tap(wallet, R.id.cashOutTraint);
        MoneyTrainsActivity records = follow(MoneyTrainsActivity.class);
        ListView list = records.findViewById(R.id.trainsdetail_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter with no recycled view, so no laid-out
        // ListView is needed; it shows the withdrawal as minus the whole 58.80.
        View record = list.getAdapter().getView(0, null, list);
        assertEquals("-58.80", ((TextView) record.findViewById(R.id.trainsList_money)).getText().toString());
    }

    @Test
    public void ranking() {
        loginAs("13750000009");
        // The area code comes in the intent, so the screen does not need to locate itself.
        TeamSortActivity sort = launch(TeamSortActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamSortActivity.class).putExtra("areaCode", "110105"));
        RecyclerView list = sort.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        List<String> teams = rows(list, R.id.teamInfo);
        // Both teams of this area must be ranked, and the third team name must be missing.
        assertTrue(teams.toString(), teams.contains("【飞鸟战队】") && teams.contains("【闪电战队】"));
        assertFalse(teams.contains("【浦江战队】"));
    }

    @Test
    public void writeTeamAnnouncement() {
        LeaderTeamActivity leader = leaderScreen("13900000002");
        // The announcement goes through the shared suggestion screen with its own title and
        // success toast.
        sentThroughSuggestion(leader, R.id.writeNotice, "撰写公告", "本周六全员开会", "公告提交成功！");

        tap(leader, R.id.writeNotice);
        SuggestionActivity again = follow(SuggestionActivity.class);
        // Reopening the same entry prefills the editor with the saved announcement.
        waitUntil(() -> text(again, R.id.suggest_edit).equals("本周六全员开会"));
    }

    @Test
    public void introductionAndLeaderGuide() {
        LeaderTeamActivity leader = leaderScreen("13900000002");
        tap(leader, R.id.team_jieshao);
        TeamIntroduceActivity intro = follow(TeamIntroduceActivity.class);
        assertEquals("战队介绍", text(intro, R.id.tv_title_middle));

        tap(leader, R.id.team_leadRead);
        // The guide screen is not followed: only the started intent is checked, for WebActivity
        // and the agreement URL constant.
        Intent guide = nextStarted();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(ConstNumbers.URL.LEADERREAD_AGREEMENT, guide.getStringExtra("url"));
    }

    @Test
    public void dissolveTeam() {
        LeaderTeamActivity leader = leaderScreen("13900000003");
        assertEquals("解散战队", text(leader, R.id.title_rightText));
        // Dissolving does not end the team at once: after a relaunch the title offers to cancel,
        // and the dissolve banner shows.
        titleActionConfirmed(leader, "战队解散成功");

        LeaderTeamActivity again = launch(LeaderTeamActivity.class);
        waitUntil(() -> text(again, R.id.title_rightText).equals("取消解散"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.teamJieSan).getVisibility());
    }
}
