package stubs;

import com.google.gson.Gson;
import com.nornera.translate.utils.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the two web APIs in Const: one loopback HTTP server, the path telling them apart.
 * start() points the OkGo stand-in at it through the system property stubs.host.
 */
public class StubServer {
    private static final Map<String, String> WORDS = Map.of("hello", "你好", "world", "世界", "good", "好",
            "morning", "早上", "apple", "苹果", "book", "书");
    private static final String[][] SENTENCES = {{"Practice makes perfect.", "熟能生巧。"},
            {"Every day is a new beginning.", "每一天都是新的开始。"}, {"Time waits for no man.", "岁月不待人。"}};
    /** The q of each translation request. */
    public static final List<String> queries = new CopyOnWriteArrayList<>();
    /** The key that signs are checked with; another one answers each request with the sign error. */
    public static String key = Const.BAIDUSECURITY_KEY;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext(URI.create(Const.BAIDU_URL).getPath(), StubServer::translate);
            server.createContext(URI.create(Const.DAILYSENTENCE).getPath(), StubServer::daily);
            server.start();
        }
        System.setProperty("stubs.host", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    /** {content, note} for a date in yyyy-MM-dd form. */
    public static String[] sentence(String title) {
        return SENTENCES[(int) (LocalDate.parse(title).toEpochDay() % SENTENCES.length)];
    }

    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String q = form.getOrDefault("q", "");
        queries.add(q);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!Const.BAIDU_APPID.equals(form.get("appid"))
                || !md5(Const.BAIDU_APPID + q + form.get("salt") + key).equals(form.get("sign"))) {
            reply.put("error_code", "54001");
            reply.put("error_msg", "Invalid Sign");
        } else {
            List<String> dst = new ArrayList<>();
            // Unlike Baidu's translation API, which translates the text as a whole, this
            // lowercases each space-separated word, looks it up in the six-word table and leaves
            // any other word unchanged, so "good morning" gives "好 早上".
            for (String word : q.trim().split(" +")) {
                dst.add(WORDS.getOrDefault(word.toLowerCase(), word));
            }
            reply.put("from", "en");
            reply.put("to", form.get("to"));
            reply.put("trans_result", List.of(Map.of("src", q, "dst", String.join(" ", dst))));
        }
        answer(exchange, reply);
    }

    private static void daily(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String[] sentence = sentence(query.get("title"));
        answer(exchange, Map.of("title", query.get("title"), "content", sentence[0], "note", sentence[1]));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : String.valueOf(form).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        return fields;
    }

    private static String md5(String s) {
        try {
            return java.util.HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, Object reply) throws IOException {
        byte[] body = new Gson().toJson(reply).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
