/*
 * Loads a bitmap from a URL into an ImageView. A cache hit is applied at once on the calling
 * thread; otherwise a pool thread downloads and decodes the image, caches it and posts the result
 * to the main thread. The cache, pool and handler are static, so every loader instance shares
 * them. A given callback receives onSuccess or onFail after the view is updated.
 */
package com.to.base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片到 ImageView，带内存缓存
 */
public class ImageLoader {

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * With the default sizeOf each entry counts as 1, so the cache holds at most 32 bitmaps
     * whatever their size.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<>(32);
    /**
     * A cached pool grows threads on demand; each is a daemon thread named to-image.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "to-image");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Results go through the main looper, where views may be touched.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Bitmap getCachedBitmap(String url) {
        // LruCache.get throws on a null key, so null and empty URLs return null before it.
        return TextUtils.isEmpty(url) ? null : sCache.get(url);
    }

    public void load(ImageView imageView, String url) {
        load(imageView, url, null);
    }

    public void load(final ImageView imageView, final String url, final Callback callback) {
        Bitmap cached = getCachedBitmap(url);
        // A hit runs synchronously, so the callback fires before load returns.
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (callback != null) callback.onSuccess(cached);
            return;
        }
        // Checked after the cache lookup; an empty URL fails at once on the caller's thread.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onFail();
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data that is not an image, which leads to
                    // onFail.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    TLog.d("ToSdk", "ImageLoader", "load", url, e);
                }
                final Bitmap result = bitmap;
                // Only decoded bitmaps are cached, so a failed URL is fetched again on the next
                // load.
                if (result != null) sCache.put(url, result);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                            if (callback != null) callback.onSuccess(result);
                        } else if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * 圆角位图
     */
    public static Bitmap getRoundedBitmap(Bitmap src, int radiusPx) {
        // The output is ARGB_8888 so the cut corners can be transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radiusPx, radiusPx, paint);
        // SRC_IN keeps source pixels only where the rounded mask was drawn, so the corners outside
        // the radius stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * Alias of getRoundedBitmap.
     */
    public static Bitmap toRoundBitmap(Bitmap src, int radiusPx) {
        return getRoundedBitmap(src, radiusPx);
    }
}
