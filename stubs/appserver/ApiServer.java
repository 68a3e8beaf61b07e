// Small working replacement for the app's server (the ApiConfig addresses), on the JDK's HttpServer.
// Accounts live in memory. Start: appserver.ApiServer PORT [member=ACCOUNT,TYPE,REMAIN,SECONDS]... [NOTICE]...
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ApiServer {
    /** One account; the field names are the ones the app reads. */
    public static class Account {
        public int id;
        public String name;
        public String avatar = "";
        public int member_type;
        public int remain_num;
        public Long member_time;
        transient String token = UUID.randomUUID().toString();
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer http;
    private int nextId = 1;

    public ApiServer(int port, List<String> notices) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/api/login", this::login);
        route("/api/user/detail", body -> answer(1, account(body)));
        route("/api/user/member", body -> answer(1, member(account(body))));
        route("/api/user/logout", this::logout);
        route("/api/scrollBar", body -> answer(1, notices));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets an account's membership, making the account if needed: nothing else changes it. */
    public synchronized Account member(String name, int type, int remain, Long time) {
        Account account = accounts.computeIfAbsent(name, this::create);
        account.member_type = type;
        account.remain_num = remain;
        account.member_time = time;
        return account;
    }

    public synchronized boolean has(String name) {
        return accounts.containsKey(name);
    }

    private Account create(String name) {
        Account account = new Account();
        account.id = nextId++;
        account.name = name;
        return account;
    }

    private synchronized Object login(JsonObject body) {
        String name = body.has("account") ? body.get("account").getAsString().trim() : "";
        if (name.isEmpty()) return answer(0, null);
        Map<String, String> data = new HashMap<>();
        data.put("token", accounts.computeIfAbsent(name, this::create).token);
        return answer(1, data);
    }

    private synchronized Object logout(JsonObject body) {
        Account account = account(body);
        if (account == null || !body.has("id") || body.get("id").getAsInt() != account.id) return answer(0, null);
        accounts.remove(account.name);
        return answer(1, null);
    }

    private synchronized Account account(JsonObject body) {
        String token = body.has("token") ? body.get("token").getAsString() : null;
        return accounts.values().stream().filter(a -> a.token.equals(token)).findFirst().orElse(null);
    }

    private static Object member(Account account) {
        if (account == null) return null;
        Map<String, Object> data = new HashMap<>();
        data.put("member_type", account.member_type);
        data.put("remain_num", account.remain_num);
        data.put("member_time", account.member_time);
        return data;
    }

    private static Object answer(int status, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("data", data);
        return answer;
    }

    private void route(String path, Function<JsonObject, Object> handler) {
        http.createContext(path, exchange -> {
            byte[] reply;
            try {
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                reply = gson.toJson(handler.apply(body == null ? new JsonObject() : body)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
            } catch (RuntimeException e) {
                reply = "bad request".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, reply.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        List<String> notices = new ArrayList<>();
        List<String[]> members = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("member=")) members.add(args[i].substring(7).split(",", -1));
            else notices.add(args[i]);
        }
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), notices);
        for (String[] m : members) {
            server.member(m[0], Integer.parseInt(m[1]), Integer.parseInt(m[2]), m[3].isEmpty() ? null : Long.valueOf(m[3]));
        }
        System.out.println("ApiServer on 127.0.0.1:" + server.port());
    }
}
