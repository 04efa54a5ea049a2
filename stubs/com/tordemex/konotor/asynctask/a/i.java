// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.asynctask.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// formats the time of a conversation or message
public class i {

    public static final i a = new i();

    public String a(long millis) {
        return new SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
