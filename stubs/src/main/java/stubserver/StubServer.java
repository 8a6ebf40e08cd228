// Stand-in for the app's servers (HTTP actions and WebSockets) on this machine's loopback, for tests and runs; it answers only what the test or run gives it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HTTP on 127.0.0.1:18765 (any path; the app uses /api and /api2) and WebSocket on
 * 127.0.0.1:18766 (any path; the app uses /list, /quote, /session, /minute).
 *
 * A request body is read as plain JSON ({...}), or as a form whose "para" field is the AES text
 * of the JSON (then the request counts as encrypted), or as form fields that become a JSON
 * object. The answer is chosen by "action" (by the last path segment when there is none): first
 * from answer(..), then from the answers folder (action.json, action.plain.json,
 * action.aes.json). answer(..) and action.json go out in the request's form, AES text for an
 * encrypted request and plain otherwise; the plain and aes variants force one form. Without an
 * answer it sends {"result":"2","msg":..}, the error form the app's callbacks handle.
 */
public class StubServer {

    public static final int HTTP_PORT = 18765;
    public static final int SOCKET_PORT = 18766;

    /** One request as the server got it; json is the decrypted or plain JSON, or null. */
    public record Request(String path, String action, String json, String body, boolean encrypted) {
    }

    private enum Form { AS_REQUEST, PLAIN, ENCRYPTED }

    private record Answer(String json, Form form) {
    }

    private final String key;
    private final String iv;
    private final Path answersDir;
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private StubSocketServer sockets;

    /** key and iv are the app's R.string.key and R.string.iv. */
    public StubServer(String key, String iv) {
        this(key, iv, null);
    }

    /** answersDir holds the answers of a run (see the class comment); it may be null. */
    public StubServer(String key, String iv, Path answersDir) {
        this.key = key;
        this.iv = iv;
        this.answersDir = answersDir;
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        sockets = new StubSocketServer(new InetSocketAddress(loopback, SOCKET_PORT), answersDir);
        sockets.startAndWait();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (sockets != null) {
            sockets.stopNow();
            sockets = null;
        }
    }

    /** The answer for action, sent in the request's form. */
    public void answer(String action, String json) {
        answers.put(action, new Answer(json, Form.AS_REQUEST));
    }

    /** The answer for action, sent as plain JSON, for callers that read the answer unencrypted. */
    public void answerPlain(String action, String json) {
        answers.put(action, new Answer(json, Form.PLAIN));
    }

    /** The answer for action, sent as AES text, for callers that decrypt the answer of a plain request. */
    public void answerEncrypted(String action, String json) {
        answers.put(action, new Answer(json, Form.ENCRYPTED));
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request for action, or null. */
    public Request lastRequest(String action) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (action.equals(requests.get(i).action())) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Waits up to timeoutMs for a request for action; returns the latest one, or null. */
    public Request awaitRequest(String action, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Request request = lastRequest(action);
        while (request == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            request = lastRequest(action);
        }
        return request;
    }

    /** Sends text to every open socket. */
    public void send(String text) {
        sockets.send(null, text);
    }

    /** Sends text to the open sockets on path (e.g. "/quote"). */
    public void send(String path, String text) {
        sockets.send(path, text);
    }

    /** Sends text to each socket that opens on path from now on. */
    public void sendOnOpen(String path, String text) {
        sockets.sendOnOpen(path, text);
    }

    /** What the sockets sent so far, oldest first. */
    public List<StubSocketServer.Message> socketMessages() {
        return sockets.messages();
    }

    /** Waits up to timeoutMs for an open socket on path; tells whether there is one. */
    public boolean awaitSocket(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (sockets.count(path) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return sockets.count(path) > 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json = null;
        boolean encrypted = false;
        String trimmed = body.trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (trimmed.startsWith("{")) {
            json = trimmed;
        } else if (!trimmed.isEmpty() && (type == null || !type.startsWith("multipart/"))) {
            Map<String, String> fields = formFields(trimmed);
            String para = fields.get("para");
            if (para != null && !para.startsWith("{")) {
                json = AES.decrypt(key, iv, para);
                encrypted = json != null;
            } else if (para != null) {
                json = para;
            } else {
                JsonObject object = new JsonObject();
                fields.forEach(object::addProperty);
                json = object.toString();
            }
        }
        String action = action(json);
        if (action == null) {
            action = path.substring(path.lastIndexOf('/') + 1);
        }
        requests.add(new Request(path, action, json, body, encrypted));

        Answer answer = answers.containsKey(action) ? answers.get(action) : fromFolder(action);
        if (answer == null) {
            answer = new Answer("{\"result\":\"2\",\"msg\":\"stand-in server: no answer for " + action + "\"}", Form.AS_REQUEST);
        }
        boolean encrypt = answer.form() == Form.ENCRYPTED || (answer.form() == Form.AS_REQUEST && encrypted);
        byte[] out = (encrypt ? AES.encrypt(key, iv, answer.json()) : answer.json()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", encrypt ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Answer fromFolder(String action) throws IOException {
        if (answersDir == null) {
            return null;
        }
        String[] suffixes = {".json", ".plain.json", ".aes.json"};
        Form[] forms = {Form.AS_REQUEST, Form.PLAIN, Form.ENCRYPTED};
        for (int i = 0; i < suffixes.length; i++) {
            Path file = answersDir.resolve(action + suffixes[i]);
            if (Files.isRegularFile(file)) {
                return new Answer(Files.readString(file), forms[i]);
            }
        }
        return null;
    }

    private static Map<String, String> formFields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
        return fields;
    }

    /** URL-decodes a form name or value; text that isn't URL-encoded stays as it is. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String action(String json) {
        try {
            JsonElement action = JsonParser.parseString(json).getAsJsonObject().get("action");
            return action == null || action.isJsonNull() ? null : action.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs the stand-in until the process ends: args are the answers folder, the key and the iv. */
    public static void main(String[] args) throws IOException {
        new StubServer(args[1], args[2], Paths.get(args[0])).start();
        System.out.println("stand-in server: http://127.0.0.1:" + HTTP_PORT + ", ws://127.0.0.1:" + SOCKET_PORT);
    }
}
