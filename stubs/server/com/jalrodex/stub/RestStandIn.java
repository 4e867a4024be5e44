/*
 * Stand-in (test and development code, not part of the app): an in-memory HTTP server for the REST
 * endpoints the app's Retrofit services declare (shared/map/area5.md section 1). Every answer is
 * computed from Store, which seed.json beside this file fills with one account.
 *
 * Base URL: http://127.0.0.1:PORT/ . The Retrofit paths are relative ("objects", "User/getTeamIds"),
 * so the app's base URL is this root, and the host RequestHeadersInterceptor compares is 127.0.0.1.
 * Start: java com.jalrodex.stub.RestStandIn [port] (no port: a free one); it prints its base URL.
 * Tests: RestStandIn.start(0), baseUrl(), setPaid(true), setLockoutCode(code), stop().
 *
 * Billing: the account is unpaid and its trial is over. Every call but log-in, the password calls,
 * authorizeIP, getTicketInfo and Account/extendFreeTrial gets 401 {"code":98}, which the app maps to
 * its "trial ended" lockout; extendFreeTrial always refuses, with a session key or without. Only
 * test code, through setPaid in the same process, makes the account paid: no seed key, argument or
 * request does.
 */
package com.jalrodex.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import static com.jalrodex.stub.Store.*;

public final class RestStandIn {
    /** The lockout code the app shows as "trial ended" (AuthException.LockoutException.EXPIRED_NO_EXTEND). */
    static final int TRIAL_ENDED = 98;
    private static final Set<String> NO_KEY = new HashSet<>(Arrays.asList("authenticate", "reset_password", "set_password", "authorizeIP", "Account/extendFreeTrial"));
    private static final Set<String> UNPAID_OK = new HashSet<>(Arrays.asList("getTicketInfo"));
    private static final List<String> NONE = Collections.emptyList();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    /** "appId apiKey" of each log-in → user id. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> resetKeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean paid;
    /** Set by tests only: the code the account's lock answers, also to log-in; null: 98 to data calls only. */
    private volatile Integer lockoutCode;
    private int logins;

    private RestStandIn(int port) throws IOException {
        store = new Store(Store.loadSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1 at port, or at a free port for 0. */
    public static RestStandIn start(int port) throws IOException {
        return new RestStandIn(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Test code only: marks the account paid, or unpaid again. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Test code only: while unpaid, log-in and data calls answer 401 {"code":code} (97, 98 or 99);
     * 999, an unauthorized device, answers "IP Unauthorized" whether paid or not, until authorizeIP.
     */
    public void setLockoutCode(int code) {
        this.lockoutCode = code;
    }

    /** The 401 the account's lock gives a call, or null. */
    private Reply lockout(boolean dataCall) {
        if (lockoutCode != null && lockoutCode == 999) return new Reply(401, "text/plain", bytes("IP Unauthorized"));
        if (paid || (lockoutCode == null && !dataCall)) return null;
        return json(401, obj("code", lockoutCode == null ? TRIAL_ENDED : lockoutCode));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The key the last reset_password issued for the user id (what the reset e-mail would carry), or null. */
    public synchronized String resetKey(String userId) {
        return resetKeys.get(userId);
    }

    public static void main(String[] args) throws Exception {
        RestStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("REST stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            synchronized (this) {
                reply = handle(req);
            }
        } catch (Bad e) {
            reply = json(e.status, obj("message", e.getMessage()));
        } catch (RuntimeException e) {
            reply = json(400, obj("message", "Bad request: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply handle(Req r) {
        if (r.method.equals("GET") && r.path.startsWith("files/profile/")) {
            byte[] image = store.images.get(r.path.substring("files/profile/".length()));
            if (image == null) throw new Bad(404, "No such image");
            return new Reply(200, "application/octet-stream", image);
        }
        Map<String, String> user = null;
        if (!NO_KEY.contains(r.path)) {
            user = store.find("2", sessions.get(r.headers.getFirst("Api-Appid") + " " + r.headers.getFirst("Api-Key")));
            if (user == null) return new Reply(401, "text/plain", bytes("Unauthorized"));
            if (!UNPAID_OK.contains(r.path) && lockout(true) != null) return lockout(true);
        }
        String uid = user == null ? null : user.get("id");
        switch (r.method + " " + r.path) {
        case "POST authenticate": {
            Map<String, String> u = login(r.s("username"), r.s("password"));
            if (u == null) return new Reply(401, "text/plain", bytes("Unauthorized"));
            if (lockout(false) != null) return lockout(false);
            String appId = "A" + accountId();
            String apiKey = token();
            sessions.put(appId + " " + apiKey, u.get("id"));
            logins++;
            return json(200, obj("appId", appId, "apiKey", apiKey, "userInfo", userInfo(u)));
        }
        case "POST reset_password": {
            Map<String, String> u = userByLogin(need(r, "user"));
            if (u != null) resetKeys.put(u.get("id"), token());
            return json(200, new JsonObject());
        }
        case "POST set_password": {
            Map<String, String> u = userByLogin(need(r, "login_id"));
            if (u == null || !need(r, "key").equals(resetKeys.get(u.get("id")))) throw new Bad(400, "This reset link is invalid or has expired");
            u.put("password", need(r, "password"));
            resetKeys.remove(u.get("id"));
            return json(200, new JsonObject());
        }
        case "POST authorizeIP":
            if (login(r.s("username"), r.s("password")) == null) throw new Bad(400, "Invalid email or password");
            if (lockoutCode != null && lockoutCode == 999) lockoutCode = null;
            return json(200, new JsonObject());
        case "GET userInfo":
            return env(userInfo(user));
        case "GET User/getTeamIds": {
            List<String> team = new ArrayList<>();
            for (Map<String, String> u : store.table("2").values()) if (nz(u.get("role")).equals(user.get("role"))) team.add(u.get("id"));
            return env(team);
        }
        case "POST Account/extendFreeTrial":
            return json(200, obj("code", TRIAL_ENDED, "data", "The free trial has ended and can't be extended", "account_id", accountId()));
        case "GET getTicketInfo": {
            JsonObject billing = new JsonObject();
            for (Map.Entry<String, JsonElement> e : store.account.getAsJsonObject("billing").entrySet()) billing.addProperty(e.getKey(), text(e.getValue()));
            billing.addProperty("overdue", paid ? "0" : "1");
            billing.addProperty("Status_83", paid ? "Paid" : "Trial ended");
            billing.addProperty("list_size", String.valueOf(store.table("0").size()));
            billing.addProperty("total_login", String.valueOf(logins));
            return json(200, obj("account_id", accountId(), "name", store.value("2", user, "fn"), "session_email", user.get("email"),
                    "free_trial", paid ? "0" : "1", "billing", billing));
        }
        case "GET Zendesk/redirect":
            // The address carries the e-mail itself rather than the signed jwt parameter that
            // Zendesk's JWT sign-in expects, so opening it signs nobody in.
            return env("https://support.example/access/jwt?email=" + enc(user.get("email")) + "&return_to=" + enc(nz(r.s("redirect_to"))));
        case "GET todayStats":
            return env(store.todayStats(uid));
        case "GET CustomObjects": {
            JsonElement condition = parse(r.s("condition"));
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonElement e : store.collections) {
                Map<String, String> c = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) c.put(f.getKey(), text(f.getValue()));
                if (condition == null || store.matches("", c, condition)) out.add(c);
            }
            return env(out);
        }
        case "POST saveMobileSortOrder": {
            JsonElement order = parse(need(r, "sort_order"));
            if (!order.isJsonArray()) throw new Bad(400, "sort_order must be a JSON array");
            user.put("object_sort_order", order.toString());
            return env("Sort order saved");
        }
        case "POST Collection/saveListFields":
            settings(r).add("listFields", array(r, "listFields"));
            return env("List fields saved");
        case "POST Collection/updateWidgetFields":
            widget(r).add("fields", array(r, "fields"));
            return env("Widget fields saved");
        case "POST Collection/updateWidgetOrderVisibilitySettings": {
            JsonObject s = settings(r);
            JsonArray order = array(r, "order");
            List<String> visible = strings(array(r, "visible"));
            for (String key : strings(order)) widgetOptions(s, key).addProperty("visible", String.valueOf(visible.contains(key)));
            s.getAsJsonObject("widgetSettings").getAsJsonArray("map").set(2, order);
            return env("Widget settings saved");
        }
        case "POST Collection/saveInit": {
            JsonObject listSettings = child(settings(r), "listFieldSettings");
            JsonElement updates = r.body == null ? null : r.body.get("updates");
            if (updates == null || !updates.isJsonObject()) throw new Bad(400, "Missing updates");
            for (Map.Entry<String, JsonElement> e : updates.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) listSettings.add(e.getKey(), e.getValue());
            }
            return env(new JsonObject());
        }
        case "POST Collection/updateWidgetColorField":
            widget(r).addProperty("colorField", nz(r.s("colorField")));
            return env("Widget colour field saved");
        case "POST Collection/updateWidgetSortSettings": {
            JsonObject options = widget(r);
            options.addProperty("sortField", need(r, "sortField"));
            options.addProperty("sortDir", need(r, "sortDir"));
            return env("Widget sort saved");
        }
        case "GET Groups": {
            JsonElement condition = parse(r.s("condition"));
            JsonArray out = new JsonArray();
            for (Map<String, String> g : store.table("3").values()) {
                if (condition != null && !store.matches("3", g, condition)) continue;
                JsonObject o = obj("name", g.get("name"), "listfields", g.get("listfields"));
                for (String k : Arrays.asList("id", "type", "owner", "is_public", "public_view")) {
                    o.addProperty(k, num(g.get(k)) == null ? null : (Number) num(g.get(k), 0));
                }
                out.add(o);
            }
            return env(out);
        }
        case "GET objects/meta": {
            String cid = r.s("objectID");
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : store.metas.entrySet()) {
                if (blank(cid) || m.getKey().equals(cid) || referenced(cid, m.getKey())) out.add(m.getKey(), meta(m.getValue().getAsJsonObject()));
            }
            if (out.size() == 0) throw new Bad(404, "Unknown collection " + cid);
            return env(out);
        }
        case "GET objects/getInfo":
            return info(collection(need(r, "objectID")), r.p);
        case "GET Tasks/getInfo":
            return info("1", r.p);
        case "GET objects":
            return list(collection(need(r, "objectID")), r);
        case "GET Tasks":
            return list("1", r);
        case "POST objects": {
            Map<String, String> fields = flatBody(r);
            String cid = collection(fields.get("objectID"));
            Map<String, String> created = store.out(cid, store.create(cid, fields, uid), NONE);
            created.putIfAbsent("id", created.get(store.key(cid)));
            return env(created);
        }
        case "PUT objects": {
            Map<String, String> fields = flatBody(r);
            String cid = collection(fields.get("objectID"));
            String key = store.key(cid);
            Map<String, String> rec = store.require(cid, fields.containsKey(key) ? fields.get(key) : fields.get("id"));
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (!Arrays.asList("objectID", "id", key).contains(e.getKey())) store.update(rec, e.getKey(), e.getValue());
            }
            return env(obj("attrs", store.out(cid, rec, NONE)));
        }
        case "DELETE objects":
            return env("Deleted " + delete(collection(need(r, "objectID")), need(r, "ids")));
        case "PUT objects/massUpdateField": {
            String cid = collection(need(r, "objectID"));
            String field = need(r, "field");
            if (store.field(cid, field) == null) throw new Bad(400, "Collection " + cid + " has no field " + field);
            List<Map<String, String>> targets = store.targets(cid, r.s("ids"), r.s("group_id"));
            for (Map<String, String> t : targets) store.update(t, field, r.s("value"));
            return env(targets.size());
        }
        case "PUT objects/tag":
        case "DELETE objects/tag":
        case "PUT objects/subscribe":
        case "DELETE objects/subscribe": {
            boolean add = r.method.equals("PUT");
            String cid = collection(need(r, "objectID"));
            List<String> lists = split(need(r, add ? "add_list" : "remove_list"));
            List<String> types = r.path.endsWith("tag") ? Collections.singletonList("14") : split(need(r, "sub_type"));
            List<Map<String, String>> targets = store.targets(cid, r.s("ids"), r.s("group_id"));
            for (int i = 0; i < lists.size(); i++) {
                String type = types.get(types.size() == lists.size() ? i : 0);
                store.require(type, lists.get(i));
                String field = store.subscriptionField(cid, type);
                for (Map<String, String> t : targets) store.update(t, field, editList(t.get(field), Collections.singletonList(lists.get(i)), add));
            }
            return env((add ? "Added to " : "Removed from ") + targets.size());
        }
        case "GET objects/fieldeditor":
            return env(fieldEditor(collection(need(r, "objectID"))));
        case "POST objects/uploadProfile": {
            String cid = collection(need(r, "object_type_id"));
            Map<String, String> rec = store.require(cid, need(r, "object_id"));
            if (r.file == null || r.file.length == 0) throw new Bad(400, "Missing thefile");
            String name = cid + "_" + rec.get(store.key(cid));
            store.images.put(name, r.file);
            store.update(rec, "profile_image", baseUrl() + "files/profile/" + name + "?v=" + now());
            return env(new JsonObject());
        }
        case "POST PhoneCall/save": {
            // LogCallApiModel's JSON names are not in the app's sources, so both spellings are read.
            String cid = collection(first(r, "object_type_id", "objectTypeId", "objectID"));
            String direction = first(r, "call_direction", "callDirection", "direction");
            String notes = first(r, "call_notes", "callNotes", "notes");
            String by = first(r, "extern_id", "externId", "owner");
            for (String id : split(first(r, "ids", "id", "object_id"))) {
                Map<String, String> obj = store.require(cid, id);
                obj.put("date_last_call_logged", String.valueOf(now()));
                obj.put("dla", String.valueOf(now()));
                String text = ("1".equals(direction) ? "Incoming" : "2".equals(direction) ? "Outgoing" : "Phone") + " call" + (blank(notes) ? "" : ": " + notes);
                store.create("12", note(cid, id, text, blank(by) ? uid : by, "2"), uid);
            }
            return env(new JsonObject());
        }
        case "POST Notes": {
            String cid = collection(need(r, "object_type_id"));
            Map<String, String> parent = store.require(cid, need(r, "contact_id"));
            Map<String, String> note = note(cid, parent.get(store.key(cid)), need(r, "data"), blank(r.s("author")) ? uid : r.s("author"), blank(r.s("type")) ? "1" : r.s("type"));
            if (!blank(r.s("time"))) note.put("date", r.s("time"));
            store.create("12", note, uid);
            parent.put("dla", String.valueOf(now()));
            return env(new JsonObject());
        }
        case "PUT Notes":
            store.update(store.require("12", need(r, "id")), "data", need(r, "data"));
            return env(new JsonObject());
        case "DELETE Notes":
            return env("Deleted " + delete("12", need(r, "ids")));
        case "GET Forms": {
            List<String> ids = split(need(r, "ids"));
            JsonArray out = new JsonArray();
            for (JsonElement f : store.forms) if (ids.contains(f.getAsJsonObject().get("form_id").getAsString())) out.add(f);
            return env(out);
        }
        case "GET Message": {
            Map<String, String> t = store.require("7", need(r, "id"));
            JsonObject o = new JsonObject();
            for (String k : Arrays.asList("id", "alias", "subject", "task_data", "due_date", "task_form")) o.addProperty(k, t.get(k));
            o.add("task_notification", parse(t.get("task_notification")));
            return env(o);
        }
        case "GET task/getOutcomes": {
            String template = r.s("message_id") != null ? r.s("message_id") : store.require("1", need(r, "id")).get("item_id");
            JsonElement outcomes = blank(template) ? null : parse(store.require("7", template).get("outcomes"));
            return env(outcomes != null && outcomes.isJsonObject() ? outcomes : new JsonObject());
        }
        case "POST task/complete":
        case "POST task/cancel":
        case "POST task/reopen":
        case "POST task/reschedule":
            return env(changeTasks(r, r.path.substring("task/".length())));
        case "POST task/assign":
            return env(assign(r, uid));
        default:
            throw new Bad(404, "No endpoint " + r.method + " " + r.path);
        }
    }


    private Reply info(String cid, Map<String, String> q) {
        JsonObject s = store.settings(cid, q.get("group_id"), false);
        JsonObject o = obj("listFields", s.has("listFields") ? s.get("listFields") : new JsonArray());
        if (s.has("widgetSettings")) o.add("widgetSettings", s.get("widgetSettings"));
        if (s.has("listFieldSettings")) o.add("listFieldSettings", s.get("listFieldSettings"));
        o.addProperty("count", String.valueOf(store.select(cid, q).size()));
        return env(o);
    }

    /** GET objects: the selection from start, range long (default 50), with the externs and listFields values. */
    private Reply list(String cid, Req r) {
        List<Map<String, String>> all = store.select(cid, r.p);
        long start = Math.max(0, num(r.s("start"), 0));
        long range = num(r.s("range"), 50);
        List<String> extra = split(r.s("externs"));
        extra.addAll(split(r.s("listFields")));
        List<Map<String, String>> out = new ArrayList<>();
        for (long i = start; i < all.size() && i < start + (range > 0 ? range : 50); i++) out.add(store.out(cid, all.get((int) i), extra));
        return env(out);
    }

    private int delete(String cid, String ids) {
        List<String> list = split(ids);
        for (String id : list) store.require(cid, id);
        for (String id : list) store.table(cid).remove(id);
        return list.size();
    }

    private static Map<String, String> note(String cid, String objectId, String text, String author, String type) {
        Map<String, String> note = new LinkedHashMap<>();
        note.put("object_type_id", cid);
        note.put("contact_id", objectId);
        note.put("data", text);
        note.put("author", author);
        note.put("type", type);
        return note;
    }

    /** A collection meta as the app reads it, its field flags filled in (editable and viewable 1, required 0). */
    private static JsonObject meta(JsonObject seedMeta) {
        JsonObject m = seedMeta.deepCopy();
        m.remove("sections");
        for (Map.Entry<String, JsonElement> f : m.getAsJsonObject("fields").entrySet()) {
            JsonObject field = f.getValue().getAsJsonObject();
            for (String flag : Arrays.asList("editable", "viewable", "required")) {
                if (!field.has(flag)) field.addProperty(flag, flag.equals("required") ? 0 : 1);
            }
        }
        return m;
    }

    /** Whether collection other is the parent or subscription model of a field of cid. */
    private boolean referenced(String cid, String other) {
        if (store.meta(cid) == null) return false;
        for (Map.Entry<String, JsonElement> f : store.fields(cid).entrySet()) {
            JsonObject field = f.getValue().getAsJsonObject();
            if (field.has("parent_object") && other.equals(field.get("parent_object").getAsString())) return true;
            if (field.has("extra_data") && field.get("extra_data").getAsString().contains("\"subModel\":\"" + other + "\"")) return true;
        }
        return false;
    }

    /** objects/fieldeditor: the meta's sections, or one section of all its fields; one field a row. */
    private JsonObject fieldEditor(String cid) {
        JsonObject m = store.meta(cid);
        JsonObject sections = m.has("sections") ? m.getAsJsonObject("sections") : new JsonObject();
        if (!m.has("sections")) {
            JsonArray all = new JsonArray();
            for (Map.Entry<String, JsonElement> f : store.fields(cid).entrySet()) {
                if (!"mergefield".equals(f.getValue().getAsJsonObject().get("type").getAsString())) all.add(f.getKey());
            }
            sections.add(m.get("singular").getAsString() + " Information", all);
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            JsonArray rows = new JsonArray();
            for (JsonElement f : section.getValue().getAsJsonArray()) {
                JsonArray row = new JsonArray();
                row.add(obj("field", f));
                rows.add(row);
            }
            out.add(String.valueOf(out.size() + 1), obj("name", section.getKey(), "fields", rows));
        }
        return out;
    }

    /** task/complete (with outcome and form data), cancel, reopen ({criteria:{ids}}) and reschedule (newtime). */
    private Object changeTasks(Req r, String op) {
        JsonElement criteria = r.body == null ? null : r.body.get("criteria");
        boolean byCriteria = op.equals("reopen") && criteria != null && criteria.isJsonObject();
        List<Map<String, String>> tasks = new ArrayList<>();
        for (String id : strings(byCriteria ? criteria.getAsJsonObject().getAsJsonArray("ids") : array(r, "ids"))) tasks.add(store.require("1", id));
        for (Map<String, String> t : tasks) {
            if (op.equals("complete")) {
                store.update(t, "status", "1");
                t.put("date_complete", String.valueOf(now()));
                JsonElement data = r.body.get("data");
                if (data != null && data.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) store.update(t, e.getKey(), text(e.getValue()));
                }
            } else if (op.equals("cancel")) {
                store.update(t, "status", "2");
            } else if (op.equals("reopen")) {
                store.update(t, "status", "0");
                t.remove("date_complete");
            } else {
                store.update(t, "date_due", need(r, "newtime"));
            }
        }
        return op.equals("reschedule") ? (Object) tasks.size() : op.equals("reopen") ? obj("reopened", tasks.size()) : new JsonObject();
    }

    /** task/assign: one open task per object, from the message or its template; answers the new task ids. */
    private String assign(Req r, String uid) {
        JsonElement m = r.body == null ? null : r.body.get("message");
        if (m == null || !m.isJsonObject()) throw new Bad(400, "Missing message");
        JsonObject msg = m.getAsJsonObject();
        String cid = collection(blank(r.s("object_type_id")) ? str(msg, "object_type_id") : r.s("object_type_id"));
        Map<String, String> template = blank(str(msg, "id")) ? null : store.require("7", str(msg, "id"));
        String subject = !blank(str(msg, "subject")) ? str(msg, "subject") : template == null ? null : template.get("subject");
        if (blank(subject)) throw new Bad(400, "A task needs a subject");
        // due_date is a number of days from today, as the app sends it and a template counts it
        String days = str(msg, "due_date");
        if (blank(days)) days = template == null ? "1" : template.get("due_date");
        String due = String.valueOf(now() + 86400 * num(days, 1));
        List<String> created = new ArrayList<>();
        for (String objectId : strings(array(r, "ids"))) {
            Map<String, String> obj = store.require(cid, objectId);
            String owner = str(msg, "task_owner");
            if (store.find("2", owner) == null) owner = store.find("2", obj.get("owner")) != null ? obj.get("owner") : uid;
            Map<String, String> task = new LinkedHashMap<>();
            task.put("subject", subject);
            task.put("details", !blank(str(msg, "task_data")) ? str(msg, "task_data") : template == null ? "" : nz(template.get("task_data")));
            task.put("owner", owner);
            task.put("contact_id", objectId);
            task.put("object_type_id", cid);
            task.put("item_id", template == null ? "" : template.get("id"));
            task.put("type", template == null ? "2" : "0");
            task.put("status", "0");
            task.put("date_assigned", String.valueOf(now()));
            task.put("date_due", due);
            created.add(store.create("1", task, uid).get("id"));
        }
        return String.join(",", created);
    }

    private JsonObject userInfo(Map<String, String> u) {
        JsonElement perms = parse(u.get("perms"));
        JsonElement order = parse(u.get("object_sort_order"));
        if (order == null) {
            JsonArray defaults = new JsonArray();
            for (JsonElement c : store.collections) defaults.add(obj("objectId", c.getAsJsonObject().get("id"), "isVisible", true));
            order = defaults;
        }
        return obj("account_id", String.valueOf(accountId()), "user_id", u.get("id"),
                "user_details", obj("id", u.get("id"), "firstname", u.get("firstname"), "lastname", u.get("lastname"), "email", u.get("email")),
                "perms", perms != null && perms.isJsonObject() ? perms : new JsonObject(), "object_sort_order", order,
                "currency_format", store.account.get("currency_format").toString(), "date_format", store.account.get("date_format").toString(),
                "show_today_stats", "1");
    }


    private int accountId() {
        return store.account.get("id").getAsInt();
    }

    private Map<String, String> login(String email, String password) {
        Map<String, String> u = userByLogin(email);
        return u != null && !blank(password) && password.equals(u.get("password")) ? u : null;
    }

    private Map<String, String> userByLogin(String login) {
        if (blank(login)) return null;
        if (store.find("2", login) != null) return store.find("2", login);
        for (Map<String, String> u : store.table("2").values()) if (login.trim().equalsIgnoreCase(u.get("email"))) return u;
        return null;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String collection(String cid) {
        if (blank(cid)) throw new Bad(400, "Missing objectID");
        if (store.meta(cid.trim()) == null) throw new Bad(404, "Unknown collection " + cid);
        return cid.trim();
    }

    private JsonObject settings(Req r) {
        return store.settings(collection(need(r, "objectID")), r.s("groupID"), true);
    }

    private JsonObject widget(Req r) {
        return widgetOptions(settings(r), need(r, "key"));
    }

    private static String need(Req r, String name) {
        String v = r.s(name);
        if (blank(v)) throw new Bad(400, "Missing " + name);
        return v;
    }

    private static String first(Req r, String... names) {
        for (String n : names) if (!blank(r.s(n))) return r.s(n);
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonArray array(Req r, String name) {
        JsonElement e = r.body == null ? null : r.body.get(name);
        if (e == null || !e.isJsonArray()) throw new Bad(400, "Missing array " + name);
        return e.getAsJsonArray();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** The JSON body's (or else the form's) values as text. */
    private static Map<String, String> flatBody(Req r) {
        if (r.body == null) return r.p;
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) if (!e.getValue().isJsonNull()) out.put(e.getKey(), text(e.getValue()));
        return out;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** The {code, data, account_id} envelope. */
    private Reply env(Object data) {
        return json(200, obj("code", 0, "data", data, "account_id", accountId()));
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", bytes(GSON.toJson(body)));
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A request: query and form fields in p, a JSON object body, a multipart file part. */
    private static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final Map<String, String> p = new LinkedHashMap<>();
        JsonObject body;
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            headers = ex.getRequestHeaders();
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) data.write(buf, 0, n);
            String type = nz(headers.getFirst("Content-Type"));
            String text = new String(data.toByteArray(), StandardCharsets.UTF_8).trim();
            if (type.toLowerCase().startsWith("multipart/")) multipart(data.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (text.startsWith("{")) body = parse(text).getAsJsonObject();
            else form(text);
        }

        String s(String name) {
            String v = p.get(name);
            return v == null && body != null && body.has(name) && body.get(name).isJsonPrimitive() ? body.get(name).getAsString() : v;
        }

        private void form(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] data, String boundary) {
            Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
            for (String part : new String(data, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (!m.find()) continue;
                byte[] value = part.substring(split + 4).replaceFirst("\r\n\\z", "").getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) file = value;
                else p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

}
