// Stand-in for the app's wallpaper server (a PHP site that can't be had here), on the JDK's own
// HTTP server. It serves a folder that holds one subfolder of image files per game: connect.php
// answers "connected"; <game>/getimages.php answers the links of that game's files, in name order,
// joined with ';'; a GET of such a link answers the file. Anything else is 404. The app reaches it
// through the JVM's http.proxyHost/http.proxyPort, which start() points at it.
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperServer {
    static final String ROOT = "/Apps/Wallpapers/Battle Royale Games/";

    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void answer(HttpExchange exchange, File folder) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.normalize().getPath();
        byte[] body = null;
        if (path.startsWith(ROOT)) {
            File file = new File(folder, path.substring(ROOT.length()));
            File game = file.getParentFile();
            if (path.equals(ROOT + "connect.php") && folder.isDirectory()) {
                body = "connected".getBytes(StandardCharsets.ISO_8859_1);
            } else if (file.getName().equals("getimages.php") && game.isDirectory()) {
                String[] names = game.list((dir, name) -> new File(dir, name).isFile());
                Arrays.sort(names);
                URI self = uri.isAbsolute() ? uri : URI.create("http://" + exchange.getRequestHeaders().getFirst("Host") + uri.getRawPath());
                StringBuilder links = new StringBuilder();
                for (String name : names)
                    links.append(links.length() == 0 ? "" : ";").append(self.resolve(name));
                body = links.toString().getBytes(StandardCharsets.ISO_8859_1);
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
