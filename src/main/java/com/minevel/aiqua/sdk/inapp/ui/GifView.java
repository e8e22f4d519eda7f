/*
 * Shows an animated image by handing loading, drawing and frame timing to a GifPlayer, while the
 * view decides when playback may run. Attach, detach, layout, screen-state and visibility hooks
 * each record or re-read their condition and then call updatePlayback, which starts or pauses the
 * player. The Drawable callback overrides turn invalidations and scheduled frame runnables into
 * view redraws and posts on this view.
 */
package com.minevel.aiqua.sdk.inapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.minevel.aiqua.sdk.ErrorEvent;
import com.minevel.aiqua.sdk.SdkManager;

import com.minevel.aiqua.sdk.Logger;

import errors.SdkException;

public final class GifView extends View {
    private GifPlayer player;
    /**
     * Starts as on so playback isn't blocked before the first onScreenStateChanged call arrives.
     */
    private int screenState = SCREEN_STATE_ON;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, because updatePlayback needs
     * it.
     */
    private boolean attached;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Plays only while attached, screen on, visible and laid out; pauses otherwise.
    private void updatePlayback() {
        if (attached && screenState == SCREEN_STATE_ON && getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE && getWidth() > 0 && getHeight() > 0) {
            if (player != null) player.start();
            // Asks for a redraw on the next animation frame so onDraw draws the player's current
            // frame.
            postInvalidateOnAnimation();
        } else {
            if (player != null) player.pause();
        }
    }

    public void load(String url, int loopCount) {
        // The player is created once and reused, so a later load call hands a new url to the same
        // player.
        if (player == null) Logger.INSTANCE.debug("create player: %s, %d", player = new GifPlayer(), loopCount);
        // The first callback re-runs the playback check; the second reports an SdkException naming
        // the url through SdkManager.
        if (player != null) player.load(
                getContext(),
                url,
                this,
                loopCount,
                () -> updatePlayback(),
                () -> SdkManager.getInstance(getContext()).reportError(ErrorEvent.create(getContext(), new SdkException("Invalid Resource: " + url)))
        );
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Any drawable's invalidation redraws the whole view.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updatePlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updatePlayback();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (player != null) player.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height come from the bounds, e.g. right 300 minus left 100 gives width 200,
        // before playback is re-checked.
        if (player != null) player.setViewSize(getContext(), right - left, bottom - top);
        updatePlayback();
    }

    @Override
    public void onScreenStateChanged(int state) {
        super.onScreenStateChanged(state);
        this.screenState = state;
        updatePlayback();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePlayback();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updatePlayback();
    }

    // "when" is an uptime timestamp, so convert it to a delay.
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Drops a frame runnable that scheduleDrawable posted.
        removeCallbacks(what);
    }
}
