/*
 * Loads an image from a content, resource or network URL on a new background thread. It decodes
 * the image as animated on API 28+ and as a still bitmap otherwise, then, on the main thread,
 * attaches it to the caller's Drawable.Callback and fits it into the view. The owning view passes
 * its size through setViewSize, forwards drawing to draw, and controls animation with start and
 * pause. These methods use drawable and playing without locks, so they run on the main thread,
 * where load also delivers its result.
 */
package com.minevel.aiqua.sdk.inapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Loads a GIF off the main thread and draws it fitted into the view. Before API 28 only the first
 * frame is shown.
 */
final class GifPlayer {
    /**
     * Posting through the main looper applies the decoded image on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Drawable drawable;
    private int viewWidth;
    private int viewHeight;
    /**
     * Tracks whether the animation was started, so repeated start or pause calls are not forwarded
     * twice.
     */
    private boolean playing;

    /**
     * A loopCount of 0 or less plays for ever; otherwise the GIF is played loopCount times.
     */
    void load(final Context context, final String url, final Drawable.Callback callback, final int loopCount,
              final Runnable onReady, final Runnable onError) {
        // Every load starts its own thread, so reading and decoding never block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable loaded = decode(context, url, loopCount);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any read or decode failure arrives as null and runs onError instead of
                        // onReady.
                        if (loaded == null) {
                            onError.run();
                            return;
                        }
                        drawable = loaded;
                        // The callback lets an animated drawable ask the view to redraw each
                        // frame.
                        drawable.setCallback(callback);
                        // Fits the image now if the view size is already known; otherwise a later
                        // setViewSize does it.
                        updateBounds();
                        onReady.run();
                    }
                });
            }
        }, "GifPlayer").start();
    }

    private static Drawable decode(Context context, String url, int loopCount) {
        try {
            byte[] bytes = read(context, url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Drawable decoded = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
                // setRepeatCount counts repeats after the first play. Example: loopCount 3 gives
                // 2, so three plays in total, while 0 or less gives REPEAT_INFINITE.
                if (decoded instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) decoded).setRepeatCount(
                            loopCount <= 0 ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
                }
                return decoded;
            }
            // BitmapFactory keeps only the first frame and gives null for data it cannot decode.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] read(Context context, String url) throws IOException {
        Uri uri = Uri.parse(url);
        // content and android.resource URIs open through the ContentResolver. Any other scheme
        // goes through java.net.URL, for example http or https.
        InputStream in = "content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri)
                : new URL(url).openStream();
        // The ContentResolver can return null instead of throwing, so that case is turned into an
        // IOException here.
        if (in == null) {
            throw new IOException("Cannot open " + url);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // The whole file is held in memory because both decoders take the complete bytes.
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    void start() {
        if (drawable instanceof Animatable && !playing) {
            ((Animatable) drawable).start();
            playing = true;
        }
    }

    void pause() {
        if (drawable instanceof Animatable && playing) {
            ((Animatable) drawable).stop();
            playing = false;
        }
    }

    void draw(Canvas canvas) {
        if (drawable != null) drawable.draw(canvas);
    }

    void setViewSize(Context context, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        updateBounds();
    }

    // Scales the image to fit the view, keeping its aspect ratio, centred.
    private void updateBounds() {
        // Waits until both the image and a positive view size are known.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) return;
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            // An image without an intrinsic size is stretched to fill the whole view.
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            return;
        }
        // Example: a 300x200 view and a 100x100 image give scale min(3, 2) = 2, so 200x200 at left
        // 50, top 0, which gives bounds (50, 0, 250, 200).
        float scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        int width = Math.round(imageWidth * scale);
        int height = Math.round(imageHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        drawable.setBounds(left, top, left + width, top + height);
    }
}
