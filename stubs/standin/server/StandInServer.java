// Stand-in for the app's web server: ApiClient's requests, ACRA's crash reports, singer images and profile pictures.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {
    private static final String[] BRIEF = {"fid", "name", "total_thumb"};
    private static HttpServer server;
    private static File dataFile;
    private static File settingsFile;
    private static final Map<String, List<JSONObject>> received = new HashMap<>();
    private static final Map<String, JSONObject> devices = new HashMap<>();
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    // keyed by channelId + ":" + songId
    private static final Map<String, Integer> thumbs = new HashMap<>();
    private static final Map<String, String> recommenders = new HashMap<>();
    private static final Map<Integer, List<Integer>> added = new HashMap<>();

    public static void main(String[] args) throws IOException {
        String dir = "stubs/standin/server/";
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18089, new File(args.length > 1 ? args[1] : dir + "data.json"),
                new File(args.length > 2 ? args[2] : dir + "settings.json"));
    }

    public static synchronized void start(int port, File data, File settings) throws IOException {
        dataFile = data;
        settingsFile = settings;
        received.clear();
        devices.clear();
        users.clear();
        thumbs.clear();
        recommenders.clear();
        added.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("standin server on port " + port + ": " + data + ", " + settings);
    }

    public static void stop() {
        server.stop(0);
    }

    public static synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public static synchronized JSONObject deviceInfo(String uid) {
        return devices.get(uid);
    }

    public static synchronized JSONObject user(String fid) {
        return users.computeIfAbsent(fid, k -> new JSONObject(Map.of("fid", k, "name", "", "point", 0, "total_thumb", 0)));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String in = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/img/")) {
                File image = new File(new File(dataFile.getParentFile(), "images"), path.substring(5));
                type = "image/jpeg";
                out = path.matches("/img/singer_\\d+\\.jpg") && image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            } else if (path.matches("/graph/[^/]+/picture")) {
                // Every profile picture of the sign-in service is the one placeholder beside the data file.
                type = "image/jpeg";
                out = Files.readAllBytes(new File(dataFile.getParentFile(), "profile.jpg").toPath());
            } else if (path.equals("/error/crashReport.php")) {
                JSONObject fields = new JSONObject();
                for (String pair : in.split("&")) {
                    String[] kv = pair.split("=", 2);
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                record(path, fields);
                type = "text/plain";
                out = "OK".getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject reply = answer(path, new JSONObject(in.isEmpty() ? "{}" : in));
                out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized void record(String path, JSONObject in) {
        System.out.println("standin " + path + " " + in);
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(in);
    }

    private static synchronized JSONObject answer(String path, JSONObject in) throws Exception {
        record(path, in);
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(settingsFile.toPath()), StandardCharsets.UTF_8));
        JSONArray fileUsers = data.getJSONArray("users");
        for (int i = 0; i < fileUsers.length(); i++) {
            users.putIfAbsent(fileUsers.getJSONObject(i).getString("fid"), fileUsers.getJSONObject(i));
        }
        switch (path) {
            case "/api/deviceInfo":
                devices.put(in.getString("uid"), in);
                return settings;
            case "/api/changes":
                return changes(data, in.optString("since"));
            case "/api/exception":
            case "/api/songError":
            case "/api/gcmToken":
                return new JSONObject().put("result", "ok");
            case "/api/fbInfo":
                user(in.getString("fid")).put("name", in.getString("name"));
                return new JSONObject().put("result", "ok");
            case "/api/thumb":
                String key = in.getInt("channelId") + ":" + in.getInt("songId");
                thumbs.merge(key, 1, Integer::sum);
                if (in.has("toFid")) {
                    JSONObject to = user(in.getString("toFid"));
                    to.put("total_thumb", to.getInt("total_thumb") + 1);
                }
                return new JSONObject().put("result", "ok").put("thumbs", thumbs.get(key));
            case "/api/mineInfo":
                return user(in.getString("fid"));
            case "/api/earnPoint":
                JSONObject earner = user(in.getString("fid"));
                return earner.put("point", earner.getInt("point") + settings.optInt("rewardPoint"));
            case "/api/recommend":
                return recommend(data, in);
            case "/api/popularUsers":
                List<JSONObject> sorted = new ArrayList<>(users.values());
                sorted.sort((a, b) -> b.optInt("total_thumb") - a.optInt("total_thumb"));
                JSONArray top = new JSONArray();
                for (JSONObject u : sorted.subList(0, Math.min(10, sorted.size()))) {
                    top.put(new JSONObject(u, BRIEF));
                }
                String fid = in.optString("fid");
                JSONObject query = users.containsKey(fid) ? new JSONObject(users.get(fid), BRIEF)
                        : new JSONObject().put("fid", fid).put("name", "").put("total_thumb", 0);
                return new JSONObject().put("FBs", top).put("query", query);
            case "/api/channels":
                return channels(data);
            case "/api/channelSong":
                return channelSong(data, in.getInt("channelId"));
            default:
                return null;
        }
    }

    private static JSONObject changes(JSONObject data, String since) throws Exception {
        JSONObject reply = new JSONObject();
        String[][] parts = {{"authors", "new_authors", "update"}, {"songs", "new_songs", "u"}};
        for (String[] part : parts) {
            JSONArray all = data.getJSONArray(part[0]);
            JSONArray newer = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString(part[2]).compareTo(since) > 0) {
                    newer.put(all.getJSONObject(i));
                }
            }
            reply.put(part[1] + "_num", newer.length()).put(part[1], newer);
        }
        return reply;
    }

    private static JSONObject recommend(JSONObject data, JSONObject in) throws Exception {
        JSONObject fan = user(in.getString("fid"));
        int songId = in.getInt("songId");
        JSONArray channels = data.getJSONArray("channels");
        JSONArray songs = data.getJSONArray("songs");
        JSONObject song = null;
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getInt("id") == songId && songs.getJSONObject(i).isNull("f")) {
                song = songs.getJSONObject(i);
            }
        }
        if (fan.getInt("point") < 1) {
            return new JSONObject().put("result", "fail").put("message", "點數不足，觀看影片可以獲得點數");
        }
        if (song == null || in.getInt("channelIndex") >= channels.length()) {
            return new JSONObject().put("result", "fail").put("message", "找不到這首歌或這個電台");
        }
        JSONObject channel = channels.getJSONObject(in.getInt("channelIndex"));
        int channelId = channel.getInt("id");
        fan.put("point", fan.getInt("point") - 1);
        recommenders.put(channelId + ":" + songId, fan.getString("fid"));
        added.computeIfAbsent(channelId, k -> new ArrayList<>()).add(songId);
        return new JSONObject().put("result", "success")
                .put("message", "推薦成功！「" + song.getString("n") + "」將在" + channel.getString("name") + "播出");
    }

    // The channel's songs: those of its id ("c") and those recommended on it, in the data file's order, failed ones left out.
    private static List<JSONObject> channelSongs(JSONObject data, int channelId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray songs = data.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i);
            if (s.isNull("f") && (s.optInt("c", -1) == channelId
                    || added.getOrDefault(channelId, new ArrayList<>()).contains(s.getInt("id")))) {
                list.add(s);
            }
        }
        return list;
    }

    private static JSONObject channels(JSONObject data) throws Exception {
        JSONArray reply = new JSONArray();
        JSONArray channels = data.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            int id = channels.getJSONObject(i).getInt("id");
            List<JSONObject> songs = channelSongs(data, id);
            JSONObject songThumbs = new JSONObject();
            for (JSONObject s : songs) {
                songThumbs.put(String.valueOf(s.getInt("id")), thumbs.getOrDefault(id + ":" + s.getInt("id"), 0));
            }
            reply.put(new JSONObject().put("id", id).put("name", channels.getJSONObject(i).getString("name"))
                    .put("songs_num", songs.size()).put("thumbs", songThumbs));
        }
        return new JSONObject().put("channels", reply);
    }

    // The channel's songs play in a loop from the Unix epoch, each for its duration "d" in seconds.
    private static JSONObject channelSong(JSONObject data, int channelId) throws Exception {
        List<JSONObject> songs = channelSongs(data, channelId);
        long total = 0;
        for (JSONObject s : songs) {
            total += s.optLong("d") * 1000;
        }
        if (total == 0) {
            return null;
        }
        long position = System.currentTimeMillis() % total;
        int index = 0;
        while (position >= songs.get(index).optLong("d") * 1000) {
            position -= songs.get(index).optLong("d") * 1000;
            index++;
        }
        JSONObject song = songs.get(index);
        String key = channelId + ":" + song.getInt("id");
        String fid = recommenders.get(key);
        JSONObject current = new JSONObject().put("id", song.getInt("id")).put("yid", song.optString("y"))
                .put("yDur", song.optLong("d")).put("name", song.getString("n")).put("title", song.optString("t"));
        JSONObject d = new JSONObject().put("currentSong", current).put("currentTimeMillis", position)
                .put("songIndex", index).put("songs_num", songs.size()).put("thumbs", thumbs.getOrDefault(key, 0))
                .put("recommender", fid == null ? JSONObject.NULL : new JSONObject(user(fid), new String[]{"fid", "name"}));
        return new JSONObject().put("result", "success").put("data", d);
    }
}
