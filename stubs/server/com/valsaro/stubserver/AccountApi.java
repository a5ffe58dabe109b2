/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Account area: SMS codes, register, password and quick login, partner (OAuth) login, logout,
 * user info, binding phone/e-mail/Alipay, password reset, messages, balance, withdrawals and coins.
 * State: Store lists "accounts", "messages", "withdrawals", "point_records", "brand_coupons" (with
 * the red packets claimed on brand pages, HomeApi's "home_coupon_claims") and maps "sms_codes"
 * ("key|tel" -> the last code sent), "oauth_tokens" (partner token -> {platform, openid}),
 * "tel_change_verified" (uid -> true once the old phone's code passed). Seed: data.json "point_tasks"
 * (the coin tasks, counted for each account) and "app_wall".
 *
 * The passport parameter: the app sends Base64(DES(fields joined by three spaces)) and the DES key is
 * in the missing native library. This server reads a passport whose Base64 text holds the joined
 * fields; anything else (including no passport, which is what the app sends while DES fails) is
 * refused, so it never signs anybody in on a passport it cannot read.
 */
package com.valsaro.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AccountApi {
    private AccountApi() {
    }

    private static final Random RANDOM = new Random();

    static void register(ApiServer s) {
        s.method("mizhe.user.code.send", AccountApi::sendCode);
        s.method("minebex.user.code.send", AccountApi::sendCode);
        s.method("mizhe.upstream.sms.get", AccountApi::upstreamSms);
        s.method("mizhe.upstream.sms.check", AccountApi::upstreamCheck);
        s.method("mizhe.user.auth", AccountApi::login);
        s.method("mizhe.user.register", AccountApi::registerAccount);
        s.method("mizhe.user.open.auth", AccountApi::partnerLogin);
        s.method("mizhe.user.open.app.auth", AccountApi::partnerLogin);
        s.method("mizhe.user.logout", c -> {
            Store.endSession(c.p("session"));
            return Call.ok("已退出");
        });
        s.method("mizhe.user.get", c -> userInfo(c.user()));
        s.method("minebex.user.get", c -> mibeiInfo(c.user()));
        s.method("mizhe.user.passwd.update", AccountApi::resetPassword);
        s.method("mizhe.user.passwd.alter", c -> {
            Map<String, Object> a = c.user();
            String[] f = passport(c, 2);
            if (!Store.same(a.get("password"), f[0])) return fail("原密码错误");
            if (f[1].length() < 6 || f[1].length() > 16) return fail("密码长度为6-16位");
            a.put("password", f[1]);
            return Call.ok("密码修改成功");
        });
        s.method("mizhe.user.forget", c -> {
            String email = c.p("email");
            if (email == null || Store.find("accounts", "email", email) == null) {
                return fail("该邮箱未注册");
            }
            return Call.ok("重置密码邮件已发送至 " + email);
        });
        s.method("mizhe.user.tel.update", c -> {
            Map<String, Object> a = c.user();
            String tel = c.p("tel");
            checkCode(c, "bind_tel", tel, c.p("code"));
            if (Store.find("accounts", "tel", tel) != null) return fail("该手机号已绑定其他账号");
            a.put("tel", tel);
            a.put("phone_verified", true);
            return Call.ok("绑定成功");
        });
        // Changing the phone: the code sent to the account's own phone first, then the new phone's.
        s.method("mizhe.user.tel.change.verify", c -> {
            Map<String, Object> a = c.user();
            checkCode(c, "change_phone_verify", Store.str(a.get("tel")), c.p("code"));
            Store.map("tel_change_verified").put(Store.str(a.get("uid")), true);
            return Call.ok("验证成功");
        });
        s.method("mizhe.user.tel.change", c -> {
            Map<String, Object> a = c.user();
            String tel = c.p("new_tel");
            if (Store.map("tel_change_verified").get(Store.str(a.get("uid"))) == null) return fail("请先验证原手机号码");
            checkCode(c, "change_phone", tel, c.p("code"));
            if (Store.find("accounts", "tel", tel) != null) return fail("该手机号已绑定其他账号");
            Store.map("tel_change_verified").remove(Store.str(a.get("uid")));
            a.put("tel", tel);
            a.put("phone_verified", true);
            return Call.ok("修改成功");
        });
        // Both bind answers carry the bound account as data (the app saves it as the user's alipay).
        // The first form also needs the account's password, which the app sends DES-encrypted
        // (passwd): without the native key it goes out empty and the bind is refused.
        s.method("mizhe.user.alipay.update", c -> {
            Map<String, Object> a = c.user();
            String alipay = c.p("alipay");
            if (alipay == null || alipay.isEmpty()) return fail("请输入支付宝账号");
            checkCode(c, "bind_alipay", Store.str(a.get("tel")), c.p("code"));
            if (c.p("passwd") == null || !Store.same(c.p("passwd"), a.get("password"))) return fail("米折密码错误");
            a.put("alipay", alipay);
            a.put("real_name", c.p("real_name", Store.str(a.get("real_name"))));
            return Call.ok("绑定成功", "data", alipay);
        });
        s.method("minebex.user.alipay.bind", c -> {
            Map<String, Object> a = c.user();
            checkCode(c, c.p("key", "bind_alipay"), Store.str(a.get("tel")), c.p("code"));
            a.put("alipay", c.p("alipay"));
            return Call.ok("绑定成功", "data", c.p("alipay"));
        });
        s.method("minebex.push.badge.message.get", c -> {
            long uid = c.uid();
            int unread = 0;
            for (Map<String, Object> m : Store.where("messages", "uid", uid)) {
                if (Store.num(m.get("status")) == 0) unread++;
            }
            // The cart badge counts the user's cart lines, as the cart tab does (valid and invalid).
            return Json.obj("message_cnt", unread, "activiy_message_count", 0, "cart", Store.where("cart", "uid", uid).size());
        });
        s.method("minebex.push.badge.order.get", c -> {
            long uid = c.uid();
            int pay = 0, ship = 0, receive = 0, rate = 0;
            // Counted from CartApi's "trades": unpaid trades (as the app's trade list counts them), and
            // the orders of paid ones by their state.
            for (Map<String, Object> t : Store.where("trades", "uid", uid)) {
                if (CartApi.Trade.WAIT.equals(Store.str(t.get("status")))) {
                    pay++;
                    continue;
                }
                for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                    String st = Store.str(o.get("status"));
                    if ("WAIT_FOR_SHIPPING".equals(st)) ship++;
                    else if ("WAIT_FOR_RECEIVING".equals(st)) receive++;
                    else if ("UNCOMMENT".equals(st)) rate++;
                }
            }
            return Json.obj("wait_for_pay", pay, "wait_for_ship", ship, "wait_for_receive", receive,
                    "wait_for_rate", rate, "wait_for_ship_and_receive", ship + receive);
        });
        s.method("minebex.user.message.get", c -> {
            long uid = c.uid();
            List<Map<String, Object>> mine = Store.where("messages", "uid", uid);
            return Json.obj("count", mine.size(), "messages", page(mine, c));
        });
        s.method("minebex.user.message.read", c -> {
            for (Map<String, Object> m : ownMessages(c)) m.put("status", 1);
            return Call.ok("已读");
        });
        s.method("minebex.user.message.delete", c -> {
            List<Map<String, Object>> mine = ownMessages(c);
            Store.list("messages").removeAll(mine);
            return Call.ok("删除成功");
        });
        s.method("mizhe.pay.apply.get", c -> {
            Map<String, Object> a = c.user();
            long applied = 0;
            for (Map<String, Object> w : Store.where("withdrawals", "uid", a.get("uid"))) {
                if ("applying".equals(w.get("status"))) applied += Store.num(w.get("apply_amt"));
            }
            return Json.obj("coin", Store.num(a.get("coin")), "income_sum", Store.num(a.get("income")),
                    "expenses_sum", Store.num(a.get("expenses")), "apply_sum", applied / 100.0, "coin_withdraw_rate", 1);
        });
        s.method("mizhe.pay.apply", c -> {
            Map<String, Object> a = c.user();
            // Rebate income is withdrawn in whole yuan; the password comes DES-encrypted (passwd).
            long amount = c.n("money", 0) * 100;
            if (a.get("alipay") == null) return fail("请先绑定支付宝");
            checkCode(c, "withdraw", Store.str(a.get("tel")), c.p("code"));
            if (c.p("passwd") == null || !Store.same(c.p("passwd"), a.get("password"))) return fail("米折密码错误");
            long available = Store.num(a.get("income")) - Store.num(a.get("expenses"));
            if (amount <= 0 || amount > available) return fail("可提现余额不足");
            a.put("expenses", Store.num(a.get("expenses")) + amount);
            Map<String, Object> w = Json.obj("wid", Store.nextId("wid"), "uid", a.get("uid"), "alipay", a.get("alipay"),
                    "apply_amt", amount, "real_amt", 0, "real_name", a.get("real_name"), "status", "applying",
                    "comment", "", "gmt_create", now(), "cancel_enable", "1", "source", "rebate");
            Store.list("withdrawals").add(w);
            return Call.ok("提现申请已提交");
        });
        s.method("minebex.user.withdraw.get", c -> {
            // The app shows each record's status as the server words it.
            List<Map<String, Object>> mine = Store.where("withdrawals", "uid", c.uid());
            List<Object> records = new ArrayList<>();
            for (Map<String, Object> w : page(mine, c)) {
                Map<String, Object> r = new java.util.LinkedHashMap<>(w);
                r.put("status", "applying".equals(w.get("status")) ? "处理中" : "done".equals(w.get("status")) ? "已到账" : "已取消");
                records.add(r);
            }
            return Json.obj("count", mine.size(), "withdraw_records", records);
        });
        s.method("minebex.user.withdraw.cancel", c -> {
            Map<String, Object> w = Store.find("withdrawals", "wid", c.n("wid", 0));
            Map<String, Object> a = c.user();
            if (w == null || !Store.same(w.get("uid"), a.get("uid")) || !"applying".equals(w.get("status"))) {
                return fail("该提现不能取消");
            }
            w.put("status", "canceled");
            w.put("cancel_enable", "0");
            if ("rebate".equals(w.get("source"))) {
                a.put("expenses", Store.num(a.get("expenses")) - Store.num(w.get("apply_amt")));
            } else {
                a.put("balance", Store.num(a.get("balance")) + Store.num(w.get("apply_amt")));
            }
            return Call.ok("提现已取消");
        });
        // The coin tasks of data.json "point_tasks", counted for the account: a task with an
        // "award" shows the coins still to take there (award_desc), and the Taobao orders whose
        // coins wait to be taken (message_cnt); the app reads "target" as JSON text.
        s.method("mizhe.user.task.get", c -> {
            Map<String, Object> a = c.user();
            List<Object> tasks = new ArrayList<>();
            for (Map<String, Object> t : Store.list("point_tasks")) {
                long coins = 0, waiting = 0;
                if ("taobao_orders".equals(t.get("award"))) {
                    for (Map<String, Object> o : Store.where("taobao_orders", "uid", a.get("uid"))) {
                        if (Boolean.TRUE.equals(o.get("coin_award"))) {
                            coins += Store.num(o.get("coin"));
                            waiting++;
                        }
                    }
                } else if ("app_wall".equals(t.get("award"))) {
                    for (Map<String, Object> app : Store.list("app_wall")) {
                        if (Store.where("app_awards", "uid", a.get("uid")).stream().noneMatch(w -> Store.same(w.get("app_id"), app.get("app_id")))) {
                            coins += Store.num(app.get("point"));
                        }
                    }
                }
                tasks.add(Json.obj("title", t.get("title"), "desc", t.get("desc"), "img", t.get("img"),
                        "award_desc", coins > 0 ? "+" + coins + "米币" : "", "message_cnt", waiting,
                        "target", t.get("target") == null ? "" : Json.write(t.get("target"))));
            }
            return Json.obj("task_lists", tasks);
        });
        s.method("mizhe.user.point.history.get", c -> {
            List<Map<String, Object>> mine = Store.where("point_records", "uid", c.uid());
            return Json.obj("count", mine.size(), "point_records", page(mine, c));
        });
        s.method("minebex.request.verify", c -> {
            String type = c.p("exception_type", "");
            Object expected = Store.map("captcha").get(type);
            if (expected == null || !Store.same(expected, c.p("value", "").trim())) return fail("验证码错误");
            Store.map("captcha").remove(type);
            Store.map("risk_failures").remove(type);
            return Call.ok("验证成功");
        });
        s.rest("/captcha", c -> {
            Object text = Store.map("captcha").get(c.p("key", ""));
            if (text == null) c.status(404);
            return text == null ? "" : captchaImage(Store.str(text));
        });
        s.method("mizhe.user.nick.update", c -> {
            Map<String, Object> a = c.user();
            String nick = c.p("nick", "").trim();
            if (nick.length() < 2 || nick.length() > 10) return fail("昵称为2-10个字符");
            a.put("nick", nick);
            return Call.ok("修改成功", "data", nick);
        });
        s.method("mizhe.user.profile.update", c -> {
            Map<String, Object> a = c.user();
            if (c.p("sex") != null) a.put("sex", c.n("sex", 0));
            if (c.p("birthday") != null) {
                if (c.n("birthday", 0) > now()) return fail("不能超过当前时间！");
                a.put("birthday", c.n("birthday", 0));
            }
            return Call.ok("修改成功");
        });
        s.method("mizhe.outer.upyun.sign", c -> {
            // The upload service's form signature for the app's policy (this stand-in signs with MD5).
            c.user();
            String policy = c.p("policy");
            if (policy == null || policy.isEmpty()) return fail("policy为空");
            return Json.obj("sign", CoreApi.md5(policy));
        });
        s.method("mizhe.user.avatar.update", c -> {
            Map<String, Object> a = c.user();
            // The path the app uploaded the cropped avatar to (the image service's save-key, CoreApi).
            String url = c.p("avatar_url");
            if (url == null || url.isEmpty()) return fail("头像地址为空");
            if (Store.find("uploads", "path", url) == null) return fail("头像文件不存在");
            a.put("avatar", "http://img.shop.example" + url);
            return Call.ok("头像已更新", "data", a.get("avatar"));
        });
        s.method("mizhe.user.vip.level.get", c -> {
            c.user();
            List<Object> vips = new ArrayList<>();
            for (int g = 1; g < VIP_INVITES.length; g++) {
                vips.add(Json.obj("grade", g, "invite_sum", VIP_INVITES[g], "income_sum", VIP_INCOMES[g],
                        "extra_rate", g * 0.05, "double_coin", g >= 3, "half_coupon", g >= 4));
            }
            return Json.obj("vips", vips);
        });
        s.method("mizhe.partner.get", c -> {
            long uid = c.uid();
            int invited = Store.where("accounts", "inviter", uid).size();
            return Json.obj("invite_sum", invited, "count", String.valueOf(invited), "share_sum", "0",
                    "invite_link", "http://m.shop.example/invite/" + uid);
        });
        s.method("mizhe.user.vip.apply", c -> {
            Map<String, Object> a = c.user();
            int target = (int) c.n("vip_level", 0);
            if (target <= Store.num(a.get("grade")) || target >= VIP_INVITES.length) return fail("无法升级到该等级");
            int invited = Store.where("accounts", "inviter", a.get("uid")).size();
            if (invited < VIP_INVITES[target] && Store.num(a.get("income")) < VIP_INCOMES[target]) {
                return fail("暂未满足升级条件");
            }
            a.put("grade", target);
            return Call.ok("升级成功");
        });
        s.method("minebex.user.message.detail.get", c -> {
            Map<String, Object> m = Store.find("messages", "mid", c.n("mid", 0));
            if (m == null || Store.num(m.get("uid")) != c.uid()) throw new Call.Refusal("404", "消息不存在");
            m.put("status", 1);
            return m;
        });
        // The app shows a promotion's gmt_create as the text it gets (PromotionMessage keeps it a
        // String), so the server sends the time it keeps (seconds) as a date and time.
        s.method("minebex.user.activity.message.get", c -> {
            List<Map<String, Object>> all = Store.list("promotion_messages");
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> m : page(all, c)) {
                Map<String, Object> r = new java.util.LinkedHashMap<>(m);
                r.put("gmt_create", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(Store.num(m.get("gmt_create")) * 1000));
                messages.add(r);
            }
            return Json.obj("count", all.size(), "page", c.n("page", 1), "page_size", c.n("page_size", 20),
                    "activity_messages", messages);
        });
        s.method("mizhe.pay.get", c -> {
            List<Object> pays = new ArrayList<>();
            List<Map<String, Object>> mine = Store.where("withdrawals", "uid", c.uid());
            for (Map<String, Object> w : page(mine, c)) {
                boolean done = "done".equals(w.get("status"));
                pays.add(Json.obj("type", "alipay", "alipay", w.get("alipay"), "money", Store.num(w.get("apply_amt")) / 100.0,
                        "money_real", Store.num(w.get("real_amt")) / 100.0, "status", done ? 1 : 0,
                        "status_desc", "applying".equals(w.get("status")) ? "处理中" : done ? "已到账" : "已取消",
                        "req_time", w.get("gmt_create"), "pay_time", done ? w.get("gmt_create") : 0));
            }
            return Json.obj("count", mine.size(), "page", c.n("page", 1), "page_size", c.n("page_size", 20), "pays", pays);
        });
        s.method("minebex.user.withdraw.apply", c -> {
            Map<String, Object> a = c.user();
            String[] f = readPassport(c.p("passport"));
            if (f == null || f.length < 2) return fail("验证码或密码错误");
            checkCode(c, "withdraw", Store.str(a.get("tel")), f[0]);
            if (!Store.same(a.get("password"), f[1])) return fail("登录密码错误");
            long amount = c.n("apply_amt", 0);
            if (amount <= 0 || amount > Store.num(a.get("balance"))) return fail("提现金额不能大于您的余额");
            if (a.get("alipay") == null) return fail("请先绑定支付宝");
            a.put("balance", Store.num(a.get("balance")) - amount);
            Store.list("withdrawals").add(Json.obj("wid", Store.nextId("wid"), "uid", a.get("uid"), "alipay", a.get("alipay"),
                    "apply_amt", amount, "real_amt", amount <= 1000 ? amount - 100 : amount, "real_name", a.get("real_name"),
                    "status", "applying", "comment", "", "gmt_create", now(), "cancel_enable", "1"));
            return Call.ok("提现申请已提交");
        });
        s.method("mizhe.withdraw.to.coin.apply", c -> {
            Map<String, Object> a = c.user();
            long cents = Math.round(Double.parseDouble(c.p("money", "0")) * 100);
            if (cents <= 0 || cents > Store.num(a.get("balance"))) return fail("可用余额不足");
            a.put("balance", Store.num(a.get("balance")) - cents);
            a.put("coin", Store.num(a.get("coin")) + cents);
            Store.list("point_records").add(Json.obj("pid", Store.nextId("pid"), "uid", a.get("uid"), "num", cents,
                    "desc", "余额兑换米币", "gmt_create", now()));
            return Call.ok("兑换米币成功！");
        });
        s.method("mizhe.user.quick.join", c -> {
            String[] f = readPassport(c.p("passport"));
            if (f == null || f.length < 3) return fail("注册信息不完整");
            checkCode(c, "bind_phone_up_pass", f[0], f[2]);
            if (Store.find("accounts", "tel", f[0]) != null) return fail("该手机号已注册");
            Map<String, Object> a = newAccount(f[0], null, f[1]);
            Map<String, Object> who = c.p("token") == null ? null : (Map<String, Object>) Store.map("oauth_tokens").get(c.p("token"));
            if (who != null) a.put("openid", who.get("platform") + ":" + who.get("openid"));
            return Call.ok("绑定成功", "data", Store.newSession(a.get("uid")));
        });
        s.method("mizhe.user.tel.unbind", c -> {
            // The user names to unbind from the phone, joined by ";" and DES-encrypted by the app: read
            // like the passport (Base64 text of the names), so unreadable or missing names are refused.
            Map<String, Object> a = c.user();
            String[] emails = readPassport(c.p("emails"));
            if (emails == null) return fail("参数错误");
            for (String name : emails[0].split(";")) {
                Map<String, Object> o = Store.find("accounts", "user_name", name);
                if (o == null || !Store.same(o.get("tel"), a.get("tel"))) return fail("参数错误");
                o.put("tel", null);
            }
            return Call.ok("解绑成功");
        });
        s.method("minebex.coupon.brand.my.list", c -> {
            List<Map<String, Object>> mine = brandCoupons(c.uid());
            int status = (int) c.n("status", 0);
            List<Map<String, Object>> shown = new ArrayList<>();
            int[] counts = new int[3];
            for (Map<String, Object> b : mine) {
                int st = (int) Store.num(b.get("status"));
                if (st >= 0 && st < 3) counts[st]++;
                if (st == status) shown.add(b);
            }
            List<Map<String, Object>> pageItems = page(shown, c);
            return Json.obj("success", true, "count", mine.size(), "useful_count", counts[0], "used_count", counts[1],
                    "expired_count", counts[2], "page", c.n("page", 1), "page_size", c.n("page_size", 20),
                    "has_more", shown.size() > c.n("page", 1) * c.n("page_size", 20) ? 1 : 0, "coupon_brands", pageItems);
        });
        // The app wall (data.json "app_wall"): apps to install for coins; has_download once the
        // account got an app's award (list "app_awards").
        s.method("mizhe.appwall.get", c -> {
            Map<String, Object> a = c.account();
            List<Object> apps = new ArrayList<>();
            for (Map<String, Object> app : Store.list("app_wall")) {
                Map<String, Object> r = new java.util.LinkedHashMap<>(app);
                boolean got = a != null && Store.where("app_awards", "uid", a.get("uid")).stream()
                        .anyMatch(w -> Store.same(w.get("app_id"), app.get("app_id")));
                r.put("has_download", got ? 1 : 0);
                apps.add(r);
            }
            return Json.obj("count", apps.size(), "page", 1, "page_size", apps.size(), "has_more", 0, "rec_apps", apps);
        });
        s.method("mizhe.app.download.award", c -> {
            // The app id comes DES-encrypted: read like the passport, so an unreadable id is refused.
            Map<String, Object> a = c.user();
            String[] id = readPassport(c.p("app_id"));
            Map<String, Object> app = id == null ? null : Store.find("app_wall", "app_id", id[0]);
            if (app == null) return fail("参数错误");
            if (Store.where("app_awards", "uid", a.get("uid")).stream().anyMatch(w -> Store.same(w.get("app_id"), id[0]))) {
                return fail("您已领取过该应用的米币奖励~");
            }
            Store.list("app_awards").add(Json.obj("uid", a.get("uid"), "app_id", app.get("app_id")));
            a.put("coin", Store.num(a.get("coin")) + Store.num(app.get("point")));
            return Call.ok("获得" + Store.num(app.get("point")) + "米币");
        });
        s.method("mizhe.order.taobao.get", c -> {
            List<Map<String, Object>> mine = Store.where("taobao_orders", "uid", c.uid());
            return Json.obj("count", mine.size(), "page", c.n("page", 1), "page_size", c.n("page_size", 20),
                    "tb_orders", page(mine, c));
        });
        // Phone credit (data.json "phone_fee": gid, price) for the phone num, paid with coins (pay 1,
        // one coin a cent) or the rebate balance (pay 2: income less expenses, in cents).
        s.method("mizhe.exchange.phone.fee", c -> {
            Map<String, Object> a = c.user();
            Map<String, Object> fee = Store.find("phone_fee", "gid", c.p("gid"));
            if (fee == null) return fail("兑换商品不存在");
            String num = c.p("num", "");
            if (!num.matches("1\\d{10}")) return fail("请输入正确的手机号");
            long price = Store.num(fee.get("price"));
            if ("1".equals(c.p("pay"))) {
                if (Store.num(a.get("coin")) < price) return fail("米币不足");
                a.put("coin", Store.num(a.get("coin")) - price);
            } else if ("2".equals(c.p("pay"))) {
                if (Store.num(a.get("income")) - Store.num(a.get("expenses")) < price) return fail("余额不足");
                a.put("expenses", Store.num(a.get("expenses")) + price);
            } else {
                return fail("请选择兑换方式");
            }
            Store.list("phone_fee_exchanges").add(Json.obj("uid", a.get("uid"), "gid", fee.get("gid"), "num", num,
                    "pay", c.p("pay"), "price", price, "gmt_create", now()));
            return Call.ok("兑换申请已提交");
        });
        // A rebate order's coins (coin), once: coin_award says they wait to be taken; the order must
        // be rebated or about to be (status 0 or 1).
        s.method("mizhe.order.taobao.coin.award", c -> {
            Map<String, Object> a = c.user();
            Map<String, Object> o = null;
            for (Map<String, Object> t : Store.where("taobao_orders", "uid", a.get("uid"))) {
                if (Store.same(t.get("oid"), c.p("oid"))) o = t;
            }
            if (o == null) return fail("订单不存在");
            if (!Boolean.TRUE.equals(o.get("coin_award"))) return fail("该订单的米币奖励已领取");
            if (Store.num(o.get("status")) != 0 && Store.num(o.get("status")) != 1) return fail("无效订单不能领取奖励");
            o.put("coin_award", false);
            a.put("coin", Store.num(a.get("coin")) + Store.num(o.get("coin")));
            return Call.ok("获得" + Store.num(o.get("coin")) + "米币");
        });
    }

    /** Invited friends or rebate income ("income", cents) that each member grade asks for. */
    static final int[] VIP_INVITES = {0, 1, 5, 20, 50, 100};
    static final int[] VIP_INCOMES = {0, 1000, 5000, 20000, 50000, 100000};

    /**
     * A partner (QQ, Weibo, Taobao…) signing a user in: the stand-in of the partner's OAuth page.
     * Nobody is signed in unless a test calls this; it returns the token the partner hands back.
     */
    public static String partnerSignIn(String platform, String openId) {
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        Store.map("oauth_tokens").put(token, Json.obj("platform", platform, "openid", openId));
        return token;
    }

    /** The SMS gateway's side of an upstream SMS: the user's message to the shop's number arrives. */
    public static void receiveUpstreamSms(String key, String tel) {
        Store.map("upstream_sent").put(key + "|" + tel, true);
    }

    /** The last code this server sent for key and phone (what the SMS would have said). */
    public static String lastCode(String key, String tel) {
        return Store.str(Store.map("sms_codes").get(key + "|" + tel));
    }

    static Object sendCode(Call c) {
        String tel = c.p("tel");
        String key = c.p("key", "");
        // Codes for the account's own phone (withdraw, Alipay binding) go to the phone the account
        // holds when the app's number is not readable (sent DES-encrypted).
        if ((tel == null || tel.isEmpty()) && ("withdraw".equals(key) || "bind_alipay".equals(key))) {
            Map<String, Object> a = c.account();
            if (a != null) tel = Store.str(a.get("tel"));
        }
        if (tel == null || !tel.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if ("register".equals(key) && Store.find("accounts", "tel", tel) != null) {
            return fail("该手机号已注册");
        }
        if ("find_password".equals(key) && Store.find("accounts", "tel", tel) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.map("sms_codes").put(key + "|" + tel, code);
        return Call.ok("验证码已发送");
    }

    static Object upstreamSms(Call c) {
        String tel = c.p("tel");
        if (tel == null || !tel.matches("1\\d{10}")) return Json.obj("success", false, "message", "请输入正确的手机号");
        String key = c.p("key", "");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.map("sms_codes").put(key + "|" + tel, code);
        Store.map("upstream_sent").remove(key + "|" + tel);
        return Json.obj("success", true, "message", "",
                "data", Json.obj("number", "10690000", "content", "YZ" + code, "code", code, "status", 0));
    }

    /** The answer the app polls for after the user sends the upstream SMS: -4 while nothing arrived. */
    static Object upstreamCheck(Call c) {
        String k = c.p("key", "") + "|" + c.p("tel");
        Object code = Store.map("sms_codes").get(k);
        if (code == null) return Json.obj("success", false, "message", "请先获取短信内容", "data", Json.obj("status", -1));
        if (Store.map("upstream_sent").get(k) == null) {
            return Json.obj("success", false, "message", "尚未收到短信", "data", Json.obj("status", -4));
        }
        return Json.obj("success", true, "message", "验证成功", "data", Json.obj("code", code, "status", 1));
    }

    static Object login(Call c) {
        String[] f = readPassport(c.p("passport"));
        Map<String, Object> block = riskBlock("login");
        if (block != null) return block;
        if (f == null || f.length < 2) return loginFailed("账号或密码错误");
        if (f.length >= 3 && "quick_login".equals(f[2])) {
            String tel = f[0];
            checkCode(c, "quick_login", tel, f[1]);
            Map<String, Object> a = Store.find("accounts", "tel", tel);
            if (a == null) return fail("该手机号未注册", "data", "register");
            return Call.ok("登录成功", "data", Store.newSession(a.get("uid")));
        }
        Map<String, Object> a = Store.find("accounts", f[0].contains("@") ? "email" : "tel", f[0]);
        if (a == null || !Store.same(a.get("password"), f[1])) return loginFailed("账号或密码错误");
        Store.map("risk_failures").remove("login");
        return Call.ok("登录成功", "data", Store.newSession(a.get("uid")));
    }

    static Object registerAccount(Call c) {
        String[] f = readPassport(c.p("passport"));
        if (f == null || f.length < 2) return fail("注册信息不完整");
        String name = f[0];
        String pwd = f[1];
        boolean byPhone = !name.contains("@");
        if (pwd.length() < 6 || pwd.length() > 16) return fail("密码长度为6-16位");
        if (byPhone) {
            checkCode(c, "register", name, f.length > 2 ? f[2] : null);
            if (Store.find("accounts", "tel", name) != null) return fail("该手机号已注册");
        } else if (Store.find("accounts", "email", name) != null) {
            return fail("该邮箱已注册");
        }
        Map<String, Object> a = newAccount(byPhone ? name : null, byPhone ? null : name, pwd);
        return Call.ok("注册成功", "data", Store.newSession(a.get("uid")));
    }

    static Object partnerLogin(Call c) {
        String token = c.p("token", c.p("code"));
        Map<String, Object> who = token == null ? null : (Map<String, Object>) Store.map("oauth_tokens").get(token);
        if (who == null) return fail("授权已失效，请重新登录");
        String openId = who.get("platform") + ":" + who.get("openid");
        Map<String, Object> a = Store.find("accounts", "openid", openId);
        if (a == null) {
            a = newAccount(null, null, null);
            a.put("openid", openId);
            a.put("nick", who.get("platform") + "用户");
        }
        String session = Store.newSession(a.get("uid"));
        return Call.ok("登录成功", "data", session, "session", session);
    }

    static Object resetPassword(Call c) {
        String[] f = passport(c, 3);
        checkCode(c, "find_password", f[0], f[2]);
        Map<String, Object> a = Store.find("accounts", "tel", f[0]);
        if (a == null) return fail("该手机号未注册");
        if (f[1].length() < 6 || f[1].length() > 16) return fail("密码长度为6-16位");
        a.put("password", f[1]);
        return Call.ok("密码已重置，请重新登录");
    }

    static Map<String, Object> newAccount(String tel, String email, String pwd) {
        long uid = Store.nextId("uid");
        String name = tel != null ? tel : email != null ? email : "mz" + uid;
        Map<String, Object> a = Json.obj("uid", uid, "user_name", name, "nick", name, "tel", tel, "email", email,
                "password", pwd, "avatar", "", "alipay", null, "coin", 0, "point", 0, "balance", 0, "grade", 0,
                "phone_verified", tel != null, "email_verified", false, "gmt_create", now());
        Store.list("accounts").add(a);
        return a;
    }

    static Map<String, Object> userInfo(Map<String, Object> a) {
        long uid = Store.num(a.get("uid"));
        int unread = 0;
        for (Map<String, Object> m : Store.where("messages", "uid", uid)) {
            if (Store.num(m.get("status")) == 0) unread++;
        }
        List<Object> members = new ArrayList<>();
        if (a.get("tel") != null) {
            for (Map<String, Object> o : Store.where("accounts", "tel", a.get("tel"))) {
                members.add(Json.obj("uid", o.get("uid"), "user_name", o.get("user_name"), "gmt_create", o.get("gmt_create")));
            }
        }
        return Json.obj("uid", uid, "user_name", a.get("user_name"), "nick", a.get("nick"), "avatar", avatarOf(a),
                "alipay", a.get("alipay"), "tel", a.get("tel"), "coin", a.get("coin"), "grade", a.get("grade"),
                "balance", a.get("balance"), "point", a.get("point"), "income_sum", Store.num(a.get("income")),
                "expenses_sum", Store.num(a.get("expenses")),
                "multi_sign", Json.obj("phone_verified", a.get("phone_verified"), "email_verified", a.get("email_verified")),
                "bind_members", members.size() > 1 ? members : null, "message_cnt", unread,
                "sex", a.get("sex"), "birthday", a.get("birthday"),
                "coupon_cnt", usableCoupons(uid));
    }

    static Map<String, Object> mibeiInfo(Map<String, Object> a) {
        Object uid = a.get("uid");
        int unread = 0;
        for (Map<String, Object> m : Store.where("messages", "uid", uid)) {
            if (Store.num(m.get("status")) == 0) unread++;
        }
        int brandCoupons = 0;
        for (Map<String, Object> b : brandCoupons(uid)) {
            if (Store.num(b.get("status")) == 0) brandCoupons++;
        }
        return Json.obj("uid", uid, "grade", a.get("grade"), "balance", a.get("balance"),
                "alipay", a.get("alipay"), "avatar", avatarOf(a), "point", a.get("point"),
                "nick", a.get("nick"), "tel", a.get("tel"), "email", a.get("email"), "message_cnt", unread,
                "coupon_cnt", usableCoupons(uid), "coupon_cnt_brand", brandCoupons,
                "multi_sign", Json.obj("phone_verified", a.get("phone_verified"), "email_verified", a.get("email_verified")));
    }

    /**
     * The account's brand red packets: list "brand_coupons" and those claimed on a brand page
     * (HomeApi's "home_coupon_claims"), each its event's packet, usable (0) until the event ends (2).
     */
    static List<Map<String, Object>> brandCoupons(Object uid) {
        List<Map<String, Object>> out = new ArrayList<>(Store.where("brand_coupons", "uid", uid));
        for (Map<String, Object> cl : Store.where("home_coupon_claims", "uid", uid)) {
            for (Map<String, Object> ms : HomeApi.homeList("martshows")) {
                Map<String, Object> cp = (Map<String, Object>) ms.get("coupon");
                if (cp == null || !Store.same(cp.get("coupon_id"), cl.get("coupon_id"))) continue;
                Map<String, Object> b = HomeApi.couponShape(ms, cl);
                b.put("status", Store.num(b.get("gmt_end")) < now() ? 2 : 0);
                out.add(b);
            }
        }
        return out;
    }

    /** Cash coupons of the account not used yet. */
    static long usableCoupons(Object uid) {
        return Store.where("coupons", "uid", uid).stream().filter(c -> Store.num(c.get("used")) == 0).count();
    }

    /** The account's avatar, or the shop's default one for accounts that never set theirs. */
    static String avatarOf(Map<String, Object> a) {
        String avatar = Store.str(a.get("avatar"));
        return avatar == null || avatar.isEmpty() ? "http://img.shop.example/avatar/default.jpg" : avatar;
    }

    /** Refuses unless code is the last one this server sent for key and tel; a used code is spent. */
    static void checkCode(Call c, String key, String tel, String code) {
        Object sent = Store.map("sms_codes").get(key + "|" + tel);
        if (sent == null || code == null || !Store.same(sent, code.trim())) {
            throw new Call.Refusal("201", "验证码错误");
        }
        Store.map("sms_codes").remove(key + "|" + tel);
    }

    static String[] passport(Call c, int fields) {
        String[] f = readPassport(c.p("passport"));
        if (f == null || f.length < fields) throw new Call.Refusal("201", "参数错误");
        return f;
    }

    /** The fields of a readable passport (Base64 of the fields joined by three spaces), else null. */
    static String[] readPassport(String passport) {
        if (passport == null || passport.isEmpty()) return null;
        try {
            String text = new String(Base64.getMimeDecoder().decode(passport), StandardCharsets.UTF_8);
            String[] f = text.split(" {3}");
            for (String s : f) {
                if (s.isEmpty() || s.chars().anyMatch(ch -> ch < 0x20 || ch == 0xFFFD)) return null;
            }
            return f;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static List<Map<String, Object>> ownMessages(Call c) {
        long uid = c.uid();
        List<Map<String, Object>> out = new ArrayList<>();
        String ids = c.p("mids", c.p("mid", ""));
        for (String id : ids.split(",")) {
            Map<String, Object> m = Store.find("messages", "mid", Store.num(id));
            if (m != null && Store.num(m.get("uid")) == uid) out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, Call c) {
        int page = (int) Math.max(1, c.n("page", 1));
        int size = (int) Math.max(1, c.n("page_size", c.n("pagesize", 20)));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Wrong logins in a row after which the next login is held for an image check. */
    static final int RISK_LIMIT = 3;

    static Map<String, Object> loginFailed(String msg) {
        Map<String, Object> failures = Store.map("risk_failures");
        failures.put("login", Store.num(failures.get("login")) + 1);
        return fail(msg);
    }

    /**
     * After RISK_LIMIT failures the gateway holds the call: err_code 200 with the check the app must
     * pass (VerifyDialog), and a new captcha text kept for minebex.request.verify.
     */
    static Map<String, Object> riskBlock(String exceptionType) {
        if (Store.num(Store.map("risk_failures").get(exceptionType)) < RISK_LIMIT) return null;
        String captcha = String.format("%04d", RANDOM.nextInt(10000));
        Store.map("captcha").put(exceptionType, captcha);
        return Json.obj("success", false, "err_code", "200", "err_msg", "请输入验证码", "message", "请输入验证码",
                "data", Json.obj("type", "img", "exception_type", exceptionType, "message", "操作过于频繁，请输入图片中的验证码",
                        "img_url", "http://api.shop.example/captcha?key=" + exceptionType));
    }

    /** Digits 0-9 in a 3x5 grid, row by row (1 = ink). */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The picture the app shows for a captcha: its digits, dark on light, 90x36 like the app's code view. */
    static byte[] captchaImage(String text) throws java.io.IOException {
        int scale = 5;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(90, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 36; y++) img.setRGB(x, y, 0xEEEEEE);
        }
        for (int d = 0; d < text.length(); d++) {
            String glyph = DIGITS[text.charAt(d) - '0'];
            for (int i = 0; i < 15; i++) {
                if (glyph.charAt(i) == '0') continue;
                for (int dx = 0; dx < scale; dx++) {
                    for (int dy = 0; dy < scale; dy++) {
                        img.setRGB(7 + (d * 4 + i % 3) * scale + dx, 5 + (i / 3) * scale + dy, 0x333333);
                    }
                }
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The captcha text the held call's image shows. */
    public static String captchaText(String exceptionType) {
        return Store.str(Store.map("captcha").get(exceptionType));
    }

    /** An answer {"success":false,"message":msg,…}: the app shows the message. */
    static Map<String, Object> fail(String msg, Object... kv) {
        Map<String, Object> m = Call.ok(msg, kv);
        m.put("success", false);
        return m;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
