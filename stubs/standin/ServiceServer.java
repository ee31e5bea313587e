// Stand-in for the two outside servers the app talks to, run on this machine: the song search
// service (Constants.BASE_URL) and the banner push server (MyApp.BANNER_BASE_URL).
//   /search?term=T&entity=song&limit=N  songs of catalogue.tsv whose title or artist hold every
//                                       word of T, at most N, each with its artworkUrl100
//   /push?appname=A&position=P          {"data": entry} from push.json for app A and position P
//   /image/RRGGBB/WxHbb.png             a W x H picture of that colour (artwork and previews)
// Start: mvn -q compile exec:java -Dexec.mainClass=standin.ServiceServer -Dexec.classpathScope=compile
// (arguments, when run another way: PORT DATA_DIR; 18089 and stubs/standin by default)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceServer {
    private final HttpServer server;
    private final File dataDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/standin");
        start(port, dataDir);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    public static ServiceServer start(int port, File dataDir) throws IOException {
        return new ServiceServer(port, dataDir);
    }

    private ServiceServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/search")) {
                send(exchange, 200, "application/json", search(query, base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/push")) {
                send(exchange, 200, "application/json", push(query, base).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/image/[0-9a-fA-F]{6}/\\d+x\\d+bb\\.png")) {
                String[] parts = path.split("/");
                String[] size = parts[3].replace("bb.png", "").split("x");
                send(exchange, 200, "image/png", image(Integer.parseInt(parts[2], 16),
                        Integer.parseInt(size[0]), Integer.parseInt(size[1])));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String search(Map<String, String> query, String base) throws IOException, JSONException {
        String[] words = query.getOrDefault("term", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        JSONArray results = new JSONArray();
        // Each line: title, artist, album, artwork colour (RRGGBB), separated by tabs.
        for (String line : Files.readAllLines(new File(dataDir, "catalogue.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length < 4 || results.length() >= limit) {
                continue;
            }
            String haystack = (f[0] + " " + f[1]).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : words) {
                match &= haystack.contains(word);
            }
            if (match) {
                results.put(new JSONObject().put("trackName", f[0]).put("artistName", f[1])
                        .put("collectionName", f[2]).put("artworkUrl100", base + "/image/" + f[3] + "/100x100bb.png"));
            }
        }
        return new JSONObject().put("resultCount", results.length()).put("results", results).toString();
    }

    private String push(Map<String, String> query, String base) throws IOException, JSONException {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "push.json").toPath()), StandardCharsets.UTF_8));
        JSONObject app = all.optJSONObject(query.getOrDefault("appname", ""));
        JSONObject entry = app == null ? null : app.optJSONObject(query.getOrDefault("position", ""));
        if (entry == null) {
            return new JSONObject().put("status", "none").toString();
        }
        // A preview given as a path is served here.
        if (entry.optString("preview").startsWith("/")) {
            entry.put("preview", base + entry.getString("preview"));
        }
        return new JSONObject().put("data", entry).toString();
    }

    /**
     * Every picture served here is a single flat colour of the requested size, where the real
     * services return actual artwork and preview images.
     */
    private static byte[] image(int rgb, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
