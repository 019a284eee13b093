/*
 * Stand-in for the app's backend: the Java API (paths api/..., replies
 * {"msg":{"status":0,"desc":"..."},"data":{...}}). Status 0 is success, 2 means the session is
 * missing or expired (the screens then send the user to login), 1 is any other refusal with its
 * reason in desc.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.notLoggedIn;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.status;

class JavaApi {

    static Store s() {
        return StubServer.store;
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/login/appVersion", JavaApi::appVersion);
        r.put("api/login/sessionId", JavaApi::sessionCheck);
        r.put("api/login/login_in", JavaApi::login);
        r.put("api/login/details", JavaApi::details);
        r.put("api/verifyCode/getCode", JavaApi::captcha);
        r.put("api/register/validateCode", JavaApi::sendSms);
        r.put("api/register/register", JavaApi::register);
        r.put("api/register/findPassword", JavaApi::findPassword);
        r.put("api/common/getAllRegion", JavaApi::allRegion);
        r.put("api/index/getAddress", JavaApi::address);
        r.put("api/users/getAllCategory", JavaApi::allCategory);
        r.put("api/common/getCategory", JavaApi::category);
        r.put("api/ad/mobileBanners", JavaApi::banners);
        r.put("api/merchant/list", JavaApi::merchantList);
        r.put("api/merchant/getmList", JavaApi::sectionList);
        r.put("api/merchant/getmList2", JavaApi::leaderList);
        r.put("api/merchant/getDetail", JavaApi::merchantDetail);
        r.put("api/merchant/insertEvaluate", JavaApi::insertEvaluate);
        r.put("api/users/favorite", JavaApi::favorite);
        r.put("api/users/delFavorite", req -> delete(req, "favorites"));
        r.put("api/users/history", JavaApi::history);
        r.put("api/users/delHistory", req -> delete(req, "history"));
        r.put("api/users/getForH", JavaApi::favoritesAndHistory);
        r.put("api/contactUs/insertContactUs", JavaApi::contactUs);
        r.put("api/category/getGovList2", JavaApi::govList);
        r.put("api/index/merchantHigh", JavaApi::merchantHigh);
        r.put("api/merchantApply/updateInfoPage", JavaApi::infoPage);
        r.put("api/merchantHistory/merchantUpdate", JavaApi::merchantUpdate);
        r.put("api/demo/identification", JavaApi::identification);
    }

    // ------------------------------------------------------------ version and session

    /** The server's version code: the data file's, unless the property stub.appVersionCode raises it. */
    static int versionCode() {
        String prop = System.getProperty("stub.appVersionCode");
        if (prop != null && !prop.trim().isEmpty()) {
            return Integer.parseInt(prop.trim());
        }
        return s().seed.getJSONObject("app").getIntValue("versionCode");
    }

    static Object appVersion(StubServer.Req req) {
        JSONObject app = s().seed.getJSONObject("app");
        JSONObject version = obj();
        version.put("versionCode", String.valueOf(versionCode()));
        version.put("versionName", System.getProperty("stub.appVersionName", app.getString("versionName")));
        version.put("url", app.getString("apkUrl"));
        version.put("desc", app.getString("desc"));
        JSONObject data = obj();
        data.put("version", version);
        return ok("获取成功", data);
    }

    static Object sessionCheck(StubServer.Req req) {
        String id = req.get("sessionId");
        JSONObject user = s().user(id);
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject data = obj();
        data.put("sessionId", id);
        data.put("telphone", user.getString("telphone"));
        return ok("登录有效", data);
    }

    static Object login(StubServer.Req req) {
        String phone = req.get("telphone");
        String password = req.get("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return status(1, "请输入手机号和密码");
        }
        JSONObject user = s().users.get(phone);
        if (user == null) {
            return status(1, "该用户不存在，请先注册");
        }
        if (!user.getString("password").equals(password)) {
            return status(1, "密码错误");
        }
        JSONObject data = obj();
        data.put("sessionId", s().newSession(phone));
        data.put("telphone", phone);
        data.put("nickname", user.getString("nickname"));
        data.put("username", user.getString("username"));
        return ok("登录成功", data);
    }

    static Object details(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject data = obj();
        data.put("telphone", user.getString("telphone"));
        data.put("nickname", user.getString("nickname"));
        data.put("username", user.getString("username"));
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ captcha, SMS, register

    /** A new captcha for the phone, as a PNG; its code replaces the phone's previous one. */
    static Object captcha(StubServer.Req req) throws Exception {
        String code = s().digits(4);
        s().captchas.put(req.get("telphone"), code);
        return Files.png(Files.captcha(code));
    }

    /** Sends an SMS code (smsType 1 register, 2 password) once the captcha code checks out. */
    static Object sendSms(StubServer.Req req) {
        String phone = req.get("telphone");
        String code = req.get("code");
        String type = req.get("smsType");
        if (!Store.PHONE.matcher(phone).matches()) {
            return status(1, "手机号码格式不正确");
        }
        if (!type.equals("1") && !type.equals("2")) {
            return status(1, "短信类型错误");
        }
        String expected = s().captchas.get(phone);
        if (expected == null) {
            return status(1, "请先获取图片验证码");
        }
        if (!expected.equalsIgnoreCase(code)) {
            return status(1, "图片验证码错误");
        }
        boolean registered = s().users.containsKey(phone);
        if (type.equals("1") && registered) {
            return status(1, "该手机号已注册");
        }
        if (type.equals("2") && !registered) {
            return status(1, "该手机号未注册");
        }
        // A captcha serves one SMS.
        s().captchas.remove(phone);
        JSONObject sms = obj();
        sms.put("phone", phone);
        sms.put("code", s().digits(6));
        sms.put("smsType", type);
        sms.put("time", System.currentTimeMillis());
        // A real SMS code service sends the code to the phone. Here no text message goes out: the
        // code is only added to the store's outbox, yet the reply still says it has been sent.
        s().smsOutbox.add(sms);
        return status(0, "验证码已发送，请注意查收");
    }

    /** Null when the SMS code is the last one of this type sent to the phone and still fresh. */
    static String checkSms(String phone, String type, String code) {
        JSONObject sms = s().lastSms(phone, type);
        if (sms == null || sms.getBooleanValue("used") || code.isEmpty() || !sms.getString("code").equals(code)) {
            return "短信验证码错误";
        }
        if (System.currentTimeMillis() - sms.getLongValue("time") > Store.SMS_VALID_MS) {
            return "短信验证码已过期，请重新获取";
        }
        return null;
    }

    static void useSms(String phone, String type) {
        s().lastSms(phone, type).put("used", true);
    }

    static Object register(StubServer.Req req) {
        String phone = req.get("telphone");
        String password = req.get("password");
        if (!Store.PHONE.matcher(phone).matches()) {
            return status(1, "手机号码格式不正确");
        }
        if (s().users.containsKey(phone)) {
            return status(1, "该手机号已注册");
        }
        String wrong = checkSms(phone, "1", req.get("code"));
        if (wrong != null) {
            return status(1, wrong);
        }
        if (!Store.PASSWORD.matcher(password).matches()) {
            return status(1, "密码必须包括数字、字母，且长度在6-12之间");
        }
        useSms(phone, "1");
        s().addUser(phone, password, phone.substring(0, 3) + "****" + phone.substring(7), "");
        return status(0, "注册成功");
    }

    static Object findPassword(StubServer.Req req) {
        String phone = req.get("telphone");
        String password = req.get("password");
        JSONObject user = s().users.get(phone);
        if (user == null) {
            return status(1, "该手机号未注册");
        }
        String wrong = checkSms(phone, "2", req.get("validateNum"));
        if (wrong != null) {
            return status(1, wrong);
        }
        if (!Store.PASSWORD.matcher(password).matches()) {
            return status(1, "密码必须包括数字、字母，且长度在6-12之间");
        }
        useSms(phone, "2");
        user.put("password", password);
        return status(0, "密码修改成功");
    }

    // ------------------------------------------------------------ regions

    static Object allRegion(StubServer.Req req) {
        JSONArray list = new JSONArray();
        for (Store.Region p : s().provinces) {
            list.add(regionJson(p));
        }
        JSONObject data = obj();
        data.put("region", list);
        return ok("获取成功", data);
    }

    static JSONObject regionJson(Store.Region r) {
        JSONObject o = obj();
        o.put("code", r.code);
        o.put("name", r.name);
        o.put("title", r.title);
        if (!r.children.isEmpty() || r.parent == null || r.parent.parent == null) {
            JSONArray children = new JSONArray();
            for (Store.Region c : r.children) {
                children.add(regionJson(c));
            }
            o.put("children", children);
        }
        return o;
    }

    /** The region nearest to lat/lng (the whole city when the nearest county belongs to one). */
    static Object address(StubServer.Req req) {
        double lat = req.getDouble("lat");
        double lng = req.getDouble("lng");
        if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return status(1, "定位参数错误");
        }
        Store.Region nearest = null;
        double best = Double.MAX_VALUE;
        for (Store.Region r : s().regions.values()) {
            if (Double.isNaN(r.lat)) {
                continue;
            }
            double d = Store.distance(lat, lng, r.lat, r.lng);
            if (d < best) {
                best = d;
                nearest = r;
            }
        }
        if (nearest == null) {
            return status(1, "暂无地区数据");
        }
        Store.Region[] place = s().place(nearest);
        JSONObject data = obj();
        data.put("regionName", place[0].title);
        data.put("regionCode", place[1].code);
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ categories and banners

    static JSONObject catJson(Store.Cat c, boolean withChildren) {
        JSONObject o = obj();
        o.put("id", Integer.parseInt(c.code));
        o.put("code", c.code);
        o.put("name", c.name);
        if (c.img != null) {
            o.put("img_url", c.img);
        }
        if (withChildren) {
            JSONArray children = new JSONArray();
            for (Store.Cat k : c.children) {
                children.add(catJson(k, false));
            }
            o.put("children", children);
            o.put("open", false);
        }
        return o;
    }

    /**
     * Every industry (with its sub-categories under children and its picture), then the boards that
     * are no industry (供求信息 4444, 公共服务 5555, and the sections 重点行业 6666, 本地特色 3333,
     * 龙头企业 2222).
     */
    static Object allCategory(StubServer.Req req) {
        JSONArray list = new JSONArray();
        for (Store.Cat c : s().topCats) {
            list.add(catJson(c, true));
        }
        for (Object o : s().boardCategories) {
            JSONObject b = (JSONObject) o;
            JSONObject row = obj();
            row.put("id", Integer.parseInt(b.getString("code")));
            row.put("code", b.getString("code"));
            row.put("name", b.getString("name"));
            row.put("img_url", b.getString("img"));
            row.put("children", new JSONArray());
            row.put("open", false);
            list.add(row);
        }
        JSONObject data = obj();
        data.put("category", list);
        return ok("获取成功", data);
    }

    /**
     * The categories under code (each with its own children), or the industries when no code is
     * sent. Under a section entry (重点行业 / 本地特色 / 龙头企业) come its industry's categories;
     * under a section's own code (6666 / 3333 / 2222) its entries.
     */
    static Object category(StubServer.Req req) {
        String code = req.get("code");
        List<Store.Cat> list = new ArrayList<>();
        if (code.isEmpty()) {
            list.addAll(s().topCats);
        } else if (s().sectionName(code) != null) {
            // A section (6666, 3333, 2222): its entries under the industries that have one.
            for (Store.Cat c : s().cats.values()) {
                if (c.name.equals(s().sectionName(code)) && c.parent != null) {
                    list.add(c);
                }
            }
        } else if (isBoard(code)) {
            // 供求信息 and 公共服务 are boards of their own with no categories.
        } else {
            Store.Cat c = s().cats.get(code);
            if (c == null) {
                return status(1, "没有该分类");
            }
            Store.Cat scope = s().catScope(code);
            for (Store.Cat k : scope.children) {
                if (scope == c || !s().isSection(k)) {
                    list.add(k);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (Store.Cat c : list) {
            out.add(catJson(c, true));
        }
        JSONObject data = obj();
        data.put("category", out);
        return ok("获取成功", data);
    }

    static boolean isBoard(String code) {
        for (Object o : s().boardCategories) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** The government departments (categories under 10) that have an entry in the region. */
    static Object govList(StubServer.Req req) {
        String region = req.get("regionCode");
        Store.Cat gov = s().cats.get("10");
        JSONArray out = new JSONArray();
        for (Store.Cat c : gov.children) {
            for (JSONObject m : s().merchants) {
                if (s().inCategory(m.getString("category"), c.code) && s().inRegion(m.getString("region"), region)) {
                    out.add(catJson(c, true));
                    break;
                }
            }
        }
        JSONObject data = obj();
        data.put("category", out);
        return ok("获取成功", data);
    }

    /** The banners of the region's city, or the general ones when the city has none. */
    static Object banners(StubServer.Req req) {
        Store.Region county = s().regions.get(req.get("regionCode"));
        JSONArray out = new JSONArray();
        for (int pass = 0; pass < 2 && out.isEmpty(); pass++) {
            int i = 0;
            for (Object o : s().banners) {
                JSONObject b = (JSONObject) o;
                i++;
                String region = b.getString("region");
                boolean match = pass == 0
                        ? !region.isEmpty() && county != null && Store.within(county, s().regions.get(region))
                        : region.isEmpty();
                if (match) {
                    JSONObject row = obj();
                    row.put("id", i);
                    row.put("imgUrl", b.getString("imgUrl"));
                    row.put("title", b.getString("title"));
                    out.add(row);
                }
            }
        }
        JSONObject data = obj();
        data.put("banners", out);
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ merchant lists

    interface MerchantFilter {
        boolean accept(JSONObject merchant);
    }

    /**
     * One page of merchants: in the region and category sent, passing the filter, sorted pinned
     * first, then nearest to lat/lng, then best rated. data: merchant (the page), total (all
     * matches).
     */
    static Object merchants(StubServer.Req req, MerchantFilter filter) {
        double lat = req.getDouble("lat");
        double lng = req.getDouble("lng");
        String region = req.get("regionCode");
        String category = req.get("categoryCode");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s().merchants) {
            if (s().inRegion(m.getString("region"), region) && s().inCategory(m.getString("category"), category)
                    && filter.accept(m)) {
                rows.add(s().merchantRow(m, lat, lng));
            }
        }
        if (rows.isEmpty()) {
            return status(1, "暂无相关商家");
        }
        Store.sortRows(rows, Store.hasPosition(lat, lng));
        JSONObject data = obj();
        data.put("merchant", Store.page(rows, req.getInt("page", 1), req.getInt("limit", 20)));
        data.put("total", rows.size());
        return ok("获取成功", data);
    }

    /** Every word of the keywords appears in the merchant's name, address, tag or category. */
    static boolean matches(JSONObject m, String keywords) {
        Store.Cat cat = s().cats.get(m.getString("category"));
        String text = m.getString("name") + " " + m.getString("address") + " " + Store.str(m, "tag") + " " + cat.name
                + " " + s().top(cat).name;
        for (String word : keywords.trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static Object merchantList(StubServer.Req req) {
        final String keywords = req.get("keywords");
        return merchants(req, m -> matches(m, keywords));
    }

    static boolean inSection(JSONObject m, String code) {
        JSONArray list = m.getJSONArray("sections");
        return list != null && list.contains(code);
    }

    /** A section's merchants: code 6666 重点行业, 3333 本地特色. */
    static Object sectionList(StubServer.Req req) {
        final String code = req.get("code");
        if (s().sectionName(code) == null) {
            return status(1, "没有该栏目");
        }
        return merchants(req, m -> inSection(m, code));
    }

    /** The 龙头企业 section (2222). */
    static Object leaderList(StubServer.Req req) {
        return merchants(req, m -> inSection(m, "2222"));
    }

    /** The recommended merchants (marked "high") of a category, best rated first. */
    static Object merchantHigh(StubServer.Req req) {
        String category = req.get("categoryCode");
        if (!category.isEmpty() && s().cats.get(category) == null) {
            return status(1, "没有该分类");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s().merchants) {
            if (m.getBooleanValue("high") && s().inCategory(m.getString("category"), category)) {
                rows.add(s().merchantRow(m, Double.NaN, Double.NaN));
            }
        }
        if (rows.isEmpty()) {
            return status(1, "该行业暂无推荐企业");
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Float.compare(b.getFloatValue("star"), a.getFloatValue("star"));
                return c != 0 ? c : Integer.compare(a.getIntValue("id"), b.getIntValue("id"));
            }
        });
        JSONObject data = obj();
        data.put("merchantList", rows);
        data.put("total", rows.size());
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ merchant details and comments

    static JSONObject merchant(String id) {
        try {
            return s().merchantById.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean hasEntry(JSONObject user, String list, String type, String id) {
        for (Object o : user.getJSONArray(list)) {
            JSONObject e = (JSONObject) o;
            if (e.getString("type").equals(type) && e.getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Details of merchant mId: its fields, products, rating, comment count, today's views, similar
     * merchants (same category first), and, for a valid sessionId, whether it is a favourite.
     */
    static Object merchantDetail(StubServer.Req req) {
        String id = req.get("mId");
        JSONObject m = merchant(id);
        if (m == null) {
            return status(1, "商家不存在");
        }
        int mid = m.getIntValue("id");
        Map<String, Integer> perDay = s().views.get(mid);
        if (perDay == null) {
            perDay = new HashMap<>();
            s().views.put(mid, perDay);
        }
        String today = Store.now("yyyy-MM-dd");
        perDay.put(today, perDay.containsKey(today) ? perDay.get(today) + 1 : 1);

        JSONObject merchant = obj();
        merchant.put("id", mid);
        merchant.put("name", m.getString("name"));
        merchant.put("phone", m.getString("phone"));
        merchant.put("address", m.getString("address"));
        merchant.put("work_goal", Store.str(m, "work_goal"));
        merchant.put("business_model", Store.str(m, "business_model"));
        merchant.put("tag", Store.str(m, "tag"));
        merchant.put("merchantBrief", Store.str(m, "brief"));
        merchant.put("code", Store.str(m, "video"));
        merchant.put("shipin", Store.str(m, "shipin"));
        merchant.put("addressLat", m.getDoubleValue("lat"));
        merchant.put("addressLng", m.getDoubleValue("lng"));
        merchant.put("lianjie", Store.str(m, "lianjie"));
        merchant.put("website", Store.str(m, "website"));
        merchant.put("imgUrl", m.getString("img"));
        Store.Cat cat = s().cats.get(m.getString("category"));
        merchant.put("categoryName", cat.name);
        merchant.put("regionName", s().regions.get(m.getString("region")).name);

        JSONArray products = new JSONArray();
        JSONArray names = m.getJSONArray("products");
        if (names != null) {
            int i = 0;
            for (Object o : names) {
                JSONObject p = obj();
                p.put("id", mid * 100 + (++i));
                p.put("name", String.valueOf(o));
                p.put("imgUrl", "{base}img/product_" + o + ".png");
                products.add(p);
            }
        }

        List<JSONObject> like = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (JSONObject o : s().merchants) {
                if (like.size() >= 3) {
                    break;
                }
                if (o == m || like.contains(o) || !s().inRegion(o.getString("region"), cityCode(m))) {
                    continue;
                }
                Store.Cat oc = s().cats.get(o.getString("category"));
                boolean same = pass == 0 ? oc.parent == cat.parent || oc == cat : s().top(oc) == s().top(cat);
                if (same) {
                    like.add(o);
                }
            }
        }
        JSONArray likeMerchant = new JSONArray();
        for (JSONObject o : like) {
            JSONObject l = obj();
            l.put("id", o.getIntValue("id"));
            l.put("name", o.getString("name"));
            l.put("img_url", o.getString("img"));
            l.put("address", o.getString("address"));
            likeMerchant.add(l);
        }

        JSONObject user = s().user(req.get("sessionId"));
        List<JSONObject> comments = s().evaluations.get(mid);
        JSONObject data = obj();
        data.put("merchant", merchant);
        data.put("products", products);
        data.put("coupons", new JSONArray());
        data.put("likeMerchant", likeMerchant);
        data.put("totalCount", comments == null ? 0 : comments.size());
        data.put("dayCount", perDay.get(today));
        data.put("shortURL", "{base}m/" + mid);
        data.put("star", s().star(m));
        data.put("favorite", user != null && hasEntry(user, "favorites", "merchant", String.valueOf(mid)) ? "已收藏" : "未收藏");
        return ok("获取成功", data);
    }

    /** The code of the whole city a merchant is in (its "市区" entry), for "nearby" lists. */
    static String cityCode(JSONObject m) {
        return s().place(s().regions.get(m.getString("region")))[1].code;
    }

    static Object insertEvaluate(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject m = merchant(req.get("mId"));
        if (m == null) {
            return status(1, "商家不存在");
        }
        String content = req.get("content");
        if (content.isEmpty()) {
            return status(1, "请输入评论内容");
        }
        int star = req.getInt("star", 0);
        if (star < 0 || star > 5) {
            return status(1, "评分应在0到5之间");
        }
        JSONObject e = obj();
        e.put("telphone", user.getString("telphone"));
        e.put("star", star);
        e.put("content", content);
        e.put("time", System.currentTimeMillis());
        List<JSONObject> list = s().evaluations.get(m.getIntValue("id"));
        if (list == null) {
            list = new ArrayList<>();
            s().evaluations.put(m.getIntValue("id"), list);
        }
        list.add(e);
        return status(0, "评论成功");
    }

    // ------------------------------------------------------------ favourites and history

    /**
     * The kind of entry a "type" names: "merchant" a merchant, "supply" (or "cate") a supply item
     * of the supply board, anything else a supply and demand post (sdInfo).
     */
    static String kind(String type) {
        if (type.equals("merchant") || type.equals("1")) {
            return "merchant";
        }
        if (type.equals("supply") || type.equals("cate")) {
            return "supply";
        }
        return "sdInfo";
    }

    /** Null when the entry exists, else the reason. */
    static String missing(String kind, String id) {
        if (kind.equals("merchant")) {
            return merchant(id) == null ? "商家不存在" : null;
        }
        if (kind.equals("supply")) {
            return PhpApi.item(id) == null ? "信息不存在" : null;
        }
        try {
            return s().sdPost(Integer.parseInt(id)) == null ? "信息不存在" : null;
        } catch (NumberFormatException e) {
            return "信息不存在";
        }
    }

    static JSONObject entry(String kind, String id) {
        JSONObject e = obj();
        e.put("type", kind);
        e.put("id", id);
        e.put("time", System.currentTimeMillis());
        return e;
    }

    static Object favorite(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        String kind = kind(req.get("type"));
        String id = req.get("msgId");
        String why = missing(kind, id);
        if (why != null) {
            return status(1, why);
        }
        if (hasEntry(user, "favorites", kind, id)) {
            return status(1, "已收藏");
        }
        user.getJSONArray("favorites").add(entry(kind, id));
        return status(0, "收藏成功");
    }

    /** Records a visit: the entry moves to the front of the user's history. */
    static Object history(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        String kind = kind(req.get("type"));
        String id = req.get("msgId");
        String why = missing(kind, id);
        if (why != null) {
            return status(1, why);
        }
        remove(user.getJSONArray("history"), kind, id);
        user.getJSONArray("history").add(entry(kind, id));
        return status(0, "已记录");
    }

    static boolean remove(JSONArray list, String kind, String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject e = list.getJSONObject(i);
            if (e.getString("type").equals(kind) && e.getString("id").equals(id)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Deletes entries of a list: merchants by mId, posts by sId (each a comma list). */
    static Object delete(StubServer.Req req, String list) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        List<String> mIds = Store.ids(req.get("mId"));
        List<String> sIds = Store.ids(req.get("sId"));
        if (mIds.isEmpty() && sIds.isEmpty()) {
            return status(1, "请选择要删除的记录");
        }
        JSONArray entries = user.getJSONArray(list);
        for (String id : mIds) {
            remove(entries, "merchant", id);
        }
        for (String id : sIds) {
            if (!remove(entries, "sdInfo", id)) {
                remove(entries, "supply", id);
            }
        }
        return status(0, "删除成功");
    }

    /** Favourites (type 1) or history (type 2), newest first: data.merchant and data.sdInfo. */
    static Object favoritesAndHistory(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        String type = req.get("type");
        if (!type.equals("1") && !type.equals("2")) {
            return status(1, "类型错误");
        }
        JSONArray entries = user.getJSONArray(type.equals("1") ? "favorites" : "history");
        JSONArray merchants = new JSONArray();
        JSONArray posts = new JSONArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject e = entries.getJSONObject(i);
            String kind = e.getString("type");
            if (kind.equals("merchant")) {
                JSONObject m = merchant(e.getString("id"));
                if (m != null) {
                    merchants.add(s().merchantRow(m, Double.NaN, Double.NaN));
                }
            } else if (kind.equals("sdInfo")) {
                JSONObject p = s().sdPost(Integer.parseInt(e.getString("id")));
                if (p != null) {
                    posts.add(s().sdRow(p));
                }
            }
        }
        JSONObject data = obj();
        data.put("merchant", merchants);
        data.put("sdInfo", posts);
        return ok("获取成功", data);
    }

    // ------------------------------------------------------------ contact us, identification

    static Object contactUs(StubServer.Req req) {
        String phone = req.get("phone");
        String content = req.get("content");
        if (phone.isEmpty() && req.get("email").isEmpty()) {
            return status(1, "请留下联系电话或邮箱");
        }
        if (content.isEmpty()) {
            return status(1, "请填写内容");
        }
        JSONObject user = s().user(req.get("sessionId"));
        JSONObject e = obj();
        e.put("telphone", user == null ? "" : user.getString("telphone"));
        for (String k : new String[]{"username", "wantTo", "companyName", "companyAddress", "email", "phone", "content"}) {
            e.put(k, req.get(k));
        }
        e.put("time", System.currentTimeMillis());
        s().contactUs.add(e);
        return status(0, "提交成功，我们会尽快与您联系");
    }

    static Object identification(StubServer.Req req) {
        String[] fields = {"name", "telphone", "address", "linkman", "linkmanTelphone", "businessLicence"};
        JSONObject e = obj();
        for (String k : fields) {
            if (req.get(k).isEmpty()) {
                return status(1, "请填写完整的认证信息");
            }
            e.put(k, req.get(k));
        }
        for (JSONObject other : s().identifications) {
            if (other.getString("businessLicence").equals(e.getString("businessLicence"))) {
                return status(1, "该营业执照已提交认证，请勿重复提交");
            }
        }
        e.put("time", System.currentTimeMillis());
        s().identifications.add(e);
        return status(0, "提交成功，请等待审核");
    }

    // ------------------------------------------------------------ merchant info and business card

    /**
     * A user's merchant application. Its state gives the status the info and card screens
     * switch on: none 6 (no info yet: fill it in), incomplete 5 (fill it in), wait 1 (under
     * review), reject 3 (refused: apply again), cardFail 4 (passed, the card could not be made),
     * pass 0 (passed: the card).
     */
    static int infoStatus(JSONObject merchant) {
        String state = merchant == null ? "none" : merchant.getString("state");
        switch (state) {
            case "pass":
                return 0;
            case "wait":
                return 1;
            case "reject":
                return 3;
            case "cardFail":
                return 4;
            case "incomplete":
                return 5;
            default:
                return 6;
        }
    }

    static final String[] INFO_DESC = {"获取成功", "您的信息正在审核中", "", "申请审核未通过，请修改后重新申请",
            "名片生成失败，请重试", "请完善您的商家信息", "您还没有填写商家信息"};

    /** type 0: the business card; type 1: the merchant info for the edit form. */
    static Object infoPage(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject merchant = user.getJSONObject("merchant");
        int status = infoStatus(merchant);
        String type = req.get("type");
        if (type.equals("0")) {
            if (status == 4) {
                // Making the card again: the stand-in manages it on this try.
                merchant.put("state", "pass");
                merchant.put("shortUrl", "{base}card/" + user.getString("telphone"));
                return status(4, INFO_DESC[4]);
            }
            if (status != 0) {
                return status(status, INFO_DESC[status]);
            }
            JSONObject data = obj();
            data.put("name", merchant.getString("merchantName"));
            data.put("address", merchant.getString("address"));
            data.put("phone", merchant.getString("telphone"));
            data.put("shortUrl", merchant.getString("shortUrl"));
            return ok(INFO_DESC[0], data);
        }
        if (!type.equals("1")) {
            return status(1, "类型错误");
        }
        if (merchant == null) {
            return status(6, INFO_DESC[6]);
        }
        JSONObject data = obj();
        data.put("merchantName", merchant.getString("merchantName"));
        data.put("telphone", merchant.getString("telphone"));
        data.put("address", merchant.getString("address"));
        JSONArray regionList = new JSONArray();
        for (Store.Region r : s().path(Store.str(merchant, "regionCode"))) {
            JSONObject o = obj();
            o.put("code", r.code);
            o.put("name", r.name);
            regionList.add(o);
        }
        data.put("regionList", regionList);
        JSONArray categoryList = new JSONArray();
        List<Store.Cat> cats = new ArrayList<>();
        for (Store.Cat c = s().cats.get(Store.str(merchant, "categoryCode")); c != null; c = c.parent) {
            cats.add(0, c);
        }
        for (Store.Cat c : cats) {
            JSONObject o = obj();
            o.put("code", c.code);
            o.put("name", c.name);
            categoryList.add(o);
        }
        data.put("categoryList", categoryList);
        JSONObject reply = status(status, INFO_DESC[status]);
        reply.put("data", data);
        return reply;
    }

    /**
     * Saves the merchant info and reviews it at once. The outcome is "pass" unless the system
     * property stub.merchantReview names another state (wait, reject, cardFail).
     */
    static Object merchantUpdate(StubServer.Req req) {
        JSONObject user = s().user(req.get("sessionId"));
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject old = user.getJSONObject("merchant");
        if (old != null && "wait".equals(old.getString("state"))) {
            return status(1, "您的信息正在审核中，请勿重复提交");
        }
        String region = req.get("regionCode");
        Store.Region county = s().regions.get(region);
        if (county == null || !county.children.isEmpty()) {
            return status(1, "请选择所在区县");
        }
        Store.Cat cat = s().cats.get(req.get("categoryCode"));
        if (cat == null || cat.parent == null) {
            return status(1, "请选择行业类别");
        }
        String name = req.get("merchantName");
        String phone = req.get("telphone");
        String address = req.get("address");
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            return status(1, "请填写完整的商家信息");
        }
        JSONObject merchant = obj();
        String state = System.getProperty("stub.merchantReview", "pass");
        merchant.put("state", state);
        merchant.put("merchantName", name);
        merchant.put("telphone", phone);
        merchant.put("address", address);
        merchant.put("regionCode", county.code);
        merchant.put("categoryCode", cat.code);
        merchant.put("shortUrl", "{base}card/" + user.getString("telphone"));
        merchant.put("time", System.currentTimeMillis());
        user.put("merchant", merchant);
        return status(0, "pass".equals(state) ? "提交成功，审核已通过" : "提交成功，请等待审核");
    }
}
