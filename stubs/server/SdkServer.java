// Stand-in for the SDK's server, which can't be had here: a small HTTP server on loopback that keeps what it is sent and answers from what it keeps.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves the paths the SDK calls, on 127.0.0.1 and a free port. Every request body is kept under its path
 * (app id included); the answers are made from what is kept: the config, campaigns and cards it serves come
 * from a data file or {@link #load}, the other paths answer with the count of what they keep. While
 * {@link #fail} is set every SDK path answers with that code and keeps nothing. GET /store answers the store,
 * so that it can be printed from outside the process too.
 */
public final class SdkServer {

    private static SdkServer running;

    private final HttpServer server;

    /** Request bodies by path, oldest first. */
    private final Map<String, JSONArray> store = new LinkedHashMap<>();

    /** What it serves: "config" (object), "campaigns" and "cards" (arrays). */
    private JSONObject data = new JSONObject();

    private int failureCode;

    private SdkServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once and loads the data file when one is named; later calls give the running one. */
    public static synchronized SdkServer start(String dataFile) throws Exception {
        if (running == null) running = new SdkServer();
        if (dataFile != null && !dataFile.isEmpty()) {
            running.load(new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized SdkServer get() {
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Takes the config, campaigns and cards it serves from now on; keys not given are kept. */
    public synchronized void load(JSONObject json) throws Exception {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, json.get(key));
        }
    }

    /** Every SDK path answers with this code from now on; 0 answers again. */
    public synchronized void fail(int code) {
        failureCode = code;
    }

    /** What was sent to the path, oldest first; paths are matched by their start, so the app id may be left out. */
    public synchronized JSONArray kept(String path) {
        JSONArray all = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : store.entrySet()) {
            if (!entry.getKey().startsWith(path)) continue;
            for (int i = 0; i < entry.getValue().length(); i++) all.put(entry.getValue().opt(i));
        }
        return all;
    }

    /** The whole store: request bodies by path. */
    public synchronized JSONObject store() throws Exception {
        return new JSONObject(store);
    }

    private void handle(HttpExchange exchange) {
        int code = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                if (path.equals("store")) {
                    answer = store().toString();
                } else if (failureCode != 0) {
                    code = failureCode;
                    answer = new JSONObject().put("error", "failing with " + failureCode).toString();
                } else {
                    JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                    JSONArray kept = store.get(path);
                    if (kept == null) store.put(path, kept = new JSONArray());
                    kept.put(request);
                    JSONObject reply = answer(path, request, kept.length());
                    if (reply == null) {
                        code = 404;
                        reply = new JSONObject().put("error", "nothing kept for " + path);
                    }
                    answer = reply.toString();
                }
            }
        } catch (Throwable t) {
            code = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(t.getMessage())) + "}";
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            // The client went away.
        } finally {
            exchange.close();
        }
    }

    /** The answer to a request just kept, from the data loaded and the store; null when there is nothing to answer. */
    private JSONObject answer(String path, JSONObject request, int count) throws Exception {
        if (path.startsWith("v1/sdk/config")) {
            return data.optJSONObject("config");
        }
        if (path.startsWith("v1/sdk/inapp/meta")) {
            // The campaigns it holds, with the data's global delay, sync interval and frequency capping settings.
            JSONArray held = data.optJSONArray("campaigns") != null ? data.optJSONArray("campaigns") : new JSONArray();
            return new JSONObject().put("campaigns", held)
                    .put("min_delay_btw_inapps", data.optLong("min_delay_btw_inapps", 0L))
                    .put("sync_interval", data.optLong("sync_interval", -1L))
                    .putOpt("fc_settings", data.optJSONObject("fc_settings"));
        }
        if (path.startsWith("v1/sdk/inapp/campaigns")) {
            // The campaigns asked for that it holds; all it holds when none are named.
            JSONArray asked = request.optJSONArray("campaigns");
            JSONArray campaigns = new JSONArray();
            JSONArray held = data.optJSONArray("campaigns") != null ? data.optJSONArray("campaigns") : new JSONArray();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                JSONObject campaign = byId(held, "campaign_id", asked.getJSONObject(i).optString("campaign_id"));
                if (campaign != null) campaigns.put(campaign);
            }
            return new JSONObject().put("campaigns", asked == null ? held : campaigns);
        }
        if (path.startsWith("v1/sdk/inapp/campaign")) {
            return byId(data.optJSONArray("campaigns"), "campaign_id", request.optString("campaign_id"));
        }
        if (path.startsWith("v1/sdk/inapp/test/campaign")) {
            return byId(data.optJSONArray("campaigns"), "campaign_id", request.optString("draft_id"));
        }
        if (path.startsWith("v1/cards/sync")) {
            JSONArray cards = data.optJSONArray("cards") != null ? data.optJSONArray("cards") : new JSONArray();
            JSONArray deleted = data.optJSONArray("deleted_card_ids") != null ? data.optJSONArray("deleted_card_ids") : new JSONArray();
            return new JSONObject().put("cards", cards).put("deleted_card_ids", deleted);
        }
        if (path.startsWith("v1/cards/delete")) {
            // The ids come as "data": [{"unique_ids": [...], "card_ids": [...]}].
            JSONArray ids = new JSONArray();
            JSONArray items = request.optJSONArray("data") != null ? request.optJSONArray("data") : new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONArray cardIds = items.getJSONObject(i).optJSONArray("card_ids");
                for (int j = 0; cardIds != null && j < cardIds.length(); j++) ids.put(cardIds.getString(j));
            }
            JSONArray cards = data.optJSONArray("cards") != null ? data.optJSONArray("cards") : new JSONArray();
            JSONArray left = new JSONArray();
            JSONArray deleted = data.optJSONArray("deleted_card_ids") != null ? data.optJSONArray("deleted_card_ids") : new JSONArray();
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                if (ids.toString().contains(JSONObject.quote(card.optString("id")))) deleted.put(card.optString("id"));
                else left.put(card);
            }
            data.put("cards", left).put("deleted_card_ids", deleted);
            return new JSONObject().put("deleted", deleted.length());
        }
        if (path.startsWith("v1/sdk/customer/delete")) {
            int removed = 0;
            for (Iterator<Map.Entry<String, JSONArray>> it = store.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, JSONArray> entry = it.next();
                if (entry.getKey().startsWith("v2/sdk/")) {
                    removed += entry.getValue().length();
                    it.remove();
                }
            }
            return new JSONObject().put("message", "deleted " + removed + " records");
        }
        if (path.matches("api/v1/[^/]+/socket")) {
            // An on-page offers session opened: its id is the count of sessions opened.
            return new JSONObject().put("id", String.valueOf(count));
        }
        if (path.matches("api/v1/[^/]+/socket/[^/]+/emit") && "init".equals(request.optString("event"))) {
            // The ids the page sent back, new ones where it sent none.
            JSONObject init = request.optJSONObject("data") != null ? request.optJSONObject("data") : new JSONObject();
            JSONObject reply = new JSONObject();
            for (String key : new String[]{"uuid", "usid", "sid"}) {
                reply.put(key, init.isNull(key) ? key + "-" + count : init.getString(key));
            }
            return reply;
        }
        return new JSONObject().put("status", "success").put("count", count);
    }

    private static JSONObject byId(JSONArray items, String key, String id) throws Exception {
        if (items == null) return null;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject meta = item.optJSONObject("campaign_meta");
            if (id.equals(item.optString(key)) || (meta != null && id.equals(meta.optString(key)))) return item;
        }
        return null;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
