/*
 * A lazily created singleton that sets up a bitmap LRU cache, a fixed worker pool and a background
 * looper thread, which takes queued tasks in FIFO or LIFO order and submits them to the pool.
 * display does not go through this machinery; it hands each request straight to PictureUtils.
 */
package com.elvitro.ilamp.ui.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.elvitro.ilamp.ui.utils.PictureUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageAlbumLoader {

    public enum Type {
        FIFO, LIFO
    }

    private LruCache<String, Bitmap> cache;
    private ExecutorService executor;
    private int threadCount = 1;
    private Type taskType = Type.LIFO;
    private LinkedList<Runnable> taskQueue;
    private Thread loopThread;
    /**
     * Released once threadHandler is assigned on the looper thread, so a thread that acquires it
     * knows threadHandler is non-null.
     */
    private volatile Semaphore handlerReady = new Semaphore(0);
    private Handler threadHandler;
    /**
     * Holds threadCount permits; each dispatched task takes one.
     */
    private volatile Semaphore poolSemaphore;

    private static ImageAlbumLoader instance;

    private ImageAlbumLoader(int threadCount, Type type) {
        init(threadCount, type);
    }

    private void init(int threadCount, Type type) {
        loopThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                threadHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Each message submits one queued task to the pool and then takes a
                        // permit, which blocks the looper thread once all threadCount permits are
                        // held.
                        executor.execute(nextTask());
                        try {
                            poolSemaphore.acquire();
                        } catch (InterruptedException ignore) {
                        }
                    }
                };
                handlerReady.release();
                Looper.loop();
            }
        };
        loopThread.start();

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The cache limit is an eighth of the heap limit in bytes, e.g. 256 MB gives 32 MB, with
        // each bitmap weighted as row bytes times height.
        int cacheSize = maxMemory / 8;
        cache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        executor = Executors.newFixedThreadPool(threadCount);
        poolSemaphore = new Semaphore(threadCount);
        taskQueue = new LinkedList<Runnable>();
        // A null type falls back to LIFO.
        taskType = type == null ? Type.LIFO : type;
    }

    public void display(String path, ImageView imageView) {
        // Uses neither the cache, the queue nor the pool; the path and view go straight to
        // PictureUtils.
        PictureUtils.loadImageFromString(path, imageView);
    }

    /**
     * FIFO takes the oldest queued task and LIFO the newest; on an empty queue, removeFirst or
     * removeLast throws NoSuchElementException.
     */
    private synchronized Runnable nextTask() {
        if (taskType == Type.FIFO) {
            return taskQueue.removeFirst();
        } else if (taskType == Type.LIFO) {
            return taskQueue.removeLast();
        }
        return null;
    }

    /**
     * The arguments matter only on the first call, which creates the loader; later calls return
     * the existing loader whatever they pass.
     */
    public static ImageAlbumLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ImageAlbumLoader.class) {
                if (instance == null) {
                    instance = new ImageAlbumLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

}
