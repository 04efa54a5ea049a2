/*
 * Refreshes the conversation list when a message broadcast arrives, but only if the receiver was
 * registered with a KonotorFeedbackActivity as its context. It reloads the adapter's messages and
 * tells the list to redraw. Focus then goes back to the reply text field if it had it, or else to
 * the conversation list. Exceptions are logged.
 */
package com.tordemex.konotor.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.access.K;
import com.tordemex.konotor.adapter.ConversationAdapter;
import com.tordemex.konotor.util.DebugLog;

public class MessageBroadcastReceiver extends BroadcastReceiver {

  private static final String TAG = MessageBroadcastReceiver.class.getName();

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
  		DebugLog.logIntent(intent);
			// A registered receiver gets the context it was registered with, so any other context
			// makes the broadcast a no-op.
			if (context instanceof KonotorFeedbackActivity) {

        KonotorFeedbackActivity konotorMsgActivity = (KonotorFeedbackActivity) context;

        if (konotorMsgActivity != null) {

          View iView = konotorMsgActivity.findViewById(android.R.id.content);
          final EditText iEditText = (EditText) iView.findViewById(K.id.m_message_reply_text_bt);

          // Focus is read before the adapter refresh so it can be put back afterwards.
          boolean focusOnTextField = iEditText.hasFocus();

          ConversationAdapter iCardAdapter = konotorMsgActivity
              .getmAdapter();

          iCardAdapter.refreshMessages();
          iCardAdapter.notifyDataSetChanged();

          if (focusOnTextField) {
            iEditText.requestFocus();
          }

          iEditText.getText().toString();

          final View mListView = konotorMsgActivity.findViewById(K.id.conversation_haed_list);

          if (!focusOnTextField) {
            mListView.requestFocus();
          }
        }
      }
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }
}
