package com.elvitro.ilamp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.elvitro.ilamp.common.rx.RxBus;
import com.elvitro.ilamp.data.remote.interceptor.TokenInterceptor;
import com.elvitro.ilamp.ui.db.ILampDbHelper;
import com.elvitro.ilamp.ui.utils.HashUtils;
import com.elvitro.ilamp.ui.utils.PrefsUtils;
import com.im4j.kakacache.rxjava.KakaCache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import io.rong.imlib.RongIMClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/**
 * The backend replacement for the tests: started once on a free loopback port, with the app pointed at it through
 * its settings before the app's first request. Also waits for the app's background work.
 */
public final class TestBackend {
    private static Backend backend;
    private static final AtomicLong phones = new AtomicLong(13800000000L);

    private TestBackend() {
    }

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ilamp.api.url", backend.url());
            System.setProperty("ilamp.upload.url", backend.url());
            System.setProperty("ilamp.update.url", backend.url());
        }
        return backend;
    }

    /** Clears what the app keeps in static fields, as a new process would start without it. */
    public static void freshApp() {
        ReflectionHelpers.setStaticField(PrefsUtils.class, "sharedPreferences", null);
        ReflectionHelpers.setStaticField(ILampDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(TokenInterceptor.class, "token", null);
        KakaCache.init(RuntimeEnvironment.getApplication());
        // Background work left by earlier tests (timers, blocked waits) keeps no scheduler thread busy.
        Schedulers.reset();
        // A click re-enables Butter Knife's clicks through the looper; a test may end before that runs.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Screens of earlier tests stay subscribed to the event bus; a new process starts with none.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(RxBus.class, "INSTANCE"), "subject",
                new SerializedSubject<>(PublishSubject.create()));
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "listen");
        // Nor has it started screens yet.
        Object screens = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(TestBackend.class.getClassLoader(),
                "com.elvitro.ilamp.common.utils.ActivityLifecycleTracker"), "getInstance");
        ReflectionHelpers.setField(screens, "startedCount", 0);
        ((java.util.List<?>) ReflectionHelpers.getField(screens, "activities")).clear();
        RongIMClient im = ReflectionHelpers.getStaticField(RongIMClient.class, "instance");
        if (im != null) {
            im.logout();
            ReflectionHelpers.setStaticField(RongIMClient.class, "instance", null);
        }
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return String.valueOf(phones.incrementAndGet());
    }

    /** A registered account, as registration leaves it. */
    public static Store.User user(String name, String password) {
        String phone = newPhone();
        return get().store.addUser(phone, "id" + phone, name, HashUtils.md5(password));
    }

    /** Stores a small picture in the replacement and returns its key. */
    public static String picture() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String key = "pic-" + newPhone() + ".png";
        get().store.files.put(key, out.toByteArray());
        return key;
    }

    /** What another user's client does: a form POST to the replacement; gives the reply's body. */
    public static String postForm(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(get().url() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
