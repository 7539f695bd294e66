/*
 * Checks that TokenInterceptor, added to an OkHttp client, keeps the token header that a server
 * response carries and sends it on later requests. A local JDK HttpServer records the token header
 * of each request it gets and returns a token only on its first response. Three calls in a row
 * then show the first request without a token and the next two with the stored one.
 */
package com.elvitro.ilamp.data.remote.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import com.elvitro.ilamp.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {
    /**
     * Holds the token header of each request the server got, in arrival order, with null where a
     * request had none.
     */
    private final List<String> sentTokens = new ArrayList<>();
    private HttpServer server;

    @Before
    public void freshApp() {
        TestBackend.freshApp();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void keepsTheTokenTheServerGivesAndSendsItBack() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sentTokens.add(exchange.getRequestHeaders().getFirst("token"));
            // Only the first response carries the token, so the third request shows whether a
            // response without the header leaves the stored token in place.
            if (sentTokens.size() == 1) {
                exchange.getResponseHeaders().add("token", "t-42");
            }
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        for (int i = 0; i < 3; i++) {
            // The calls run one after another and each response is closed, so the server records
            // the requests in loop order.
            client.newCall(new Request.Builder().url(url).build()).execute().close();
        }

        assertNull(sentTokens.get(0));
        assertEquals("t-42", sentTokens.get(1));
        // A response without the header keeps the stored token.
        assertEquals("t-42", sentTokens.get(2));
    }
}
