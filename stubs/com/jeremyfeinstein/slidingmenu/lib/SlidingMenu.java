// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): the content with the menus behind it; a shown menu is laid over the content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout content;
    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private int mode = LEFT;
    private int behindOffset;
    private int touchModeAbove;
    private int shadowWidth;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private OnCloseListener onCloseListener;
    private OnClosedListener onClosedListener;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        content = addFrame();
        menu = addFrame();
        secondaryMenu = addFrame();
        layoutMenus();
    }

    private FrameLayout addFrame() {
        FrameLayout frame = new FrameLayout(getContext());
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getChildCount() > 1) {
            frame.setVisibility(GONE);
        }
        return frame;
    }

    private void layoutMenus() {
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.gravity = mode == RIGHT ? Gravity.END : Gravity.START;
        params.setMarginStart(mode == RIGHT ? behindOffset : 0);
        params.setMarginEnd(mode == RIGHT ? 0 : behindOffset);
        menu.setLayoutParams(params);
        params = (LayoutParams) secondaryMenu.getLayoutParams();
        params.gravity = Gravity.END;
        params.setMarginStart(behindOffset);
        secondaryMenu.setLayoutParams(params);
    }

    private void inflateInto(FrameLayout frame, int layoutResId) {
        frame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, frame, true);
    }

    public void setContent(int layoutResId) {
        inflateInto(content, layoutResId);
    }

    public void setMenu(int layoutResId) {
        inflateInto(menu, layoutResId);
    }

    public void setSecondaryMenu(int layoutResId) {
        inflateInto(secondaryMenu, layoutResId);
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenus();
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        layoutMenus();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidthRes(int resId) {
        // Only stored and never drawn; the library draws a shadow of this width along the menu's
        // edge.
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setTouchModeAbove(int touchModeAbove) {
        // Only stored; in the library it chooses where a swipe over the content can open the menu.
        this.touchModeAbove = touchModeAbove;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        // Only stored, since this class has no touch sliding; the library uses it to turn dragging
        // the menu on or off.
        this.slidingEnabled = slidingEnabled;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE || isSecondaryMenuShowing();
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryMenu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        open(menu, secondaryMenu);
    }

    /**
     * The animate flag is ignored and the menu appears at once; the library slides it into place.
     */
    public void showSecondaryMenu(boolean animate) {
        if (mode == LEFT_RIGHT) {
            open(secondaryMenu, menu);
        }
    }

    private void open(View shown, View other) {
        if (shown.getVisibility() == VISIBLE) {
            return;
        }
        other.setVisibility(GONE);
        shown.setVisibility(VISIBLE);
        // Dims the content by fadeDegree at once; the library instead uses the degree to fade the
        // menu behind as it slides.
        content.setAlpha(1f - fadeDegree);
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        if (!isMenuShowing()) {
            return;
        }
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
        content.setAlpha(1f);
        if (onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
