/*
 * Accepts connections on the loopback address and serves each on a pooled thread, one request per
 * connection, with every reply closing it. serve reads the request line and headers. For a CONNECT
 * it answers first, then wraps the same socket in server-side TLS from the bundled PKCS12 key and
 * reads one request inside the tunnel. answer reads the body by Content-Length or by chunks,
 * passes a Request to Api.handle, turns an uncaught RuntimeException into a 500, logs the exchange
 * and writes the Response, leaving out the body for HEAD.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's server, which can't be had: one process that the app's JVM reaches as its HTTP and HTTPS
 * proxy (http.proxyHost / https.proxyHost). A CONNECT to one of the app's hosts (names ending in ".example") is
 * answered and the tunnel is opened as TLS under the key that build/server makes; requests to any other host are
 * refused. Each request is answered by {@link Api} from the in-memory {@link Store}, seeded from data.json.
 *
 * <p>Run: {@code java -cp <classes and gson> standin.StandInServer <port> [--with-parent]}; with --with-parent it ends
 * when its standard input closes, that is with the process that started it.
 */
public final class StandInServer {

    private static final String PASSWORD = "standin";

    private final Api api;
    private final SSLContext tls;

    private StandInServer(Api api, SSLContext tls) {
        this.api = api;
        this.tls = tls;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Store store = Store.load(StandInServer.class.getResourceAsStream("/data.json"));
        StandInServer server = new StandInServer(new Api(store), tls());
        ServerSocket socket = new ServerSocket(port, 100, InetAddress.getLoopbackAddress());
        if (args.length > 1 && "--with-parent".equals(args[1])) {
            Thread watch = new Thread(() -> {
                try {
                    while (System.in.read() != -1) {
                        // nothing is read from the parent; its end closes the stream
                    }
                } catch (IOException ignored) {
                }
                System.exit(0);
            });
            watch.setDaemon(true);
            watch.start();
        }
        System.out.println("stand-in server on 127.0.0.1:" + port);
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            Socket client = socket.accept();
            pool.execute(() -> server.serve(client));
        }
    }

    private static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin.p12")) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equals(parts[0])) {
                String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                OutputStream out = socket.getOutputStream();
                if (!Api.serves(host)) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory()
                        .createSocket(socket, "127.0.0.1", socket.getPort(), false)) {
                    secure.setUseClientMode(false);
                    InputStream tunnel = secure.getInputStream();
                    String line = readLine(tunnel);
                    if (line != null && !line.isEmpty()) {
                        answer(line.split(" "), readHeaders(tunnel), tunnel, "https", host, secure.getOutputStream());
                    }
                }
            } else {
                answer(parts, headers, in, "http", null, socket.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("stand-in: " + e);
        }
    }

    private void answer(String[] requestLine, Map<String, String> headers, InputStream in, String scheme,
                        String tunnelHost, OutputStream out) throws IOException {
        URI uri = URI.create(requestLine[1]);
        String host = tunnelHost != null ? tunnelHost
                : uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
        byte[] body = readBody(in, headers);
        Request request = new Request(requestLine[0], scheme, host, uri.getRawPath(), uri.getRawQuery(), headers, body);
        Response response;
        if (!Api.serves(host)) {
            response = Response.status(502, "text/plain", "no such host here: " + host);
        } else {
            try {
                response = api.handle(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                response = Response.status(500, "text/plain", String.valueOf(e));
            }
        }
        System.out.println(request.method + " " + scheme + "://" + host + requestLine[1].replaceFirst("^https?://[^/]*", "")
                + " -> " + response.status);
        out.write(("HTTP/1.1 " + response.status + " " + (response.status == 200 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + response.type + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + response.headers.entrySet().stream().map(h -> h.getKey() + ": " + h.getValue() + "\r\n")
                        .collect(Collectors.joining())
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (!"HEAD".equals(request.method)) {
            out.write(response.body);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readHeaders(in);
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }
}
