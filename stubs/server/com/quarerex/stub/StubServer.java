/*
 * Stand-in for the servers the app talks to, none of which can be had here: the app's own API
 * (config, login, push registration, data and image files), Facebook's Graph API and page feeds,
 * Flickr's REST API and photo hosts, and Mixpanel's API (track and engage, whose records it
 * keeps). It answers HTTPS and HTTP on this machine from a data folder (layout in README.md),
 * looking each answer up there; it honours If-Modified-Since, checks credentials and sessions,
 * and sets cookies. Host names of the outside services reach it through the run's hosts file.
 */
package com.quarerex.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class StubServer {

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String host, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    private static final class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final byte[] body;

        Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        static Response json(int status, String json) {
            return new Response(status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static StubServer running;

    private volatile File dataDir;
    private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** Session cookie value to "slug/email" of the user it was given to. */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Push registration id to the installation id answered for it. */
    private final Map<String, String> installations = new ConcurrentHashMap<String, String>();
    /** Mixpanel's events (track) and people records (engage), decoded, oldest first. */
    private final List<JSONObject> analytics = Collections.synchronizedList(new ArrayList<JSONObject>());

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server once per process, on HTTPS port 443 and HTTP port 80 of this machine, with
     * the key in keystore (PKCS12); later calls only point it at dataDir.
     */
    public static synchronized StubServer start(File dataDir, File keystore, String password) throws Exception {
        if (running == null) {
            StubServer server = new StubServer(dataDir);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keystore);
            try {
                ks.load(in, password.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            server.listen(ssl.getServerSocketFactory().createServerSocket(443, 50, loopback));
            server.listen(new ServerSocket(80, 50, loopback));
            running = server;
        }
        running.dataDir = dataDir;
        return running;
    }

    /** What arrived so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** Forgets what arrived, Mixpanel's records included. */
    public void clearRequests() {
        requests.clear();
        analytics.clear();
    }

    /** The Mixpanel records received so far, oldest first. */
    public List<JSONObject> analytics() {
        synchronized (analytics) {
            return new ArrayList<JSONObject>(analytics);
        }
    }

    private void listen(final ServerSocket socket) {
        sockets.add(socket);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-server-" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(client.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<String, String>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            int length = 0;
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase("Content-Length")) {
                    // Only Content-Length sets the size of the body. A body sent with chunked
                    // transfer coding is read as empty here, where an HTTP/1.1 server would decode
                    // the chunks.
                    length = Integer.parseInt(e.getValue());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseForm(q < 0 ? "" : target.substring(q + 1));
            String host = "";
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase("Host")) {
                    host = e.getValue().replaceAll(":\\d+$", "");
                }
            }
            Request request = new Request(parts[0], host, path, query, headers, new String(body, StandardCharsets.UTF_8));
            requests.add(request);
            Response response;
            try {
                response = route(request);
            } catch (Exception e) {
                response = Response.json(500, "{\"error\":\"" + e + "\"}");
            }
            write(client.getOutputStream(), response);
        } catch (IOException e) {
            // The client went away.
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    private static void write(OutputStream out, Response response) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(reason(response.status)).append("\r\n");
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(response.status == 304 ? 0 : response.body.length).append("\r\n");
        // Every answer closes its connection, so each request needs a new one. An HTTP/1.1 server
        // would keep connections open by default.
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (response.status != 304) {
            out.write(response.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            // Any status not listed here, such as the 500 that a failure in route gives, goes out
            // with the phrase Error rather than its standard reason phrase.
            default: return "Error";
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                // UTF-8 is always there
            }
        }
        return values;
    }

    private File file(String path) {
        File file = new File(dataDir, path);
        return file.isFile() ? file : null;
    }

    private Response route(Request r) throws Exception {
        // The answer holds only the page id and the path segment echoed back as the name. No
        // access token is checked and a fields parameter is ignored. The Graph API requires a
        // token and gives the page's own display name.
        if (r.host.equals("graph.facebook.com")) {
            return facebookPage(r.path.substring(1));
        }
        if (r.host.equals("www.facebook.com") && r.path.equals("/feeds/page.php")) {
            return jsonFile("facebook/feeds/" + r.query.get("id") + ".json");
        }
        // The answer is always plain JSON, whatever the format and nojsoncallback parameters say.
        // Flickr's REST API answers in XML by default and, with format=json, wraps the JSON in a
        // jsonFlickrApi(...) call unless nojsoncallback=1.
        if (r.host.equals("api.flickr.com") && r.path.startsWith("/services/rest")) {
            return flickr(r);
        }
        if (r.host.endsWith(".staticflickr.com")) {
            return binaryFile("flickr/photos/" + r.path.substring(r.path.lastIndexOf('/') + 1));
        }
        if (r.host.equals("api.mixpanel.com") && (r.path.equals("/track") || r.path.equals("/engage"))) {
            return mixpanel(r);
        }
        if (r.path.endsWith("/getV4FullProperty")) {
            return config(r);
        }
        if (r.method.equals("POST") && r.path.endsWith("/login")) {
            return login(r);
        }
        if (r.path.startsWith("/push/")) {
            return pushRegistration(r);
        }
        if (r.path.startsWith("/files/")) {
            return binaryFile(r.path.substring(1));
        }
        return Response.json(404, "{\"error\":\"not found\"}");
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis / 1000 * 1000));
    }

    private static long parseHttpDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(date).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private String sessionOf(Request r) {
        String cookie = r.header("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    /** The app's config by slug; a config whose navigation needs login wants that slug's session. */
    private Response config(Request r) throws Exception {
        String slug = r.query.get("slugline");
        File file = file("config/" + slug + ".json");
        if (file == null) {
            return Response.json(404, "{\"error\":\"unknown app\"}");
        }
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject app = config.optJSONObject("app");
        JSONObject modules = config.optJSONObject("modules");
        JSONObject navigation = app == null || modules == null ? null : modules.optJSONObject(String.valueOf(app.opt("navigation")));
        boolean needsLogin = navigation != null && navigation.optJSONObject("options") != null
                && navigation.getJSONObject("options").optBoolean("requireLogin");
        String session = sessionOf(r);
        if (needsLogin && (session == null || !session.startsWith(slug + "/"))) {
            return Response.json(401, "{\"error\":\"login required\"}");
        }
        long modified = file.lastModified() / 1000 * 1000;
        String since = r.header("If-Modified-Since");
        long sinceMillis = since == null ? -1 : parseHttpDate(since);
        if (sinceMillis >= modified) {
            return new Response(304, null, null);
        }
        File partial = file("config/" + slug + ".partial.json");
        Response response;
        if (sinceMillis >= 0 && partial != null) {
            String changes = new String(Files.readAllBytes(partial.toPath()), StandardCharsets.UTF_8);
            response = Response.json(200, new JSONObject(changes).toString());
            response.headers.put("X-OpenRatio-Content-Status", "partial");
        } else {
            response = Response.json(200, config.toString());
        }
        response.headers.put("Last-Modified", httpDate(modified));
        return response;
    }

    /** Checks the posted credentials against users/SLUG.json and starts a session. */
    private Response login(Request r) throws Exception {
        Map<String, String> form = parseForm(r.body);
        String slug = form.get("slugline");
        File file = file("users/" + slug + ".json");
        if (file != null && form.get("email") != null) {
            JSONArray users = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.optString("email").equals(form.get("email")) && user.optString("password").equals(form.get("password"))) {
                    String session = UUID.randomUUID().toString();
                    sessions.put(session, slug + "/" + form.get("email"));
                    Response response = Response.json(200, new JSONObject().put("status", "ok").put("email", form.get("email")).toString());
                    response.headers.put("Set-Cookie", "session=" + session);
                    return response;
                }
            }
        }
        return Response.json(403, "{\"error\":\"wrong email or password\"}");
    }

    /** Remembers one installation id per registration id (the query's registrationId). */
    private Response pushRegistration(Request r) throws JSONException {
        String registration = r.query.get("registrationId");
        if (registration == null || registration.isEmpty()) {
            return Response.json(400, "{\"error\":\"no registration id\"}");
        }
        String installation = installations.get(registration);
        if (installation == null) {
            installation = UUID.randomUUID().toString();
            installations.put(registration, installation);
        }
        return Response.json(200, new JSONObject().put("installationId", installation).toString());
    }

    /**
     * Mixpanel's track and engage: the data parameter is base64 of a JSON record or array of
     * records. Answers 1 (or, with verbose=1, a status object) when it could be read, else 0.
     */
    private Response mixpanel(Request r) {
        Map<String, String> form = r.method.equals("POST") ? parseForm(r.body) : r.query;
        boolean read = true;
        try {
            Object data = new JSONTokener(new String(Base64.getMimeDecoder().decode(form.get("data")), StandardCharsets.UTF_8)).nextValue();
            JSONArray records = data instanceof JSONArray ? (JSONArray) data : new JSONArray().put(data);
            for (int i = 0; i < records.length(); i++) {
                analytics.add(records.getJSONObject(i));
            }
        } catch (RuntimeException | JSONException e) {
            read = false;
        }
        if ("1".equals(form.get("verbose"))) {
            return Response.json(200, read ? "{\"status\":1,\"error\":null}" : "{\"status\":0,\"error\":\"data, missing or empty\"}");
        }
        return new Response(200, (read ? "1" : "0").getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    private Response facebookPage(String name) throws Exception {
        File file = file("facebook/pages.json");
        JSONObject pages = file == null ? new JSONObject() : new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (!pages.has(name)) {
            return Response.json(404, "{\"error\":{\"message\":\"Unknown page\"}}");
        }
        return Response.json(200, new JSONObject().put("id", pages.getString(name)).put("name", name).toString());
    }

    /** Flickr REST: a known api_key, then the user's photos or sets, or a set's photos. */
    private Response flickr(Request r) throws Exception {
        File keys = file("flickr/keys.txt");
        String key = r.query.get("api_key");
        if (keys == null || key == null || !Files.readAllLines(keys.toPath(), StandardCharsets.UTF_8).contains(key)) {
            return Response.json(200, "{\"stat\":\"fail\",\"code\":100,\"message\":\"Invalid API Key\"}");
        }
        String method = r.query.get("method");
        String path;
        if ("flickr.people.getPublicPhotos".equals(method)) {
            path = "flickr/users/" + r.query.get("user_id") + "/photos.json";
        } else if ("flickr.photosets.getList".equals(method)) {
            path = "flickr/users/" + r.query.get("user_id") + "/sets.json";
        } else if ("flickr.photosets.getPhotos".equals(method)) {
            path = "flickr/sets/" + r.query.get("photoset_id") + ".json";
        } else {
            return Response.json(200, "{\"stat\":\"fail\",\"code\":112,\"message\":\"Method not found\"}");
        }
        if (file(path) == null) {
            return Response.json(200, "{\"stat\":\"fail\",\"code\":1,\"message\":\"Not found\"}");
        }
        return jsonFile(path);
    }

    private Response jsonFile(String path) throws IOException {
        File file = file(path);
        if (file == null) {
            return Response.json(404, "{\"error\":\"not found\"}");
        }
        return new Response(200, Files.readAllBytes(file.toPath()), "application/json; charset=utf-8");
    }

    private Response binaryFile(String path) throws IOException {
        File file = file(path);
        if (file == null) {
            return Response.json(404, "{\"error\":\"not found\"}");
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : name.endsWith(".xml") ? "application/xml; charset=utf-8"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        Response response = new Response(200, Files.readAllBytes(file.toPath()), type);
        response.headers.put("Last-Modified", httpDate(file.lastModified()));
        return response;
    }
}
