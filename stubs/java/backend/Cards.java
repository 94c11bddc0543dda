package backend;

// Part of the stand-in server (see Backend): dimension cards ("status": a user's role offer with price,
// dates, region and photos), their likes and reviews, and the photo wall.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.ok;

class Cards implements Backend.Area {
    static class Card {
        String id, user, money, province, city, county, address, content;
        int role;
        long start, end, created;
        JsonArray images;
        final Set<String> praises = new LinkedHashSet<>();
    }

    static class Picture {
        String id, user, url;
    }

    private final Backend b;
    final Map<String, Card> byId = new LinkedHashMap<>();
    private final Map<String, Picture> pictures = new LinkedHashMap<>();

    Cards(Backend b) {
        this.b = b;
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            JsonObject s = e.getAsJsonObject();
            Card c = new Card();
            c.id = s.get("id").getAsString();
            c.user = s.get("author").getAsString();
            c.role = s.get("role").getAsInt();
            c.money = s.get("money").getAsString();
            c.province = s.get("province").getAsString();
            c.city = s.get("city").getAsString();
            c.county = s.get("county").getAsString();
            c.address = s.get("address").getAsString();
            c.content = s.get("content").getAsString();
            c.images = b.pics(s.getAsJsonArray("images"));
            c.created = c.start = now();
            c.end = c.start + 86400L * s.get("days").getAsInt();
            byId.put(c.id, c);
        }
    }

    @Override
    public Object handle(Backend.Req r) {
        switch (r.path) {
            case "/user/status":
                return list(items(Backend.page(of(b.users.who(r).id), r, 20), r));
            case "/status/list":
            case "/search/status":
            case "/praise/status":
                return find(r);
            case "/status/add":
                return add(r);
            case "/status/dels": {
                List<Card> l = new ArrayList<>();
                for (String id : r.p("id").split(",")) if (!id.trim().isEmpty()) l.add(mine(r, id.trim()));
                if (l.isEmpty()) throw fail(400, "请选择要删除的身份");
                for (Card c : l) byId.remove(c.id);
                return Backend.env(200, "删除成功", o("count", l.size()));
            }
            case "/status/statuspageinformation":
                return detail(r);
            case "/status/praise": {
                Card c = card(r.p("StatusForm[id]"));
                Users.User me = r.me();
                int state = Backend.toggle(c.praises, me.id);
                if (state == 1 && !c.user.equals(me.id))
                    b.site.note(c.user, me, "praise", "收到点赞", me.nickname + " 赞了你的" + Users.ROLES[c.role - 1] + "身份", "status", c.id);
                return Backend.env(200, state == 1 ? "点赞成功" : "已取消点赞", o("state", state, "praise_number", String.valueOf(c.praises.size())));
            }
            case "/concern/cancelstatus": {
                int n = 0;
                for (String id : Backend.names(r.p("statusid"))) if (byId.containsKey(id) && byId.get(id).praises.remove(r.me().id)) n++;
                return Backend.env(200, "取消点赞成功", o("count", n));
            }
            case "/status/commentlist":
                return b.works.comments(r, "status", card(r.p("id")).id);
            case "/center/cardimagelist2": {
                String user = b.users.who(r).id;
                List<Picture> l = new ArrayList<>();
                for (Picture p : pictures.values()) if (p.user.equals(user)) l.add(p);
                return list(pictures(Backend.page(l, r, 15)));
            }
            case "/center/cardimageadd2": {
                List<Picture> l = new ArrayList<>();
                for (JsonElement e : b.works.upload(r)) {
                    Picture p = new Picture();
                    p.id = b.next();
                    p.user = r.me().id;
                    p.url = e.getAsJsonObject().get("source").getAsString();
                    pictures.put(p.id, p);
                    l.add(p);
                }
                return Backend.env(200, "图片上传成功", pictures(l));
            }
            case "/center/cardimagedels": {
                List<String> ids = Backend.names(r.p("image_id"));
                for (String id : ids) {
                    Picture p = pictures.get(id);
                    if (p == null) throw fail(404, "图片不存在");
                    if (!p.user.equals(r.me().id)) throw fail(403, "只能删除自己的图片");
                }
                if (ids.isEmpty()) throw fail(400, "请选择要删除的图片");
                for (String id : ids) pictures.remove(id);
                return Backend.env(200, "删除成功", o("count", ids.size()));
            }
            default:
                return null;
        }
    }

    List<Card> of(String user) {
        List<Card> l = new ArrayList<>();
        for (Card c : byId.values()) if (c.user.equals(user)) l.add(c);
        Collections.reverse(l);
        return l;
    }

    Card card(String id) {
        Card c = byId.get(id);
        if (c == null) throw fail(404, "身份不存在");
        return c;
    }

    List<String> photos(String user) {
        List<String> l = new ArrayList<>();
        for (Picture p : pictures.values()) if (p.user.equals(user)) l.add(p.url);
        return l;
    }

    private Card mine(Backend.Req r, String id) {
        Card c = card(id);
        if (!c.user.equals(r.me().id)) throw fail(403, "只能操作自己的身份");
        return c;
    }

    private JsonArray pictures(List<Picture> l) {
        JsonArray a = new JsonArray();
        for (Picture p : l) a.add(o("image_id", p.id, "images", o("thumb", p.url, "source", p.url)));
        return a;
    }

    JsonObject item(Card c, Users.User me) {
        Users.User u = b.users.byId.get(c.user);
        return o("status_id", c.id, "status", String.valueOf(c.role), "userId", u.id, "nickname", u.nickname, "icon", b.url(u.icon),
                "money", c.money, "province", c.province, "city", c.city, "county", c.county, "address", c.address, "content", c.content,
                "images", c.images, "side_image", Backend.first(c.images, "thumb"), "long_image", Backend.first(c.images, "source"),
                "start_dt", String.valueOf(c.start), "end_dt", String.valueOf(c.end), "create_time", String.valueOf(c.created),
                "comment_number", String.valueOf(b.works.count("status", c.id)), "praise_number", String.valueOf(c.praises.size()),
                "praise", me != null && c.praises.contains(me.id) ? "1" : "0");
    }

    private JsonArray items(List<Card> l, Backend.Req r) {
        JsonArray a = new JsonArray();
        for (Card c : l) a.add(item(c, r.me));
        return a;
    }

    private JsonObject find(Backend.Req r) {
        String key = r.path.equals("/search/status") ? b.site.key(r) : r.p("key").toLowerCase(), role = r.p("status"), city = r.p("city");
        Users.User liker = r.path.equals("/praise/status") ? b.users.who(r) : null;
        List<Card> l = new ArrayList<>();
        for (Card c : byId.values()) {
            String text = (Users.ROLES[c.role - 1] + " " + c.content + " " + c.province + c.city + c.county + " "
                    + b.users.byId.get(c.user).nickname).toLowerCase();
            if ((liker == null || c.praises.contains(liker.id)) && text.contains(key)
                    && (role.isEmpty() || role.equals(String.valueOf(c.role))) && (c.city + c.province).contains(city)) l.add(c);
        }
        Collections.reverse(l);
        JsonArray a = items(Backend.page(l, r, 20), r);
        return r.path.equals("/search/status") ? ok(a) : list(a);
    }

    private JsonObject add(Backend.Req r) {
        Card c = new Card();
        String role = r.p("StatusForm[status]"), start = r.p("StatusForm[start_dt]"), end = r.p("StatusForm[end_dt]");
        c.money = r.p("StatusForm[money]");
        c.province = r.p("StatusForm[province]");
        c.city = r.p("StatusForm[city]");
        c.county = r.p("StatusForm[county]");
        c.address = r.p("StatusForm[address]");
        c.content = r.p("StatusForm[content]");
        c.images = Backend.images(r.p("StatusForm[images]"));
        if (!role.matches("[1-8]")) throw fail(400, "请选择身份");
        if (!c.money.matches("\\d{1,7}(\\.\\d{1,2})?")) throw fail(400, "请输入正确的价格");
        if (!start.matches("\\d{1,11}") || !end.matches("\\d{1,11}") || Long.parseLong(start) <= 0 || Long.parseLong(end) <= Long.parseLong(start))
            throw fail(400, "请选择时间，结束时间须晚于开始时间");
        if (c.province.isEmpty() && c.city.isEmpty()) throw fail(400, "请选择地区");
        if (c.content.length() > 500) throw fail(400, "备注不能超过500字");
        if (c.images.size() == 0) throw fail(400, "请上传图片");
        c.role = Integer.parseInt(role);
        c.start = Long.parseLong(start);
        c.end = Long.parseLong(end);
        c.id = b.next();
        c.user = r.me().id;
        c.created = now();
        byId.put(c.id, c);
        return Backend.env(200, "身份上传成功", item(c, r.me));
    }

    private JsonObject detail(Backend.Req r) {
        Card c = card(r.p("id"));
        Users.User u = b.users.byId.get(c.user);
        JsonObject d = item(c, r.me);
        d.addProperty("productcount", String.valueOf(b.works.of(u.id).size()));
        d.addProperty("order", b.orders.sold(c));
        d.addProperty("praise", r.me != null && c.praises.contains(r.me.id) ? 1 : 0);
        d.addProperty("listorder", "0");
        d.addProperty("beforehand_model", "0");
        d.addProperty("good_reputation", b.orders.reviews(u.id, "1"));
        d.addProperty("bad_reputation", b.orders.reviews(u.id, "2"));
        d.add("userinfo", b.users.info(u, r.me));
        return ok(d);
    }
}
