// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.konotor.asynctask.a.i;
import com.tordemex.konotor.data.MessageStore;
import com.tordemex.konotor.model.Message;

import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    private final Context context;
    private List<Message> messages;

    public ConversationAdapter(Context context) {
        this.context = context;
        refreshMessages();
    }

    public void refreshMessages() {
        messages = new MessageStore(context).getMessages();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Message message = getItem(position);
        String time = i.a.a(message.getCreatedMillis());
        ((TextView) view.findViewById(android.R.id.text1)).setText(message.getText());
        ((TextView) view.findViewById(android.R.id.text2)).setText(message.getFrom() == null ? time : message.getFrom() + ", " + time);
        return view;
    }
}
