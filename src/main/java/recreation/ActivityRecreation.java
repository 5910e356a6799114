/*
 * Resolves the ActivityThread methods and Activity fields once, when the class loads, and lets
 * queueStop use them to stop an activity instance by reflection. Static fields are set top to
 * bottom, so activityThreadClass is set before the method lookups read it. queueStop reads the
 * activity's token and thread, checks that they belong to the instance being recreated, and posts
 * the stop to the front of the main queue. A failed lookup leaves its member null and does not
 * throw.
 */
package recreation;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The ActivityThread methods and Activity fields that recreating an activity by reflection needs;
 * each is null where the platform lacks it.
 */
public final class ActivityRecreation {
    /**
     * Runs the posted stop on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Class<?> activityThreadClass = find("android.app.ActivityThread");
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method stopMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    /**
     * The two-argument form, called when the three-argument stopMethod is null.
     */
    public static final Method legacyStopMethod = method("performStopActivity", IBinder.class, boolean.class);
    /**
     * Looked up only on API 26 and 27, and null on every other level.
     */
    public static final Method relaunchMethod = (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private ActivityRecreation() {
    }

    /**
     * Posts the stop of the old instance when [activity] is the one being recreated, since the
     * platform skips it on a relaunch; returns whether it did.
     */
    static boolean queueStop(Object recreatingToken, int recreatingHashCode, Activity activity) {
        try {
            final Object token = tokenField.get(activity);
            // Both the token, compared by identity, and the hash code must match the recorded
            // instance, or nothing is queued.
            if (token != recreatingToken || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            final Object activityThread = mainThreadField.get(activity);
            // Front of the queue, so the stop runs before messages already waiting.
            mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (stopMethod != null) {
                        stopMethod.invoke(activityThread, token, false, "recreation");
                    } else {
                        legacyStopMethod.invoke(activityThread, token, false);
                    }
                } catch (RuntimeException e) {
                    // Runtime exceptions reach the main thread, while checked ones such as
                    // InvocationTargetException are dropped.
                    throw e;
                } catch (Throwable t) {
                    // the stop is best effort
                }
            });
            return true;
        } catch (Throwable t) {
            // Any reflection failure, including a null field, reports that nothing was queued.
            return false;
        }
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... types) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method m = activityThreadClass.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
