package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's own API server, which is not to be had. It listens on 127.0.0.1 and
 * answers GET /splash/<app id> and /exit/<app id> with what stubs/backend/apps.json holds for that
 * app id, and GET /icons/<file> with an image from stubs/backend/icons; anything else gets 404.
 * "{base}" in the data file stands for this server's own address.
 */
public final class Backend {

    private static final Path HOME = Paths.get("stubs", "backend");

    /** Starts it by itself, on the port of the setting backend.port (8089 when unset). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("backend.port", 8089));
        System.out.println("Backend on " + baseUrl(server));
    }

    /** Starts the server on the given port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String data = new String(Files.readAllBytes(HOME.resolve("apps.json")), StandardCharsets.UTF_8);
        final JSONObject apps;
        try {
            apps = new JSONObject(data.replace("{base}", baseUrl(server)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/", exchange -> answer(exchange, apps));
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange, JSONObject apps) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        String kind = slash < 0 ? "" : path.substring(1, slash);
        String rest = slash < 0 ? "" : path.substring(slash + 1);
        byte[] body = null;
        String type = "application/json";
        if (kind.equals("icons")) {
            Path icon = HOME.resolve("icons").resolve(rest);
            if (Files.isRegularFile(icon)) {
                body = Files.readAllBytes(icon);
                type = "image/png";
            }
        } else if (kind.equals("splash") || kind.equals("exit")) {
            JSONObject app = apps.optJSONObject(rest);
            JSONObject document = app == null ? null : app.optJSONObject(kind);
            if (document != null) {
                body = document.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
