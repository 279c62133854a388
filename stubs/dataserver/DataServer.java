/*
 * Stand-in for the app's data server, on 127.0.0.1: GET /getData?package=P answers the app data
 * of package P (the file P.json beside this one), GET /frames the listing of the PIP frames on
 * offer (frames.json), and GET /files/... the files under files/. "{files}" in the JSON becomes
 * the address of those files.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DataServer {
    /** The port of the app's api_url setting. */
    public static final int PORT = 8089;
    private final HttpServer server;

    public DataServer(Path root, int port) throws IOException {
        Path files = root.resolve("files").toAbsolutePath().normalize();
        String filesUrl = "http://127.0.0.1:" + port + "/files/";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getData", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String pkg = query != null && query.startsWith("package=")
                    ? URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8.name()) : "";
            send(exchange, json(root.resolve(pkg + ".json"), filesUrl));
        });
        server.createContext("/frames", exchange -> send(exchange, json(root.resolve("frames.json"), filesUrl)));
        server.createContext("/files/", exchange -> {
            Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
            send(exchange, file.startsWith(files) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
        });
        server.start();
    }

    private static byte[] json(Path file, String filesUrl) throws IOException {
        if (!Files.isRegularFile(file)) return null;
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{files}", filesUrl)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new DataServer(Paths.get(args.length > 0 ? args[0] : "stubs/dataserver"), PORT);
        System.out.println("Data server on http://127.0.0.1:" + PORT + "/");
    }
}
