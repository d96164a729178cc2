/*
 * Stand-in for the word lookup server that WordSearchApi calls. It serves
 * GET /search.json?q=REGEX from the word list stubs/words.txt, answering
 * {"match": N, "result": [[word, url], ...]} for the words the regex finds.
 * Run it with: java stubs/LookupServer.java [port]   (default port 18080)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LookupServer {
    private final HttpServer server;
    private final List<String> words;

    private LookupServer(int port) throws IOException {
        words = Files.readAllLines(Paths.get("stubs", "words.txt"), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search.json", this::search);
        server.start();
    }

    public static LookupServer start(int port) throws IOException {
        return new LookupServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String regex = "";
        for(String param : query == null ? new String[0] : query.split("&")) {
            if(param.startsWith("q=")) {
                regex = URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8);
            }
        }
        Pattern pattern;
        try {
            pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            send(exchange, 400, "{\"error\": \"bad pattern\"}");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        StringBuilder result = new StringBuilder();
        int match = 0;
        for(String word : words) {
            word = word.trim();
            if(!word.isEmpty() && pattern.matcher(word).find()) {
                result.append(match++ == 0 ? "" : ", ").append("[\"").append(word).append("\", \"http://")
                    .append(host).append("/word/").append(URLEncoder.encode(word, StandardCharsets.UTF_8)).append("\"]");
            }
        }
        send(exchange, 200, "{\"match\": " + match + ", \"result\": [" + result + "]}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("lookup stand-in on http://127.0.0.1:" + port + "/search.json?q=");
    }
}
