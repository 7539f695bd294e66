/* Stand-in for Fresco's drawee.interfaces.DraweeController (not served), as one concrete class: loads its Uri
 * (file, content or resource Uri on the spot, http(s) on a worker thread) with BitmapFactory, puts the result
 * in the view's hierarchy and reports it to the controller listener. */
package com.facebook.drawee.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.generic.a_2;
import com.facebook.imagepipeline.f.f_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DraweeController {

    private static int nextId;

    private final String id = "controller-" + (nextId++);
    private Uri uri;
    private com.facebook.drawee.controller.b_2<? super f_2> listener;
    private boolean autoPlayAnimations;
    private boolean tapToRetryEnabled;
    private a_2 hierarchy;
    private Context context;
    private int generation;
    private boolean failed;

    /** Called by the builder, also when it reuses this controller for a new Uri. */
    public void initialize(Uri uri, com.facebook.drawee.controller.b_2<? super f_2> listener,
                           boolean autoPlayAnimations, boolean tapToRetryEnabled) {
        this.uri = uri;
        this.listener = listener;
        this.autoPlayAnimations = autoPlayAnimations;
        this.tapToRetryEnabled = tapToRetryEnabled;
    }

    public void setHierarchy(a_2 hierarchy) {
        this.hierarchy = hierarchy;
    }

    /** Starts loading into the hierarchy. */
    public void onAttach(Context context) {
        this.context = context;
        final int token = ++generation;
        failed = false;
        hierarchy.reset();
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Object result = decode();
                main.post(() -> deliver(token, result));
            }).start();
        } else {
            deliver(token, decode());
        }
    }

    /** Drops a load still running. */
    public void onDetach() {
        generation++;
    }

    /** With tap to retry, a tap after a failure loads again. */
    public boolean onClick() {
        if (failed && tapToRetryEnabled && context != null) {
            onAttach(context);
            return true;
        }
        return false;
    }

    public boolean isRetryable() {
        return failed && tapToRetryEnabled;
    }

    /** The decoded Bitmap, or the Throwable that stopped it. */
    private Object decode() {
        try {
            String scheme = uri.getScheme();
            InputStream in;
            if ("http".equals(scheme) || "https".equals(scheme)) {
                in = new URL(uri.toString()).openStream();
            } else if (scheme == null) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + uri);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return e;
        }
    }

    private void deliver(int token, Object result) {
        if (token != generation) {
            return;
        }
        if (result instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) result;
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            hierarchy.setImage(drawable);
            Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
            if (animatable != null && autoPlayAnimations) {
                animatable.start();
            }
            if (listener != null) {
                listener.a(id, new f_2(bitmap.getWidth(), bitmap.getHeight()), animatable);
            }
        } else {
            failed = true;
            hierarchy.setFailure();
            if (listener != null) {
                listener.a(id, (Throwable) result);
            }
        }
    }
}
