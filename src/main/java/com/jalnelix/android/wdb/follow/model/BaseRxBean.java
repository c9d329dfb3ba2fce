/*
 * Generic serializable carrier for a call's result together with its ThorException and ThorStatus,
 * so that success and failure travel in one object.
 */
package com.jalnelix.android.wdb.follow.model;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

import java.io.Serializable;

/**
 * 泛型 bean
 *
 * <p>
 * 这个是泛型的 Bean 用法， 序列化
 */
public class BaseRxBean<T> implements Serializable{
    public ThorException thorException;
    public ThorStatus thorStatus;
    public T result;

    public BaseRxBean(){}
    public BaseRxBean(T t){
        result = t;
    }

    public boolean isSuccess() {
        // Success requires both no exception and a non-null result. thorStatus is not consulted,
        // so a null result counts as failure even when there is no exception.
        return thorException == null && result!= null;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public ThorException getThorException() {
        return thorException;
    }

    public void setThorException(ThorException thorException) {
        this.thorException = thorException;
    }

    public ThorStatus getThorStatus() {
        return thorStatus;
    }

    public void setThorStatus(ThorStatus thorStatus) {
        this.thorStatus = thorStatus;
    }
}
