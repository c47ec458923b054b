/*
 * Registers the cart, order, review, payment and recommendation requests on the stub server, all
 * working on the shared Store. Each user's cart lives in memory, keyed by SKU id. Cart checks
 * regroup lines by merchant and cut counts down to stock. An order check builds a fresh Order from
 * the request's products, prices it with the best usable coupon named, and only builds the reply,
 * while placing also needs an address, a valid id-card number for overseas-merchant goods, and a
 * call to db.place. Lookups of an existing order go through mine, which rejects orders of other
 * users, and payment requests go through unpaid, which also requires state 0.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.money;
import static stubserver.Store.json;
import static stubserver.Store.page;
import static stubserver.Store.time;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.img;

/** The server cart, cart checks, order check and placing, the user's orders and payment requests. */
final class Orders {
	private Orders() {
	}

	static final long PAY_TIME = 30 * 60000L;

	static void register(StubServer s) {
		final Store db = s.db;
		// -- cart --
		s.api(2, r -> count(r.user.cart.values()), "/OrderV2/ShoppingCartCount.do");
		s.api(2, r -> {
			for (Store.Line l : lines(db, r.array("products"), "goodsSkuId", "goodsCount")) {
				Store.Sku k = db.skus.get(l.sku);
				if (l.count > k.stock) throw fail("400", k.g.name + " 库存不足，仅剩" + k.stock + "件");
				put(r.user, l);
			}
			return json("goodsTotalNumber", count(r.user.cart.values()));
		}, "/OrderV2/ShoppingCartAdd.do");
		// the app sends the cart's changes with the user id only (no auth)
		s.api(0, r -> {
			if (r.user == null) return json("goodsTotalNumber", 0);
			for (JsonElement e : r.array("products")) {
				JsonObject p = e.getAsJsonObject();
				int sku = p.has("goodsSkuId") ? p.get("goodsSkuId").getAsInt() : 0, n = p.has("goodsCount") ? p.get("goodsCount").getAsInt() : 0;
				if (n <= 0) r.user.cart.remove(sku);
				else if (db.skus.containsKey(sku)) {
					Store.Line l = r.user.cart.get(sku);
					if (l == null) r.user.cart.put(sku, l = line(sku, n));
					l.count = n;
				}
			}
			return json("goodsTotalNumber", count(r.user.cart.values()));
		}, "/OrderV2/ShoppingCartChange.do");
		s.api(1, r -> {
			List<Store.Line> in = lines(db, r.array("products"), "goodsSkuId", "goodsCount");
			if (r.user != null && r.integer("isSync", 0) == 1) {
				for (Store.Line l : in) put(r.user, l);
				in = new ArrayList<Store.Line>(r.user.cart.values());
			}
			return cartCheck(db, r.user, in);
		}, "/OrderV2/CheckShoppingCart_232.do");
		s.api(1, r -> {
			List<Store.Line> in = new ArrayList<Store.Line>();
			for (Store.Line l : lines(db, r.array("products"), "goodsSkuId", "goodsCount")) if (l.selected == 1) in.add(l);
			return buy(db, r, in);
		}, "/OrderV2/ShoppingCartBuyAction.do");
		s.api(1, r -> {
			Store.Goods g = Catalog.goods(db, r);
			Store.Line l = line(Catalog.sku(db, g, r.integer("goodsStockDetailId", 0)).id, Math.max(1, r.integer("goodsCount", 1)));
			l.sales = r.integer("salesId", 0);
			List<Store.Line> in = new ArrayList<Store.Line>();
			in.add(l);
			return buy(db, r, in);
		}, "/GoodsV2/GoodsDetailBuyAction.do");
		s.api(1, r -> legacyCheck(db, lines(db, r.array("product"), "GoodsStockDetailId", "GoodsCount")), "/Order/CheckShoppingCart.do", "/Order/NewCheckShoppingCart.do");

		// -- order check and placing --
		s.api(2, r -> orderCommit(db, r, check(db, r)), "/Order/OrderCheck_141.do");
		s.api(2, r -> {
			Store.Order o = check(db, r);
			JsonObject addr = db.addr(r.user, r.integer("addrId", 0));
			if (addr == null) throw fail("400", "请选择收货地址");
			String problem = db.price(o, coupon(db, r, o));
			if (problem != null) throw fail("400", problem);
			if (needsIdCard(db, o) && !idCard(r).matches("\\d{17}[\\dXx]")) throw fail("400", "海外直邮商品需填写正确的身份证号码");
			o.idCard = idCard(r);
			o.payWay = r.integer("payMode", r.integer("payWay", 0));
			db.place(o, r.user, addr, System.currentTimeMillis());
			StubServer.log("order " + o.id + " placed by user " + r.user.id + ": " + money(o.total));
			return json("orderId", o.id, "sum", o.total, "payMode", o.payWay, "balance", r.user.balance);
		}, "/Order/OrderAdd_141.do");

		// -- the user's orders --
		s.api(2, r -> {
			List<Store.Order> l = new ArrayList<Store.Order>();
			for (Store.Order o : db.orders.values()) if (o.user == r.user.id) l.add(0, o);
			return Store.map(page(l, r.start(), r.rows(10)), o -> order(db, o));
		}, "/order/order_list.do");
		s.api(2, r -> order(db, mine(db, r)), "/order/OrderDetail.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			if (o.state < 30) throw fail("413", "暂无物流信息");
			JsonObject m = Catalog.merchant(db, db.skus.get(o.lines.get(0).sku).g);
			JsonArray steps = new JsonArray();
			long shipped = o.time + 2 * Store.HOUR;
			steps.add(json("ItemDeliveryTip", time(shipped) + " 包裹已从" + m.get("storage").getAsString() + "发出"));
			steps.add(json("ItemDeliveryTip", time(shipped + 12 * Store.HOUR) + " 到达" + o.addr.get("CityName").getAsString() + "转运中心"));
			if (o.state == 40) steps.add(json("ItemDeliveryTip", time(shipped + 24 * Store.HOUR) + " 已签收"));
			return json("DeliveryCompanyName", "顺丰速运", "DeliveryNumber", "SF" + o.id, "logsHastablelist", steps);
		}, "/order/OrderLogistics.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			if (o.state != 0) throw fail("400", "该订单不能取消");
			o.state = -10;
			for (Store.Line l : o.lines) db.skus.get(l.sku).stock += l.count;
			for (Store.Coupon c : r.user.coupons) if (c.def.sn.equals(o.coupon) && c.state == 1) {
				c.state = 0;
				break;
			}
			return "订单已取消";
		}, "/order/CancelOrder.do");
		s.api(2, r -> {
			mine(db, r);
			JsonArray a = new JsonArray();
			int i = 1;
			for (JsonElement e : db.seed.getAsJsonArray("cancelReasons")) a.add(json("reasonDesc", e.getAsString(), "reasonNum", i++));
			return a;
		}, "/orderV2/GetCancelOrderReason.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			JsonArray reasons = db.seed.getAsJsonArray("cancelReasons");
			int n = r.integer("reasonNum", 0);
			if (n < 1 || n > reasons.size()) throw fail("400", "请选择取消原因");
			o.reason = reasons.get(n - 1).getAsString();
			return "已保存";
		}, "/orderV2/SaveCancelOrderReson.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			if (o.state != 40 && o.state >= 0) throw fail("400", "进行中的订单不能删除");
			db.orders.remove(o.id);
			return new StubServer.Coded("1200", "删除成功");
		}, "/orderv2/DeleteOrder.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			if (o.state != 30) throw fail("400", "订单尚未发货");
			o.state = 40;
			return "已确认收货";
		}, "/user/OrderConfirmtTheGoods.do");
		s.api(2, r -> {
			int type = r.integer("orderListType", 0);
			List<Store.Order> l = new ArrayList<Store.Order>();
			for (Store.Order o : db.orders.values()) {
				if (o.user == r.user.id && (type == 0 || type == 1 && o.state == 0 || type == 2 && o.state == 20 || type == 3 && o.state == 30)) l.add(0, o);
			}
			return json("orderList", Store.map(page(l, r.start(), r.rows(10)), o -> order(db, o)), "orderNoticeMsg", "", "orderNoticeUrl", "");
		}, "/orderV2/OrderList.do");

		// -- reviews --
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			JsonArray goods = new JsonArray();
			for (Store.Line l : o.lines) {
				Store.Sku k = db.skus.get(l.sku);
				boolean shared = false;
				for (Store.Art a : db.arts.values()) shared |= a.user == r.user.id && a.goods.contains(k.g.id);
				goods.add(json("goodsImg", img("g" + k.g.id + ".jpg"), "goodsName", k.g.name, "orderDetailId", l.id, "brandName", db.brands.get(k.g.brand).name,
						"brandId", k.g.brand, "goodsId", k.g.id, "price", money(l.price), "serviceGoodsSourceType", 0, "isComment", reviewed(db, o, l) != null,
						"isShare", shared, "goodsSkuId", k.id));
			}
			String base = StubServer.BASE.get();
			return json("rulesTitle", "评价规则", "rulesContent", "确认收货后可对订单中的每件商品评价一次", "rulesImgUrl", "", "rulesH5Url", base + "/home/commentRules.do",
					"commentRemarkUrl", base + "/home/commentRemark.do", "subTitle", "订单" + o.id, "goodsList", goods);
		}, "/OrderV2/CommentGoodsList.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			if (o.state != 40) throw fail("400", "确认收货后才能评价");
			Store.Line line = null;
			for (Store.Line l : o.lines) if (l.id == r.integer("orderDetailId", 0)) line = l;
			if (line == null) throw fail("400", "订单中没有该商品");
			if (reviewed(db, o, line) != null) throw fail("400", "该商品已评价");
			String text = r.text("content", "");
			int stars = r.integer("startCount", 0);
			if (text.isEmpty()) throw fail("400", "请填写评价内容");
			if (stars < 1 || stars > 5) throw fail("400", "请选择评分");
			Store.Review v = new Store.Review();
			v.user = r.user.id;
			v.order = o.id;
			v.line = line.id;
			v.sku = line.sku;
			v.goods = db.skus.get(line.sku).g.id;
			v.stars = stars;
			v.content = text;
			v.time = System.currentTimeMillis();
			for (StubServer.Part f : r.files) {
				String key = "up" + db.nextUpload++ + ".jpg";
				db.uploads.put(key, f.data);
				v.imgs.add(key);
			}
			db.reviews.add(v);
			return "评价成功";
		}, "/OrderV2/AddGoodsComment.do");

		// -- payment --
		s.api(2, r -> {
			Store.Order o = unpaid(db, r);
			JsonArray goods = new JsonArray();
			for (Store.Line l : o.lines) {
				Store.Sku k = db.skus.get(l.sku);
				goods.add(json("GoodsId", k.g.id, "GoodsStockDetailId", k.id, "GoodsName", k.g.name, "GoodsCount", l.count, "Price", l.price,
						"GoodsNorm", k.norm, "GoodNorms", k.norm, "IsGroup", k.g.group == null ? 0 : 1, "GroupProduct", new JsonArray()));
			}
			double canUse = Math.min(r.user.balance, o.total);
			JsonArray sons = new JsonArray();
			sons.add(json("sonOrderPayType", o.payWay, "sonOrderId", o.id, "sonOrderSum", o.total, "sonOrderCanUseBalance", canUse,
					"sonOrderPayAmount", Store.r2(o.total - canUse), "sonOrderState", o.state, "sonOrderStateName", Store.stateName(o.state),
					"isNotNeedToPayOrder", 0, "sonOrderProduct", goods, "orderBusinessType", 1));
			JsonObject p = json("rootOrderId", o.id, "rootOrderSum", o.total, "payInfo", json("payTitle", payName(o), "payValue", o.payWay),
					"balance", r.user.balance, "payPageOrderCancelTip", "请在" + time(o.time + PAY_TIME) + "前完成支付，逾期订单将自动取消",
					"payPageTip", "", "sonOrderList", sons);
			return new StubServer.Bare(p);
		}, "/order/OrderPay.do");
		s.api(2, r -> {
			Store.Order o = unpaid(db, r);
			boolean useBalance = r.integer("isUserAmount", "true".equals(r.text("isUserAmount")) ? 1 : 0) == 1;
			double bal = useBalance ? Math.min(r.user.balance, o.total) : 0;
			long now = System.currentTimeMillis();
			boolean global = needsIdCard(db, o);
			JsonArray ways = new JsonArray();
			ways.add(json("payDetailTitle", "支付宝", "payDetailDesc", "推荐支付宝用户使用", "payDetailValue", 1, "payDetailIcon", img("pay-alipay.png"),
					"payDetailUrl", "", "isSelected", true));
			ways.add(json("payDetailTitle", "微信支付", "payDetailDesc", "推荐微信用户使用", "payDetailValue", 5, "payDetailIcon", img("pay-wechat.png"),
					"payDetailUrl", "", "isSelected", false));
			return json("orderId", o.id, "orderSum", o.total, "countDown", Math.max(0, (o.time + PAY_TIME - now) / 1000), "expireTime", time(o.time + PAY_TIME),
					"nowDateTime", time(now), "accountAmount", r.user.balance, "orderHasAmount", Math.min(r.user.balance, o.total), "isUserAmount", useBalance,
					"orderPayAmount", Store.r2(o.total - bal), "orderPayAmountUrl", StubServer.BASE.get() + "/home/balancePay/" + o.id + ".do",
					"payDetailList", ways, "balance", r.user.balance, "isGlobal", global, "isSplit", false,
					"internalAmount", global ? 0 : o.total, "globalAmount", global ? o.total : 0);
		}, "/orderV2/OrderPayDetail_232.do");
		s.api(2, r -> {
			Store.Order o = unpaid(db, r);
			double amount = r.decimal("payAmount", o.total);
			if (amount <= 0 || amount > o.total) throw fail("400", "支付金额不正确");
			// The order string is signed only with a plain MD5 of itself, sent in a separate
			// field. Alipay's app payment instead expects the string to carry an RSA signature
			// made with the merchant's private key, so the Alipay SDK will not accept this one.
			String str = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + time(System.currentTimeMillis())
					+ "&biz_content={\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"订单" + o.id + "\"}";
			return json("orderString", str, "orderId", o.id, "sign", Store.md5(str), "isGlobal", needsIdCard(db, o));
		}, "/pay/AliPay_232.do");
		s.api(2, r -> {
			Store.Order o = unpaid(db, r);
			String prepay = "wx" + Store.md5("prepay|" + o.id).substring(0, 28), nonce = Store.md5(o.id + System.nanoTime()).substring(0, 16);
			String ts = String.valueOf(System.currentTimeMillis() / 1000);
			// Sign is an uppercase MD5 of the prepay id, nonce and timestamp alone, and the prepay
			// id does not come from WeChat Pay. WeChat Pay's app signature covers the sorted
			// appid, noncestr, package, partnerid, prepayid and timestamp pairs plus the merchant
			// key, so the WeChat SDK will reject this payment.
			return json("Appid", "wxstubappid", "Partnerid", "1900000109", "Prepayid", prepay, "Package", "Sign=WXPay", "Noncestr", nonce,
					"Timestamp", ts, "Sign", Store.md5(prepay + nonce + ts).toUpperCase(java.util.Locale.ROOT));
		}, "/pay/WeChatPay.do");
		s.api(2, r -> {
			Store.Order o = mine(db, r);
			return json("orderId", Double.parseDouble(o.id), "payOkImageUrl", img(o.state == 0 ? "pay-wait.png" : "pay-ok.png"),
					"orderAdvertiseImgUrl", img("order-ad.png"), "orderAdvertiseUrl", StubServer.BASE.get() + "/home/orderAd.do", "state", o.state);
		}, "/OrderV2/OrderPayOk_231.do");

		// -- recommendations --
		s.api(0, r -> {
			Store.Order o = db.orders.get(r.text("orderId", ""));
			Set<Integer> cats = new LinkedHashSet<Integer>(), bought = new LinkedHashSet<Integer>();
			if (o != null) for (Store.Line l : o.lines) {
				Store.Goods g = db.skus.get(l.sku).g;
				bought.add(g.id);
				cats.add(db.cats.get(g.cat).parent.id);
			}
			List<Store.Goods> l = new ArrayList<Store.Goods>();
			for (Store.Goods g : Catalog.guess(db, r.user)) if (!bought.contains(g.id)) l.add(g);
			return json("orderId", o == null ? 0 : Double.parseDouble(o.id), "goodsList", db.cards(page(l, r.start(), r.rows(20))));
		}, "/OrderV2/OrderRecommendGoods_231.do");
		s.api(0, r -> {
			Set<Store.Goods> near = new LinkedHashSet<Store.Goods>();
			Set<Store.Cat> cats = new LinkedHashSet<Store.Cat>();
			for (String id : r.text("goodsId", "").split(",")) {
				Store.Goods g = db.goods.get(StubServer.num(id));
				if (g != null && near.add(g)) cats.add(db.cats.get(g.cat).parent);
			}
			List<Store.Goods> l = new ArrayList<Store.Goods>();
			for (Store.Goods g : Catalog.guess(db, r.user)) if (!near.contains(g) && (near.isEmpty() || cats.contains(db.cats.get(g.cat).parent))) l.add(g);
			for (Store.Goods g : Catalog.guess(db, r.user)) if (!near.contains(g) && !l.contains(g)) l.add(g);
			return db.cards(page(l, r.start(), r.rows(20)));
		}, "/OrderV2/ShopRecommendGoods_231.do");
		s.api(2, r -> {
			Set<Store.Goods> l = new LinkedHashSet<Store.Goods>();
			int type = r.integer("type", 3);
			if (type == 3) for (Integer k : r.user.cart.keySet()) l.add(db.skus.get(k).g);
			if (type == 2) for (Integer id : r.user.favs) l.add(db.goods.get(id));
			if (type == 1) for (Store.Order o : db.orders.values()) if (o.user == r.user.id && o.state >= 0) for (Store.Line x : o.lines) l.add(db.skus.get(x.sku).g);
			return db.cards(page(new ArrayList<Store.Goods>(l), r.start(), r.rows(20)));
		}, "/OrderV2/AddArticleSearchGoodsList.do");
	}

	// ---- cart ----

	static Store.Line line(int sku, int n) {
		Store.Line l = new Store.Line();
		l.sku = sku;
		l.count = n;
		l.time = System.currentTimeMillis();
		return l;
	}

	/** Cart lines from a request array, with the SKU and count under the given names; unknown SKUs are kept (count as invalid). */
	static List<Store.Line> lines(Store db, JsonArray a, String skuKey, String countKey) {
		List<Store.Line> out = new ArrayList<Store.Line>();
		for (JsonElement e : a) {
			JsonObject p = e.getAsJsonObject();
			Store.Line l = line(p.has(skuKey) ? p.get(skuKey).getAsInt() : 0, p.has(countKey) ? p.get(countKey).getAsInt() : 1);
			if (p.has("isSelected")) l.selected = p.get("isSelected").getAsInt();
			if (p.has("salesId")) l.sales = p.get("salesId").getAsInt();
			if (p.has("pageSourceMark") && !p.get("pageSourceMark").isJsonNull()) l.page = p.get("pageSourceMark").getAsString();
			if (l.count > 0) out.add(l);
		}
		return out;
	}

	static void put(Store.User u, Store.Line l) {
		Store.Line have = u.cart.get(l.sku);
		if (have == null) u.cart.put(l.sku, l);
		else {
			have.count = l.count;
			have.selected = l.selected;
		}
	}

	static int count(Iterable<Store.Line> lines) {
		int n = 0;
		for (Store.Line l : lines) n += l.count;
		return n;
	}

	/** ShopCartSallers: valid lines grouped by merchant, sold-out lines apart, counts above the stock cut down. */
	static JsonObject cartCheck(Store db, Store.User u, List<Store.Line> in) {
		Map<Integer, List<Store.Line>> byMerchant = new LinkedHashMap<Integer, List<Store.Line>>();
		JsonArray invalid = new JsonArray();
		StringBuilder alert = new StringBuilder();
		double total = 0;
		int number = 0;
		for (Store.Line l : in) {
			Store.Sku k = db.skus.get(l.sku);
			if (k == null || k.stock == 0) {
				invalid.add(json("invalidGoodsPhotoUrl", k == null ? "" : img("g" + k.g.id + ".jpg"), "invalidGoodsName", k == null ? "商品已下架" : k.g.name,
						"invalidGoodsId", k == null ? 0 : k.g.id, "invalidGoodsCount", l.count, "invalidGoodsSkuId", l.sku,
						"catalogId", k == null ? 0 : k.g.cat, "catalogName", k == null ? "" : db.cats.get(k.g.cat).name, "invalidReason", k == null ? "已下架" : "已售罄"));
				continue;
			}
			if (l.count > k.stock) {
				alert.append(k.g.name).append(" 库存不足，已调整为").append(k.stock).append("件；");
				l.count = k.stock;
				if (u != null && u.cart.containsKey(l.sku)) u.cart.get(l.sku).count = k.stock;
			}
			if (!byMerchant.containsKey(k.g.merchant)) byMerchant.put(k.g.merchant, new ArrayList<Store.Line>());
			byMerchant.get(k.g.merchant).add(l);
			if (l.selected == 1) {
				total += db.price(k) * l.count;
				number += l.count;
			}
		}
		double freeOver = db.seed.getAsJsonObject("freight").get("freeOver").getAsDouble();
		JsonArray merchants = new JsonArray();
		for (Map.Entry<Integer, List<Store.Line>> e : byMerchant.entrySet()) {
			JsonArray goods = new JsonArray();
			double sum = 0;
			boolean all = true;
			JsonObject m = null;
			for (Store.Line l : e.getValue()) {
				Store.Sku k = db.skus.get(l.sku);
				m = Catalog.merchant(db, k.g);
				if (l.selected == 1) sum += db.price(k) * l.count;
				all &= l.selected == 1;
				JsonArray group = new JsonArray();
				if (k.g.group != null) for (int[] p : k.g.group) {
					Store.Sku d = db.skus.get(p[0]);
					group.add(json("defaultPhotoUrl", img("g" + d.g.id + ".jpg"), "detailGoodName", d.g.name, "detailGoodsNorm", d.norm,
							"detailGoodsId", d.g.id, "detailCount", p[1], "detailGoodsSkuId", d.id, "detailPrice", d.price));
				}
				goods.add(json("defaultPhotoUrl", img("g" + k.g.id + ".jpg"), "isSelected", l.selected, "goodsId", k.g.id, "goodsName", k.g.name,
						"price", db.price(k), "goodsNorm", k.norm, "goodsCount", l.count, "goodsSkuId", k.id, "isGroup", k.g.group == null ? 0 : 1,
						"totalNumber", k.stock, "limitBuySingle", k.stock, "goodsTypeLable", m.get("global").getAsBoolean() ? "海外直邮" : "",
						"goodsActivityLable", db.flashOf(k.g) != null ? "秒杀价" : "", "pageSourceMark", l.page, "operationTime", time(l.time),
						"serviceGoodsSourceType", 0, "salesId", l.sales, "groupGoodsDetailList", group, "goodsImgLable", ""));
			}
			sum = Store.r2(sum);
			JsonArray groupings = new JsonArray();
			groupings.add(json("decreaseRuleLable", "", "decreaseRuleText", "", "decreaseDetailUrl", "", "promotionDecreasePrice", 0, "activityId", 0,
					"activityRuleId", 0, "activityType", 0, "guideTitle", "", "guideDataType", 0, "goodsList", goods, "exchangeBuyGoodsList", new JsonArray()));
			merchants.add(json("storageName", m.get("storage"), "merchantOrderTotal", sum, "merchantName", m.get("name"), "merchantId", e.getKey(),
					"deliveryTip", m.get("storage").getAsString() + "发货", "postageTipMessage", sum >= freeOver ? "已免运费" : "再买" + money(freeOver - sum) + "元免运费",
					"gatherGoodsUrl", StubServer.BASE.get() + "/home/gather.do?merchantId=" + e.getKey(), "merchantDecreasePrompt", "",
					"isSelect", all ? 1 : 0, "goodsGroupingModule", groupings));
		}
		return json("canBuyType", number > 0 ? 0 : 1, "ifShowAlert", alert.length() > 0 ? 1 : 0, "showAlertText", alert.toString(),
				"totalPrice", Store.r2(total), "goodsTotalNumber", number, "decreasePricePrompt", "", "firstOrderPrompt", "",
				"tradeInCondition", "", "tradeInMinMoney", "", "getTradeInGoodsStatus", "", "merchantModule", merchants,
				"activityGoodsList", new JsonArray(), "invalidProductList", invalid);
	}

	/** Checks what the user is about to buy and hands back the order-confirmation input (CheckShoppingCart, as the old cart's check). */
	static JsonObject buy(Store db, StubServer.Req r, List<Store.Line> in) {
		if (in.isEmpty()) throw fail("400", "请选择要结算的商品");
		for (Store.Line l : in) {
			Store.Sku k = db.skus.get(l.sku);
			if (k == null) throw fail("400", "商品已下架");
			if (l.count > k.stock) throw fail("400", k.g.name + " 库存不足，仅剩" + k.stock + "件");
		}
		JsonObject c = legacyCheck(db, in);
		c.addProperty("needLogin", r.user == null);
		return c;
	}

	static JsonObject productLine(Store db, Store.Line l) {
		Store.Sku k = db.skus.get(l.sku);
		JsonArray group = new JsonArray();
		if (k.g.group != null) for (int[] p : k.g.group) group.add(Catalog.groupLine(db, p));
		return json("GoodsId", k.g.id, "IsGroup", k.g.group == null ? 0 : 1, "GoodsStockDetailId", k.id, "DefaultPhotoUrl", img("g" + k.g.id + ".jpg"),
				"GoodsName", k.g.name, "Price", db.price(k), "ProductCanBuyType", k.stock >= l.count ? 0 : 2, "serviceGoodsSourceType", 0,
				"ProductGoodsCount", l.count, "GoodsNorm", k.norm, "IsBookingGood", 0, "GroupGoodDetailList", group, "isShowTotalNumber", 0,
				"totalNumber", k.stock, "isShowLimitBuySingle", 0, "limitBuySingle", k.stock, "IfShowStockTips", k.stock < 10 ? 1 : 0,
				"StockTipsp", k.stock < 10 ? "仅剩" + k.stock + "件" : "");
	}

	static JsonArray abnormal(Store db, List<Store.Line> in) {
		JsonArray a = new JsonArray();
		for (Store.Line l : in) {
			Store.Sku k = db.skus.get(l.sku);
			if (k == null || l.count > k.stock) {
				a.add(json("AbnormalGoodsId", k == null ? 0 : k.g.id, "GoodsId", k == null ? 0 : k.g.id, "AbnormalGoodsSourceType", 0,
						"GoodsStockDetailId", l.sku, "CanBuyType", k == null ? 3 : 2, "goodsName", k == null ? "" : k.g.name));
			}
		}
		return a;
	}

	static JsonObject legacyCheck(Store db, List<Store.Line> in) {
		JsonArray products = new JsonArray(), bad = abnormal(db, in);
		double total = 0;
		boolean global = false;
		for (Store.Line l : in) {
			Store.Sku k = db.skus.get(l.sku);
			if (k == null) continue;
			products.add(productLine(db, l));
			total += db.price(k) * l.count;
			global |= Catalog.merchant(db, k.g).get("global").getAsBoolean();
		}
		String tip = bad.size() > 0 ? "部分商品库存不足，请修改数量" : "";
		return json("total", Store.r2(total), "cutValue", 0, "returnCashValue", 0, "cutValue_Text", "", "returnCashValue_Text", "",
				"AbnormalType", bad.size() > 0 ? 1 : 0, "IfShowAlert", bad.size() > 0 ? 1 : 0, "showAlertText", tip, "IfShowStockTips", bad.size() > 0 ? 1 : 0,
				"StockTips", tip, "IsHaveBookingGood", 0, "isNeedIdCard", global ? 1 : 0, "isCanExchangGoods", 0, "AbnormalProductList", bad,
				"productList", products);
	}

	// ---- orders ----

	static String idCard(StubServer.Req r) {
		return r.text("idCard", r.text("postIdCard", "")).trim();
	}

	static boolean needsIdCard(Store db, Store.Order o) {
		for (Store.Line l : o.lines) if (db.skus.containsKey(l.sku) && Catalog.merchant(db, db.skus.get(l.sku).g).get("global").getAsBoolean()) return true;
		return false;
	}

	/** The order being checked: the products sent, priced now. */
	static Store.Order check(Store db, StubServer.Req r) {
		Store.Order o = new Store.Order();
		o.lines = lines(db, r.array("product"), "GoodsStockDetailId", "GoodsCount");
		if (o.lines.isEmpty()) throw fail("400", "请选择要结算的商品");
		return o;
	}

	/** The best of the user's coupons named in the request that the order reaches. */
	static Store.Coupon coupon(Store db, StubServer.Req r, Store.Order o) {
		db.price(o, null);
		Store.Coupon best = null;
		for (JsonElement e : r.array("coupon")) {
			JsonObject c = e.getAsJsonObject();
			String sn = c.has("sn") ? c.get("sn").getAsString() : "";
			for (Store.Coupon x : r.user.coupons) {
				if (x.def.sn.equalsIgnoreCase(sn) && x.usable(System.currentTimeMillis()) && db.covered(x.def, o.lines) >= x.def.min && (best == null || x.def.value > best.def.value)) best = x;
			}
		}
		return best;
	}

	static JsonObject orderCommit(Store db, StubServer.Req r, Store.Order o) {
		Store.Coupon c = coupon(db, r, o);
		String problem = db.price(o, c);
		JsonArray products = new JsonArray(), merchants = new JsonArray(), canUse = new JsonArray();
		Map<Integer, JsonArray> byMerchant = new LinkedHashMap<Integer, JsonArray>();
		for (Store.Line l : o.lines) {
			Store.Sku k = db.skus.get(l.sku);
			if (k == null) continue;
			JsonObject p = productLine(db, l);
			products.add(p);
			if (!byMerchant.containsKey(k.g.merchant)) byMerchant.put(k.g.merchant, new JsonArray());
			byMerchant.get(k.g.merchant).add(p);
		}
		JsonObject first = null;
		for (Map.Entry<Integer, JsonArray> e : byMerchant.entrySet()) {
			JsonObject m = Catalog.merchant(db, db.skus.get(e.getValue().get(0).getAsJsonObject().get("GoodsStockDetailId").getAsInt()).g);
			JsonObject mo = json("MerchantId", e.getKey(), "MerchantName", m.get("name"), "GoodsList", e.getValue(), "DeliveryTip", m.get("storage").getAsString() + "发货");
			merchants.add(mo);
			if (first == null) first = mo;
		}
		for (Store.Coupon x : r.user.coupons) if (x.usable(System.currentTimeMillis()) && db.covered(x.def, o.lines) >= x.def.min) canUse.add(json("sn", x.def.sn, "CMoney", x.def.value));
		boolean asked = r.array("coupon").size() > 0;
		String id = idCard(r);
		boolean needId = needsIdCard(db, o);
		JsonArray tips = new JsonArray();
		tips.add(tip("商品金额", o.goodsSum, ""));
		tips.add(tip("运费", o.freight, "+"));
		JsonObject yhq = tip("优惠券", o.discount, "-");
		yhq.addProperty("TipTag", "yhq");
		yhq.addProperty("TipMessage", c == null ? canUse.size() + "张可用" : c.def.desc);
		tips.add(yhq);
		JsonArray pays = new JsonArray();
		int way = r.integer("payWay", 0);
		pays.add(json("payTitle", "在线支付", "payValue", 0, "isChecked", way != 20));
		pays.add(json("payTitle", "货到付款", "payValue", 20, "isChecked", way == 20));
		JsonArray bad = abnormal(db, o.lines);
		JsonObject addr = db.addr(r.user, r.integer("addrId", 0));
		return json("Total", o.total, "total", o.total, "goodsSum", o.goodsSum, "freight", o.freight, "IdCard", id,
				"IsErrorIdCard", needId && !id.isEmpty() && !id.matches("\\d{17}[\\dXx]") ? 1 : 0, "isNeedIdCard", needId ? 1 : 0, "IsHaveBookingGood", 0,
				"MaiLeGou", first, "couponDiscountAmount", o.discount, "IfHaveCanNotUseCoupon", asked && c == null ? 1 : 0,
				"CanUseCouponList", canUse, "CouponError_text", asked && c == null ? "所选优惠券不可用" : "",
				"CouponDisplay_text", c == null ? canUse.size() + "张可用" : "已优惠" + money(o.discount) + "元", "payModelList", pays,
				"selectedPayModel", way, "isNeedClearLocalDBData", 0, "MerchantList", merchants, "OrderSalesTipsList", tips,
				"AbnormalType", bad.size() > 0 ? 1 : 0, "IfShowAlert", problem != null ? 1 : 0, "showAlertText", problem == null ? "" : problem,
				"AbnormalProductList", bad, "productList", products, "isCanExchangGoods", 0, "selectedExchangGoodsList", new JsonArray(),
				"exchangGoodsList", new JsonArray(), "Addr", addr, "addrId", addr == null ? 0 : addr.get("AddressId").getAsInt());
	}

	static JsonObject tip(String title, double amount, String unit) {
		return json("TipTitle", title, "TipTitleFontCount", String.valueOf(title.length()), "TipAmountStr", unit + "¥" + money(amount), "TipAmount", amount,
				"TipUnit", unit, "TipTag", "", "TipMessage", "", "TipAmountColorValue", "#E90301");
	}

	static String payName(Store.Order o) {
		return o.payWay == 20 ? "货到付款" : "在线支付";
	}

	static Store.Review reviewed(Store db, Store.Order o, Store.Line l) {
		for (Store.Review v : db.reviews) if (v.order.equals(o.id) && v.line == l.id) return v;
		return null;
	}

	static Store.Order mine(Store db, StubServer.Req r) {
		Store.Order o = db.orders.get(r.text("orderId", "").trim());
		if (o == null || o.user != r.user.id) throw fail("400", "订单不存在");
		return o;
	}

	static Store.Order unpaid(Store db, StubServer.Req r) {
		Store.Order o = mine(db, r);
		if (o.state != 0) throw fail("400", "该订单" + Store.stateName(o.state) + "，无需支付");
		return o;
	}

	/** One order as Order (old list and detail) and OrderItem (new list) read it. */
	static JsonObject order(Store db, Store.Order o) {
		JsonArray products = new JsonArray(), items = new JsonArray();
		int count = 0;
		for (Store.Line l : o.lines) {
			Store.Sku k = db.skus.get(l.sku);
			count += l.count;
			JsonArray group = new JsonArray();
			if (k.g.group != null) for (int[] p : k.g.group) group.add(Catalog.groupLine(db, p));
			products.add(json("GoodsId", k.g.id, "GoodsStockDetailId", k.id, "IsGroup", k.g.group == null ? 0 : 1, "GoodsName", k.g.name, "GoodsCount", l.count,
					"Price", money(l.price), "GroupGoodDetailList", group, "serviceGoodsSourceType", 0, "isRmaGood", 0, "goodsImg", img("g" + k.g.id + ".jpg"),
					"GoodsNorms", k.norm, "GoodsNorm", k.norm));
			items.add(json("goodsId", k.g.id, "goodsName", k.g.name, "goodsCount", l.count, "goodsNorm", k.norm, "goodsImg", img("g" + k.g.id + ".jpg"),
					"price", money(l.price), "isGroup", k.g.group == null ? 0 : 1, "serviceGoodsSourceType", 0, "goodsStockDetailId", k.id));
		}
		long left = o.state == 0 ? Math.max(0, (o.time + PAY_TIME - System.currentTimeMillis()) / 1000) : 0;
		JsonArray tips = new JsonArray();
		tips.add(tip("商品金额", o.goodsSum, ""));
		tips.add(tip("运费", o.freight, "+"));
		tips.add(tip("优惠券", o.discount, "-"));
		JsonObject m = Catalog.merchant(db, db.skus.get(o.lines.get(0).sku).g);
		String state = Store.stateName(o.state);
		boolean sent = o.state >= 30, review = false;
		for (Store.Line l : o.lines) review |= reviewed(db, o, l) == null;
		return json("OrderId", o.id, "orderId", o.id, "State", o.state, "state", o.state, "StateName", state, "stateName", state,
				"SubTotal", o.goodsSum, "Total", money(o.total), "total", money(o.total), "PayWay", o.payWay, "PayWayName", payName(o),
				"OrderType", "普通订单", "orderName", "订单" + o.id, "orderRemark", o.reason, "CreateTime", time(o.time), "createTime", time(o.time),
				"DeliveryAmount", o.freight, "HdfkSXFAmount", 0, "postage_Text", o.freight == 0 ? "免运费" : "¥" + money(o.freight),
				"userDiscountAmount", 0, "userDiscountAmount_Text", "", "cutValue", 0, "cutValue_Text", "", "returnCashValue", 0, "returnCashValue_Text", "",
				"Addr", o.addr, "Product", products, "goodsList", items, "goodsTotalCount", count, "OrderCouponCutValue", o.discount,
				"OrderCouponCutValue_Text", o.discount == 0 ? "" : "-¥" + money(o.discount), "DiscountAmount", o.discount,
				"DiscountAmount_Text", o.discount == 0 ? "" : "-¥" + money(o.discount), "ParentOrderId", 0, "parentOrderId", "0", "IsLastMinute", 0,
				"isNeedIdCard", needsIdCard(db, o) ? 1 : 0, "idCard", o.idCard, "OrderSalesTipsList", tips, "invoiceTitle", "", "invoiceContent", "",
				"invoiceType", "", "isShowCommentButton", o.state == 40 && review, "isShowRedPaper", false, "countDown", left, "isMerchant", 0, "isShare", false,
				"MerchantName", m.get("name"), "postTip", m.get("storage").getAsString() + "发货", "IfshowPostTip", 1, "isNotNeedToPayOrder", 0,
				"logisticsTime", sent ? time(o.time + 2 * Store.HOUR) : "", "logisticsMsg", sent ? "包裹已发出" : "",
				"logisticsUrl", sent ? StubServer.BASE.get() + "/home/logistics.do?orderId=" + o.id : "", "orderTips", o.state == 0 ? "请在" + time(o.time + PAY_TIME) + "前完成支付" : "");
	}
}
