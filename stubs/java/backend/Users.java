package backend;

// Part of the stand-in server (see Backend): accounts, SMS codes, login/register, profile, follows.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import static backend.Backend.fail;
import static backend.Backend.list;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.ok;

class Users implements Backend.Area {
    static final String[] ROLES = {"cos", "化妆师", "道具师", "二手买卖", "摄影师", "后期师", "工作室", "裁缝师"};

    static class User {
        String id, name, password = "", nickname, icon, sex = "", site = "", intro = "", height = "", weight = "", uuid, other = "";
        long created;
        final Set<String> tokens = new HashSet<>(), follows = new LinkedHashSet<>();
    }

    private final Backend b;
    final Map<String, User> byId = new LinkedHashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();
    private KeyPair keys;

    Users(Backend b) {
        this.b = b;
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = new User();
            u.id = a.get("id").getAsString();
            u.name = u.uuid = "official" + u.id;
            u.nickname = a.get("nickname").getAsString();
            u.icon = a.get("icon").getAsString();
            u.sex = a.get("sex").getAsString();
            u.site = a.get("site").getAsString();
            u.intro = a.get("intro").getAsString();
            u.created = now() - 86400L * a.get("days").getAsInt();
            byId.put(u.id, u);
        }
    }

    @Override
    public Object handle(Backend.Req r) throws Exception {
        switch (r.path) {
            case "/login/code":
                return sendCode(r.p("name"), true);
            case "/register/code":
                return sendCode(r.p("name"), false);
            case "/findpassword/code":
                return sendCode(any(r, "name"), true);
            case "/login/login":
                return login(r);
            case "/login/other":
                return loginOther(r);
            case "/register/register":
                return register(r);
            case "/findpassword/findpassword":
                return findPassword(r);
            case "/index/publickey":
                return ok(o("key", Base64.getEncoder().encodeToString(keys().getPublic().getEncoded())));
            case "/user/getinformation":
                return ok(info(user(r.p("id").isEmpty() ? r.me().id : r.p("id")), r.me));
            case "/user/setinformation":
                return setInfo(r);
            case "/user/uuidinfo":
                for (User u : byId.values())
                    if (u.uuid.equals(r.p("uuid"))) return ok(o("userId", u.id, "nickname", u.nickname, "icon", b.url(u.icon), "uuid", u.uuid));
                throw fail(404, "用户不存在");
            case "/center/changepass":
                return changePass(r);
            case "/user/concern":
                return follow(r);
            case "/user/fans":
            case "/user/concernpeople":
                return people(r);
            case "/index/recommendconcern":
                return recommend(r);
            case "/search/user":
                return search(r);
            default:
                return null;
        }
    }

    User check(String id, String token) {
        User u = id == null ? null : byId.get(id);
        return u != null && token != null && u.tokens.contains(token) ? u : null;
    }

    User user(String id) {
        User u = byId.get(id);
        if (u == null) throw fail(404, "用户不存在");
        return u;
    }

    /** The user named by the "user" parameter, else the caller. */
    User who(Backend.Req r) {
        return r.p("user").isEmpty() ? r.me() : user(r.p("user"));
    }

    String code(String phone) {
        Object[] c = codes.get(phone);
        return c == null || (Long) c[1] < now() ? null : (String) c[0];
    }

    String roles(User u) {
        Set<String> names = new LinkedHashSet<>();
        for (Cards.Card c : b.cards.of(u.id)) names.add(ROLES[c.role - 1]);
        return String.join("/", names);
    }

    int fans(User u) {
        int n = 0;
        for (User x : byId.values()) if (x.follows.contains(u.id)) n++;
        return n;
    }

    String follows(User me, String id) {
        return me != null && me.follows.contains(id) ? "1" : "0";
    }

    JsonObject info(User u, User me) {
        return o("userId", u.id, "uuid", u.uuid, "nickname", u.nickname, "icon", b.url(u.icon), "sex", u.sex, "site", u.site,
                "intro", u.intro, "height", u.height, "weight", u.weight, "status", roles(u), "concern", follows(me, u.id),
                "concernpeople_count", String.valueOf(u.follows.size()), "fans_count", String.valueOf(fans(u)),
                "message_count", String.valueOf(b.site.unread(u.id)), "create_time", String.valueOf(u.created),
                "day_number", (int) ((now() - u.created) / 86400) + 1);
    }

    /** Reads a form value whatever model name the form uses, e.g. "name" or "XxxForm[name]". */
    private static String any(Backend.Req r, String key) {
        if (!r.p(key).isEmpty()) return r.p(key);
        for (Map.Entry<String, List<String>> e : r.f.entrySet())
            if (e.getKey().endsWith("[" + key + "]")) return e.getValue().get(0).trim();
        return "";
    }

    private User byName(String name) {
        for (User u : byId.values()) if (u.name.equals(name)) return u;
        return null;
    }

    private JsonObject sendCode(String phone, boolean registered) {
        if (!phone.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        if (registered && byName(phone) == null) throw fail(404, "该手机号尚未注册");
        if (!registered && byName(phone) != null) throw fail(400, "该手机号已注册");
        String code = String.format("%06d", b.rnd.nextInt(1000000));
        codes.put(phone, new Object[]{code, now() + 600});
        // In this stub the six-digit code is only printed to the server console and no SMS is
        // sent, unlike the real service, which texts it to the phone. A tester has to copy the
        // code from that output and use it within the 600 seconds stored above, because `code()`
        // treats it as expired after that.
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return Backend.env(200, "验证码已发送", JsonNull.INSTANCE);
    }

    private void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(code(phone))) throw fail(400, "验证码错误或已过期");
        codes.remove(phone);
    }

    private String password(Backend.Req r, String form) throws Exception {
        String p = r.p(form + "[password]");
        if (p.isEmpty() || "close".equals(r.p(form + "[encryption]"))) return p;
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, keys().getPrivate());
        try {
            return new String(c.doFinal(Base64.getDecoder().decode(p)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail(400, "密码解密失败");
        }
    }

    private KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        }
        return keys;
    }

    private JsonObject session(User u, String message) {
        String token = Long.toHexString(b.rnd.nextLong()) + Long.toHexString(b.rnd.nextLong());
        u.tokens.add(token);
        return Backend.env(200, message, o("userId", u.id, "username", u.uuid, "nickname", u.nickname, "icon", b.url(u.icon),
                "token", token, "key", ""));
    }

    private User create(String name, String nickname, String icon) {
        User u = new User();
        u.id = b.next();
        u.name = u.uuid = name;
        u.nickname = nickname;
        if (icon.isEmpty()) {
            String file = "avatar-" + u.id + ".png";
            b.files.put(file, new Object[]{"image/png", Backend.solid(file, 120, 120)});
            icon = "/files/" + file;
        }
        u.icon = icon;
        u.created = now();
        byId.put(u.id, u);
        b.site.sys(u.id, "欢迎加入", "欢迎你，" + nickname + "！快去发布作品、添加身份吧。");
        return u;
    }

    private JsonObject login(Backend.Req r) throws Exception {
        String name = r.p("LoginForm[name]"), pwd = password(r, "LoginForm");
        if (name.isEmpty()) throw fail(400, "请输入账号");
        User u = byName(name);
        if (u == null) throw fail(404, "账号不存在");
        if (pwd.isEmpty() && !r.p("LoginForm[code]").isEmpty()) useCode(name, r.p("LoginForm[code]"));
        else if (u.password.isEmpty() || !u.password.equals(pwd)) throw fail(400, "账号或密码错误");
        return session(u, "登录成功");
    }

    private JsonObject loginOther(Backend.Req r) {
        String type = r.p("type"), accounts = r.p("accounts");
        if (!type.matches("qq|wechat|weibo") || accounts.isEmpty()) throw fail(400, "第三方登录参数错误");
        String key = type + ":" + accounts;
        for (User u : byId.values()) if (u.other.equals(key)) return session(u, "登录成功");
        String nick = r.p("nickname");
        User u = create(type + "_" + accounts, nick.isEmpty() ? type + "用户" : nick, r.p("icon"));
        u.other = key;
        return session(u, "登录成功");
    }

    private JsonObject register(Backend.Req r) throws Exception {
        String name = r.p("RegisterForm[name]"), pwd = password(r, "RegisterForm");
        if (!name.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        if (byName(name) != null) throw fail(400, "该手机号已注册");
        if (pwd.length() < 6) throw fail(400, "密码至少6位");
        useCode(name, r.p("RegisterForm[code]"));
        User u = create(name, "用户" + name.substring(7), "");
        u.password = pwd;
        return Backend.env(200, "注册成功", o("userId", u.id, "username", u.uuid, "nickname", u.nickname, "icon", b.url(u.icon),
                "token", "", "key", ""));
    }

    private JsonObject findPassword(Backend.Req r) {
        String name = any(r, "name"), pwd = any(r, "password");
        User u = byName(name);
        if (u == null) throw fail(404, "该手机号尚未注册");
        if (pwd.length() < 6) throw fail(400, "密码至少6位");
        useCode(name, any(r, "code"));
        u.password = pwd;
        u.tokens.clear();
        return Backend.env(200, "密码已重置，请重新登录", JsonNull.INSTANCE);
    }

    private JsonObject setInfo(Backend.Req r) {
        User u = r.me();
        String nick = r.p("UserForm[nickname]"), sex = r.p("UserForm[sex]"), h = r.p("UserForm[height]"), w = r.p("UserForm[weight]");
        if (nick.isEmpty() || nick.length() > 20) throw fail(400, "昵称不能为空且不超过20字");
        if (!sex.matches("|男|女")) throw fail(400, "性别只能是男或女");
        if (!h.matches("\\d{0,3}") || !w.matches("\\d{0,3}")) throw fail(400, "身高体重只能填数字");
        if (r.p("UserForm[intro]").length() > 200) throw fail(400, "简介不能超过200字");
        u.nickname = nick;
        u.sex = sex;
        u.height = h;
        u.weight = w;
        u.site = r.p("UserForm[site]");
        u.intro = r.p("UserForm[intro]");
        if (!r.p("UserForm[icon]").isEmpty()) u.icon = r.p("UserForm[icon]");
        return Backend.env(200, "修改成功", info(u, u));
    }

    private JsonObject changePass(Backend.Req r) {
        User u = r.me();
        if (!u.password.equals(r.p("old"))) throw fail(400, "原密码错误");
        if (r.p("new").length() < 6) throw fail(400, "新密码至少6位");
        u.password = r.p("new");
        u.tokens.retainAll(Collections.singleton(Backend.Req.first(r.q, "token")));
        return Backend.env(200, "密码修改成功", JsonNull.INSTANCE);
    }

    private JsonObject follow(Backend.Req r) {
        User me = r.me(), t = user(r.p("ConcernForm[target]"));
        if (t == me) throw fail(400, "不能关注自己");
        int state = Backend.toggle(me.follows, t.id);
        if (state == 1) b.site.note(t.id, me, "concern", "新粉丝", me.nickname + " 关注了你", "user", me.id);
        return Backend.env(200, state == 1 ? "关注成功" : "已取消关注", o("state", state));
    }

    private JsonObject people(Backend.Req r) {
        User who = who(r);
        boolean fans = r.path.equals("/user/fans");
        List<User> l = new ArrayList<>();
        if (fans) {
            for (User x : byId.values()) if (x.follows.contains(who.id)) l.add(x);
        } else {
            for (String id : who.follows) l.add(byId.get(id));
        }
        Collections.reverse(l);
        JsonArray a = new JsonArray();
        for (User x : Backend.page(l, r, 50))
            a.add(o("userId", x.id, "nickname", x.nickname, "icon", b.url(x.icon), "status", roles(x), "intro", x.intro,
                    "concern", follows(r.me, x.id), "mutual", fans ? follows(who, x.id) : follows(x, who.id)));
        if (a.size() == 0) throw fail(404, fans ? "没有粉丝" : "还没有关注任何人");
        return ok(a);
    }

    private JsonObject recommend(Backend.Req r) {
        final Map<String, Integer> fans = new HashMap<>();
        List<User> l = new ArrayList<>();
        for (User x : byId.values()) {
            if (x == r.me) continue;
            fans.put(x.id, fans(x));
            l.add(x);
        }
        Collections.sort(l, new Comparator<User>() {
            @Override
            public int compare(User a, User c) {
                return fans.get(c.id) - fans.get(a.id);
            }
        });
        JsonArray a = new JsonArray();
        for (User x : Backend.page(l, r, 6))
            a.add(o("user_id", x.id, "name", x.nickname, "icon", b.url(x.icon), "intro", x.intro, "concern", follows(r.me, x.id)));
        return list(a);
    }

    private JsonObject search(Backend.Req r) {
        String key = b.site.key(r);
        JsonArray a = new JsonArray();
        for (User x : byId.values())
            if (x.nickname.toLowerCase().contains(key) || x.name.equals(key))
                a.add(o("userId", x.id, "nickname", x.nickname, "sex", x.sex, "icon", b.url(x.icon), "status", roles(x),
                        "concern", follows(r.me, x.id)));
        return ok(a);
    }
}
