package com.jalnelix.android.wdb.follow;

import android.os.Looper;

import com.jalnelix.login.WdLogin;
import com.jalnelix.login.model.response.LoginResponse;

import org.junit.rules.ExternalResource;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The maker's gateway for the tests: MockWebServer on loopback, set as the thor.gateway setting. A test says what
 * each API (by its @ThorApi name, e.g. "feed.like") answers; the requests are kept for the test to read. A user the
 * test signs in through the rule is signed out when the test ends.
 */
public class GatewayRule extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<RecordedRequest>> requests = new ConcurrentHashMap<>();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded before it is answered, including unanswered ones, so
                // take and called see it.
                String name = apiName(request.getPath());
                queue(name).add(request);
                MockResponse answer = answers.get(name);
                // An API with no answer gets status code 404 in a JSON body, naming the API, so a
                // test fails with a readable message.
                return answer != null ? answer : body("{\"status\":{\"code\":404,\"message\":\"no answer for " + name + "\"}}");
            }
        });
        server.start();
        // The server is started first because url needs its port. The client finds the gateway
        // through this property.
        System.setProperty("thor.gateway", server.url("/").toString());
    }

    @Override
    protected void after() {
        // The user is signed out only if one is signed in.
        if (WdLogin.getInstance().isLogin()) {
            WdLogin.getInstance().logout();
        }
        // Clearing the property keeps later tests from reaching a server that is shut down.
        System.clearProperty("thor.gateway");
        try {
            server.shutdown();
        } catch (Exception ignored) {
            // the server is gone with the test
        }
    }

    /** /scope/name/version → name; other paths (e.g. /upload) without their query. */
    private static String apiName(String path) {
        // Example: "/follow/feed.like/1.0?x=1" splits into "", follow, feed.like, 1.0, giving
        // feed.like. "/upload?a=b" has two parts and gives /upload.
        String[] parts = path.split("\\?")[0].split("/");
        return parts.length == 4 ? parts[2] : path.split("\\?")[0];
    }

    private BlockingQueue<RecordedRequest> queue(String name) {
        // The queue is made on first use by either side, so a take before the request arrives
        // waits on the queue the dispatcher fills.
        return requests.computeIfAbsent(name, key -> new LinkedBlockingQueue<>());
    }

    private static MockResponse body(String json) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
    }

    /** Signs a user in (sellerId null: a buyer) until the test ends. */
    public GatewayRule signIn(String userId, String sellerId) {
        LoginResponse user = new LoginResponse();
        user.userId = userId;
        WdLogin.getInstance().login(user, sellerId);
        return this;
    }

    /** The API answers with code 0 and this result (JSON). */
    public GatewayRule answer(String api, String resultJson) {
        // resultJson goes in as it is and must be valid JSON.
        answers.put(api, body("{\"status\":{\"code\":0,\"message\":\"ok\"},\"result\":" + resultJson + "}"));
        return this;
    }

    /** The API answers with this error code and message. */
    public GatewayRule fail(String api, int code, String message) {
        // The message goes in between quotes unescaped. A quote or backslash in it breaks the
        // JSON.
        answers.put(api, body("{\"status\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}"));
        return this;
    }

    /** The next request the API received (waiting for it while the main looper runs), as its JSON body. */
    public String take(String api) {
        // The loop polls for up to 5 s, running the main looper between polls so the client can
        // send.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = queue(api).poll();
            if (request != null) {
                // Reading the body drains it, and the request is already off the queue. A second
                // take waits for a new request.
                return request.getBody().readUtf8();
            }
            idle();
        }
        throw new AssertionError("no request to " + api);
    }

    /** Whether the API got a request that nobody took yet. */
    public boolean called(String api) {
        // Unlike take, this leaves the request on the queue.
        return !queue(api).isEmpty();
    }

    /** Runs the main looper until the condition holds (callbacks of the gateway client arrive there). */
    public static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before the deadline, so one that already holds never times out.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    /**
     * The looper is idled, then 10 ms pass so background threads can post, then it is idled again
     * to run what they posted.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            TimeUnit.MILLISECONDS.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
