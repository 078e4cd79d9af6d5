/*
 * Stand-in for the app's HTTPS server (i.lender.example), used by the tests and by LaunchApp.
 * LenderServer: HTTPS on 127.0.0.1 (free port), routing, request parameters, the signature check
 * and the JSON replies {"success":..,"message":..,"attr":{..}}. State lives in Store; the paths
 * are registered by AccountHandlers, CardFundHandlers, LoanHandlers, FortuneHandlers and
 * ActivityHandlers. JDK only.
 *
 *   LenderServer server = LenderServer.start();
 *   ApiRequests.host = "127.0.0.1:" + server.port();
 *   ...
 *   server.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LenderServer {

    // 服务器证书（CN=localhost，SAN 127.0.0.1/localhost，20年），密钥库密码如下。生成方法：
    //   keytool -genkeypair -alias lender -keyalg RSA -keysize 2048 -dname CN=localhost
    //     -ext SAN=ip:127.0.0.1,dns:localhost -validity 7300 -storetype PKCS12
    //     -keystore server.p12 -storepass lender-stub
    // 应用的信任库 res/raw/client_keystore（PKCS12，密码 123456）只含此证书：
    //   keytool -exportcert -alias lender -keystore server.p12 -storepass lender-stub -file server.cer
    //   keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=HmacPBESHA1
    //     -importcert -noprompt -alias lender -file server.cer -keystore client_keystore -storetype PKCS12 -storepass 123456
    static final String KEY_STORE = "stubs/server/server.p12";
    static final char[] KEY_PASSWORD = "lender-stub".toCharArray();

    /** One path's work: returns the whole reply object (see ok/fail). */
    interface Handler {
        Map<String, Object> handle(Request req) throws Exception;
    }

    /** Thrown when a call needs a customer and the signature header does not match. */
    static class Expired extends Exception {
    }

    private final HttpsServer https;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private LenderServer(HttpsServer https, Store store) {
        this.https = https;
        this.store = store;
    }

    public static LenderServer start() throws Exception {
        // 用排在最前的 TLS 提供者：Robolectric 把 Conscrypt 装在最前，此时 JDK 的 SunJSSE 不能用
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = openKeyStore()) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        LenderServer server = new LenderServer(https, new Store());
        AccountHandlers.register(server);
        CardFundHandlers.register(server);
        LoanHandlers.register(server);
        FortuneHandlers.register(server);
        ActivityHandlers.register(server);
        https.createContext("/", server::exchange);
        // 默认单线程分发：请求按顺序处理，Store 无需加锁
        https.setExecutor(null);
        https.start();
        System.out.println("[lender] https://127.0.0.1:" + server.port() + " started");
        return server;
    }

    // 先找类路径上的 server.p12，否则按工作目录（项目根）下的 stubs/server/server.p12
    private static InputStream openKeyStore() throws IOException {
        InputStream in = LenderServer.class.getResourceAsStream("server.p12");
        return in != null ? in : new FileInputStream(KEY_STORE);
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        https.stop(0);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    String baseUrl() {
        return "https://127.0.0.1:" + port();
    }

    // ---- replies ----

    static Map<String, Object> ok(String message, Map<String, Object> attr) {
        return Json.obj("success", true, "message", message, "attr", attr != null ? attr : Json.obj());
    }

    static Map<String, Object> fail(String message) {
        return fail(message, null);
    }

    static Map<String, Object> fail(String message, Map<String, Object> attr) {
        return Json.obj("success", false, "message", message, "attr", attr != null ? attr : Json.obj());
    }

    // ---- one exchange ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Request req = new Request(this, ex);
            if (path.startsWith(Store.FILE_PATH)) {
                sendFile(ex, path.substring(Store.FILE_PATH.length()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, Json.write(fail("no such path: " + path)));
                return;
            }
            Map<String, Object> reply;
            try {
                reply = handler.handle(req);
            } catch (Expired e) {
                // 会话过期：应用读 errorCode 头
                ex.getResponseHeaders().add("errorCode", "-1");
                reply = fail("登录已失效，请重新登录");
            }
            send(ex, 200, Json.write(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Json.write(fail("服务器错误：" + e)));
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String attId) throws IOException {
        Store.Attachment att = store.findAttachment(attId);
        if (att == null || att.data == null) {
            send(ex, 404, Json.write(fail("no such file")));
            return;
        }
        ex.sendResponseHeaders(200, att.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(att.data);
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An uploaded file part. */
    static class Upload {
        String fileName;
        byte[] data;
    }

    /** Parameters of one request: query string, and a urlencoded or multipart body. */
    static class Request {
        final LenderServer server;
        final Store store;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        private final String signature;

        Request(LenderServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.store = server.store;
            this.path = ex.getRequestURI().getPath();
            this.signature = ex.getRequestHeaders().getFirst("signature");
            parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, boundaryOf(type));
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
        }

        /** The parameter, or "" when it is missing. */
        String get(String name) {
            String v = params.get(name);
            return v != null ? v : "";
        }

        boolean has(String name) {
            return get(name).length() > 0;
        }

        /**
         * The customer the call is for: its customerId (or, without one, the signature alone)
         * must match the signature header handed out at login.
         */
        Store.Customer customer() throws Expired {
            return customer(get("customerId"));
        }

        Store.Customer customer(String customerId) throws Expired {
            Store.Customer c = customerId.length() > 0 ? store.customers.get(customerId)
                    : store.bySignature(signature);
            if (c == null || c.signature == null || !c.signature.equals(signature)) {
                throw new Expired();
            }
            store.mature(c);
            return c;
        }

        /** The customer when the call names one (then signed), else null ("null" names none). */
        Store.Customer optionalCustomer() throws Expired {
            return has("customerId") && !"null".equals(get("customerId")) ? customer() : null;
        }

        private void parseForm(String raw) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static String boundaryOf(String contentType) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    String b = part.substring("boundary=".length());
                    return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
                }
            }
            return "";
        }

        // multipart/form-data：无文件名的部分是参数，有文件名的是上传文件
        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, delimiter, headerEnd + 4);
                if (next < 0) break;
                int dataEnd = next - 2; // CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        Upload up = new Upload();
                        up.fileName = fileName;
                        up.data = data;
                        files.put(name, up);
                        params.put(name, fileName);
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attribute(String headers, String key) {
            String marker = key + "=\"";
            int i = -1;
            int from = 0;
            // "name=" must not match the tail of "filename="
            while ((i = headers.indexOf(marker, from)) >= 0) {
                if (i == 0 || !Character.isLetter(headers.charAt(i - 1))) break;
                from = i + 1;
            }
            if (i < 0) return null;
            int end = headers.indexOf('"', i + marker.length());
            return end < 0 ? null : headers.substring(i + marker.length(), end);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
