/*
 * Stand-in for the quote service that QuoteApi asks, which can't be reached here. It answers
 * GET /api/1.0/?method=getQuote&lang=en&format=json with a quote picked from the few it holds,
 * as JSON with quoteText and quoteAuthor. The app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so QuoteApi's URL stays as written.
 *
 * Run: java stubs/server/quoteservice/QuoteServer.java 8089
 */
package quoteservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class QuoteServer {

    public static final String[][] QUOTES = {
            {"Well begun is half done.", "Aristotle"},
            {"The journey of a thousand miles begins with one step.", "Lao Tzu"},
            {"Knowing yourself is the beginning of all wisdom.", "Aristotle"},
            {"It does not matter how slowly you go as long as you do not stop.", "Confucius"},
    };

    private static final Random random = new Random();

    /** Starts the service on the loopback address; port 0 picks a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean quoteAsked = "GET".equals(exchange.getRequestMethod())
                    && "/api/1.0/".equals(exchange.getRequestURI().getPath())
                    && query != null && query.contains("method=getQuote") && query.contains("format=json");
            byte[] body;
            if (quoteAsked) {
                String[] quote = QUOTES[random.nextInt(QUOTES.length)];
                body = ("{\"quoteText\":\"" + quote[0] + "\",\"quoteAuthor\":\"" + quote[1] + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
            } else {
                body = "Not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Quote service stand-in on 127.0.0.1:" + port);
    }
}
