// Stand-in for the SDK's backend, for tests and the README example: an in-memory HTTP server
// (JDK HttpServer) on this machine that does the real work from the data it is given at start.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    private final String app;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> campaigns = new ArrayList<>();
    private final Map<String, JSONObject> couponsets = new LinkedHashMap<>();
    private final Map<String, Integer> availability = new LinkedHashMap<>();
    private final List<JSONObject> coupons = new ArrayList<>();
    private final Map<String, JSONObject> sharings = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String[]> refreshTokens = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private HttpServer server;

    public StandInServer(JSONObject seed) {
        app = seed.optString("app", "");
        for (JSONObject u : list(seed, "users")) users.put(u.optString("username"), u);
        campaigns.addAll(list(seed, "campaigns"));
        for (JSONObject cs : list(seed, "couponsets")) {
            String uuid = cs.optString("uuid");
            availability.put(uuid, cs.optInt("availability", 0));
            cs.remove("availability");
            couponsets.put(uuid, cs);
        }
        coupons.addAll(list(seed, "coupons"));
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JSONObject out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            int slash = path.indexOf('/');
            String action = slash < 0 ? "" : path.substring(slash + 1);
            if (slash < 0 || !path.substring(0, slash).equals(app)) {
                code = 404;
                out = obj("status", 404);
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                out = answer(action, text.isEmpty() ? new JSONObject() : new JSONObject(text), ex);
                code = out.optInt("http", 200);
                out.remove("http");
            }
        } catch (JSONException e) {
            code = 400;
            out = obj("status", 400);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject answer(String action, JSONObject in, HttpExchange ex) throws JSONException {
        switch (action) {
            case "login": {
                JSONObject u = users.get(in.optString("username"));
                if (u == null || !u.optString("password").equals(in.optString("password"))) return status(401);
                return issue(u.optString("username"));
            }
            case "token": {
                String[] pair = refreshTokens.remove(in.optString("refresh_token"));
                if (pair == null) return status(401);
                accessTokens.remove(pair[1]);
                return issue(pair[0]);
            }
            case "campaigns":
                return campaignsOf(null);
            case "couponsets": {
                JSONArray result = new JSONArray();
                for (JSONObject cs : couponsets.values()) result.put(cs);
                return obj("status", 1, "result", result);
            }
            case "availability":
                return obj("status", "1", "context", obj("MAPP_COUPON", obj("availability", new JSONObject(availability))));
            case "events":
                events.add(in);
                return obj("status", 1);
            case "campaigns/personalized": case "coupons": case "consumer": case "coupons/validate": case "sharing":
            case "sharing/retrieve": case "sharing/answer": case "order": case "pacing":
                break;
            default:
                return status(404);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String name = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7).trim()) : null;
        if (name == null) return status(401);
        JSONObject me = users.get(name);
        switch (action) {
            case "campaigns/personalized":
                return campaignsOf(name);
            case "coupons": {
                JSONArray result = new JSONArray();
                for (JSONObject c : coupons) if (name.equals(c.optString("user"))) result.put(couponView(c));
                return obj("status", 1, "result", result);
            }
            case "consumer": {
                JSONObject meta = me.optJSONObject("profile_metadata");
                return obj("status", 1, "result", obj("username", name, "phone", me.optString("phone"),
                        "profile_metadata", meta == null ? "{}" : meta.toString()));
            }
            case "coupons/validate": {
                JSONObject c = coupon(in.optString("coupon"));
                if (c == null || c.optInt("status") != 1) return obj("status", 0);
                return obj("status", 1, "coupon", c.optString("coupon"), "couponset_uuid", c.optString("couponset_uuid"));
            }
            case "sharing": {
                JSONObject c = coupon(in.optString("coupon"));
                String phone = in.optString("phone");
                boolean known = false;
                for (JSONObject u : users.values()) known |= !u.optString("username").equals(name) && phone.equals(u.optString("phone"));
                if (c == null || !name.equals(c.optString("user")) || c.optInt("status") != 1 || !known || phone.isEmpty()) return obj("status", 0);
                String id = UUID.randomUUID().toString();
                sharings.put(id, obj("sharing_id", id, "coupon", c.optString("coupon"), "sender", name, "phone", phone, "state", "pending"));
                return obj("status", 1, "sharing_id", id);
            }
            case "sharing/retrieve": {
                JSONObject s = sharings.get(in.optString("sharing_id"));
                if (s == null) return obj("status", 0);
                return obj("status", 1, "result", obj("sharing_id", s.optString("sharing_id"), "coupon", s.optString("coupon"),
                        "sender", s.optString("sender"), "state", s.optString("state")));
            }
            case "sharing/answer": {
                JSONObject s = sharings.get(in.optString("sharing_id"));
                if (s == null || !"pending".equals(s.optString("state")) || !s.optString("phone").equals(me.optString("phone"))) return obj("status", 0);
                boolean accept = in.optBoolean("accept", false);
                if (accept) {
                    JSONObject c = coupon(s.optString("coupon"));
                    if (c != null) c.put("user", name);
                }
                s.put("state", accept ? "accepted" : "rejected");
                return obj("status", 1, "state", s.optString("state"));
            }
            case "order": {
                String uuid = in.optString("couponset");
                JSONObject cs = couponsets.get(uuid);
                if (cs == null || availability.getOrDefault(uuid, 0) <= 0) return obj("status", 0);
                availability.put(uuid, availability.get(uuid) - 1);
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
                coupons.add(obj("coupon", code, "couponset_uuid", uuid, "user", name, "status", 1,
                        "expiration", cs.optString("expiration", "2099-12-31")));
                return obj("status", 1, "order_id", UUID.randomUUID().toString(), "coupon", code);
            }
            default: { // pacing
                long steps = 0;
                JSONArray arr = me.optJSONArray("steps");
                for (int i = 0; arr != null && i < arr.length(); i++) steps += arr.optLong(i);
                return obj("status", 1, "result", obj("steps", steps, "goal", me.optLong("goal", 0)));
            }
        }
    }

    private JSONObject issue(String user) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, new String[] {user, access});
        return obj("status", 1, "access_token", access, "refresh_token", refresh);
    }

    private JSONObject campaignsOf(String user) {
        JSONArray result = new JSONArray();
        for (JSONObject c : campaigns) {
            if (user == null ? !c.has("user") : user.equals(c.optString("user", null))) result.put(c);
        }
        return obj("status", "1", "context", obj("MAPP_CAMPAIGNING", obj("campaigns", result)));
    }

    private JSONObject coupon(String code) {
        for (JSONObject c : coupons) if (c.optString("coupon").equals(code)) return c;
        return null;
    }

    private JSONObject couponView(JSONObject c) {
        return obj("coupon", c.optString("coupon"), "couponset_uuid", c.optString("couponset_uuid"),
                "status", c.optInt("status"), "expiration", c.optString("expiration"));
    }

    private static JSONObject status(int httpCode) {
        return obj("status", httpCode, "http", httpCode);
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray arr = seed.optJSONArray(key);
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(copy(o));
        }
        return out;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
