package backend;

// Part of the stand-in server (see Backend): image upload, works (products), their comments and likes,
// the feed of followed users, rankings, dance and music recommendations and work search.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.ok;

class Works implements Backend.Area {
    static final List<String> KINDS = Arrays.asList("cos", "drawing", "dance", "music");

    static class Work {
        String id, user, title, content, classify, type, video, modify, transmit;
        JsonArray images, coser;
        List<String> labels, status;
        long created;
        int look, turn, down;
        final Set<String> praises = new LinkedHashSet<>();
    }

    static class Comment {
        String id, kind, target, user, content;
        long created;
        final Set<String> praises = new HashSet<>();
    }

    private final Backend b;
    final Map<String, Work> byId = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();

    Works(Backend b) {
        this.b = b;
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("works")) {
            JsonObject s = e.getAsJsonObject();
            Work w = new Work();
            w.id = s.get("id").getAsString();
            w.user = s.get("author").getAsString();
            w.title = s.get("title").getAsString();
            w.content = s.get("content").getAsString();
            w.classify = s.get("classify").getAsString();
            w.type = w.modify = w.transmit = "1";
            w.video = s.has("video") ? b.url(s.get("video").getAsString()) : "";
            w.images = b.pics(s.getAsJsonArray("images"));
            w.labels = Backend.names(s.get("labels").toString());
            w.coser = new JsonArray();
            w.status = new ArrayList<>();
            w.created = now() + 86400L * s.get("day").getAsInt();
            byId.put(w.id, w);
        }
    }

    @Override
    public Object handle(Backend.Req r) {
        switch (r.path) {
            case "/image/products":
                return ok(upload(r));
            case "/product/add":
                return add(r);
            case "/product/ownlist":
                return own(r);
            case "/product/dels":
                return dels(r);
            case "/product/videoinfo":
                return video(r);
            case "/product/praise":
                return praise(r);
            case "/product/commentlist":
                return comments(r, "product", work(r.p("id")).id);
            case "/product/commentadd":
                return comment(r);
            case "/product/commentpraise":
                return commentPraise(r);
            case "/praise/cos":
            case "/praise/wrawing":
            case "/praise/dance":
            case "/praise/music":
                return liked(r);
            case "/concern/cancelproduct":
                return unlike(r);
            case "/user/concernlist":
                return feed(r);
            case "/order/get":
            case "/order/hot":
            case "/order/new":
            case "/order/day":
            case "/order/week":
            case "/order/newpeople":
                return rank(r);
            case "/recommend/dance":
            case "/recommend/music":
                return recommend(r);
            case "/search/product":
                return search(r);
            default:
                return null;
        }
    }

    Work work(String id) {
        Work w = byId.get(id);
        if (w == null) throw fail(404, "作品不存在");
        return w;
    }

    List<Work> of(String user) {
        List<Work> l = new ArrayList<>();
        for (Work w : byId.values()) if (w.user.equals(user)) l.add(w);
        Collections.reverse(l);
        return l;
    }

    int count(String kind, String target) {
        int n = 0;
        for (Comment c : comments) if (c.kind.equals(kind) && c.target.equals(target)) n++;
        return n;
    }

    JsonArray upload(Backend.Req r) {
        if (r.files.isEmpty()) throw fail(400, "请选择图片");
        JsonArray a = new JsonArray();
        for (Backend.Part p : r.files) {
            Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(p.filename);
            String ext = m.find() ? m.group(1).toLowerCase() : p.type.startsWith("image/") ? p.type.substring(6) : "";
            if (ext.equals("jpg")) ext = "jpeg";
            if (!ext.matches("png|jpeg|gif|webp|bmp") || p.data.length == 0) throw fail(400, "只能上传图片");
            String url = b.store(ext, "image/" + ext, p.data);
            a.add(o("thumb", url, "source", url));
        }
        return a;
    }

    JsonObject item(Work w, Users.User me) {
        Users.User u = b.users.byId.get(w.user);
        JsonArray labels = new JsonArray();
        for (int i = 0; i < w.labels.size(); i++) {
            Circles.Label l = b.circles.find(w.labels.get(i));
            labels.add(o("label_id", l == null ? "" : l.id, "name", w.labels.get(i), "product_id", w.id,
                    "product_label_id", w.id + "-" + (i + 1)));
        }
        return o("product_id", w.id, "title", w.title, "content", w.content, "classify", w.classify, "type", w.type,
                "side_image", Backend.first(w.images, "thumb"), "long_image", Backend.first(w.images, "source"), "images", w.images,
                "labels", labels, "video", w.video, "userId", u.id, "nickname", u.nickname, "icon", b.url(u.icon),
                "create_time", String.valueOf(w.created), "comment_number", String.valueOf(count("product", w.id)),
                "praise_number", String.valueOf(w.praises.size()), "praise", me != null && w.praises.contains(me.id) ? "1" : "0",
                "look_number", String.valueOf(w.look), "turn_number", String.valueOf(w.turn), "down_number", String.valueOf(w.down));
    }

    JsonObject detail(Work w, Users.User me) {
        Users.User u = b.users.byId.get(w.user);
        JsonObject d = item(w, me);
        JsonArray cards = new JsonArray();
        for (String id : w.status) if (b.cards.byId.containsKey(id)) cards.add(b.cards.item(b.cards.byId.get(id), me));
        d.add("status", cards);
        d.add("coser", w.coser);
        d.add("userinfo", o("nickname", u.nickname, "sex", u.sex, "intro", u.intro, "site", u.site, "weight", u.weight,
                "height", u.height, "icon", b.url(u.icon), "status", b.users.roles(u), "create_time", String.valueOf(u.created)));
        d.addProperty("concern", b.users.follows(me, u.id));
        d.addProperty("unauthorized_modify", w.modify);
        d.addProperty("unauthorized_transmit", w.transmit);
        d.addProperty("source", "");
        d.addProperty("listorder", "0");
        return d;
    }

    private int hot(Work w) {
        return w.praises.size() * 3 + count("product", w.id) * 2 + w.look;
    }

    private List<Work> sortHot(List<Work> l) {
        Collections.sort(l, new Comparator<Work>() {
            @Override
            public int compare(Work a, Work c) {
                int d = hot(c) - hot(a);
                return d != 0 ? d : Long.compare(c.created, a.created);
            }
        });
        return l;
    }

    private JsonArray items(List<Work> l, Backend.Req r) {
        JsonArray a = new JsonArray();
        for (Work w : l) a.add(item(w, r.me));
        return a;
    }

    private JsonObject add(Backend.Req r) {
        Users.User me = r.me();
        Work w = new Work();
        w.title = r.p("ProductForm[title]");
        w.content = r.p("ProductForm[content]");
        w.classify = r.p("ProductForm[classify]");
        w.type = r.p("ProductForm[type]").isEmpty() ? "1" : r.p("ProductForm[type]");
        w.video = r.p("ProductForm[video]");
        w.images = Backend.images(r.p("ProductForm[images]"));
        w.labels = Backend.names(r.p("ProductForm[label]"));
        w.modify = r.p("ProductForm[unauthorized_modify]").equals("0") ? "0" : "1";
        w.transmit = r.p("ProductForm[unauthorized_transmit]").equals("0") ? "0" : "1";
        if (w.title.isEmpty() || w.title.length() > 50) throw fail(400, "标题不能为空且不超过50字");
        if (!w.classify.matches("[1-4]")) throw fail(400, "作品分类错误");
        if (!w.type.matches("\\d")) throw fail(400, "作品类型错误");
        if (w.images.size() == 0) throw fail(400, "请上传图片");
        if (w.classify.matches("[34]") && w.video.isEmpty()) throw fail(400, "请上传视频");
        w.coser = new JsonArray();
        try {
            String coser = r.p("ProductForm[coser]");
            if (!coser.isEmpty()) for (JsonElement e : JsonParser.parseString(coser).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                w.coser.add(o("name", c.has("name") ? c.get("name").getAsString() : "", "cn", c.has("cn") ? c.get("cn").getAsString() : ""));
            }
        } catch (RuntimeException e) {
            throw fail(400, "角色参数格式错误");
        }
        w.status = new ArrayList<>();
        for (String id : Backend.names(r.p("ProductForm[status]"))) {
            Cards.Card c = b.cards.byId.get(id);
            if (c == null || !c.user.equals(me.id)) throw fail(400, "只能关联自己的身份");
            w.status.add(id);
        }
        w.id = b.next();
        w.user = me.id;
        w.created = now();
        byId.put(w.id, w);
        return Backend.env(200, "发布成功", item(w, me));
    }

    private JsonObject own(Backend.Req r) {
        Users.User u = b.users.who(r);
        List<Work> all = of(u.id), l = Backend.page(all, r, 20);
        JsonObject d = o("productid", l.isEmpty() ? "" : l.get(l.size() - 1).id, "count", String.valueOf(all.size()), "data", items(l, r));
        return l.isEmpty() ? Backend.env(404, "没有数据", d) : ok(d);
    }

    private JsonObject dels(Backend.Req r) {
        List<Work> l = new ArrayList<>();
        for (String id : r.p("id").split(",")) {
            if (id.trim().isEmpty()) continue;
            Work w = work(id.trim());
            if (!w.user.equals(r.me().id)) throw fail(403, "只能删除自己的作品");
            l.add(w);
        }
        if (l.isEmpty()) throw fail(400, "请选择要删除的作品");
        for (Work w : l) {
            byId.remove(w.id);
            for (int i = comments.size() - 1; i >= 0; i--)
                if (comments.get(i).kind.equals("product") && comments.get(i).target.equals(w.id)) comments.remove(i);
        }
        return Backend.env(200, "删除成功", o("count", l.size()));
    }

    private JsonObject video(Backend.Req r) {
        Work w = work(r.p("id"));
        w.look++;
        JsonObject d = detail(w, r.me);
        JsonArray about = new JsonArray();
        List<Work> l = new ArrayList<>();
        for (Work x : byId.values()) if (x != w && x.classify.equals(w.classify)) l.add(x);
        for (Work x : sortHot(l).subList(0, Math.min(6, l.size()))) {
            Users.User u = b.users.byId.get(x.user);
            about.add(o("nickname", u.nickname, "product_id", x.id, "title", x.title, "hot", String.valueOf(hot(x)),
                    "look_number", String.valueOf(x.look), "images", x.images));
        }
        d.add("about", about);
        return ok(d);
    }

    private JsonObject praise(Backend.Req r) {
        Users.User me = r.me();
        Work w = work(r.p("ProductForm[id]"));
        int state = Backend.toggle(w.praises, me.id);
        if (state == 1 && !w.user.equals(me.id))
            b.site.note(w.user, me, "praise", "收到点赞", me.nickname + " 赞了你的作品《" + w.title + "》", "product", w.id);
        return Backend.env(200, state == 1 ? "点赞成功" : "已取消点赞", o("state", state, "praise_number", String.valueOf(w.praises.size())));
    }

    JsonObject comments(Backend.Req r, String kind, String target) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments) if (c.kind.equals(kind) && c.target.equals(target)) l.add(c);
        JsonArray a = new JsonArray();
        for (Comment c : Backend.page(l, r, 50)) {
            Users.User u = b.users.byId.get(c.user);
            a.add(o("comment_id", c.id, "target_id", c.target, "userId", u.id, "icon", b.url(u.icon), "nickname", u.nickname,
                    "content", c.content, "create_time", String.valueOf(c.created), "praise_number", String.valueOf(c.praises.size()),
                    "praise", r.me != null && c.praises.contains(r.me.id) ? "1" : "0"));
        }
        return list(a);
    }

    Comment addComment(String kind, String target, String user, String content) {
        Comment c = new Comment();
        c.id = b.next();
        c.kind = kind;
        c.target = target;
        c.user = user;
        c.content = content;
        c.created = now();
        comments.add(c);
        return c;
    }

    private JsonObject comment(Backend.Req r) {
        Users.User me = r.me();
        Work w = work(r.p("CommentForm[object_id]"));
        String text = r.p("CommentForm[content]");
        if (text.isEmpty() || text.length() > 500) throw fail(400, "评论不能为空且不超过500字");
        Comment c = addComment("product", w.id, me.id, text);
        if (!w.user.equals(me.id)) b.site.note(w.user, me, "comment", "收到评论", me.nickname + " 评论了《" + w.title + "》：" + text, "product", w.id);
        return Backend.env(200, "评论成功", o("comment_id", c.id, "target_id", w.id, "icon", b.url(me.icon), "nickname", me.nickname,
                "content", text, "create_time", String.valueOf(c.created), "praise_number", "0", "praise", "0"));
    }

    private JsonObject commentPraise(Backend.Req r) {
        String id = r.p("id");
        for (String k : new String[]{"CommentForm[id]", "CommentForm[comment_id]", "comment_id"}) if (id.isEmpty()) id = r.p(k);
        for (Comment c : comments) {
            if (!c.id.equals(id)) continue;
            int state = Backend.toggle(c.praises, r.me().id);
            return ok(o("state", state, "praise_number", String.valueOf(c.praises.size())));
        }
        throw fail(404, "评论不存在");
    }

    private JsonObject liked(Backend.Req r) {
        Users.User u = b.users.who(r);
        String classify = String.valueOf(Arrays.asList("/praise/cos", "/praise/wrawing", "/praise/dance", "/praise/music").indexOf(r.path) + 1);
        List<Work> l = new ArrayList<>();
        for (Work w : byId.values()) if (w.classify.equals(classify) && w.praises.contains(u.id)) l.add(w);
        Collections.reverse(l);
        return list(items(Backend.page(l, r, 20), r));
    }

    private JsonObject unlike(Backend.Req r) {
        int n = 0;
        for (String id : Backend.names(r.p("productid"))) {
            Work w = byId.get(id);
            if (w != null && w.praises.remove(r.me().id)) n++;
        }
        return Backend.env(200, "取消点赞成功", o("count", n));
    }

    private JsonObject feed(Backend.Req r) {
        Users.User me = r.me();
        String cursor = r.p("product");
        int before = cursor.matches("\\d+") ? Integer.parseInt(cursor) : Integer.MAX_VALUE;
        List<Work> l = new ArrayList<>();
        for (Work w : byId.values())
            if (Integer.parseInt(w.id) < before && (me.follows.contains(w.user) || w.user.equals(me.id))) l.add(w);
        Collections.reverse(l);
        l = l.subList(0, Math.min(l.size(), Math.max(1, r.i("pagesize", 10))));
        JsonObject d = o("productid", l.isEmpty() ? cursor : l.get(l.size() - 1).id, "data", items(l, r));
        return l.isEmpty() ? Backend.env(404, "没有更多了", d) : ok(d);
    }

    static String classify(String s) {
        if (s.matches("[1-4]")) return s;
        for (int i = 0; i < KINDS.size(); i++) if (s.startsWith(KINDS.get(i)) || s.equals("draw") && i == 1) return String.valueOf(i + 1);
        throw fail(400, "分类参数错误");
    }

    private JsonObject rank(Backend.Req r) {
        String kind, order;
        if (r.path.equals("/order/get")) {
            Matcher m = Pattern.compile("(cos|drawing|dance|music)(day|week|foresee|original|newpeople|hot|new)").matcher(r.p("data"));
            if (!m.matches()) throw fail(400, "榜单参数错误");
            kind = String.valueOf(KINDS.indexOf(m.group(1)) + 1);
            order = m.group(2);
        } else {
            kind = classify(r.p("classify"));
            order = r.path.equals("/order/hot") ? "hot" : r.path.substring(7);
        }
        long t = now();
        List<Work> l = new ArrayList<>();
        for (Work w : byId.values()) {
            if (!w.classify.equals(kind)) continue;
            boolean in = order.equals("day") ? w.created > t - 86400 : order.equals("week") ? w.created > t - 7 * 86400
                    : order.equals("foresee") ? w.type.equals("4") : order.equals("original") ? w.type.equals("3")
                    : !order.equals("newpeople") || b.users.byId.get(w.user).created > t - 30 * 86400;
            if (in) l.add(w);
        }
        if (order.matches("new|foresee")) Collections.reverse(l);
        else sortHot(l);
        JsonArray a = new JsonArray();
        for (Work w : Backend.page(l, r, r.path.equals("/order/get") ? 10 : 20)) {
            JsonObject o = item(w, r.me);
            o.addProperty("number", String.valueOf(l.indexOf(w) + 1));
            a.add(o);
        }
        return list(a);
    }

    /** Hot dance (or music) works as {image, url: work id, name}; an empty list is a plain answer, the home page shows it empty. */
    private JsonObject recommend(Backend.Req r) {
        String kind = r.path.endsWith("dance") ? "3" : "4";
        List<Work> l = new ArrayList<>();
        for (Work w : byId.values()) if (w.classify.equals(kind)) l.add(w);
        JsonArray a = new JsonArray();
        for (Work w : Backend.page(sortHot(l), r, 10)) a.add(o("image", Backend.first(w.images, "thumb"), "url", w.id, "name", w.title));
        return ok(a);
    }

    private JsonObject search(Backend.Req r) {
        String key = b.site.key(r);
        List<Work> l = new ArrayList<>();
        for (Work w : byId.values()) {
            String text = (w.title + " " + w.content + " " + w.labels + " " + w.coser + " " + b.users.byId.get(w.user).nickname).toLowerCase();
            if (text.contains(key)) l.add(w);
        }
        Collections.reverse(l);
        return ok(items(Backend.page(l, r, 20), r));
    }
}
