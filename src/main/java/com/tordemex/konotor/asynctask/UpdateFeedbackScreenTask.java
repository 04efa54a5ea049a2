/*
 * Refreshes the feedback conversation screen in the background. onPreExecute shows "Loading..." in
 * the heading, and doInBackground fetches the user's feedback conversation and stores its
 * messages. onPostExecute restores the heading, asks the hosting KonotorFeedbackActivity to reload
 * its data and sets focus. Tasks are created through Builder, which copies its context and view
 * into the new task.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.access.K;
import com.tordemex.konotor.client.ConversationClient;
import com.tordemex.konotor.data.MessageStore;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.util.DebugLog;
import com.tordemex.konotor.util.KonotorUtil;

import java.util.List;

public class UpdateFeedbackScreenTask extends AsyncTask<String, Integer, Integer> {

private static String TAG = UpdateFeedbackScreenTask.class.getName();
private long fromTime;
private Context context;

private View view;

@Override
protected void onPreExecute() {
		super.onPreExecute();
		try {

			// With no view, the heading is left as it is and the fetch still runs.
			if (view != null) {

				TextView heading = (TextView) view.findViewById(K.id.conv_heading);

				heading.setText("Loading...");

			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
}

// Returns 1 when messages were stored, 0 when nothing was synced and -1 on error
@Override
protected Integer doInBackground(String... args) {
		try {
				// When shouldSync says no, the task returns 0 without fetching anything.
				if (!KonotorUtil.shouldSync(context)) {
						return 0;
				} else {

						String k = KonotorUtil.getUserId(context);
						String appId = KonotorUtil.getAppId(context);

						// The conversation id is "<userId>_<appId>_feedback": user "u1" and app
						// "a9" give "u1_a9_feedback". String.valueOf turns a null user id into
						// "null".
						Conversation conversation = ConversationClient.fetchConversation(k, appId,
								new StringBuilder(String.valueOf(k)).append("_").append(appId).append("_feedback").toString(), -1L);

						if (conversation == null) {
							return 0;
						} else {
							List<Message> messages = conversation.getMessages();
							if (messages == null)
								return 0;
							else {
								MessageStore od = new MessageStore(context);
								od.saveMessages(messages);
								return 1;
							}
						}
				}

    } catch (Exception e) {
      DebugLog.logException(e);
      // Any failure while fetching or saving gives -1.
      return -1;
    }

}

@Override
protected void onPostExecute(Integer resultCode) {
		try {

				// The result code is not checked, so the heading reset and data reload run for 1,
				// 0 and -1 alike.
				super.onPostExecute(resultCode);

				view.findViewById(K.id.m_message_reply_voice_bt);
				view.findViewById(K.id.konotor_m_message_reply_pic);
				final View textBtn = view.findViewById(K.id.m_message_reply_text_bt);

				// Focus is read before the reload: if the reply text field did not have focus, the
				// list is given focus afterwards.
				boolean focusOnList = !textBtn.hasFocus();

				if (view != null) {

				TextView heading = (TextView) view.findViewById(K.id.conv_heading);

				// Fall back to an empty heading when none is stored
				String headingText = KonotorUtil
				.getConversationHeading(context);
				if (headingText != null) {
				heading.setText(headingText);
				}
				else {
				heading.setText("");
				}

				// The view's context must be a KonotorFeedbackActivity; otherwise the cast throws
				// and the exception is only logged.
				KonotorFeedbackActivity activity = (KonotorFeedbackActivity) view
				.getContext();

				activity.reloadData();

				if (focusOnList) {
				final ListView mListView = (ListView) view
				.findViewById(K.id.conversation_haed_list);

				mListView.requestFocus();
				}

      }

    } catch (Exception e) {
      DebugLog.logException(e);
    }
}


/**
 * Collects a context and a view; build() copies them into a new task, so one builder can produce
 * several tasks sharing the same context and view.
 */
public static final class Builder {

    private long fromTime;
    private Context context;
    private View view;

    private Builder setFromTime(long fromTime) {
      this.fromTime = fromTime;
      return this;
    }

    public final Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    public final Builder setView(View view) {
      this.view = view;
      return this;
    }


    public final UpdateFeedbackScreenTask build() {
      UpdateFeedbackScreenTask task = new UpdateFeedbackScreenTask();
      task.fromTime = this.fromTime;
      task.context = this.context;
      task.view = this.view;

      return task;
    }
  }

}
