/*
 * Stand-in for the game's web API, which can't be had here. A small program on the JDK's built-in
 * HTTP server that serves players, clubs and the brawler catalogue from the JSON files in data/
 * beside it, and answers 404 for a tag it doesn't hold:
 *   GET /v1/players/%23TAG  ->  data/players/TAG.json
 *   GET /v1/clubs/%23TAG    ->  data/clubs/TAG.json
 *   GET /v1/brawlers        ->  data/brawlers.json
 * Start it from the project's root:  java stubs/server/gameapi/GameApiServer.java [port] [data folder]
 * The port defaults to 8099, the one in the app's api_url string.
 */
package gameapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameApiServer {
    public static final int PORT = 8099;
    private static final Pattern TAGGED = Pattern.compile("(players|clubs)/#([0-9A-Z]+)");

    private final HttpServer server;

    public GameApiServer(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v1/", exchange -> {
            // getPath() decodes %23 back to '#'.
            Path file = fileFor(data, exchange.getRequestURI().getPath().substring("/v1/".length()));
            int code = 200;
            byte[] body;
            if (file != null && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                code = 404;
                body = "{\"reason\":\"notFound\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Path fileFor(Path data, String path) {
        if (path.equals("brawlers"))
            return data.resolve("brawlers.json");
        Matcher tagged = TAGGED.matcher(path);
        return tagged.matches() ? data.resolve(tagged.group(1)).resolve(tagged.group(2) + ".json") : null;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/gameapi/data");
        new GameApiServer(port, data).start();
        System.out.println("Game API stand-in on http://localhost:" + port + "/v1/ serving " + data.toAbsolutePath());
    }
}
