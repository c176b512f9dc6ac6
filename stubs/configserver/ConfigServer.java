/*
 * Stand-in for the ad-config server: answers POST api/queryConfigByKey (form field key) with that key's config,
 * read from a JSON file on each request ({"<key>": {"obj": {...}, "closeAd": n, "vacation": n}}), as
 * {"code": 200, "obj": {...}, "closeAd": n, "vacation": n}; an unknown key gets code 404.
 * Run: ConfigServer [config.json] [port]; the app's base URL (string resource base_url) points at port 18765.
 */
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ConfigServer {
    public static final int PORT = 18765;

    public static HttpServer start(File config, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> answer(exchange, config));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File config) throws IOException {
        JsonObject answer = new JsonObject();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer.addProperty("code", 405);
        } else {
            String key = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "key");
            JsonObject configs;
            try (Reader reader = Files.newBufferedReader(config.toPath(), StandardCharsets.UTF_8)) {
                configs = new Gson().fromJson(reader, JsonObject.class);
            }
            if (key != null && configs.has(key)) {
                answer = configs.getAsJsonObject(key).deepCopy();
                answer.addProperty("code", 200);
            } else {
                answer.addProperty("code", 404);
                answer.addProperty("msg", "unknown key: " + key);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        File config = new File(args.length > 0 ? args[0] : "stubs/configserver/config.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        start(config, port);
        System.out.println("ad-config server on http://127.0.0.1:" + port + "/ serving " + config);
    }
}
