/*
 * StubServer: a stand-in for the app's server, used by the tests and by the start command. It
 * answers the app's calls (see the app's API notes) from data kept in memory, loaded at each start
 * from stubs/seed.json. Replies are {"code":1,"info","message","data"}; a refusal has code 0 and
 * its text in both info and message.
 */
package stub;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {

    private static final Comparator<JSONObject> NEWEST = Comparator
            .comparing((JSONObject o) -> o.getStr("created_at")).thenComparing(o -> o.getInt("id")).reversed();
    private static final Map<String, String[]> AGREEMENTS = Map.of(
            "agreement/user", new String[]{"用户协议", "欢迎使用创业项目。注册即表示你同意如实填写资料、"
                    + "对自己发布的项目和动态负责，不发布违法、虚假或侵权的内容。"},
            "agreement/privacy", new String[]{"隐私政策", "我们只收集提供服务所需的信息（账号、昵称、头像、"
                    + "你发布的内容），不会向第三方出售你的个人信息；注销账号后相关登录信息即被删除。"});

    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** How often each search keyword was sent, in first-seen order. */
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    /** The file parts of the request being handled (requests are handled one at a time). */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The highest id given out or removed per table, so that ids are never reused. */
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** A refused call: answered with code 0 and this text. */
    private static class Refusal extends RuntimeException {
        Refusal(String text) {
            super(text, null, false, false);
        }
    }

    private StubServer(int port) throws IOException {
        db = JSONUtil.parseObj(Files.readString(Path.of("stubs/seed.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs until killed, on the port of the system property stub.port (8080 by default). */
    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.getInteger("stub.port", 8080));
        System.out.println("stub server on http://127.0.0.1:" + stub.port() + "/");
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("uploads/") && uploads.containsKey(path.substring(8))) {
                send(ex, 200, contentType(path), uploads.get(path.substring(8)));
                return;
            }
            if (AGREEMENTS.containsKey(path)) {
                String[] page = AGREEMENTS.get(path);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + page[0] + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            JSONObject reply;
            try {
                reply = call(path, p);
            } catch (Refusal r) {
                reply = answer(0, r.getMessage(), null);
            }
            int status = reply == null ? 404 : 200;
            if (reply == null) {
                reply = answer(0, "接口不存在", null);
            }
            send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "bmp" -> "image/bmp";
            default -> "image/jpeg";
        };
    }

    /** Values from the query string and the body (form or multipart); empty values are left out. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        files.clear();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1), p);
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!value.isEmpty()) {
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart body (read as ISO-8859-1, one char per byte): text parts to p, files to files. */
    private void multipart(String body, String boundary, Map<String, String> p) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0))
                    .getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                files.put(name.group(1), content);
                p.put(name.group(1), file.group(1));
            } else if (content.length > 0) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- calls ----

    private JSONObject call(String path, Map<String, String> p) {
        return switch (path) {
            case "cy/user/register" -> register(p);
            case "cy/user/login" -> login(p);
            case "cy/user/getUserInfo" -> userInfo(p);
            case "cy/user/updateUserInfo" -> updateUser(p);
            case "cy/user/changePassword" -> changePassword(p);
            case "cy/user/cancel" -> {
                JSONObject user = user(p);
                db.getJSONArray("users").remove(user);
                lastIds.merge("users", user.getInt("id"), Math::max);
                yield answer(1, "注销成功", null);
            }
            case "cy/project/getIndustry" -> answer(1, "获取成功", rows("industries"));
            case "cy/project/getStartupFunds" -> answer(1, "获取成功", rows("startup_funds"));
            case "cy/project/getProfitRatio" -> answer(1, "获取成功", rows("profit_ratios"));
            case "cy/project/get" -> projects(p);
            case "cy/project/detail" -> projectDetail(p);
            case "cy/project/likeOrCancelLike" -> likeProject(p);
            case "cy/project/myProject" -> {
                String uid = user(p).getStr("id");
                yield answer(1, "获取成功", rows("projects").stream().filter(o -> uid.equals(o.getStr("user_id")))
                        .sorted(NEWEST).map(o -> project(o, uid)).toList());
            }
            case "cy/project/myCollect" -> {
                String uid = user(p).getStr("id");
                yield answer(1, "获取成功", rows("projects").stream().filter(o -> has(o.getJSONArray("collects"), uid))
                        .sorted(NEWEST).map(o -> project(o, uid)).toList());
            }
            case "cy/project/add" -> addProject(p);
            case "cy/news/getCategory" -> answer(1, "获取成功", rows("news_categories"));
            case "cy/news/get" -> news(p);
            case "cy/news/detail" -> {
                JSONObject article = find("news", p.get("id"));
                if (article == null) {
                    throw new Refusal("文章不存在");
                }
                article.set("view", article.getInt("view") + 1);
                yield answer(1, "获取成功", article);
            }
            case "cy/dynamic/get" -> dynamics(p);
            case "cy/dynamic/likeOrCancelLike" -> likeDynamic(p);
            case "cy/dynamic/myDynamic" -> {
                String uid = user(p).getStr("id");
                yield answer(1, "获取成功", rows("dynamics").stream().filter(o -> uid.equals(o.getStr("user_id")))
                        .sorted(NEWEST).map(o -> dynamic(o, uid)).toList());
            }
            case "cy/dynamic/add" -> addDynamic(p);
            case "cy/feedback/add" -> {
                require(p, "content", "反馈内容不能为空");
                db.getJSONArray("feedback").add(new JSONObject().set("id", nextId("feedback")).set("user_id", p.getOrDefault("user_id", ""))
                        .set("content", p.get("content")).set("created_at", now()));
                yield answer(1, "提交成功", null);
            }
            case "api/appUser/getPointsDetails" -> points(p);
            case "api/appUser/wallpaperHotSearch" -> answer(1, "获取成功", searches.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10).map(Map.Entry::getKey).toList());
            case "cy/upload/image" -> upload(p);
            default -> null;
        };
    }

    private JSONObject register(Map<String, String> p) {
        require(p, "account", "账号和密码不能为空");
        require(p, "password", "账号和密码不能为空");
        if (byAccount(p.get("account")) != null) {
            throw new Refusal("账号已存在");
        }
        db.getJSONArray("users").add(new JSONObject().set("id", nextId("users")).set("account", p.get("account"))
                .set("password", p.get("password")).set("nickname", "").set("image", "").set("content", "").set("sex", "男"));
        return answer(1, "注册成功", null);
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject user = byAccount(p.get("account"));
        if (user == null || !user.getStr("password").equals(p.get("password"))) {
            throw new Refusal("账号或密码错误");
        }
        return answer(1, "登录成功", new JSONObject().set("id", user.getInt("id")).set("account", user.getStr("account")));
    }

    private JSONObject userInfo(Map<String, String> p) {
        JSONObject user = user(p);
        String uid = user.getStr("id");
        JSONObject data = new JSONObject();
        for (String key : List.of("nickname", "image", "content")) {
            data.set(key, user.getStr(key, ""));
        }
        return answer(1, "获取成功", data.set("sex", user.getStr("sex", "男")).set("point", pointSum(uid))
                .set("my_collect", rows("projects").stream().filter(o -> has(o.getJSONArray("collects"), uid)).count()));
    }

    private JSONObject updateUser(Map<String, String> p) {
        JSONObject user = user(p);
        for (String key : List.of("nickname", "image", "content", "sex")) {
            if (p.containsKey(key)) {
                user.set(key, p.get(key));
            }
        }
        return answer(1, "修改成功", null);
    }

    private JSONObject changePassword(Map<String, String> p) {
        JSONObject user = byAccount(p.get("account"));
        if (user == null) {
            throw new Refusal("账号不存在");
        }
        if (!user.getStr("password").equals(p.get("password"))) {
            throw new Refusal("原密码错误");
        }
        require(p, "new_password", "新密码不能为空");
        user.set("password", p.get("new_password"));
        return answer(1, "修改成功", null);
    }

    private JSONObject projects(Map<String, String> p) {
        String keyword = keyword(p), uid = p.get("user_id");
        List<JSONObject> list = rows("projects").stream().filter(o -> "1".equals(o.getStr("status")))
                .filter(o -> Stream.of("industry", "startup_funds", "profit_ratio")
                        .allMatch(k -> !p.containsKey(k) || p.get(k).equals(o.getStr(k))))
                .filter(o -> contains(o, keyword, "project_name", "project_details"))
                .sorted(NEWEST).toList();
        return answer(1, "获取成功", page(list, p).stream().map(o -> project(o, uid)).toList());
    }

    private JSONObject projectDetail(Map<String, String> p) {
        JSONObject project = find("projects", p.get("project_id"));
        if (project == null) {
            throw new Refusal("项目不存在");
        }
        project.set("view", project.getInt("view") + 1);
        return answer(1, "获取成功", project(project, p.get("user_id")));
    }

    private JSONObject likeProject(Map<String, String> p) {
        JSONObject project = find("projects", p.get("project_id"));
        if (project == null) {
            throw new Refusal("项目不存在");
        }
        String uid = user(p).getStr("id"), type = p.getOrDefault("type", "");
        if (type.equals("1")) {
            return answer(1, toggle(project.getJSONArray("likes"), uid) ? "点赞成功" : "取消点赞", null);
        }
        if (type.equals("2")) {
            return answer(1, toggle(project.getJSONArray("collects"), uid) ? "收藏成功" : "取消收藏", null);
        }
        throw new Refusal("操作类型错误");
    }

    private JSONObject addProject(Map<String, String> p) {
        String uid = user(p).getStr("id");
        require(p, "project_name", "项目名称不能为空");
        JSONObject project = new JSONObject().set("id", nextId("projects")).set("user_id", Integer.valueOf(uid));
        for (String key : List.of("project_name", "industry", "startup_funds", "profit_ratio", "phone_number",
                "qq_number", "wechat_number", "project_image", "project_details")) {
            project.set(key, p.getOrDefault(key, ""));
        }
        db.getJSONArray("projects").add(project.set("status", "1").set("created_at", now()).set("view", 0)
                .set("likes", new JSONArray()).set("collects", new JSONArray()));
        return answer(1, "发布成功", null);
    }

    private JSONObject news(Map<String, String> p) {
        String keyword = keyword(p), category = p.get("category_id");
        return answer(1, "获取成功", page(rows("news").stream()
                .filter(o -> category == null || category.equals(o.getStr("category_id")))
                .filter(o -> contains(o, keyword, "title", "content")).sorted(NEWEST).toList(), p));
    }

    private JSONObject dynamics(Map<String, String> p) {
        String keyword = keyword(p), uid = p.get("user_id");
        List<JSONObject> list = rows("dynamics").stream().filter(o -> "1".equals(o.getStr("status")))
                .filter(o -> contains(o, keyword, "content")).sorted(NEWEST).toList();
        return answer(1, "获取成功", page(list, p).stream().map(o -> dynamic(o, uid)).toList());
    }

    private JSONObject likeDynamic(Map<String, String> p) {
        JSONObject dynamic = find("dynamics", p.get("dynamic_id"));
        if (dynamic == null) {
            throw new Refusal("动态不存在");
        }
        return answer(1, toggle(dynamic.getJSONArray("likes"), user(p).getStr("id")) ? "点赞成功" : "取消点赞", null);
    }

    private JSONObject addDynamic(Map<String, String> p) {
        String uid = user(p).getStr("id");
        require(p, "content", "动态内容不能为空");
        db.getJSONArray("dynamics").add(new JSONObject().set("id", nextId("dynamics")).set("user_id", Integer.valueOf(uid))
                .set("content", p.get("content")).set("images", p.getOrDefault("images", "")).set("status", "1")
                .set("created_at", now()).set("likes", new JSONArray()));
        return answer(1, "发布成功", null);
    }

    private JSONObject points(Map<String, String> p) {
        String uid = user(p).getStr("id");
        return answer(1, "获取成功", null).set("totalAdPoints", pointSum(uid)).set("points_details",
                rows("points").stream().filter(o -> uid.equals(o.getStr("user_id"))).sorted(NEWEST).toList());
    }

    private JSONObject upload(Map<String, String> p) {
        byte[] bytes = files.get("file");
        if (bytes == null || bytes.length == 0) {
            throw new Refusal("请选择图片");
        }
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(p.getOrDefault("file", ""));
        String name = "img" + (uploads.size() + 1) + (ext.find() ? ext.group().toLowerCase() : ".jpg");
        uploads.put(name, bytes);
        return answer(1, "上传成功", "http://127.0.0.1:" + port() + "/uploads/" + name);
    }

    // ---- data helpers ----

    private static JSONObject answer(int code, String info, Object data) {
        JSONObject reply = new JSONObject().set("code", code).set("info", info).set("message", info);
        return data == null ? reply : reply.set("data", data);
    }

    private static void require(Map<String, String> p, String key, String refusal) {
        if (!p.containsKey(key)) {
            throw new Refusal(refusal);
        }
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> list = new ArrayList<>();
        db.getJSONArray(table).forEach(o -> list.add((JSONObject) o));
        return list;
    }

    private JSONObject find(String table, String id) {
        return rows(table).stream().filter(o -> o.getStr("id").equals(id)).findFirst().orElse(null);
    }

    private JSONObject byAccount(String account) {
        return rows("users").stream().filter(o -> o.getStr("account").equals(account)).findFirst().orElse(null);
    }

    /** The user named by user_id, or a refusal. */
    private JSONObject user(Map<String, String> p) {
        JSONObject user = find("users", p.get("user_id"));
        if (user == null) {
            throw new Refusal(p.containsKey("user_id") ? "用户不存在" : "请先登录");
        }
        return user;
    }

    private int nextId(String table) {
        int id = Math.max(lastIds.getOrDefault(table, 0), rows(table).stream().mapToInt(o -> o.getInt("id")).max().orElse(0)) + 1;
        lastIds.put(table, id);
        return id;
    }

    private int pointSum(String uid) {
        return rows("points").stream().filter(o -> uid.equals(o.getStr("user_id"))).mapToInt(o -> o.getInt("points")).sum();
    }

    /** The keyword of a search, counted for the hot searches; null when none was given. */
    private String keyword(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) {
            return null;
        }
        searches.merge(keyword, 1, Integer::sum);
        return keyword;
    }

    private static boolean contains(JSONObject o, String keyword, String... fields) {
        return keyword == null || Stream.of(fields).anyMatch(f -> o.getStr(f, "").contains(keyword));
    }

    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        int page = Math.max(1, number(p.get("page"), 1)), size = Math.max(1, number(p.get("page_size"), 10));
        int from = (int) Math.min(list.size(), (long) (page - 1) * size);
        return list.subList(from, (int) Math.min(list.size(), (long) from + size));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean has(JSONArray ids, String uid) {
        return ids.stream().anyMatch(id -> String.valueOf(id).equals(uid));
    }

    /** Adds uid to the set, or removes it if there; true when added. */
    private static boolean toggle(JSONArray ids, String uid) {
        if (ids.removeIf(id -> String.valueOf(id).equals(uid))) {
            return false;
        }
        ids.add(Integer.valueOf(uid));
        return true;
    }

    /** A project as sent: its author's name and picture, the like count and the asker's like and collect. */
    private JSONObject project(JSONObject stored, String uid) {
        JSONObject o = dynamic(stored, uid);
        o.set("is_collect", has(stored.getJSONArray("collects"), uid) ? 1 : 0);
        o.remove("collects");
        return o;
    }

    /** A post as sent: its author's name and picture, the like count and the asker's like. */
    private JSONObject dynamic(JSONObject stored, String uid) {
        JSONObject o = new JSONObject();
        o.putAll(stored);
        JSONArray likes = stored.getJSONArray("likes");
        o.remove("likes");
        JSONObject author = find("users", stored.getStr("user_id"));
        return o.set("like", likes.size()).set("is_like", has(likes, uid) ? 1 : 0)
                .set("nickname", author == null ? "" : author.getStr("nickname", ""))
                .set("user_image", author == null ? "" : author.getStr("image", ""));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
