package adsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ads service, which can't be had here: a small HTTP server on 127.0.0.1.
 * POST GetAds/android answers with the JSON array of the data file it is handed, POST
 * RegisterStatistics records each event's form fields in events(), and GET
 * assets/images/apps/icon/NAME or icon-low/NAME serves NAME from the icons folder.
 * Point StaticData.adsServiceUrl at url() and StaticData.adsImagesUrl at imagesUrl().
 */
public class AdsServiceStandIn {

    private final HttpServer server;
    private final List<Map<String, String>> events = new ArrayList<>();

    public AdsServiceStandIn(int port, final File adsFile, final File iconsFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/GetAds/android", exchange -> {
            exchange.getRequestBody().readAllBytes();
            answer(exchange, 200, Files.readAllBytes(adsFile.toPath()));
        });
        server.createContext("/RegisterStatistics", exchange -> {
            Map<String, String> fields = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
            }
            synchronized (events) {
                events.add(fields);
            }
            answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/assets/images/apps/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File icon = new File(iconsFolder, path.substring(path.lastIndexOf('/') + 1));
            if (icon.isFile()) {
                answer(exchange, 200, Files.readAllBytes(icon.toPath()));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String imagesUrl() {
        return url() + "assets/images/apps/";
    }

    /** The events recorded so far, each as its form fields, oldest first. */
    public List<Map<String, String>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
