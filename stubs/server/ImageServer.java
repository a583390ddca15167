// Stand-in for the app's image server (images.example and imagehost.example), which can't be had:
// a small HTTP server on the loopback address. A path ending in get_all_products.php answers
// {"success":1,"products":[...]} with the array read from the data file it is given; a path
// .../image/<name> answers that file from the images folder it is given, or 404. The app reaches it
// through the JVM's proxy setting (http.proxyHost / http.proxyPort), so its own URLs stay as written.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ImageServer {

    private static final String LIST = "/get_all_products.php";
    private static final String IMAGE = "/image/";

    private final File dataFile;
    private final File imagesDir;
    private final HttpServer server;

    /** Listens on a free loopback port. */
    public ImageServer(File dataFile, File imagesDir) throws IOException {
        this.dataFile = dataFile;
        this.imagesDir = imagesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points this JVM's HTTP connections at the server, through the proxy setting. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Clears the proxy setting and stops the server. */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int image = path.lastIndexOf(IMAGE);
        File file = image < 0 ? null : new File(imagesDir, path.substring(image + IMAGE.length()));
        if (path.endsWith(LIST)) {
            String list = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json",
                    ("{\"success\":1,\"products\":" + list.trim() + "}").getBytes(StandardCharsets.UTF_8));
        } else if (file != null && file.isFile() && imagesDir.equals(file.getParentFile())) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
