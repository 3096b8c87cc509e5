// Stand-in internals for the JMessage SDK (not an SDK class): delivers events by reflection to registered
// receivers, to their public onEvent(X) on the posting thread and their onEventMainThread(X) via the main looper.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class EventDispatch {

    private static final List<Object> receivers = new CopyOnWriteArrayList<>();

    private EventDispatch() {
    }

    static synchronized void register(Object receiver) {
        if (receiver != null && !isRegistered(receiver)) {
            receivers.add(receiver);
        }
    }

    static synchronized void unregister(Object receiver) {
        for (Object r : receivers) {
            if (r == receiver) {
                receivers.remove(r);
            }
        }
    }

    static void clear() {
        receivers.clear();
    }

    static boolean isRegistered(Object receiver) {
        for (Object r : receivers) {
            if (r == receiver) {
                return true;
            }
        }
        return false;
    }

    /** Delivers event to every receiver method whose single parameter accepts it. */
    static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(method, receiver, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the receiver unregistered before the main looper got here.
                            if (isRegistered(receiver)) {
                                invoke(method, receiver, event);
                            }
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
