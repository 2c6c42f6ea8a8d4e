package jobsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP jobs backend, which can't be had here. It serves get_jobs.php,
 * get_favorite.php, insert_data.php, insert_favorite.php and delete_favorite.php under /myjobs/ and
 * /api/myjobs/, over HTTPS on port 443 of 127.0.0.1, from a store that starts
 * as the data file (stubs/backend/jobs.json) and lives in memory. The HTTPS certificate is made
 * with keytool for the app's host names, in target/jobs-backend/, beside a trust store holding it.
 * Run by hand (as root, for the ports): see README.md.
 */
public class JobsBackend implements HttpHandler {

    /** The host names the app's URLs name; stubs/backend/hosts points them at this machine. */
    static final String[] HOSTS = {"jobboard.example", "jobs.example", "jobs-api.example", "jobs-server.example",
            "myjobs-api.example", "jobs-service.example", "api.example"};
    /** The keys of JobResponse and FavoriteResponse that a post may set. */
    static final String[] JOB_KEYS = {"title", "description", "sector", "appearance", "category", "image_path",
            "contact", "email", "logo", "publish_date", "deadline", "district", "user_email"};
    static final String[] FAVORITE_KEYS = {"title", "description", "sector", "appearance", "category", "image_path",
            "contact", "email", "logo", "publish_date", "deadline", "district", "user_id"};
    static final String PASSWORD = "changeit";

    private final JsonArray jobs;
    private final JsonArray favorites;
    private final HttpsServer https;
    /** The endpoints that answer 500 for now, as a failing server would. */
    private volatile List<String> failing = Collections.emptyList();

    private JobsBackend(File data, File certificates) throws Exception {
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        jobs = store.getAsJsonArray("jobs");
        favorites = store.getAsJsonArray("favorites");
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(certificates)));
        https.createContext("/myjobs/", this);
        https.createContext("/api/myjobs/", this);
        https.start();
    }

    /** Starts serving the data file's jobs and favourites. */
    public static JobsBackend start(File data, File certificates) throws Exception {
        return new JobsBackend(data, certificates);
    }

    /** Makes these endpoints, and no others, answer with a server error. */
    public void fail(String... endpoints) {
        failing = Arrays.asList(endpoints);
    }

    public void stop() {
        https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/backend/jobs.json"), new File("target/jobs-backend"));
        System.out.println("Jobs backend on https://127.0.0.1:443");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = form(exchange.getRequestBody());
        if (failing.contains(endpoint)) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        String body;
        synchronized (this) {
            switch (endpoint) {
                case "get_jobs.php":
                    body = jobs.toString();
                    break;
                case "get_favorite.php":
                    body = favorites.toString();
                    break;
                case "insert_data.php":
                    JsonObject job = record(form, JOB_KEYS);
                    int id = 0;
                    for (JsonElement stored : jobs) {
                        id = Math.max(id, stored.getAsJsonObject().get("id").getAsInt());
                    }
                    job.addProperty("id", id + 1);
                    job.addProperty("status", "True");
                    jobs.add(job);
                    body = "Data add successfully!";
                    break;
                case "insert_favorite.php":
                    favorites.add(record(form, FAVORITE_KEYS));
                    body = "Data add successfully!";
                    break;
                case "delete_favorite.php":
                    for (Iterator<JsonElement> it = favorites.iterator(); it.hasNext(); ) {
                        JsonObject favorite = it.next().getAsJsonObject();
                        if (favorite.get("image_path").getAsString().equals(form.get("image_path"))
                                && favorite.get("user_id").getAsString().equals(form.get("user_id"))) {
                            it.remove();
                        }
                    }
                    body = "Delete successfully!";
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("[") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject record(Map<String, String> form, String[] keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) {
            record.addProperty(key, form.getOrDefault(key, ""));
        }
        return record;
    }

    /** The fields of a form-encoded body (posts send UTF-8). */
    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The server's key from keystore.p12, made first (with truststore.p12 for the clients) when missing. */
    private static SSLContext sslContext(File dir) throws Exception {
        File keystore = new File(dir, "keystore.p12");
        if (!keystore.isFile()) {
            dir.mkdirs();
            StringBuilder names = new StringBuilder("SAN=dns:localhost");
            for (String host : HOSTS) {
                names.append(",dns:").append(host);
            }
            File certificate = new File(dir, "jobs-backend.cer");
            keytool("-genkeypair", "-alias", "jobs-backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOSTS[0], "-ext", names.toString(), "-keystore", keystore.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-alias", "jobs-backend", "-keystore", keystore.getPath(), "-storepass", PASSWORD,
                    "-file", certificate.getPath());
            keytool("-importcert", "-noprompt", "-alias", "jobs-backend", "-file", certificate.getPath(),
                    "-keystore", new File(dir, "truststore.p12").getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", command));
        }
    }
}
