package backend;

// Part of the stand-in server (see Backend): orders for dimension cards (product_type 1) and event tickets
// (product_type 2), the payment order string and its notify callback, order states, wallet and withdrawals.
// States as the order screens read them: 0 placed, not yet paid; 1 paid, both sides confirmed; 2 task in progress;
// 3 buyer asked for a refund; 4 closed (refunded when it was paid); 5 seller asked to complete; 6 seller refused the
// refund, manual intervention; 7 both confirmed complete; 8 reviewed by one side, 9 by both (7-9 lead to the review).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.ok;

class Orders implements Backend.Area {
    static class Order {
        String id, code, buyer, seller = "", message = "", address = "", ticket = "", title, comment = "", commentType = "", sellerComment = "";
        int type, number, price, state;
        long start, end, created, paid, finished;
        Cards.Card card;
        JsonObject event;
        final JsonArray log = new JsonArray();
    }

    private final Backend b;
    final Map<String, Order> byId = new LinkedHashMap<>();
    private final List<Object[]> withdrawals = new ArrayList<>();

    Orders(Backend b) {
        this.b = b;
    }

    @Override
    public Object handle(Backend.Req r) throws Exception {
        switch (r.path) {
            case "/orders/create":
                return create(r);
            case "/orders/pay": {
                Order o = party(r, true);
                if (o.state != 0) throw fail(400, "订单已支付或已关闭");
                if (!r.p("paytype").equals("alipay")) throw fail(400, "暂只支持支付宝支付");
                return ok(o("order_id", Integer.parseInt(o.id), "sign", sign(o)));
            }
            case "/orders/notify":
                return notify(r);
            case "/orders/information2":
                return ok(info(party(r, null)));
            case "/orders/statuslist": {
                List<Order> l = new ArrayList<>();
                for (Order o : byId.values())
                    if ((r.me().id.equals(o.buyer) || r.me.id.equals(o.seller)) && (r.p("status").isEmpty() || r.p("status").equals("" + o.state)))
                        l.add(o);
                Collections.reverse(l);
                JsonArray a = new JsonArray();
                for (Order o : Backend.page(l, r, 20)) {
                    JsonObject i = info(o);
                    boolean buyer = o.buyer.equals(r.me.id);
                    Users.User other = b.users.byId.get(buyer ? o.seller : o.buyer);
                    i.addProperty("role", buyer ? "buyer" : "seller");
                    i.addProperty("title", o.title);
                    if (other != null) i.add("userinfo", o("userId", other.id, "nickname", other.nickname, "icon", b.url(other.icon),
                            "sex", other.sex, "uuid", other.uuid));
                    a.add(i);
                }
                return ok(a);
            }
            case "/orders/ticketlist": {
                Order o = party(r, true);
                if (o.type != 2) throw fail(400, "该订单没有电子票");
                if (o.ticket.isEmpty() || o.state == 4) throw fail(400, "订单未支付或已退款");
                JsonArray a = new JsonArray();
                a.add(o("order_id", o.id, "img_id", o.ticket, "img_link", b.url("/files/ticket-" + o.ticket + ".png"), "title", o.title,
                        "dt", o.event.get("dt").getAsString(), "address", o.address, "buyer_id", o.buyer));
                return ok(a);
            }
            case "/orders/close": {
                Order o = party(r, true);
                if (o.state > 1) throw fail(400, "当前状态不能取消订单");
                return move(o, 4, r.me, "7", "订单已取消", o.paid > 0 ? "买家取消了订单，款项将原路退回" : "买家取消了订单");
            }
            case "/orders/cancel": {
                Order o = party(r, false);
                if (o.state > 3) throw fail(400, "当前状态不能关闭订单");
                return move(o, 4, r.me, "7", "订单已关闭", o.paid > 0 ? "卖家关闭了订单，款项将原路退回" : "卖家关闭了订单");
            }
            case "/orders/start": {
                Order o = party(r, false);
                if (o.state != 1) throw fail(400, "订单未支付或已开始");
                return move(o, 2, r.me, "2", "订单已确认", "卖家已开始任务");
            }
            case "/orders/accomplish":
                return accomplish(r);
            case "/orders/retreat": {
                Order o = party(r, true);
                if (o.state != 1 && o.state != 2 && o.state != 5) throw fail(400, "当前状态不能申请退款");
                log(o, r.me, "4", r.p("title").isEmpty() ? "申请退款" : r.p("title"), r.p("text"));
                return move(o, 3, r.me, null, "已申请退款", "买家申请退款：" + r.p("title"));
            }
            case "/orders/consent": {
                Order o = party(r, false);
                if (o.state != 3 && o.state != 5 && o.state != 6) throw fail(400, "当前没有待处理的退款");
                return move(o, 4, r.me, "6", "已同意退款", "卖家同意退款，款项将原路退回");
            }
            case "/orders/refuse": {
                Order o = party(r, false);
                if (o.state != 3 && o.state != 5) throw fail(400, "当前没有待处理的退款");
                log(o, r.me, "5", r.p("title").isEmpty() ? "拒绝退款" : r.p("title"), r.p("text"));
                return move(o, 6, r.me, null, "已拒绝退款", "卖家拒绝退款，等待人工介入");
            }
            case "/orders/comment":
                return comment(r);
            case "/center/wallet":
                return ok(o("price", balance(r.me().id), "frozen", frozen(r.me.id)));
            case "/center/withdraw":
                return withdraw(r);
            default:
                return null;
        }
    }

    int sold(Cards.Card c) {
        int n = 0;
        for (Order o : byId.values()) if (o.card == c && o.paid > 0 && o.state != 4) n++;
        return n;
    }

    int reviews(String seller, String type) {
        int n = 0;
        for (Order o : byId.values()) if (seller.equals(o.seller) && type.equals(o.commentType)) n++;
        return n;
    }

    private int balance(String user) {
        int n = 0;
        for (Order o : byId.values()) if (user.equals(o.seller) && o.state >= 7) n += o.price;
        for (Object[] w : withdrawals) if (w[0].equals(user)) n -= (Integer) w[1];
        return n;
    }

    private int frozen(String user) {
        int n = 0;
        for (Order o : byId.values()) if (user.equals(o.seller) && o.paid > 0 && o.state > 0 && o.state < 7 && o.state != 4) n += o.price;
        return n;
    }

    /** The order named by order_id (or OrderCommentForm[order_id] / id); buyer true/false = only that party, null = either. */
    private Order party(Backend.Req r, Boolean buyer) {
        String id = r.p("order_id");
        if (id.isEmpty()) id = r.p("OrderCommentForm[order_id]");
        if (id.isEmpty()) id = r.p("id");
        Order o = byId.get(id);
        String me = r.me().id;
        if (o == null || !me.equals(o.buyer) && !me.equals(o.seller)) throw fail(404, "订单不存在");
        if (buyer != null && !me.equals(buyer ? o.buyer : o.seller)) throw fail(403, buyer ? "只有买家可以进行此操作" : "只有卖家可以进行此操作");
        return o;
    }

    private void log(Order o, Users.User by, String behavior, String title, String text) {
        o.log.add(o("order_code", o.code, "log_id", String.valueOf(o.log.size() + 1), "user_id", by == null ? "" : by.id,
                "behavior", behavior, "create_time", String.valueOf(now()), "message", o("title", title, "text", text, "images", new JsonArray()),
                "simple", title));
    }

    private JsonObject move(Order o, int to, Users.User by, String behavior, String message, String text) {
        if (behavior != null) log(o, by, behavior, message, text);
        if (to != o.state && (to == 4 || to == 7)) o.finished = now();
        o.state = to;
        String other = by != null && by.id.equals(o.buyer) ? o.seller : o.buyer;
        if (b.users.byId.containsKey(other)) b.site.note(other, by, "order", "订单" + o.code, text, "order", o.id);
        return Backend.env(200, message, info(o));
    }

    private JsonObject create(Backend.Req r) {
        Users.User me = r.me();
        Order o = new Order();
        o.type = r.i("OrderForm[product_type]", 0);
        o.number = r.i("OrderForm[number]", 0);
        if (o.number < 1 || o.number > 99) throw fail(400, "数量错误");
        if (o.type == 1) {
            Cards.Card c = b.cards.card(r.p("OrderForm[product_id]"));
            if (c.user.equals(me.id)) throw fail(400, "不能预约自己的身份");
            String st = r.p("OrderForm[start_dt]"), et = r.p("OrderForm[end_dt]");
            if (!st.matches("\\d{1,11}") || !et.matches("\\d{1,11}") || Long.parseLong(st) <= 0 || Long.parseLong(et) <= Long.parseLong(st))
                throw fail(400, "请选择服务时间，结束时间须晚于开始时间");
            if (r.p("OrderForm[address]").isEmpty()) throw fail(400, "请选择服务地区");
            if (r.p("OrderForm[message]").length() > 200) throw fail(400, "留言不能超过200字");
            o.card = c;
            o.seller = c.user;
            o.title = "预约" + Users.ROLES[c.role - 1] + " " + b.users.byId.get(c.user).nickname;
            o.price = (int) Math.round(Double.parseDouble(c.money) * 100) * o.number;
            o.start = Long.parseLong(st);
            o.end = Long.parseLong(et);
            o.address = r.p("OrderForm[address]");
            o.message = r.p("OrderForm[message]");
        } else if (o.type == 2) {
            JsonObject ev = b.site.event(r.p("OrderForm[product_id]"));
            if (ev.get("end").getAsLong() < now()) throw fail(400, "活动已结束");
            o.event = ev;
            o.title = ev.get("title").getAsString();
            o.price = (int) Math.round(ev.get("price").getAsDouble() * 100) * o.number;
            o.start = ev.get("start").getAsLong();
            o.end = ev.get("end").getAsLong();
            o.address = ev.get("city").getAsString() + " " + ev.get("address").getAsString();
        } else {
            throw fail(400, "商品类型错误");
        }
        o.buyer = me.id;
        o.id = b.next();
        o.code = new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.id;
        o.created = now();
        byId.put(o.id, o);
        log(o, me, "0", "下单", o.title);
        if (b.users.byId.containsKey(o.seller)) b.site.note(o.seller, me, "order", "订单" + o.code, me.nickname + " 预约了你，等待付款", "order", o.id);
        return Backend.env(200, "下单成功", o("order_id", Integer.parseInt(o.id), "sign", sign(o)));
    }

    private String sign(Order o) {
        Map<String, String> kv = new LinkedHashMap<>();
        kv.put("app_id", "backend");
        kv.put("method", "alipay.trade.app.pay");
        kv.put("charset", "utf-8");
        kv.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        kv.put("out_trade_no", o.id);
        kv.put("total_amount", String.format("%d.%02d", o.price / 100, o.price % 100));
        kv.put("subject", o.title);
        kv.put("notify_url", b.url("/orders/notify"));
        StringBuilder s = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : kv.entrySet())
                s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return s.toString();
    }

    /**
     * Marks the order paid from trade_status and total_amount alone and answers with a JSON
     * envelope. Alipay's asynchronous notifications carry a sign field for the receiving server to
     * verify and expect the plain text reply success. This stub checks no signature and sends
     * neither.
     */
    private JsonObject notify(Backend.Req r) {
        Order o = byId.get(r.p("out_trade_no"));
        if (o == null) throw fail(404, "订单不存在");
        if (!r.p("trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED")) return Backend.env(200, "已记录", o("order_id", o.id));
        String amount = String.format("%d.%02d", o.price / 100, o.price % 100);
        if (!r.p("total_amount").isEmpty() && Math.round(Double.parseDouble(r.p("total_amount")) * 100) != o.price)
            throw fail(400, "金额不符");
        if (o.state == 0) {
            o.paid = now();
            log(o, null, "1", "已付款", amount);
            if (o.type == 2) {
                o.ticket = String.format("%08d", b.rnd.nextInt(100000000));
                b.files.put("ticket-" + o.ticket + ".png", new Object[]{"image/png", ticket(o.ticket)});
            }
            move(o, 1, b.users.byId.get(o.buyer), null, "", "订单" + o.code + " 已付款 " + amount + " 元");
            b.site.sys(o.buyer, "支付成功", "订单" + o.code + "（" + o.title + "）已支付 " + amount + " 元");
        }
        return Backend.env(200, "success", o("order_id", o.id, "order_status", o.state));
    }

    /** A 21x21 block pattern drawn from the ticket code, shown as the ticket's code image. */
    private static byte[] ticket(String code) {
        int n = 21, s = 8;
        int[] px = new int[n * s * n * s];
        long bits = code.hashCode() * 0x9E3779B97F4A7C15L;
        for (int y = 0; y < n * s; y++)
            for (int x = 0; x < n * s; x++) {
                int cx = x / s, cy = y / s;
                boolean corner = (cx < 7 || cx > 13) && cy < 7 || cx < 7 && cy > 13;
                int fx = cx > 13 ? cx - 14 : cx, fy = cy > 13 ? cy - 14 : cy;
                boolean dark = corner ? (fx % 6 == 0 || fy % 6 == 0 || fx > 1 && fx < 5 && fy > 1 && fy < 5) && fx < 7 && fy < 7
                        : (Long.rotateLeft(bits, cx * 7 + cy * 3) & 1) == 1;
                px[y * n * s + x] = dark ? 0 : 0xffffff;
            }
        return Backend.png(n * s, n * s, px);
    }

    private JsonObject accomplish(Backend.Req r) {
        Order o = party(r, null);
        if (r.me.id.equals(o.buyer)) {
            if (o.state == 1) return move(o, 2, r.me, "2", "订单已确认", "买家确认开始任务");
            if (o.state == 2 || o.state == 3 || o.state == 5 || o.state == 6) return move(o, 7, r.me, "3", "订单已确认完成", "买家确认完成，款项已转入卖家钱包");
            if (o.state == 4 && o.paid > 0) {
                log(o, r.me, "8", "确认退款", "");
                return Backend.env(200, "退款成功请注意查收", info(o));
            }
        } else if (o.state == 2) {
            return move(o, 5, r.me, "3", "已申请完成", "卖家已完成任务，请确认");
        }
        throw fail(400, "当前状态不能确认");
    }

    private JsonObject comment(Backend.Req r) {
        Order o = party(r, null);
        String text = r.p("OrderCommentForm[comment_text]"), type = r.p("OrderCommentForm[comment_type]");
        if (o.state < 7 && (o.state != 4 || o.paid == 0)) throw fail(400, "订单完成或退款后才能评价");
        if (text.isEmpty() || text.length() > 500) throw fail(400, "评价不能为空且不超过500字");
        boolean buyer = r.me.id.equals(o.buyer);
        if (!(buyer ? o.comment : o.sellerComment).isEmpty()) throw fail(400, "已经评价过了");
        if (buyer) {
            o.comment = text;
            o.commentType = type.equals("2") ? "2" : "1";
            if (o.card != null) b.works.addComment("status", o.card.id, r.me.id, text);
        } else {
            o.sellerComment = text;
        }
        return move(o, o.state == 4 ? 4 : o.state == 7 ? 8 : 9, r.me, "9", "评价成功", (buyer ? "买家" : "卖家") + "评价了订单：" + text);
    }

    private JsonObject withdraw(Backend.Req r) {
        String money = r.p("WithdrawForm[money]"), accounts = r.p("WithdrawForm[accounts]");
        if (!money.matches("\\d{1,7}(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) throw fail(400, "请输入正确的金额");
        if (accounts.isEmpty()) throw fail(400, "请输入提现账号");
        if (!r.p("WithdrawForm[type]").matches("[12]")) throw fail(400, "提现方式错误");
        int fen = (int) Math.round(Double.parseDouble(money) * 100);
        if (fen > balance(r.me().id)) throw fail(400, "余额不足");
        withdrawals.add(new Object[]{r.me.id, fen, accounts, now()});
        b.site.sys(r.me.id, "提现申请", "已申请提现 " + money + " 元到账号 " + accounts + "，将在两个工作日内到账");
        return Backend.env(200, "提现成功", o("price", balance(r.me.id)));
    }

    private JsonObject info(Order o) {
        JsonObject p;
        if (o.card != null) {
            Cards.Card c = o.card;
            p = o("userId", Integer.parseInt(c.user), "status_id", Integer.parseInt(c.id), "status", c.role, "money", Double.parseDouble(c.money),
                    "content", c.content, "images", c.images.toString(), "long_image", Backend.first(c.images, "source"),
                    "side_image", Backend.first(c.images, "thumb"), "praise_number", c.praises.size(),
                    "comment_number", b.works.count("status", c.id), "listorder", 0, "create_time", c.created, "start_dt", c.start,
                    "end_dt", c.end, "address", c.address, "city", c.city, "county", c.county, "province", c.province, "beforehand_model", 0);
        } else {
            JsonObject e = o.event;
            p = o("userId", 0, "status_id", e.get("cartoon_id").getAsInt(), "status", 0, "money", e.get("price").getAsDouble(),
                    "content", e.get("title").getAsString(), "images", "[]", "long_image", e.get("image").getAsString(),
                    "side_image", e.get("image").getAsString(), "create_time", o.created, "start_dt", o.start, "end_dt", o.end,
                    "address", e.get("address").getAsString(), "city", e.get("city").getAsString(), "province", e.get("province").getAsString());
        }
        return o("order_id", Integer.parseInt(o.id), "order_code", o.code, "product_id", o.card != null ? Integer.parseInt(o.card.id)
                        : o.event.get("cartoon_id").getAsInt(), "product_type", o.type, "number", o.number, "price", o.price,
                "order_status", o.state, "seller_id", o.seller.isEmpty() ? 0 : Integer.parseInt(o.seller), "buyer_id", Integer.parseInt(o.buyer),
                "create_at", o.created, "finish_at", o.finished, "payment_style", 1, "message", o.message, "address", o.address,
                "start_dt", String.valueOf(o.start), "end_dt", String.valueOf(o.end), "comment_text", o.comment, "comment_type", o.commentType,
                "ticket", o.ticket, "productinfo", p, "order_log", o.log);
    }
}
