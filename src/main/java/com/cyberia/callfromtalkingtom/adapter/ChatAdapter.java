/*
 * Binds a list of Chat messages to a RecyclerView and chooses each row's layout from its sender.
 * getItemViewType returns the sender number, onCreateViewHolder maps that type to a layout, and
 * onBindViewHolder only fills in the text. The adapter holds the caller's own list, so items added
 * to it appear only after the caller notifies the adapter.
 */
package com.cyberia.callfromtalkingtom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.callfromtalkingtom.R;
import com.cyberia.callfromtalkingtom.model.Chat;

import java.util.ArrayList;

/**
 * Shows the character's messages (sender 2) and the user's (sender 1), each in its own row layout.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    Context context;
    ArrayList<Chat> chatArrayList;

    public ChatAdapter(Context context, ArrayList<Chat> chatArrayList) {
        this.context = context;
        this.chatArrayList = chatArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        return chatArrayList.get(position).getSender();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only sender 2 gets the character's row; 1 and any other value fall back to the user's
        // row.
        int layout = viewType == 2 ? R.layout.item_chat_tom : R.layout.item_chat_user;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_chat.setText(chatArrayList.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return chatArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_chat;

        ViewHolder(View itemView) {
            super(itemView);
            txt_chat = itemView.findViewById(R.id.txt_chat);
        }
    }
}
