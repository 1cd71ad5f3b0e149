package com.telbetia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.application.ApiUtil;
import com.telbetia.application.MyApplication;
import com.telbetia.modulebase.common.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test shares: the backend replacement on 127.0.0.1 with the app pointed at it,
 * and the moves a user makes (start the app, follow the screen an action opened, wait for the
 * server's answer, read the screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("telbetia.api.base", server.baseUrl());
            // On a device Retrofit hands its answers to the main thread; it decides so by the VM name.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** A device has an ANDROID_ID, which the app sends as its device id; Robolectric's has none. */
    @Before
    public void setUpDevice() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Each test gets new storage folders; FileProvider keeps the first test's roots in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the server's answers still under way reach the screens, then closes them. */
    @After
    public void closeScreens() throws Exception {
        settle();
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Waits until no request to the server is under way and its answers have reached the screens. */
    protected static void settle() throws Exception {
        Field f = ApiUtil.class.getDeclaredField("mRetrofit");
        f.setAccessible(true);
        final Dispatcher d = ((OkHttpClient) ((Retrofit) f.get(ApiUtil.getInstance())).callFactory()).dispatcher();
        for (int i = 0; i < 2; i++) {
            waitFor("requests under way", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return d.runningCallsCount() + d.queuedCallsCount() == 0;
                }
            });
            idle();
        }
    }

    protected static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** Starts the app as the launcher does and skips the splash. */
    protected Activity launch() {
        app().showSplash = false;
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            started.add(c);
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands an intent to a screen that is open already (a single-task screen started again). */
    protected void deliver(Activity screen, Intent intent) {
        for (ActivityController<?> c : started) {
            if (c.get() == screen) {
                c.newIntent(intent);
                idle();
                return;
            }
        }
        fail("not opened by the test: " + screen);
    }

    /** The screen loses the foreground for a moment and comes back (a screen opened over it closes). */
    protected void comeBack(Activity screen) {
        for (ActivityController<?> c : started) {
            if (c.get() == screen) {
                c.pause().resume();
                idle();
                return;
            }
        }
        fail("not opened by the test: " + screen);
    }

    /** The user leaves the screen (back) while its request is under way; the answer comes later. */
    protected void leave(Activity screen) {
        for (ActivityController<?> c : started) {
            if (c.get() == screen) {
                screen.finish();
                c.pause().stop().destroy();
                return;
            }
        }
        fail("not opened by the test: " + screen);
    }

    /** Opens the next screen the app started, and checks it is of the given class. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to open, got " + next);
        }
        return open(next);
    }

    /** Logs a user in as the login screen leaves it stored. */
    protected static void storeLogin(int userId) {
        PreferencesUtil.putString(app(), PreferencesUtil.USER_ID, String.valueOf(userId));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (server answers arrive on it). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** A phone number no user has yet. */
    protected static String newPhone() {
        return String.format("137%08d", System.nanoTime() % 100000000L);
    }

    /** An engineer arranged on the server under a new phone number; returns the id. */
    protected static int engineer(String name) {
        return server.arrangeEngineer(newPhone(), "123456", name);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the dialog fragment of this tag and returns its dialog. */
    protected static Dialog waitForDialog(final Activity a, final String tag) {
        waitFor(tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null;
            }
        });
        idle();
        return ((DialogFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Hands a picker screen's result back to the screen that opened it, as the system does. */
    protected static void relay(Activity form, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    /** True once the app started a screen of this class (left for follow() to open). */
    protected static Callable<Boolean> started(final Class<?> cls) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && cls.getName().equals(next.getComponent().getClassName());
            }
        };
    }

    protected static Callable<Boolean> shows(final Activity a, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textOf(a.getWindow().getDecorView()).contains(text);
            }
        };
    }

    protected static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    /** The first view of this class under v, v included. */
    protected static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Scrolls the lists under root until a row showing text is laid out (pickers longer than the screen); true once it shows. */
    protected static boolean scrollTo(View root, String text) {
        if (textOf(root).contains(text)) {
            return true;
        }
        int rows = root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                ? ((RecyclerView) root).getAdapter().getItemCount() : root instanceof AbsListView ? ((AbsListView) root).getCount() : 0;
        for (int i = 0; i < rows; i++) {
            if (root instanceof RecyclerView) {
                ((RecyclerView) root).scrollToPosition(i);
            } else {
                ((AbsListView) root).setSelection(i);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (textOf(root).contains(text)) {
                return true;
            }
        }
        if (rows == 0 && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** All text shown under a view, one string. */
    protected static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
