// Stand-in for the feed server and the push API, which cannot be had here: one small server on
// port 82 of this machine. It serves the files of stubs/feed (the version feed and the song list
// that str_version_url and str_json_url name) and answers the push API's token call. The push
// address names the host push-api.example, which stubs/hosts (-Djdk.net.hosts.file) points here.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FeedServer {

    public static final int PORT = 82;
    static final String TOKEN_PATH = "/api/Wine/SetTokenUserData";

    /**
     * The query of each token call received, oldest first.
     */
    public static final List<String> tokenCalls = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final File feed = new File("stubs/feed");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(TOKEN_PATH)) {
                String query = exchange.getRequestURI().getQuery();
                System.out.println("push API received: " + query);
                tokenCalls.add(query);
                send(exchange, 200, "true".getBytes());
                return;
            }
            File file = new File(feed, path);
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "not found".getBytes());
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
