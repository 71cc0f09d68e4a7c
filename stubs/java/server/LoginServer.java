// Stand-in for the SDK's login server, on loopback. POST /login/{guest,google,facebook} with the form
// field Identity answers Code 0, a new AccessToken and Data.AccountID (the same for the same login),
// or Code 1 with a Message for an empty identity; /terms and /privacy are short pages.
// Start: java stubs/java/server/LoginServer.java [port]   (8723 by default)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginServer {

    private final Map<String, Integer> accounts = new HashMap<>();

    public static HttpServer start(int port) throws IOException
    {
        LoginServer logins = new LoginServer();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/login/", logins::login);
        http.createContext("/terms", exchange -> send(exchange, "text/html", "<h1>Terms of Service</h1><p>Play fair.</p>"));
        http.createContext("/privacy", exchange -> send(exchange, "text/html", "<h1>Privacy Policy</h1><p>We keep your account id.</p>"));
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8723);
        System.out.println("login server on http://localhost:" + http.getAddress().getPort());
    }

    private synchronized void login(HttpExchange exchange) throws IOException
    {
        String identity = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("Identity=")) {
                identity = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
            }
        }
        String answer;
        if (identity.isEmpty()) {
            answer = "{\"Code\":1,\"Message\":\"no identity given\"}";
        } else {
            String key = exchange.getRequestURI().getPath() + ":" + identity;
            int accountId = accounts.computeIfAbsent(key, k -> 10001 + accounts.size());
            answer = "{\"Code\":0,\"Message\":\"ok\",\"AccessToken\":\"" + UUID.randomUUID().toString().replace("-", "")
                    + "\",\"Data\":{\"AccountID\":" + accountId + "}}";
        }
        send(exchange, "application/json", answer);
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
