package com.fenvabex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.callback.Callback;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.statistics.bean.AdEventResponseBean;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FoundationHttpTest {

    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The \A delimiter reads the whole body as one token. An empty body has no token and
            // becomes "".
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            // Handlers run on server threads, so seen is guarded.
            synchronized (seen) {
                // Recorded as "METHOD query body". A missing query prints as "null".
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body);
            }
            // /slow blocks until release, so its request is still in flight when cancelled.
            if (path.equals("/slow")) {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }
            // /missing answers empty with 404, /text answers non-JSON, and the rest answer JSON
            // whose msg is "got <body length>". The extra field must not break parsing.
            byte[] reply = (path.equals("/missing") ? "" : path.equals("/text") ? "not json"
                    : "{\"act\":0,\"msg\":\"got " + body.length() + "\",\"extra\":1}").getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body, while 0 would mean a chunked one.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length > 0 ? reply.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Unblocks any /slow handler still waiting, so no server thread is left stuck.
        release.countDown();
        server.stop(0);
    }

    /** records what reached the callback. */
    private static final class Bean extends BeanCallback<AdEventResponseBean> {
        AdEventResponseBean result;
        Throwable error;

        @Override
        public void onSuccess(AdEventResponseBean result) {
            this.result = result;
        }

        @Override
        public void onFailure(Throwable e) {
            error = e;
        }
    }

    private static void await(Bean callback) throws InterruptedException {
        // Waits up to 500 × 10 ms, about 5 s, and returns without failing. The asserts then fail
        // on null.
        for (int i = 0; i < 500 && callback.result == null && callback.error == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void getAndPostDeliverParsedBeanOrFailure() throws Exception {
        Bean get = new Bean();
        HttpUtils.getInstance().get("t", base + "/bean", new HttpRequest.ClientBuilder()
                .addUrlParams("a", "1").addUrlParams("adid", null).build(), get);
        await(get);
        assertEquals(0, get.result.getAct());
        assertEquals("got 0", get.result.getMsg());
        // A GET has an empty body, hence "got 0" and the trailing space.
        assertEquals("GET a=1 ", seen.get(0));

        Bean post = new Bean();
        HttpUtils.getInstance().post("t", base + "/bean", new HttpRequest.ClientBuilder()
                .addBodyParams("{\"k\":2}").build(), post);
        await(post);
        // {"k":2} is 7 characters, so "got 7".
        assertEquals("got 7", post.result.getMsg());
        // Body params add no query, so it prints null.
        assertEquals("POST null {\"k\":2}", seen.get(1));

        Bean missing = new Bean();
        HttpUtils.getInstance().get("t", base + "/missing", null, missing);
        await(missing);
        assertNull(missing.result);
        // A 404 reaches onFailure with the code in its message.
        assertTrue(missing.error.getMessage().contains("404"));

        Bean text = new Bean();
        HttpUtils.getInstance().post("t", base + "/text", null, text);
        await(text);
        assertNull(text.result);
        assertTrue(text.error.getMessage() != null);
        // Requests arrive in call order, so index 3 is the /text post. A null builder sends an
        // empty body.
        assertEquals("POST null ", seen.get(3));
        // A finished request is removed from the map under its tag.
        assertFalse(HttpUtils.getInstance().getDisposablesMap().containsKey("t"));
    }

    @Test
    public void cancelRequestByTagStopsTheCallback() throws Exception {
        final List<String> results = new ArrayList<>();
        Callback<String> callback = new StringCallback() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailure(Throwable e) {
                results.add("failure");
            }
        };
        Object tag = new Object();
        Disposable slow = HttpUtils.getInstance().get(tag, base + "/slow", null, callback);
        // One disposable is held under the tag while the request is pending.
        assertEquals(1, HttpUtils.getInstance().getDisposablesMap().get(tag).size());
        HttpUtils.getInstance().cancelRequestByTag(tag);
        assertTrue(slow.isDisposed());
        // The server answers only after the cancel, so an answer does arrive, yet the callback
        // must not run.
        release.countDown();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(results.isEmpty());
        // The tag keeps its entry, now an empty list.
        assertTrue(HttpUtils.getInstance().getDisposablesMap().get(tag).isEmpty());
    }
}
