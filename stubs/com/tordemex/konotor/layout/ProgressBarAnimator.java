// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.layout;

// moves the bar's progress round until MediaProgressBar.stopProgressBar() is called
public class ProgressBarAnimator implements Runnable {

    private final MediaProgressBar bar;

    public ProgressBarAnimator(MediaProgressBar bar) {
        this.bar = bar;
    }

    public void start() {
        bar.animating = true;
        bar.post(this);
    }

    @Override
    public void run() {
        if (bar.animating) {
            bar.setProgress((bar.getProgress() + 1) % (bar.getMax() + 1));
            bar.postDelayed(this, 50);
        }
    }
}
