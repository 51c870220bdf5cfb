// Stand-in for the HYBBS-style forum server the app talks to: plain JDK HTTP on 127.0.0.1, state in memory.
package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumServer {
    static class User { int uid, gold, credits, leiji; String name, pass, email, gid = "2", emailState = "0", sex = "0", city = "", ps = "",
            avatar = "static/icon.png", avatarState = "0", age = "", signDay = ""; long atime, etime; }
    static class Topic { int tid, fid, uid, pid, views, goods; String title; long atime;
            Set<Integer> voters = new HashSet<>(); Map<Integer, String> reports = new HashMap<>(); }
    static class Post { int pid, tid, fid, uid; boolean isthread; String content; long atime; }
    static class Att { int id, uid, tid, gold, hide; String name, mess = ""; long size, atime; }
    static class Log { int id, uid, gold, credits; String kind, content; long atime; }
    static class Msg { int id, from, to; String content; long time; boolean read; }
    static class Part { String filename; byte[] data; }

    private static final Pattern IMG = Pattern.compile("<img[^>]*?src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private final HttpServer server;
    private final ExecutorService pool;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private final List<String[]> sections = new ArrayList<>(), boards = new ArrayList<>(), banners = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Att> atts = new ArrayList<>();
    private final List<Log> logs = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private int nextUid, nextTid, nextPid, nextAtt, nextLog, nextMsg, nextFile;

    private ForumServer(int port) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(ForumServer.class.getResourceAsStream("forum.txt"), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("admin")) {
                User u = new User();
                u.uid = Integer.parseInt(f[1]); u.name = f[2]; u.pass = f[3]; u.email = f[4]; u.gid = "1"; u.atime = now();
                users.put(u.uid, u);
                nextUid = Math.max(nextUid, u.uid);
            } else if (f[0].equals("section")) sections.add(f);
            else if (f[0].equals("board")) boards.add(f);
            else if (f[0].equals("banner")) banners.add(f);
        }
        in.close();
        uploads = Files.createTempDirectory("forum-upload");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "forum-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ForumServer start(int port) {
        try {
            return new ForumServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        File[] files = uploads.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.toFile().delete();
    }

    public static void main(String[] args) {
        ForumServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.base());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, p, files);
            else form(new String(body, StandardCharsets.UTF_8), p);
            if (path.isEmpty() && p.containsKey("s")) path = p.get("s");
            if (path.startsWith("upload/") || path.startsWith("static/")) {
                serveFile(ex, path);
                return;
            }
            Object out;
            synchronized (this) {
                out = route(ex, path, p, files, me(ex));
            }
            if (out == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else {
                StringBuilder sb = new StringBuilder();
                json(out, sb);
                send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("upload/")) {
            Path f = uploads.resolve(name).normalize();
            if (f.startsWith(uploads) && Files.isRegularFile(f)) data = Files.readAllBytes(f);
        } else if (name.matches("[\\w-]+\\.png")) {
            InputStream in = ForumServer.class.getResourceAsStream(name);
            if (in != null) data = readAll(in);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("gif") ? "image/gif" : "application/octet-stream";
        if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String ct, Map<String, String> p, Map<String, Part> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length + 2;
            int headEnd = indexOf(b, crlf2, start);
            if (start > b.length || headEnd < 0) break;
            int next = indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null && filename != null) {
                Part part = new Part();
                part.filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
                part.data = data;
                files.put(name, part);
            } else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void json(Object v, StringBuilder sb) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                if (i > 0) sb.append(',');
                json(((List<?>) v).get(i), sb);
            }
            sb.append(']');
        } else if (v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else {
            String s = v == null ? "" : v.toString();
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    // ---- small helpers ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static boolean isToday(long t) {
        return Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDate().toString().equals(today());
    }

    private static int num(String s, int def) { // missing or not a number gives def
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String s(long n) {
        return String.valueOf(n);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> r = new ArrayList<>(list);
        Collections.reverse(r);
        return r;
    }

    private static String title(String msg) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + msg + " - 提示</title></head><body><p>" + msg + "</p></body></html>";
    }

    private String abs(String rel) {
        return base() + rel;
    }

    private User me(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) return null;
        for (String c : cookie.split(";")) {
            c = c.trim();
            if (c.startsWith("sid=")) {
                Integer uid = sessions.get(c.substring(4));
                if (uid != null) return users.get(uid);
            }
        }
        return null;
    }

    private User byName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    private Topic topic(String tid) {
        int id = num(tid, -1);
        for (Topic t : topics) if (t.tid == id) return t;
        return null;
    }

    private String[] board(String fid) {
        for (String[] b : boards) if (b[1].equals(fid)) return b;
        return null;
    }

    private Post body(Topic t) {
        for (Post p : posts) if (p.pid == t.pid) return p;
        return null;
    }

    private List<Post> replies(Topic t) {
        List<Post> r = new ArrayList<>();
        for (Post p : posts) if (p.tid == t.tid && !p.isthread) r.add(p);
        return r;
    }

    private int threadCount(String fid) {
        int n = 0;
        for (Topic t : topics) if (s(t.fid).equals(fid)) n++;
        return n;
    }

    private int countOf(User u, boolean threads) {
        int n = 0;
        for (Post p : posts) if (p.uid == u.uid && (!threads || p.isthread)) n++;
        return n;
    }

    private void log(User u, String kind, int gold, int credits, String content) {
        Log l = new Log();
        l.id = ++nextLog; l.uid = u.uid; l.kind = kind; l.gold = gold; l.credits = credits; l.content = content; l.atime = now();
        logs.add(l);
        u.gold += gold;
        u.credits += credits;
    }

    private boolean doneToday(User u, String kind) {
        for (Log l : logs) if (l.uid == u.uid && l.kind.equals(kind) && isToday(l.atime)) return true;
        return false;
    }

    private Part store(Part part) throws IOException {
        String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')).replaceAll("[^\\w.]", "") : "";
        Part stored = new Part();
        stored.filename = "upload/" + (++nextFile) + ext;
        Files.write(uploads.resolve(stored.filename.substring(7)), part.data);
        return stored;
    }

    private static String summary(String html) {
        String t = html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
        return t.codePointCount(0, t.length()) > 60 ? t.substring(0, t.offsetByCodePoints(0, 60)) : t;
    }

    private static String images(String html) {
        StringBuilder sb = new StringBuilder();
        Matcher m = IMG.matcher(html);
        while (m.find()) sb.append(sb.length() > 0 ? "," : "").append(m.group(1));
        return sb.toString();
    }

    /** A thread as a list row; avatar: 0 = {a: relative}, 1 = {a: absolute}, 2 = plain absolute string. */
    private Map<String, Object> row(Topic t, int avatar) {
        User u = users.get(t.uid);
        Post b = body(t);
        Object av = avatar == 0 ? m("a", u.avatar) : avatar == 1 ? m("a", abs(u.avatar)) : abs(u.avatar);
        return m("tid", s(t.tid), "fid", s(t.fid), "uid", s(t.uid), "pid", s(t.pid), "title", t.title, "summary", summary(b.content),
                "atime", s(t.atime), "views", s(t.views), "posts", s(replies(t).size()), "goods", s(t.goods), "img", images(b.content),
                "user", u.name, "avatar", av, "userdata", m("sex", u.sex, "gname", u.gid.equals("1") ? "管理员" : "会员", "lv", s(1 + u.credits / 100)),
                "tuzhang", m("tuzhang", ""));
    }

    private Map<String, Object> reply(Post p) {
        User u = users.get(p.uid);
        return m("pid", s(p.pid), "tid", s(p.tid), "fid", s(p.fid), "uid", s(p.uid), "atime", s(p.atime), "user", u.name,
                "avatar", m("a", abs(u.avatar)), "goods", "0", "poots", "0", "content", p.content);
    }

    // ---- endpoints ----

    private Object route(HttpExchange ex, String path, Map<String, String> p, Map<String, Part> files, User me) throws IOException {
        switch (path) {
            case "api/index.html": {
                List<Object> list = new ArrayList<>();
                for (Topic t : page(newestFirst(topics), num(p.get("pageid"), 1), 10)) list.add(row(t, 0));
                return m("thread_list", list);
            }
            case "api/index_banner.html": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++)
                    list.add(m("image", "static/" + banners.get(i)[1], "url", abs("banner/" + (i + 1) + ".html"), "title", banners.get(i)[2]));
                return list;
            }
            case "api/forum.html": {
                int jinri = 0;
                for (Topic t : topics) if (isToday(t.atime)) jinri++;
                List<Object> lanmu = new ArrayList<>(), forumlist = new ArrayList<>();
                for (String[] s : sections) lanmu.add(m("id", s[1], "name", s[2]));
                for (String[] b : boards)
                    forumlist.add(m("id", b[1], "fgid", b[2], "name", b[3], "threads", s(threadCount(b[1])), "icon", abs("static/" + b[4]), "html", b[5]));
                return m("count", m("jinri", s(jinri), "quanbu", s(topics.size()), "users", s(users.size())), "lanmu", lanmu, "forumlist", forumlist);
            }
            case "api/forumlist.html": {
                String[] b = board(p.get("fid"));
                List<Object> top = new ArrayList<>(), list = new ArrayList<>();
                if (b == null) return m("foruminfo", m(), "forumtop", top, "forumlist", list);
                List<Topic> mine = new ArrayList<>();
                for (Topic t : newestFirst(topics)) {
                    if (!s(t.fid).equals(b[1])) continue;
                    mine.add(t);
                    if (users.get(t.uid).gid.equals("1")) top.add(m("tid", s(t.tid), "title", t.title));
                }
                for (Topic t : page(mine, num(p.get("pageid"), 1), num(p.get("size"), 10))) {
                    Map<String, Object> r = row(t, 2); // the board screen shows atime as it comes: display text here
                    r.put("atime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(t.atime).atZone(ZoneId.systemDefault())));
                    list.add(r);
                }
                return m("foruminfo", m("id", b[1], "fgid", b[2], "name", b[3], "icon", abs("static/" + b[4]), "threads", s(mine.size()), "html", b[5]),
                        "forumtop", top, "forumlist", list);
            }
            case "api/article.html": {
                Topic t = topic(p.get("tid"));
                if (t == null) return m("error", false, "msg", "帖子不存在");
                int pageid = num(p.get("pageid"), 1);
                if (pageid <= 1) t.views++;
                List<Post> rs = replies(t);
                if ("DESC".equalsIgnoreCase(p.get("order"))) Collections.reverse(rs);
                List<Post> pg = page(rs, pageid, 10);
                Object postList;
                if (pageid <= 1) {
                    Map<String, Object> keyed = new LinkedHashMap<>();
                    for (int i = 0; i < pg.size(); i++) keyed.put(s(i + 1), reply(pg.get(i)));
                    postList = keyed;
                } else {
                    List<Object> list = new ArrayList<>();
                    for (Post r : pg) list.add(reply(r));
                    postList = list;
                }
                List<Object> filelist = new ArrayList<>();
                for (Att a : atts)
                    if (a.tid == t.tid) filelist.add(m("fileid", s(a.id), "tid", s(a.tid), "uid", s(a.uid), "gold", s(a.gold), "hide", s(a.hide),
                            "mess", a.mess, "name", a.name, "downs", "0", "size", s(a.size), "show", true));
                Post b = body(t);
                return m("error", true, "data", m("thread_data", row(t, 1),
                        "post_data", m("pid", s(b.pid), "tid", s(b.tid), "uid", s(b.uid), "atime", s(b.atime), "content", b.content),
                        "filelist", filelist, "PostList", postList));
            }
            case "api/post.html": {
                if (me == null) return m("error", false, "msg", "请先登录");
                Topic t = topic(p.get("id"));
                if (t == null) return m("error", false, "msg", "帖子不存在");
                if (empty(p.get("content"))) return m("error", false, "msg", "回复内容不能为空");
                Post r = new Post();
                r.pid = ++nextPid; r.tid = t.tid; r.fid = t.fid; r.uid = me.uid; r.content = p.get("content"); r.atime = now();
                posts.add(r);
                log(me, "post", 1, 1, "回复帖子：" + t.title);
                return m("error", true, "msg", "回复成功", "id", s(r.pid));
            }
            case "thread/del": {
                if (me == null) return m("error", false, "info", "请先登录");
                Topic t = topic(p.get("id"));
                if (t == null) return m("error", false, "info", "帖子不存在");
                if (t.uid != me.uid) return m("error", false, "info", "只能删除自己的帖子");
                topics.remove(t);
                for (Iterator<Post> it = posts.iterator(); it.hasNext(); ) if (it.next().tid == t.tid) it.remove();
                return m("error", true, "info", "删除成功");
            }
            case "plugins/jubao": {
                if (me == null) return title("请先登录");
                Topic t = topic(p.get("tid"));
                if (t == null) return title("帖子不存在");
                if (t.reports.containsKey(me.uid)) return title("您已经举报过该帖子");
                t.reports.put(me.uid, p.get("state") + "|" + (p.get("mess") == null ? "" : p.get("mess")));
                return title("举报成功");
            }
            case "api/vote": {
                if (me == null) return m("error", false, "msg", "请先登录");
                Topic t = topic(p.get("id"));
                if (t == null) return m("error", false, "msg", "帖子不存在");
                if (!t.voters.add(me.uid)) return m("error", false, "msg", "你已经投过票了");
                t.goods++;
                return m("error", true, "msg", "投票成功");
            }
            case "api/login.html": {
                User u = byName(p.get("user") == null ? "" : p.get("user"));
                if (u == null) return m("error", false, "msg", "用户不存在");
                if (!u.pass.equals(p.get("pass"))) return m("error", false, "msg", "密码错误");
                String token = new java.math.BigInteger(128, random).toString(16);
                sessions.put(token, u.uid);
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + token + "; Path=/");
                u.etime = now();
                long fileSize = 0;
                for (Att a : atts) if (a.uid == u.uid) fileSize += a.size;
                return m("error", true, "msg", "登录成功", "data", m("user", m("uid", s(u.uid), "user", u.name, "email", u.email, "sex", u.sex,
                        "city", u.city, "age", u.age, "email_state", u.emailState, "avatar_state", u.avatarState,
                        "threads", s(countOf(u, true)), "posts", s(countOf(u, false) - countOf(u, true)), "post_ps", "0", "atime", s(u.atime),
                        "gid", u.gid, "gold", s(u.gold), "credits", s(u.credits), "etime", s(u.etime), "ps", u.ps, "fans", "0", "follow", "0",
                        "ctime", "0", "file_size", s(fileSize), "chat_size", "0", "ban_post", "0", "ban_login", "0", "mess", s(unread(u, null)),
                        "avatar", m("a", abs(u.avatar))), "cookie", token));
            }
            case "api/adduser.html": {
                String name = p.get("user"), pass = p.get("pass1");
                if (empty(name) || empty(pass)) return m("error", false, "msg", "用户名和密码不能为空");
                if (byName(name) != null) return m("error", false, "msg", "用户名已被注册");
                if (!pass.equals(p.get("pass2"))) return m("error", false, "msg", "两次输入的密码不一致");
                User u = new User();
                u.uid = ++nextUid; u.name = name; u.pass = pass; u.email = p.get("email") == null ? "" : p.get("email"); u.atime = now();
                users.put(u.uid, u);
                return m("error", true, "msg", "注册成功");
            }
            case "api/user.html":
                return user(p, me);
            case "plugins/sign": {
                if (me == null) return m("info", "请先登录", "leiji", "0");
                if (me.signDay.equals(today())) return m("info", "今天已经签到过了", "leiji", s(me.leiji));
                me.leiji = me.signDay.equals(LocalDate.now().minusDays(1).toString()) ? me.leiji + 1 : 1;
                me.signDay = today();
                log(me, "sign", 5, 5, "每日签到");
                return m("info", "签到成功", "leiji", s(me.leiji));
            }
            case "plugins/task.html": {
                String[][] tasks = {{"每日签到", "签到一次奖励5金币", "sign"}, {"发表帖子", "发表1篇帖子奖励2金币", "thread"}, {"回复帖子", "回复1次帖子奖励1金币", "post"}};
                StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>每日任务</title></head><body>\n"
                        + "<div class=\"m-celltitle\">完成每日任务可以获得相应的奖励</div>\n<div class=\"m-cell\">\n");
                for (String[] t : tasks) {
                    boolean done = me != null && doneToday(me, t[2]);
                    sb.append("  <h1>").append(t[0]).append("</h1> <p>").append(t[1]).append("</p> <span class=\"badge").append(done ? " badge-success" : "")
                            .append("\">").append(me == null ? "请先登录" : done ? "已完成" : "未完成").append("</span>\n");
                }
                return sb.append("</div>\n<footer class=\"m-tabbar tabbar-fixed\"></footer></body></html>").toString();
            }
            case "Friend/get_old_chat.html": {
                if (me == null) return m("error", false, "msg", "请先登录");
                int peer = num(p.get("uid"), -1);
                List<Object> list = new ArrayList<>();
                for (Msg c : newestFirst(msgs)) {
                    if (!(c.from == me.uid && c.to == peer || c.from == peer && c.to == me.uid)) continue;
                    if (c.to == me.uid) c.read = true;
                    list.add(m("id", s(c.id), "uid1", s(c.to), "uid2", s(c.from), "content", c.content, "time", s(c.time)));
                }
                return list.subList(Math.min(list.size(), Math.max(0, num(p.get("start_limit"), 0))), list.size());
            }
            case "Friend/send_chat.html": {
                if (me == null) return m("error", false, "msg", "请先登录");
                User to = users.get(num(p.get("uid"), -1));
                if (to == null) return m("error", false, "msg", "用户不存在");
                if (empty(p.get("content"))) return m("error", false, "msg", "消息不能为空");
                Msg c = new Msg();
                c.id = ++nextMsg; c.from = me.uid; c.to = to.uid; c.content = p.get("content"); c.time = now();
                msgs.add(c);
                return m("error", true, "msg", "发送成功");
            }
            case "Friend/pm":
                return me == null ? m("error", false, "msg", "请先登录") : m("error", true, "c", s(unread(me, null)));
            case "post/upload.html": {
                if (me == null) return m("success", false, "msg", "请先登录");
                if (files.get("photo") == null) return m("success", false, "msg", "没有选择图片");
                return m("success", true, "file_path", abs(store(files.get("photo")).filename));
            }
            case "post/uploadfile.html": {
                if (me == null) return m("error", false, "info", "请先登录");
                Part part = files.get("photo");
                if (part == null) return m("error", false, "info", "没有选择文件");
                Att a = new Att();
                a.id = ++nextAtt; a.uid = me.uid; a.name = part.filename; a.size = part.data.length; a.atime = now();
                atts.add(a);
                return m("error", true, "info", "上传成功", "id", s(a.id), "name", a.name);
            }
            case "api/thread_add.html": {
                if (me == null) return m("error", false, "msg", "请先登录");
                if (empty(p.get("title"))) return m("error", false, "msg", "标题不能为空");
                String[] b = board(p.get("forum"));
                if (b == null) return m("error", false, "msg", "请选择板块");
                Topic t = new Topic();
                t.tid = ++nextTid; t.fid = num(b[1], 0); t.uid = me.uid; t.title = p.get("title").trim(); t.atime = now();
                Post body = new Post();
                body.pid = ++nextPid; body.tid = t.tid; body.fid = t.fid; body.uid = me.uid; body.isthread = true; body.atime = t.atime;
                body.content = p.get("content") == null ? "" : p.get("content");
                t.pid = body.pid;
                topics.add(t);
                posts.add(body);
                int fileid = num(p.get("fileid"), -1);
                for (Att a : atts)
                    if (a.id == fileid && a.uid == me.uid && a.tid == 0) {
                        a.tid = t.tid; a.gold = num(p.get("filegold"), 0);
                        a.mess = p.get("filemess") == null ? "" : p.get("filemess"); a.hide = "1".equals(p.get("filehide")) ? 1 : 0;
                    }
                log(me, "thread", 2, 2, "发表帖子：" + t.title);
                return m("error", true, "msg", "发布成功", "id", s(t.tid));
            }
            case "user/ava.html": {
                if (me == null) return title("请先登录");
                if (files.get("photo") == null) return title("没有选择图片");
                me.avatar = store(files.get("photo")).filename;
                me.avatarState = "1";
                return title("头像上传成功");
            }
            case "plugins/modify.html": {
                if (me == null) return title("请先登录");
                if (p.get("city") != null) me.city = p.get("city");
                if (p.get("sign") != null) me.ps = p.get("sign");
                if (p.get("sex") != null && p.get("sex").matches("[012]")) me.sex = p.get("sex");
                String age = p.get("age");
                if (age != null && age.matches("\\d{4}-\\d{2}-\\d{2}.*"))
                    me.age = s(LocalDate.parse(age.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
                return title("修改成功");
            }
            case "plugins/Activate_mail.html": {
                if (me == null) return title("请先登录");
                if (empty(p.get("email"))) return title("请填写邮箱");
                // No mail is sent here; the reply only reports the trimmed address, whereas a real
                // forum sends the verification mail that this text announces.
                return title("验证邮件已发送到 " + p.get("email").trim());
            }
            default:
                if (path.matches("banner/\\d+\\.html")) {
                    int i = num(path.substring(7, path.length() - 5), 0);
                    if (i < 1 || i > banners.size()) return null;
                    String[] b = banners.get(i - 1);
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b[2] + "</title></head><body><h3>" + b[2]
                            + "</h3><img src=\"../static/" + b[1] + "\" width=\"100%\"></body></html>";
                }
                return null;
        }
    }

    private int unread(User u, User from) {
        int n = 0;
        for (Msg c : msgs) if (c.to == u.uid && !c.read && (from == null || c.from == from.uid)) n++;
        return n;
    }

    private Object user(Map<String, String> p, User me) {
        String type = p.get("type") == null ? "" : p.get("type");
        int pageid = num(p.get("pageid"), 1);
        User u = type.matches("file|log|message") ? me : byName(p.get("user") == null ? "" : p.get("user"));
        if (u == null) return m("error", false, "msg", type.matches("file|log|message") ? "请先登录" : "用户不存在");
        List<Object> list = new ArrayList<>();
        switch (type) {
            case "index":
                return m("error", true, "data", m("data", m("uid", s(u.uid), "user", u.name, "avatar", m("a", abs(u.avatar)), "ps", u.ps,
                        "sex", u.sex, "city", u.city, "follow", "0", "fans", "0", "gold", s(u.gold), "credits", s(u.credits),
                        "threads", s(countOf(u, true)), "posts", s(countOf(u, false) - countOf(u, true)), "atime", s(u.atime))));
            case "thread": {
                List<Topic> mine = new ArrayList<>();
                for (Topic t : newestFirst(topics)) if (t.uid == u.uid) mine.add(t);
                for (Topic t : page(mine, pageid, 10)) list.add(row(t, 1));
                return m("error", true, "data", m("thread_data", list));
            }
            case "post": {
                List<Post> mine = new ArrayList<>();
                for (Post r : newestFirst(posts)) if (r.uid == u.uid) mine.add(r);
                for (Post r : page(mine, pageid, 10))
                    list.add(m("pid", s(r.pid), "tid", s(r.tid), "user", u.name, "title", topic(s(r.tid)).title, "content", r.content,
                            "atime", s(r.atime), "goods", "0", "isthread", r.isthread ? "1" : "0"));
                return m("error", true, "data", m("post_data", list));
            }
            case "file":
                for (Att a : newestFirst(atts))
                    if (a.uid == u.uid) list.add(m("fileid", s(a.id), "tid", s(a.tid), "filename", a.name, "filesize", s(a.size), "atime", s(a.atime)));
                return m("error", true, "data", m("filelist", list));
            case "log":
                for (Log l : newestFirst(logs))
                    if (l.uid == u.uid) list.add(m("id", s(l.id), "uid", s(l.uid), "gold", s(l.gold), "credits", s(l.credits), "content", l.content, "atime", s(l.atime)));
                return m("error", true, "data", m("log_data", list));
            case "message": {
                Map<Integer, Long> last = new LinkedHashMap<>();
                for (Msg c : msgs)
                    if (c.from == u.uid || c.to == u.uid) {
                        last.remove(c.from == u.uid ? c.to : c.from);
                        last.put(c.from == u.uid ? c.to : c.from, c.time);
                    }
                List<Map.Entry<Integer, Long>> peers = new ArrayList<>(last.entrySet());
                Collections.reverse(peers);
                for (Map.Entry<Integer, Long> e : peers) {
                    User f = users.get(e.getKey());
                    list.add(m("uid2", f.uid, "user", f.name, "avatar", m("a", abs(f.avatar)), "update_time", s(e.getValue()), "ps", f.ps,
                            "c", s(unread(u, f)), "ol", false));
                }
                return m("error", true, "data", m("friend_list", list));
            }
            default:
                return m("error", false, "msg", "参数错误");
        }
    }
}
