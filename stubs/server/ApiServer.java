// Stand-in for the app's API server, which can't be had here: a small working replacement on the
// JDK's HTTP server, written from the requests that ServerAPIManager builds and the models that
// parse the replies. It keeps its state in memory (Market) and computes every reply from it.
// Besides app/v1/, it serves uploaded files (files/), the config's pages (html/), the invoice
// history page (app/wap/invoice/list) and the operator's admin paths (admin/), which stand in for
// the back office.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    public static final String PORT_PROPERTY = "erepair.server.port";
    public static final String DATA_PROPERTY = "erepair.server.data";
    static final Gson GSON = new Gson();

    private final HttpServer http;
    final Market market;

    private ApiServer(HttpServer http, Path dataDir) throws IOException {
        this.http = http;
        this.market = new Market(dataDir, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    /** Starts a server on this machine; port 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http, Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data")));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address that the app's erepair.base_url setting takes. */
    public String baseUrl() {
        return market.base + "app/v1/";
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(System.getProperty(PORT_PROPERTY, "8086")));
        System.out.println("API server stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Market.Req req = new Market.Req(parseQuery(exchange.getRequestURI().getRawQuery()));
            readBody(exchange, req);
            if (path.startsWith("files/")) {
                byte[] file = market.file(path.substring(6));
                send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            } else if (path.startsWith("html/")) {
                String page = market.page(path.substring(5).replace(".html", ""));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(page).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("app/wap/invoice/list")) {
                send(exchange, 200, "text/html; charset=utf-8", market.invoiceHistory(req).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply = new JsonObject();
                try {
                    Object data = path.startsWith("admin/") ? market.admin(path.substring(6), req)
                            : market.call(path.replaceFirst("^app/v1/", ""), req);
                    reply.addProperty("status", "0");
                    reply.addProperty("message", "");
                    reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? new JsonObject() : data));
                } catch (Market.Refused refused) {
                    reply.addProperty("status", refused.status);
                    reply.addProperty("message", refused.getMessage());
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Reads a form or multipart body into the request's fields and files. */
    private static void readBody(HttpExchange exchange, Market.Req req) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            readMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), req);
        } else if (body.length > 0) {
            req.params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
    }

    private static void readMultipart(byte[] body, byte[] boundary, Market.Req req) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                req.files.put(name, content);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
