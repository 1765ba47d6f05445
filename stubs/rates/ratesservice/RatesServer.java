/*
 * Stand-in for the exchange-rate web service, which can't be reached from here: a small HTTP server
 * on 127.0.0.1 that computes its answers from the rates table beside it (rates.tsv, units of each
 * currency per US dollar, approximate figures). Like a live service, it no longer quotes the codes
 * that newer ones replaced (MRO, STD, VEF), though the app still lists them.
 *   /convert?amount=A&from=F&to=T  ->  {"success":true,"result":N}       (amount 1 when absent)
 *   /latest?base=B&places=P        ->  {"success":true,"base":B,"rates":{...}}  (rounded to P places)
 * An unknown code answers as a failed lookup does: {"success":false,"result":null}.
 */
package ratesservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RatesServer {
    private final Map<String, Double> perDollar = new LinkedHashMap<>();
    private final HttpServer server;

    /** Starts the server on a free port, reading the table from stubs/rates/rates.tsv. */
    public RatesServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/rates/rates.tsv"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            perDollar.put(fields[0], Double.valueOf(fields[1]));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/convert", this::convert);
        server.createContext("/latest", this::latest);
        server.start();
    }

    /** The address that the app's exchange.api setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void convert(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        Double from = perDollar.get(query.get("from"));
        Double to = perDollar.get(query.get("to"));
        String amount = query.getOrDefault("amount", "");
        if (from == null || to == null) {
            answer(exchange, "{\"success\":false,\"result\":null}");
            return;
        }
        double result = (amount.isEmpty() ? 1 : Double.parseDouble(amount)) / from * to;
        answer(exchange, "{\"success\":true,\"result\":" + result + "}");
    }

    private void latest(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String base = query.get("base");
        Double baseRate = perDollar.get(base);
        if (baseRate == null) {
            answer(exchange, "{\"success\":false,\"result\":null}");
            return;
        }
        String places = query.get("places");
        StringBuilder rates = new StringBuilder();
        for (Map.Entry<String, Double> rate : perDollar.entrySet()) {
            BigDecimal value = BigDecimal.valueOf(rate.getValue() / baseRate);
            if (places != null) {
                value = value.setScale(Integer.parseInt(places), RoundingMode.HALF_UP);
            }
            rates.append(rates.length() == 0 ? "" : ",").append('"').append(rate.getKey()).append("\":").append(value.toPlainString());
        }
        answer(exchange, "{\"success\":true,\"base\":\"" + base + "\",\"rates\":{" + rates + "}}");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
