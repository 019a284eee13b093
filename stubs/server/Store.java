/*
 * Stand-in for the app's backend: its state. Seeded once from stubs/server/data.json, then kept in
 * memory for the life of the server. Every handler runs while holding this object's lock.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

class Store {

    /** Where the seed comes from when the system property "stub.data" names no file. */
    static final String DATA_RESOURCE = "/server/data.json";
    static final String DATA_FILE = "stubs/server/data.json";

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Letters and digits, both present, 6 to 12 long: the rule the app's isPass checks too. */
    static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,12}$");
    /** An SMS code is good for ten minutes. */
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    final SecureRandom random = new SecureRandom();
    String base = "";
    JSONObject seed;

    // ------------------------------------------------------------ seeded tables
    final Map<String, Region> regions = new HashMap<>();
    final List<Region> provinces = new ArrayList<>();
    final Map<String, Cat> cats = new LinkedHashMap<>();
    final List<Cat> topCats = new ArrayList<>();
    JSONArray sections;
    JSONArray boardCategories;
    final List<JSONObject> merchants = new ArrayList<>();
    final Map<Integer, JSONObject> merchantById = new HashMap<>();
    JSONArray banners;
    JSONArray newsCategories;
    final List<JSONObject> news = new ArrayList<>();
    final Map<String, SupplyCat> supplyCats = new LinkedHashMap<>();
    final List<SupplyCat> supplyRoots = new ArrayList<>();
    final List<JSONObject> supplyItems = new ArrayList<>();
    JSONArray pushLogs;
    JSONArray express;
    JSONArray products;
    JSONArray trains;

    // ------------------------------------------------------------ state that calls change
    /** Users by phone: telphone, password, nickname, username, merchant, favorites, history, ... */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Session id -> phone. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** Phone -> the code on the last captcha image drawn for it. */
    final Map<String, String> captchas = new HashMap<>();
    /** The SMS outbox: {phone, code, smsType, time}. */
    final List<JSONObject> smsOutbox = new ArrayList<>();
    /** Merchant id -> its comments {telphone, star, content, time}. */
    final Map<Integer, List<JSONObject>> evaluations = new HashMap<>();
    /** Merchant id -> detail views per day ("yyyy-MM-dd" -> count). */
    final Map<Integer, Map<String, Integer>> views = new HashMap<>();
    final List<JSONObject> contactUs = new ArrayList<>();
    final List<JSONObject> identifications = new ArrayList<>();
    /** Supply and demand posts of the other version (seeded ones and published ones). */
    final List<JSONObject> sdInfo = new ArrayList<>();
    int nextSdId = 1;

    static class Region {
        String code;
        String name;
        String title;
        double lat = Double.NaN;
        double lng = Double.NaN;
        Region parent;
        boolean municipality;
        final List<Region> children = new ArrayList<>();
    }

    static class Cat {
        String code;
        String name;
        String img;
        Cat parent;
        final List<Cat> children = new ArrayList<>();
    }

    static class SupplyCat {
        String id;
        String name;
        SupplyCat parent;
        int depth;
        final List<SupplyCat> children = new ArrayList<>();
    }

    // ------------------------------------------------------------ loading

    static Store load() throws IOException {
        Store s = new Store();
        s.seed = JSON.parseObject(readSeed(), Feature.OrderedField);
        s.index();
        return s;
    }

    private static String readSeed() throws IOException {
        String file = System.getProperty("stub.data");
        InputStream in = null;
        if (file == null) {
            in = Store.class.getResourceAsStream(DATA_RESOURCE);
            file = DATA_FILE;
        }
        if (in == null) {
            File f = new File(file);
            if (!f.isFile()) {
                throw new IOException("stub server data not found: " + DATA_RESOURCE + " on the class path, or " + f.getAbsolutePath());
            }
            in = new FileInputStream(f);
        }
        try {
            return new String(StubServer.readAll(in), StubServer.UTF8);
        } finally {
            in.close();
        }
    }

    private void index() {
        for (Object o : seed.getJSONArray("regions")) {
            JSONObject p = (JSONObject) o;
            Region province = region(p, null);
            province.municipality = p.getBooleanValue("municipality");
            provinces.add(province);
            for (Object c : p.getJSONArray("children")) {
                JSONObject city = (JSONObject) c;
                Region cityNode = region(city, province);
                if (province.municipality) {
                    // A municipality lists its districts directly. Each becomes a "city" (the
                    // level the city picker shows for the four municipalities) with itself as its
                    // one county, so forms that want three levels still get three.
                    Region county = region(city, cityNode);
                    regions.put(county.code, county);
                } else {
                    for (Object k : city.getJSONArray("children")) {
                        Region county = region((JSONObject) k, cityNode);
                        regions.put(county.code, county);
                    }
                }
            }
        }
        for (Object o : seed.getJSONArray("categories")) {
            topCats.add(cat((JSONObject) o, null));
        }
        sections = seed.getJSONArray("sections");
        boardCategories = seed.getJSONArray("boardCategories");
        for (Object o : seed.getJSONArray("merchants")) {
            JSONObject m = (JSONObject) o;
            merchants.add(m);
            merchantById.put(m.getInteger("id"), m);
        }
        banners = seed.getJSONArray("banners");
        newsCategories = seed.getJSONArray("newsCategories");
        for (Object o : seed.getJSONArray("news")) {
            news.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("supplyCategories")) {
            supplyRoots.add(supplyCat((JSONObject) o, null));
        }
        for (Object o : seed.getJSONArray("supplyItems")) {
            supplyItems.add((JSONObject) o);
        }
        pushLogs = seed.getJSONArray("pushLogs");
        for (Object o : seed.getJSONArray("sdInfo")) {
            JSONObject post = (JSONObject) o;
            sdInfo.add(post);
            nextSdId = Math.max(nextSdId, post.getIntValue("id") + 1);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            JSONObject user = addUser(u.getString("telphone"), u.getString("password"), u.getString("nickname"),
                    u.getString("username"));
            user.put("merchant", u.getJSONObject("merchant"));
            // Favourites and history as {type: merchant | sdInfo | supply, id}, oldest first.
            for (String list : new String[]{"favorites", "history"}) {
                JSONArray seeded = u.getJSONArray(list);
                if (seeded != null) {
                    for (Object e : seeded) {
                        JSONObject entry = (JSONObject) e;
                        entry.put("time", user.getLongValue("registeredAt"));
                        user.getJSONArray(list).add(entry);
                    }
                }
            }
        }
        express = seed.getJSONArray("express");
        products = seed.getJSONArray("products");
        trains = seed.getJSONArray("trains");
    }

    private Region region(JSONObject o, Region parent) {
        Region r = new Region();
        r.code = o.getString("code");
        r.name = o.getString("name");
        r.title = o.containsKey("title") ? o.getString("title") : r.name;
        if (o.containsKey("lat")) {
            r.lat = o.getDoubleValue("lat");
            r.lng = o.getDoubleValue("lng");
        }
        r.parent = parent;
        if (parent != null) {
            parent.children.add(r);
        }
        if (!regions.containsKey(r.code)) {
            regions.put(r.code, r);
        }
        return r;
    }

    private Cat cat(JSONObject o, Cat parent) {
        Cat c = new Cat();
        c.code = o.getString("code");
        c.name = o.getString("name");
        c.img = o.getString("img");
        c.parent = parent;
        if (parent != null) {
            parent.children.add(c);
        }
        cats.put(c.code, c);
        JSONArray children = o.getJSONArray("children");
        if (children != null) {
            for (Object k : children) {
                cat((JSONObject) k, c);
            }
        }
        return c;
    }

    private SupplyCat supplyCat(JSONObject o, SupplyCat parent) {
        SupplyCat c = new SupplyCat();
        c.id = o.getString("id");
        c.name = o.getString("cate_name");
        c.parent = parent;
        c.depth = parent == null ? 1 : parent.depth + 1;
        if (parent != null) {
            parent.children.add(c);
        }
        supplyCats.put(c.id, c);
        JSONArray children = o.getJSONArray("children");
        if (children != null) {
            for (Object k : children) {
                supplyCat((JSONObject) k, c);
            }
        }
        return c;
    }

    // ------------------------------------------------------------ users and sessions

    JSONObject addUser(String phone, String password, String nickname, String username) {
        JSONObject u = StubServer.obj();
        u.put("telphone", phone);
        u.put("password", password);
        u.put("nickname", nickname == null ? "" : nickname);
        u.put("username", username == null ? "" : username);
        u.put("registeredAt", System.currentTimeMillis());
        u.put("favorites", new JSONArray());
        u.put("history", new JSONArray());
        u.put("keyboard", new JSONArray());
        u.put("messages", new JSONArray());
        users.put(phone, u);
        // Every account gets the posts the data file marks for everyone.
        for (JSONObject post : sdInfo) {
            if (post.getBooleanValue("push")) {
                deliver(u, post);
            }
        }
        return u;
    }

    /** Puts a supply and demand post into a user's messages. */
    void deliver(JSONObject user, JSONObject post) {
        JSONObject message = StubServer.obj();
        message.put("sdId", post.getIntValue("id"));
        message.put("created_at", Math.max(post.getLongValue("created_at"), user.getLongValue("registeredAt")));
        user.getJSONArray("messages").add(message);
    }

    String newSession(String phone) {
        String id = hex(16);
        sessions.put(id, phone);
        return id;
    }

    /** The user a session id belongs to, or null. */
    JSONObject user(String sessionId) {
        if (sessionId == null || sessionId.isEmpty()) {
            return null;
        }
        String phone = sessions.get(sessionId);
        return phone == null ? null : users.get(phone);
    }

    String lastSms(String phone) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (smsOutbox.get(i).getString("phone").equals(phone)) {
                return smsOutbox.get(i).getString("code");
            }
        }
        return null;
    }

    /** The last SMS of this type sent to the phone, or null. */
    JSONObject lastSms(String phone, String smsType) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            JSONObject sms = smsOutbox.get(i);
            if (sms.getString("phone").equals(phone) && sms.getString("smsType").equals(smsType)) {
                return sms;
            }
        }
        return null;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ regions

    /**
     * The area a region code stands for: the county itself, or, for a "市区" entry (the whole
     * city, or the whole municipality), the city or province above it. Null for an unknown code.
     */
    Region scope(String code) {
        Region r = regions.get(code);
        while (r != null && "市区".equals(r.name) && r.parent != null) {
            r = r.parent;
        }
        return r;
    }

    static boolean within(Region r, Region area) {
        for (Region x = r; x != null; x = x.parent) {
            if (x == area) {
                return true;
            }
        }
        return false;
    }

    /** Does the county with this code lie in the area of regionCode? An empty regionCode is everywhere. */
    boolean inRegion(String countyCode, String regionCode) {
        if (regionCode == null || regionCode.isEmpty()) {
            return true;
        }
        Region area = scope(regionCode);
        Region county = regions.get(countyCode);
        return area != null && county != null && within(county, area);
    }

    /**
     * What getAddress reports for a county: the whole city (name of the city, code of its "市区"
     * entry) when the city has such an entry, else the county itself. For a municipality the
     * "city" is the municipality.
     */
    Region[] place(Region county) {
        Region area = county.parent;
        if (area != null && area.parent != null && area.parent.municipality) {
            area = area.parent;
        }
        if (area != null) {
            for (Region c : area.children) {
                if ("市区".equals(c.name)) {
                    return new Region[]{area, c.children.isEmpty() ? c : c.children.get(0)};
                }
            }
        }
        return new Region[]{county, county};
    }

    /** Province, city and county of a county code, outermost first (empty for an unknown code). */
    List<Region> path(String countyCode) {
        List<Region> path = new ArrayList<>();
        for (Region r = regions.get(countyCode); r != null; r = r.parent) {
            path.add(0, r);
        }
        return path;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ------------------------------------------------------------ categories

    boolean isSection(Cat c) {
        for (Object o : sections) {
            if (((JSONObject) o).getString("name").equals(c.name)) {
                return true;
            }
        }
        return false;
    }

    String sectionName(String code) {
        for (Object o : sections) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return ((JSONObject) o).getString("name");
            }
        }
        return null;
    }

    /**
     * The part of the category tree a code stands for: the category, or for a section entry
     * (重点行业 / 本地特色 / 龙头企业 under an industry) the industry it belongs to.
     */
    Cat catScope(String code) {
        Cat c = cats.get(code);
        if (c != null && isSection(c) && c.parent != null) {
            return c.parent;
        }
        return c;
    }

    /** Does a merchant's category lie under categoryCode? An empty categoryCode is every category. */
    boolean inCategory(String merchantCat, String categoryCode) {
        if (categoryCode == null || categoryCode.isEmpty()) {
            return true;
        }
        Cat area = catScope(categoryCode);
        for (Cat c = cats.get(merchantCat); c != null; c = c.parent) {
            if (c == area) {
                return true;
            }
        }
        return false;
    }

    Cat top(Cat c) {
        while (c != null && c.parent != null) {
            c = c.parent;
        }
        return c;
    }

    // ------------------------------------------------------------ merchants

    /** A merchant as a list row (the app's MerchantBean). */
    JSONObject merchantRow(JSONObject m, double lat, double lng) {
        JSONObject row = StubServer.obj();
        int id = m.getIntValue("id");
        Cat cat = cats.get(m.getString("category"));
        Region county = regions.get(m.getString("region"));
        row.put("id", id);
        row.put("name", m.getString("name"));
        row.put("category_code", cat.code);
        row.put("category_name", cat.name);
        row.put("category_id", Integer.parseInt(cat.code));
        row.put("address_lat", m.getDoubleValue("lat"));
        row.put("address_lng", m.getDoubleValue("lng"));
        row.put("phone", m.getString("phone"));
        row.put("region_id", Integer.parseInt(county.code));
        row.put("region_code", county.code);
        row.put("region_name", county.name);
        row.put("created_at", m.getLongValue("created_at"));
        row.put("address", m.getString("address"));
        row.put("img_url", m.getString("img"));
        row.put("website", str(m, "website"));
        row.put("business_model", str(m, "business_model"));
        row.put("dept_duty", str(m, "years"));
        row.put("work_goal", str(m, "work_goal"));
        row.put("tag", str(m, "tag"));
        row.put("top", m.getBooleanValue("top"));
        row.put("star", star(m));
        if (hasPosition(lat, lng)) {
            row.put("distance", Math.round(distance(lat, lng, m.getDoubleValue("lat"), m.getDoubleValue("lng"))));
        } else {
            row.put("distance", 0);
        }
        return row;
    }

    static boolean hasPosition(double lat, double lng) {
        return !Double.isNaN(lat) && !Double.isNaN(lng) && !(lat == 0 && lng == 0);
    }

    static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    /** The rating: the mean of the seeded star and every comment that gave stars, one decimal. */
    float star(JSONObject m) {
        double sum = 0;
        int n = 0;
        if (m.containsKey("star")) {
            sum += m.getDoubleValue("star");
            n++;
        }
        List<JSONObject> list = evaluations.get(m.getIntValue("id"));
        if (list != null) {
            for (JSONObject e : list) {
                if (e.getIntValue("star") > 0) {
                    sum += e.getIntValue("star");
                    n++;
                }
            }
        }
        return n == 0 ? 0f : Math.round(sum / n * 10) / 10f;
    }

    /** Sorts merchant rows: pinned first, then nearest (when a position is known), then best rated. */
    static void sortRows(List<JSONObject> rows, final boolean byDistance) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Boolean.compare(b.getBooleanValue("top"), a.getBooleanValue("top"));
                if (c == 0 && byDistance) {
                    c = Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
                }
                if (c == 0) {
                    c = Float.compare(b.getFloatValue("star"), a.getFloatValue("star"));
                }
                if (c == 0) {
                    c = Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
                }
                return c;
            }
        });
    }

    static <T> List<T> page(List<T> all, int page, int limit) {
        if (page < 1) {
            page = 1;
        }
        if (limit < 1) {
            limit = 20;
        }
        int from = (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    // ------------------------------------------------------------ supply and demand posts

    JSONObject sdPost(int id) {
        for (JSONObject p : sdInfo) {
            if (p.getIntValue("id") == id) {
                return p;
            }
        }
        return null;
    }

    /** A post as the app's SdInfoBean. */
    JSONObject sdRow(JSONObject p) {
        JSONObject row = StubServer.obj();
        row.put("id", p.getIntValue("id"));
        row.put("type", p.getString("type"));
        row.put("title", p.getString("title"));
        Cat cat = cats.get(p.getString("categoryCode"));
        row.put("categoryCode", p.getString("categoryCode"));
        row.put("cname", cat == null ? "" : cat.name);
        Region county = regions.get(p.getString("regionCode"));
        row.put("regionCode", p.getString("regionCode"));
        row.put("region_name", county == null ? "" : county.name);
        row.put("username", p.getString("username"));
        row.put("telphone", p.getString("telphone"));
        row.put("content", p.getString("content"));
        row.put("created_at", p.getLongValue("created_at"));
        row.put("date", p.getLongValue("date"));
        return row;
    }

    // ------------------------------------------------------------ misc

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    JSONObject snapshot() {
        JSONObject s = StubServer.obj();
        s.put("users", users);
        s.put("sessions", sessions);
        s.put("smsOutbox", smsOutbox);
        s.put("evaluations", evaluations);
        s.put("contactUs", contactUs);
        s.put("identifications", identifications);
        s.put("sdInfo", sdInfo);
        return s;
    }
}
