/*
 * Registers the community handlers (articles, comments, praises, follows, tags and messages) on
 * the StubServer, each answering from the shared in-memory Store rather than from any persistent
 * backend. Praises are held as "userId:articleId" strings and follows as "userId:type:objectId"
 * strings, with type 1 for users, 2 for tags and 3 for brands, and every count, relation and
 * listing is recomputed by scanning these sets. Lists are turned newest-first by inserting at the
 * front or reversing before Store.page applies start and rows. Comments, praises and user follows
 * push a message onto the recipient's msgs list and bump its unread counter, which reading or
 * emptying the messages resets to zero.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.json;
import static stubserver.Store.page;
import static stubserver.Store.time;
import static stubserver.StubServer.gone;
import static stubserver.StubServer.img;

/** The community API: articles, comments, praises, follows, labels, messages and publishing. */
final class Community {
	private Community() {
	}

	static void register(StubServer s) {
		final Store db = s.db;
		s.community(0, r -> {
			List<Store.Art> l = new ArrayList<Store.Art>();
			int brand = r.integer("brandId", 0), tag = r.integer("tagId", 0), goods = r.integer("goodsId", 0), center = r.integer("centerUserId", 0);
			boolean praised = r.text("isPraise", "").matches("true|1"), mine = r.text("isUserCenter", "").matches("true|1");
			for (Store.Art a : db.arts.values()) {
				boolean ok = (brand == 0 || a.brand == brand) && (tag == 0 || a.tags.contains(tag)) && (goods == 0 || a.goods.contains(goods));
				if (praised) ok &= db.praises.contains(center + ":" + a.id);
				else if (mine) ok &= a.user == center;
				if (ok) l.add(0, a);
			}
			return json("articleInfos", Store.map(page(l, r.start(), r.rows(20)), a -> article(db, a, r.user, 3)), "total", l.size());
		}, "/article/ArticleList");
		s.community(0, r -> article(db, art(db, r.integer("aId", 0)), r.user, 20), "/article/ArticleDetail");
		s.community(0, r -> {
			int goods = StubServer.num(r.arg);
			JsonArray out = new JsonArray();
			List<Store.Art> l = new ArrayList<Store.Art>(db.arts.values());
			Collections.reverse(l);
			for (Store.Art a : l) {
				if (!a.goods.contains(goods)) continue;
				JsonObject j = article(db, a, r.user, 0);
				JsonArray imgs = new JsonArray();
				for (JsonElement e : j.getAsJsonArray("imgList")) imgs.add(json("imgId", e.getAsJsonObject().get("imgId"), "imgUrl", e.getAsJsonObject().get("imgUrl")));
				out.add(json("aId", a.id, "content", a.content, "userId", a.user, "userNick", j.get("userNick"), "userPhoto", j.get("userPhoto"),
						"imgList", imgs, "tagList", tags(db, a.tags, r.user), "timeTips", j.get("timeTips")));
			}
			return out;
		}, "/article/GoodsArticles");
		s.community(0, r -> {
			Store.Brand b = db.brands.get(r.integer("brandId", 0));
			if (b == null) throw gone("该品牌不存在");
			return json("brandId", b.id, "brandName", b.name, "brandArea", Catalog.areaTitle(db, b.area), "brandPhoto", img("b" + b.id + ".png"),
					"brandDescription", b.desc, "attentionType", follows(db, r.user, 3, b.id) ? 1 : 0);
		}, "/article/BrandDetail");
		s.community(0, r -> {
			JsonArray a = new JsonArray();
			for (Store.Tag t : db.tags.values()) {
				if (t.id >= 100) continue;
				a.add(json("dataValue", String.valueOf(t.id), "dataType", 2, "imgesUrl", img("tag" + t.id + "-banner.png"), "advertisingFigureID", t.id));
			}
			return json("communityLunBos", a);
		}, "/article/CommunityLunBos");
		s.community(2, r -> {
			Store.Art a = art(db, r.integer("aId", 0));
			if (a.user != r.user.id) throw gone("只能删除自己发布的内容");
			db.arts.remove(a.id);
			for (int i = db.cmts.size() - 1; i >= 0; i--) if (db.cmts.get(i).a == a.id) db.cmts.remove(i);
			return new StubServer.Alert(2420, "删除成功", null);
		}, "/article/DeleteArticle");
		s.community(2, r -> publish(db, r), "/article/AddArticle");

		// -- comments --
		s.community(2, r -> {
			Store.Art a = art(db, r.integer("aId", 0));
			String text = r.text("commentContent", "").trim();
			if (text.isEmpty()) throw gone("评论内容不能为空");
			Store.Cmt c = new Store.Cmt();
			c.id = db.nextCmt++;
			c.a = a.id;
			c.user = r.user.id;
			c.content = text;
			c.time = System.currentTimeMillis();
			Store.Cmt to = null;
			for (Store.Cmt x : db.cmts) if (x.id == r.integer("commentId", 0)) to = x;
			c.reply = to != null ? to.user : r.integer("commentedUserID", 0);
			if (c.reply == r.user.id || !db.users.containsKey(c.reply)) c.reply = 0;
			db.cmts.add(c);
			notify(db, r.user, a.user, a, 1, text);
			if (c.reply != 0 && c.reply != a.user) notify(db, r.user, c.reply, a, 1, text);
			return new StubServer.Alert(2420, "评论成功", comment(db, c));
		}, "/Comment/AddArticleComment");
		s.community(0, r -> {
			Store.Art a = art(db, r.integer("aId", 0));
			List<Store.Cmt> l = new ArrayList<Store.Cmt>();
			for (Store.Cmt c : db.cmts) if (c.a == a.id) l.add(0, c);
			return Store.map(page(l, r.start(), r.rows(20)), c -> comment(db, c));
		}, "/Comment/ArticleCommentList");

		// -- praises and follows --
		s.community(2, r -> {
			Store.Art a = db.arts.get(r.integer("objectId", 0));
			if (a == null) throw gone("该内容已被删除");
			String key = r.user.id + ":" + a.id;
			if (r.integer("actionType", 1) == 1) {
				if (!db.praises.add(key)) throw gone("已经赞过了");
				notify(db, r.user, a.user, a, 2, "赞了你的分享");
			} else if (!db.praises.remove(key)) throw gone("还没有赞过");
			return new StubServer.Alert(2420, "操作成功", json("praiseNum", praises(db, a)));
		}, "/user/PraiseChange");
		s.community(2, r -> {
			int type = r.integer("type", 1), id = r.integer("objectId", 0);
			if (type == 1 && !db.users.containsKey(id) || type == 2 && !db.tags.containsKey(id) || type == 3 && !db.brands.containsKey(id)) {
				throw gone("关注的对象不存在");
			}
			if (type == 1 && id == r.user.id) throw gone("不能关注自己");
			String key = r.user.id + ":" + type + ":" + id;
			if (r.integer("actionType", 1) == 1) {
				if (!db.follows.add(key)) throw gone("已经关注过了");
				if (type == 1) notify(db, r.user, id, null, 3, "关注了你");
			} else if (!db.follows.remove(key)) throw gone("还没有关注");
			boolean both = type == 1 && db.follows.contains(id + ":1:" + r.user.id) && db.follows.contains(key);
			return new StubServer.Alert(2420, "操作成功", both ? "1" : "0");
		}, "/user/AttentionChange");
		s.community(1, r -> {
			Store.User u = db.users.get(r.integer("selectId", r.user == null ? 0 : r.user.id));
			if (u == null) throw gone("该用户不存在");
			int follows = 0, fans = 0, praised = 0;
			for (String f : db.follows) {
				follows += f.startsWith(u.id + ":1:") ? 1 : 0;
				fans += f.endsWith(":1:" + u.id) ? 1 : 0;
			}
			for (Store.Art a : db.arts.values()) if (a.user == u.id) praised += praises(db, a);
			return json("userNickname", u.nick, "userHeadPic", img(u.head), "userLevel", u.coupons.size() > 2 ? "V2" : "V1", "attentionCount", follows,
					"fansCount", fans, "praiseCount", praised, "attentionType", relation(db, r.user, 1, u.id));
		}, "/user/UserHomePage");
		s.community(2, r -> {
			int who = r.integer("selectId", r.user.id);
			int[] n = new int[4];
			for (String f : db.follows) {
				String[] p = f.split(":");
				if (Integer.parseInt(p[0]) == who) n[Integer.parseInt(p[1])]++;
			}
			return json("userCount", n[1], "tagCount", n[2], "brandCount", n[3]);
		}, "/user/MyAttentionCount");
		s.community(1, r -> {
			int who = r.integer("selectId", r.user == null ? 0 : r.user.id), kind = r.integer("actionType", 1);
			JsonArray out = new JsonArray();
			List<String> l = new ArrayList<String>(db.follows);
			Collections.reverse(l);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (String f : l) {
				String[] p = f.split(":");
				int u = Integer.parseInt(p[0]), t = Integer.parseInt(p[1]), id = Integer.parseInt(p[2]);
				if (kind == 4 ? t == 1 && id == who : u == who && t == kind) rows.add(module(db, r.user, kind == 4 ? 1 : t, kind == 4 ? u : id));
			}
			for (JsonObject j : page(rows, r.start(), r.rows(20))) out.add(j);
			return out;
		}, "/user/UserHomePageModules");

		// -- labels --
		s.community(0, r -> {
			List<Store.Tag> l = new ArrayList<Store.Tag>(db.tags.values());
			Collections.sort(l, (a, b) -> tagUse(db, b.id) - tagUse(db, a.id));
			return json("tagList", tagInfos(db, page(l, r.start(), r.rows(20)), r.user));
		}, "/tag/hotTagList");
		s.community(0, r -> {
			String kw = r.text("keyWord", r.text("keyword", "")).trim().toLowerCase(Locale.ROOT);
			List<Store.Tag> l = new ArrayList<Store.Tag>();
			for (Store.Tag t : db.tags.values()) if (t.name.toLowerCase(Locale.ROOT).contains(kw)) l.add(t);
			return json("tagList", tagInfos(db, page(l, r.start(), r.rows(20)), r.user));
		}, "/tag/tagSearchList");
		s.community(0, r -> {
			Store.Tag t = db.tags.get(r.integer("tagId", 0));
			if (t == null) throw gone("该标签不存在");
			List<Store.Tag> one = new ArrayList<Store.Tag>();
			one.add(t);
			JsonArray info = tagInfos(db, one, r.user);
			info.get(0).getAsJsonObject().addProperty("articleCount", tagUse(db, t.id));
			return json("HotLabelInfoList", info, "tagList", info);
		}, "/tag/tagDetail");
		s.community(2, r -> {
			String name = r.text("tagName", "").trim();
			if (name.isEmpty() || name.length() > 20) throw gone("标签名称应为1-20个字");
			for (Store.Tag t : db.tags.values()) if (t.name.equalsIgnoreCase(name)) return new StubServer.Alert(2420, "标签已存在", json("tagId", t.id, "tagName", t.name));
			Store.Tag t = new Store.Tag();
			t.id = db.nextTag++;
			t.name = name;
			t.desc = "";
			db.tags.put(t.id, t);
			return new StubServer.Alert(2420, "添加成功", json("tagId", t.id, "tagName", t.name));
		}, "/tag/addTag");

		// -- messages --
		s.community(2, r -> {
			List<JsonObject> l = new ArrayList<JsonObject>(r.user.msgs);
			Collections.reverse(l);
			r.user.unread = 0;
			return json("myMessages", Store.map(page(l, r.start(), r.rows(20)), m -> m));
		}, "/Message/MyMessages");
		s.community(2, r -> json("count", r.user.unread, "messageCount", r.user.unread), "/Message/MyMessagePrompt");
		s.community(2, r -> {
			r.user.msgs.clear();
			r.user.unread = 0;
			return new StubServer.Alert(2420, "已清空", null);
		}, "/Message/EmptyMyMessages");
	}

	static Store.Art art(Store db, int id) {
		Store.Art a = db.arts.get(id);
		if (a == null) throw gone("该内容已被删除");
		return a;
	}

	static boolean follows(Store db, Store.User u, int type, int id) {
		return u != null && db.follows.contains(u.id + ":" + type + ":" + id);
	}

	/** 0 not followed, 1 followed, 2 following each other. */
	static int relation(Store db, Store.User u, int type, int id) {
		if (!follows(db, u, type, id)) return 0;
		return type == 1 && db.follows.contains(id + ":1:" + u.id) ? 2 : 1;
	}

	static int praises(Store db, Store.Art a) {
		int n = 0;
		for (String p : db.praises) if (p.endsWith(":" + a.id)) n++;
		return n;
	}

	static int tagUse(Store db, int tag) {
		int n = 0;
		for (Store.Art a : db.arts.values()) if (a.tags.contains(tag)) n++;
		return n;
	}

	static JsonArray tags(Store db, List<Integer> ids, Store.User u) {
		List<Store.Tag> l = new ArrayList<Store.Tag>();
		for (Integer id : ids) if (db.tags.containsKey(id)) l.add(db.tags.get(id));
		return tagInfos(db, l, u);
	}

	static JsonArray tagInfos(Store db, List<Store.Tag> l, Store.User u) {
		return Store.map(l, t -> json("tagId", t.id, "tagName", t.name, "tagPic", img("tag" + t.id + ".png"), "description", t.desc, "isAttention", follows(db, u, 2, t.id)));
	}

	static String url(String name) {
		return name.startsWith("http") ? name : img(name);
	}

	static JsonObject comment(Store db, Store.Cmt c) {
		Store.User u = db.users.get(c.user), to = db.users.get(c.reply);
		return json("commentId", c.id, "commentUserId", c.user, "commentUserNickName", u == null ? "" : u.nick, "commentUserPhoto", u == null ? "" : img(u.head),
				"commentContent", c.content, "commentTimeTips", Store.ago(c.time), "replyUserId", c.reply, "replyUserNickName", to == null ? "" : to.nick,
				"replyUserPhoto", to == null ? "" : img(to.head));
	}

	/** One article as the Article entity reads it, for the viewer u, with its latest comments. */
	static JsonObject article(Store db, Store.Art a, Store.User u, int comments) {
		Store.User w = db.users.get(a.user);
		JsonArray praisers = new JsonArray(), cs = new JsonArray(), imgs = new JsonArray(), goods = new JsonArray();
		for (String p : db.praises) if (p.endsWith(":" + a.id)) {
			Store.User x = db.users.get(Integer.parseInt(p.substring(0, p.indexOf(':'))));
			if (x != null) praisers.add(json("praiseUserId", String.valueOf(x.id), "praiseUserPhoto", img(x.head)));
		}
		int n = 0;
		for (int i = db.cmts.size() - 1; i >= 0; i--) {
			Store.Cmt c = db.cmts.get(i);
			if (c.a != a.id) continue;
			if (n++ < comments) cs.add(comment(db, c));
		}
		for (int i = 0; i < a.imgs.size(); i++) {
			JsonArray fix = new JsonArray();
			for (JsonElement e : a.fix) {
				JsonObject f = e.getAsJsonObject();
				if (f.has("img") && f.get("img").getAsInt() == i) fix.add(f);
			}
			if (i == 0 && a.fix.size() == 0) for (Integer gid : a.goods) {
				Store.Goods g = db.goods.get(gid);
				fix.add(json("brandX", 0.2, "brandY", 0.3, "goodsNameX", 0.2, "goodsNameY", 0.4, "goodsId", g.id, "brandId", g.brand,
						"goodsName", g.name, "brandName", db.brands.get(g.brand).name));
			}
			imgs.add(json("imgName", a.imgs.get(i), "imgId", a.id * 100 + i, "imgUrl", url(a.imgs.get(i)), "bigImgUrl", url(a.imgs.get(i)), "videoUrl", "", "fix", fix));
		}
		for (Integer gid : a.goods) {
			Store.Goods g = db.goods.get(gid);
			goods.add(json("goodsId", g.id, "goodsName", g.name, "goodsPhoto", img("g" + g.id + ".jpg"), "goodsDesc", g.note,
					"price", Store.money(db.price(g.skus.get(0)))));
		}
		JsonArray tagList = tags(db, a.tags, u);
		Store.Tag first = a.tags.isEmpty() ? null : db.tags.get(a.tags.get(0));
		return json("aId", a.id, "isRecommend", praises(db, a) >= 2, "content", a.content, "userId", a.user, "userNick", w == null ? "" : w.nick,
				"attentionStatus", relation(db, u, 1, a.user), "userPhoto", w == null ? "" : img(w.head), "praiseNum", praises(db, a),
				"isPraise", u != null && db.praises.contains(u.id + ":" + a.id), "commentNum", n, "createTime", time(a.time),
				"timeTips", Store.ago(a.time), "status", 1, "tips", "", "tagId", first == null ? 0 : first.id, "tagName", first == null ? "" : first.name,
				"tagImg", first == null ? "" : img("tag" + first.id + ".png"), "praiseUserList", praisers, "commentList", cs, "tagList", tagList,
				"imgList", imgs, "goodList", goods, "goodsList", goods, "babySexStr", w != null && w.sex == 2 ? "宝妈" : "宝爸", "babyAgeStr", "",
				"playCount", 0, "articleType", 1, "playModel", 0);
	}

	static JsonObject module(Store db, Store.User viewer, int type, int id) {
		if (type == 1) {
			Store.User u = db.users.get(id);
			int arts = 0;
			for (Store.Art a : db.arts.values()) if (a.user == id) arts++;
			return json("id", id, "title", u.nick, "cntent", "发布了" + arts + "篇分享", "photo", img(u.head), "attentionType", relation(db, viewer, 1, id));
		}
		if (type == 2) {
			Store.Tag t = db.tags.get(id);
			return json("id", id, "title", t.name, "cntent", t.desc, "photo", img("tag" + id + ".png"), "attentionType", relation(db, viewer, 2, id));
		}
		Store.Brand b = db.brands.get(id);
		return json("id", id, "title", b.name, "cntent", b.desc, "photo", img("b" + id + ".png"), "attentionType", relation(db, viewer, 3, id));
	}

	/** A message (MyMessage) for the user 'to' about what 'from' did: 1 comment, 2 praise, 3 follow. */
	static void notify(Store db, Store.User from, int to, Store.Art a, int type, String text) {
		Store.User u = db.users.get(to);
		if (u == null || u == from) return;
		u.msgs.add(json("userId", from.id, "userNickname", from.nick, "userHeadPic", img(from.head), "sandContent", text,
				"articleId", a == null ? 0 : a.id, "type", type, "articlePhoto", a == null || a.imgs.isEmpty() ? "" : url(a.imgs.get(0)),
				"createTime", time(System.currentTimeMillis())));
		u.unread++;
	}

	/** A new article from the form parts (content, imgList, tagIds) and the image files. */
	static Object publish(Store db, StubServer.Req r) {
		String content = r.text("content", "").trim();
		if (content.isEmpty() && r.files.isEmpty()) throw gone("请输入内容或添加图片");
		Store.Art a = new Store.Art();
		a.id = db.nextArt++;
		a.user = r.user.id;
		a.content = content;
		a.time = System.currentTimeMillis();
		for (String t : r.text("tagIds", "").split("[,|\\s]+")) if (t.matches("\\d+") && db.tags.containsKey(Integer.valueOf(t))) a.tags.add(Integer.valueOf(t));
		JsonArray list = r.array("imgList");
		for (StubServer.Part f : r.files) {
			String key = "up" + db.nextUpload++ + ".jpg";
			db.uploads.put(key, f.data);
			int i = a.imgs.size();
			a.imgs.add(key);
			for (JsonElement e : list) {
				JsonObject im = e.getAsJsonObject();
				if (!im.has("imgName") || !im.get("imgName").getAsString().equals(f.file) || !im.has("fix")) continue;
				JsonArray fix = im.get("fix").isJsonArray() ? im.getAsJsonArray("fix") : new JsonParser().parse(im.get("fix").getAsString()).getAsJsonArray();
				for (JsonElement x : fix) {
					JsonObject p = x.getAsJsonObject().deepCopy();
					p.addProperty("img", i);
					int gid = p.has("goodsId") ? p.get("goodsId").getAsInt() : 0;
					Store.Goods g = db.goods.get(gid);
					if (g != null) {
						if (!a.goods.contains(gid)) a.goods.add(gid);
						p.addProperty("goodsName", g.name);
						p.addProperty("brandId", g.brand);
						p.addProperty("brandName", db.brands.get(g.brand).name);
					}
					a.fix.add(p);
				}
			}
		}
		a.brand = a.goods.isEmpty() ? 0 : db.goods.get(a.goods.get(0)).brand;
		db.arts.put(a.id, a);
		StubServer.log("article " + a.id + " published by user " + a.user + " with " + a.imgs.size() + " image(s)");
		return new StubServer.Alert(2420, "发布成功", json("aId", a.id));
	}
}
