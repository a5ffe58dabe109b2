/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Area "cart": the cart (Store list "cart", filled by DetailApi's minebex.cart.add: cart_id, uid,
 * iid, sku_id, num, plus "chosen"), checkout (confirm, create, pay), trades and their orders
 * ("trades": tid, uid, status, times, fees, aid, orders[]), delivery addresses ("addresses"),
 * coupons ("coupons": the account's cash coupons) and ID certificates ("cards"). Prices are in cents
 * and come from data.json "items". A trade is created unpaid (WAIT_FOR_PAY) and becomes paid only
 * through a pay call the server can settle itself: the balance pay of a zero total. Outside pay
 * channels (Alipay, WeChat…) never report back here, so their trades stay unpaid; the web channels
 * get a plain page (/pay/alipay.html, /pay/tenpay.html) that shows the trade and pays nothing.
 * From data.json also: "regions" (the app's region table: address names), "pay_methods",
 * "refund_reasons", "shipment_companies" and "shipment_tracks" (a shipped order's parcel),
 * "turnback_reasons", "rate_reward" (a rating's coins and share offer), items' "oversea" (the ID
 * card level an order needs), "pay_success_tip" (the pay success page's tip).
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class CartApi {
    private CartApi() {
    }

    /** The key of the balance SMS code in the "sms_codes" map (AccountApi.lastCode reads it). */
    static final String BALANCE_CODE = "trade_balance";
    private static final java.util.Random RANDOM = new java.util.Random();

    static void register(ApiServer s) {
        s.method("minebex.cart.get", CartApi::cart);
        s.method("minebex.cart.update", CartApi::updateLine);
        s.method("minebex.cart.del", CartApi::deleteLine);
        s.method("minebex.cart.invalid.clear", CartApi::clearInvalid);
        s.method("minebex.promotion.notice.get", c -> {
            lines(c.uid(), c.p("cart_ids", ""));
            return Call.ok("", "tips", new ArrayList<>(), "data", "");
        });
        s.method("minebex.trade.confirm", CartApi::confirm);
        s.method("minebex.trade.create", CartApi::createTrade);
        s.method("minebex.trade.update", c -> {
            Map<String, Object> t = trade(c);
            if (!Trade.WAIT.equals(t.get("status"))) throw new Call.Refusal("1", "订单状态已改变");
            return Call.ok("", "data", Store.str(t.get("tid")));
        });
        s.method("minebex.trade.process", CartApi::process);
        s.method("minebex.trade.balance.pay", CartApi::balancePay);
        // the SMS check before a trade uses the balance: a code to the account's phone, then its check
        s.method("minebex.trade.balance.code.send", c -> {
            String tel = Store.str(c.user().get("tel"));
            if (tel == null || tel.isEmpty()) return Json.obj("success", false, "message", "请先绑定手机");
            // The code is only kept in the "sms_codes" map, under "trade_balance|" plus the phone
            // number. Nothing here sends a text message, even though the answer says one went to
            // the masked number.
            Store.map("sms_codes").put(BALANCE_CODE + "|" + tel, String.format("%06d", RANDOM.nextInt(1000000)));
            return Call.ok("验证码已发送至" + tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4));
        });
        s.method("minebex.trade.balance.code.verify", c -> {
            AccountApi.checkCode(c, BALANCE_CODE, Store.str(c.user().get("tel")), c.p("code"));
            String token = Long.toHexString(RANDOM.nextLong());
            Store.map("balance_verified").put(Store.str(c.uid()), token);
            return Call.ok("验证成功", "data", token);
        });
        s.method("minebex.trade.status.get", c -> {
            Map<String, Object> t = trade(c);
            return Call.ok("", "data", Trade.PAID.contains(Store.str(t.get("status"))) ? "DONE" : "WAIT",
                    "group_code", t.get("group_code"));
        });
        s.method("minebex.trade.item.recom.get", CartApi::recommend);
        s.method("minebex.alipay.url.get", c -> payPageUrl(c, "alipay"));
        s.method("minebex.tenpay.url.get", c -> payPageUrl(c, "tenpay"));
        s.method("minebex.weixin.prepay.get", c -> {
            // trade_data is "tid|price" DES-encrypted by the app; what the server cannot read names no trade.
            String[] data = c.p("trade_data", "").split("\\|");
            Map<String, Object> t = data.length == 2 ? Store.find("trades", "tid", Store.num(data[0])) : null;
            if (t == null || Store.num(t.get("uid")) != c.uid()) return Json.obj("success", false, "message", "订单信息有误");
            if (!Trade.WAIT.equals(t.get("status"))) return Json.obj("success", false, "message", "订单已支付或已关闭");
            long ts = DetailApi.now();
            // appid and partnerid are empty, and prepayid is made up from the tid and the time
            // rather than taken from WeChat Pay's unified order. The sign is this server's own
            // sign(), not WeChat Pay's parameter signature. WeChat Pay's app flow needs all of
            // these from the merchant's registration and that order, so no real WeChat payment can
            // follow from this answer.
            return Json.obj("success", true, "appid", "", "partnerid", "", "prepayid", "wx" + t.get("tid") + ts,
                    "noncestr", Long.toHexString(ts), "package", "Sign=WXPay", "timestamp", ts,
                    "sign", sign(c.uid(), Store.num(t.get("payment")), ts));
        });
        // The web pay page of a channel: shows the trade and its amount; nothing here pays it.
        s.rest("/pay/(alipay|tenpay)\\.html", c -> {
            Map<String, Object> t = Store.find("trades", "tid", c.n("tid", 0));
            if (t == null) return "<html><body><p>订单不存在</p></body></html>";
            String back = "alipay".equals(c.group(1)) ? "pay-cancelled.html" : "tenpay_wap_failed.html";
            return "<html><head><meta charset=\"utf-8\"><title>" + ("alipay".equals(c.group(1)) ? "支付宝" : "财付通")
                    + "</title></head><body><p>订单号 " + t.get("tid") + "</p><p>应付金额 ￥" + yuan(Store.num(t.get("payment")))
                    + "</p><p>" + statusText(Store.str(t.get("status"))) + "</p><p><a href=\"/pay/" + back
                    + "\">返回商户</a></p></body></html>";
        });
        s.method("minebex.trade.get", CartApi::trades);
        s.method("minebex.trade.turnback.reason.get", c -> Json.obj("success", true,
                "turnback_reasons", Store.list("turnback_reasons")));
        s.method("minebex.trade.turnback", c -> {
            // the app sends tid DES-encrypted: a tid the server cannot read names no trade
            Map<String, Object> t = trade(c);
            if (!canTurnBack(t)) return Json.obj("success", false, "message", "该订单不能取消");
            if (Store.find("turnback_reasons", "reason", c.n("reason", 0)) == null) {
                return Json.obj("success", false, "message", "请选择取消原因");
            }
            setStatus(t, "CLOSE");
            return Call.ok("订单已取消，款项将退回原支付账户");
        });
        s.method("minebex.order.get", CartApi::orders);
        s.method("minebex.trade.order.get", CartApi::orderDetail);
        s.method("minebex.trade.cancel", c -> {
            Map<String, Object> t = trade(c);
            if (!Trade.WAIT.equals(t.get("status"))) return Json.obj("success", false, "message", "只能取消待付款的订单");
            setStatus(t, "CLOSE");
            return Call.ok("订单已取消");
        });
        s.method("minebex.trade.del", c -> {
            Map<String, Object> t = trade(c);
            String st = Store.str(t.get("status"));
            if (!"CLOSE".equals(st) && !"DONE".equals(st)) return Json.obj("success", false, "message", "该订单不能删除");
            setStatus(t, "DELETE");
            return Call.ok("订单已删除");
        });
        s.method("minebex.trade.order.confirm", c -> {
            long uid = c.uid();
            Map<String, Object> o = order(uid, c.p("oid"));
            if (!"WAIT_FOR_RECEIVING".equals(o.get("status"))) return Json.obj("success", false, "message", "订单还未发货");
            o.put("status", "UNCOMMENT");
            return Call.ok("确认收货成功");
        });
        s.method("minebex.user.address.get", CartApi::addresses);
        s.method("minebex.user.address.add", c -> saveAddress(c, null));
        s.method("minebex.user.address.update", c -> saveAddress(c, address(c.uid(), c.n("aid", 0))));
        s.method("minebex.user.address.del", c -> {
            Map<String, Object> a = address(c.uid(), c.n("aid", 0));
            Store.list("addresses").remove(a);
            return Call.ok("删除成功");
        });
        s.method("minebex.my.coupon.list", CartApi::coupons);
        s.method("minebex.promotion.coupon.check", CartApi::activateCoupon);
        s.method("minebex.user.card.get", c -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> card : Store.where("cards", "uid", c.uid())) cards.add(cardJson(card));
            return Json.obj("success", true, "count", cards.size(), "page", 1, "page_size", 100, "member_cards", cards);
        });
        s.method("minebex.user.card.verify", CartApi::verifyCard);
        s.method("minebex.user.card.update.images", c -> {
            Map<String, Object> card = null;
            for (Map<String, Object> k : Store.where("cards", "uid", c.uid())) if (Store.same(k.get("cid"), c.p("cid"))) card = k;
            String[] imgs = c.p("imgs", "").split("[,;]");
            if (card == null) return Json.obj("success", false, "message", "证件不存在");
            if (imgs.length != 2 || imgs[0].isEmpty()) return Json.obj("success", false, "message", "请上传身份证正反面照片");
            card.put("front_img", imgs[0]);
            card.put("back_img", imgs[1]);
            return Call.ok("上传成功");
        });
        s.method("minebex.user.card.del", c -> {
            long uid = c.uid();
            boolean removed = Store.list("cards").removeIf(card -> Store.num(card.get("uid")) == uid
                    && Store.same(card.get("cid"), c.p("cid")));
            return removed ? Call.ok("删除成功") : Json.obj("success", false, "message", "证件不存在");
        });
        s.rest("/item/act_item/(\\d+)-(\\d+)-(\\d+)-(\\w+)\\.html", CartApi::togetherItems);
        s.method("minebex.order.refund.check", c -> {
            Map<String, Object> item = orderItem(c.uid(), c.n("oiid", 0));
            return item == null ? Json.obj("success", false, "message", "该商品不能申请售后") : Call.ok("");
        });
        s.method("minebex.order.refund.reason.get", c -> Json.obj("success", true,
                "refund_reasons", Store.list("refund_reasons")));
        s.method("minebex.order.refund.apply", CartApi::applyRefund);
        s.method("minebex.order.refund.list.get", c -> {
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> mine = Store.where("refunds", "uid", c.uid());
            for (int i = mine.size() - 1; i >= 0; i--) rows.add(refundJson(mine.get(i)));
            return page(rows, c, "order_refund_list");
        });
        s.method("minebex.order.refund.get", c -> {
            Map<String, Object> r = refund(c);
            Map<String, Object> j = refundJson(r);
            j.put("desc", r.get("desc"));
            j.put("reason", r.get("reason"));
            j.put("reason_desc", r.get("reason_desc"));
            Map<String, Object> reason = Store.find("refund_reasons", "reason", r.get("reason"));
            j.put("subsidy_desc", reason == null ? "" : reason.get("subsidy_desc"));
            j.put("cancel_enable", Store.num(r.get("status")) == 1 || Store.num(r.get("status")) == 2);
            j.put("out_sid", r.get("out_sid"));
            j.put("company", r.get("company"));
            j.put("company_name", r.get("company"));
            j.put("seller_comments", new ArrayList<>());
            j.put("seller_imgs", new ArrayList<>());
            j.put("order_item", orderItem(c.uid(), Store.num(r.get("oiid"))));
            return j;
        });
        s.method("minebex.order.refund.cancel", c -> {
            Map<String, Object> r = refund(c);
            long st = Store.num(r.get("status"));
            if (st != 1 && st != 2) return Json.obj("success", false, "message", "售后已在处理中，不能取消");
            r.put("status", 0);
            r.put("status_desc", "已取消");
            return Call.ok("已取消售后申请");
        });
        s.method("minebex.order.refund.user.confirm", c -> {
            Map<String, Object> r = refund(c);
            r.put("status", 5);
            r.put("status_desc", "售后完成");
            r.put("gmt_done", DetailApi.now());
            return Call.ok("已确认收货");
        });
        s.method("minebex.shipment.company.get", c -> Json.obj("success", true,
                "shipment_companys", Store.list("shipment_companies")));
        s.method("minebex.order.refund.shipment.update", c -> {
            Map<String, Object> r = refund(c);
            if (Store.num(r.get("status")) != 2) return Json.obj("success", false, "message", "现在不需要填写退货物流");
            if (c.p("company", "").isEmpty() || c.p("out_sid", "").isEmpty()) {
                return Json.obj("success", false, "message", "请填写物流公司和运单号");
            }
            r.put("company", c.p("company"));
            r.put("out_sid", c.p("out_sid"));
            r.put("status", 3);
            r.put("status_desc", "等待卖家确认收货");
            r.put("gmt_shipped", DetailApi.now());
            return Call.ok("提交成功");
        });
        s.method("minebex.order.rate.add", c -> {
            Map<String, Object> o = order(c.uid(), c.p("oid"));
            // received (or receiving) and not yet rated: the order detail offers rating while receiving too
            if (!shipped(o) || o.get("rate") != null) return Json.obj("success", false, "message", "该订单现在不能评价");
            o.put("status", "DONE");
            o.put("rate", c.p("item_rate", ""));
            return rated(c, o);
        });
        s.method("minebex.shipment.get", c -> {
            long uid = c.uid();
            for (Map<String, Object> t : Store.where("trades", "uid", uid)) {
                for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                    if (Store.same(o.get("shipment_id"), c.p("shipment_id")) && shipped(o)) {
                        Map<String, Object> sh = shipment(t, o);
                        List<Object> states = new ArrayList<>((List<Object>) sh.get("details"));
                        java.util.Collections.reverse(states);
                        return Json.obj("success", true, "shipment_id", Store.str(o.get("shipment_id")),
                                "out_sid", sh.get("out_sid"), "company", sh.get("company_name"), "type", 0,
                                "company_phones", new ArrayList<>(), "shipment_details", states);
                    }
                }
            }
            throw new Call.Refusal("404", "物流信息不存在");
        });
    }

    /** Trade and order states. */
    static final class Trade {
        static final String WAIT = "WAIT_FOR_PAY";
        /** States of a paid trade (its orders go on from WAIT_FOR_SHIPPING). */
        static final List<String> PAID = java.util.Arrays.asList("WAIT_FOR_SHIPPING", "WAIT_FOR_RECEIVING",
                "UNCOMMENT", "DONE");
    }

    // ---------------------------------------------------------------- cart

    /** Why a cart line cannot be bought now, or null. */
    static String invalidReason(Map<String, Object> line) {
        Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
        if (item == null) return "商品已下架";
        if (Store.num(item.get("end")) < 0) return "已结束";
        Map<String, Object> stock = DetailApi.stockOf(item, Store.num(line.get("sku_id")));
        if (stock == null || Store.num(stock.get("stock")) <= 0) return "已售罄";
        return null;
    }

    static Map<String, Object> productJson(Map<String, Object> line) {
        Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
        long price = Store.num(item.get("price"));
        long num = Store.num(line.get("num"));
        String reason = invalidReason(line);
        return Json.obj("cart_id", Store.num(line.get("cart_id")), "iid", Store.num(item.get("iid")),
                "sku_id", Store.num(line.get("sku_id")), "sku_props", skuText(item, Store.num(line.get("sku_id"))),
                "title", item.get("title"), "img", item.get("img"), "price", price,
                "origin_price", Store.num(item.get("origin_price")), "num", num, "subtotal", price * num,
                "event_type", item.get("event_type"), "tips", reason == null ? "" : reason,
                "is_choosed", reason == null && Store.num(line.get("chosen")) == 1 ? 1 : 0);
    }

    /** "颜色:白色 尺码:M" for a sku of an item. */
    static String skuText(Map<String, Object> item, long skuId) {
        Map<String, Object> stock = DetailApi.stockOf(item, skuId);
        Map<String, Object> skus = (Map<String, Object>) item.get("skus");
        if (stock == null || skus == null) return "";
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> kind : (List<Map<String, Object>>) skus.get("kinds")) {
            for (Object pair : (List<Object>) kind.get("values")) {
                List<Object> p = (List<Object>) pair;
                for (Object v : (List<Object>) stock.get("values")) {
                    if (Store.same(v, p.get(0))) {
                        if (b.length() > 0) b.append(' ');
                        b.append(kind.get("name")).append(':').append(p.get(1));
                    }
                }
            }
        }
        return b.toString();
    }

    static Object cart(Call c) {
        long uid = c.uid();
        List<Map<String, Object>> mine = Store.where("cart", "uid", uid);
        mine.removeIf(l -> l.containsKey("pay_direct"));
        String ids = c.p("cart_ids");
        if (ids != null) {
            // The app sends the checked lines joined by "_" ("_" alone: none checked).
            List<String> chosen = java.util.Arrays.asList(ids.split("_"));
            for (Map<String, Object> line : mine) line.put("chosen", chosen.contains(Store.str(line.get("cart_id"))) ? 1 : 0);
        }
        Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
        List<Object> invalid = new ArrayList<>();
        long total = 0, totalOrigin = 0, count = 0;
        List<Map<String, Object>> chosenLines = new ArrayList<>();
        for (Map<String, Object> line : mine) {
            if (!line.containsKey("chosen")) line.put("chosen", 1);
            Map<String, Object> p = productJson(line);
            if (invalidReason(line) != null) {
                invalid.add(p);
                continue;
            }
            count++;
            Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
            long eid = Store.num(item.get("event_id"));
            Map<String, Object> g = groups.get(eid);
            if (g == null) {
                // a shop group is titled by its martshow's brand; with a seller it opens the seller's shop
                Map<String, Object> ms = DetailApi.martshow(eid);
                String brand = ms == null ? "品牌特卖" + eid : Store.str(ms.get("brand"));
                String seller = ms == null || ms.get("seller_uid") == null ? "" : Store.str(ms.get("seller_uid"));
                g = Json.obj("mid", eid, "event_id", eid, "title", brand, "brand", brand,
                        "logo", ms == null ? "" : ms.get("logo"), "seller_uid", seller, "is_forward", seller.isEmpty(),
                        "ship_city", "杭州", "event_type", item.get("event_type"),
                        "gmt_begin", DetailApi.now() + Store.num((ms == null ? item : ms).get("begin")),
                        "gmt_end", DetailApi.now() + Store.num((ms == null ? item : ms).get("end")),
                        "items", new ArrayList<>(), "price", 0L, "price_off", 0L, "expenses", new ArrayList<>());
                groups.put(eid, g);
            }
            ((List<Object>) g.get("items")).add(p);
            if (Store.num(p.get("is_choosed")) == 1) {
                long sub = Store.num(p.get("subtotal"));
                long orig = Store.num(p.get("origin_price")) * Store.num(p.get("num"));
                g.put("price", Store.num(g.get("price")) + sub);
                chosenLines.add(line);
                total += sub;
                totalOrigin += orig;
            }
        }
        for (Map<String, Object> g : groups.values()) brandCoupon(uid, g);
        long[] chosenNums = chosenLines.stream().mapToLong(l -> Store.num(l.get("num"))).toArray();
        long off = promotionOff(uid, chosenLines, chosenNums).values().stream().mapToLong(Long::longValue).sum();
        return Json.obj("success", true, "message", "", "page", 1, "page_size", 100, "count", count,
                "cart_items", new ArrayList<>(groups.values()), "cart_invalid_items", invalid,
                "invalid_count", invalid.size(), "tips", fullCutTips(uid), "total_price", total - off,
                "total_price_off", off, "total_discount_fee", totalOrigin - total, "total_taxes_price", 0);
    }

    /**
     * The group's brand red packet (the martshow's "coupon"): 1 to claim; once claimed 2 (its
     * condition not met by the chosen lines) or 4 (met: its amount comes off, by my_coupon_brand_id).
     */
    static void brandCoupon(long uid, Map<String, Object> g) {
        Map<String, Object> ms = DetailApi.martshow(g.get("event_id"));
        Map<String, Object> cp = ms == null ? null : (Map<String, Object>) ms.get("coupon");
        if (cp == null) return;
        Map<String, Object> claim = HomeApi.claimOf(uid, cp.get("coupon_id"));
        long price = Store.num(g.get("price")), condition = Store.num(cp.get("condition"));
        g.put("coupon_brand_id", Store.num(cp.get("coupon_id")));
        g.put("coupon_brand_text", cp.get("title") + " " + cp.get("tip"));
        if (claim == null) {
            g.put("coupon_brand_status", 1);
        } else if (price < condition) {
            g.put("coupon_brand_status", 2);
            g.put("coupon_brand_text", cp.get("tip") + "，还差" + yuan(condition - price) + "元");
        } else {
            g.put("coupon_brand_status", 4);
            g.put("my_coupon_brand_id", Store.num(claim.get("id")));
            g.put("coupon_brand_fee", Store.num(cp.get("denominations")));
            g.put("coupon_brand_fee_text", "品牌红包");
        }
    }

    /**
     * The full-cut tips of the cart: one per activity of data.json "together_activities" ("满99减10"
     * in its desc) that has valid lines in the cart, with what the chosen lines still lack.
     */
    static List<Object> fullCutTips(long uid) {
        List<Object> tips = new ArrayList<>();
        for (Map<String, Object> act : Store.list("together_activities")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("满(\\d+)减(\\d+)").matcher(Store.str(act.get("desc")));
            if (!m.find()) continue;
            long threshold = Long.parseLong(m.group(1)) * 100, off = Long.parseLong(m.group(2)) * 100;
            boolean inCart = false;
            long sum = 0;
            for (Map<String, Object> line : Store.where("cart", "uid", uid)) {
                if (invalidReason(line) != null || !((List<Object>) act.get("iids")).stream().anyMatch(i -> Store.same(i, line.get("iid")))) continue;
                inCart = true;
                Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
                if (Store.num(line.get("chosen")) == 1) sum += Store.num(item.get("price")) * Store.num(line.get("num"));
            }
            if (!inCart) continue;
            tips.add(Json.obj("activity_id", Store.num(act.get("activity_id")), "discount", act.get("desc"), "rule_url", "",
                    "desc", sum >= threshold ? "已减" + yuan(off) + "元" : "还差" + yuan(threshold - sum) + "元，去凑单",
                    "activity_icons", Json.arr(Json.obj("type", "text", "body", "满减", "color", "ffffff", "bg_color", "ff4965"))));
        }
        return tips;
    }

    /**
     * What the promotions the cart shows take off lines (nums[i] of lines.get(i)), by the event
     * (order) they come off: each event's brand red packet the shopper claimed, when its lines reach
     * the packet's condition (brandCoupon), and each full-cut activity whose lines reach its
     * threshold (fullCutTips), off the first event holding them.
     */
    static Map<Long, Long> promotionOff(long uid, List<Map<String, Object>> lines, long[] nums) {
        Map<Long, Long> goods = new LinkedHashMap<>(), off = new LinkedHashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> item = Store.find("items", "iid", lines.get(i).get("iid"));
            goods.merge(Store.num(item.get("event_id")), Store.num(item.get("price")) * nums[i], Long::sum);
        }
        for (Map.Entry<Long, Long> e : goods.entrySet()) {
            Map<String, Object> ms = DetailApi.martshow(e.getKey());
            Map<String, Object> cp = ms == null ? null : (Map<String, Object>) ms.get("coupon");
            if (cp != null && HomeApi.claimOf(uid, cp.get("coupon_id")) != null && e.getValue() >= Store.num(cp.get("condition"))) {
                off.merge(e.getKey(), Store.num(cp.get("denominations")), Long::sum);
            }
        }
        for (Map<String, Object> act : Store.list("together_activities")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("满(\\d+)减(\\d+)").matcher(Store.str(act.get("desc")));
            if (!m.find()) continue;
            long sum = 0;
            Long first = null;
            for (int i = 0; i < lines.size(); i++) {
                Map<String, Object> line = lines.get(i);
                if (!((List<Object>) act.get("iids")).stream().anyMatch(x -> Store.same(x, line.get("iid")))) continue;
                Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
                if (first == null) first = Store.num(item.get("event_id"));
                sum += Store.num(item.get("price")) * nums[i];
            }
            if (first != null && sum >= Long.parseLong(m.group(1)) * 100) off.merge(first, Long.parseLong(m.group(2)) * 100, Long::sum);
        }
        return off;
    }

    static Map<String, Object> line(long uid, long cartId) {
        for (Map<String, Object> l : Store.where("cart", "uid", uid)) {
            if (Store.num(l.get("cart_id")) == cartId) return l;
        }
        throw new Call.Refusal("404", "购物车中没有这个商品");
    }

    static Object updateLine(Call c) {
        Map<String, Object> line = line(c.uid(), c.n("cart_id", 0));
        long num = c.n("num", 1);
        if (num < 1) return Json.obj("success", false, "message", "数量不能小于1");
        Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
        Map<String, Object> stock = DetailApi.stockOf(item, Store.num(line.get("sku_id")));
        if (stock == null || num > Store.num(stock.get("stock"))) return Json.obj("success", false, "message", "库存不足");
        long limit = Store.num(item.get("limit"));
        if (limit > 0 && num > limit) return Json.obj("success", false, "message", "每人限购" + limit + "件");
        line.put("num", num);
        return Call.ok("修改成功");
    }

    static Object deleteLine(Call c) {
        Store.list("cart").remove(line(c.uid(), c.n("cart_id", 0)));
        return Call.ok("删除成功");
    }

    static Object clearInvalid(Call c) {
        long uid = c.uid();
        Store.list("cart").removeIf(l -> Store.num(l.get("uid")) == uid && invalidReason(l) != null);
        return Call.ok("已清除");
    }

    /** The account's valid cart lines named by "1,2" (or "1_2"), with the numbers of nums when given. */
    static List<Map<String, Object>> lines(long uid, String cartIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : cartIds.split("[,_]")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> l = line(uid, Store.num(id.trim()));
            String reason = invalidReason(l);
            if (reason != null) {
                Map<String, Object> item = Store.find("items", "iid", l.get("iid"));
                throw new Call.Refusal("1", (item == null ? "商品" : Store.str(item.get("title"))) + reason);
            }
            out.add(l);
        }
        if (out.isEmpty()) throw new Call.Refusal("1", "请选择要结算的商品");
        return out;
    }

    // ---------------------------------------------------------------- checkout

    /** The order being confirmed: lines, numbers, groups and sums. */
    static final class Checkout {
        final List<Map<String, Object>> lines;
        final long[] nums;
        long goods;

        Checkout(Call c, long uid) {
            lines = lines(uid, c.p("cart_ids", ""));
            String[] n = c.p("nums", "").split(",");
            nums = new long[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                nums[i] = i < n.length && !n[i].trim().isEmpty() ? Store.num(n[i].trim()) : Store.num(lines.get(i).get("num"));
                Map<String, Object> item = Store.find("items", "iid", lines.get(i).get("iid"));
                Map<String, Object> stock = DetailApi.stockOf(item, Store.num(lines.get(i).get("sku_id")));
                if (nums[i] < 1 || nums[i] > Store.num(stock.get("stock"))) {
                    throw new Call.Refusal("1", item.get("title") + "库存不足");
                }
                goods += FightApi.linePrice(lines.get(i), item) * nums[i];
            }
        }

        /** What the cart's promotions take off the trade (promotionOff). */
        long promotion(long uid) {
            return promotionOff(uid, lines, nums).values().stream().mapToLong(Long::longValue).sum();
        }

        /** Orders of the trade, one per brand event. */
        List<Map<String, Object>> orders(long now) {
            Map<Long, Map<String, Object>> byEvent = new LinkedHashMap<>();
            for (int i = 0; i < lines.size(); i++) {
                Map<String, Object> line = lines.get(i);
                Map<String, Object> item = Store.find("items", "iid", line.get("iid"));
                long eid = Store.num(item.get("event_id"));
                Map<String, Object> o = byEvent.get(eid);
                if (o == null) {
                    long oid = Store.nextId("oid") + 50000;
                    o = Json.obj("oid", String.valueOf(oid), "event_id", eid, "status", Trade.WAIT,
                            "event_type", item.get("event_type"), "gmt_create", now, "total_fee", 0L,
                            "origin_fee", 0L, "point_fee", 0, "shipping_fee", 0, "payment", 0L,
                            "shipment_id", String.valueOf(oid), "items", new ArrayList<>());
                    byEvent.put(eid, o);
                }
                long price = FightApi.linePrice(line, item);
                Map<String, Object> p = Json.obj("iid", Store.num(item.get("iid")), "oiid", Store.nextId("oiid") + 80000,
                        "sku_id", Store.num(line.get("sku_id")), "sku_props", skuText(item, Store.num(line.get("sku_id"))),
                        "title", item.get("title"), "img", item.get("img"), "price", price,
                        "origin_price", Store.num(item.get("origin_price")), "num", nums[i], "subtotal", price * nums[i]);
                ((List<Object>) o.get("items")).add(p);
                o.put("total_fee", Store.num(o.get("total_fee")) + price * nums[i]);
                o.put("payment", Store.num(o.get("payment")) + price * nums[i]);
                o.put("origin_fee", Store.num(o.get("origin_fee")) + price * nums[i]);
            }
            return new ArrayList<>(byEvent.values());
        }

        /** The ID card the order needs: the highest "oversea" level of its items (data.json), 0 none. */
        long cardLevel() {
            long level = 0;
            for (Map<String, Object> line : lines) {
                level = Math.max(level, Store.num(Store.find("items", "iid", line.get("iid")).get("oversea")));
            }
            return level;
        }

        List<Object> cartItems() {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> o : orders(0)) {
                long eid = Store.num(o.get("event_id"));
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) {
                    Map<String, Object> q = new LinkedHashMap<>(p);
                    q.remove("oiid");
                    items.add(q);
                }
                // titled by its martshow's brand, as the cart's group is
                Map<String, Object> ms = DetailApi.martshow(eid);
                String brand = ms == null ? "品牌特卖" + eid : Store.str(ms.get("brand"));
                groups.add(Json.obj("mid", eid, "event_id", eid, "title", brand, "brand", brand,
                        "ship_city", "杭州", "event_type", o.get("event_type"), "items", items,
                        "price", Store.num(o.get("total_fee")), "expenses", Json.arr(
                                Json.obj("key", "小计", "value", "￥" + yuan(Store.num(o.get("total_fee")))))));
            }
            return groups;
        }
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** The sign the app echoes back on create: it binds the confirmed amount to the time. */
    static String sign(long uid, long payment, long ts) {
        return Long.toHexString((uid * 31 + payment) * 131 + ts);
    }

    static Map<String, Object> defaultAddress(long uid, long aid) {
        List<Map<String, Object>> mine = Store.where("addresses", "uid", uid);
        for (Map<String, Object> a : mine) if (aid != 0 && Store.num(a.get("aid")) == aid) return a;
        for (Map<String, Object> a : mine) if (Store.num(a.get("is_default")) == 1) return a;
        return mine.isEmpty() ? null : mine.get(0);
    }

    static Object confirm(Call c) {
        long uid = c.uid();
        Checkout co = new Checkout(c, uid);
        Map<String, Object> address = defaultAddress(uid, c.n("aid", 0));
        long ts = DetailApi.now();
        long promotion = co.promotion(uid);
        long payment = co.goods - promotion;
        Map<String, Object> coupon = usableCoupon(uid, co.goods, c.p("coupon_id"));
        List<Object> expenses = Json.arr(Json.obj("key", "商品总价", "value", "￥" + yuan(co.goods)));
        if (promotion > 0) expenses.add(Json.obj("key", "优惠", "value", "-￥" + yuan(promotion)));
        if (coupon != null) {
            payment -= Store.num(coupon.get("denominations"));
            expenses.add(Json.obj("key", "现金券", "value", "-￥" + yuan(Store.num(coupon.get("denominations")))));
        }
        Map<String, Object> balance = balanceUse(c, payment);
        if (Store.num(balance.get("cash_balance_cost")) > 0) {
            expenses.add(Json.obj("key", "余额", "value", "-￥" + yuan(Store.num(balance.get("cash_balance_cost")))));
        }
        long rest = Store.num(balance.get("real_payment"));
        List<Object> usable = new ArrayList<>(), unusable = new ArrayList<>();
        for (Map<String, Object> k : Store.where("coupons", "uid", uid)) {
            if (Store.num(k.get("used")) == 1 || Store.num(k.get("end_time")) < ts) continue;
            Map<String, Object> j = new LinkedHashMap<>(k);
            j.remove("uid");
            if (Store.num(k.get("condition")) <= co.goods) usable.add(j);
            else unusable.add(j);
            if (Store.num(k.get("condition")) > co.goods) j.put("tip", "满" + yuan(Store.num(k.get("condition"))) + "元可用");
        }
        long cardLevel = co.cardLevel();
        Map<String, Object> answer = Json.obj("success", true, "message", "", "coupon_id", coupon == null ? null : Store.str(coupon.get("coupon_id")),
                "default_address", address == null ? null : addressJson(address),
                "manfan", new ArrayList<>(), "total_price", co.goods, "point_fee", 0,
                "coupons", usable, "na_coupons", unusable, "expenses", new ArrayList<>(),
                "expenses_v2", expenses,
                "default_pay_method", "alipay", "pay_methods", Store.root().get("pay_methods"),
                "oversea_status", cardLevel, "need_card_status", cardLevel, "payment", payment, "total_payment", payment,
                "total_shipping_fee", 0, "used_point_fee", false, "total_payment_text", "总计：￥" + yuan(rest),
                "cart_items", co.cartItems(), "sign", sign(uid, payment, ts), "ts", ts);
        answer.putAll(balance);
        return answer;
    }

    /**
     * The signed-in account's balance (cash_balance) and what of it pays for an amount: all it can
     * unless the shopper turns it off (use_cash_balance 0); real_payment is what is left for the pay
     * channel. The balance is only taken when the trade is paid (balancePay).
     */
    static Map<String, Object> balanceUse(Call c, long payment) {
        long balance = Store.num(c.user().get("balance"));
        long cost = c.n("use_cash_balance", 1) == 1 ? Math.max(0, Math.min(balance, payment)) : 0;
        return Json.obj("cash_balance", balance, "used_cash_balance", cost > 0, "cash_balance_cost", cost,
                "cash_balance_text", cost > 0 ? "余额：￥" + yuan(balance) + "，本单使用￥" + yuan(cost) : null,
                "real_payment", payment - cost);
    }

    static Object createTrade(Call c) {
        long uid = c.uid();
        Checkout co = new Checkout(c, uid);
        Map<String, Object> address = defaultAddress(uid, c.n("aid", 0));
        if (address == null || Store.num(address.get("aid")) != c.n("aid", 0)) {
            return Json.obj("success", false, "message", "请填写收货地址");
        }
        Map<String, Object> coupon = usableCoupon(uid, co.goods, c.p("coupon_id"));
        Map<Long, Long> promotions = promotionOff(uid, co.lines, co.nums);
        long off = (coupon == null ? 0 : Store.num(coupon.get("denominations")))
                + promotions.values().stream().mapToLong(Long::longValue).sum();
        if (!sign(uid, co.goods - off, c.n("ts", 0)).equals(c.p("sign"))) {
            return Json.obj("success", false, "message", "订单金额已变化，请重新确认");
        }
        // the balance a trade is to use needs the account's balance and the SMS check (balance.code.verify)
        long balanceCost = c.n("balance", 0);
        if (balanceCost > 0) {
            if (balanceCost > Math.min(Store.num(c.user().get("balance")), co.goods - off)) {
                return Json.obj("success", false, "message", "余额不足");
            }
            if (Store.map("balance_verified").remove(Store.str(uid)) == null) {
                return Json.obj("success", false, "message", "请先验证手机");
            }
        }
        if (coupon != null) coupon.put("used", 1);
        long now = DetailApi.now();
        long tid = Store.nextId("tid") + 10000;
        List<Map<String, Object>> orders = co.orders(now);
        for (Map<String, Object> o : orders) {
            o.put("payment", Store.num(o.get("payment")) - promotions.getOrDefault(Store.num(o.get("event_id")), 0L));
        }
        long origin = 0;
        for (Map<String, Object> o : orders) origin += Store.num(o.get("origin_fee"));
        Map<String, Object> t = Json.obj("tid", tid, "uid", uid, "status", Trade.WAIT, "gmt_create", now,
                "gmt_payed", 0, "total_fee", co.goods, "origin_fee", origin, "point_fee", 0, "shipping_fee", 0,
                "balance_fee", 0, "balance_cost", balanceCost, "payment", co.goods - off, "aid", Store.num(address.get("aid")),
                "remark", c.p("remark", ""), "bank_id", c.p("bank_id", ""), "orders", orders);
        FightApi.keepGroupCode(t, co.lines);
        Store.list("trades").add(t);
        // Bought lines leave the cart (what is left of a line stays).
        for (int i = 0; i < co.lines.size(); i++) {
            Map<String, Object> line = co.lines.get(i);
            long left = Store.num(line.get("num")) - co.nums[i];
            if (left > 0) line.put("num", left);
            else Store.list("cart").remove(line);
        }
        return Json.obj("success", true, "message", "", "data", String.valueOf(tid), "sign", sign(uid, co.goods - off, now), "ts", now);
    }

    /** An unused, unexpired coupon of the account whose condition the goods total meets, or null. */
    static Map<String, Object> usableCoupon(long uid, long goods, String couponId) {
        if (couponId == null || couponId.isEmpty()) return null;
        for (Map<String, Object> k : Store.where("coupons", "uid", uid)) {
            if (Store.same(k.get("coupon_id"), couponId) && Store.num(k.get("used")) == 0
                    && Store.num(k.get("end_time")) >= DetailApi.now() && Store.num(k.get("condition")) <= goods) {
                return k;
            }
        }
        return null;
    }

    /** The web pay page of an unpaid trade for a pay channel (it never pays the trade). */
    static Object payPageUrl(Call c, String channel) {
        Map<String, Object> t = trade(c);
        if (!Trade.WAIT.equals(t.get("status"))) return Json.obj("success", false, "message", "订单已支付或已关闭");
        return Call.ok("", "data", "http://m.shop.example/pay/" + channel + ".html?tid=" + t.get("tid"));
    }

    static Map<String, Object> trade(Call c) {
        long uid = c.uid();
        for (Map<String, Object> t : Store.where("trades", "uid", uid)) {
            if (Store.same(t.get("tid"), c.p("tid")) && !"DELETE".equals(t.get("status"))) return t;
        }
        throw new Call.Refusal("404", "订单不存在");
    }

    static void setStatus(Map<String, Object> t, String status) {
        t.put("status", status);
        for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) o.put("status", status);
    }

    static Object process(Call c) {
        Map<String, Object> t = trade(c);
        long payment = Store.num(t.get("payment"));
        long ts = DetailApi.now();
        Map<String, Object> answer = Json.obj("success", true, "message", "", "payment", payment,
                "total_payment", payment, "coupon_denominations", 0, "pay_methods", Store.root().get("pay_methods"),
                "sign", sign(c.uid(), payment, ts), "ts", ts);
        answer.putAll(balanceUse(c, payment));
        return answer;
    }

    /** Pays a trade from the account balance (the app uses it when nothing is left to pay). */
    static Object balancePay(Call c) {
        Map<String, Object> t = trade(c);
        if (!Trade.WAIT.equals(t.get("status"))) return Json.obj("success", false, "message", "订单已支付或已关闭");
        Map<String, Object> account = c.user();
        long balance = Store.num(account.get("balance"));
        long payment = Store.num(t.get("payment"));
        if (balance < payment) return Json.obj("success", false, "message", "余额不足");
        account.put("balance", balance - payment);
        t.put("balance_fee", payment);
        t.put("gmt_payed", DetailApi.now());
        setStatus(t, "WAIT_FOR_SHIPPING");
        return Call.ok("支付成功", "data", "DONE", "group_code", t.get("group_code"));
    }

    // ---------------------------------------------------------------- trades and orders

    static Map<String, Object> tradeJson(Map<String, Object> t) {
        Map<String, Object> j = new LinkedHashMap<>(t);
        j.remove("uid");
        j.put("status_text", statusText(Store.str(t.get("status"))));
        j.put("order_num", ((List<Object>) t.get("orders")).size());
        // a paid trade is DONE for the trade list (its orders carry their own states)
        if (Trade.PAID.contains(Store.str(t.get("status")))) j.put("status", "DONE");
        j.put("can_turnback", canTurnBack(t) ? 1 : 0);
        j.put("expenses", new ArrayList<>());
        List<Object> orders = new ArrayList<>();
        for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
            Map<String, Object> oj = new LinkedHashMap<>(o);
            oj.put("order_attr", orderAttr(t));
            orders.add(oj);
        }
        j.put("orders", orders);
        return j;
    }

    /** A paid trade none of whose orders has shipped yet may be turned back. */
    static boolean canTurnBack(Map<String, Object> t) {
        if (!Trade.PAID.contains(Store.str(t.get("status")))) return false;
        for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
            if (!"WAIT_FOR_SHIPPING".equals(o.get("status"))) return false;
        }
        return true;
    }

    static String statusText(String status) {
        switch (status) {
            case Trade.WAIT:
                return "待付款";
            case "WAIT_FOR_SHIPPING":
                return "待发货";
            case "WAIT_FOR_RECEIVING":
                return "待收货";
            case "UNCOMMENT":
                return "待评价";
            case "DONE":
                return "交易成功";
            default:
                return "交易关闭";
        }
    }

    static Map<String, Object> page(List<Object> rows, Call c, String key) {
        long page = Math.max(1, c.n("page", 1));
        long size = Math.max(1, c.n("page_size", 10));
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        return Json.obj("success", true, "page", page, "page_size", size, "count", rows.size(),
                key, new ArrayList<>(rows.subList(from, to)));
    }

    /** Trades, newest first; type 1 keeps the unpaid ones. */
    static Object trades(Call c) {
        long uid = c.uid();
        boolean unpaid = c.n("type", 0) == 1;
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> mine = Store.where("trades", "uid", uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> t = mine.get(i);
            String st = Store.str(t.get("status"));
            if ("DELETE".equals(st) || (unpaid && !Trade.WAIT.equals(st))) continue;
            rows.add(tradeJson(t));
        }
        return page(rows, c, "trades");
    }

    /** Orders by the app's status tab: 2 to ship, 15 shipped, 5 to rate, else all. */
    static Object orders(Call c) {
        long uid = c.uid();
        String want = null;
        long status = c.n("status", 0);
        if (status == 2) want = "WAIT_FOR_SHIPPING";
        else if (status == 15) want = "WAIT_FOR_RECEIVING";
        else if (status == 5) want = "UNCOMMENT";
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> mine = Store.where("trades", "uid", uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            for (Map<String, Object> o : (List<Map<String, Object>>) mine.get(i).get("orders")) {
                String st = Store.str(o.get("status"));
                if ("DELETE".equals(st) || (want != null && !want.equals(st))) continue;
                Map<String, Object> j = new LinkedHashMap<>(o);
                j.put("status_text", statusText(st));
                j.put("order_attr", orderAttr(mine.get(i)));
                rows.add(j);
            }
        }
        return page(rows, c, "orders");
    }

    static Map<String, Object> order(long uid, String oid) {
        for (Map<String, Object> t : Store.where("trades", "uid", uid)) {
            for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                if (Store.same(o.get("oid"), oid)) return o;
            }
        }
        throw new Call.Refusal("404", "订单不存在");
    }

    /**
     * The pay success page's recommendations for a trade: the items on sale and in stock that the
     * trade does not hold, those of its events first, and data.json "pay_success_tip".
     */
    static Object recommend(Call c) {
        Map<String, Object> t = trade(c);
        List<Object> events = new ArrayList<>();
        List<Object> bought = new ArrayList<>();
        for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
            events.add(Store.num(o.get("event_id")));
            for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) bought.add(Store.num(p.get("iid")));
        }
        List<Object> same = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            int stock = DetailApi.totalStock(item);
            boolean onSale = Store.num(item.get("begin")) <= 0 && Store.num(item.get("end")) > 0;
            if (!onSale || stock <= 0 || bought.contains(Store.num(item.get("iid")))) continue;
            Map<String, Object> j = DetailApi.row(item);
            j.put("status", 1);
            j.put("label_img", "");
            j.put("activity_icon", "");
            j.put("icon_promotions", new ArrayList<>());
            (events.contains(Store.num(item.get("event_id"))) ? same : other).add(j);
        }
        same.addAll(other);
        return Call.ok("", "recom_items", same, "count", same.size(), "tip", Store.root().get("pay_success_tip"));
    }

    static Object orderDetail(Call c) {
        long uid = c.uid();
        for (Map<String, Object> t : Store.where("trades", "uid", uid)) {
            for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                if (!Store.same(o.get("oid"), c.p("oid"))) continue;
                Map<String, Object> j = Json.obj("success", true, "oid", o.get("oid"), "status", o.get("status"),
                        "status_text", statusText(Store.str(o.get("status"))), "tid", Store.num(t.get("tid")),
                        "gmt_create", o.get("gmt_create"), "is_rate", o.get("rate") != null, "total_fee", o.get("total_fee"),
                        "origin_fee", o.get("origin_fee"), "point_fee", 0, "payment", o.get("payment"),
                        "shipping_fee", 0, "event_id", o.get("event_id"), "event_type", o.get("event_type"),
                        "remark", t.get("remark"), "expenses", expenses(o), "type", 0, "order_attr", orderAttr(t),
                        "order_items", afterSaleStates(uid, o));
                Map<String, Object> ms = DetailApi.martshow(o.get("event_id"));
                if (ms != null) j.put("brand_info", ms.get("brand"));
                long count = 0;
                for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) count += Store.num(p.get("num"));
                j.put("item_num", count);
                Map<String, Object> a = Store.find("addresses", "aid", t.get("aid"));
                if (a != null) {
                    j.put("receiver_name", a.get("name"));
                    j.put("receiver_phone", a.get("mobile"));
                    // the full address as the pay page shows it: province, city and area, then the street
                    StringBuilder region = new StringBuilder();
                    for (String k : new String[]{"province", "city", "area"}) {
                        region.append(java.util.Objects.toString(regionName(a.get(k)), ""));
                    }
                    j.put("receiver_address", region + Store.str(a.get("address")));
                }
                if (shipped(o)) {
                    Map<String, Object> sh = shipment(t, o);
                    List<Object> states = (List<Object>) sh.get("details");
                    j.put("shipments", Json.arr(Json.obj("shipment_id", Store.num(o.get("shipment_id")),
                            "oiids", sh.get("oiids"), "company", sh.get("company_name"), "out_sid", sh.get("out_sid"),
                            "create", Store.str(sh.get("create")), "last_detail", states.get(states.size() - 1))));
                } else {
                    j.put("shipments", new ArrayList<>());
                }
                return j;
            }
        }
        throw new Call.Refusal("404", "订单不存在");
    }

    /** An order's amounts as its detail lists them: goods, shipping, what the discounts took off, paid. */
    static List<Object> expenses(Map<String, Object> o) {
        long goods = Store.num(o.get("total_fee")), shipping = Store.num(o.get("shipping_fee"));
        long paid = Store.num(o.get("payment"));
        List<Object> out = Json.arr(Json.obj("key", "商品总价", "value", "￥" + yuan(goods)),
                Json.obj("key", "运费", "value", "￥" + yuan(shipping)));
        if (goods + shipping > paid) out.add(Json.obj("key", "优惠", "value", "-￥" + yuan(goods + shipping - paid)));
        out.add(Json.obj("key", "实付款", "value", "￥" + yuan(paid), "highlighted", true));
        return out;
    }

    /** The order type the app reads: 16 for an order of a 拼团 trade (one that joined a group), else 0. */
    static int orderAttr(Map<String, Object> t) {
        return t.get("group_code") == null || Store.str(t.get("group_code")).isEmpty() ? 0 : 16;
    }

    static boolean shipped(Map<String, Object> o) {
        return java.util.Arrays.asList("WAIT_FOR_RECEIVING", "UNCOMMENT", "DONE").contains(Store.str(o.get("status")));
    }

    /**
     * The parcel of a shipped order: its carrier (data.json "shipment_companies", by order id), a
     * waybill number made from the carrier and the order, and the tracking states of data.json
     * "shipment_tracks" reached since it was sent (the order's gmt_shipped, else the trade's
     * gmt_payed), oldest first.
     */
    static Map<String, Object> shipment(Map<String, Object> t, Map<String, Object> o) {
        List<Map<String, Object>> companies = Store.list("shipment_companies");
        Map<String, Object> company = companies.get((int) (Store.num(o.get("oid")) % companies.size()));
        long sent = o.get("gmt_shipped") != null ? Store.num(o.get("gmt_shipped")) : Store.num(t.get("gmt_payed"));
        List<Object> details = new ArrayList<>();
        for (Map<String, Object> step : Store.list("shipment_tracks")) {
            long at = sent + Store.num(step.get("after"));
            if (at > DetailApi.now() && !details.isEmpty()) break;
            details.add(Json.obj("create", at, "desc", String.format(Store.str(step.get("desc")), company.get("company_name"))));
        }
        List<Object> oiids = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) oiids.add(Store.num(p.get("oiid")));
        return Json.obj("company", company.get("company"), "company_name", company.get("company_name"),
                "out_sid", Store.str(company.get("company")).toUpperCase() + o.get("oid") + "0" + t.get("tid"),
                "create", sent, "oiids", oiids, "details", details);
    }

    /** The order's items (their sku text as sku_properties too) with their after-sale state: the open request's state, else 申请售后 once paid. */
    static List<Object> afterSaleStates(long uid, Map<String, Object> o) {
        List<Object> out = new ArrayList<>();
        boolean paid = !Trade.WAIT.equals(o.get("status")) && !"CLOSE".equals(o.get("status"));
        for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) {
            Map<String, Object> j = new LinkedHashMap<>(p);
            j.put("sku_properties", p.get("sku_props"));
            if (paid) {
                j.put("aftersale", "申请售后");
                j.put("aftersale_status", 0);
                for (Map<String, Object> r : Store.where("refunds", "uid", uid)) {
                    if (Store.num(r.get("oiid")) == Store.num(p.get("oiid")) && Store.num(r.get("status")) != 0) {
                        j.put("aftersale", r.get("status_desc"));
                        j.put("aftersale_status", Store.num(r.get("status")));
                    }
                }
            }
            out.add(j);
        }
        return out;
    }

    /** The rating's reward and the share offer (data.json "rate_reward"): the first rated item and its words. */
    static Object rated(Call c, Map<String, Object> o) {
        Map<String, Object> reward = Store.map("rate_reward");
        Map<String, Object> account = c.user();
        account.put("coin", Store.num(account.get("coin")) + Store.num(reward.get("rate_point")));
        Map<String, Object> first = ((List<Map<String, Object>>) o.get("items")).get(0);
        String content = "", img = Store.str(first.get("img"));
        Object rates = Json.parse(c.p("item_rate", "{}"));
        if (rates instanceof Map) {
            Object rate = ((Map<String, Object>) rates).get(Store.str(first.get("oiid")));
            if (rate instanceof Map) {
                content = Store.str(((Map<String, Object>) rate).get("comment"));
                String imgs = Store.str(((Map<String, Object>) rate).get("imgs"));
                if (!imgs.isEmpty()) img = imgs.split(";")[0];
            }
        }
        return Json.obj("success", true, "message", "评价成功", "rate_point", Store.num(reward.get("rate_point")),
                "share_point", Store.num(reward.get("share_point")), "share_platform", reward.get("share_platform"),
                "share_url", reward.get("share_url") + "?oid=" + o.get("oid"), "op_text", reward.get("op_text"),
                "share_order_item", Json.obj("title", first.get("title"), "img", img, "content", content));
    }

    // ---------------------------------------------------------------- add-on items and after-sale

    /** Items of a cross-event activity (data.json "together_activities"), sorted as asked. */
    static Object togetherItems(Call c) {
        long page = Math.max(1, c.groupNum(1, 1));
        long size = Math.max(1, c.groupNum(2, 10));
        Map<String, Object> act = Store.find("together_activities", "activity_id", c.group(3));
        List<Map<String, Object>> items = new ArrayList<>();
        if (act != null) {
            for (Object iid : (List<Object>) act.get("iids")) {
                Map<String, Object> item = Store.find("items", "iid", iid);
                if (item != null) items.add(item);
            }
        }
        String sort = c.group(4);
        if ("price_asc".equals(sort)) items.sort((a, b) -> Long.compare(Store.num(a.get("price")), Store.num(b.get("price"))));
        else if ("price_desc".equals(sort)) items.sort((a, b) -> Long.compare(Store.num(b.get("price")), Store.num(a.get("price"))));
        else items.sort((a, b) -> Long.compare(Store.num(b.get("sold")), Store.num(a.get("sold"))));
        List<Object> rows = new ArrayList<>();
        for (int i = (int) ((page - 1) * size); i < items.size() && i < page * size; i++) {
            Map<String, Object> item = items.get(i);
            rows.add(Json.obj("iid", Store.num(item.get("iid")), "product_id", Store.num(item.get("product_id")),
                    "event_id", Store.num(item.get("event_id")), "title", item.get("title"), "img", item.get("img"),
                    "price", Store.num(item.get("price")), "price_ori", Store.num(item.get("origin_price")),
                    "sold_num", Store.num(item.get("sold")), "event_type", item.get("event_type"),
                    "gmt_begin", DetailApi.now() + Store.num(item.get("begin")),
                    "gmt_end", DetailApi.now() + Store.num(item.get("end"))));
        }
        return Json.obj("success", true, "page", page, "page_size", size, "count", items.size(), "sort", sort,
                "activity_desc", act == null ? "" : act.get("desc"), "act_items", rows);
    }

    /** A bought item (of a paid order) of the account, as the order lists it, or null. */
    static Map<String, Object> orderItem(long uid, long oiid) {
        for (Map<String, Object> t : Store.where("trades", "uid", uid)) {
            for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                if (Trade.WAIT.equals(o.get("status")) || "CLOSE".equals(o.get("status"))) continue;
                for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) {
                    if (Store.num(p.get("oiid")) == oiid) return p;
                }
            }
        }
        return null;
    }

    static Object applyRefund(Call c) {
        long uid = c.uid();
        Map<String, Object> item = orderItem(uid, c.n("id", 0));
        if (item == null) return Json.obj("success", false, "message", "该商品不能申请售后");
        for (Map<String, Object> r : Store.where("refunds", "uid", uid)) {
            long st = Store.num(r.get("status"));
            if (Store.num(r.get("oiid")) == Store.num(item.get("oiid")) && st != 0 && st != 5) {
                return Json.obj("success", false, "message", "该商品已在售后中");
            }
        }
        long num = c.n("num", 0);
        if (num < 1 || num > Store.num(item.get("num"))) return Json.obj("success", false, "message", "售后数量不正确");
        Map<String, Object> reason = Store.find("refund_reasons", "reason", c.p("reason"));
        if (reason == null) return Json.obj("success", false, "message", "请选择售后原因");
        long type = c.n("temai_refund_type", 0);
        Store.list("refunds").add(Json.obj("orid", Store.nextId("orid") + 600, "uid", uid, "oid", c.p("oid"),
                "oiid", Store.num(item.get("oiid")), "status", 1, "status_desc", "等待卖家处理",
                "refund_type", type == 1 ? "return" : "refund", "refund_type_desc", type == 1 ? "退货退款" : "仅退款",
                "reason", Store.num(reason.get("reason")), "reason_desc", reason.get("desc"), "num", num,
                "refund", Store.num(item.get("price")) * num, "desc", c.p("desc", ""), "imgs", c.p("imgs", ""),
                "gmt_create", DetailApi.now(), "title", item.get("title"), "img", item.get("img"),
                "price", Store.num(item.get("price"))));
        return Call.ok("申请已提交");
    }

    static Map<String, Object> refund(Call c) {
        for (Map<String, Object> r : Store.where("refunds", "uid", c.uid())) {
            if (Store.same(r.get("orid"), c.p("id")) || Store.same(r.get("oiid"), c.p("oiid"))) return r;
        }
        throw new Call.Refusal("404", "售后单不存在");
    }

    static Map<String, Object> refundJson(Map<String, Object> r) {
        Map<String, Object> j = new LinkedHashMap<>(r);
        j.remove("uid");
        j.put("id", r.get("orid"));
        return j;
    }

    // ---------------------------------------------------------------- addresses

    static Map<String, Object> addressJson(Map<String, Object> a) {
        Map<String, Object> j = new LinkedHashMap<>(a);
        j.remove("uid");
        j.put("province_text", regionName(a.get("province")));
        j.put("city_text", regionName(a.get("city")));
        j.put("area_text", regionName(a.get("area")));
        // the receiver's ID card: 1 its number is known, 2 its photos too
        for (Map<String, Object> k : Store.where("cards", "uid", a.get("uid"))) {
            if (Store.same(k.get("name"), a.get("name"))) {
                j.put("card_id", Store.num(k.get("cid")));
                j.put("card_number", k.get("number"));
                j.put("card_status", java.util.Objects.toString(k.get("front_img"), "").isEmpty()
                        || java.util.Objects.toString(k.get("back_img"), "").isEmpty() ? 1 : 2);
            }
        }
        return j;
    }

    /** A region's name in data.json "regions" (the app's region table), or null. */
    static String regionName(Object id) {
        Map<String, Object> r = Store.find("regions", "id", Store.num(id));
        return r == null ? null : Store.str(r.get("name"));
    }

    static Map<String, Object> address(long uid, long aid) {
        for (Map<String, Object> a : Store.where("addresses", "uid", uid)) {
            if (Store.num(a.get("aid")) == aid) return a;
        }
        throw new Call.Refusal("404", "地址不存在");
    }

    static Object addresses(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : Store.where("addresses", "uid", c.uid())) rows.add(addressJson(a));
        return Json.obj("success", true, "page", 1, "page_size", 100, "count", rows.size(), "addresses", rows);
    }

    static Object saveAddress(Call c, Map<String, Object> a) {
        long uid = c.uid();
        String name = c.p("name", "").trim();
        String tel = c.p("tel", "").trim();
        String detail = c.p("address", "").trim();
        if (name.isEmpty()) return Json.obj("success", false, "message", "请填写收货人");
        if (!tel.matches("1\\d{10}")) return Json.obj("success", false, "message", "手机号码格式不正确");
        if (regionName(c.n("province", 0)) == null || regionName(c.n("city", 0)) == null) {
            return Json.obj("success", false, "message", "请选择所在地区");
        }
        if (detail.isEmpty()) return Json.obj("success", false, "message", "请填写详细地址");
        boolean isNew = a == null;
        if (isNew) {
            a = Json.obj("aid", Store.nextId("aid") + 1000, "uid", uid);
            Store.list("addresses").add(a);
        }
        boolean makeDefault = c.n("is_default", 0) == 1 || Store.where("addresses", "uid", uid).size() == 1;
        if (makeDefault) {
            for (Map<String, Object> o : Store.where("addresses", "uid", uid)) o.put("is_default", 0);
        }
        a.put("name", name);
        a.put("mobile", tel);
        a.put("province", c.n("province", 0));
        a.put("city", c.n("city", 0));
        a.put("area", c.n("area", 0));
        a.put("address", detail);
        a.put("zip", c.p("zip", ""));
        a.put("is_default", makeDefault ? 1 : Store.num(a.get("is_default")));
        a.put("shipping_type", 0);
        Map<String, Object> card = null;
        for (Map<String, Object> k : Store.where("cards", "uid", uid)) if (name.equals(k.get("name"))) card = k;
        a.put("card_number", card == null ? "" : card.get("number"));
        a.put("card_status", card == null ? 0 : 1);
        return Call.ok(isNew ? "添加成功" : "修改成功", "data", Store.str(a.get("aid")), "shipping_type", 0,
                "card_status", a.get("card_status"), "card_number", a.get("card_number"));
    }

    // ---------------------------------------------------------------- coupons and ID cards

    /** Cash coupons of the account by the app's tab: status 0 unused, 1 used, 2 expired (by time). */
    static Object coupons(Call c) {
        long uid = c.uid();
        long status = c.n("status", 0);
        long now = DetailApi.now();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> k : Store.where("coupons", "uid", uid)) {
            boolean used = Store.num(k.get("used")) == 1;
            boolean expired = !used && Store.num(k.get("end_time")) < now;
            long st = used ? 1 : expired ? 2 : 0;
            if (st == status) {
                Map<String, Object> j = new LinkedHashMap<>(k);
                j.remove("uid");
                j.put("status", st);
                j.put("sub_title", k.get("title"));
                j.put("use_type", "cash");
                rows.add(j);
            }
        }
        Map<String, Object> page = page(rows, c, "coupons");
        page.put("has_more", Store.num(page.get("page")) * Store.num(page.get("page_size")) < rows.size() ? 1 : 0);
        return page;
    }

    /** Activates a coupon code from data.json "coupon_codes" for the account (once). */
    static Object activateCoupon(Call c) {
        long uid = c.uid();
        String code = c.p("id", "").trim();
        Map<String, Object> def = Store.find("coupon_codes", "code", code);
        if (def == null) return Json.obj("success", false, "message", "优惠券号码不正确");
        for (Map<String, Object> k : Store.where("coupons", "uid", uid)) {
            if (code.equals(k.get("serial_number"))) return Json.obj("success", false, "message", "这张优惠券已经领取过了");
        }
        long now = DetailApi.now();
        Store.list("coupons").add(Json.obj("uid", uid, "coupon_id", Store.nextId("coupon_id") + 500,
                "serial_number", code, "title", def.get("title"), "denominations", Store.num(def.get("denominations")),
                "condition", Store.num(def.get("condition")), "start_time", now,
                "end_time", now + Store.num(def.get("days")) * 86400, "used", 0));
        return Call.ok("领取成功");
    }

    static Map<String, Object> cardJson(Map<String, Object> card) {
        return Json.obj("cid", Store.num(card.get("cid")), "name", card.get("name"), "number", card.get("number"),
                "front_img", card.get("front_img"), "back_img", card.get("back_img"));
    }

    static Object verifyCard(Call c) {
        long uid = c.uid();
        String name = c.p("name", "").trim();
        String number = c.p("number", "").trim();
        if (name.isEmpty()) return Json.obj("success", false, "message", "请填写姓名");
        if (!number.matches("\\d{17}[\\dXx]")) return Json.obj("success", false, "message", "身份证号码不正确");
        Map<String, Object> card = null;
        for (Map<String, Object> k : Store.where("cards", "uid", uid)) if (name.equals(k.get("name"))) card = k;
        if (card == null) {
            card = Json.obj("cid", Store.nextId("cid") + 300, "uid", uid, "name", name);
            Store.list("cards").add(card);
        }
        card.put("number", number);
        String imgs = c.p("imgs", "");
        if (!imgs.isEmpty()) {
            String[] parts = imgs.split("[,;]");
            card.put("front_img", parts[0]);
            if (parts.length > 1) card.put("back_img", parts[1]);
        }
        for (Map<String, Object> a : Store.where("addresses", "uid", uid)) {
            if (name.equals(a.get("name"))) {
                a.put("card_number", number);
                a.put("card_status", 1);
            }
        }
        return Call.ok("保存成功", "data", Store.str(card.get("cid")));
    }
}
