/*
 * Stand-in for the app's media hosts (AppConfig.VIDEO_BASE_URL, the HLS streams host in
 * VideoPlayerController, the music and cover host in ExplorePresenter), which can't be reached
 * here: a static file server over stubs/mediaserver/media. A path is served from the file of the
 * same name under that folder; a path under yoga_video/, yoga_streams/ or yoga_soundtrack/ with no
 * such file gets the placeholder of its type (media/placeholder/placeholder.<ext>: mp4, mp3, jpg,
 * png, m3u8, ts); anything else is 404.
 *
 * Start: java stubs/mediaserver/MediaServer.java [port, default 8765] [media folder]
 * and run the app with -Dyoga.media.host=http://127.0.0.1:8765 (read in AppConfig).
 */
package mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MediaServer {

    private static final String[] MEDIA_FOLDERS = {"/yoga_video/", "/yoga_streams/", "/yoga_soundtrack/"};
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("mp4", "video/mp4");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("m3u8", "application/vnd.apple.mpegurl");
        TYPES.put("ts", "video/mp2t");
    }

    /** Starts serving root on 127.0.0.1:port (0 picks a free port; see getAddress()). */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
            File file = find(root, path);
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String type = TYPES.get(extension(file.getName()));
            exchange.getResponseHeaders().set("Content-Type", type);
            byte[] body = Files.readAllBytes(file.toPath());
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static File find(File root, String path) {
        if (path.contains("..") || !TYPES.containsKey(extension(path))) {
            return null;
        }
        File file = new File(root, path);
        if (file.isFile()) {
            return file;
        }
        for (String folder : MEDIA_FOLDERS) {
            if (path.startsWith(folder)) {
                File placeholder = new File(root, "placeholder/placeholder." + extension(path));
                return placeholder.isFile() ? placeholder : null;
            }
        }
        return null;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "stubs/mediaserver/media");
        HttpServer server = start(port, root);
        System.out.println("Serving " + root.getAbsolutePath() + " on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
