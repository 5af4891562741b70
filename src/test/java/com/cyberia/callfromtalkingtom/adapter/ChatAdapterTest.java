/*
 * Checks ChatAdapter inside a real RecyclerView with a vertical LinearLayoutManager. layout forces
 * an exact 480 × 800 pixel measure and layout pass so that rows get created. assertRow reads each
 * row's txt_chat gravity and text to tell the character's layout from the user's. Items appended
 * to the shared list show only after notifyDataSetChanged and another layout pass.
 */
package com.cyberia.callfromtalkingtom.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.callfromtalkingtom.R;
import com.cyberia.callfromtalkingtom.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    private static void layout(RecyclerView recyclerView) {
        // Without a measure and layout pass the RecyclerView creates no children, so getChildAt
        // would find nothing.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    /** The character's row sits at the start, the user's at the end. */
    private static void assertRow(RecyclerView recyclerView, int position, int gravity, String text) {
        // getChildAt indexes laid-out children, which match adapter positions only while no row
        // has scrolled out of the 800 px height.
        TextView row = recyclerView.getChildAt(position).findViewById(R.id.txt_chat);
        assertEquals(gravity, ((FrameLayout.LayoutParams) row.getLayoutParams()).gravity);
        assertEquals(text, row.getText().toString());
    }

    @Test
    public void eachSenderHasItsRowInOrderAndChangesShowAfterNotify() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Chat> chats = new ArrayList<>();
        chats.add(new Chat(2, "Hello there !"));
        chats.add(new Chat(1, "Hi"));
        ChatAdapter adapter = new ChatAdapter(context, chats);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        // Two chats, sender 2 then sender 1, give a START row followed by an END row.
        assertEquals(2, recyclerView.getChildCount());
        assertRow(recyclerView, 0, Gravity.START, "Hello there !");
        assertRow(recyclerView, 1, Gravity.END, "Hi");

        chats.add(new Chat(2, "What's your name ?"));
        adapter.notifyDataSetChanged();
        layout(recyclerView);
        assertEquals(3, recyclerView.getChildCount());
        assertRow(recyclerView, 2, Gravity.START, "What's your name ?");
    }
}
