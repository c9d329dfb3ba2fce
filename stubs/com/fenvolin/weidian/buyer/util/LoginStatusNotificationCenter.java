/*
 * Stand-in for the buyer app's sign-in status centre (com.fenvolin.weidian.buyer.util), part of the sign-in service
 * that is not rebuilt: the sign-in stand-in tells it each change; a registered observer hears it at once, any other
 * object that registered its flag pulls it when it next asks.
 */
package com.fenvolin.weidian.buyer.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginStatusNotificationCenter {
    private static final LoginStatusNotificationCenter INSTANCE = new LoginStatusNotificationCenter();

    public enum STATUS {
        NONE,
        LOGIN_STATUS,
        LOGOUT_STATUS
    }

    public interface LoginStatusObserver {
        void observe(STATUS status);
    }

    private final Map<Object, STATUS> flags = new WeakHashMap<>();
    private final List<LoginStatusObserver> observers = new ArrayList<>();

    public static LoginStatusNotificationCenter getInstance() {
        return INSTANCE;
    }

    public void registerLoginStatusFlag(Object owner) {
        flags.put(owner, STATUS.NONE);
    }

    public void unRegisterLoginStatusFlag(Object owner) {
        flags.remove(owner);
    }

    public void registerObserver(LoginStatusObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(LoginStatusObserver observer) {
        observers.remove(observer);
    }

    /** The status change that owner has not heard of yet (NONE if none), which is then cleared. */
    public STATUS pullLoginStatus(Object owner) {
        STATUS status = flags.get(owner);
        if (status == null) {
            return STATUS.NONE;
        }
        flags.put(owner, STATUS.NONE);
        return status;
    }

    /** Called by the sign-in stand-in at each sign-in and sign-out. */
    public void notifyStatus(STATUS status) {
        for (Map.Entry<Object, STATUS> flag : flags.entrySet()) {
            if (!observers.contains(flag.getKey())) {
                flag.setValue(status);
            }
        }
        for (LoginStatusObserver observer : new ArrayList<>(observers)) {
            observer.observe(status);
        }
    }
}
