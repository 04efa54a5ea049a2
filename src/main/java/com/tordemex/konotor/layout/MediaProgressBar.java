/*
 * A SeekBar used as a media progress indicator. animateProgressBar starts a new
 * ProgressBarAnimator on this bar, and stopProgressBar clears the package-visible animating flag.
 */
package com.tordemex.konotor.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

public class MediaProgressBar extends SeekBar {

  public ImageView imageView;
  public Activity hostActivity;
  private String label;
  /**
   * Starts true, and only stopProgressBar changes it here, setting it to false; nothing in this
   * class sets it back to true.
   */
  Boolean animating = true;

  public MediaProgressBar(Context context) {
    super(context);

  }

  public MediaProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void animateProgressBar() {
    // Each call creates and starts a separate animator.
    ProgressBarAnimator animation = new ProgressBarAnimator(this);
    animation.start();
  }

  public void stopProgressBar() {
    animating = false;
  }

}
