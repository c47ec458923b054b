/*
 * Answers the live-program request from the seed's "lives" list: unknown ids fail, state comes
 * from comparing now with begin and end hours after db.t0, and a per-program counter held in
 * memory rises on every fetch and is reported as the praise count.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.Store.HOUR;
import static stubserver.Store.json;

/**
 * Live shows (seed "lives": begin/end hours from the catalogue's clock, host, goods): a signed-in user gets the
 * program with its state (0 not started, 1 live, 2 ended), the stream, the chat-room account the chat stand-in
 * registers on first login, and the goods shown under the video; each fetch counts a view.
 */
final class Live {
	private Live() {
	}

	static void register(StubServer s) {
		final Store db = s.db;
		final Map<Integer, Integer> views = new HashMap<Integer, Integer>();
		s.api(2, r -> {
			int id = r.integer("liveProgramId", 0);
			JsonObject live = null;
			for (JsonElement e : db.seed.getAsJsonArray("lives")) if (e.getAsJsonObject().get("id").getAsInt() == id) live = e.getAsJsonObject();
			if (live == null) throw StubServer.fail("400", "直播不存在");
			synchronized (db) {
				long now = System.currentTimeMillis(), b = db.t0 + live.get("b").getAsLong() * HOUR, e = db.t0 + live.get("e").getAsLong() * HOUR;
				int state = now < b ? 0 : now < e ? 1 : 2;
				Integer n = views.get(id);
				views.put(id, n = n == null ? 1 : n + 1);
				String base = StubServer.BASE.get(), host = live.get("host").getAsString();
				JsonArray goods = new JsonArray();
				for (Store.Goods g : db.goodsOf(StubServer.GSON.fromJson(live.get("goods"), int[].class))) {
					JsonObject c = db.card(g);
					goods.add(json("goodsId", g.id, "photoUrl", c.get("photoUrl"), "price", Store.money(c.get("price").getAsDouble()),
							"liveH5Url", base + "/home/live.do?liveProgramId=" + id));
				}
				Store.User u = r.user;
				return json("mainUserModule", json("mainheadPic", StubServer.img("host" + id + ".png"), "mainUserId", "host" + id, "mainnickName", host,
								"liveProgramId", id, "mainuserName", host, "isAttention", false),
						"talkMsgModule", json("chatRoomID", "live" + id, "userAccount", "m6go" + u.id, "userPwd", Store.md5("live|" + u.id).substring(0, 12),
								"liveVideoTitle", live.get("title"), "userNickName", u.nick == null || u.nick.isEmpty() ? u.mobile : u.nick,
								"currentTotalPraiseNum", n, "isShowPraise", false, "isShowShare", false, "isShowOnLineCount", true,
								"isShowVideoPlayBack", live.get("playback").getAsBoolean(), "isEnable", true, "isFull", false,
								"isShowShoppingGoods", goods.size() > 0, "isStart", state, "shareTips", "", "startTime", Store.time(b), "endTime", Store.time(e),
								"tipsMsg", "倒计时： 剩余{0}天{1}小时{2}分{3}秒", "tipsTimeStr", "{0}天{1}小时{2}分{3}秒",
								"liveListUrl", base + "/home/live.do?liveProgramId=" + id, "virtualPraiseNum", 0, "virtualWatchNum", 0,
								"videoPlayBackUrl", base + "/live/" + id + ".mp4"),
						"videoMsgModule", json("liveRTMPUrl", "rtmp://127.0.0.1/live/m6go" + id, "streamNo", "m6go" + id),
						"liveGoodsList", goods);
			}
		}, "/SystemV2/GetLiveProgram.do");
	}
}
