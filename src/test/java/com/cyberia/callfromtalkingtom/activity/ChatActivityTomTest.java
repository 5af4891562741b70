/*
 * Reaches the chat screen through the menu's chat button, so it starts from the exact intent the
 * app sends, and expects building that screen through setup to throw NullPointerException.
 */
package com.cyberia.callfromtalkingtom.activity;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyberia.callfromtalkingtom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTomTest {

    @Test
    public void chatRefusesUnderThisPackage() {
        CallAndChatActivityTom callAndChat = Robolectric.buildActivity(CallAndChatActivityTom.class).setup().get();
        callAndChat.findViewById(R.id.btn_chat).performClick();
        // The intent is taken out of the menu's started-activity queue.
        Intent intent = shadowOf(callAndChat).getNextStartedActivity();
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(ChatActivityTom.class, intent).setup());
    }
}
