/*
 * Stand-in for the app's backend: the endpoints only the other-version screens call (sign out,
 * profile, category bar, messages, supply and demand posts, section lists) in the Java API's
 * shape, and the query services of the public-service screens (news by type, weather, parcel,
 * barcode, train), whose replies are {"status":0,"msg":"ok","result":...} (status not 0: no
 * result, msg says why).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.notLoggedIn;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.status;

/**
 * Serves fake backend replies for the other-version screens and the query services, imitating that
 * backend rather than reproducing it. register binds each path to a static handler. Each handler
 * reads its parameters from the Req and reads or changes the shared StubServer.store: sessions,
 * users, posts, merchants and the other seed lists. Publishing a post appends it to sdInfo and
 * delivers it to every other user, which is where the messages list gets its entries. Weather and
 * seat counts are not stored: they are computed from the hash of a region or train code, the date
 * and a class, so the same query gives the same answer.
 */
class OtherApi {

    static Store s() {
        return StubServer.store;
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/login/signOut", OtherApi::signOut);
        r.put("api/login/modifyInfo", OtherApi::modifyInfo);
        r.put("api/users/setKeyboard", OtherApi::setKeyboard);
        r.put("api/users/getmPush", OtherApi::messages);
        r.put("api/users/delmPush", OtherApi::deleteMessages);
        r.put("api/merchant/getmerchantList2", OtherApi::sectionCategories);
        r.put("api/sdInfo/sdInfoList", OtherApi::sdList);
        r.put("api/sdInfo/insertSdInfoPage", OtherApi::publishPage);
        r.put("api/sdInfo/insertSdInfo", OtherApi::publish);
        r.put("api/sdInfo/mySdInfo", OtherApi::mySdList);
        r.put("api/sdInfo/delSdInfo", OtherApi::deleteSd);
        r.put("api/sdInfo/sdInfoDetail", OtherApi::sdDetail);
        r.put("api/query/news", OtherApi::newsByType);
        r.put("api/query/weather", OtherApi::weather);
        r.put("api/query/express", OtherApi::express);
        r.put("api/query/barcode", OtherApi::barcode);
        r.put("api/query/train", OtherApi::train);
    }

    // ------------------------------------------------------------ account

    static Object signOut(StubServer.Req req) {
        s().sessions.remove(req.get("sessionId"));
        return status(0, "已退出登录");
    }

    static Object modifyInfo(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        String password = req.get("password");
        if (!password.isEmpty() && !Store.PASSWORD.matcher(password).matches()) {
            return status(1, "密码必须包括数字、字母，且长度在6-12之间");
        }
        String nickname = req.get("nickname");
        if (nickname.isEmpty()) {
            return status(1, "昵称不能为空");
        }
        user.put("nickname", nickname);
        user.put("username", req.get("username"));
        if (!password.isEmpty()) {
            user.put("password", password);
        }
        return status(0, "修改成功");
    }

    /** Saves the user's category bar: datas is a JSON array of {"id": category id}. */
    static Object setKeyboard(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray datas;
        try {
            datas = JSON.parseArray(req.get("datas"));
        } catch (RuntimeException e) {
            return status(1, "数据格式错误");
        }
        if (datas == null) {
            return status(1, "数据格式错误");
        }
        if (datas.size() > 4) {
            return status(1, "最多选择4个分类");
        }
        JSONArray keyboard = new JSONArray();
        for (Object o : datas) {
            String id = o instanceof JSONObject ? ((JSONObject) o).getString("id") : String.valueOf(o);
            if (!isBarCategory(id)) {
                return status(1, "分类不存在");
            }
            keyboard.add(id);
        }
        user.put("keyboard", keyboard);
        return status(0, "保存成功");
    }

    static boolean isBarCategory(String id) {
        Store.Cat c = s().cats.get(id);
        if (c != null && c.parent == null) {
            return true;
        }
        for (Object o : s().boardCategories) {
            if (((JSONObject) o).getString("code").equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------ messages

    /** The user's messages (supply and demand posts pushed to them), newest first. */
    static Object messages(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : user.getJSONArray("messages")) {
            JSONObject m = (JSONObject) o;
            JSONObject post = s().sdPost(m.getIntValue("sdId"));
            if (post == null) {
                continue;
            }
            JSONObject row = s().sdRow(post);
            // The message is known by its post's id, which the details screen looks up.
            row.put("created_at", m.getLongValue("created_at"));
            out.add(row);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at"));
            }
        });
        JSONObject data = obj();
        data.put("mPush", out);
        return ok("获取成功", data);
    }

    static Object deleteMessages(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        List<String> ids = Store.ids(req.get("id"));
        if (ids.isEmpty()) {
            return status(1, "请选择要删除的消息");
        }
        JSONArray messages = user.getJSONArray("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (ids.contains(messages.getJSONObject(i).getString("sdId"))) {
                messages.remove(i);
            }
        }
        return status(0, "删除成功");
    }

    // ------------------------------------------------------------ sections

    /**
     * The industries that have merchants of a section (code 6666 重点行业, 3333 本地特色, 2222
     * 龙头企业) in the region: data.data [{code, name, img_url, total}].
     */
    static Object sectionCategories(StubServer.Req req) {
        String code = req.get("code");
        if (s().sectionName(code) == null) {
            return status(1, "没有该栏目");
        }
        String region = req.get("regionCode");
        JSONArray list = new JSONArray();
        for (Store.Cat top : s().topCats) {
            int count = 0;
            for (JSONObject m : s().merchants) {
                if (JavaApi.inSection(m, code) && s().inRegion(m.getString("region"), region)
                        && s().inCategory(m.getString("category"), top.code)) {
                    count++;
                }
            }
            if (count > 0) {
                JSONObject row = obj();
                row.put("code", top.code);
                row.put("name", top.name);
                row.put("img_url", top.img);
                row.put("total", count);
                list.add(row);
            }
        }
        JSONObject data = obj();
        data.put("data", list);
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ supply and demand posts

    static List<JSONObject> newestFirst(List<JSONObject> posts) {
        List<JSONObject> list = new ArrayList<>(posts);
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at"));
            }
        });
        return list;
    }

    static JSONObject postPage(List<JSONObject> posts, StubServer.Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.page(posts, req.getInt("page", 1), req.getInt("limit", 20))) {
            rows.add(s().sdRow(p));
        }
        JSONObject data = obj();
        data.put("total", posts.size());
        data.put("sdInfo", rows);
        return ok("获取成功", data);
    }

    /** Posts of a type (1 supply, 2 demand, 3 agent) in a category and region, newest first, paged. */
    static Object sdList(StubServer.Req req) {
        String type = req.get("type");
        String category = req.get("categoryCode");
        String region = req.get("regionCode");
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : newestFirst(s().sdInfo)) {
            if ((type.isEmpty() || p.getString("type").equals(type)) && s().inCategory(p.getString("categoryCode"), category)
                    && s().inRegion(p.getString("regionCode"), region)) {
                posts.add(p);
            }
        }
        return postPage(posts, req);
    }

    /** What the publish form starts with: the user's phone and name. */
    static Object publishPage(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject data = obj();
        data.put("telphone", user.getString("telphone"));
        String name = user.getString("username");
        data.put("username", name.isEmpty() ? user.getString("nickname") : name);
        return ok("获取成功", data);
    }

    /** Publishes a post; every other user gets it among their messages. */
    static Object publish(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        String type = req.get("type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            return status(1, "请选择信息类型");
        }
        for (String k : new String[]{"title", "username", "telphone", "content"}) {
            if (req.get(k).isEmpty()) {
                return status(1, "请完善信息");
            }
        }
        Store.Region county = s().regions.get(req.get("regionCode"));
        if (county == null || !county.children.isEmpty()) {
            return status(1, "请选择所在地区");
        }
        if (s().cats.get(req.get("categoryCode")) == null) {
            return status(1, "请选择行业");
        }
        long date;
        try {
            date = Long.parseLong(req.get("date"));
        } catch (NumberFormatException e) {
            return status(1, "请选择结束时间");
        }
        JSONObject post = obj();
        post.put("id", s().nextSdId++);
        post.put("type", type);
        post.put("title", req.get("title"));
        post.put("categoryCode", req.get("categoryCode"));
        post.put("regionCode", county.code);
        post.put("username", req.get("username"));
        post.put("telphone", req.get("telphone"));
        post.put("content", req.get("content"));
        post.put("created_at", System.currentTimeMillis());
        post.put("date", date);
        post.put("owner", user.getString("telphone"));
        s().sdInfo.add(post);
        for (JSONObject other : s().users.values()) {
            if (other != user) {
                s().deliver(other, post);
            }
        }
        return status(0, "发布成功");
    }

    static Object mySdList(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : newestFirst(s().sdInfo)) {
            if (user.getString("telphone").equals(p.getString("owner"))) {
                posts.add(p);
            }
        }
        return postPage(posts, req);
    }

    /** Deletes the user's own posts among the ids sent. */
    static Object deleteSd(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        List<String> ids = Store.ids(req.get("id"));
        int removed = 0;
        for (int i = s().sdInfo.size() - 1; i >= 0; i--) {
            JSONObject p = s().sdInfo.get(i);
            if (ids.contains(p.getString("id")) && user.getString("telphone").equals(p.getString("owner"))) {
                s().sdInfo.remove(i);
                removed++;
            }
        }
        if (removed == 0) {
            return status(1, "没有可删除的信息");
        }
        return status(0, "删除成功");
    }

    /** One post: data.sdInfo holds it as a one-element list; data.username and telphone its contact. */
    static Object sdDetail(StubServer.Req req) {
        JSONObject post = null;
        try {
            post = s().sdPost(Integer.parseInt(req.any("id", "msgId")));
        } catch (NumberFormatException e) {
            // not a post id
        }
        if (post == null) {
            return status(1, "信息不存在");
        }
        JSONArray list = new JSONArray();
        list.add(s().sdRow(post));
        JSONObject data = obj();
        data.put("sdInfo", list);
        data.put("username", post.getString("username"));
        data.put("telphone", post.getString("telphone"));
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ query services

    static JSONObject result(Object result) {
        JSONObject reply = obj();
        reply.put("status", 0);
        reply.put("msg", "ok");
        reply.put("result", result);
        return reply;
    }

    static JSONObject refused(int status, String msg) {
        JSONObject reply = obj();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    /**
     * News by type (top: the most read of all; shehui, guonei, keji, ...: the news category of that
     * type), newest first: result {stat, data [{uniquekey, title, date, category, author_name, url,
     * thumbnail_pic_s, and the news list fields}]}.
     */
    static Object newsByType(StubServer.Req req) {
        String type = req.get("type");
        if (type.isEmpty()) {
            return refused(1, "请选择新闻类型");
        }
        List<JSONObject> list = new ArrayList<>();
        if (type.equals("top")) {
            list.addAll(s().news);
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(b.getIntValue("scan_count"), a.getIntValue("scan_count"));
                }
            });
            list = list.subList(0, Math.min(10, list.size()));
        } else {
            String catid = null;
            for (Object o : s().newsCategories) {
                if (((JSONObject) o).getString("en").equals(type)) {
                    catid = ((JSONObject) o).getString("id");
                }
            }
            if (catid == null) {
                return refused(2, "新闻类型错误");
            }
            for (JSONObject n : PhpApi.newsNewestFirst()) {
                if (n.getString("catid").equals(catid)) {
                    list.add(n);
                }
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject n : list) {
            JSONObject row = PhpApi.article(n, false);
            row.put("uniquekey", "news" + n.getString("id"));
            row.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new java.util.Date(Long.parseLong(n.getString("time")) * 1000)));
            row.put("category", row.getString("catname"));
            row.put("author_name", n.getString("copyfrom"));
            row.put("thumbnail_pic_s", n.getString("thumb"));
            data.add(row);
        }
        JSONObject result = obj();
        result.put("stat", "1");
        result.put("data", data);
        return result(result);
    }

    /** The region whose name or title is the city sent ("石家庄" finds 石家庄市), or that regionCode. */
    static Store.Region findPlace(StubServer.Req req) {
        String code = req.get("regionCode");
        if (!code.isEmpty()) {
            Store.Region r = s().regions.get(code);
            return r == null ? null : s().place(r)[0];
        }
        String city = req.any("city", "cityname");
        if (city.isEmpty()) {
            return null;
        }
        for (Store.Region r : s().regions.values()) {
            if (r.name.equals(city) || r.title.equals(city) || r.name.equals(city + "市") || r.name.equals(city + "区")) {
                return "市区".equals(r.name) ? s().place(r)[0] : r;
            }
        }
        return null;
    }

    static double latitude(Store.Region r) {
        if (!Double.isNaN(r.lat)) {
            return r.lat;
        }
        for (Store.Region c : r.children) {
            double lat = latitude(c);
            if (!Double.isNaN(lat)) {
                return lat;
            }
        }
        return Double.NaN;
    }

    static final String[] WEATHER = {"晴", "多云", "阴", "小雨", "晴", "多云", "雷阵雨"};
    static final String[] WIND = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * A week's forecast for a city (city name, or regionCode), worked out from its latitude and
     * the season: result {city, date, week, weather, temp, temphigh, templow, humidity,
     * winddirect, windpower, updatetime, daily [{date, week, weather, temphigh, templow,
     * winddirect}]}.
     */
    static Object weather(StubServer.Req req) {
        if (req.any("city", "cityname", "regionCode").isEmpty()) {
            return refused(1, "请输入城市名称");
        }
        Store.Region place = findPlace(req);
        if (place == null) {
            return refused(2, "暂无该城市的天气");
        }
        double lat = latitude(place);
        Calendar day = Calendar.getInstance(Locale.CHINA);
        JSONArray daily = new JSONArray();
        for (int i = 0; i < 7; i++) {
            int doy = day.get(Calendar.DAY_OF_YEAR);
            double mean = 13 + 14 * Math.sin(2 * Math.PI * (doy - 105) / 365.0) - (lat - 35) * 0.8;
            int seed = Math.abs((place.code + "/" + day.get(Calendar.YEAR) + "/" + doy).hashCode());
            String weather = WEATHER[seed % WEATHER.length];
            if (mean < 2 && weather.contains("雨")) {
                weather = "小雪";
            }
            JSONObject d = obj();
            d.put("date", String.format(Locale.CHINA, "%tF", day));
            d.put("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            d.put("weather", weather);
            d.put("temphigh", String.valueOf(Math.round(mean + 5 + seed % 3)));
            d.put("templow", String.valueOf(Math.round(mean - 5 - seed % 2)));
            d.put("winddirect", WIND[(seed / 7) % WIND.length]);
            daily.add(d);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        JSONObject today = daily.getJSONObject(0);
        JSONObject result = obj();
        result.put("city", place.title);
        result.put("date", today.getString("date"));
        result.put("week", today.getString("week"));
        result.put("weather", today.getString("weather"));
        result.put("temp", String.valueOf((today.getIntValue("temphigh") + today.getIntValue("templow")) / 2));
        result.put("temphigh", today.getString("temphigh"));
        result.put("templow", today.getString("templow"));
        int seed = Math.abs((place.code + today.getString("date")).hashCode());
        result.put("humidity", String.valueOf(30 + seed % 50));
        result.put("winddirect", today.getString("winddirect"));
        result.put("windpower", (1 + seed % 4) + "级");
        result.put("updatetime", Store.now("yyyy-MM-dd HH:mm:ss"));
        result.put("daily", daily);
        return result(result);
    }

    /** A parcel's tracking, newest first: result {number, type, company, list [{time, status}], deliverystatus, issign}. */
    static Object express(StubServer.Req req) {
        String number = req.any("number", "no");
        if (number.isEmpty()) {
            return refused(1, "请输入快递单号");
        }
        for (Object o : s().express) {
            JSONObject e = (JSONObject) o;
            if (e.getString("number").equalsIgnoreCase(number)) {
                return result(e);
            }
        }
        return refused(2, "没有该单号的物流信息");
    }

    /** A product by its EAN-13 code: result {barcode, name, brand, type, company, price, origin, image}. */
    static Object barcode(StubServer.Req req) {
        String code = req.any("barcode", "code");
        if (code.isEmpty()) {
            return refused(1, "请输入条形码");
        }
        if (!code.matches("\\d{13}") || !eanValid(code)) {
            return refused(2, "条形码格式错误");
        }
        for (Object o : s().products) {
            JSONObject p = (JSONObject) o;
            if (p.getString("barcode").equals(code)) {
                return result(p);
            }
        }
        return refused(3, "没有该商品的信息");
    }

    static boolean eanValid(String code) {
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (code.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return (10 - sum % 10) % 10 == code.charAt(12) - '0';
    }

    static final String[] FAST_SEATS = {"ed", "yd", "sw", "td"};
    static final String[] SLOW_SEATS = {"yz", "rz", "yw", "rw"};

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    static int stop(JSONArray stops, String station) {
        for (int i = 0; i < stops.size(); i++) {
            String name = stops.getJSONObject(i).getString("station");
            if (name.equals(station) || name.startsWith(station)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Trains from one station to another (a name such as 北京 matches 北京西), by departure:
     * result [{trainno, type, station, endstation, starttime, endtime, costtime, distance, and the
     * seats left per class: ed yd sw td for 高铁, yz rz yw rw for the others, "--" a class the
     * train has not}].
     */
    static Object train(StubServer.Req req) {
        String start = req.any("start", "from");
        String end = req.any("end", "to");
        if (start.isEmpty() || end.isEmpty()) {
            return refused(1, "请输入出发站和到达站");
        }
        String date = req.get("date").isEmpty() ? Store.now("yyyy-MM-dd") : req.get("date");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s().trains) {
            JSONObject t = (JSONObject) o;
            JSONArray stops = t.getJSONArray("stops");
            int from = stop(stops, start);
            int to = stop(stops, end);
            if (from < 0 || to <= from) {
                continue;
            }
            JSONObject a = stops.getJSONObject(from);
            JSONObject b = stops.getJSONObject(to);
            int cost = minutes(b.getString("arrive")) - minutes(a.getString("depart"));
            if (cost < 0) {
                cost += 24 * 60;
            }
            JSONObject row = obj();
            row.put("trainno", t.getString("trainno"));
            row.put("type", t.getString("type"));
            row.put("station", a.getString("station"));
            row.put("endstation", b.getString("station"));
            row.put("starttime", a.getString("depart"));
            row.put("endtime", b.getString("arrive"));
            row.put("costtime", (cost / 60) + "小时" + (cost % 60) + "分");
            row.put("distance", b.getIntValue("km") - a.getIntValue("km"));
            boolean fast = "高铁".equals(t.getString("type")) || "动车".equals(t.getString("type"));
            for (String seat : FAST_SEATS) {
                row.put(seat, fast ? seats(t, date, seat) : "--");
            }
            for (String seat : SLOW_SEATS) {
                row.put(seat, fast ? "--" : seats(t, date, seat));
            }
            out.add(row);
        }
        if (out.isEmpty()) {
            return refused(2, "没有符合条件的车次");
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return x.getString("starttime").compareTo(y.getString("starttime"));
            }
        });
        return result(out);
    }

    /** Seats left, the same for the same train, day and class: "有" (many), a number, or "无". */
    static String seats(JSONObject train, String date, String seat) {
        int n = Math.abs((train.getString("trainno") + date + seat).hashCode()) % 60;
        if (n >= 40) {
            return "有";
        }
        return n < 5 ? "无" : String.valueOf(n);
    }
}
