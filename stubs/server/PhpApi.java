/*
 * Stand-in for the app's backend: the PHP API (paths api/v1/..., replies
 * {"code":0,"msg":"...","data":...}): news, the supply board and its subscriptions, and the
 * push log. code 0 is success, 2 means the session (session_id / user_id) is missing or expired,
 * 1 is any other refusal with its reason in msg.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.StubServer.obj;
import static server.StubServer.php;

/**
 * Answers the PHP-shaped paths that register binds, building every reply through php(code, msg,
 * data) from the shared StubServer.store. Reading an article through newsDetail raises its stored
 * scan_count. Each user object holds at most one "order" subscription: order overwrites it,
 * deleteOrder removes it only when the cate_id sent matches it, and pushLog keeps the logs whose
 * cateid is empty or equal to that subscription. The paged lists cut their rows with Store.page,
 * and supplyList and pushLog return code 1 instead of an empty page.
 */
class PhpApi {

    static Store s() {
        return StubServer.store;
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/v1/news/getcategorys", PhpApi::newsCategories);
        r.put("api/v1/news/getnews", PhpApi::newsList);
        r.put("api/v1/news/getdetail", PhpApi::newsDetail);
        r.put("api/v1/news/getjujiao", PhpApi::focus);
        r.put("api/v1/cate/index", PhpApi::supplyCategories);
        r.put("api/v1/cate/list", PhpApi::supplyList);
        r.put("api/v1/cate/detail", PhpApi::supplyDetail);
        r.put("api/v1/cate/order", PhpApi::order);
        r.put("api/v1/cate/myorder", PhpApi::myOrder);
        r.put("api/v1/cate/delorder", PhpApi::deleteOrder);
        r.put("api/v1/push/pushlog", PhpApi::pushLog);
    }

    static JSONObject notLoggedIn() {
        return php(2, "请先登录", null);
    }

    // ------------------------------------------------------------ news

    static Object newsCategories(StubServer.Req req) {
        JSONArray list = new JSONArray();
        for (Object o : s().newsCategories) {
            JSONObject c = (JSONObject) o;
            JSONObject row = obj();
            row.put("id", c.getString("id"));
            row.put("catname", c.getString("catname"));
            list.add(row);
        }
        return php(0, "成功", list);
    }

    static String catname(String catid) {
        for (Object o : s().newsCategories) {
            JSONObject c = (JSONObject) o;
            if (c.getString("id").equals(catid)) {
                return c.getString("catname");
            }
        }
        return "";
    }

    /** A news article as a list row; with content when full. */
    static JSONObject article(JSONObject n, boolean full) {
        JSONObject row = obj();
        row.put("id", n.getString("id"));
        row.put("catid", n.getString("catid"));
        row.put("catname", catname(n.getString("catid")));
        row.put("title", n.getString("title"));
        row.put("description", n.getString("description"));
        row.put("thumb", n.getString("thumb"));
        row.put("time", n.getString("time"));
        row.put("inputtime", n.getString("time"));
        row.put("copyfrom", n.getString("copyfrom"));
        row.put("scan_count", n.getIntValue("scan_count"));
        row.put("url", "{base}news/" + n.getString("id") + ".html");
        if (full) {
            row.put("content", n.getString("content"));
        }
        return row;
    }

    /** Newest first. */
    static List<JSONObject> newsNewestFirst() {
        List<JSONObject> all = new ArrayList<>(s().news);
        Collections.sort(all, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.getString("time")), Long.parseLong(a.getString("time")));
            }
        });
        return all;
    }

    /**
     * One page (listNum a page) of a category's news published up to "time" (unix seconds, fixed
     * by the caller on page 1 so that later pages do not shift), newest first; "pages" is the
     * number of pages.
     */
    static Object newsList(StubServer.Req req) {
        String catid = req.get("catid");
        int listNum = req.getInt("listNum", 10);
        int page = req.getInt("page", 1);
        long time = Long.MAX_VALUE;
        if (!req.get("time").isEmpty()) {
            try {
                time = Long.parseLong(req.get("time"));
            } catch (NumberFormatException e) {
                return php(1, "时间参数错误", null);
            }
        }
        if (!catid.isEmpty() && catname(catid).isEmpty()) {
            return php(1, "没有该栏目", null);
        }
        if (listNum < 1 || page < 1) {
            return php(1, "分页参数错误", null);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : newsNewestFirst()) {
            if ((catid.isEmpty() || n.getString("catid").equals(catid)) && Long.parseLong(n.getString("time")) <= time) {
                rows.add(article(n, false));
            }
        }
        JSONObject reply = php(0, "成功", Store.page(rows, page, listNum));
        reply.put("pages", (rows.size() + listNum - 1) / listNum);
        reply.put("total", rows.size());
        return reply;
    }

    /** One article, read once more (scan_count goes up). */
    static Object newsDetail(StubServer.Req req) {
        String id = req.get("id");
        for (JSONObject n : s().news) {
            if (n.getString("id").equals(id)) {
                n.put("scan_count", n.getIntValue("scan_count") + 1);
                return php(0, "成功", article(n, true));
            }
        }
        return php(1, "资讯不存在", null);
    }

    /** The focus ticker: the articles marked for it, newest first. */
    static Object focus(StubServer.Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject n : newsNewestFirst()) {
            if (n.getBooleanValue("focus")) {
                list.add(article(n, false));
            }
        }
        return php(0, "成功", list);
    }

    // ------------------------------------------------------------ supply board

    static JSONObject supplyCatJson(Store.SupplyCat c) {
        JSONObject o = obj();
        o.put("id", c.id);
        o.put("cate_name", c.name);
        o.put("parent", c.parent == null ? "0" : c.parent.id);
        // The level; the last level (4) holds the items and is what users subscribe to.
        o.put("status", c.children.isEmpty() ? "4" : String.valueOf(c.depth));
        return o;
    }

    /** The categories under parent, or the top level when no parent is sent. */
    static Object supplyCategories(StubServer.Req req) {
        String parent = req.get("parent");
        List<Store.SupplyCat> list;
        if (parent.isEmpty() || parent.equals("0")) {
            list = s().supplyRoots;
        } else {
            Store.SupplyCat c = s().supplyCats.get(parent);
            if (c == null) {
                return php(1, "分类不存在", null);
            }
            if (c.children.isEmpty()) {
                return php(1, "没有下级分类", null);
            }
            list = c.children;
        }
        JSONArray out = new JSONArray();
        for (Store.SupplyCat c : list) {
            out.add(supplyCatJson(c));
        }
        return php(0, "成功", out);
    }

    static boolean under(Store.SupplyCat c, Store.SupplyCat area) {
        for (Store.SupplyCat x = c; x != null; x = x.parent) {
            if (x == area) {
                return true;
            }
        }
        return false;
    }

    static JSONObject item(String id) {
        for (JSONObject i : s().supplyItems) {
            if (i.getString("id").equals(id)) {
                return i;
            }
        }
        return null;
    }

    static JSONObject itemRow(JSONObject i) {
        JSONObject row = obj();
        for (String k : new String[]{"id", "cateid", "title", "imgurl", "companyname", "addtime", "jiage"}) {
            row.put(k, i.getString(k));
        }
        return row;
    }

    /** Items of a category (cateid) or of a whole top category (fid), newest first, paged. */
    static Object supplyList(StubServer.Req req) {
        String id = req.any("cateid", "fid");
        Store.SupplyCat area = s().supplyCats.get(id);
        if (area == null) {
            return php(1, "分类不存在", null);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int k = s().supplyItems.size() - 1; k >= 0; k--) {
            JSONObject i = s().supplyItems.get(k);
            if (under(s().supplyCats.get(i.getString("cateid")), area)) {
                rows.add(itemRow(i));
            }
        }
        int page = req.getInt("page", 1);
        List<JSONObject> out = Store.page(rows, page, req.getInt("limit", 10));
        if (out.isEmpty()) {
            return php(1, page <= 1 ? "暂无供求信息" : "没有更多数据了", null);
        }
        JSONObject reply = php(0, "成功", out);
        reply.put("total", rows.size());
        return reply;
    }

    /** One item; top-level status is 1 when the session's user has not kept it, 0 when kept. */
    static Object supplyDetail(StubServer.Req req) {
        JSONObject i = item(req.get("id"));
        if (i == null) {
            return php(1, "信息不存在", null);
        }
        JSONObject data = obj();
        for (String k : new String[]{"id", "cateid", "title", "imgurl", "companyname", "addtime", "jiage", "zhuying",
                "detail", "call", "lxtel", "mianxiang"}) {
            data.put(k, Store.str(i, k));
        }
        JSONObject user = s().user(req.any("session_id", "sessionId"));
        boolean kept = user != null && JavaApi.hasEntry(user, "favorites", "supply", i.getString("id"));
        JSONObject reply = php(0, "成功", data);
        reply.put("status", kept ? 0 : 1);
        return reply;
    }

    // ------------------------------------------------------------ subscription (one leaf a user)

    static JSONObject userOf(StubServer.Req req) {
        return s().user(req.any("user_id", "session_id", "sessionId"));
    }

    /** Subscribes to a last-level category; it replaces the user's earlier subscription. */
    static Object order(StubServer.Req req) {
        JSONObject user = userOf(req);
        if (user == null) {
            return notLoggedIn();
        }
        Store.SupplyCat c = s().supplyCats.get(req.get("cate_id"));
        if (c == null) {
            return php(1, "分类不存在", null);
        }
        if (!c.children.isEmpty()) {
            return php(1, "请选择最后一级分类", null);
        }
        JSONObject order = obj();
        order.put("cateid", c.id);
        order.put("time", Store.now("yyyy-MM-dd HH:mm"));
        user.put("order", order);
        return php(0, "订阅成功", null);
    }

    /** The user's subscription: data {id, cate_name "A-B-C-D" (the path)}, time. */
    static Object myOrder(StubServer.Req req) {
        JSONObject user = userOf(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject order = user.getJSONObject("order");
        if (order == null) {
            return php(1, "暂无订阅", null);
        }
        Store.SupplyCat c = s().supplyCats.get(order.getString("cateid"));
        StringBuilder path = new StringBuilder();
        for (Store.SupplyCat x = c; x != null; x = x.parent) {
            path.insert(0, path.length() == 0 ? x.name : x.name + "-");
        }
        JSONObject data = obj();
        data.put("id", c.id);
        data.put("cate_name", path.toString());
        JSONObject reply = php(0, "成功", data);
        reply.put("time", order.getString("time"));
        return reply;
    }

    static Object deleteOrder(StubServer.Req req) {
        JSONObject user = userOf(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject order = user.getJSONObject("order");
        if (order == null || !order.getString("cateid").equals(req.get("cate_id"))) {
            return php(1, "未订阅该分类", null);
        }
        user.remove("order");
        return php(0, "已取消订阅", null);
    }

    // ------------------------------------------------------------ push log

    /**
     * The pushes a user got, newest first, paged: those sent to everyone, and those of the
     * category the user subscribes to. Each row is the item with its push_time.
     */
    static Object pushLog(StubServer.Req req) {
        JSONObject user = userOf(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject order = user.getJSONObject("order");
        String subscribed = order == null ? "" : order.getString("cateid");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s().pushLogs) {
            JSONObject log = (JSONObject) o;
            String cate = Store.str(log, "cateid");
            if (cate.isEmpty() || cate.equals(subscribed)) {
                JSONObject i = item(log.getString("supplyId"));
                if (i != null) {
                    JSONObject row = itemRow(i);
                    row.put("push_time", log.getString("push_time"));
                    row.put("push_id", log.getString("id"));
                    rows.add(row);
                }
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("push_time").compareTo(a.getString("push_time"));
            }
        });
        int page = req.getInt("page", 1);
        List<JSONObject> out = Store.page(rows, page, req.getInt("limit", 10));
        if (out.isEmpty()) {
            return php(1, page <= 1 ? "暂无消息" : "没有更多消息了", null);
        }
        return php(0, "成功", out);
    }
}
