/*
 * Wraps Glide to show images in ImageView objects and to fetch bitmaps synchronously. Every
 * display overload turns its input into a Uri through toUri (a file Uri, a URL with a size query,
 * or the parsed string) and ends in loadInto. loadInto reports progress through SimpleListener,
 * skips loads for destroyed activities and for a Uri already tagged on the view, and applies a
 * custom center-crop transformation. loadBitmapSync follows the same Uri route but blocks for a
 * full-size bitmap.
 */
package com.elvitro.ilamp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.elvitro.ilamp.R;
import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.Logger;
import com.elvitro.ilamp.common.app.ValueUtils;
import com.elvitro.ilamp.ui.widget.listener.SimpleListener;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.Locale;

/**
 * 图片处理工具类。Glide基础库使用
 */
public final class ImageUtils {

    /**
     * Builds a fresh transformation per load, backed by the app-wide Glide bitmap pool so scaled
     * bitmaps can reuse pooled memory.
     */
    private static BitmapTransformation createCenterCropTransform() {
        Context context = AppUtils.getContext();
        BitmapPool bitmapPool = Glide.get(context)
                .getBitmapPool();

        return new CenterCropTransformation(bitmapPool);
    }

    /**
     * Scales the whole source so it covers the requested box without cutting it to that box: the
     * output keeps the source aspect ratio and at least one side equals the target.
     */
    private static class CenterCropTransformation extends BitmapTransformation {

        public CenterCropTransformation(BitmapPool pool) {
            super(pool);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Exact size match: nothing to scale, so the source is returned as is.
            if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
                return toTransform;
            }

            float widthRadio = (float) outWidth / toTransform.getWidth();
            float heightRadio = (float) outHeight / toTransform.getHeight();
            // The larger ratio makes both sides reach at least the target. Example: 400x300 into
            // 200x200 gives ratios 0.5 and about 0.667; 0.667 wins, so the result is 266x200.
            float finalRadio = Math.max(widthRadio, heightRadio);

            int finalWidth = (int) (toTransform.getWidth() * finalRadio);
            int finalHeight = (int) (toTransform.getHeight() * finalRadio);
            // After truncation the scaled size can equal the source (a ratio of about 1), which
            // also needs no drawing.
            if (toTransform.getWidth() == finalWidth && toTransform.getHeight() == finalHeight) {
                return toTransform;
            }

            Bitmap.Config config = resolveConfig(toTransform);
            // Reuses a pooled bitmap of this size and config when one exists; otherwise allocates
            // a new one.
            Bitmap outBitmap = pool.get(finalWidth, finalHeight, config);
            if (outBitmap == null) {
                outBitmap = Bitmap.createBitmap(finalWidth, finalHeight, config);
            }

            // Carries the source's hasAlpha setting over so transparency is kept.
            TransformationUtils.setAlpha(toTransform, outBitmap);
            Canvas canvas = new Canvas(outBitmap);
            Matrix matrix = new Matrix();
            matrix.setScale(finalRadio, finalRadio);
            // Filtering and dithering smooth the scaled pixels.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            canvas.drawBitmap(toTransform, matrix, paint);
            return outBitmap;
        }

        private static Bitmap.Config resolveConfig(Bitmap bitmap) {
            return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        }

        /**
         * Glide uses this id in the cache key of transformed resources, so it has to stay distinct
         * from other transformations and change whenever the scaling logic changes.
         */
        @Override
        public String getId() {
            return "CustomCenter";
        }
    }

    /**
     * check path is url then generate to Uri
     */
    public static Uri toUri(String path) {
        return toUri(path, null);
    }

    /**
     * check path is url then generate to Uri
     */
    public static Uri toUri(String path, SourceType sourceType) {
        // Resolution order: an empty path gives null; a path naming an existing file gives a file
        // Uri; anything else is parsed as a URL, with a size query appended only for image-host
        // URLs that carry no query yet.
        Uri uri = null;
        if (ValueUtils.isEmpty(path)) uri = null;
        else {
            File file = new File(path);
            if (file.exists()) uri = Uri.fromFile(new File(path));
            else {
                //如果已经指定尺寸参数的，不再处理
                if (!path.startsWith("http://img.example/") ||
                    path.contains("?")) {

                } else {
                    // A null source type means Normal. On a 1080-pixel-wide screen, Thumbnail asks
                    // for width 360 and Normal for 1080; Original leaves the URL unchanged. Both
                    // sized variants also request interlaced webp.
                    SourceType type = sourceType == null ? SourceType.Normal : sourceType;
                    switch (type) {
                        case Original:
                            //show original
                            break;
                        case Thumbnail:
                            //show thumbnail, the width of the thumbnail is 1/3 the width of screen
                            path = String.format(Locale.getDefault(), "%s?imageView2/2/w/%d/interlace/1/format/webp",
                                                 path, AppUtils.widthPixels / 3);
                            break;
                        case Normal:
                            //show normal, the width if the normal is equal screen width
                            path = String.format(Locale.getDefault(), "%s?imageView2/2/w/%d/interlace/1/format/webp",
                                                 path, AppUtils.widthPixels);
                            break;
                    }
                }
                // Other hosts and URLs that already have a query arrive here unchanged.
                uri = Uri.parse(path);
            }
        }
        return uri;
    }

    public static void display(String uri, ImageView imageView) {
        // The null arguments select the Drawable overload, so no placeholder or error image is
        // used.
        display(toUri(uri), imageView, null, null);
    }


    /**
     * 显示一张图片，并指定占位图与加载失败图的资源ID
     */
    public static void display(String uri, ImageView imageView, int textLarge, int textShort) {
        // The two ints are resource ids used as placeholder and error image; loadInto ignores
        // values of 0 or less.
        display(toUri(uri), imageView, textLarge, textShort);
    }


    /**
     * 显示一张图片，并指定占位图与加载失败图的资源ID
     */
    public static void display(String uri, ImageView imageView, int textLarge, int textShort,
                               SourceType sourceType, final SimpleListener listener) {
        display(toUri(uri, sourceType), imageView, textLarge, textShort, listener);
    }

    /**
     * 显示一张网络图片
     *
     * @param uri       加载缓存地址
     * @param imageView 显示的ImageView
     */
    public static void display(Uri uri, ImageView imageView) {
        display(uri, imageView, null);
    }

    /**
     * 显示一张网络图片
     *
     * @param uri       加载缓存地址
     * @param imageView 显示的ImageView
     */
    public static void display(Uri uri, ImageView imageView, SimpleListener listener) {
        // -1 marks both resource ids as absent.
        display(uri, imageView, -1, -1, listener);
    }

    /**
     * 显示一张图片，并指定占位图与加载失败图的资源ID
     */
    public static void display(Uri uri, ImageView imageView, int textLarge, int textShort) {
        display(uri, imageView, textLarge, textShort, null);
    }


    /**
     * 显示一张图片，并指定占位图与加载失败图的资源ID
     */
    public static void display(Uri uri, ImageView imageView, int textLarge, int textShort, final SimpleListener listener) {
        loadInto(uri, imageView, textLarge, textShort, listener);
    }

    /**
     * 显示一张网络图片
     *
     * @param uri       加载缓存地址
     * @param imageView 显示的ImageView
     */
    public static void display(Uri uri, ImageView imageView, Drawable placeholder, Drawable fallback) {
        display(uri, imageView, placeholder, fallback, null);
    }

    /**
     * 显示一张网络图片
     *
     * @param uri        加载缓存地址
     * @param imageView  显示的ImageView
     * @param placeholder
     * @param fallback
     * @param listener   加载时的回调接口
     */
    public static void display(Uri uri, ImageView imageView, Drawable placeholder, Drawable fallback, final SimpleListener listener) {
        loadInto(uri, imageView, placeholder, fallback, listener);
    }

    /**
     * 获取网络路径的Bitmap
     */
    public static Bitmap loadBitmap(String url) {
        return loadBitmap(url, null);

    }


    /**
     * 获取网络路径的Bitmap
     */
    public static Bitmap loadBitmap(String url, SourceType sourceType) {
        return loadBitmapSync(toUri(url, sourceType));
    }

    /**
     * Blocks the calling thread until Glide decodes the image at its original size, caching the
     * source data on disk. An empty Uri or any failure gives null, and the failure is logged.
     */
    public static Bitmap loadBitmapSync(Uri uri) {
        Logger.info("loadImageSync-> " + uri);
        if (ValueUtils.isEmpty(uri)) return null;
        try {
            Context context = AppUtils.getContext();
            return Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        }
    }

    private static void loadInto(Uri uri, final ImageView imageView, final Object placeholder, final Object fallback, final SimpleListener listener) {
        // onReset comes first on every call; each path then ends in onStop or onStart, and a
        // started request reports later through its request listener.
        if (listener != null) listener.onReset();
        Logger.log("loadImage-> " + uri);
        // With no Uri, the error image is set directly and Glide is never called.
        if (ValueUtils.isEmpty(uri)) {
            if (fallback != null) {
                if (fallback instanceof Drawable) imageView.setImageDrawable((Drawable) fallback);
                else if (fallback instanceof Integer) {
                    int resId = (int) fallback;
                    if (resId > 0) imageView.setImageResource(resId);
                }
            }
            if (listener != null) listener.onStop();
        } else {
            Context context = imageView.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Glide refuses to start a load for a destroyed activity, so the request is
                // dropped here; isDestroyed exists only from API 17.
                if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                    if (listener != null) listener.onStop();
                    return;
                }
            }

            // The tag holds the Uri last loaded or being loaded; a matching tag means the image is
            // already shown or on its way, so no new request is made and onStart is reported at
            // once.
            Object tag = imageView.getTag(R.id.id_global_tag_iv);
            if (uri.equals(tag)) {
                if (listener != null) listener.onStart();
            } else {
                // Set before the request starts so a repeat call for the same Uri during loading
                // is skipped.
                imageView.setTag(R.id.id_global_tag_iv, uri);
                DrawableRequestBuilder<Uri> builder = Glide.with(context)
                        .load(uri)
                        .transform(createCenterCropTransform())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Clearing the tag lets a later call for the same Uri try again
                                // instead of being skipped.
                                imageView.setTag(R.id.id_global_tag_iv, null);
                                if (listener != null) listener.onStop();
                                // Returning false lets Glide carry on with its own handling,
                                // showing the error image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                imageView.setTag(R.id.id_global_tag_iv, uri);
                                if (listener != null) listener.onStart();
                                return false;
                            }
                        });

                // Placeholder and error image accept a Drawable or a boxed resource id; ids of 0
                // or less are skipped.
                if (placeholder != null) {
                    if (placeholder instanceof Drawable) builder.placeholder((Drawable) placeholder);
                    else if (placeholder instanceof Integer) {
                        int resId = (int) placeholder;
                        if (resId > 0) builder.placeholder(resId);
                    }
                }

                if (fallback != null) {
                    if (fallback instanceof Drawable) builder.error((Drawable) fallback);
                    else if (fallback instanceof Integer) {
                        int resId = (int) fallback;
                        if (resId > 0) builder.error(resId);
                    }
                }
                builder.into(imageView);
            }
        }
    }

    /**
     * Chooses which width toUri requests from the image host.
     */
    public enum SourceType {
        Original, Thumbnail, Normal
    }
}
