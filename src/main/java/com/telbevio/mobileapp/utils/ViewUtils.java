/*
 * Sets HTML text on a view only when it is a TextView. It uses the compact flag on API 24 and
 * above and single-argument fromHtml below that, and leaves other views unchanged.
 */
package com.telbevio.mobileapp.utils;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static void setHtml(View view, String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (view instanceof TextView) {
                ((TextView) view).setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
            }
        } else {
            if (view instanceof TextView)
                ((TextView) view).setText(Html.fromHtml(html));
        }
    }
}
