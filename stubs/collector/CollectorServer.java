/*
 * Stand-in for the analytics collection server: an HTTP server on 127.0.0.1 (port 0 picks a free
 * one) that keeps the bodies it receives and answers each with the status it is given (200 at
 * first).
 */
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectorServer {
    private final HttpServer mServer;
    private final List<String> mBodies = new CopyOnWriteArrayList<String>();
    private volatile int mStatus = 200;

    public CollectorServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(mStatus, -1);
                exchange.close();
            }
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/events";
    }

    public List<String> getBodies() {
        return mBodies;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void stop() {
        mServer.stop(0);
    }
}
