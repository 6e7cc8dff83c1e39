// Stand-in for the feed server and the push API, which cannot be had here: two small servers on
// port 82 of this machine. One serves the files of stubs/feed (the version feed and the song list
// that str_version_url and str_json_url name) over HTTP on localhost; the other answers the push
// API's token call over HTTPS on the host push-api.example, which stubs/hosts
// (-Djdk.net.hosts.file) points at another loopback address. Its certificate, for that host, is in
// stubs/push-api.p12, which the JVM trusts (-Djavax.net.ssl.trustStore).
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {

    public static final int PORT = 82;
    static final String TOKEN_PATH = "/api/Wine/SetTokenUserData";
    static final String PUSH_HOST = "push-api.example";
    static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();

    /**
     * The query of each token call received, oldest first.
     */
    public static final List<String> tokenCalls = new CopyOnWriteArrayList<>();

    private static HttpServer server;
    private static HttpsServer pushServer;

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        final File feed = new File("stubs/feed");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(feed, path);
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "not found".getBytes());
            }
        });
        server.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/push-api.p12")) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        pushServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(PUSH_HOST), PORT), 0);
        pushServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        pushServer.createContext(TOKEN_PATH, (HttpExchange exchange) -> {
            String query = exchange.getRequestURI().getQuery();
            System.out.println("push API received: " + query);
            tokenCalls.add(query);
            send(exchange, 200, "true".getBytes());
        });
        pushServer.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pushServer.stop(0);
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
