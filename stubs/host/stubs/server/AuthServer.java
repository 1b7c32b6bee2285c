package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the terminal's auth server, on 127.0.0.1 at a free port. It answers the POST paths
 * of TerminalApi's six auth methods with {"msg":..,"data":..,"code":..}: code "0000" and the posted
 * params field as data, or the number 1 when params is empty. While {@link #status} is not 200 it
 * answers every request with that HTTP status; 0 closes the connection without an answer.
 */
public class AuthServer {
    private static final String PATH = "/encryptionMachine/encryptionMachineBusiness/";
    private static final String[] METHODS = {"cardExternalAuth", "cardInnerAuth", "safeMessageAuth",
            "consumTransactionAuth", "consumTransactionSettlementAuth", "terminalQualifiedAuth"};
    private static HttpServer server;
    public static volatile int status = 200;

    /**
     * Starts the server once and returns its base URL, such as http://127.0.0.1:40123/.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            for (String method : METHODS) {
                server.createContext(PATH + method, exchange -> answer(exchange, method));
            }
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void answer(HttpExchange exchange, String method) throws IOException {
        String params = "";
        for (String field : read(exchange.getRequestBody()).split("&")) {
            if (field.startsWith("params=")) {
                params = URLDecoder.decode(field.substring(7), "UTF-8");
            }
        }
        String json = params.isEmpty()
                ? "{\"msg\":\"" + method + " needs params, none given\",\"data\":\"\",\"code\":1}"
                : "{\"msg\":\"" + method + " ok\",\"data\":\"" + params + "\",\"code\":\"0000\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        int code = "POST".equals(exchange.getRequestMethod()) ? status : 405;
        if (code == 0) {
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
