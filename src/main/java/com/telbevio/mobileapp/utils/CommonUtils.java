/*
 * Static helpers shared across screens: emptiness checks, parsing and two-decimal rounding or
 * formatting of amounts, date text, and view work such as fonts, error messages, vibration and a
 * progress dialog. The font helpers take their typefaces from TypefaceCache, and overrideFonts and
 * displayErrorMessage apply the medium one. showProgressDialog and hideDialog share one static
 * dialog, so showing a new dialog first dismisses the previous one.
 */
package com.telbevio.mobileapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Common helpers of the app: text checks, prices, fonts, messages and dialogs.
 */
public class CommonUtils {

    private static final int MESSAGE_DISPLAY_MILLIS = 4000;
    /**
     * Static, so all screens share this one dialog; null when none is tracked.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNullOrEmpty(String value) {
        // Trims first, so whitespace-only text such as "  " counts as empty.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isEmpty(String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * @return true when the amount is missing or zero
     */
    public static boolean isNullOrZero(String amount) {
        // Non-numeric text such as "abc" also gives true through the catch, as does "0.00", which
        // parses to zero.
        try {
            return isNullOrEmpty(amount) || Double.parseDouble(amount) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Rounds an amount to two decimals.
     */
    public static double round(double amount) {
        // Scales, rounds and scales back: 12.3456 gives 1234.56, then 1235, then 12.35. Halves go
        // toward positive infinity, so -1.125 gives -112.5, then -112, then -1.12.
        return Math.round(amount * 100) / 100.0;
    }

    /**
     * Price as shown to the user: two decimals, led by the country's currency when asked for.
     */
    public static String getUIFormatPrice(boolean withCurrency, String price, Country country) {
        // Null or blank prices come back unchanged. Other text is parsed, so non-numeric text
        // throws NumberFormatException, and is printed with two decimals and a dot separator, so
        // "7.5" gives "7.50".
        String formatted = isNullOrEmpty(price) ? price : String.format(Locale.US, "%.2f", Double.parseDouble(price));
        if (withCurrency && country != null) {
            return country.getMainCurrency() + " " + formatted;
        }
        return formatted;
    }

    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * @param month month of the year, 0 for January
     */
    public static String getMonthName(Context context, int month) {
        // Names follow the locale of the context's current configuration; a month outside the
        // returned array throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols(context.getResources().getConfiguration().locale).getMonths()[month];
    }

    public static CharSequence formatTextWithUnderLine(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return spannable;
    }

    public static Typeface getFontStyleForBoldText(Context context) {
        return TypefaceCache.getTypeface(context, TypefaceCache.TYPEFACE_BOLD);
    }

    public static Typeface getFontStyleForMediumText(Context context) {
        return TypefaceCache.getTypeface(context, TypefaceCache.TYPEFACE_MEDIUM);
    }

    public static Typeface getFontStyleForSmallText(Context context) {
        return TypefaceCache.getTypeface(context, TypefaceCache.TYPEFACE_SMALL);
    }

    /**
     * Sets the app's font on every text of the view and its children.
     */
    public static void overrideFonts(Context context, View view) {
        // Groups recurse depth first. Any TextView, including subclasses such as Button and
        // EditText, gets the medium typeface, replacing a bold one.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(getFontStyleForMediumText(context));
        }
    }

    /**
     * Shows the message in the screen's error view (the included error_msg layout).
     *
     * @param keepShown true to keep the message until the user dismisses it, false to hide it after a while
     */
    public static void displayErrorMessage(Activity activity, String message, final View errorView, boolean keepShown) {
        // A null view makes this a no-op, so screens without the error layout can still call it.
        if (errorView == null) {
            return;
        }
        TextView textView = (TextView) errorView.findViewById(R.id.error_msg_textview);
        textView.setText(message);
        textView.setTypeface(getFontStyleForMediumText(activity));
        errorView.setVisibility(View.VISIBLE);
        if (!keepShown) {
            // Posted to the view's queue, so the hide runs on the UI thread after
            // MESSAGE_DISPLAY_MILLIS.
            errorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    errorView.setVisibility(View.GONE);
                }
            }, MESSAGE_DISPLAY_MILLIS);
        }
    }

    public static void addVibrationEffect(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public static void showProgressDialog(Context context, String message) {
        // Dismisses any earlier dialog before the static field is overwritten.
        hideDialog();
        // Indeterminate and not cancelable, so neither the back key nor a touch outside closes it.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
