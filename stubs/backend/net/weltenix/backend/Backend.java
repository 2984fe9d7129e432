// Stand-in of the PHP back end (login.php, send.php) for tests and the run; not part of the app.
package net.weltenix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, List<String>> resources = new HashMap<>();
    private final Map<String, List<String>> batches = new HashMap<>();
    private final Map<String, String> motives = new HashMap<>();
    private HttpServer server;

    /** Loads users from lines "user;password;res1,res2,..."; lines starting with # are skipped. */
    public Backend(Path usersFile) {
        List<String> lines;
        try {
            lines = Files.readAllLines(usersFile, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            String[] f = line.split(";", 3);
            if (line.startsWith("#") || f.length < 2) continue;
            List<String> res = new ArrayList<>();
            for (String r : (f.length > 2 ? f[2] : "").split(",")) if (!r.isBlank()) res.add(r.trim());
            passwords.put(f[0].trim(), f[1].trim());
            resources.put(f[0].trim(), res);
        }
    }

    /** Starts answering on 127.0.0.1 at a free port and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public synchronized List<String> statements(String key) {
        return batches.containsKey(key) ? new ArrayList<>(batches.get(key)) : null;
    }

    public synchronized String motive(String key) { return motives.get(key); }

    public synchronized Set<String> keys() { return new LinkedHashSet<>(batches.keySet()); }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.matches("/[^/]+/login\\.php")) {
                reply(ex, 200, login(new String(body, StandardCharsets.ISO_8859_1)), StandardCharsets.ISO_8859_1);
            } else if (path.matches("/[^/]+/send\\.php")) {
                reply(ex, 200, send(new String(body, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            } else {
                reply(ex, 404, "Not Found", StandardCharsets.UTF_8);
            }
        }
    }

    /** Returns "-1" for an unknown user/password pair or unreadable body, else the user's resources. */
    private String login(String body) {
        try {
            JSONObject o = new JSONObject(body);
            String user = o.optString("Usuario", null);
            String pass = o.optString("Clave", null);
            if (user == null || pass == null || !pass.equals(passwords.get(user))) return "-1";
            return new JSONArray(resources.get(user)).toString();
        } catch (JSONException e) {
            return "-1";
        }
    }

    /** Keeps a batch of "size" statements Data0..Data(size-1) under its key, once per key. */
    private synchronized String send(String body) {
        try {
            JSONObject o = new JSONObject(body);
            String key = o.optString("key", "");
            int size = Integer.parseInt(o.getString("size").trim());
            int data = 0;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) if (it.next().startsWith("Data")) data++;
            if (key.isEmpty() || size < 0 || data != size) return "NonQueryError";
            List<String> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (!o.has("Data" + i)) return "NonQueryError";
                list.add(o.getString("Data" + i));
            }
            if (batches.containsKey(key)) return "Already " + key;
            batches.put(key, list);
            motives.put(key, o.optString("motive", null));
            return "Sucesfull " + key;
        } catch (JSONException | NumberFormatException e) {
            return "NonQueryError";
        }
    }

    private static void reply(HttpExchange ex, int status, String text, Charset cs) throws IOException {
        byte[] out = text.getBytes(cs);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + cs.name());
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
