package newsapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the news API that the app reads (/v1/home/short-news and /v1/home/evaluations, with
 * ?page=N), which cannot be reached from here: a small HTTP server on 127.0.0.1, on a free port, that
 * answers {"data":[…]} with page N of its data file, ten items a page, an empty list past the end.
 * The app is pointed at it by the setting api.host.
 */
public class NewsApiServer {
    private static final int PAGE_SIZE = 10;
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");
    private final HttpServer server;

    public NewsApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/home/short-news", exchange -> page(exchange, "short-news.json"));
        server.createContext("/v1/home/evaluations", exchange -> page(exchange, "evaluations.json"));
        server.start();
    }

    /**
     * @return the value for api.host, such as http://127.0.0.1:41234
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void page(HttpExchange exchange, String file) throws IOException {
        Matcher matcher = PAGE.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        int page = matcher.find() ? Integer.parseInt(matcher.group(1)) : 1;
        JSONArray all = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/newsapi/newsapi", file)), StandardCharsets.UTF_8));
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, all.size());
        JSONObject answer = new JSONObject();
        answer.put("data", all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
