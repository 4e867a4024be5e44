/*
 * Stand-in (test and development code, not part of the app): the in-memory store behind
 * RestStandIn. seed.json beside this file fills it with one account (collections, metas, list
 * settings, objects, forms); it does the look-ups every answer is computed from: the criteria
 * `condition`, search, sort, extern keys such as "owner//fn", and today's stats.
 */
package com.jalrodex.stub;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Record keys only the stand-in reads; the objects calls never hand them out. */
    static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "perms", "object_sort_order", "condition"));

    final JsonObject account;
    final JsonArray collections;
    final JsonObject metas;
    final JsonArray forms = new JsonArray();
    /** List and widget settings by "collectionId/groupId"; group 0 holds the collection's own. */
    final Map<String, JsonObject> settings = new HashMap<>();
    final Map<String, LinkedHashMap<String, Map<String, String>>> objects = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();

    Store(JsonObject seed) {
        account = seed.getAsJsonObject("account");
        collections = seed.getAsJsonArray("collections");
        metas = seed.getAsJsonObject("metas");
        for (Map.Entry<String, JsonElement> m : metas.entrySet()) {
            for (Map.Entry<String, JsonElement> f : fields(m.getKey()).entrySet()) {
                if (f.getValue().isJsonPrimitive()) {
                    // "Alias|type" or "Alias|type|collection": the parent_object of a parent field, the subModel of a subscription
                    String[] p = f.getValue().getAsString().split("\\|");
                    f.setValue(obj("alias", p[0], "type", p[1]));
                    if (p.length > 2) f.getValue().getAsJsonObject().add(p[1].equals("parent") ? "parent_object" : "extra_data", GSON.toJsonTree(p[1].equals("parent") ? p[2] : obj("subModel", p[2])));
                }
                JsonObject field = f.getValue().getAsJsonObject();
                if (field.has("extra_data")) field.addProperty("extra_data", text(field.get("extra_data")));
            }
        }
        for (JsonElement f : seed.getAsJsonArray("forms")) {
            JsonObject form = f.getAsJsonObject().deepCopy();
            form.addProperty("json_raw_object", text(form.get("json_raw_object")));
            forms.add(form);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("settings").entrySet()) {
            settings.put(e.getKey() + "/0", e.getValue().getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("objects").entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                Map<String, String> rec = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : o.getAsJsonObject().entrySet()) rec.put(f.getKey(), text(f.getValue()));
                table(e.getKey()).put(rec.get(key(e.getKey())), rec);
            }
        }
    }

    static JsonObject loadSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/server/com/jalrodex/stub/seed.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A seed value as record text: "@now-60" and "@today+3600" become epoch seconds, objects JSON text. */
    static String text(JsonElement v) {
        if (v == null || v.isJsonNull()) return "";
        if (!v.isJsonPrimitive()) return v.toString();
        String s = v.getAsString();
        boolean today = s.startsWith("@today");
        if (!today && !s.startsWith("@now")) return s;
        String offset = s.substring(today ? 6 : 4);
        return String.valueOf((today ? startOfToday() : now()) + (offset.isEmpty() ? 0 : Long.parseLong(offset)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static Double num(String s) {
        try {
            return blank(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long num(String s, long orElse) {
        Double d = num(s);
        return d == null ? orElse : d.longValue();
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    static JsonElement parse(String json) {
        try {
            return blank(json) ? null : JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw new Bad(400, "Malformed JSON: " + json);
        }
    }

    /** A JSON object of the key-value pairs kv. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject child(JsonObject o, String name) {
        JsonElement c = o.get(name);
        if (c == null || !c.isJsonObject()) o.add(name, c = new JsonObject());
        return c.getAsJsonObject();
    }

    JsonObject meta(String cid) {
        JsonElement m = cid == null ? null : metas.get(cid);
        return m == null ? null : m.getAsJsonObject();
    }

    JsonObject fields(String cid) {
        return meta(cid).getAsJsonObject("fields");
    }

    JsonObject field(String cid, String attr) {
        JsonElement f = meta(cid) == null ? null : fields(cid).get(attr);
        return f == null ? null : f.getAsJsonObject();
    }

    String key(String cid) {
        JsonObject m = meta(cid);
        return m != null && m.has("key") ? m.get("key").getAsString() : "id";
    }

    LinkedHashMap<String, Map<String, String>> table(String cid) {
        LinkedHashMap<String, Map<String, String>> t = objects.get(cid);
        if (t == null) objects.put(cid, t = new LinkedHashMap<>());
        return t;
    }

    Map<String, String> find(String cid, String id) {
        return id == null ? null : table(cid).get(id.trim());
    }

    Map<String, String> require(String cid, String id) {
        Map<String, String> rec = find(cid, id);
        if (rec == null) throw new Bad(404, "No object " + id + " in collection " + cid);
        return rec;
    }

    /** The value of key on rec: a stored field, a computed one (fn, emailHash) or an extern "link//field". */
    String value(String cid, Map<String, String> rec, String key) {
        int cut = key.indexOf("//");
        if (cut > 0) {
            String[] to = link(cid, rec, key.substring(0, cut));
            String rest = key.substring(cut + 2);
            if (to == null) return null;
            if (to[0] == null) return "name".equals(rest) && meta(to[1]) != null ? meta(to[1]).get("name").getAsString() : null;
            Map<String, String> target = find(to[0], to[1]);
            return target == null ? null : value(to[0], target, rest);
        }
        String v = rec.get(key);
        if (v != null) return v;
        if ("fn".equals(key) && (rec.containsKey("firstname") || rec.containsKey("lastname"))) {
            return (nz(rec.get("firstname")) + " " + nz(rec.get("lastname"))).trim();
        }
        return "emailHash".equals(key) && !blank(rec.get("email")) ? md5(rec.get("email").trim().toLowerCase()) : null;
    }

    /** Collection and id that field link of rec points at; a null collection stands for the collection list. */
    private String[] link(String cid, Map<String, String> rec, String link) {
        String id = rec.get(link);
        String to = null;
        JsonObject f = field(cid, link);
        if (f != null && f.has("parent_object")) to = f.get("parent_object").getAsString();
        else if (link.equals("owner") || link.equals("author")) to = "2";
        else if (link.equals("contact_id")) to = rec.containsKey("object_type_id") ? rec.get("object_type_id") : "0";
        else if (link.equals("item_id")) to = "7";
        else if (link.equals("task_id")) to = "1";
        else if (link.equals("object_type_id")) return id == null ? null : new String[]{null, id};
        else if (link.matches("data_object_\\d+_id")) {
            to = link.replaceAll("\\D", "");
            if (id == null && to.equals(rec.get("object_type_id"))) id = rec.get("contact_id");
        }
        return to == null || blank(id) ? null : new String[]{to, id};
    }

    /** rec as handed out: its fields but hidden ones, plus fn, emailHash and the extra keys asked for. */
    Map<String, String> out(String cid, Map<String, String> rec, Collection<String> extra) {
        Map<String, String> o = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : rec.entrySet()) if (!HIDDEN.contains(e.getKey())) o.put(e.getKey(), e.getValue());
        List<String> keys = new ArrayList<>(Arrays.asList("fn", "emailHash"));
        keys.addAll(extra);
        for (String k : keys) {
            String v = HIDDEN.contains(k) ? null : value(cid, rec, k);
            if (v != null) o.put(k, v);
        }
        return o;
    }

    /** Objects of cid that match the parameters object_type_id, ids, group_id, condition and search, sorted by sort/sortDir. */
    List<Map<String, String>> select(final String cid, Map<String, String> q) {
        String parent = q.get("object_type_id");
        String search = nz(q.get("search")).trim().toLowerCase();
        List<String> ids = split(q.get("ids"));
        JsonElement condition = parse(q.get("condition"));
        JsonElement group = null;
        if (!blank(q.get("group_id")) && !"0".equals(q.get("group_id").trim())) {
            group = parse(require("3", q.get("group_id")).get("condition"));
            if (group == null) group = new JsonArray();
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : table(cid).values()) {
            if (!blank(parent) && rec.containsKey("object_type_id") && !parent.equals(rec.get("object_type_id"))) continue;
            if (!ids.isEmpty() && !ids.contains(rec.get(key(cid)))) continue;
            if (group != null && !matches(cid, rec, group) || condition != null && !matches(cid, rec, condition)) continue;
            if (!search.isEmpty() && !found(cid, rec, search)) continue;
            out.add(rec);
        }
        final String sort = q.get("sort");
        if (!blank(sort)) {
            Comparator<Map<String, String>> bySort = (a, b) -> order(value(cid, a, sort), value(cid, b, sort));
            out.sort("desc".equalsIgnoreCase(q.get("sortDir")) ? bySort.reversed() : bySort);
        }
        return out;
    }

    private boolean found(String cid, Map<String, String> rec, String term) {
        for (Map.Entry<String, String> e : rec.entrySet()) {
            if (!HIDDEN.contains(e.getKey()) && nz(e.getValue()).toLowerCase().contains(term)) return true;
        }
        return nz(value(cid, rec, "fn")).toLowerCase().contains(term);
    }

    /** A criteria node: a term object, or an array of nodes joined by "AND"/"OR" (AND binds tighter). */
    boolean matches(String cid, Map<String, String> rec, JsonElement node) {
        if (node.isJsonObject()) return term(cid, rec, node.getAsJsonObject());
        if (!node.isJsonArray()) throw new Bad(400, "Bad condition element: " + node);
        boolean any = false;
        boolean all = true;
        for (JsonElement e : node.getAsJsonArray()) {
            if (!e.isJsonPrimitive()) {
                all = matches(cid, rec, e) && all;
            } else if ("OR".equalsIgnoreCase(e.getAsString())) {
                any |= all;
                all = true;
            } else if (!"AND".equalsIgnoreCase(e.getAsString())) {
                throw new Bad(400, "Bad condition logic: " + e);
            }
        }
        return any || all;
    }

    /** {"field":{"field":f},"op":op,"value":{"value":v} | {"list":[{"value":v}…]} | "NULL"}, op one of = != <> > < >= <= IN IS. */
    private boolean term(String cid, Map<String, String> rec, JsonObject t) {
        JsonElement f = t.get("field");
        if (f == null || t.get("op") == null) throw new Bad(400, "Bad condition term: " + t);
        String have = value(cid, rec, f.isJsonObject() ? f.getAsJsonObject().get("field").getAsString() : f.getAsString());
        JsonElement v = t.get("value");
        List<String> want = new ArrayList<>();
        if (v != null && v.isJsonObject() && v.getAsJsonObject().has("list")) {
            for (JsonElement x : v.getAsJsonObject().getAsJsonArray("list")) want.add(scalar(x));
        } else {
            want.add(scalar(v));
        }
        String w = want.isEmpty() ? "NULL" : want.get(0);
        boolean isNull = "NULL".equalsIgnoreCase(w);
        String op = t.get("op").getAsString().trim().toUpperCase();
        switch (op) {
            case "IN":
                for (String s : want) if (same(have, s)) return true;
                return false;
            case "IS":
            case "=":
                return "NOT NULL".equalsIgnoreCase(w) ? !blank(have) : isNull ? blank(have) : same(have, w);
            case "IS NOT":
            case "!=":
            case "<>":
                return isNull ? !blank(have) : !same(have, w);
            case ">":
                return !blank(have) && order(have, w) > 0;
            case "<":
                return !blank(have) && order(have, w) < 0;
            case ">=":
                return !blank(have) && order(have, w) >= 0;
            case "<=":
                return !blank(have) && order(have, w) <= 0;
            default:
                throw new Bad(400, "Unsupported condition operator: " + op);
        }
    }

    private static String scalar(JsonElement x) {
        if (x == null || x.isJsonNull()) return "NULL";
        if (x.isJsonObject() && x.getAsJsonObject().has("value")) return scalar(x.getAsJsonObject().get("value"));
        if (!x.isJsonPrimitive()) throw new Bad(400, "Bad condition value: " + x);
        return x.getAsString();
    }

    private static boolean same(String a, String b) {
        Double x = num(a), y = num(b);
        return x != null && y != null ? x.doubleValue() == y.doubleValue() : nz(a).equals(b);
    }

    /** Numbers compare as numbers, other text case-insensitively; a missing value comes first. */
    static int order(String a, String b) {
        Double x = num(a), y = num(b);
        return x != null && y != null ? Double.compare(x, y) : nz(a).compareToIgnoreCase(nz(b));
    }

    Map<String, String> create(String cid, Map<String, String> fields, String userId) {
        if (meta(cid) == null) throw new Bad(404, "Unknown collection " + cid);
        long next = 1;
        for (String id : table(cid).keySet()) next = Math.max(next, num(id, 0) + 1);
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put(key(cid), String.valueOf(next));
        if (field(cid, "owner") != null) rec.put("owner", userId);
        rec.put("date", String.valueOf(now()));
        rec.put("dlm", String.valueOf(now()));
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String k = e.getKey();
            if (!k.equals("objectID") && !k.equals(key(cid)) && !HIDDEN.contains(k)) rec.put(k, e.getValue());
        }
        table(cid).put(rec.get(key(cid)), rec);
        return rec;
    }

    void update(Map<String, String> rec, String attr, String value) {
        if (HIDDEN.contains(attr)) throw new Bad(400, "Field " + attr + " can't be set");
        rec.put(attr, nz(value));
        rec.put("dlm", String.valueOf(now()));
    }

    /** Objects named by ids ("3,7"); with no ids, every object of the group (0 or none: the whole collection). */
    List<Map<String, String>> targets(String cid, String ids, String groupId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String id : split(ids)) out.add(require(cid, id));
        return blank(ids) ? select(cid, Collections.singletonMap("group_id", groupId)) : out;
    }

    /** The subscription field of cid whose extra_data names subModel (tags: 14, sequences: 5). */
    String subscriptionField(String cid, String subModel) {
        for (Map.Entry<String, JsonElement> e : fields(cid).entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            if ("subscription".equals(f.get("type").getAsString()) && f.has("extra_data")
                    && f.get("extra_data").getAsString().replace(" ", "").contains("\"subModel\":\"" + subModel + "\"")) {
                return e.getKey();
            }
        }
        throw new Bad(400, "Collection " + cid + " has no subscription field for collection " + subModel);
    }

    // Adds or removes ids in a list field such as "*/*1*/*2*/*".
    static String editList(String list, Collection<String> ids, boolean add) {
        Set<String> set = new LinkedHashSet<>();
        for (String part : nz(list).split("\\*/\\*")) if (!part.isEmpty()) set.add(part);
        if (add) set.addAll(ids);
        else set.removeAll(ids);
        StringBuilder sb = new StringBuilder(set.isEmpty() ? "" : "*/*");
        for (String s : set) sb.append(s).append("*/*");
        return sb.toString();
    }

    /** Settings of a collection in a group; a write makes the group its own copy of the collection's settings. */
    JsonObject settings(String cid, String groupId, boolean write) {
        String k = cid + "/" + (blank(groupId) ? "0" : groupId.trim());
        JsonObject s = settings.get(k);
        if (s == null) {
            JsonObject base = settings.get(cid + "/0");
            s = base == null ? new JsonObject() : base.deepCopy();
            if (write) settings.put(k, s);
        }
        return write ? s : s.deepCopy();
    }

    /** The options of an existing widget of the settings s. */
    static JsonObject widgetOptions(JsonObject s, String widgetKey) {
        JsonObject ws = child(s, "widgetSettings");
        JsonArray map = ws.has("map") ? ws.getAsJsonArray("map") : new JsonArray();
        while (map.size() < 3) map.add(new JsonArray());
        ws.add("map", map);
        JsonElement widget = child(ws, "widgets").get(widgetKey);
        if (widget == null || !widget.isJsonObject()) throw new Bad(404, "No widget " + widgetKey);
        return child(widget.getAsJsonObject(), "options");
    }

    /** Contacts added and active today, new customers (added today, with spend), spend of today's active contacts, the user's open tasks. */
    JsonObject todayStats(String userId) {
        long day = startOfToday();
        long[] today = contactStats(day, day + 86400);
        long[] before = contactStats(day - 86400, day);
        JsonObject o = new JsonObject();
        String[] names = {"new_contacts", "active_contacts", "new_customers", "sales"};
        for (int i = 0; i < names.length; i++) {
            double change = before[i] == 0 ? (today[i] > 0 ? 1 : 0) : (today[i] - before[i]) / (double) before[i];
            o.add(names[i], obj("today", String.valueOf(today[i]), "change", String.valueOf(change)));
        }
        int dueToday = 0;
        int pastDue = 0;
        for (Map<String, String> task : table("1").values()) {
            if (!"0".equals(task.get("status")) || !nz(userId).equals(task.get("owner"))) continue;
            long due = num(task.get("date_due"), -1);
            if (due >= day && due < day + 86400) dueToday++;
            if (due >= 0 && due < day) pastDue++;
        }
        o.add("tasks", obj("due_today", String.valueOf(dueToday), "past_due", String.valueOf(pastDue)));
        return o;
    }

    private long[] contactStats(long from, long to) {
        long[] s = new long[4];
        double sales = 0;
        for (Map<String, String> c : table("0").values()) {
            long added = num(c.get("date"), -1);
            long active = num(c.get("dla"), -1);
            double spent = num(c.get("spent")) == null ? 0 : num(c.get("spent"));
            boolean isNew = added >= from && added < to;
            boolean isActive = active >= from && active < to;
            if (isNew) s[0]++;
            if (isActive) s[1]++;
            if (isNew && spent > 0) s[2]++;
            if (isActive) sales += spent;
        }
        s[3] = Math.round(sales);
        return s;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A refused request: its HTTP status and the message sent back as {"message": …}. */
    static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Bad(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
