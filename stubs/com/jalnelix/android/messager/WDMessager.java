/*
 * Stand-in for the maker's event bus (com.jalnelix.android.messager), which no registry serves: a posted message
 * reaches, for its route, each registered object's methods that the bundle's index (MessagerBundleSubscriberCenter)
 * names or that carry @WDSubscribe, on the thread their ThreadMode asks.
 */
package com.jalnelix.android.messager;

import android.os.Handler;
import android.os.Looper;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WDMessager {
    private static final WDMessager INSTANCE = new WDMessager();
    private static final String INDEX = "com.jalnelix.android.wdb.follow.MessagerBundleSubscriberCenter";

    private final List<Object> registered = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WDMessager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !registered.contains(subscriber)) {
            registered.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        registered.remove(subscriber);
    }

    public void post(String route) {
        post(route, null);
    }

    public void post(String route, Object value) {
        final WDMessage message = new WDMessage(value);
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(registered);
        }
        for (final Object target : targets) {
            for (Map.Entry<Method, ThreadMode> entry : methods(target.getClass(), route).entrySet()) {
                final Method method = entry.getKey();
                if (entry.getValue() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(target, method, message);
                        }
                    });
                } else {
                    deliver(target, method, message);
                }
            }
        }
    }

    private static Map<Method, ThreadMode> methods(Class<?> type, String route) {
        Map<Method, ThreadMode> methods = new LinkedHashMap<>();
        List<?> index = index(route);
        if (index != null) {
            for (Object o : index) {
                Subscriber s = (Subscriber) o;
                if (s.getSubscriberClass().isAssignableFrom(type)) {
                    try {
                        methods.put(s.getSubscriberClass().getDeclaredMethod(s.getMethodName(), s.getParameterTypes()), s.getThreadMode());
                    } catch (NoSuchMethodException ignored) {
                        // the index names a method the class no longer has
                    }
                }
            }
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                WDSubscribe subscribe = m.getAnnotation(WDSubscribe.class);
                if (subscribe != null && subscribe.route().equals(route) && !methods.containsKey(m)) {
                    methods.put(m, subscribe.threadMode());
                }
            }
        }
        return methods;
    }

    /** The bundle's generated index, found by its name as the bus finds each bundle's. */
    private static List<?> index(String route) {
        try {
            return (List<?>) Class.forName(INDEX).getMethod("get", String.class).invoke(null, route);
        } catch (Exception e) {
            return null;
        }
    }

    private static void deliver(Object target, Method method, WDMessage message) {
        try {
            method.setAccessible(true);
            method.invoke(target, message);
        } catch (Exception e) {
            throw new RuntimeException("WDMessager: " + method + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }
}
