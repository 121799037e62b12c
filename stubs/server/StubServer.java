/*
 * Stand-in for the app's backend (Config.HOST_NAME + "mobile/index.php?act=A&op=B"), not the real server:
 * it answers each operation from a data folder, one JSON file per operation (<data>/<act>/<op>.json, or
 * <data>/<act>.json when the URL has no op), 404 where none exists, serves other paths as plain files of
 * the data folder, and logs every request it gets (method, act/op, form fields or JSON body).
 * "{host}" in an answer stands for this server's own base URL (the app's Config.HOST_NAME).
 * Settings (system properties): stub.port (default 8080), stub.data (default stubs/server/data).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One request as the server got it. */
    public static final class Call {
        public final String method;
        public final String act;
        public final String op;
        /** Form fields and query parameters; a repeated name keeps every value. */
        public final Map<String, List<String>> fields;
        /** The raw body (a JSON body for postJsonAsyn). */
        public final String body;

        Call(String method, String act, String op, Map<String, List<String>> fields, String body) {
            this.method = method;
            this.act = act;
            this.op = op;
            this.fields = fields;
            this.body = body;
        }

        /** The first value of a field, or null. */
        public String field(String name) {
            List<String> values = fields.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + act + "/" + op + " " + (fields.isEmpty() ? body : fields.toString());
        }
    }

    private final HttpServer http;
    private final File dataDir;
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    /** The base URL that Config.HOST_NAME takes (system property fenvavex.host). */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers act/op with this JSON instead of its data file; null goes back to the file. */
    public void answer(String act, String op, String json) {
        if (json == null) {
            answers.remove(act + "/" + op);
        } else {
            answers.put(act + "/" + op, json);
        }
    }

    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The last request for act/op, or null. */
    public synchronized Call last(String act, String op) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call call = calls.get(i);
            if (act.equals(call.act) && (op == null ? call.op == null : op.equals(call.op))) {
                return call;
            }
        }
        return null;
    }

    public synchronized void clear() {
        calls.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, List<String>> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String act = first(fields, "act");
        String op = first(fields, "op");
        fields.remove("act");
        fields.remove("op");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, fields);
        }
        byte[] answer = null;
        if (path.endsWith("mobile/index.php") && act != null) {
            Call call = new Call(exchange.getRequestMethod(), act, op, fields, body);
            synchronized (this) {
                calls.add(call);
            }
            System.out.println("[stub-server] " + call);
            String json = answers.get(act + "/" + op);
            File file = new File(dataDir, op == null ? act + ".json" : act + "/" + op + ".json");
            if (json != null) {
                answer = json.getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                answer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + path);
            File file = new File(dataDir, path);
            if (!path.contains("..") && file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, List<String>> fields) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null ? null : values.get(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "8080"));
        File data = new File(System.getProperty("stub.data", "stubs/server/data"));
        StubServer server = start(port, data);
        System.out.println("[stub-server] serving " + data.getAbsolutePath() + " at " + server.host());
    }
}
