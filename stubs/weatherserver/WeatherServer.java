/*
 * Stand-in for the weather service behind weather.api.WeatherApi (weatherstack-shaped, not
 * reachable here): answers GET /current?access_key=...&query=<lat>,<lng> with
 * {"current":{"temperature":T}}, T worked out from the latitude (30 at the equator, 1 degree less
 * per 3 degrees of latitude, down to -30) so each place gets its own value. A request without
 * access_key or with a query that is not "lat,lng" gets 400; any other path 404.
 *
 * Start: java stubs/weatherserver/WeatherServer.java [port, default 8766]
 * The app reaches it through the string resource weather_base_url (http://127.0.0.1:8766/).
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {

    public static final int DEFAULT_PORT = 8766;

    /** Starts serving on 127.0.0.1:port (0 picks a free port; see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherServer::serve);
        server.start();
        return server;
    }

    /** Temperature in whole degrees for a latitude. */
    public static int temperatureFor(double latitude) {
        return (int) Math.round(Math.max(-30, 30 - Math.abs(latitude) / 3));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            if (!"/current".equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String[] place = params.getOrDefault("query", "").split(",");
            double latitude;
            try {
                latitude = Double.parseDouble(place[0].trim());
                Double.parseDouble(place[1].trim());
            } catch (RuntimeException e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            if (params.getOrDefault("access_key", "").isEmpty()) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            byte[] body = ("{\"current\":{\"temperature\":" + temperatureFor(latitude) + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = start(port);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
