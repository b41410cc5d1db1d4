package com.zalbevia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.LoginResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.util.SpanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * What every test of a job needs: a fresh backend replacement on a free port of this machine with
 * the app's BASE_URL setting pointed at it, the app's singletons and the event bus as on a fresh
 * start (Robolectric keeps statics from test to test), the screens a test leaves open closed at
 * its end, and ways to wait for answers, to log in and to follow the screens the app opens.
 */
public class AppRule extends ExternalResource {

    /** The seeded student (stubs/server/server/seed.json). */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

    public BackendServer server;
    public Context context;
    private final Screens screens = new Screens();

    @Override
    protected void before() throws Throwable {
        for (String name : new String[] {"manager.SpeechEvaluatorManager",
                "manager.ErrorReporter", "manager.MediaManager", "manager.ExamSessionManager",
                "manager.DatabaseManager", "manager.SelectedTagStore", "manager.EventBus",
                "manager.ImageLoader", "manager.UserSessionManager", "manager.HomeworkManager",
                "manager.ImageAnimManager", "manager.AppConfig", "manager.PushManager"}) {
            clearStatics(Class.forName("com.zalbevia.student." + name));
        }
        clearStatics(org.greenrobot.eventbus.EventBus.class);
        // The quick-tap guard times taps by the real clock: a fresh start has seen none, where a
        // tap of the test before may be under 500 ms old.
        Field lastClick = SpanUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        server = new BackendServer(0);
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("BASE_URL", "http://127.0.0.1:" + server.port() + "/");
        // The application started before the statics were cleared: start its parts again.
        ((StudentApp) context).onCreate();
        ((Application) context).registerActivityLifecycleCallbacks(screens);
    }

    @Override
    protected void after() {
        // The app's process ends with the test: the screens it left open are paused, stopped and
        // destroyed as the system would, so what they run in real time (a video's progress timer,
        // a countdown) stops instead of posting into the tests after it.
        ((Application) context).unregisterActivityLifecycleCallbacks(screens);
        try {
            screens.closeAll();
        } finally {
            server.stop();
        }
    }

    /** The screens of this test not yet destroyed, and which of them are started and resumed. */
    private static final class Screens implements Application.ActivityLifecycleCallbacks {
        final List<Activity> open = new ArrayList<>();
        final Set<Activity> started = new HashSet<>();
        final Set<Activity> resumed = new HashSet<>();

        void closeAll() {
            // The steps ActivityController's pause(), stop() and destroy() take.
            for (int k = open.size() - 1; k >= 0; k--) {
                Activity screen = open.get(k);
                if (resumed.contains(screen)) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
                }
                if (started.contains(screen)) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                            ReflectionHelpers.ClassParameter.from(boolean.class, false),
                            ReflectionHelpers.ClassParameter.from(String.class, "test ended"));
                }
                ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performDestroy");
            }
            open.clear();
            started.clear();
            resumed.clear();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            open.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            open.remove(activity);
        }
    }

    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Runs the main looper, letting background threads answer, until the condition holds. */
    public void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Runs the main looper for the given time of the app's clock. */
    public void idleFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the seeded student in through the app's own API and session, as an earlier login did. */
    public void logIn() {
        logIn(MOBILE);
    }

    /** Logs in another seeded student (by mobile number) the same way. */
    public void logIn(String mobile) {
        final boolean[] done = new boolean[1];
        UserSessionManager.getInstance(context);
        StudentApi api = new StudentApi(context);
        api.loginWithPassword(mobile, PASSWORD, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                UserSessionManager.getInstance(context).onLogin(response);
                api.getStudentInfo(new ResponseCallback<StudentInfoResponse>() {
                    @Override
                    public void onSuccess(StudentInfoResponse info) {
                        UserSessionManager.getInstance(context).setStudentInfo(info);
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(BaseException exception, Throwable thrown) {
                        throw new AssertionError(exception.message, thrown);
                    }
                });
            }

            @Override
            public void onFailure(BaseException exception, Throwable thrown) {
                throw new AssertionError(exception.message, thrown);
            }
        });
        idleUntil(() -> done[0]);
    }

    /**
     * The next screen the app started, which must be of the given class; it is created and shown.
     * A screen that work posted to the main looper starts (after an answer) is waited for.
     */
    public <T extends Activity> T next(Class<T> screen) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Marks the installed version as opened before, so the user guide doesn't show. */
    public void openedBefore() {
        AppConfig.saveLastOpenVersionCode(context);
    }
}
