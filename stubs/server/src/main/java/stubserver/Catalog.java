/*
 * Registers request handlers on a StubServer that answer goods search, category and brand lists,
 * goods details, sales, timed flash sessions and the home page with JSON built from the in-memory
 * Store. A typical handler reads request fields through Req, filters db.goods, db.sales or
 * db.flash, orders the result with sort, cuts a page with Store.page and turns the goods into
 * cards. Handlers share helpers: search feeds both result shapes, details feeds cycleDetail and
 * stockDetail feeds legacyDetail. flashNow, flashIn and currentSales compare session and sale
 * times with System.currentTimeMillis on each call, so the same request can get a different answer
 * as time passes. Unknown goods, categories, sales and adverts are reported by throwing
 * StubServer.fail with code 400, and webPage builds the sale and coupon HTML pages while holding
 * the Store's monitor.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.Store.Goods;

import static stubserver.Store.HOUR;
import static stubserver.Store.money;
import static stubserver.Store.json;
import static stubserver.Store.page;
import static stubserver.Store.time;
import static stubserver.StubServer.img;

/** Goods, categories, brands, search, sales, flash sales and the home page. */
final class Catalog {
	private Catalog() {
	}

	static void register(StubServer s) {
		final Store db = s.db;
		// -- search and lists --
		s.api(1, r -> searchResult(db, r, search(db, r)), "/GoodsV2/SerchGoods_221.do", "/goodsv2/keywordsearch.do");
		s.api(0, r -> listPage(db, r, search(db, r)), "/Goods/NewSerchgoods.do");
		s.api(0, r -> listPage(db, r, db.goodsOf(item(db.banners, r.integer("AdvertisingFigureID", 0)).goods)),
				"/Goods/NewHomeAdvertisingFigureData.do");
		s.api(0, r -> listPage(db, r, db.goodsOf(item(db.modules, r.integer("HomeRecommendModuleID", 0)).goods)),
				"/Goods/NewRecommendModuleData.do");
		s.api(0, r -> listPage(db, r, contentGoods(db, r.integer("id", 0))), "/GoodsV2/GoodsListByContentId.do");
		s.api(0, r -> listPage(db, r, db.goodsOf(flashNow(db, r.integer("integralQiangID", 0)).goods)), "/GoodsV2/GetintegralQiangList.do");
		s.api(1, r -> {
			String kw = r.text("keyword", "");
			List<Goods> l = search(db, r);
			return json("searchKey", kw, "goodsList", db.cards(page(l, r.start(), r.rows(20))));
		}, "/GoodsV2/KeywordSearchForCommunity.do");
		s.api(0, r -> {
			String kw = r.text("keyword", "").toLowerCase(Locale.ROOT);
			Set<String> out = new LinkedHashSet<String>();
			for (JsonElement e : db.seed.getAsJsonArray("keywords")) if (e.getAsString().toLowerCase(Locale.ROOT).contains(kw)) out.add(e.getAsString());
			for (Goods g : db.goods.values()) if (!kw.isEmpty() && g.name.toLowerCase(Locale.ROOT).contains(kw)) out.add(g.name);
			return new ArrayList<String>(out).subList(0, Math.min(10, out.size()));
		}, "/System/GetSearchKey.do");
		s.api(0, r -> json("KeyWord", db.seed.get("defaultKeyword").getAsString(), "IsRed", false, "Link", ""),
				"/SystemV2/GetDefaultSearchKeyWord.do");
		s.api(0, r -> categoryParam(db, r.integer("catalogId", 0)), "/System/CategoryParam.do");
		s.api(0, r -> {
			int cat = r.integer("catalogId", 0);
			List<Goods> l = new ArrayList<Goods>();
			for (Goods g : db.goods.values()) if ((cat == 0 || db.inCat(g, cat)) && flashIn(db, g) != null) l.add(g);
			return json("lastMinuteGoodsList", Store.map(page(l, r.start(), r.rows(10)), g -> lastMinute(db, g)));
		}, "/Goods/LastMinuteList.do");
		s.api(0, r -> {
			return Store.map(db.roots, c -> json("imgUrl", img("c" + c.id + ".png"), "catalogId", c.id, "parentId", 0, "catalogName", c.name,
					"sonCateoryStr", c.children.isEmpty() ? "" : c.children.get(0).name, "isFood", c.food, "isToy", c.toy,
					"isSelected", c.id == r.integer("catalogId", 0)));
		}, "/system/LastMinuteCategoey.do");
		s.api(0, r -> {
			return Store.map(db.flash, f -> json("lastMinuteTitle", f.title, "lastMinuteImg", img("flash" + f.id + ".png"), "lastMinuteId", f.id,
					"lastMinuteNowDateStr", time(System.currentTimeMillis()), "lastMinuteEndDateStr", time(db.end(f))));
		}, "/System/LastMinuteList.do");
		s.api(0, r -> {
			String code = r.text("GoodsCode", r.text("keyword", ""));
			for (Goods g : db.goods.values()) for (Store.Sku k : g.skus) if (String.valueOf(k.id).equals(code) || g.name.contains(code) && !code.isEmpty()) return db.card(g);
			throw StubServer.fail("400", "没有找到该商品");
		}, "/goods/one_code.do");

		// -- categories and brands --
		s.api(0, r -> json("catalog", catalogs(db.roots)), "/System/AllCategory.do", "/system/category.do");
		s.api(0, r -> {
			return Store.map(db.roots, c -> json("catalogId", c.id, "catalogName", c.name, "catalogImg", img("c" + c.id + ".png")));
		}, "/SystemV2/GetRootCategoey.do");
		s.api(0, r -> {
			Store.Cat root = db.cats.get(r.integer("parentId", 0));
			if (root == null) throw StubServer.fail("400", "分类不存在");
			JsonArray kids = new JsonArray(), brands = new JsonArray();
			for (Store.Cat c : root.children) {
				JsonArray k3 = new JsonArray();
				for (Store.Cat t : c.children) k3.add(json("catalogId", t.id, "catalogName", t.name, "catalogImg", img("c" + t.id + ".png")));
				kids.add(json("catalogId", String.valueOf(c.id), "catalogName", c.name, "catalogImg", img("c" + c.id + ".png"), "catalog2s", k3));
			}
			for (Store.Brand b : brandsIn(db, root.id)) brands.add(json("brandId", b.id, "brandName", b.name, "brandLogo", img("b" + b.id + ".png")));
			return json("rootCatalogImg", img("c" + root.id + "-banner.png"), "rootCatalogLink", "", "childCatalogList", kids, "rootCatalogBrandList", brands);
		}, "/SystemV2/GetCategoeyByParentId_221.do");
		s.api(0, r -> {
			JsonArray a = new JsonArray();
			int i = 0;
			for (Store.Brand b : db.brands.values()) a.add(json("brandId", b.id, "brandName", b.name, "firstLetter", b.letter, "sortOrder", i++));
			return a;
		}, "/SystemV2/GetAllBrand.do");
		s.api(0, r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : categoryParam(db, 1).getAsJsonArray("madein")) {
				JsonObject m = e.getAsJsonObject();
				a.add(json("brandAreaId", m.get("brandAreaId"), "brandAreaTitle", m.get("brandAreaTitle"), "brand", m.get("brand")));
			}
			return a;
		}, "/System/BrandMilkPowder.do");

		// -- details --
		s.api(1, r -> details(db, r), "/GoodsV2/GoodsDetail_231.do");
		s.api(1, r -> legacyDetail(db, r), "/Goods/NewgoodsDetail.do");
		s.api(1, r -> stockDetail(db, r), "/Goods/NewGetSelectGoodsStockDetailId.do");
		s.api(1, r -> selectView(db, r), "/GoodsV2/GetGoodsDetailSelectView.do");
		s.api(1, r -> {
			Goods g = goods(db, r);
			JsonArray a = new JsonArray();
			for (Store.Sale sale : db.sales) {
				if (sale.reduction == null || !contains(sale.goods, g.id) || db.end(sale) < System.currentTimeMillis()) continue;
				a.add(json("promotionTitle", "满减", "promotionLable", sale.reduction, "promotionLableUrl", StubServer.BASE.get() + "/home/sale/" + sale.id + ".do",
						"isClickUrl", 1, "appendGoodsList", new JsonArray()));
			}
			for (Store.CouponDef c : db.couponDefs.values()) {
				a.add(json("promotionTitle", "领券", "promotionLable", c.name + " " + c.desc, "promotionLableUrl", "", "isClickUrl", 0, "appendGoodsList", new JsonArray()));
			}
			return a;
		}, "/GoodsV2/GetPromotions.do");
		s.api(1, r -> goodsComments(db, goods(db, r)), "/GoodsV2/GoodsComments.do");
		s.api(1, r -> {
			Goods g = goods(db, r);
			Store.Cat parent = db.cats.get(g.cat).parent;
			List<Goods> l = new ArrayList<Goods>();
			for (Goods x : db.goods.values()) if (x != g && db.inCat(x, parent.parent == null ? parent.id : parent.parent.id)) l.add(x);
			sort(db, l, "MonthSaleCount_desc");
			return db.cards(l);
		}, "/GoodsV2/DetailRecommendGoodsList.do");
		s.api(0, r -> {
			JsonArray a = new JsonArray();
			int id = r.integer("goodsId", 0);
			for (Goods g : db.goods.values()) {
				if (g.group == null) continue;
				boolean has = g.id == id;
				for (int[] p : g.group) has |= db.skus.get(p[0]).g.id == id;
				if (has) a.add(group(db, g));
			}
			return a;
		}, "/Goods/NewGetGrouplist.do");
		s.api(1, r -> cycleDetail(db, r), "/GoodsV2/CycleGoodsDetail.do");
		s.api(1, r -> {
			Goods g = goods(db, r);
			int n = Math.max(1, r.integer("goodsCount", 1)), type = Math.max(1, Math.min(3, r.integer("cycleType", 1)));
			Store.Sku k = sku(db, g, r.integer("goodsStockDetailId", 0));
			if (n > k.stock) throw StubServer.fail("400", "库存不足，仅剩" + k.stock + "件");
			return cycle(db, k, type, n, true);
		}, "/GoodsV2/GetCycleGoodsStockDetailId.do");

		// -- sales and flash sales --
		s.api(0, r -> Store.map(currentSales(db, 0), x -> saleItem(db, x)), "/System/SaleList.do");
		s.api(0, r -> {
			List<Store.Sale> l = currentSales(db, 0);
			return Store.map(page(l, r.start(), r.rows(10)), sale -> sales(db, sale));
		}, "/SystemV2/HomeSales.do");
		s.api(0, r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : db.seed.getAsJsonArray("saleTags")) {
				JsonObject t = e.getAsJsonObject();
				a.add(json("TagId", t.get("id"), "TagName", t.get("name"), "CreateTime", time(db.t0 - 240 * HOUR)));
			}
			return a;
		}, "/SystemV2/GetTeMaiTagList.do");
		s.api(0, r -> {
			List<Store.Sale> l = currentSales(db, r.integer("TagId", 0));
			return json("saleSumNumber", l.size(), "saleImgTagUrl", img("tag" + r.integer("TagId", 0) + ".png"), "sales", Store.map(page(l, r.start(), r.rows(10)), sale -> saleItem(db, sale)));
		}, "/SystemV2/GetTeMaiSaleList.do");
		s.api(0, r -> saleProducts(db, r), "/Goods/SaleProductList.do");
		s.api(0, r -> flashData(db, r), "/Goods/FlashsBuyingSaleGoodsList.do", "/Goods/PalmSecondSaleProductList.do");
		s.api(0, r -> {
			Store.Sale sale = null;
			for (Store.Sale x : currentSales(db, 0)) if (x.phone == 1) sale = x;
			JsonArray a = new JsonArray();
			if (sale != null) {
				for (Goods g : page(db.goodsOf(sale.goods), r.start(), r.rows(10))) {
					JsonObject c = db.card(g);
					c.addProperty("ZheKou", sale.zhekou);
					c.addProperty("SaveMoney", money(g.skus.get(0).market - db.price(g.skus.get(0))));
					c.addProperty("SaleId", sale.id);
					a.add(c);
				}
			}
			return json("MobileEnjoySaleHeadImageUrl", img(sale == null ? "enjoy.png" : "sale" + sale.id + ".png"), "SaleGoodsList", a);
		}, "/Goods/MobileEnjoySaleProductList.do");
		s.api(0, r -> hourBuying(db), "/GoodsV2/HourBuyingIndex.do");
		s.api(0, r -> {
			JsonArray a = new JsonArray();
			for (Store.Order ord : db.orders.values()) {
				Store.User u = db.users.get(ord.user);
				for (Store.Line l : ord.lines) {
					Goods g = db.skus.get(l.sku).g;
					Store.Sale f = flashIn(db, g);
					if (f == null || ord.time < db.begin(f)) continue;
					a.add(json("userGoodsBuyMsg", u.nick.charAt(0) + "**" + " " + Store.ago(ord.time) + "抢到了 " + g.name, "imageUrl", img(u.head)));
				}
			}
			return json("BuyRecordList", a);
		}, "/GoodsV2/HourBuyingPurchaseHistory.do");
		s.api(0, r -> Store.map(db.flash, f -> snapping(db, f)), "/GoodsV2/HourBuyings.do");
		s.api(0, r -> {
			Store.Sale f = flashNow(db, 0);
			return json("sharePic", img("flash" + f.id + ".png"), "shareTitle", f.title, "shareLink", StubServer.BASE.get() + "/home/snapping.do?id=" + f.id,
					"shareRemark", f.title + "，" + time(db.end(f)) + " 结束");
		}, "/GoodsV2/HourBuyingsShareInfo.do");

		// -- home --
		s.api(0, r -> home(db, r), "/SystemV2/HomeIndex_235.do", "/System/MainIndex.do");
		s.api(0, r -> db.cards(page(guess(db, r.user), r.start(), r.rows(20))), "/SystemV2/HomeRecommGoodsList.do");
		s.api(0, r -> {
			JsonArray a = new JsonArray();
			int i = 0;
			for (JsonElement e : db.seed.getAsJsonArray("topTags")) {
				JsonObject t = e.getAsJsonObject();
				String v = t.get("value").getAsString();
				a.add(json("tagName", t.get("name"), "sort", i++, "dataType", t.get("type"), "dataValue", v.startsWith("/") ? StubServer.BASE.get() + v : v));
			}
			return a;
		}, "/SystemV2/HomeTopTags.do");
		s.api(0, r -> {
			// the old home's advert types: 2 opens the advert's goods list
			return Store.map(db.banners, b -> json("AdvertisingFigureID", b.id, "DataType", b.goods != null ? 2 : b.type, "DataValue", b.value, "ImgesUrl", img("banner" + b.id + ".png")));
		}, "/System/HomeAdvertisingFigure.do");
		s.api(0, r -> {
			// the old home's module types: 5 opens the module's goods list
			return Store.map(db.modules, m -> json("HomeRecommendModuleID", m.id, "ModuleDataType", m.goods != null ? 5 : m.type, "ModuleDataValue", m.value, "ImgesUrl", img("module" + m.id + ".png"),
					"IfShopCartData", 0, "ModuleDataTitle", m.title));
		}, "/System/HomeRecommendModule.do");
		s.api(0, r -> {
			int id = r.integer("activityType", 0);
			JsonArray types = new JsonArray();
			for (Store.Cat c : db.roots) {
				types.add(json("activityId", c.id, "activityIdName", c.name));
				if (id == 0) id = c.id;
			}
			List<Goods> l = new ArrayList<Goods>();
			for (Goods g : db.goods.values()) if (db.inCat(g, id)) l.add(g);
			sort(db, l, "MonthSaleCount_desc");
			return json("activityList", types, "activityType", id, "goodsList", db.cards(page(l, r.start(), r.rows(20))));
		}, "/SystemV2/GetRecomNewPutList.do");
		s.api(0, r -> json("count", ++db.statViews), "/SystemV2/RecommendedStatistics.do.do");
		s.api(0, r -> {
			Store.Sale sale = db.sale(r.integer("temaiid", 0));
			if (sale == null) throw StubServer.fail("400", "特卖不存在");
			Integer n = db.videoViews.get(sale.id);
			db.videoViews.put(sale.id, n = (n == null ? 1 : n + 1));
			return json("videoViewCount", n);
		}, "/SystemV2/UpVideoView.do");
	}


	// ---- search ----

	static List<Goods> search(Store db, StubServer.Req r) {
		String kw = r.text("keyword", r.text("keywords", "")).toLowerCase(Locale.ROOT);
		int cat = r.integer("catalogId", 0), area = r.integer("brandAreaId", 0), grade = r.integer("ageParamId", 0), pack = r.integer("packagingId", 0);
		Set<Integer> brands = new LinkedHashSet<Integer>();
		for (String b : r.text("brandIds", r.text("brandId", "")).split(",")) if (b.trim().matches("\\d+")) brands.add(Integer.valueOf(b.trim()));
		List<Goods> out = new ArrayList<Goods>();
		for (Goods g : db.goods.values()) {
			Store.Brand b = db.brands.get(g.brand);
			StringBuilder text = new StringBuilder(g.name + " " + g.note + " " + b.name);
			for (Store.Cat c = db.cats.get(g.cat); c != null; c = c.parent) text.append(' ').append(c.name);
			boolean ok = true;
			for (String t : kw.split("\\s+")) ok &= text.toString().toLowerCase(Locale.ROOT).contains(t);
			ok &= cat == 0 || db.inCat(g, cat);
			ok &= brands.isEmpty() || brands.contains(g.brand);
			ok &= area == 0 || b.area == area;
			ok &= grade == 0 || g.grade == grade;
			ok &= pack == 0 || g.pack == pack;
			if (ok) out.add(g);
		}
		sort(db, out, r.text("orderby", r.text("orderBy", "")));
		return out;
	}

	static void sort(final Store db, List<Goods> l, String orderby) {
		String k = orderby.toLowerCase(Locale.ROOT);
		Comparator<Goods> c = k.startsWith("price") ? Comparator.comparingDouble(g -> db.price(g.skus.get(0)))
				: k.startsWith("monthsale") || k.startsWith("sale") ? Comparator.comparingInt(g -> g.sales)
				: k.startsWith("goodcmt") ? Comparator.comparingInt(g -> g.cmt)
				: k.startsWith("zhekou") ? Comparator.comparingDouble(g -> db.price(g.skus.get(0)) / g.skus.get(0).market) : null;
		if (c != null) Collections.sort(l, k.endsWith("_desc") ? c.reversed() : c);
	}

	static JsonArray listPage(Store db, StubServer.Req r, List<Goods> l) {
		sort(db, l, r.text("orderby", r.text("orderBy", "")));
		return db.cards(page(l, r.start(), r.rows(20)));
	}

	/** SearchGoodsEntity: the page found, the brands among all hits, and guesses when nothing was found. */
	static JsonObject searchResult(Store db, StubServer.Req r, List<Goods> l) {
		JsonArray brands = new JsonArray();
		Set<Integer> seen = new LinkedHashSet<Integer>();
		for (Goods g : l) if (seen.add(g.brand)) {
			Store.Brand b = db.brands.get(g.brand);
			brands.add(json("brandId", b.id, "brandName", b.name, "brandLogo", img("b" + b.id + ".png")));
		}
		JsonArray guess = new JsonArray();
		if (l.isEmpty()) for (Goods g : page(guess(db, r.user), r.start(), r.rows(20))) guess.add(db.card(g));
		return json("searchGoodsList", db.cards(page(l, r.start(), r.rows(20))), "recommendList", guess, "isData", l.isEmpty() ? 0 : 1,
				"searchKey", r.text("keyword", r.text("keywords", "")), "brandList", brands, "totalCount", l.size());
	}

	/** Goods the user has not bought nor put in the cart, best sellers first. */
	static List<Goods> guess(Store db, Store.User u) {
		Set<Integer> skip = new LinkedHashSet<Integer>();
		if (u != null) {
			for (Integer k : u.cart.keySet()) skip.add(db.skus.get(k).g.id);
			for (Store.Order o : db.orders.values()) if (o.user == u.id) for (Store.Line l : o.lines) skip.add(db.skus.get(l.sku).g.id);
		}
		List<Goods> l = new ArrayList<Goods>();
		for (Goods g : db.goods.values()) if (!skip.contains(g.id)) l.add(g);
		sort(db, l, "MonthSaleCount_desc");
		return l;
	}

	static Store.Item item(List<Store.Item> l, int id) {
		for (Store.Item i : l) if (i.id == id) return i;
		throw StubServer.fail("400", "活动不存在");
	}

	static List<Goods> contentGoods(Store db, int id) {
		for (Store.CouponDef d : db.couponDefs.values()) if (d.batch == id && d.goods != null) return db.goodsOf(d.goods);
		for (List<Store.Item> l : Arrays.asList(db.banners, db.navs, db.modules)) for (Store.Item i : l) if (i.id == id) return db.goodsOf(i.goods);
		List<Goods> out = new ArrayList<Goods>();
		for (Goods g : db.goods.values()) if (db.inCat(g, id)) out.add(g);
		if (out.isEmpty()) throw StubServer.fail("400", "活动不存在");
		return out;
	}

	static JsonObject categoryParam(Store db, int catId) {
		Store.Cat cat = db.cats.get(catId);
		Map<Integer, JsonArray> byArea = new LinkedHashMap<Integer, JsonArray>();
		Set<Integer> grades = new LinkedHashSet<Integer>(), packs = new LinkedHashSet<Integer>();
		for (Store.Brand b : brandsIn(db, catId)) {
			if (!byArea.containsKey(b.area)) byArea.put(b.area, new JsonArray());
			byArea.get(b.area).add(json("brandTitle", b.name, "brandId", b.id));
		}
		for (Goods g : db.goods.values()) if (catId == 0 || db.inCat(g, catId)) {
			grades.add(g.grade);
			packs.add(g.pack);
		}
		JsonArray madein = new JsonArray(), grade = new JsonArray(), packaging = new JsonArray();
		for (JsonElement e : db.seed.getAsJsonArray("brandAreas")) {
			JsonObject a = e.getAsJsonObject();
			JsonArray b = byArea.get(a.get("id").getAsInt());
			if (b != null) madein.add(json("brandAreaTitle", a.get("title"), "brandAreaId", a.get("id"), "brand", b));
		}
		for (JsonElement e : db.seed.getAsJsonArray("grades")) {
			JsonObject a = e.getAsJsonObject();
			if (grades.contains(a.get("id").getAsInt())) grade.add(json("ageParamTitle", a.get("title"), "ageParamId", a.get("id")));
		}
		for (JsonElement e : db.seed.getAsJsonArray("packagings")) {
			JsonObject a = e.getAsJsonObject();
			if (packs.contains(a.get("id").getAsInt())) packaging.add(json("packagingId", a.get("id"), "packagingTitle", a.get("title")));
		}
		return json("catalogId", catId, "isToy", cat == null ? 0 : cat.toy, "isFood", cat == null ? 0 : cat.food, "madein", madein, "grade", grade, "packaging", packaging);
	}

	static List<Store.Brand> brandsIn(Store db, int catId) {
		Set<Store.Brand> out = new LinkedHashSet<Store.Brand>();
		for (Goods g : db.goods.values()) if (catId == 0 || db.inCat(g, catId)) out.add(db.brands.get(g.brand));
		return new ArrayList<Store.Brand>(out);
	}

	static JsonArray catalogs(List<Store.Cat> cats) {
		JsonArray a = new JsonArray();
		for (Store.Cat c : cats) {
			JsonObject o = json("catalogId", c.id, "catalogName", c.name, "catalogImg", img("c" + c.id + ".png"));
			if (!c.children.isEmpty()) o.add(c.parent == null ? "catalog2s" : "catalog3s", catalogs(c.children));
			a.add(o);
		}
		return a;
	}

	// ---- details ----

	static Goods goods(Store db, StubServer.Req r) {
		Goods g = db.goods.get(r.integer("goodsId", r.integer("goodId", 0)));
		Store.Sku k = db.skus.get(r.integer("goodsStockDetailId", r.integer("skuId", 0)));
		if (g == null && k != null) g = k.g;
		if (g == null) throw StubServer.fail("400", "商品不存在或已下架");
		return g;
	}

	static Store.Sku sku(Store db, Goods g, int id) {
		Store.Sku k = db.skus.get(id);
		return k != null && k.g == g ? k : g.skus.get(0);
	}

	/** Count of this SKU already in the cart the caller sends (carOrderDetailInfoList). */
	static int inCart(StubServer.Req r, int sku) {
		int n = 0;
		for (JsonElement e : r.array("carOrderDetailInfoList")) {
			JsonObject c = e.getAsJsonObject();
			if (c.has("CarGoodsStockDetailId") && c.get("CarGoodsStockDetailId").getAsInt() == sku && c.has("CarGoodsCount")) n += c.get("CarGoodsCount").getAsInt();
		}
		return n;
	}

	static Store.Sale saleOf(Store db, Goods g) {
		for (Store.Sale s : currentSales(db, 0)) if (contains(s.goods, g.id)) return s;
		return null;
	}

	static JsonObject details(Store db, StubServer.Req r) {
		Goods g = goods(db, r);
		Store.Sku k = sku(db, g, r.integer("goodsStockDetailId", 0));
		if (r.integer("isFilterSkuStock", 0) == 1 && k.stock == 0) for (Store.Sku x : g.skus) if (x.stock > 0) {
			k = x;
			break;
		}
		Store.Brand b = db.brands.get(g.brand);
		double[] f = db.flashOf(g);
		Store.Sale sale = saleOf(db, g);
		long now = System.currentTimeMillis(), end = f != null ? flashIn(db, g) == null ? 0 : db.end(flashIn(db, g)) : sale != null ? db.end(sale) : 0;
		int cart = inCart(r, k.id);
		boolean global = merchant(db, g).get("global").getAsBoolean();
		JsonArray small = new JsonArray(), large = new JsonArray(), labels = new JsonArray();
		for (int i = 1; i <= 3; i++) {
			small.add(img("g" + g.id + "-" + i + "-s.jpg"));
			large.add(img("g" + g.id + "-" + i + ".jpg"));
		}
		labels.add(json("lableImgUrl", img("label-genuine.png"), "lableTitle", "正品保障"));
		if (global) labels.add(json("lableImgUrl", img("label-global.png"), "lableTitle", "海外直邮"));
		String area = areaTitle(db, b.area);
		JsonObject share = share(db, g);
		return json("goodsId", g.id, "goodsStockDetailId", k.id, "salesId", sale == null ? 0 : sale.id, "goodsSourceType", 0,
				"selectPropertyName", k.norm, "canBuyType", k.stock > 0 ? 0 : 2, "isBuyNowGoods", flashIn(db, g) != null ? 1 : 0, "isGroup", g.group == null ? 0 : 1,
				"buyLimitCount", Math.max(0, k.stock - cart), "stockTips", k.stock < 10 ? "仅剩" + k.stock + "件" : "", "ifShowStockTips", k.stock < 10 ? 1 : 0,
				"ifShowAlert", cart >= k.stock && k.stock > 0 ? 1 : 0, "showAlertText", cart >= k.stock && k.stock > 0 ? "购物车中该商品已达库存上限" : "",
				"detail_URL", StubServer.BASE.get() + "/home/goodsDetail.do?goodsId=" + g.id, "totalSaleCount", g.sales,
				"qualityImgUrl", img("quality" + g.id + ".png"), "promotionLable", sale == null || sale.reduction == null ? "" : "满减",
				"promotionLableDetail", sale == null || sale.reduction == null ? "" : "满减|" + sale.reduction, "goodMessage", global ? "海外直邮，预计7-15天送达" : "现货，24小时内发货",
				"shareModule", share, "brandInfo", json("brandImg", img("b" + b.id + ".png"), "brandName", b.name, "brandId", b.id),
				"mainGoodInfoModule", json("goodsName", g.name, "price", money(db.price(k)), "marketPrice", money(k.market), "tips", g.note,
						"keywords", g.note, "goodType", 1, "goodsBrandAreaPic", img("area" + b.area + ".png"), "goodsBrandAreaName", area,
						"marketPriceName", "¥" + money(k.market), "goodsNote", g.note, "nowDateStr", time(now), "endDateStr", end == 0 ? "" : time(end),
						"countdown", end == 0 ? 0 : (end - now) / 1000, "serviceGoodsSourceType", 0),
				"collectionModule", collection(db, r.user, g), "goodPhotosModule", json("smallPhotos", small, "largePhotos", large),
				"couponModule", json("couponInfoStr", "领券满99减10", "couponHtmlUrl", StubServer.BASE.get() + "/home/coupon/" + g.id + ".do"),
				"goodVideoModule", new JsonArray(), "goodPropertyLabel", labels,
				"adDataList", json("imgUrl", img("detail-ad.png"), "dataType", 4, "dataValue", ""));
	}

	/** The web pages the details open in Html5Activity, their id in the path (it appends its own query): a sale's, a goods' coupons. */
	static byte[] webPage(Store db, String path) {
		StringBuilder b = new StringBuilder();
		synchronized (db) {
			if (path.startsWith("/home/sale/")) {
				Store.Sale s = db.sale(StubServer.num(path));
				if (s == null) return StubServer.page("特卖不存在", "");
				b.append("<p>").append(s.reduction == null ? "" : s.reduction).append("</p>");
				for (Goods g : db.goodsOf(s.goods)) b.append("<p>").append(g.name).append(" ¥").append(money(db.price(g.skus.get(0)))).append("</p>");
				return StubServer.page(s.title, b.toString());
			}
			Goods g = db.goods.get(StubServer.num(path));
			if (g == null) return StubServer.page("商品不存在", "");
			b.append("<p>").append(g.name).append("</p>");
			for (Store.CouponDef c : db.couponDefs.values()) if (db.covers(c, g)) b.append("<p>").append(c.name).append(" ").append(c.desc).append("</p>");
			return StubServer.page("领券", b.toString());
		}
	}

	static JsonObject collection(Store db, Store.User u, Goods g) {
		int n = 0;
		for (Store.User x : db.users.values()) if (x.favs.contains(g.id)) n++;
		int is = u != null && u.favs.contains(g.id) ? 1 : 0;
		return json("isCollection", is, "IsCollection", is, "collectionCount", n);
	}

	static JsonObject share(Store db, Goods g) {
		String link = StubServer.BASE.get() + "/home/goods.do?goodsId=" + g.id, pic = img("g" + g.id + ".jpg");
		return json("wxShareFont", g.name, "wxShareImg", pic, "wxShareLink", link, "wxFriendShareFont", g.name, "wxFriendShareImg", pic,
				"wxFriendShareLink", link, "sinaShareFont", g.name + " " + link, "sinaShareImg", pic, "sinaShareLink", link);
	}

	static JsonObject merchant(Store db, Goods g) {
		for (JsonElement e : db.seed.getAsJsonArray("merchants")) if (e.getAsJsonObject().get("id").getAsInt() == g.merchant) return e.getAsJsonObject();
		return db.seed.getAsJsonArray("merchants").get(0).getAsJsonObject();
	}

	static String areaTitle(Store db, int area) {
		for (JsonElement e : db.seed.getAsJsonArray("brandAreas")) if (e.getAsJsonObject().get("id").getAsInt() == area) return e.getAsJsonObject().get("title").getAsString();
		return "";
	}

	/** The old generation's GoodsDetail (capitalised names; one property catalogue "规格" whose ids are SKU ids). */
	static JsonObject legacyDetail(Store db, StubServer.Req r) {
		Goods g = goods(db, r);
		Store.Sku k = sku(db, g, r.integer("goodsStockDetailId", 0));
		JsonObject d = stockDetail(db, r);
		JsonArray props = new JsonArray(), small = new JsonArray(), large = new JsonArray(), group = new JsonArray();
		for (Store.Sku x : g.skus) props.add(json("PropertyName", x.norm, "PropertyId", String.valueOf(x.id), "isChecked", x == k ? 1 : 0));
		for (int i = 1; i <= 3; i++) {
			small.add(img("g" + g.id + "-" + i + "-s.jpg"));
			large.add(img("g" + g.id + "-" + i + ".jpg"));
		}
		if (g.group != null) for (int[] p : g.group) group.add(groupLine(db, p));
		JsonObject share = share(db, g);
		for (Map.Entry<String, JsonElement> e : share.entrySet()) d.add(e.getKey(), e.getValue());
		String base = StubServer.BASE.get();
		for (Object[] kv : new Object[][]{{"GoodsId", g.id}, {"GoodsStockDetailId", k.id}, {"GoodsName", g.name}, {"Price", db.price(k)},
				{"MarketPrice", k.market}, {"Quality", base + "/home/quality.do"}, {"Comment_URL", base + "/home/comment.do?goodsId=" + g.id},
				{"Ask_URL", base + "/home/ask.do?goodsId=" + g.id}, {"Detail_URL", base + "/home/goodsDetail.do?goodsId=" + g.id},
				{"MerchantName", merchant(db, g).get("name").getAsString()}, {"IsMerchant", g.merchant == 1 ? 0 : 1}, {"AskCount", g.cmt / 10},
				{"GoodCmtCount", g.cmt}, {"TotalSaleCount", g.sales}, {"Rank", goodsComments(db, g).get("rank").getAsInt()}, {"GoodsStockDetailIdCount", g.skus.size()},
				{"SelectPropertyId", "1:" + k.id}, {"SelectPropertyName", k.norm}, {"Tips", g.note}, {"goodsNorm", k.norm},
				{"num", inCart(r, k.id)}, {"IfRecommendedPackages", g.group == null ? 0 : 1}, {"postTip", merchant(db, g).get("storage").getAsString() + "发货"}}) {
			d.add((String) kv[0], StubServer.tree(kv[1]));
		}
		JsonArray prop = new JsonArray();
		prop.add(json("PropertyCatalogId", 1, "PropertyCatalogName", "规格", "PropertyList", props));
		d.add("Property", prop);
		d.add("SmallPhotos", small);
		d.add("LargePhotos", large);
		d.add("GroupGoodDetailList", group);
		return d;
	}

	/** GoodsStockDetail for the SKU picked by selectedNorms ("1:skuId"), checked against the stock and the cart. */
	static JsonObject stockDetail(Store db, StubServer.Req r) {
		Goods g = goods(db, r);
		String norms = r.text("selectedNorms", "");
		int id = norms.contains(":") ? StubServer.num(norms.substring(norms.lastIndexOf(':') + 1)) : r.integer("goodsStockDetailId", 0);
		Store.Sku k = sku(db, g, id);
		int want = inCart(r, k.id) + Math.max(0, r.integer("goodsCount", 0));
		boolean over = want > k.stock;
		Store.Sale sale = saleOf(db, g);
		double[] f = db.flashOf(g);
		long now = System.currentTimeMillis();
		Store.Sale fs = flashIn(db, g);
		JsonArray kw = new JsonArray();
		kw.add(g.note);
		return json("CanBuyType", k.stock == 0 ? 2 : over ? 1 : 0, "goodId", g.id, "price", money(db.price(k)), "skuId", k.id,
				"nowDateStr", time(now), "endDateStr", fs != null ? time(db.end(fs)) : sale != null ? time(db.end(sale)) : "",
				"Keywords", kw, "salesPrice", db.price(k), "lastMinutePrice", f != null ? f[1] : db.price(k),
				"IfShowAlert", over ? 1 : 0, "showAlertText", over ? "库存不足，仅剩" + k.stock + "件" : "", "BuyLimitCount", k.stock,
				"IfShowStockTips", k.stock < 10 ? 1 : 0, "StockTips", k.stock < 10 ? "仅剩" + k.stock + "件" : "", "IsBuyNowGoods", 0,
				"IsGroup", g.group == null ? 0 : 1, "IsCollection", r.user != null && r.user.favs.contains(g.id) ? 1 : 0,
				"GoodsNorm", k.norm, "serviceGoodsSourceType", f != null ? 3 : sale != null ? 2 : 1, "CanBuyType_text", "");
	}

	static JsonObject selectView(Store db, StubServer.Req r) {
		Goods g = goods(db, r);
		Store.Sku k = sku(db, g, r.integer("goodsStockDetailId", 0));
		JsonArray props = new JsonArray(), goodsList = new JsonArray(), groups = new JsonArray(), rel = new JsonArray();
		for (Store.Sku x : g.skus) {
			props.add(json("propertyId", x.id, "propertyName", x.norm, "isChecked", x == k ? 1 : 0));
			goodsList.add(json("propertGoodsId", g.id, "propertGoodsSkuId", x.id, "propertGoodsPrice", money(db.price(x)),
					"propertGoodsPic", img("g" + g.id + ".jpg"), "propertGoodsName", g.name + " " + x.norm, "selectPropertyId", "1:" + x.id));
		}
		for (Goods c : db.goods.values()) {
			if (c.group == null) continue;
			boolean has = false;
			for (int[] p : c.group) has |= db.skus.get(p[0]).g == g;
			if (has) groups.add(json("goodsId", g.id, "groupGoodsId", c.id, "groupGoodsPic", img("g" + c.id + ".jpg"), "groupGoodsName", c.name,
					"isGroupChecked", 0, "groupGoodsShowName", c.skus.get(0).norm));
		}
		Store.Cat parent = db.cats.get(g.cat).parent;
		for (Goods x : db.goods.values()) if (x != g && db.inCat(x, parent.id)) {
			rel.add(json("goodsRelationGoodsId", x.id, "goodsRelationSkuId", x.skus.get(0).id, "isEnableRelationGoods", Store.stock(x) > 0 ? 1 : 0,
					"goodsRelationPrice", money(db.price(x.skus.get(0))), "goodsRelationGoodsName", x.name, "goodsRelationItemTitle", x.skus.get(0).norm,
					"goodsRelationGoodsPic", img("g" + x.id + ".jpg"), "isRelationsChecked", 0));
		}
		return json("propertys", json("propertList", Arrays.asList(json("propertyCatalogName", "规格", "propertyCatalogId", 1, "propertyList", props)),
				"propertGoodsList", goodsList), "goodsGroupModule", json("goodsGroupTitle", "优惠套装", "goodsGroupList", groups),
				"goodsRelationsModule", json("goodsRelationsTitle", "同类商品", "goodsRelationsList", rel), "selectedType", g.skus.size() > 1 ? 2 : 1);
	}

	static JsonObject groupLine(Store db, int[] p) {
		Store.Sku s = db.skus.get(p[0]);
		return json("DetailGoodsId", s.g.id, "DetailGoodsStockDetailId", s.id, "GoodCount", p[1], "DetailGoodName", s.g.name,
				"DetailGoodsNorm", s.norm, "DetailPrice", s.price, "PhotoUrl", img("g" + s.g.id + ".jpg"));
	}

	static JsonObject group(Store db, Goods g) {
		JsonArray lines = new JsonArray();
		for (int[] p : g.group) lines.add(groupLine(db, p));
		Store.Sku k = g.skus.get(0);
		return json("GoodsId", g.id, "GoodsStockDetailId", k.id, "Price", db.price(k), "MarketPrice", k.market, "GoodsName", g.name,
				"IsGroup", 1, "IsBuyNowGoods", 0, "GroupGoodDetailList", lines);
	}

	/** Reviews of a goods: the order reviews, newest first, and the community posts (5 stars) that show it. */
	static JsonObject goodsComments(Store db, Goods g) {
		JsonArray list = new JsonArray();
		int pics = 0, stars = 0;
		for (int i = db.reviews.size() - 1; i >= 0; i--) {
			Store.Review v = db.reviews.get(i);
			if (v.goods != g.id) continue;
			Store.User u = db.users.get(v.user);
			JsonArray p = new JsonArray();
			for (String x : v.imgs) p.add(img(x));
			if (p.size() > 0) pics++;
			stars += v.stars;
			list.add(json("commentId", "r" + v.line, "content", v.content, "createTime", time(v.time), "loginName", u.nick, "title", db.skus.get(v.sku).norm,
					"userHeadPic", img(u.head), "userLevel", "V1", "startCount", v.stars, "commentPicList", p));
		}
		for (Store.Art a : db.arts.values()) {
			if (!a.goods.contains(g.id)) continue;
			Store.User u = db.users.get(a.user);
			JsonArray p = new JsonArray();
			for (String i : a.imgs) p.add(i.startsWith("http") ? i : img(i));
			if (p.size() > 0) pics++;
			stars += 5;
			list.add(json("commentId", String.valueOf(a.id), "content", a.content, "createTime", time(a.time), "loginName", u.nick, "title", g.name,
					"userHeadPic", img(u.head), "userLevel", "V1", "startCount", 5, "commentPicList", p));
		}
		String base = StubServer.BASE.get();
		return json("askCount", g.cmt / 10, "ask_URL", base + "/home/ask.do?goodsId=" + g.id, "comment_URL", base + "/home/comment.do?goodsId=" + g.id,
				"goodCmtCount", g.cmt + list.size(), "hasPicCmtUrl", base + "/home/comment.do?pic=1&goodsId=" + g.id, "hasPicCmtCount", pics,
				"rank", list.size() == 0 ? 5 : Math.round(stars / (float) list.size()), "goodsCommentList", list);
	}

	static final int[] CYCLES = {0, 3, 6, 12};
	static final double[] CYCLE_OFF = {0, 0.05, 0.08, 0.12};

	static JsonObject cycle(Store db, Store.Sku k, int type, int n, boolean sel) {
		double unit = Store.r2(db.price(k) * (1 - CYCLE_OFF[type]));
		return json("canBuyGoodsCountPerCycle", String.valueOf(n), "cycleUnitPrice", unit, "cycleType", type,
				"salePrice", Store.r2(unit * n * CYCLES[type]), "isSelected", sel);
	}

	static JsonObject cycleDetail(Store db, StubServer.Req r) {
		JsonObject d = details(db, r);
		Goods g = goods(db, r);
		Store.Sku k = sku(db, g, d.get("goodsStockDetailId").getAsInt());
		JsonArray cycles = new JsonArray();
		for (int t = 1; t <= 3; t++) cycles.add(cycle(db, k, t, 1, t == 1));
		JsonObject main = d.getAsJsonObject("mainGoodInfoModule");
		main.addProperty("price", money(db.price(k)));
		Store.Brand b = db.brands.get(g.brand);
		return json("collectionModule", d.get("collectionModule"), "brandInfo", d.get("brandInfo"), "cycleGoodsList", cycles,
				"detail_URL", d.get("detail_URL"), "mainGoodInfoModule", main, "goodMessage", d.get("goodMessage"),
				"goodPhotosModule", d.get("goodPhotosModule"), "shareModule", d.get("shareModule"), "qualityImgUrl", d.get("qualityImgUrl"),
				"goodsId", g.id, "goodsStockDetailId", k.id, "canBuyType", k.stock > 0 ? 0 : 2, "isGroup", 0, "totalSaleCount", g.sales,
				"brandName", b.name);
	}

	// ---- sales ----

	static boolean contains(int[] a, int v) {
		if (a != null) for (int x : a) if (x == v) return true;
		return false;
	}

	/** Sales running now (or starting within a day), soonest end first; tag 0 = all. */
	static List<Store.Sale> currentSales(Store db, int tag) {
		long now = System.currentTimeMillis();
		List<Store.Sale> l = new ArrayList<Store.Sale>();
		for (Store.Sale s : db.sales) if ((tag == 0 || s.tag == tag) && db.end(s) > now && db.begin(s) < now + 24 * HOUR) l.add(s);
		Collections.sort(l, Comparator.comparingLong(db::end));
		return l;
	}

	/** One sale as entity.Sale reads it. */
	static JsonObject saleItem(Store db, Store.Sale s) {
		long now = System.currentTimeMillis();
		boolean on = db.begin(s) <= now;
		return json("SaleImg", img("sale" + s.id + ".png"), "NowDateStr", time(now), "SaleEndDateStr", time(db.end(s)), "SaleId", s.id,
				"SaleTitle", s.title, "Zhekou", s.zhekou, "IsSaleing", on ? 1 : 0, "SaleTips", on ? "" : time(db.begin(s)) + " 开抢",
				"SaleBookingTag", on ? "" : "预告", "SaleBeginDateStr", time(db.begin(s)), "IsPhoneExclusive", s.phone,
				"SaleLogoImageUrl", img("sale" + s.id + "-logo.png"), "isFullReduction", s.reduction == null ? 0 : 1,
				"fullReductionMessage", s.reduction == null ? "" : s.reduction, "time", time(db.end(s)), "videoUrl", "",
				"videoTimeLength", "", "videoViewCount", String.valueOf(db.videoViews.containsKey(s.id) ? db.videoViews.get(s.id) : 0));
	}

	static JsonObject sales(Store db, Store.Sale s) {
		long now = System.currentTimeMillis();
		JsonArray goods = new JsonArray();
		for (Goods g : db.goodsOf(s.goods)) {
			JsonObject c = db.card(g);
			c.addProperty("goodsZhekou", c.get("zheKouNum").getAsString());
			goods.add(c);
		}
		String url = StubServer.BASE.get() + "/home/sale.do?saleId=" + s.id;
		return json("isPhoneExclusive", s.phone, "isFullReduction", s.reduction == null ? 0 : 1, "saleId", s.id, "saleUrl", url,
				"fullReductionMessage", s.reduction == null ? "" : s.reduction, "saleTitle", s.title, "saleEndDate", time(db.end(s)),
				"saleBeginDate", time(db.begin(s)), "saleNowDate", time(now), "saleImg", img("sale" + s.id + ".png"), "zhekou", s.zhekou,
				"videoUrl", "", "videoTimeLength", "", "videoViewCount", String.valueOf(db.videoViews.containsKey(s.id) ? db.videoViews.get(s.id) : 0),
				"saleGoodsList", goods, "saleLogoImageUrl", img("sale" + s.id + "-logo.png"),
				"shareObject", json("shareTitle", s.title, "shareContent", s.title + " " + s.zhekou + "折起", "shareImg", img("sale" + s.id + ".png"), "shareUrl", url));
	}

	static JsonObject saleProducts(Store db, StubServer.Req r) {
		Store.Sale s = db.sale(r.integer("saleId", 0));
		if (s == null) throw StubServer.fail("400", "特卖不存在");
		long now = System.currentTimeMillis();
		JsonObject base = sales(db, s);
		List<Goods> l = db.goodsOf(s.goods);
		sort(db, l, r.text("orderby", ""));
		JsonArray goods = new JsonArray();
		for (Goods g : page(l, r.start(), r.rows(20))) goods.add(db.card(g));
		return json("SaleGoodsList", goods, "SaleTitle", s.title, "SaleEndDateStr", time(db.end(s)), "NowDateStr", time(now),
				"iSConduct", db.begin(s) <= now ? 1 : 0, "iSConductContent", db.begin(s) <= now ? "" : time(db.begin(s)) + " 开抢",
				"AppSendWord", s.title, "shareObject", base.get("shareObject"), "SaleHeadImageUrl", img("sale" + s.id + ".png"),
				"SaleLogoImageUrl", img("sale" + s.id + "-logo.png"), "isFullReduction", s.reduction == null ? 0 : 1,
				"fullReductionMessage", s.reduction == null ? "" : s.reduction, "videoUrl", "", "videoTimeLength", "", "videoViewCount", "0");
	}

	/** The flash session running now (or the next one); id picks a given session. */
	static Store.Sale flashNow(Store db, int id) {
		long now = System.currentTimeMillis();
		Store.Sale next = null;
		for (Store.Sale f : db.flash) if (f.id == id) return f;
		for (Store.Sale f : db.flash) {
			if (db.begin(f) <= now && db.end(f) > now) return f;
			if (db.begin(f) > now && (next == null || f.b < next.b)) next = f;
		}
		return next != null ? next : db.flash.get(db.flash.size() - 1);
	}

	static Store.Sale flashIn(Store db, Goods g) {
		long now = System.currentTimeMillis();
		for (Store.Sale f : db.flash) if (db.begin(f) <= now && db.end(f) > now && contains(f.goods, g.id)) return f;
		return null;
	}

	static int state(Store db, Store.Sale f) {
		long now = System.currentTimeMillis();
		return db.begin(f) > now ? 1 : db.end(f) > now ? 2 : 3; // 1 coming, 2 on, 3 over
	}

	static int sold(Store db, Goods g, Store.Sale f) {
		int n = 0;
		for (Store.Order o : db.orders.values()) if (o.time >= db.begin(f) && o.time < db.end(f)) for (Store.Line l : o.lines) if (db.skus.get(l.sku).g == g) n += l.count;
		return n;
	}

	static JsonObject flashGoods(Store db, Store.Sale f, double[] x) {
		Goods g = db.goods.get((int) x[0]);
		JsonObject c = db.card(g);
		int total = (int) x[2], sold = sold(db, g, f);
		for (Object[] kv : new Object[][]{{"LastMinutePrice", money(x[1])}, {"IsShowTotalNumber", 1}, {"TotalNumber", total},
				{"IsShowLimitBuySingle", 1}, {"LimitBuySingle", 2}, {"ScareBuyed", String.valueOf(Math.min(100, sold * 100 / Math.max(1, total)))},
				{"SaleStateType", state(db, f)}, {"SaleId", f.id}}) c.add((String) kv[0], StubServer.tree(kv[1]));
		return c;
	}

	static JsonObject flashData(Store db, StubServer.Req r) {
		Store.Sale cur = flashNow(db, r.integer("saleId", 0));
		JsonArray sessions = new JsonArray(), goods = new JsonArray();
		for (Store.Sale f : db.flash) {
			sessions.add(json("SaleID", f.id, "SaleTitle", f.title, "SaleBeginDateStr", String.valueOf(db.begin(f)), "SaleEndDateStr", String.valueOf(db.end(f)),
					"SaleHeadImageUrl", img("flash" + f.id + ".png"), "NowDateStr", String.valueOf(System.currentTimeMillis()), "IsCurrentSelectSale", f == cur ? 1 : 0,
					"SaleTimeRange", time(db.begin(f)).substring(11, 16) + "-" + time(db.end(f)).substring(11, 16), "SaleStateType", state(db, f)));
		}
		for (double[] x : cur.flash) goods.add(flashGoods(db, cur, x));
		return json("FlashsBuyingSaleGoodsList", sessions, "SaleGoodsList", goods);
	}

	static JsonObject lastMinute(Store db, Goods g) {
		Store.Sale f = flashIn(db, g);
		double[] x = db.flashOf(g);
		Store.Sku k = g.skus.get(0);
		return json("goodsId", g.id, "goodsName", g.name, "lastMinutePrice", x[1], "marketPrice", k.market, "defaultPhotoUrl", img("g" + g.id + ".jpg"),
				"zheKouNum", (int) Math.round(x[1] * 10 / k.market), "isShowTotalNumber", 1, "totalNumber", (int) x[2], "isShowLimitBuySingle", 1,
				"limitBuySingle", 2, "goodsStockDetailId", k.id, "nowDateStr", time(System.currentTimeMillis()), "lastMinuteEndDateStr", time(db.end(f)),
				"isGroup", 0);
	}

	static JsonObject hourBuying(Store db) {
		Store.Sale f = flashNow(db, 0);
		long now = System.currentTimeMillis();
		JsonArray a = new JsonArray();
		int i = 0;
		for (double[] x : f.flash) {
			Goods g = db.goods.get((int) x[0]);
			a.add(json("index", i++, "curHour", a.size() == 0 ? time(db.begin(f)).substring(11, 13) : "", "salesId", f.id, "goodsId", g.id, "title", g.name,
					"goodsStockDetailId", g.skus.get(0).id, "goodsPicture", img("g" + g.id + ".jpg"), "price", money(x[1]),
					"marketPrice", money(g.skus.get(0).market), "brandName", g.brand, "brandId", g.brand));
		}
		long to = state(db, f) == 1 ? db.begin(f) : db.end(f);
		return json("buyingNowHour", Integer.parseInt(time(db.begin(f)).substring(11, 13)), "pageUrl", StubServer.BASE.get() + "/home/snapping.do?id=" + f.id,
				"countdown", Math.max(0, (to - now) / 1000), "buyingGoodsList", a);
	}

	static JsonObject snapping(Store db, Store.Sale f) {
		long now = System.currentTimeMillis();
		JsonArray goods = new JsonArray();
		for (double[] x : f.flash) {
			Goods g = db.goods.get((int) x[0]);
			int sold = sold(db, g, f), total = (int) x[2];
			Store.Cat c = db.cats.get(g.cat);
			goods.add(json("catalogId", c.id, "catalogIdName", c.name, "isGoodsBuyingEnd", sold >= total || Store.stock(g) == 0 ? 1 : 0, "goodsId", g.id,
					"goodsStockDetailId", g.skus.get(0).id, "goodsName", g.name, "limitBuySingle", 2, "isShowLimitBuySingle", 1, "totalNumber", total,
					"isShowTotalNumber", 1, "salesPercentage", sold * 100 / Math.max(1, total), "defaultPhotoUrl", img("g" + g.id + ".jpg"),
					"marketPrice", money(g.skus.get(0).market), "marketPriceNew", "¥" + money(g.skus.get(0).market), "price", money(x[1]),
					"discount", String.valueOf(Math.round(x[1] * 100 / g.skus.get(0).market) / 10.0)));
		}
		int st = state(db, f);
		long to = st == 1 ? db.begin(f) : db.end(f);
		return json("buyGoodsModule", goods, "hourBuyActivitysModule", json("lastMinuteId", f.id, "startTime", time(db.begin(f)).substring(11, 16),
				"stateText", st == 1 ? "即将开始" : st == 2 ? "进行中" : "已结束"),
				"buyPicModule", json("integralQiangID", f.id, "dataType", 4, "dataValue", "", "imgesUrl", img("flash" + f.id + ".png")),
				"buyCountdownModule", json("countdown", Math.max(0, (to - now) / 1000), "buyingStateText", st == 1 ? "距开始" : "距结束", "buyingTitle", f.title));
	}

	// ---- home ----

	static JsonArray items(List<Store.Item> l, String prefix) {
		return Store.map(l, x -> json("imgesUrl", img(prefix + x.id + ".png"), "dataType", x.type, "dataValue", x.value, "itemCode", l.indexOf(x), "id", x.id, "title", x.title));
	}

	static JsonObject home(Store db, StubServer.Req r) {
		JsonArray banners = items(db.banners, "banner"), navs = items(db.navs, "nav");
		JsonArray modules = new JsonArray(), heads = new JsonArray(), special = new JsonArray(), like = new JsonArray(), recommend = new JsonArray();
		for (Store.Item m : db.modules) {
			JsonArray items = new JsonArray();
			for (Goods g : db.goodsOf(m.goods)) items.add(json("imgesUrl", img("g" + g.id + ".jpg"), "dataType", 1, "dataValue", String.valueOf(g.id), "itemCode", items.size(), "id", g.id));
			modules.add(json("layoutCode", "1", "title", m.title, "titlePic", img("module" + m.id + ".png"), "dataList", items));
		}
		for (Store.Sale s : currentSales(db, 0)) {
			heads.add(json("id", s.id, "dataType", 5, "imgesUrl", img("sale" + s.id + ".png"), "activityPrompt", s.zhekou + "折起",
					"activityTitle", s.title, "dataValue", String.valueOf(s.id), "colorValue", "#E90301", "itemCode", String.valueOf(heads.size())));
		}
		for (JsonElement e : hourBuying(db).getAsJsonArray("buyingGoodsList")) special.add(e);
		for (Goods g : page(guess(db, r.user), 0, 20)) like.add(db.card(g));
		List<Goods> top = new ArrayList<Goods>(db.goods.values());
		sort(db, top, "GoodCmtCount_desc");
		for (Goods g : page(top, 0, 6)) recommend.add(db.card(g));
		JsonArray half = new JsonArray();
		for (Goods g : db.goods.values()) {
			Store.Sku k = g.skus.get(0);
			if (db.price(k) * 2 <= k.market) half.add(json("marketPrice", money(k.market), "price", money(db.price(k)), "photoUrl", img("g" + g.id + ".jpg"),
					"goodsName", g.name, "goodsId", g.id));
		}
		JsonObject nav = json("titlePic", "", "title", "", "backGroundColor", "#FFFFFF", "layoutCode", 1, "dataList", navs);
		// the function entries, two a row: screens the app opens by their router codes
		JsonArray fns = db.seed.getAsJsonArray("functions"), groups = new JsonArray();
		for (int i = 0; i < fns.size(); i++) {
			JsonObject f = fns.get(i).getAsJsonObject();
			String v = f.get("value").getAsString();
			if (i % 2 == 0) groups.add(json("dataItems", new JsonArray()));
			groups.get(i / 2).getAsJsonObject().getAsJsonArray("dataItems").add(json("imgesUrl", img("fn" + f.get("id") + ".png"), "dataType", f.get("type"),
					"dataValue", v.startsWith("/") ? StubServer.BASE.get() + v : v, "itemCode", i, "id", f.get("id"), "title", f.get("title")));
		}
		return json("advertisingFigures", banners, "navigations", navs, "promotionalActivitys", new JsonArray(), "cloudHealths", new JsonArray(),
				"headLines", json("layoutCode", "1", "title", "特卖头条", "titlePic", "", "dataList", heads),
				"recommendGoods", json("layoutCode", "1", "title", "口碑推荐", "titlePic", "", "dataList", recommend),
				"specialSales", json("layoutCode", "1", "title", "整点秒杀", "titlePic", "", "dataList", special),
				"recommendModule", modules, "homeYLikeGoodss", like, "functionEntry", nav, "liveChannelMoreUrl", "",
				"groupBanner", json("layoutCode", "1", "title", "常用功能", "titlePic", "", "dataList", groups),
				"halfPrice", json("layoutCode", "1", "title", "半价专区", "titlePic", "", "dataList", half),
				"isOpenTeMaiRemind", 0, "isOpenRecommendRemind", 0, "isShowHalfPriceCornerPic", 0, "hourBuying", hourBuying(db),
				"homeFloatLayer", json("floatLayerImg", "", "floatLayerIconImg", "", "floatLayerDataType", 0, "floatLayerDataValue", "",
						"floatLayerHtmlUrl", "", "floatLayerEnable", 0));
	}
}
