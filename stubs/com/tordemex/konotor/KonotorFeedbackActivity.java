// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tordemex.konotor.access.K;
import com.tordemex.konotor.adapter.ConversationAdapter;
import com.tordemex.konotor.asynctask.UpdateFeedbackScreenTask;
import com.tordemex.konotor.data.MessageStore;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.util.KonotorUtil;

import java.util.Collections;

// the conversation kept on the device, with a text box to write to the support team
public class KonotorFeedbackActivity extends Activity {

    private ConversationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(K.layout.konotor_feedback_layout);
        final MessageStore store = new MessageStore(this);
        String welcomeMessage = KonotorUtil.get(this, KonotorUtil.WELCOME_MESSAGE);
        if (welcomeMessage != null && store.getMessages().isEmpty()) {
            store.saveMessages(Collections.singletonList(
                    new Message(welcomeMessage, KonotorUtil.get(this, KonotorUtil.SUPPORT_NAME), true)));
        }
        mAdapter = new ConversationAdapter(this);
        ((ListView) findViewById(K.id.conversation_haed_list)).setAdapter(mAdapter);
        final EditText replyText = (EditText) findViewById(K.id.m_message_reply_text_bt);
        findViewById(K.id.m_message_reply_send_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = replyText.getText().toString().trim();
                if (text.length() > 0) {
                    store.saveMessages(Collections.singletonList(
                            new Message(text, KonotorUtil.get(KonotorFeedbackActivity.this, KonotorUtil.USER_NAME), false)));
                    replyText.setText("");
                    reloadData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new UpdateFeedbackScreenTask.Builder().setContext(this)
                .setView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).build().execute();
    }

    // shows the messages on the device, which are read once shown
    public void reloadData() {
        new MessageStore(this).markAllRead();
        mAdapter.refreshMessages();
        mAdapter.notifyDataSetChanged();
    }

    public ConversationAdapter getmAdapter() {
        return mAdapter;
    }
}
