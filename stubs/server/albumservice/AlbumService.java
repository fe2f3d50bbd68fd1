/*
 * Stand-in for the album web service that the app calls at AppUtils.baseUrl, which can't be had
 * here. It answers services/get_album.php, get_images.php, get_ads.php and update_views.php from
 * its own data file (albums.txt) and serves the photo and video files of a folder (files/), with
 * links that point back at itself. It listens on 127.0.0.1 only.
 *
 * By hand: java stubs/server/albumservice/AlbumService.java [port]
 * and set AppUtils.baseUrl to the address that it prints.
 */
package albumservice;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlbumService {
    /** The data file and files/ of the stand-in itself. */
    public static final Path DATA = Paths.get("stubs/server/albumservice");

    private final HttpServer server;
    private final Path folder;
    private final List<String[]> albums = new ArrayList<>();
    private final List<String[]> photos = new ArrayList<>();
    private final List<String[]> ads = new ArrayList<>();
    private final Map<String, Integer> views = new HashMap<>();
    /** Each request's path and query, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Reads folder/albums.txt and serves folder/files on the port (0: any free one). */
    public AlbumService(Path folder, int port) throws IOException {
        this.folder = folder;
        for (String line : Files.readAllLines(folder.resolve("albums.txt"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("album")) {
                albums.add(fields);
            } else if (fields[0].equals("photo")) {
                photos.add(fields);
            } else if (fields[0].equals("ad")) {
                ads.add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** What AppUtils.baseUrl is set to. */
    public String baseUrl() {
        return address() + "services/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many views update_views.php has counted for that photo of that album. */
    public synchronized int views(String albumId, String imageId) {
        return views.getOrDefault(albumId + "/" + imageId, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(rawQuery == null ? path : path + "?" + rawQuery);
        Map<String, String> query = parse(rawQuery);
        String files = address() + "files/";
        StringBuilder reply = new StringBuilder();
        Path file = folder.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.equals("/services/get_album.php")) {
            for (String[] album : albums) {
                // album <code> <id> <name>
                if (album[1].equals(query.get("code"))) {
                    reply.append("{\"id\":").append(quote(album[2])).append(",\"name\":").append(quote(album[3])).append('}');
                }
            }
            send(exchange, 200, reply.length() == 0 ? "[]" : reply.toString());
        } else if (path.equals("/services/get_images.php")) {
            for (String[] photo : photos) {
                // photo <album id> <imageId> <image file> <high video file> <low video file>
                if (photo[1].equals(query.get("id"))) {
                    reply.append(reply.length() == 0 ? "" : ",").append("{\"imageId\":").append(quote(photo[2]))
                            .append(",\"image\":").append(quote(files + photo[3]))
                            .append(",\"high_quality\":").append(quote(files + photo[4]))
                            .append(",\"low_quality\":").append(quote(files + photo[5])).append('}');
                }
            }
            send(exchange, 200, "[" + reply + "]");
        } else if (path.equals("/services/get_ads.php")) {
            for (String[] ad : ads) {
                // ad <id> <type> <file>
                reply.append(reply.length() == 0 ? "" : ",").append("{\"id\":").append(quote(ad[1]))
                        .append(",\"link\":").append(quote(files + ad[3])).append(",\"type\":").append(quote(ad[2])).append('}');
            }
            send(exchange, 200, "[" + reply + "]");
        } else if (path.equals("/services/update_views.php") && query.containsKey("id") && query.containsKey("imageId")) {
            int count;
            synchronized (this) {
                count = views(query.get("id"), query.get("imageId")) + 1;
                views.put(query.get("id") + "/" + query.get("imageId"), count);
            }
            send(exchange, 200, String.valueOf(count));
        } else if (path.startsWith("/files/") && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "Not found");
        }
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AlbumService service = new AlbumService(DATA, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Album service stand-in: AppUtils.baseUrl = " + service.baseUrl());
    }
}
