package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static stubserver.Store.money;
import static stubserver.Store.json;
import static stubserver.Store.page;
import static stubserver.Store.time;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.img;

/** Devices, sign-up and sign-in, the user's profile, addresses, coupons, favourites and reports. */
final class Account {
	private Account() {
	}

	static final Random RND = new Random();

	static void register(StubServer s) {
		final Store db = s.db;
		s.api(0, r -> json("interfacetoken", db.issueToken(r.text("mobileSN"), r.header("mobileSN"))), "/user/GetEquipmentAccessToken.do");
		s.api(0, r -> {
			JsonObject v = db.seed.getAsJsonObject("version"), ad = db.seed.getAsJsonObject("splash");
			String latest = v.get("latest").getAsString(), mine = r.header("version");
			boolean update = mine != null && compare(mine, latest) < 0;
			// below the lowest version still allowed, the app must update before it runs
			int state = update && compare(mine, v.get("lowest").getAsString()) < 0 ? -2 : update ? 1 : 0;
			return json("versionState", state, "isImportant", v.get("important"), "lastestVersion", latest,
					"updateTitle", v.get("title"), "updateContent", v.get("content"), "updateTip", v.get("tip"), "isShowBotton", 1,
					"filePath", StubServer.BASE.get() + "/download/" + v.get("apk").getAsString(), "fileName", v.get("apk"), "length", v.get("length"),
					"isHaveAdvertisingImg", 1, "advertisingImgUrl", img(ad.get("img").getAsString()), "transparency", 0.8,
					"advertisingInterval", ad.get("interval"), "backgroundColorValue", ad.get("bg"), "fontColorValue", ad.get("font"),
					"dataType", ad.get("type"), "dataValue", ad.get("value"));
		}, "/System/versionCheck.do");

		// -- sign-up, sign-in, password --
		s.api(0, r -> {
			String m = mobile(r.text("mobile", ""));
			if (db.byMobile(m) != null) throw fail("401", "该手机号已注册，请直接登录");
			return json("vcode", sms(db, m, "注册"));
		}, "/user/sms_register.do");
		s.api(0, r -> {
			String m = mobile(r.text("mobile", ""));
			if (db.byMobile(m) == null) throw fail("405", "该手机号未注册");
			return json("vcode", sms(db, m, "找回密码"));
		}, "/user/pwd_forget_1.do");
		s.api(0, r -> {
			String m = mobile(r.text("logonName", ""));
			checkCode(db, m, r.text("vcode", ""));
			if (db.byMobile(m) != null) throw fail("401", "该手机号已注册，请直接登录");
			String pwd = r.text("password", "");
			if (pwd.isEmpty()) throw fail("400", "请输入密码");
			Store.User u = db.addUser(m, hash(pwd));
			db.smsCodes.remove(m);
			JsonArray coupons = new JsonArray();
			for (Store.Coupon c : u.coupons) {
				coupons.add(json("couponsnType", c.def.type, "transferValue", "0", "imgUrl", img("coupon-" + c.def.sn + ".png"),
						"transferListTitle", c.def.name + " " + c.def.desc));
			}
			return json("userId", u.id, "auth", u.auth, "ifShowActivityPage", coupons.size() > 0 ? 1 : 0,
					"activityPageTitle", "注册成功，送您" + coupons.size() + "张优惠券", "couponsnList", coupons);
		}, "/user/user_add.do");
		s.api(0, r -> {
			String m = mobile(r.text("mobile", ""));
			Store.User u = db.byMobile(m);
			if (u == null) throw fail("405", "该手机号未注册");
			checkCode(db, m, r.text("vcode", ""));
			String pwd = r.text("pwd", r.text("password", ""));
			if (pwd.isEmpty()) throw fail("400", "请输入新密码");
			u.pwd = hash(pwd);
			u.auth = Store.md5(m + "|" + System.nanoTime()).substring(0, 24);
			db.smsCodes.remove(m);
			return json("userId", u.id, "auth", u.auth);
		}, "/user/pwd_forget_2.do");
		s.api(0, r -> {
			Store.User u = db.byMobile(r.text("logonName", "").trim());
			if (u == null) throw fail("405", "该手机号未注册");
			String p = r.text("password", "");
			if (!u.pwd.equals(hash(p)) && !u.pwd.equalsIgnoreCase(p)) throw fail("400", "用户名或密码错误");
			return json("userId", u.id, "userid", u.id, "auth", u.auth, "nickName", u.nick, "headPic", img(u.head), "mobile", u.mobile);
		}, "/user/user_login.do");
		s.api(0, r -> {
			String key = r.text("authType", "") + ":" + r.text("authUserId", "");
			if (r.text("authUserId", "").isEmpty()) throw fail("400", "授权信息不完整");
			Store.User u = db.byMobile(key);
			if (u == null) {
				u = db.addUser(key, Store.md5(key + RND.nextLong()));
				u.nick = r.text("nickName", u.nick);
			}
			return json("userId", u.id, "auth", u.auth, "nickName", u.nick);
		}, "/user/ThirdUserAuth.do");

		// -- profile --
		s.api(2, r -> {
			Store.User u = r.user;
			return json("userName", u.mobile, "nickName", u.nick, "headPic", u.head.isEmpty() ? "" : img(u.head), "sex", u.sex,
					"balance", money(u.balance), "level", u.coupons.size() > 2 ? "V2" : "V1", "discountStr", "",
					"couponsCount", usable(u).size(), "favouriteCount", u.favs.size());
		}, "/user/user_info.do");
		s.api(2, r -> {
			Store.User u = r.user;
			String nick = r.text("nickname", r.text("nickName", "")).trim();
			if (!nick.isEmpty()) u.nick = nick;
			if (r.text("sex") != null) u.sex = r.integer("sex", u.sex);
			if (!r.files.isEmpty()) {
				u.head = "up" + db.nextUpload++ + ".jpg";
				db.uploads.put(u.head, r.files.get(0).data);
			}
			return json("nickName", u.nick, "nickname", u.nick, "sex", u.sex, "headPic", u.head.isEmpty() ? "" : img(u.head));
		}, "/userV2/EditUserInfo.do");

		// -- addresses --
		s.api(2, r -> r.user.addrs, "/user/addr_list.do");
		s.api(2, r -> {
			JsonObject a = addrIn(r);
			a.remove("AddressId");
			return db.saveAddr(r.user, a);
		}, "/user/addr_add.do", "/UserV2/AddShippingAddr_231.do");
		s.api(2, r -> {
			JsonObject a = addrIn(r);
			if (!a.has("AddressId") || a.get("AddressId").getAsInt() <= 0 || db.addr(r.user, a.get("AddressId").getAsInt()) == null) throw fail("400", "地址不存在");
			return db.saveAddr(r.user, a);
		}, "/user/addr_update.do", "/UserV2/UpdateShippingAddr_231.do");
		s.api(2, r -> {
			JsonObject a = db.addr(r.user, r.integer("AddressId", -1));
			if (a == null) throw fail("400", "地址不存在");
			r.user.addrs.remove(a);
			if (a.get("IsDefault").getAsInt() == 1 && !r.user.addrs.isEmpty()) r.user.addrs.get(0).addProperty("IsDefault", 1);
			return "删除成功";
		}, "/user/addr_delete.do");

		// -- coupons --
		s.api(2, r -> coupons(r, 1), "/user/MyCoupon.do");
		s.api(2, r -> coupons(r, 2), "/user/MyOrderCoupon.do");
		s.api(2, r -> {
			bind(db, r.user, r.text("txtSN", ""), 1);
			return "绑定成功";
		}, "/user/bindCoupon.do");
		s.api(2, r -> {
			bind(db, r.user, r.text("txtSN", ""), 2);
			return "绑定成功";
		}, "/user/BindOrderCoupon.do");
		s.api(2, r -> couponNew(bind(db, r.user, r.text("sn", ""), 0), true), "/UserV2/BindCoupon_231.do");
		s.api(2, r -> {
			List<Store.Coupon> l = new ArrayList<Store.Coupon>();
			for (Store.Coupon c : r.user.coupons) if (c.usable(System.currentTimeMillis())) l.add(0, c);
			return Store.map(page(l, r.start(), r.rows(20)), c -> couponNew(c, true));
		}, "/UserV2/MyCoupon_231.do");
		s.api(2, r -> {
			Store.Order o = new Store.Order();
			o.lines = Orders.lines(db, r.array("product"), "GoodsStockDetailId", "GoodsCount");
			db.price(o, null);
			JsonArray ok = new JsonArray(), no = new JsonArray();
			long now = System.currentTimeMillis();
			for (Store.Coupon c : r.user.coupons) {
				double amount = db.covered(c.def, o.lines);
				boolean use = c.usable(now) && amount >= c.def.min;
				JsonObject j = couponNew(c, false);
				if (!use) j.addProperty("validDateNew", c.state == 1 ? "已使用" : c.expire <= now ? "已过期" : "还差" + money(c.def.min - amount) + "元可用");
				(use ? ok : no).add(j);
			}
			return json("usableCouponNum", ok.size(), "noUsableCouponNum", no.size(), "canUseRedPacketNum", 0, "canNotUseRedPacketNum", 0,
					"usableCoupon", ok, "nousableCoupon", no, "orderAmount", o.goodsSum);
		}, "/UserV2/MyOrderCoupon_231.do");

		// -- favourites --
		s.api(2, r -> fav(db, r, true), "/user/AddUserCollectionGoods.do");
		s.api(2, r -> fav(db, r, false), "/user/DeleteUserCollectionGoods.do");
		s.api(2, r -> {
			JsonArray a = new JsonArray();
			List<Integer> ids = new ArrayList<Integer>(r.user.favs);
			java.util.Collections.reverse(ids);
			for (Integer id : page(ids, r.start(), r.rows(20))) {
				Store.Goods g = db.goods.get(id);
				JsonObject c = db.card(g);
				Store.Sale sale = Catalog.saleOf(db, g);
				JsonArray promo = new JsonArray();
				if (sale != null && sale.reduction != null) promo.add(json("tagName", "满减", "tagRemark", sale.reduction));
				c.addProperty("IsFailure", Store.stock(g) > 0 ? 0 : 1);
				c.addProperty("discount", c.get("zheKouNum").getAsString() + "折");
				c.addProperty("className", db.cats.get(g.cat).name);
				c.addProperty("classId", g.cat);
				c.addProperty("status", Store.stock(g) > 0 ? 0 : 1);
				c.add("promotions", promo);
				a.add(c);
			}
			return a;
		}, "/user/MyCollectionGoodsList.do");

		// -- service and reports --
		s.api(1, r -> {
			JsonObject sv = db.seed.getAsJsonObject("service");
			String base = StubServer.BASE.get();
			JsonArray l = new JsonArray();
			l.add(json("title", "在线客服", "info", sv.get("top").getAsString(), "titleBtn", "咨询", "url", base + "/home/service.do",
					"enterUrl", base + "/home/service.do?userId=" + (r.user == null ? 0 : r.user.id)));
			l.add(json("title", "订单问题", "info", "查询物流、退换货", "titleBtn", "咨询", "url", base + "/home/service.do?type=order", "enterUrl", base + "/home/service.do?type=order"));
			return json("PageTopFont", sv.get("top"), "PageBottonFont", sv.get("bottom"), "customerServicePhone", sv.get("phone"), "customerServiceList", l);
		}, "/system/customerService.do");
		s.api(1, r -> {
			JsonObject sv = db.seed.getAsJsonObject("service");
			String base = StubServer.BASE.get();
			int unpaid = 0;
			if (r.user != null) for (Store.Order o : db.orders.values()) if (o.user == r.user.id && o.state == 0) unpaid++;
			JsonArray service = new JsonArray(), problems = new JsonArray(), other = new JsonArray();
			service.add(json("img", img("service-online.png"), "modularTitle", "在线客服", "subTitle", sv.get("top").getAsString(), "dataValue", "", "dataType", 43));
			service.add(json("img", img("service-order.png"), "modularTitle", "订单咨询", "subTitle", "物流、退换货", "dataValue", "", "dataType", 44));
			problems.add(json("img", img("help-faq.png"), "modularTitle", "常见问题", "subTitle", "支付、配送、售后", "dataValue", base + "/home/help.do", "dataType", 3));
			problems.add(json("img", img("help-feedback.png"), "modularTitle", "意见反馈", "subTitle", sv.get("bottom").getAsString(), "dataValue", "", "dataType", 8));
			for (String x : new String[]{"help-genuine.png", "help-return.png"}) other.add(img(x));
			return json("isShowtips", unpaid > 0 ? 1 : 0, "tips", unpaid > 0 ? "您有" + unpaid + "笔订单待付款，超时将自动取消" : "",
					"customerServiceModule", json("title", "联系客服", "modularList", service, "customerServiceMobile", json("img", img("service-phone.png"),
							"modularTitle", "客服电话", "subTitle", sv.get("phone").getAsString(), "dataValue", sv.get("phone").getAsString(), "dataType", 9)),
					"problemModule", problems, "otherModule", other);
		}, "/SystemV2/ServiceAndHelp.do");
		s.api(0, r -> report(db, r, "registrationId"), "/SystemV2/GetJpushRegistrationId.do");
		s.api(0, r -> report(db, r, "push"), "/SystemV2/ReceivedPush_241.do");
		s.api(0, r -> report(db, r, "share"), "/SystemV2/ReceivedShare.do");
	}

	/** WeChat's OAuth calls: a code buys a token for an openid; the token reads the user's profile. */
	static JsonObject wechat(Store db, StubServer.Req r) {
		synchronized (db) {
			// Any path not ending in /access_token is answered as the user-info call here, whereas
			// WeChat serves token refresh and user info at their own separate endpoints.
			if (r.path.endsWith("/access_token")) {
				String code = r.text("code", "");
				if (code.isEmpty()) return json("errcode", 40029, "errmsg", "invalid code");
				// Here any non-empty code is accepted, the same code always yields the same
				// openid, and a code can be exchanged again. WeChat, by contrast, rejects codes it
				// did not issue and accepts each code only once.
				String openid = "o" + Store.md5("wx|" + code).substring(0, 20), token = Store.md5(openid + System.nanoTime());
				// Tokens are kept here with no expiry, even though the reply says expires_in 7200.
				// WeChat stops accepting an access token once those 7200 seconds have passed.
				db.wxTokens.put(token, openid);
				return json("access_token", token, "expires_in", "7200", "refresh_token", Store.md5(token), "openid", openid, "scope", "snsapi_userinfo",
						"unionid", "u" + openid);
			}
			String openid = db.wxTokens.get(r.text("access_token", ""));
			if (openid == null || !openid.equals(r.text("openid", ""))) return json("errcode", 40001, "errmsg", "invalid credential");
			// Here the sex is always 0, and the nickname and head image are built from the openid.
			// WeChat instead returns the signed-in user's own profile.
			return json("openid", openid, "unionid", "u" + openid, "nickname", "微信用户" + openid.substring(1, 5), "sex", 0, "headimgurl", img(openid + ".png"));
		}
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? StubServer.num(x[i]) : 0, q = i < y.length ? StubServer.num(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	static String mobile(String m) {
		m = m.trim();
		if (!m.matches("1\\d{10}")) throw fail("400", "请输入正确的手机号");
		return m;
	}

	/** The SMS gateway stand-in: the code goes to the log. */
	static String sms(Store db, String mobile, String why) {
		String code = String.format(Locale.ROOT, "%06d", RND.nextInt(1000000));
		db.smsCodes.put(mobile, code);
		StubServer.log("SMS to " + mobile + ": 您的" + why + "验证码是 " + code);
		return code;
	}

	static void checkCode(Store db, String mobile, String code) {
		String want = db.smsCodes.get(mobile);
		if (want == null || !want.equals(code.trim())) throw fail("400", "验证码错误或已过期");
	}

	/** Passwords are kept as MD5; the app sends MD5(password) at sign-in and the plain one when it signs in again. */
	static String hash(String p) {
		return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase(Locale.ROOT) : Store.md5(p);
	}

	static JsonObject addrIn(StubServer.Req r) {
		JsonElement e = r.body.get("addr");
		JsonObject a = e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
		for (String[] k : new String[][]{{"TrueName", "请填写收货人"}, {"HandPhone", "请填写手机号"}, {"Province", "请选择省份"},
				{"City", "请选择城市"}, {"Zone", "请选择区县"}, {"DetailAddress", "请填写详细地址"}}) {
			if (!a.has(k[0]) || a.get(k[0]).isJsonNull() || a.get(k[0]).getAsString().trim().isEmpty()) throw fail("400", k[1]);
		}
		if (!a.get("HandPhone").getAsString().trim().matches("1\\d{10}")) throw fail("400", "请输入正确的手机号");
		return a;
	}

	static List<Store.Coupon> usable(Store.User u) {
		List<Store.Coupon> l = new ArrayList<Store.Coupon>();
		for (Store.Coupon c : u.coupons) if (c.usable(System.currentTimeMillis())) l.add(c);
		return l;
	}

	static int state(Store.Coupon c) {
		return c.state == 1 ? 1 : c.expire <= System.currentTimeMillis() ? 2 : 0;
	}

	static JsonArray coupons(StubServer.Req r, int type) {
		List<Store.Coupon> l = new ArrayList<Store.Coupon>();
		for (Store.Coupon c : r.user.coupons) if (c.def.type == type) l.add(c);
		return Store.map(page(l, r.start(), r.rows(20)), c -> json("couponType", c.def.type, "CMoney", (int) c.def.value, "SN", c.def.sn, "Description", c.def.desc,
				"ExpiryDate", time(c.expire).substring(0, 10), "State", state(c)));
	}

	/** CouponNew; scoped (the user's list): couponType is where it may be used (1 all, 2 brand, 3 category) and couponValue that id, or isSel 1 with a goods batch. */
	static JsonObject couponNew(Store.Coupon c, boolean scoped) {
		Store.CouponDef d = c.def;
		return json("couponType", scoped ? d.scope : d.type, "state", state(c), "isSel", scoped && d.goods != null ? 1 : 0, "couponTypeStr", d.type == 1 ? "现金券" : "订单券",
				"cMoney", money(c.def.value), "sn", c.def.sn, "validDate", "有效期至" + time(c.expire).substring(0, 10), "description", c.def.desc,
				"couponName", c.def.name, "couponTypeTitle", c.def.name, "couponValue", String.valueOf(d.goods != null ? d.batch : d.scopeId),
				"couponDisplay", c.def.desc, "activeUrl", "", "couponPlatform", "全场通用",
				"isShowNew", System.currentTimeMillis() - c.expire + d.days * 24 * Store.HOUR < 24 * Store.HOUR);
	}

	/** Binds a coupon code; type 0 takes any type. */
	static Store.Coupon bind(Store db, Store.User u, String sn, int type) {
		Store.CouponDef d = db.couponDefs.get(sn.trim().toUpperCase(Locale.ROOT));
		if (d == null || type != 0 && d.type != type) throw fail("412", "优惠券号码错误");
		for (Store.Coupon c : u.coupons) if (c.def == d) throw fail("412", "该优惠券已绑定");
		return db.bind(u, d);
	}

	static JsonObject fav(Store db, StubServer.Req r, boolean add) {
		Store.Goods g = db.goods.get(r.integer("goodId", r.integer("goodsId", 0)));
		if (g == null) throw fail("400", "商品不存在");
		if (add) r.user.favs.add(g.id);
		else r.user.favs.remove(g.id);
		return Catalog.collection(db, r.user, g);
	}

	static JsonObject report(Store db, StubServer.Req r, String kind) {
		JsonObject j = r.body.deepCopy();
		j.addProperty("kind", kind);
		j.addProperty("time", time(System.currentTimeMillis()));
		db.reports.add(j);
		int n = 0;
		for (JsonObject x : db.reports) if (kind.equals(x.get("kind").getAsString())) n++;
		return json("received", n);
	}
}
