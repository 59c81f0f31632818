package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the market-data servers that the app downloads from (www.moneycontrol.com,
 * api.moneycontrol.com, www1.nseindia.com, options-data.example, dataserver.example). An HTTPS
 * server on 127.0.0.1:443 that answers GET and POST for https://HOST/PATH?QUERY with the file
 * DATA/HOST/PATH?QUERY (DATA/HOST/PATH when there is no query), and 404 when there is none.
 * It holds no answers of its own: it serves the data folder it is given.
 */
public class DataServer {
    private static HttpsServer server;
    private static volatile Path data;

    /** Serves DATA, starting the server on the first call; a later call only changes the folder. */
    public static synchronized void serve(Path folder) throws Exception {
        data = folder.toAbsolutePath().normalize();
        if (server != null) return;
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/stub.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", DataServer::answer);
        server.start();
    }

    /** The file that answers https://HOST/PATH?QUERY. */
    public static Path fileFor(String host, String path, String query) {
        String name = query == null ? path : path + "?" + query;
        return data.resolve(host.replaceFirst(":\\d+$", "")).resolve(name.replaceFirst("^/+", ""));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Path file = fileFor(exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery());
        byte[] body = file.normalize().startsWith(data) && Files.isRegularFile(file)
                ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** java stubs.DataServer DATA: serves DATA until the process is stopped. */
    public static void main(String[] args) throws Exception {
        serve(Paths.get(args[0]).toAbsolutePath());
    }
}
