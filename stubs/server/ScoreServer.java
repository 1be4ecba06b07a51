// Stand-in for the online score board and demo-days server, which cannot be had here; see the README.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online score board and the demo-days server, which can't be had here. It keeps
 * the submitted scores in memory while it runs, on 127.0.0.1:
 * /wapsite/SubmitScore.asp?name=N&amp;score=S stores a score, /wapsite/ShowScore.asp?top=T answers
 * the best T as "name~~score~~" pairs ("null~~null" when there are none), and
 * /demo?startTime=M/D/YYYY answers the whole days since that date.
 * Run: java stubs/server/ScoreServer.java [port]  (default 18095, the port the JAD names)
 */
public class ScoreServer {

    private final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18095);
    }

    public static HttpServer start(int port) throws IOException {
        ScoreServer board = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wapsite/SubmitScore.asp", exchange -> {
            Map<String, String> query = query(exchange);
            synchronized (board.scores) {
                board.scores.add(new String[] {query.get("name"), String.valueOf(Integer.parseInt(query.get("score")))});
            }
            reply(exchange, "ok");
        });
        server.createContext("/wapsite/ShowScore.asp", exchange -> {
            int top = Integer.parseInt(query(exchange).get("top"));
            List<String[]> best;
            synchronized (board.scores) {
                best = new ArrayList<>(board.scores);
            }
            best.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
            StringBuilder body = new StringBuilder();
            for (String[] entry : best.subList(0, Math.min(top, best.size()))) {
                body.append(entry[0]).append("~~").append(entry[1]).append("~~");
            }
            reply(exchange, body.length() == 0 ? "null~~null" : body.toString());
        });
        server.createContext("/demo", exchange -> {
            String[] date = query(exchange).get("startTime").split("/");
            LocalDate start = LocalDate.of(Integer.parseInt(date[2]), Integer.parseInt(date[0]), Integer.parseInt(date[1]));
            reply(exchange, String.valueOf(ChronoUnit.DAYS.between(start, LocalDate.now())));
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
