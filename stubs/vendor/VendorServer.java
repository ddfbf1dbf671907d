// Stand-in for the vendor servers the app calls: ad management (ads-api.example), API ads (adserver.example),
// promo ads and their reports (stat.adsdk.example, stat.promo.example, stat.promo-sdk.example), user
// statistics (stats.example, sum.adsdk.example), more games (moregame.example), IAP product lists and gift codes
// (iap.vendor.example), and the images, pages and APKs those answers name. One JDK HTTP server on
// 127.0.0.1:80 and :443 (stubs/hosts points the hosts here); answers are computed from each request and the
// catalog /vendor/catalog.json. Every request is kept in `requests` and printed as one line.
package vendor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class VendorServer {
    /** Every request served, as "METHOD url body". */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Map<String, String> PROMO_KINDS = Map.of("aaa", "floater", "bbb", "shortcut", "ccc", "inter");
    private static final AtomicInteger SERIAL = new AtomicInteger();
    private static JsonNode catalog;
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            catalog = JSON.readTree(VendorServer.class.getResource("/vendor/catalog.json"));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "vendor");
                t.setDaemon(true);
                return t;
            });
            for (int port : new int[]{80, 443}) {
                if (port == 443 && System.getProperty("javax.net.ssl.trustStore") == null) {
                    System.out.println("vendor: no keystore (javax.net.ssl.trustStore), port 443 not served");
                    continue;
                }
                HttpServer server;
                try {
                    server = port == 80 ? HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0) : https();
                } catch (BindException e) {
                    System.out.println("vendor: port " + port + " is taken, going on without it");
                    continue;
                }
                server.createContext("/", VendorServer::handle);
                server.setExecutor(pool);
                // the dispatcher thread takes the daemon flag of the thread that starts it
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.out.println("vendor: serving 127.0.0.1:" + port);
            }
        } catch (Exception e) {
            throw new IllegalStateException("vendor server failed to start", e);
        }
    }

    private static HttpServer https() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance(new File(store), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
        String line = ex.getRequestMethod() + " " + base + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        System.out.println("vendor: " + line);
        int code = 200;
        Object answer;
        try {
            answer = answer(path, query(ex.getRequestURI().getRawQuery()), body, base);
            if (answer == null) {
                code = 404;
                answer = "no such resource: " + path;
            }
        } catch (Exception e) {
            code = e instanceof IOException ? 400 : 500;
            answer = "bad request: " + e;
        }
        byte[] out;
        String type;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        } else if (answer instanceof JsonNode) {
            out = JSON.writeValueAsBytes(answer);
            type = "application/json; charset=utf-8";
        } else {
            out = answer.toString().getBytes(UTF_8);
            String text = answer.toString();
            type = (text.startsWith("<?xml") ? "text/xml" : text.startsWith("<html") ? "text/html" : "text/plain")
                    + "; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Object answer(String path, Map<String, String> q, String body, String base) throws IOException {
        String[] seg = path.split("/");
        switch (path) {
            case "/ad_management/app/ad_manage_info": return adParams(app(q.get("appid"), q.get("channel")));
            case "/ad_management/app/sdk/ad_ids/v0_00": {
                JsonNode app = app(q.get("appPkgName"), q.get("channelId"));
                return app == null ? null : app.get("adIds");
            }
            case "/ad_management/app/api/ad_request": return apiAd(JSON.readTree(body), base);
            case "/ad_management/app/api/download": return apiDownload(q.get("ad"), base);
            case "/user/install":
            case "/user/active": return userReport(seg[2], JSON.readTree(body));
            case "/user/log/ad": return adLog(JSON.readTree(body));
            case "/MoreGame/get.jsp": return moreGames(q.get("appid"), base);
            case "/huawei":
            case "/m4399": return plist(q.get("package"));
            case "/giftcode": return JSON.createObjectNode().put("success", false)
                    .put("message", "gift code \"" + q.get("code") + "\" is not valid for " + q.get("package"));
        }
        if (seg.length >= 4 && seg[1].equals("service") && PROMO_KINDS.containsKey(seg[2])) {
            if (seg[3].equals("info")) return promo(PROMO_KINDS.get(seg[2]), JSON.readTree(body), base);
            if (seg[3].equals("feedback") && seg.length == 6) return act(0, seg[4] + " of " + PROMO_KINDS.get(seg[2])
                    + " record " + seg[5] + (q.containsKey("adid") ? " (ads " + q.get("adid") + ")" : "") + " recorded");
        }
        if (path.startsWith("/ad_management/app/api/report/")) return seg[5] + " of API ad " + q.get("ad") + " recorded";
        if (path.endsWith(".png")) return png(path, q);
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            String pkg = path.substring(5, path.length() - 4);
            return find("games", "pkg", pkg) == null ? null : ("PK\3\4" + pkg).getBytes(UTF_8);
        }
        if (path.startsWith("/page/") && path.endsWith(".html")) {
            JsonNode ad = find("apiAds", "id", path.substring(6, path.length() - 5));
            if (ad == null) return null;
            JsonNode game = find("games", "appid", ad.path("game").asText());
            return "<html><body><h1>" + game.path("name").asText() + "</h1><a href=\""
                    + market(game) + "\">Get it</a></body></html>";
        }
        return null;
    }

    private static JsonNode app(String appid, String channel) {
        for (JsonNode app : catalog.path("apps")) {
            if (app.path("appid").asText().equals(appid) && app.path("channel").asText().equals(channel)) return app;
        }
        return null;
    }

    private static JsonNode adParams(JsonNode app) {
        if (app == null) return null;
        ObjectNode params = app.get("params").deepCopy();
        ((ObjectNode) params.get("apiManageInfo")).put("isWorkday", LocalDate.now().getDayOfWeek().getValue() <= 5);
        return params;
    }

    private static JsonNode find(String list, String key, String value) {
        for (JsonNode item : catalog.path(list)) {
            if (item.path(key).asText().equals(value)) return item;
        }
        return null;
    }

    private static String market(JsonNode game) {
        return "market://details?id=" + game.path("pkg").asText();
    }

    private static String icon(String base, JsonNode game) {
        return base + "/icon/" + game.path("appid").asText() + ".png";
    }

    private static ObjectNode act(int act, String msg) {
        return JSON.createObjectNode().put("act", act).put("msg", msg);
    }

    /** API ads of the asked type (ban, splash, inter) that do not promote the asking app. */
    private static JsonNode apiAd(JsonNode req, String base) {
        String type = req.path("adtype").asText();
        String pkg = req.path("pkgname").asText();
        boolean banner = type.equals("ban");
        int w = req.path(banner ? "adw" : "dvw").asInt(320);
        int h = req.path(banner ? "adh" : "dvh").asInt(banner ? 50 : 480);
        String ref = "?ts=" + req.path("ts").asLong() + "&ad=";
        ArrayNode batch = JSON.createArrayNode();
        for (JsonNode ad : catalog.path("apiAds")) {
            JsonNode game = find("games", "appid", ad.path("game").asText());
            if (batch.size() >= req.path("batch_cnt").asInt(1) || !ad.path("adtype").asText().equals(type)
                    || game.path("pkg").asText().equals(pkg)) continue;
            String id = ad.path("id").asText();
            String report = base + "/ad_management/app/api/report/";
            ObjectNode ma = batch.addObject().put("adtype", ad.path("kind").asText())
                    .put("package_name", game.path("pkg").asText())
                    .put("image", base + "/img/api-" + id + ".png?w=" + w + "&h=" + h)
                    .put("icon", icon(base, game))
                    .put("landing_url", base + "/page/" + id + ".html");
            ma.putArray("impr_url").add(report + "impr" + ref + id);
            ma.putArray("click_url").add(report + "click" + ref + id);
            if (ad.path("kind").asText().equals("download")) {
                int downloadType = ad.path("download_type").asInt();
                ma.put("download_type", downloadType).put("landing_url", downloadType == 1
                        ? base + "/ad_management/app/api/download?ad=" + id
                        : base + "/apk/" + game.path("pkg").asText() + ".apk");
                ma.putArray("inst_downstart_url").add(report + "downstart" + ref + id);
                ma.putArray("inst_downsucc_url").add(report + "downsucc" + ref + id);
            }
        }
        boolean filled = batch.size() > 0;
        ObjectNode res = JSON.createObjectNode().put("ret", filled ? 0 : 1)
                .put("msg", filled ? "ok" : "no " + type + " ad for " + pkg);
        res.putObject("ad").put("rc", filled ? 70200 : 70204).put("batch_cnt", batch.size()).set("batch_ma", batch);
        return res;
    }

    /** The second request of a download ad: where its APK is. */
    private static JsonNode apiDownload(String id, String base) {
        JsonNode ad = find("apiAds", "id", id);
        ObjectNode res = JSON.createObjectNode();
        if (ad == null || !ad.path("kind").asText().equals("download")) return res.put("ret", 1);
        JsonNode game = find("games", "appid", ad.path("game").asText());
        res.put("ret", 0).putObject("data").put("clickid", id + "-" + SERIAL.incrementAndGet())
                .put("dstlink", base + "/apk/" + game.path("pkg").asText() + ".apk");
        return res;
    }

    /** Promo ads of a kind for the asking app (its appId and channel in the body), never the app itself. */
    private static JsonNode promo(String kind, JsonNode req, String base) {
        String appId = req.path("appId").asText();
        String channel = req.path("channel").asText();
        List<ObjectNode> ads = new ArrayList<>();
        for (JsonNode ad : catalog.path("promo").path(kind)) {
            JsonNode game = find("games", "appid", ad.path("game").asText());
            boolean inChannel = !ad.has("channels") || ad.get("channels").toString().contains("\"" + channel + "\"");
            if (game.path("pkg").asText().equals(appId) || !inChannel) continue;
            int id = ad.path("id").asInt();
            ObjectNode bean = JSON.createObjectNode();
            if (kind.equals("inter")) {
                String pkg = game.path("pkg").asText();
                boolean apk = ad.path("apk").asBoolean();
                bean.put("id", id).put("frequency", ad.path("frequency").asInt())
                        .put("appId", game.path("appid").asText()).put("appName", game.path("name").asText())
                        .put("appUrl", apk ? base + "/apk/" + pkg + ".apk" : market(game)).put("urlIsApk", apk)
                        .put("launchUrl", pkg + "|" + pkg + ".MainActivity");
                ArrayNode images = bean.putArray("tableImages");
                for (JsonNode image : ad.path("images")) {
                    String name = base + "/img/inter-" + image.path("id").asInt();
                    images.addObject().put("id", image.path("id").asInt())
                            .put("percentage", image.path("percentage").asDouble())
                            .put("landscapeUrl", name + "-land.png?w=480&h=320")
                            .put("portraitUrl", name + "-port.png?w=320&h=480");
                }
            } else {
                bean.put("id", kind.charAt(0) + "" + id + "-" + SERIAL.incrementAndGet()).put("advertisementId", id)
                        .put("pic", kind.equals("shortcut") ? icon(base, game) : base + "/img/floater-" + id + ".png?w=96&h=96")
                        .put("linkAddress", market(game));
                if (kind.equals("shortcut")) bean.put("showName", game.path("name").asText());
            }
            ads.add(bean);
        }
        ObjectNode res = JSON.createObjectNode();
        if (ads.isEmpty()) return res.put("act", -1).put("message", "no " + kind + " ad for " + appId + " on " + channel);
        res.put("act", 0);
        if (kind.equals("inter")) res.putObject("message").putArray("ad").addAll(ads);
        else res.set("message", ads.get(Math.floorMod(req.path("udid").asText().hashCode(), ads.size())));
        return res;
    }

    private static JsonNode userReport(String kind, JsonNode req) {
        String appId = req.path("appId").asText();
        String udid = req.path("udid").asText();
        if (appId.isEmpty() || udid.isEmpty()) return act(1, kind + " report without appId or udid");
        return act(0, kind + " of " + appId + " on " + udid + " recorded");
    }

    private static JsonNode adLog(JsonNode events) {
        if (!events.isArray()) return act(1, "ad log must be a list of events");
        return act(0, events.size() + " ad events recorded");
    }

    private static JsonNode moreGames(String appid, String base) {
        ObjectNode res = JSON.createObjectNode();
        ArrayNode games = JSON.createArrayNode();
        for (JsonNode game : catalog.path("games")) {
            if (game.path("appid").asText().equals(appid)) continue;
            games.addObject().put("appid", game.path("appid").asText()).put("name", game.path("name").asText())
                    .put("pkg", game.path("pkg").asText()).put("icon", icon(base, game)).put("url", market(game));
        }
        res.put("moregame", games.size() > 0 ? 1 : 0).set("games", games);
        return res;
    }

    private static String plist(String pkg) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>");
        for (JsonNode p : catalog.path("products").path(pkg == null ? "" : pkg)) {
            sb.append("<key>").append(xml(p.path("id").asText())).append("</key><dict>");
            for (String field : new String[]{"name", "description", "price"}) {
                sb.append("<key>").append(field).append("</key><string>").append(xml(p.path(field).asText())).append("</string>");
            }
            sb.append("</dict>");
        }
        return sb.append("</dict></plist>\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A picture of the asked size (w, h), its colours drawn from its path. */
    private static byte[] png(String path, Map<String, String> q) throws IOException {
        int w = size(q.get("w"));
        int h = size(q.get("h"));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(~path.hashCode() & 0xffffff));
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int size(String s) {
        try {
            return Math.max(1, Math.min(2048, Integer.parseInt(s)));
        } catch (NumberFormatException e) {
            return 96;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return q;
    }
}
