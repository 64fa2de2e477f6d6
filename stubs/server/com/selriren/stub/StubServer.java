// Stands in for the app's backend server, which can't be had: serves every call the app makes from seed.json plus what calls change.
package com.selriren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final byte[] KEY = "Selriren@AppKey!".getBytes(UTF_8), IV = "Selriren@AppIv16".getBytes(UTF_8);
    private static final int LIMIT = 10;
    private static final String COURSE_DEFAULTS = "cover_image=,mrp=0,course_sp=0,validity=365,subject_id=0,lang_id=1,"
            + "desc_header_image=,avg_rating=0,user_rated=0,combo_course_ids=,stocks=0,delivery_charge=0,"
            + "delivery_charge_out_of_india=0,type_id=1,location=,locations=,start_date=,end_date=,description=,token_activation=0";
    private static final String DETAIL_DEFAULTS = "is_activated=1,tax=0,view_type=1,is_combo=0,display_locked=0,is_gst=1,skip_payment=0";

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 100;

    /** A request the server refuses; its message goes back with status false. */
    private static class Bad extends RuntimeException {
        Bad(String m) { super(m); }
    }

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] in = ex.getRequestBody().readAllBytes();
        if (path.startsWith("files/")) {
            if (ex.getRequestMethod().equals("PUT")) {
                files.put(path, in);
                send(ex, 200, ok(new JsonPrimitive(baseUrl() + path)).toString().getBytes(UTF_8), "application/json; charset=utf-8");
            } else if (files.containsKey(path)) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, files.get(path), type == null ? "application/octet-stream" : type);
            } else {
                send(ex, 404, "Not found".getBytes(UTF_8), "text/plain");
            }
            return;
        }
        JsonObject out;
        try {
            JsonObject q = JsonParser.parseString(decrypt(new String(in, UTF_8))).getAsJsonObject();
            String user = ex.getRequestHeaders().getFirst("userid");
            out = call(path, q, user == null ? "" : user);
        } catch (Bad e) {
            out = fail(e.getMessage());
        } catch (Exception e) {
            out = fail("Bad request: body missing or not decryptable");
        }
        send(ex, 200, out.toString().getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private JsonObject call(String path, JsonObject q, String u) {
        switch (path) {
            case "data_model/course/get_courses": return courses(q, u);
            case "data_model/course_deprecated/get_course_detail": return detail(q, u);
            case "data_model/master_hit/get_states": {
                JsonArray a = new JsonArray();
                for (JsonObject st : where("states")) a.add(pick(st, "id,name"));
                return ok(a);
            }
            case "data_model/master_hit/get_cities": {
                JsonObject st = one("states", "id", req(q, "state_id"));
                if (st == null) throw new Bad("Unknown state");
                return ok(st.get("cities").deepCopy());
            }
            case "data_model/payment/save_user_address": return saveAddress(q, u);
            case "data_model/payment/get_user_address": {
                JsonArray a = new JsonArray();
                for (JsonObject o : where("addresses", "user", u)) a.add(pick(o, "id,address,is_default"));
                return ok(a);
            }
            case "data_model/cart/get_cart": {
                JsonArray a = new JsonArray();
                for (JsonObject ci : where("cart", "user", u)) a.add(cartItem(ci));
                return ok(a);
            }
            case "data_model/cart/update_cart": return updateCart(q, u);
            case "data_model/cart/delete_cart":
                db.getAsJsonArray("cart").remove(cartOf(u, req(q, "id")));
                return msg("Removed from cart");
            case "data_model/event/event_registration": return register(q, u);
            case "data_model/payment/free_order": return freeOrder(q, u);
            case "data_model/event/event_card": return card(q, u);
            case "data_model/event/checked_in_users": return checkedIn(q);
            case "data_model/event/check_in": return checkIn(q);
            case "data_model/master_hit/master_data": return ok(pick(db, "master_cat,all_cat,banners"));
            case "data_model/users/get_profile": {
                JsonObject us = one("users", "id", u);
                if (us == null) throw new Bad("Unknown user: " + u);
                return ok(us.deepCopy());
            }
            default: throw new Bad("Unknown call: " + path);
        }
    }

    private JsonObject courses(JsonObject q, String u) {
        String cat = s(q, "cat_type").isEmpty() ? "1" : s(q, "cat_type"), type = s(q, "course_type"), sub = s(q, "sub_cat");
        String text = s(q, "search").toLowerCase(Locale.ROOT);
        int page = s(q, "page").isEmpty() ? 1 : Integer.parseInt(s(q, "page"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : where("courses", "cat_type", cat)) {
            JsonObject v = view(c, u);
            if ((type.isEmpty() || type.equals("0") || type.equals(s(v, "type_id")))
                    && (!cat.equals("1") || sub.isEmpty() || sub.equals(s(v, "sub_cat")))
                    && s(v, "title").toLowerCase(Locale.ROOT).contains(text)) hits.add(v);
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * LIMIT; i < Math.min(hits.size(), page * LIMIT); i++) data.add(hits.get(i));
        JsonObject o = ok(data);
        o.addProperty("time", now());
        o.addProperty("interval", 60);
        o.addProperty("cd_time", now());
        o.addProperty("limit", LIMIT);
        return o;
    }

    /** The course as the app reads it (Courselist keys), with this user's purchase and cart quantity. */
    private JsonObject view(JsonObject c, String u) {
        JsonObject o = fill(c.deepCopy(), COURSE_DEFAULTS);
        if (!o.has("extra_json")) o.add("extra_json", new JsonObject());
        o.addProperty("is_purchased", one("purchases", "user", u, "course_id", s(c, "id")) == null ? "0" : "1");
        JsonObject ci = one("cart", "user", u, "course_id", s(c, "id"));
        o.addProperty("cart_quantity", ci == null ? "0" : s(ci, "quantity"));
        return o;
    }

    private JsonObject detail(JsonObject q, String u) {
        JsonObject c = fill(view(course(req(q, "course_id")), u), DETAIL_DEFAULTS);
        JsonObject p = one("purchases", "user", u, "course_id", s(c, "id")), author = new JsonObject(), d = new JsonObject();
        author.addProperty("title", "Selriren");
        c.add("author", author);
        c.addProperty("txn_id", p == null ? "" : s(p, "txn_id"));
        c.addProperty("event_location", s(c, "location"));
        c.addProperty("location", s(c, "locations"));
        d.add("course_detail", c);
        d.addProperty("igst", "18");
        return ok(d);
    }

    private JsonObject saveAddress(JsonObject q, String u) {
        String address = req(q, "address"), id = s(q, "id"), def = "1".equals(s(q, "is_default")) ? "1" : "0";
        JsonObject a = id.isEmpty() ? null : one("addresses", "user", u, "id", id);
        if (a == null) {
            if (!id.isEmpty()) throw new Bad("Unknown address: " + id);
            a = new JsonObject();
            a.addProperty("id", "" + ++seq);
            a.addProperty("user", u);
            db.getAsJsonArray("addresses").add(a);
        }
        if (def.equals("1")) for (JsonObject o : where("addresses", "user", u)) o.addProperty("is_default", "0");
        a.addProperty("address", address);
        a.addProperty("is_default", def);
        return msg("Address saved");
    }

    private JsonObject cartOf(String u, String id) {
        JsonObject ci = one("cart", "user", u, "id", id);
        if (ci == null) throw new Bad("Not in your cart: " + id);
        return ci;
    }

    private JsonObject cartItem(JsonObject ci) {
        JsonObject c = view(course(s(ci, "course_id")), ""), o = pick(ci, "id,quantity");
        o.addProperty("course_name", s(c, "title"));
        o.addProperty("total_price", "" + Integer.parseInt(s(ci, "quantity")) * Integer.parseInt(s(c, "course_sp")));
        for (String k : "user_rated,mrp,desc_header_image,stocks".split(",")) o.addProperty(k, s(c, k));
        return o;
    }

    private JsonObject updateCart(JsonObject q, String u) {
        JsonObject ci = cartOf(u, req(q, "id"));
        int n = Integer.parseInt(req(q, "quantity")), max = Math.min(10, Integer.parseInt(s(view(course(s(ci, "course_id")), u), "stocks")));
        if (n < 1 || n > max) return fail("No more quantity available: at most " + max);
        ci.addProperty("quantity", "" + n);
        return ok(cartItem(ci));
    }

    private JsonObject register(JsonObject q, String u) {
        String ev = req(q, "event_id");
        req(q, "name");
        req(q, "mobile");
        req(q, "email");
        JsonObject c = course(ev), r = one("registrations", "event_id", ev, "user", u);
        if (!"2".equals(s(c, "cat_type"))) throw new Bad("Not an event: " + ev);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("event_id", ev);
            r.addProperty("user", u);
            r.addProperty("code", "TKT" + ev + "U" + u);
            r.addProperty("creation_time", "" + now());
            r.addProperty("checked_in", "0");
            db.getAsJsonArray("registrations").add(r);
        }
        for (String k : "user_image,name,city,state,mobile,email,profession,guest_no".split(",")) r.addProperty(k, s(q, k));
        return msg("Registered for " + s(c, "title"));
    }

    private JsonObject freeOrder(JsonObject q, String u) {
        JsonObject c = course(req(q, "course_id"));
        String sp = s(c, "course_sp"), mrp = s(c, "mrp");
        if (!(sp.isEmpty() || sp.equals("0")) || !(mrp.isEmpty() || mrp.equals("0")))
            return fail("Payment required: this event has a price");
        JsonObject p = one("purchases", "user", u, "course_id", s(c, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("user", u);
            p.addProperty("course_id", s(c, "id"));
            p.addProperty("txn_id", "FREE" + s(c, "id") + u);
            db.getAsJsonArray("purchases").add(p);
        }
        JsonObject o = ok(pick(p, "txn_id"));
        o.addProperty("message", "Order placed");
        return o;
    }

    /** Writes this user's ticket file (found by course_id or txn_id) and answers its URL. */
    private JsonObject card(JsonObject q, String u) {
        String id = s(q, "course_id"), txn = s(q, "txn_id");
        JsonObject p = !id.isEmpty() ? one("purchases", "user", u, "course_id", id)
                : txn.isEmpty() ? null : one("purchases", "user", u, "txn_id", txn);
        JsonObject r = p == null ? null : one("registrations", "user", u, "event_id", s(p, "course_id"));
        if (r == null) return fail("No ticket: register for the event and complete the order first");
        String code = s(r, "code"), path = "files/tickets/" + code + ".txt";
        files.put(path, ("Event: " + s(course(s(r, "event_id")), "title") + "\nAttendee: " + s(r, "name")
                + "\nTicket: " + code + "\n").getBytes(UTF_8));
        return ok(new JsonPrimitive(baseUrl() + path));
    }

    private JsonObject checkedIn(JsonObject q) {
        String ev = s(course(req(q, "event_id")), "id");
        List<JsonObject> all = where("registrations", "event_id", ev), in = where("registrations", "event_id", ev, "checked_in", "1");
        JsonArray list = new JsonArray();
        for (JsonObject r : "1".equals(s(q, "type")) ? in : all) list.add(pick(r, "user_image,name,city,state,creation_time"));
        JsonObject d = new JsonObject();
        d.add("users_checked_in", list);
        d.addProperty("check_in_users", "" + in.size());
        d.addProperty("total_registered_user", "" + all.size());
        return ok(d);
    }

    private JsonObject checkIn(JsonObject q) {
        String ev = req(q, "event_id");
        JsonObject r = one("registrations", "code", req(q, "code"));
        if (r == null) return fail("Unknown ticket code");
        if (!s(r, "event_id").equals(ev)) return fail("This ticket is for another event");
        if ("1".equals(s(r, "checked_in"))) return fail(s(r, "name") + " is already checked in");
        r.addProperty("checked_in", "1");
        r.addProperty("creation_time", "" + now());
        return msg("Checked in " + s(r, "name"));
    }

    private JsonObject course(String id) {
        JsonObject c = one("courses", "id", id);
        if (c == null) throw new Bad("Unknown course: " + id);
        return c;
    }

    /** Rows of db array k whose fields equal the given field/value pairs. */
    private List<JsonObject> where(String k, String... fv) {
        List<JsonObject> r = new ArrayList<>();
        next:
        for (JsonElement e : db.getAsJsonArray(k)) {
            JsonObject o = e.getAsJsonObject();
            for (int i = 0; i < fv.length; i += 2) if (!s(o, fv[i]).equals(fv[i + 1])) continue next;
            r.add(o);
        }
        return r;
    }

    private JsonObject one(String k, String... fv) {
        List<JsonObject> r = where(k, fv);
        return r.isEmpty() ? null : r.get(0);
    }

    private static JsonObject pick(JsonObject o, String keys) {
        JsonObject r = new JsonObject();
        for (String k : keys.split(",")) r.add(k, o.get(k).deepCopy());
        return r;
    }

    private static JsonObject fill(JsonObject o, String defaults) {
        for (String d : defaults.split(",")) {
            String[] kv = d.split("=", -1);
            if (!o.has(kv[0])) o.addProperty(kv[0], kv[1]);
        }
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String req(JsonObject q, String k) {
        if (s(q, k).isEmpty()) throw new Bad("Missing field: " + k);
        return s(q, k);
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", "");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject msg(String m) {
        JsonObject o = ok(null);
        o.addProperty("message", m);
        return o;
    }

    private static JsonObject fail(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", m);
        o.addProperty("auth_code", "");
        return o;
    }

    private static String decrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64.trim())), UTF_8);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
