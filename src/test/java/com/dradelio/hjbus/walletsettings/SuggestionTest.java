/*
 * Sends feedback from SuggestionActivity as a logged-in merchant and checks it closes with a
 * toast; blank text stays on the screen.
 */
package com.dradelio.hjbus.walletsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradelio.hjbus.R;
import com.dradelio.hjbus.setup.SuggestionActivity;

import org.junit.Test;

/** Feedback: sent and the screen closes; blank text is refused. */
public class SuggestionTest extends WalletSettingsSupport {

    @Test
    public void feedbackIsSent() {
        loginAs("13740000015");
        SuggestionActivity feedback = launch(SuggestionActivity.class);
        type(feedback, R.id.suggest_edit, "希望增加夜间配送");
        // The counter counts down from 100: eight characters typed leave 92.
        assertEquals("还剩92个字", text(feedback, R.id.suggest_edittext));
        tap(feedback, R.id.suggest_editBtn);
        waitUntil(feedback::isFinishing);
        assertEquals("反馈提交成功！", latestToast());
    }

    @Test
    public void blankFeedbackIsRefused() {
        loginAs("13740000016");
        SuggestionActivity feedback = launch(SuggestionActivity.class);
        // Three spaces count as blank; the refusal needs no request, so the toast is asserted at
        // once.
        type(feedback, R.id.suggest_edit, "   ");
        tap(feedback, R.id.suggest_editBtn);
        assertEquals("请先填写内容后再提交！", latestToast());
        assertFalse(feedback.isFinishing());
    }
}
