/*
 * A RelativeLayout that catches the Back key before the input method handles it, so Back calls
 * onBackPressed on the registered message activity rather than only closing the soft keyboard. The
 * activity sits in a static field set by setMessageActivity. If none is set, key events pass
 * through unchanged.
 */
package com.tordemex.konotor.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class MessageRelativeLayout extends RelativeLayout{

  private static String TAG = MessageRelativeLayout.class.getName();

  public MessageRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessageRelativeLayout(Context context) {
    super(context);
  }


  /**
   * A static field, so every instance uses whichever activity was set last.
   */
  private static Activity messageActivity;

  public static void setMessageActivity(Activity activity) {
    messageActivity = activity;
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {

    if (null != messageActivity && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      KeyEvent.DispatcherState state = getKeyDispatcherState();
      if (state != null) {
        // The first key-down starts tracking and is consumed; only the matching, uncancelled
        // key-up fires onBackPressed. Repeated key-downs from holding the key fall through to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && event.getRepeatCount() == 0) {
          state.startTracking(event, this);
          return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP
            && !event.isCanceled()
            && state.isTracking(event)) {
          messageActivity.onBackPressed();
          return true;
        }
      }
    }
    // Other keys, a missing activity or a null dispatcher state all go to the normal pre-IME
    // handling.
    return super.dispatchKeyEventPreIme(event);
  }

}
