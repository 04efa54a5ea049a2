// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.access;

import com.telbevio.mobileapp.R;

// the SDK's resources, kept in the app's own res
public final class K {

    public static final class layout {
        public static final int conv_photo_layout = R.layout.conv_photo_layout;
        public static final int konotor_feedback_layout = R.layout.konotor_feedback_layout;
    }

    public static final class id {
        public static final int photo_view = R.id.photo_view;
        public static final int message_p_back_bt = R.id.message_p_back_bt;
        public static final int conv_heading = R.id.conv_heading;
        public static final int m_message_reply_voice_bt = R.id.m_message_reply_voice_bt;
        public static final int konotor_m_message_reply_pic = R.id.konotor_m_message_reply_pic;
        public static final int m_message_reply_text_bt = R.id.m_message_reply_text_bt;
        public static final int m_message_reply_send_bt = R.id.m_message_reply_send_bt;
        public static final int conversation_haed_list = R.id.conversation_haed_list;
    }

    public static final class drawable {
        public static final int empty_photo = R.drawable.empty_photo;
    }
}
