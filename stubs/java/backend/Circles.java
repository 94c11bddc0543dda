package backend;

// Part of the stand-in server (see Backend): circles (labels) by type and category, circle follows,
// circle posts (topics / huati) and their lists.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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

class Circles implements Backend.Area {
    static class Label {
        String id, type, category, name, image, des;
        long created;
    }

    static class Post {
        String id, user, title, content;
        JsonArray images;
        List<String> labels;
        long created;
        int look;
    }

    private final Backend b;
    final Map<String, Label> labels = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();

    Circles(Backend b) {
        this.b = b;
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("circles")) {
            JsonObject c = e.getAsJsonObject();
            Label l = new Label();
            l.id = c.get("id").getAsString();
            l.type = c.get("type").getAsString();
            l.category = c.get("category").getAsString();
            l.name = c.get("name").getAsString();
            l.image = b.url(c.get("image").getAsString());
            l.des = c.get("des").getAsString();
            l.created = now() - 86400L * 90;
            labels.put(l.id, l);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            Post p = new Post();
            p.id = t.get("id").getAsString();
            p.user = t.get("author").getAsString();
            p.title = t.get("title").getAsString();
            p.content = t.get("content").getAsString();
            p.images = b.pics(t.getAsJsonArray("images"));
            p.labels = Backend.names(t.get("labels").toString());
            p.created = now() + 86400L * t.get("day").getAsInt();
            p.look = t.get("look").getAsInt();
            posts.put(p.id, p);
        }
    }

    @Override
    public Object handle(Backend.Req r) {
        switch (r.path) {
            case "/index/circle":
                return circles(r);
            case "/label/pageinformation":
                return detail(r);
            case "/label/list": {
                JsonArray a = new JsonArray();
                for (Label l : labels.values()) a.add(o("label_id", l.id, "name", l.name));
                return ok(a);
            }
            case "/recommend/label":
                return categories(r);
            case "/recommend/hottopic": {
                JsonArray a = new JsonArray();
                for (Post p : Backend.page(hot(new ArrayList<>(posts.values())), r, 6)) {
                    Users.User u = b.users.byId.get(p.user);
                    a.add(o("name", p.title, "url", p.id, "icon", b.url(u.icon), "nickname", u.nickname));
                }
                return list(a);
            }
            case "/circle/add":
                return add(r);
            case "/circle/productlist":
                return works(r);
            case "/circle/circlelist":
            case "/circle/circlelisthot":
            case "/order/hothuati":
            case "/order/newhuati":
                return posts(r);
            case "/circle/concern":
                return follow(r);
            case "/user/concerncircle": {
                List<Label> l = new ArrayList<>();
                for (String id : followed(b.users.who(r).id)) l.add(labels.get(id));
                Collections.reverse(l);
                return list(items(Backend.page(l, r, 20), r));
            }
            case "/search/label": {
                String key = b.site.key(r);
                List<Label> l = new ArrayList<>();
                for (Label x : labels.values()) if ((x.name + " " + x.des).toLowerCase().contains(key)) l.add(x);
                return ok(items(Backend.page(l, r, 20), r));
            }
            default:
                return null;
        }
    }

    Label find(String name) {
        for (Label l : labels.values()) if (l.name.equalsIgnoreCase(name)) return l;
        return null;
    }

    Set<String> followed(String user) {
        Set<String> s = follows.get(user);
        if (s == null) follows.put(user, s = new LinkedHashSet<>());
        return s;
    }

    int fans(String label) {
        int n = 0;
        for (Set<String> s : follows.values()) if (s.contains(label)) n++;
        return n;
    }

    private Label label(String id) {
        Label l = labels.get(id);
        if (l == null) throw fail(404, "圈子不存在");
        return l;
    }

    private static boolean tagged(List<String> names, Label l) {
        for (String n : names) if (n.equalsIgnoreCase(l.name)) return true;
        return false;
    }

    private String concern(Backend.Req r, Label l) {
        return r.me != null && followed(r.me.id).contains(l.id) ? "1" : "0";
    }

    private JsonArray items(List<Label> l, Backend.Req r) {
        JsonArray a = new JsonArray();
        for (Label x : l)
            a.add(o("label_id", x.id, "name", x.name, "image", x.image, "icon", x.image, "des", x.des, "content", x.des,
                    "classify", x.type, "concern", concern(r, x), "concern_number", String.valueOf(fans(x.id))));
        return a;
    }

    private JsonObject circles(Backend.Req r) {
        final Map<String, Integer> fans = new HashMap<>();
        List<Label> l = new ArrayList<>();
        for (Label x : labels.values()) {
            if (!x.type.equals(r.p("type")) && !r.p("type").isEmpty()) continue;
            fans.put(x.id, fans(x.id));
            l.add(x);
        }
        Collections.sort(l, new Comparator<Label>() {
            @Override
            public int compare(Label a, Label c) {
                return fans.get(c.id) - fans.get(a.id);
            }
        });
        return list(items(Backend.page(l, r, 10), r));
    }

    private JsonObject detail(Backend.Req r) {
        Label l = label(r.p("id"));
        return ok(o("label_id", l.id, "name", l.name, "icon", l.image, "des", l.des, "classify", l.type,
                "concern_number", String.valueOf(fans(l.id)), "create_time", String.valueOf(l.created),
                "concern", r.me != null && followed(r.me.id).contains(l.id) ? 1 : 0, "listorder", "0"));
    }

    private JsonObject categories(Backend.Req r) {
        Map<String, List<Label>> groups = new LinkedHashMap<>();
        for (Label l : labels.values()) {
            if (!groups.containsKey(l.category)) groups.put(l.category, new ArrayList<Label>());
            groups.get(l.category).add(l);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, List<Label>> g : groups.entrySet()) a.add(o("name", g.getKey(), "data", items(g.getValue(), r)));
        return ok(a);
    }

    private JsonObject follow(Backend.Req r) {
        Label l = label(r.p("ConcernForm[target]"));
        int state = Backend.toggle(followed(r.me().id), l.id);
        return Backend.env(200, state == 1 ? "关注成功" : "已取消关注", o("state", state, "concern_number", String.valueOf(fans(l.id))));
    }

    private JsonObject works(Backend.Req r) {
        Label l = label(r.p("id"));
        List<Works.Work> found = new ArrayList<>();
        for (Works.Work w : b.works.byId.values()) if (tagged(w.labels, l)) found.add(w);
        Collections.reverse(found);
        JsonArray a = new JsonArray();
        for (Works.Work w : Backend.page(found, r, 20)) a.add(b.works.item(w, r.me));
        return list(a);
    }

    private int hot(Post p) {
        return b.works.count("circle", p.id) * 2 + p.look;
    }

    private List<Post> hot(List<Post> l) {
        Collections.sort(l, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post c) {
                int d = hot(c) - hot(a);
                return d != 0 ? d : Long.compare(c.created, a.created);
            }
        });
        return l;
    }

    JsonObject item(Post p) {
        Users.User u = b.users.byId.get(p.user);
        JsonArray ls = new JsonArray();
        for (int i = 0; i < p.labels.size(); i++) {
            Label l = find(p.labels.get(i));
            ls.add(o("name", p.labels.get(i), "label_id", l == null ? "" : l.id, "circle_id", p.id, "circle_label_id", p.id + "-" + (i + 1)));
        }
        return o("circle_id", p.id, "title", p.title, "content", p.content, "side_image", Backend.first(p.images, "thumb"),
                "long_image", Backend.first(p.images, "source"), "images", p.images, "labels", ls, "userId", u.id,
                "icon", b.url(u.icon), "nickname", u.nickname, "create_time", String.valueOf(p.created),
                "comment_number", String.valueOf(b.works.count("circle", p.id)), "look_number", String.valueOf(p.look));
    }

    private JsonObject posts(Backend.Req r) {
        List<Post> l = new ArrayList<>();
        Label only = r.path.startsWith("/circle/") ? label(r.p("id")) : null;
        for (Post p : posts.values()) if (only == null || tagged(p.labels, only)) l.add(p);
        if (r.path.endsWith("hot") || r.path.endsWith("hothuati")) hot(l);
        else Collections.sort(l, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post c) {
                int d = Long.compare(c.created, a.created);
                return d != 0 ? d : Integer.compare(Integer.parseInt(c.id), Integer.parseInt(a.id));
            }
        });
        JsonArray a = new JsonArray();
        for (Post p : Backend.page(l, r, 20)) a.add(item(p));
        return list(a);
    }

    private JsonObject add(Backend.Req r) {
        Post p = new Post();
        p.title = r.p("CircleForm[title]");
        p.content = r.p("CircleForm[content]");
        if (p.title.isEmpty() || p.title.length() > 50) throw fail(400, "标题不能为空且不超过50字");
        if (p.content.length() > 2000) throw fail(400, "内容不能超过2000字");
        p.images = Backend.images(r.p("CircleForm[images]"));
        p.labels = Backend.names(r.p("CircleForm[label]"));
        p.id = b.next();
        p.user = r.me().id;
        p.created = now();
        posts.put(p.id, p);
        return Backend.env(200, "发布成功", item(p));
    }
}
