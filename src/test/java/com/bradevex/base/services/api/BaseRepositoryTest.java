/*
 * Checks how BaseRepository turns Retrofit replies into ApiResponse results, using a local HTTP
 * server with four canned paths. The paths cover a success with data, a refusal with a message, a
 * refusal without one and an HTTP 500. Stopping the server gives a refused connection, and each
 * case checks the resulting success flag and message text. Repo wraps callApiWithDataResponse and
 * blocks by pumping the main looper until its callback fires. The last test binds a Host and
 * checks that a reply held for a host that is then destroyed is dropped and stops being checked.
 */
package com.bradevex.base.services.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bradevex.base.component.BaseActivity;
import com.google.gson.annotations.SerializedName;
import com.obreto.format.AppHost;
import com.obreto.format.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class BaseRepositoryTest {

    /**
     * The canned bodies carry Data as a JSON string, which the success test reads back through
     * getData().
     */
    public static class NameResponse extends BaseResponse {
        @SerializedName("Data")
        String data;
    }

    interface Service {
        /**
         * The path segment is the whole relative URL, so "ok" requests /ok on the base URL.
         */
        @GET("{path}")
        Call<NameResponse> get(@Path("path") String path);
    }

    /** A host screen that counts how often the repository asks whether it runs. */
    public static class Host extends BaseActivity {
        /**
         * Counts every isRunning call; the destroy test reads it to see whether the repository is
         * still checking its host.
         */
        final AtomicInteger asked = new AtomicInteger();

        @Override
        public boolean isRunning() {
            asked.incrementAndGet();
            return super.isRunning();
        }

        @Override
        public int getLayoutId() {
            return R.layout.custom_alert_dialog;
        }

        @Override
        public int getToolbarId() {
            return 0;
        }

        @Override
        protected void initToolbar() {
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void onCreateFinish(Bundle savedInstanceState) {
        }
    }

    static class Repo extends BaseRepository {
        Repo() {
        }

        Repo(BaseActivity host) {
            super(host);
        }

        /**
         * Blocks until the callback fires, failing the test if no result arrives within ten
         * seconds; the reference carries the result across threads.
         */
        ApiResponse call(Service service, String path) {
            AtomicReference<ApiResponse> result = new AtomicReference<>();
            callApiWithDataResponse(service.get(path), result::set);
            // Replies come on OkHttp's thread, or on the main looper once Retrofit takes the VM for Android's.
            assertTrue(AppHost.waitFor(() -> result.get() != null, 10000));
            return result.get();
        }
    }

    private HttpServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which setUp reads back to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/ok", 200, "{\"Status\":1,\"Message\":\"ok\",\"Data\":\"hello\"}");
        reply("/refused", 200, "{\"Status\":0,\"Message\":\"Sai mật khẩu\"}");
        reply("/silent", 200, "{\"Status\":0}");
        reply("/broken", 500, "oops");
        server.start();
        // The base URL ends with a slash, which Retrofit needs before relative paths can be
        // resolved.
        service = service("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(String path, int code, String body) {
        server.createContext(path, exchange -> {
            // Content-Length is the UTF-8 byte count, which differs from the character count for
            // the non-ASCII message.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private static Service service(String url) {
        return new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                .build().create(Service.class);
    }

    @Test
    public void successBodyIsHandedOnWithItsData() throws Exception {
        ApiResponse response = new Repo().call(service, "ok");
        assertTrue(response.isSuccess());
        assertEquals("hello", ((NameResponse) response.getData()).data);
    }

    @Test
    public void failedBodyGivesItsMessageOrTheDataErrorText() throws Exception {
        ApiResponse refused = new Repo().call(service, "refused");
        assertTrue(refused.isError());
        assertEquals("Sai mật khẩu", refused.getMessage());
        // A refused body without Message falls back to the same text as a broken reply.
        assertEquals("Có lỗi trong quá trình xử lý dữ liệu", new Repo().call(service, "silent").getMessage());
    }

    @Test
    public void non2xxReplyGivesTheDataErrorText() throws Exception {
        // An HTTP 500 with a non-JSON body yields the data-error text, not the connection-error
        // text.
        ApiResponse response = new Repo().call(service, "broken");
        assertFalse(response.isSuccess());
        assertEquals("Có lỗi trong quá trình xử lý dữ liệu", response.getMessage());
    }

    @Test
    public void refusedConnectionGivesTheNetworkErrorText() throws Exception {
        int port = server.getAddress().getPort();
        // The port is saved and the server stopped, so a fresh service on that port meets a
        // refused connection.
        server.stop(0);
        ApiResponse response = new Repo().call(service("http://127.0.0.1:" + port + "/"), "ok");
        assertEquals("Có lỗi trong quá trình kết nối đến server", response.getMessage());
    }

    @Test
    public void replyWaitingForAHostThatIsDestroyedIsDroppedAndTheWaitEnds() {
        // The host is only created, never started or resumed.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create();
        Host host = controller.get();
        AtomicReference<ApiResponse> result = new AtomicReference<>();
        new Repo(host).callApiWithDataResponse(service.get("ok"), result::set);
        // Two isRunning calls show the reply is being held for the host before destroy happens.
        assertTrue(AppHost.waitFor(() -> host.asked.get() >= 2, 5000));
        controller.destroy();
        // Letting pending checks settle before sampling the counter means the next 1200 ms must
        // add no further check.
        AppHost.run(700);
        int asked = host.asked.get();
        AppHost.run(1200);
        assertEquals(asked, host.asked.get());
        // The held reply never reaches the callback.
        assertNull(result.get());
    }
}
