/*
 * Stand-in for the maker's gateway client (com.jalnelix.android.lib.protocol.thor), which no registry serves:
 * a JSON-over-HTTP client. getService builds an API interface as a proxy; each @ThorApi method POSTs its request
 * object as JSON to <gateway>/<scope>/<name>/<version> and reads {"status":{"code":0,"message":".."},"result":..}
 * into the result type of its ThorCallback<T> (the callback's own T where it names one; answered on the main thread) or of its ThorResult<T> (synchronous,
 * on the caller's thread). The gateway base URL is the setting thor.gateway (a system property).
 */
package com.jalnelix.android.lib.protocol.thor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThorManager {
    private static final ThorManager INSTANCE = new ThorManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(method, args == null ? new Object[0] : args);
            }
        });
    }

    private Object call(Method method, Object[] args) throws ThorException {
        ThorApi api = method.getAnnotation(ThorApi.class);
        final String path = api.scope() + "/" + api.name() + "/" + api.version();
        final Object request = args.length > 0 && !(args[0] instanceof ThorCallback) ? args[0] : null;
        Object last = args.length > 0 ? args[args.length - 1] : null;
        if (last instanceof ThorCallback) {
            final ThorCallback<Object> callback = (ThorCallback<Object>) last;
            Type[] params = method.getGenericParameterTypes();
            Type own = callback.getClass().getGenericSuperclass();
            Type declared = own instanceof ParameterizedType ? typeArgument(own) : null;
            final Type resultType = declared instanceof Class || declared instanceof ParameterizedType
                    ? declared : typeArgument(params[params.length - 1]);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ThorResult<Object> result = post(path, request, resultType);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result.getStatus(), result.getResult());
                            }
                        });
                    } catch (final ThorException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });
                    }
                }
            });
            return null;
        }
        return post(path, request, typeArgument(method.getGenericReturnType()));
    }

    private static Type typeArgument(Type type) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    private ThorResult<Object> post(String path, Object request, Type resultType) throws ThorException {
        String gateway = System.getProperty("thor.gateway");
        if (gateway == null) {
            throw new ThorException(ThorCode.DEFAULT_ERROR);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(gateway.replaceAll("/+$", "") + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write((request == null ? "{}" : JSON.toJSONString(request)).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ThorException(connection.getResponseCode(), connection.getResponseMessage(), null);
            }
            JSONObject body = JSON.parseObject(read(connection.getInputStream()));
            ThorStatus status = body.getObject("status", ThorStatus.class);
            if (status == null || status.getCode() != 0) {
                throw status == null ? new ThorException(ThorCode.DEFAULT_ERROR)
                        : new ThorException(status.getCode(), status.getMessage(), status.getDescription());
            }
            Object result = body.get("result");
            return new ThorResult<>(status, result == null || resultType == Object.class ? result
                    : JSON.parseObject(JSON.toJSONString(result), resultType));
        } catch (IOException | RuntimeException e) {
            ThorException exception = new ThorException(ThorCode.DEFAULT_ERROR);
            exception.initCause(e);
            throw exception;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
