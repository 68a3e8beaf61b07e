// Small working replacement for the app's server (the ApiConfig addresses), on the JDK's HttpServer.
// Accounts live in memory. Start: java -cp <classes and gson> appserver.ApiServer PORT [member=ACCOUNT,TYPE,REMAIN,TIME]... [NOTICE]...
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
        transient String token;
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<String> notices;
    private final HttpServer http;
    private int nextId = 1;

    public ApiServer(int port, List<String> notices) throws IOException {
        this.notices = notices;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/api/login", this::login);
        route("/api/user/detail", body -> answer(1, account(body)));
        route("/api/user/member", body -> answer(1, member(account(body))));
        route("/api/user/logout", this::logout);
        route("/api/scrollBar", body -> answer(1, gson.toJsonTree(this.notices)));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes the account if needed and sets its membership: the only way membership changes here. */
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
        account.token = UUID.randomUUID().toString();
        return account;
    }

    private synchronized Object login(JsonObject body) {
        String name = body.has("account") ? body.get("account").getAsString().trim() : "";
        if (name.isEmpty()) return answer(0, null);
        Account account = accounts.computeIfAbsent(name, this::create);
        JsonObject data = new JsonObject();
        data.addProperty("token", account.token);
        return answer(1, data);
    }

    private synchronized Object logout(JsonObject body) {
        Account account = account(body);
        if (account == null || !body.has("id") || body.get("id").getAsInt() != account.id) return answer(0, null);
        accounts.remove(account.name);
        return answer(1, null);
    }

    private synchronized Account account(JsonObject body) {
        if (!body.has("token")) return null;
        String token = body.get("token").getAsString();
        for (Account account : accounts.values()) {
            if (account.token.equals(token)) return account;
        }
        return null;
    }

    private static Object member(Account account) {
        if (account == null) return null;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member_type", account.member_type);
        data.put("remain_num", account.remain_num);
        data.put("member_time", account.member_time);
        return data;
    }

    private Object answer(int status, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("data", data);
        return answer;
    }

    private void route(String path, Function<JsonObject, Object> handler) {
        http.createContext(path, exchange -> {
            try {
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                reply(exchange, 200, gson.toJson(handler.apply(body == null ? new JsonObject() : body)));
            } catch (RuntimeException e) {
                reply(exchange, 400, "bad request");
            }
        });
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
