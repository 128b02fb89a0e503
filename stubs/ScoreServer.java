// Stand-in for the game's global score server (a game's server is not rebuilt here). It keeps the
// submitted scores in memory. Start it with: java stubs/ScoreServer.java [port]   (port 8088 by default)
// POST /score with the body "name score" stores the entry and answers its rank;
// GET /score answers the top ten, highest first, one "name score" a line. Names may hold spaces.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    /** Entries "name score", highest score first; equal scores in the order they came. */
    static final List<String> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/score", ScoreServer::handle);
        server.start();
        System.out.println("score server on http://localhost:" + port + "/score");
    }

    static int score(String entry) {
        return Integer.parseInt(entry.substring(entry.lastIndexOf(' ') + 1));
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        if (exchange.getRequestMethod().equals("POST")) {
            String entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            try {
                int rank = 0;
                while (rank < entries.size() && score(entries.get(rank)) >= score(entry)) {
                    rank++;
                }
                entries.add(rank, entry);
                answer = String.valueOf(rank + 1);
            } catch (RuntimeException e) {
                status = 400;
                answer = "expected \"name score\"";
            }
        } else {
            answer = String.join("\n", entries.subList(0, Math.min(10, entries.size())));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
