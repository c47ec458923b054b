package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The stand-in's data: the seed catalogue (stubserver/seed.json) and the in-memory state. */
final class Store {
	static final long HOUR = 3600000L;

	static final class Sku {
		int id, stock;
		String norm;
		double price, market;
		transient Goods g;
	}

	static final class Goods {
		int id, cat, brand, grade, pack, merchant, sales, cmt;
		String name, note;
		List<Sku> skus;
		int[][] group;
	}

	static final class Cat {
		int id, food, toy;
		String name;
		List<Cat> children = new ArrayList<Cat>();
		transient Cat parent;
	}

	static final class Brand {
		int id, area;
		String name, letter, desc;
	}

	static final class Sale {
		int id, tag, phone, b, e;
		String title, zhekou, reduction;
		int[] goods;
		double[][] flash; // flash sessions: {goodsId, price, total}
	}

	static final class Item {
		int id, type;
		String title, value;
		int[] goods;
	}

	static final class CouponDef {
		String sn, name, desc;
		double value, min;
		int days, type, scope = 1, scopeId, batch; // scope: 1 all goods, 2 a brand, 3 a category; batch: a list of goods
		int[] goods;
	}

	static final class Coupon {
		CouponDef def;
		long expire;
		int state; // 0 unused, 1 used

		boolean usable(long now) {
			return state == 0 && expire > now;
		}
	}

	static final class Line {
		int id, sku, count, selected = 1, sales;
		double price;
		String page = "";
		long time;
	}

	static final class User {
		int id, sex;
		String mobile, pwd, nick, auth, head = "";
		double balance;
		final Map<Integer, Line> cart = new LinkedHashMap<Integer, Line>();
		final List<JsonObject> addrs = new ArrayList<JsonObject>();
		final List<Coupon> coupons = new ArrayList<Coupon>();
		final Set<Integer> favs = new LinkedHashSet<Integer>();
		final List<JsonObject> msgs = new ArrayList<JsonObject>();
		int unread;
	}

	static final class Order {
		String id, coupon = "", reason = "", idCard = "";
		int user, state, payWay = 1; // state: 0 new, 20 paid, 30 shipped, 40 done, -10 cancelled
		long time;
		List<Line> lines = new ArrayList<Line>();
		double goodsSum, freight, discount, total, balanceUsed;
		JsonObject addr;
	}

	static final class Art {
		int id, user, brand;
		String content;
		List<Integer> tags = new ArrayList<Integer>(), goods = new ArrayList<Integer>();
		List<String> imgs = new ArrayList<String>();
		JsonArray fix = new JsonArray();
		long time;
	}

	static final class Cmt {
		int id, a, user, reply;
		String content;
		long time;
	}

	static final class Review {
		int user, goods, sku, line, stars;
		String order, content;
		List<String> imgs = new ArrayList<String>();
		long time;
	}

	static final class Tag {
		int id;
		String name, desc;
	}

	final long t0 = System.currentTimeMillis() / HOUR * HOUR;
	final JsonObject seed;
	final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();
	final Map<Integer, Sku> skus = new HashMap<Integer, Sku>();
	final Map<Integer, Cat> cats = new LinkedHashMap<Integer, Cat>();
	final List<Cat> roots;
	final Map<Integer, Brand> brands = new LinkedHashMap<Integer, Brand>();
	final List<Sale> sales, flash;
	final List<Item> banners, navs, modules;
	final Map<String, CouponDef> couponDefs = new LinkedHashMap<String, CouponDef>();
	final Map<String, String[]> areas = new LinkedHashMap<String, String[]>();

	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<Integer, Art> arts = new LinkedHashMap<Integer, Art>();
	final List<Cmt> cmts = new ArrayList<Cmt>();
	final List<Review> reviews = new ArrayList<Review>();
	final Map<Integer, Tag> tags = new LinkedHashMap<Integer, Tag>();
	final Set<String> follows = new LinkedHashSet<String>(), praises = new HashSet<String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, String> wxTokens = new HashMap<String, String>();
	final List<JsonObject> reports = new ArrayList<JsonObject>();
	final Map<Integer, Integer> videoViews = new HashMap<Integer, Integer>();
	int statViews;
	int nextUser = 100, nextAddr = 1, nextOrder = 1, nextArt = 100, nextCmt = 1, nextTag = 100, nextUpload = 1, nextLine = 1;

	Store() {
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		for (Goods g : list("goods", Goods[].class)) {
			goods.put(g.id, g);
			for (Sku s : g.skus) {
				s.g = g;
				skus.put(s.id, s);
			}
		}
		roots = list("categories", Cat[].class);
		for (Cat c : roots) index(c, null);
		for (Brand b : list("brands", Brand[].class)) brands.put(b.id, b);
		sales = list("sales", Sale[].class);
		flash = new ArrayList<Sale>();
		for (JsonElement e : seed.getAsJsonArray("flash")) {
			JsonObject o = e.getAsJsonObject();
			Sale s = StubServer.GSON.fromJson(o, Sale.class);
			s.flash = StubServer.GSON.fromJson(o.get("items"), double[][].class);
			s.goods = new int[s.flash.length];
			for (int i = 0; i < s.flash.length; i++) s.goods[i] = (int) s.flash[i][0];
			flash.add(s);
		}
		banners = list("banners", Item[].class);
		navs = list("navigations", Item[].class);
		modules = list("modules", Item[].class);
		for (CouponDef c : list("coupons", CouponDef[].class)) couponDefs.put(c.sn.toUpperCase(Locale.ROOT), c);
		for (JsonElement e : seed.getAsJsonArray("areas")) {
			JsonArray a = e.getAsJsonArray();
			areas.put(a.get(0).getAsString(), new String[]{a.get(1).getAsString(), a.get(2).getAsString()});
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = addUser(o.get("mobile").getAsString(), md5(o.get("pwd").getAsString()));
			users.remove(u.id);
			u.id = o.get("id").getAsInt();
			users.put(u.id, u);
			u.nick = o.get("nick").getAsString();
			u.sex = o.get("sex").getAsInt();
			u.balance = o.get("balance").getAsDouble();
			u.head = "u" + u.id + ".png";
			JsonObject addr = json("TrueName", u.nick, "HandPhone", u.mobile, "LinkPhone", "", "Province", "310000", "City", "310100",
					"Zone", "310104", "DetailAddress", "漕溪北路" + u.id + "号", "IdCard", "", "IsDefault", 1);
			saveAddr(u, addr);
		}
		for (Tag t : list("tags", Tag[].class)) tags.put(t.id, t);
		for (JsonElement e : seed.getAsJsonArray("articles")) {
			JsonObject o = e.getAsJsonObject();
			Art a = new Art();
			a.id = o.get("id").getAsInt();
			a.user = o.get("user").getAsInt();
			a.content = o.get("content").getAsString();
			a.time = t0 + o.get("h").getAsLong() * HOUR;
			for (JsonElement t : o.getAsJsonArray("tags")) a.tags.add(t.getAsInt());
			for (JsonElement t : o.getAsJsonArray("goods")) a.goods.add(t.getAsInt());
			a.brand = goods.get(a.goods.get(0)).brand;
			for (int i = 1; i <= o.get("imgs").getAsInt(); i++) a.imgs.add("a" + a.id + "-" + i + ".jpg");
			arts.put(a.id, a);
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			Cmt c = new Cmt();
			c.id = nextCmt++;
			c.a = o.get("a").getAsInt();
			c.user = o.get("user").getAsInt();
			c.reply = o.has("reply") ? o.get("reply").getAsInt() : 0;
			c.content = o.get("content").getAsString();
			c.time = arts.get(c.a).time + c.id * HOUR / 2;
			cmts.add(c);
			Community.notify(this, users.get(c.user), arts.get(c.a).user, arts.get(c.a), 1, c.content);
		}
		for (JsonElement e : seed.getAsJsonArray("follows")) {
			JsonArray a = e.getAsJsonArray();
			follows.add(a.get(0).getAsInt() + ":" + a.get(1).getAsInt() + ":" + a.get(2).getAsInt());
		}
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			User u = users.get(o.get("user").getAsInt());
			Order ord = new Order();
			ord.user = u.id;
			for (JsonElement l : o.getAsJsonArray("items")) {
				Line line = new Line();
				line.sku = l.getAsJsonArray().get(0).getAsInt();
				line.count = l.getAsJsonArray().get(1).getAsInt();
				ord.lines.add(line);
			}
			price(ord, null);
			place(ord, u, u.addrs.get(0), t0 + o.get("h").getAsLong() * HOUR);
			ord.state = o.get("state").getAsInt();
		}
	}

	private <T> List<T> list(String key, Class<T[]> type) {
		return new ArrayList<T>(Arrays.asList(StubServer.GSON.fromJson(seed.get(key), type)));
	}

	private void index(Cat c, Cat parent) {
		c.parent = parent;
		if (parent != null) {
			c.food = parent.food;
			c.toy = parent.toy;
		}
		cats.put(c.id, c);
		for (Cat k : c.children) index(k, c);
	}

	// ---- devices and users ----

	String token(String sn) {
		String t = tokens.get(sn);
		return t != null ? t : md5("stub-interface-token|" + sn);
	}

	String issueToken(String... sns) {
		String t = null;
		for (String sn : sns) {
			if (sn == null) continue;
			if (t == null) t = token(sn);
			tokens.put(sn, t);
		}
		return t;
	}

	User byMobile(String mobile) {
		for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
		return null;
	}

	User addUser(String mobile, String pwdMd5) {
		User u = new User();
		u.id = nextUser++;
		u.mobile = mobile;
		u.pwd = pwdMd5;
		u.nick = "m6_" + mobile.substring(Math.max(0, mobile.length() - 4));
		u.auth = md5(mobile + "|" + System.nanoTime()).substring(0, 24);
		u.head = "u" + u.id + ".png";
		users.put(u.id, u);
		for (JsonElement e : seed.getAsJsonArray("registerCoupons")) bind(u, couponDefs.get(e.getAsString()));
		return u;
	}

	Coupon bind(User u, CouponDef d) {
		Coupon c = new Coupon();
		c.def = d;
		c.expire = System.currentTimeMillis() + d.days * 24 * HOUR;
		u.coupons.add(c);
		return c;
	}

	/** Stores an address (new or edited), resolving the area names from the area ids. */
	JsonObject saveAddr(User u, JsonObject in) {
		JsonObject a = null;
		int id = in.has("AddressId") ? in.get("AddressId").getAsInt() : 0;
		for (JsonObject x : u.addrs) if (x.get("AddressId").getAsInt() == id) a = x;
		if (a == null) {
			a = json("AddressId", nextAddr++);
			u.addrs.add(a);
		}
		for (String k : new String[]{"TrueName", "HandPhone", "LinkPhone", "Province", "City", "Zone", "DetailAddress", "IdCard"}) {
			if (in.has(k) && !in.get(k).isJsonNull()) a.addProperty(k, in.get(k).getAsString().trim());
			else if (!a.has(k)) a.addProperty(k, "");
		}
		String[] names = new String[3];
		String[] keys = {"Province", "City", "Zone"};
		for (int i = 0; i < 3; i++) {
			String[] area = areas.get(a.get(keys[i]).getAsString());
			names[i] = area == null ? a.get(keys[i]).getAsString() : area[0];
			a.addProperty(keys[i] + "Name", names[i]);
		}
		a.addProperty("Address", names[0] + names[1] + names[2] + a.get("DetailAddress").getAsString());
		a.addProperty("Mobile", a.get("HandPhone").getAsString());
		a.addProperty("Phone", a.get("LinkPhone").getAsString());
		boolean def = in.has("IsDefault") && in.get("IsDefault").getAsInt() == 1 || u.addrs.size() == 1;
		if (def) for (JsonObject x : u.addrs) x.addProperty("IsDefault", x == a ? 1 : 0);
		else if (!a.has("IsDefault")) a.addProperty("IsDefault", 0);
		return a;
	}

	/** The user's address with this id; id 0 asks for the default one. */
	JsonObject addr(User u, int id) {
		JsonObject def = null;
		for (JsonObject a : u.addrs) {
			if (a.get("AddressId").getAsInt() == id) return a;
			if (a.get("IsDefault").getAsInt() == 1) def = a;
		}
		return id == 0 ? def : null;
	}

	// ---- catalogue ----

	boolean inCat(Goods g, int catId) {
		for (Cat c = cats.get(g.cat); c != null; c = c.parent) if (c.id == catId) return true;
		return false;
	}

	static int stock(Goods g) {
		int n = 0;
		for (Sku s : g.skus) n += s.stock;
		return n;
	}

	/** The flash session running now that holds this goods, or null. */
	double[] flashOf(Goods g) {
		long now = System.currentTimeMillis();
		for (Sale s : flash) {
			if (t0 + s.b * HOUR > now || t0 + s.e * HOUR <= now) continue;
			for (double[] f : s.flash) if ((int) f[0] == g.id) return f;
		}
		return null;
	}

	/** The price a SKU sells at now: the flash price for the goods' first SKU in a running session. */
	double price(Sku s) {
		double[] f = flashOf(s.g);
		return f != null && s == s.g.skus.get(0) ? f[1] : s.price;
	}

	Sale sale(int id) {
		for (Sale s : sales) if (s.id == id) return s;
		for (Sale s : flash) if (s.id == id) return s;
		return null;
	}

	long begin(Sale s) {
		return t0 + s.b * HOUR;
	}

	long end(Sale s) {
		return t0 + s.e * HOUR;
	}

	/** One goods as the list entities read it (SearchGoods, Goods_search, GuessLike, ... share these names). */
	JsonObject card(Goods g) {
		Sku s = g.skus.get(0);
		double p = price(s);
		String photo = StubServer.img("g" + g.id + ".jpg");
		Brand b = brands.get(g.brand);
		String zk = String.valueOf(Math.round(p * 100 / s.market) / 10.0);
		int stock = stock(g);
		JsonArray note = new JsonArray();
		note.add(g.note);
		return json("goodsId", g.id, "GoodsId", g.id, "goodsStockDetailId", s.id, "GoodsStockDetailId", s.id, "skuid", s.id,
				"goodsSkuId", s.id, "goodsName", g.name, "GoodsName", g.name, "photoUrl", photo, "defaultPhotoUrl", photo,
				"DefaultPhotoUrl", photo, "goodsPhoto", photo, "price", p, "Price", p, "marketPrice", s.market,
				"MarketPrice", s.market, "marketPriceNew", "¥" + money(s.market), "zheKouNum", zk, "ZheKouNum", zk,
				"goodsNote", g.note, "GoodsNote", note, "sellingPiont", g.note, "goodCmtCount", g.cmt, "GoodCmtCount", g.cmt,
				"monthSaleCount", g.sales, "MonthSaleCount", g.sales, "goodsSaledCount", g.sales, "totalSaleCount", g.sales,
				"isGroup", g.group == null ? 0 : 1, "IsGroup", g.group == null ? 0 : 1, "goodsSourceType", 0,
				"canBuyType", stock > 0 ? 0 : 2, "isSignalSku", g.skus.size() == 1, "signalPrice", money(p),
				"skuCountStr", g.skus.size() > 1 ? g.skus.size() + "个规格" : "", "goodsProperty", g.merchant, "saleTags", 0,
				"goodType", 1, "brandId", g.brand, "brandName", b.name, "brandAreaPic", StubServer.img("area" + b.area + ".png"),
				"goodsBrandAreaPic", StubServer.img("area" + b.area + ".png"), "isExistVideo", 0);
	}

	JsonArray cards(List<Goods> list) {
		return map(list, this::card);
	}

	List<Goods> goodsOf(int[] ids) {
		List<Goods> l = new ArrayList<Goods>();
		if (ids != null) for (int id : ids) if (goods.containsKey(id)) l.add(goods.get(id));
		return l;
	}

	// ---- orders ----

	/** Prices the order's lines, freight (per the seed's rule) and a coupon discount; returns the problem, if any. */
	String price(Order o, Coupon c) {
		o.goodsSum = 0;
		String problem = null;
		for (Line l : o.lines) {
			Sku s = skus.get(l.sku);
			if (s == null) {
				problem = "商品已下架";
				continue;
			}
			l.price = price(s);
			o.goodsSum += l.price * l.count;
			if (l.count > s.stock) problem = s.g.name + " 库存不足，仅剩" + s.stock + "件";
		}
		o.goodsSum = r2(o.goodsSum);
		o.discount = 0;
		o.coupon = "";
		double covered = c == null ? 0 : covered(c.def, o.lines);
		if (c != null && covered >= c.def.min) {
			o.discount = Math.min(c.def.value, covered);
			o.coupon = c.def.sn;
		}
		JsonObject f = seed.getAsJsonObject("freight");
		o.freight = o.lines.isEmpty() || o.goodsSum - o.discount >= f.get("freeOver").getAsDouble() ? 0 : f.get("fee").getAsDouble();
		o.total = r2(o.goodsSum - o.discount + o.freight);
		return problem;
	}

	/** Books the order: takes the stock, uses the coupon, takes the goods out of the user's cart. */
	Order place(Order o, User u, JsonObject addr, long time) {
		o.id = String.valueOf(time / 1000 % 100000000L * 100 + nextOrder++ % 100);
		o.user = u.id;
		o.time = time;
		o.addr = addr.deepCopy();
		for (Line l : o.lines) {
			l.id = nextLine++;
			skus.get(l.sku).stock -= l.count;
			skus.get(l.sku).g.sales += l.count;
			u.cart.remove(l.sku);
		}
		for (Coupon c : u.coupons) if (c.def.sn.equals(o.coupon) && c.state == 0) {
			c.state = 1;
			break;
		}
		orders.put(o.id, o);
		return o;
	}

	static String stateName(int s) {
		return s == 0 ? "新订单" : s == 20 ? "待发货" : s == 30 ? "已发货" : s == 40 ? "已完成" : "已取消";
	}

	/** Whether the coupon may be used on this goods (its brand, category or goods list). */
	boolean covers(CouponDef d, Goods g) {
		if (d.goods != null) {
			for (int id : d.goods) if (id == g.id) return true;
			return false;
		}
		return d.scope == 2 ? g.brand == d.scopeId : d.scope != 3 || inCat(g, d.scopeId);
	}

	/** The amount of these lines (priced) that the coupon covers. */
	double covered(CouponDef d, List<Line> lines) {
		double n = 0;
		for (Line l : lines) if (skus.containsKey(l.sku) && covers(d, skus.get(l.sku).g)) n += l.price * l.count;
		return n;
	}

	// ---- helpers ----

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
	}

	static String ago(long ms) {
		long m = (System.currentTimeMillis() - ms) / 60000;
		return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前";
	}

	static double r2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** A JSON object from name/value pairs. */
	static JsonObject json(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v == null) continue;
			if (v instanceof String) o.addProperty(k, (String) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else o.add(k, StubServer.tree(v));
		}
		return o;
	}

	static <T> JsonArray map(Iterable<T> l, java.util.function.Function<T, Object> f) {
		JsonArray a = new JsonArray();
		for (T x : l) a.add(StubServer.tree(f.apply(x)));
		return a;
	}

	static <T> List<T> page(List<T> l, int start, int rows) {
		return start >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(start, Math.min(l.size(), start + rows)));
	}
}
