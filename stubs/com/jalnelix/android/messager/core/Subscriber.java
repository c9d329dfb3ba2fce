/*
 * Stand-in for the maker's event bus (com.jalnelix.android.messager), which no registry serves:
 * an entry of a bundle's subscriber index (MessagerBundleSubscriberCenter): a class's method for a route (the
 * index's key).
 */
package com.jalnelix.android.messager.core;

import com.jalnelix.android.messager_annotation.ThreadMode;

public class Subscriber {
    private final Class<?> subscriberClass;
    private String methodName;
    private Class<?>[] parameterTypes;
    private ThreadMode threadMode;

    private Subscriber(Class<?> subscriberClass) {
        this.subscriberClass = subscriberClass;
    }

    public static Subscriber create(Class<?> subscriberClass) {
        return new Subscriber(subscriberClass);
    }

    public Subscriber setMethodSubscriber(String methodName, Class<?>[] parameterTypes, String route, ThreadMode threadMode) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.threadMode = threadMode;
        return this;
    }

    public Class<?> getSubscriberClass() {
        return subscriberClass;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }
}
