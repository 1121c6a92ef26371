/*
 * Fills the agency form through its views and the picker dialogs it opens, checking both what the
 * form refuses itself and what the server refuses. The city picker may open before its options are
 * filled, so apply waits until the wanted city is offered before choosing it. Whether the server
 * accepts an application depends on whether one was already sent for that phone.
 */
package com.dradelio.hjbus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.agent.AgentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Agency application: province from the built-in list, city from the area list, then the form is sent. */
public class AgentApplyTest extends AppTestSupport {

    /**
     * True only while the latest dialog is showing and one of its NumberPicker wheels lists the
     * option. It is used to wait for the city list.
     */
    private static boolean offers(String option) {
        return ShadowDialog.getLatestDialog().isShowing() && dialogViews(NumberPicker.class).stream()
                .anyMatch(wheel -> Arrays.asList(wheel.getDisplayedValues()).contains(option));
    }

    /** Turns the wheel of the picker shown last to this option and confirms. */
    private static void choose(String option) {
        // Gives each wheel the index of the option in that wheel's own displayed values, so any
        // wheel that does not list the option gets -1. pick receives one index per wheel.
        pick(dialogViews(NumberPicker.class).stream().mapToInt(wheel -> Arrays.asList(wheel.getDisplayedValues()).indexOf(option)).toArray());
    }

    /** Fills the form for this phone with 广东省 深圳市 and sends it. */
    private static AgentActivity apply(String phone) {
        AgentActivity agent = launch(AgentActivity.class);
        type(agent, R.id.agent_name, "刘代理");
        type(agent, R.id.agent_phone, phone);
        tap(agent, R.id.agent_provLay);
        choose("广东省");
        tap(agent, R.id.agent_citLay);
        waitUntil(() -> offers("深圳市"));
        choose("深圳市");
        tap(agent, R.id.agent_commitBtn);
        return agent;
    }

    @Test
    public void applicationIsSent() {
        loginAs("13760000003");
        AgentActivity agent = apply("13760000003");
        // The chosen names are checked before the finish is awaited, so they must show on the form
        // right after picking.
        assertEquals("广东省", text(agent, R.id.agent_province));
        assertEquals("深圳市", text(agent, R.id.agent_city));
        waitUntil(agent::isFinishing);
        assertEquals("恭喜您！\n离成功又近了一步", latestToast());
    }

    @Test
    public void formRefusesMissingFieldsAndServerRefusesSecondApplication() {
        loginAs("13760000004");
        AgentActivity agent = launch(AgentActivity.class);
        // Refusals follow the form's order: first the name, then the province, then the city.
        tap(agent, R.id.agent_commitBtn);
        assertEquals("请填写姓名", latestToast());
        type(agent, R.id.agent_name, "刘代理");
        tap(agent, R.id.agent_commitBtn);
        assertEquals("请选择省份", latestToast());
        // The city picker does not open until a province is chosen; tapping it early only shows a
        // toast.
        tap(agent, R.id.agent_citLay);
        assertEquals("请先选择省份", latestToast());
        tap(agent, R.id.agent_provLay);
        choose("江西省");
        tap(agent, R.id.agent_commitBtn);
        assertEquals("请选择城市", latestToast());

        // 12345678901 starts with 12, so the phone check stops apply's submit and the screen stays
        // open for the corrected number.
        AgentActivity first = apply("12345678901");
        assertEquals("请输入正确的手机号", latestToast());
        type(first, R.id.agent_phone, "13760000004");
        tap(first, R.id.agent_commitBtn);
        waitUntil(first::isFinishing);
        // A second application for the same phone reaches the server, which answers with the
        // already-applied message, and the screen stays open.
        AgentActivity second = apply("13760000004");
        waitUntil(() -> "您已提交过代理申请，请等待工作人员联系".equals(latestToast()));
        assertFalse(second.isFinishing());
    }
}
