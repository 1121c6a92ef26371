/*
 * Logs in a merchant who has consented, opens the message list and checks its single welcome
 * message, then opens home. Home's in-progress line is awaited as the sign that its data has
 * loaded. Only then is the red unread mark checked to be gone.
 */
package com.dradelio.hjbus.misc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.home.message.MessageActivity;

import org.junit.Test;

/** Messages: the list shows the merchant's messages, and reading it clears the unread count on home. */
public class MessageListTest extends AppTestSupport {

    @Test
    public void messagesShowAndAreMarkedRead() {
        consented();
        loginAs("13760000002");
        MessageActivity messages = launch(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_list);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("欢迎使用", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
        assertEquals("欢迎入驻！首次下单前请先设置常用取货地址和支付密码。",
                ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());

        HomeActivity home = launch(HomeActivity.class);
        waitUntil(() -> text(home, R.id.home_willTake).startsWith("进行中："));
        assertEquals(View.GONE, home.findViewById(R.id.home_mesNoRed).getVisibility());
    }
}
