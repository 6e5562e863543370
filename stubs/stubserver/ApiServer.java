/*
 * Stand-in for the app's API server (not available here): a small HTTP server on a loopback port that
 * serves the calls of rests.ApiInterface from api-data.json beside this file, kept in memory while it runs.
 * Replies follow the app's callbacks: status "0" is success, any other status carries a message.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tortanex.adeosun.models.Category;
import com.tortanex.adeosun.models.Channel;
import com.tortanex.adeosun.models.Setting;
import com.tortanex.adeosun.models.User;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ApiServer {
    public static final int PAGE_SIZE = 15;

    /** The data file: settings, categories, channels (in the order they were added) and users. */
    public static class Data {
        public Setting settings;
        public List<Category> categories;
        public List<Channel> channels;
        public List<User> users;
    }

    public final Data data;
    private final HttpServer server;
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/stubserver/api-data.json"))) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 takes a free one) and points the app's RestAdapter at it. */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        System.setProperty("api.base.url", "http://127.0.0.1:" + apiServer.server.getAddress().getPort() + "/");
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Object reply;
        switch (path) {
            case "settings": reply = reply("0", "", "data", data.settings); break;
            case "login": reply = login(params.get("username"), params.get("password")); break;
            case "register": reply = register(params.get("username"), params.get("password"), params.get("email")); break;
            case "change_password": reply = changePassword(params.get("username"), params.get("old_password"), params.get("new_password")); break;
            case "categories": reply = categories(); break;
            case "channels": reply = channels(params); break;
            case "search": reply = search(params.getOrDefault("keyword", "")); break;
            case "link1_count": reply = count(params.get("channel_id"), 1); break;
            case "link2_count": reply = count(params.get("channel_id"), 2); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static Map<String, Object> reply(String status, String message, String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        if (key != null) reply.put(key, value);
        return reply;
    }

    private User findUser(String username) {
        return data.users.stream().filter(u -> u.username.equals(username)).findFirst().orElse(null);
    }

    /** The user as sent to the app: everything but the password. */
    private User publicUser(User user) {
        User copy = gson.fromJson(gson.toJson(user), User.class);
        copy.password = "";
        return copy;
    }

    private Object login(String username, String password) {
        User user = findUser(username);
        if (user == null || !user.password.equals(password)) return reply("1", "Wrong username or password.", null, null);
        return reply("0", "", "data", publicUser(user));
    }

    private Object register(String username, String password, String email) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return reply("1", "Username and password are required.", null, null);
        }
        if (findUser(username) != null) return reply("1", "This username is already taken.", null, null);
        User user = new User();
        user.id = data.users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
        user.username = username;
        user.password = password;
        user.email = email;
        user.user_role = "user";
        data.users.add(user);
        return reply("0", "", "data", publicUser(user));
    }

    private Object changePassword(String username, String oldPassword, String newPassword) {
        User user = findUser(username);
        if (user == null || !user.password.equals(oldPassword)) return reply("1", "The current password is wrong.", null, null);
        if (newPassword == null || newPassword.isEmpty()) return reply("1", "The new password is empty.", null, null);
        user.password = newPassword;
        return reply("0", "Your password has been changed.", null, null);
    }

    private Object categories() {
        for (Category category : data.categories) {
            category.item_count = String.valueOf(data.channels.stream().filter(c -> c.category_id == category.cid).count());
        }
        return reply("0", "", "categories", data.categories);
    }

    private String categoryName(int cid) {
        return data.categories.stream().filter(c -> c.cid == cid).map(c -> c.category_name).findFirst().orElse("");
    }

    /** Latest is newest first (last added first); popular is most played first. Pages are 0-based. */
    private Object channels(Map<String, String> params) {
        List<Channel> list = new ArrayList<>(data.channels);
        if (params.containsKey("category_id")) {
            int cid = Integer.parseInt(params.get("category_id"));
            list.removeIf(c -> c.category_id != cid);
        }
        if ("popular".equals(params.get("order"))) {
            list.sort(Comparator.comparingInt((Channel c) -> c.total_count).reversed());
        } else {
            Collections.reverse(list);
        }
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        List<Channel> posts = list.stream().skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
        return channelReply(list.size(), posts);
    }

    private Object search(String keyword) {
        String needle = keyword.toLowerCase();
        List<Channel> found = data.channels.stream()
                .filter(c -> c.channel_name.toLowerCase().contains(needle)).collect(Collectors.toList());
        return channelReply(found.size(), found);
    }

    private Object channelReply(int total, List<Channel> posts) {
        posts.forEach(c -> c.category_name = categoryName(c.category_id));
        Map<String, Object> reply = reply("0", "", "posts", posts);
        reply.put("count_total", total);
        return reply;
    }

    /** Counts one play of link 1 or 2 and replies with the channel's new counts. */
    private Object count(String channelId, int link) {
        Channel channel = data.channels.stream().filter(c -> c.channel_id.equals(channelId)).findFirst().orElse(null);
        if (channel == null) return reply("1", "No such channel.", null, null);
        if (link == 1) channel.link1_count++;
        else channel.link2_count++;
        channel.total_count = channel.link1_count + channel.link2_count;
        User counts = new User();
        counts.total_count = channel.total_count;
        counts.link1_count = channel.link1_count;
        counts.link2_count = channel.link2_count;
        return reply("0", "", "data", counts);
    }
}
