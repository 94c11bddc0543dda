package backend;

// Part of the stand-in server (see Backend): operator content from the seed (banners, activities, comic-con
// events, featured articles, hot keywords), user and system messages, date parsing and the HTML pages that
// the app's WebViews and share links open.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.ok;

class Site implements Backend.Area {
    static class Msg {
        String id, user, from, type, title, content, object, target;
        long created;
        boolean read, system;
    }

    private final Backend b;
    private final List<JsonObject> banners = new ArrayList<>(), activities = new ArrayList<>(), events = new ArrayList<>(),
            articles = new ArrayList<>();
    private final Map<String, Integer> keywords = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    /** Reports sent to /system/inform: {user id, link, reason}. */
    final List<String[]> informs = new ArrayList<>();

    Site(Backend b) {
        this.b = b;
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(abs(e.getAsJsonObject(), "image"));
        dated(seed.getAsJsonArray("activities"), activities);
        dated(seed.getAsJsonArray("articles"), articles);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject s = abs(e.getAsJsonObject(), "image");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, s.get("month").getAsInt());
            c.set(Calendar.DAY_OF_MONTH, s.get("day").getAsInt());
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long start = c.getTimeInMillis() / 1000;
            String dt = day.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, s.get("days").getAsInt() - 1);
            c.set(Calendar.HOUR_OF_DAY, 18);
            events.add(o("cartoon_id", s.get("id").getAsString(), "title", s.get("title"), "dt", dt, "end_dt", day.format(c.getTime()),
                    "start", start, "end", c.getTimeInMillis() / 1000, "province", s.get("province"), "city", s.get("city"),
                    "address", s.get("address"), "price", s.get("price"), "image", s.get("image"), "content", s.get("content")));
        }
        Collections.sort(events, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(x.get("start").getAsLong(), y.get("start").getAsLong());
            }
        });
        int n = seed.getAsJsonArray("keywords").size();
        for (JsonElement e : seed.getAsJsonArray("keywords")) keywords.put(e.getAsString(), n--);
    }

    /** Seed items with their "day" offset as create_time. */
    private void dated(JsonArray from, List<JsonObject> into) {
        for (JsonElement e : from) {
            JsonObject a = abs(e.getAsJsonObject(), "image");
            a.addProperty("create_time", now() + 86400L * a.get("day").getAsInt());
            into.add(a);
        }
    }

    private JsonObject abs(JsonObject o, String key) {
        o.addProperty(key, b.url(o.get(key).getAsString()));
        return o;
    }

    @Override
    public Object handle(Backend.Req r) {
        switch (r.path) {
            case "/index/banner": {
                JsonArray a = new JsonArray();
                for (JsonObject x : banners)
                    if (x.get("type").getAsString().equals(r.p("type"))) a.add(o("image", x.get("image"), "type", x.get("kind"), "url", x.get("url")));
                return list(a);
            }
            case "/index/activity": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : activities) if (x.get("type").getAsString().equals(r.p("type")) || r.p("type").isEmpty()) l.add(x);
                JsonArray a = new JsonArray();
                for (JsonObject x : Backend.page(l, r, 10))
                    a.add(o("id", x.get("id"), "name", x.get("name"), "image", x.get("image"), "url", x.get("id").getAsString(),
                            "type", x.get("type").getAsString(), "content", x.get("content"), "create_time", x.get("create_time").getAsString()));
                return list(a);
            }
            case "/cartoonshow/list":
                return shows(r);
            case "/selection/list":
                return selection(r);
            case "/search/keyword": {
                List<String> l = new ArrayList<>(keywords.keySet());
                Collections.sort(l, new Comparator<String>() {
                    @Override
                    public int compare(String x, String y) {
                        return keywords.get(y) - keywords.get(x);
                    }
                });
                int num = Math.max(1, r.i("num", 10));
                l = new ArrayList<>(l.subList(0, Math.min(l.size(), num * 2)));
                Collections.shuffle(l, b.rnd);
                return ok(Backend.j(l.subList(0, Math.min(l.size(), num))));
            }
            case "/system/strtotime":
                for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
                    SimpleDateFormat fmt = new SimpleDateFormat(f);
                    fmt.setLenient(false);
                    ParsePosition pos = new ParsePosition(0);
                    Date d = fmt.parse(r.p("dt"), pos);
                    if (d != null && pos.getIndex() == r.p("dt").length()) return ok(o("dt", d.getTime() / 1000));
                }
                throw fail(400, "时间格式错误");
            case "/system/inform":
                informs.add(new String[]{r.me().id, r.p("InformForm[url]"), r.p("InformForm[content]")});
                return Backend.env(200, "举报成功", o());
            case "/system/mymsg":
            case "/system/message":
                return messages(r, r.path.equals("/system/message"));
            default:
                return r.path.startsWith("/index/") ? page(r) : null;
        }
    }

    JsonObject event(String id) {
        for (JsonObject e : events) if (e.get("cartoon_id").getAsString().equals(id)) return e;
        throw fail(404, "活动不存在");
    }

    /** The search key of a search path, lower-cased; the key as sent counts toward the hot keywords. */
    String key(Backend.Req r) {
        String key = r.p("key");
        if (key.isEmpty()) throw fail(400, "请输入搜索内容");
        Integer n = keywords.get(key);
        keywords.put(key, n == null ? 1 : n + 1);
        return key.toLowerCase();
    }

    void note(String user, Users.User from, String type, String title, String content, String object, String target) {
        Msg m = add(user, title, content);
        m.from = from == null ? "" : from.id;
        m.type = type;
        m.object = object;
        m.target = target;
    }

    void sys(String user, String title, String content) {
        add(user, title, content).system = true;
    }

    private Msg add(String user, String title, String content) {
        Msg m = new Msg();
        m.id = b.next();
        m.user = user;
        m.title = title;
        m.content = content;
        m.created = now();
        msgs.add(m);
        return m;
    }

    int unread(String user) {
        int n = 0;
        for (Msg m : msgs) if (m.user.equals(user) && !m.read) n++;
        return n;
    }

    private JsonObject messages(Backend.Req r, boolean system) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : msgs) if (m.user.equals(r.me().id) && m.system == system) l.add(m);
        Collections.reverse(l);
        JsonArray a = new JsonArray();
        for (Msg m : Backend.page(l, r, 20)) {
            m.read = true;
            if (system) {
                a.add(o("message_id", m.id, "title", m.title, "content", m.content, "create_time", String.valueOf(m.created)));
                continue;
            }
            Users.User u = b.users.byId.get(m.from);
            a.add(o("mymsg_id", m.id, "target_id", m.target, "source", m.from, "type", m.type, "title", m.title, "content", m.content,
                    "object", m.object, "create_time", String.valueOf(m.created),
                    "userinfo", u == null ? o() : o("userId", u.id, "icon", b.url(u.icon), "nickname", u.nickname, "sex", u.sex)));
        }
        return list(a);
    }

    private JsonObject shows(Backend.Req r) {
        Calendar c = Calendar.getInstance();
        int year = r.i("year", 0), month = r.i("month", 0);
        String site = r.p("site").equals("全国") ? "" : r.p("site");
        if (year == 0 || month == 0) {
            String ym = String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            boolean has = false;
            for (JsonObject e : events) has |= e.get("dt").getAsString().startsWith(ym);
            if (!has && !events.isEmpty()) {
                JsonObject pick = events.get(events.size() - 1);
                for (int i = events.size() - 1; i >= 0; i--) if (events.get(i).get("start").getAsLong() >= now()) pick = events.get(i);
                ym = pick.get("dt").getAsString().substring(0, 7);
            }
            year = Integer.parseInt(ym.substring(0, 4));
            month = Integer.parseInt(ym.substring(5));
        }
        String ym = String.format("%d-%02d", year, month);
        JsonArray a = new JsonArray();
        for (JsonObject e : events)
            if (e.get("dt").getAsString().startsWith(ym) && (e.get("city").getAsString() + e.get("province").getAsString()).contains(site)) a.add(e);
        return a.size() == 0 ? Backend.env(404, "没有数据", a) : ok(a);
    }

    private JsonObject selection(Backend.Req r) {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject x : articles) {
            String s = x.get("section").getAsString();
            if (!sections.containsKey(s)) sections.put(s, new JsonArray());
            sections.get(s).add(o("article_id", x.get("id").getAsString(), "title", x.get("title"), "img_link", x.get("image"),
                    "create_time", x.get("create_time").getAsString()));
        }
        JsonArray a = new JsonArray();
        for (JsonArray s : Backend.page(new ArrayList<>(sections.values()), r, 10)) a.add(o("number", s.size(), "data", s));
        return list(a);
    }

    private JsonObject find(List<JsonObject> l, String id) {
        for (JsonObject x : l) if (x.get("id").getAsString().equals(id)) return x;
        return null;
    }

    private Object page(Backend.Req r) {
        String name = r.path.substring(7), id = r.p("id");
        switch (name) {
            case "activityinfo": {
                JsonObject a = find(activities, id);
                if (r.p("json").equals("1")) {
                    if (a == null) throw fail(404, "活动不存在");
                    return ok(o("id", a.get("id").getAsInt(), "name", a.get("name"), "content", a.get("content"), "image", a.get("image"),
                            "url", a.get("id").getAsString(), "type", a.get("type").getAsInt(), "is_show", 1,
                            "listorder", activities.indexOf(a), "create_time", a.get("create_time").getAsInt()));
                }
                return a == null ? html("活动不存在", "") : html(a.get("name").getAsString(), img(a.get("image").getAsString()) + text(a.get("content").getAsString()));
            }
            case "workes":
            case "workesshare":
            case "video": {
                Works.Work w = b.works.byId.get(id);
                if (r.p("json").equals("1") && name.equals("workes")) {
                    if (w == null) throw fail(404, "作品不存在");
                    w.look++;
                    return ok(b.works.detail(w, r.me));
                }
                if (w == null) return html("作品不存在", "");
                boolean app = name.equals("workes");
                Users.User u = b.users.byId.get(w.user);
                StringBuilder s = new StringBuilder(meta(app ? link("sampleuser.startYHD1", u.id, u.nickname) : h(u.nickname)));
                if (!w.video.isEmpty()) s.append("<video src=\"").append(h(w.video)).append("\" controls width=\"100%\"></video>");
                s.append(text(w.content));
                for (JsonElement c : w.coser)
                    s.append("<p class=\"meta\">").append(h(c.getAsJsonObject().get("name").getAsString())).append("：")
                            .append(h(c.getAsJsonObject().get("cn").getAsString())).append("</p>");
                s.append(images(w.images)).append("<p>");
                for (String l : w.labels) {
                    Circles.Label c = b.circles.find(l);
                    s.append(app && c != null ? link("sampleuser.startYHD", c.id, "#" + l) : "#" + h(l)).append(' ');
                }
                return html(w.title, s.append("</p><p class=\"meta\">赞 ").append(w.praises.size()).append(" · 评论 ")
                        .append(b.works.count("product", w.id)).append(" · 浏览 ").append(w.look).append("</p>").toString());
            }
            case "huati":
            case "huatishare": {
                Circles.Post p = b.circles.posts.get(id);
                if (p == null) return html("话题不存在", "");
                if (name.equals("huati")) p.look++;
                return html(p.title, meta(h(b.users.byId.get(p.user).nickname)) + text(p.content) + images(p.images)
                        + "<p>#" + h(String.join(" #", p.labels)) + "</p>");
            }
            case "comiket": {
                JsonObject e;
                try {
                    e = event(id);
                } catch (Backend.Fail f) {
                    return html("活动不存在", "");
                }
                String buy = e.get("end").getAsLong() < now() ? "<p>活动已结束</p>"
                        : "<p>数量 <input id=\"n\" type=\"number\" value=\"1\" min=\"1\" max=\"99\"> <button onclick=\"sampleuser2.startYHD2('"
                        + h(id) + "', document.getElementById('n').value)\">购票</button></p>";
                return html(e.get("title").getAsString(), img(e.get("image").getAsString())
                        + meta(h(e.get("dt").getAsString() + " 至 " + e.get("end_dt").getAsString() + " · " + e.get("city").getAsString()
                        + " " + e.get("address").getAsString() + " · 票价 ¥" + e.get("price").getAsString()))
                        + text(e.get("content").getAsString()) + buy);
            }
            case "selectconter": {
                JsonObject a = find(articles, id);
                if (a == null) return html("文章不存在", "");
                Users.User u = b.users.byId.get(a.get("author").getAsString());
                return html(a.get("title").getAsString(), meta(h(u == null ? "" : u.nickname)) + img(a.get("image").getAsString())
                        + text(a.get("content").getAsString()));
            }
            case "homepage":
            case "ciyuanka": {
                Users.User u = b.users.byId.get(id);
                if (u == null) return html("用户不存在", "");
                StringBuilder s = new StringBuilder(img(b.url(u.icon)));
                s.append(meta(h(u.sex + " " + u.site + " " + b.users.roles(u)))).append(text(u.intro));
                s.append(meta("关注 " + u.follows.size() + " · 粉丝 " + b.users.fans(u)));
                if (name.equals("homepage")) {
                    for (Works.Work w : b.works.of(u.id)) s.append("<h4>").append(h(w.title)).append("</h4>").append(img(Backend.first(w.images, "thumb")));
                } else {
                    for (Cards.Card c : b.cards.of(u.id))
                        s.append("<h4>").append(h(Users.ROLES[c.role - 1])).append(" ¥").append(h(c.money)).append(" · ")
                                .append(h(c.province + c.city)).append("</h4>").append(text(c.content));
                    for (String p : b.cards.photos(u.id)) s.append(img(p));
                }
                return html(u.nickname, s.toString());
            }
            default:
                return null;
        }
    }

    private static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String link(String js, String id, String label) {
        return "<a href=\"javascript:" + js + "('" + h(id) + "')\">" + h(label) + "</a>";
    }

    private static String meta(String html) {
        return "<p class=\"meta\">" + html + "</p>";
    }

    private static String text(String s) {
        return "<p>" + h(s).replace("\n", "<br>") + "</p>";
    }

    private static String img(String src) {
        return src.isEmpty() ? "" : "<img src=\"" + h(src) + "\">";
    }

    private static String images(JsonArray images) {
        StringBuilder s = new StringBuilder();
        for (JsonElement i : images) s.append(img(i.getAsJsonObject().get("source").getAsString()));
        return s.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + h(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}img{max-width:100%;display:block;"
                + "margin:8px 0}a{color:#f93}.meta{color:#999;font-size:13px}</style></head><body><h2>" + h(title) + "</h2>"
                + (body.isEmpty() ? "<p>内容不存在或已删除</p>" : body) + "</body></html>";
    }
}
