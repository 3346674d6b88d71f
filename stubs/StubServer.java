// Stub server: stands in on this machine for the services the app talks to, the settings host
// (https on 127.0.0.1:443) and the analytics service (http on 127.0.0.1:80). It serves each file
// under the folder it is given as it is asked for, and prints each request, with the fields of each
// analytics event, and appends that line to requests.log in the same folder for the tests to read.
// Usage: java stubs/StubServer.java FOLDER KEYSTORE.p12 (the keystore's password is changeit).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final String[] ANALYTICS_FIELDS = {"page", "session", "item", "type", "category", "duration"};
    private static Path root;

    public static void main(String[] args) throws Exception {
        root = Path.of(args[0]).toAbsolutePath().normalize();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", StubServer::handle);
            server.start();
        }
        System.out.println("stub server: https on 127.0.0.1:443, http on 127.0.0.1:80, serving " + root);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String line = exchange.getRequestMethod() + " " + path;
        byte[] body;
        int status = 200;
        if (path.endsWith("/Analytics")) {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] field = pair.split("=", 2);
                query.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
            }
            for (String field : ANALYTICS_FIELDS) {
                line += " " + field + "=" + query.get(field);
            }
            body = "<string>OK</string>".getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = root.resolve(path.substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        line += " -> " + status;
        record(line);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized void record(String line) throws IOException {
        System.out.println(line);
        Files.writeString(root.resolve("requests.log"), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
