package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's own backend, which can't be had here: the main API under /AndroidApi
 * (envelope {"code":"200","msg":...}), the community API under /api/android (envelope
 * {"code":"1200","msg":{"alert":{"status":2420,"tips":...},"data":...}}), WeChat's OAuth calls,
 * the web pages and the images the data names. It serves a small seed catalogue
 * (stubserver/seed.json) and keeps devices, users, carts, orders and the community in memory.
 * Verification codes are printed to the log (the SMS gateway stand-in).
 */
public class StubServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final ThreadLocal<String> BASE = new ThreadLocal<String>();

	interface Handler {
		Object run(Req r) throws Exception;
	}

	static final class Route {
		final Handler handler;
		final int auth; // 0 none, 1 checked when a user is named, 2 a signed-in user is required

		Route(Handler handler, int auth) {
			this.handler = handler;
			this.auth = auth;
		}
	}

	/** An answer other than success: main API code + message, or community alert status + tips. */
	static final class Fail extends RuntimeException {
		final String code;
		final int status;

		Fail(String code, int status, String msg) {
			super(msg);
			this.code = code;
			this.status = status;
		}
	}

	/** A community answer with its own alert. */
	static final class Alert {
		final int status;
		final String tips;
		final Object data;

		Alert(int status, String tips, Object data) {
			this.status = status;
			this.tips = tips;
			this.data = data;
		}
	}

	/** A main-API answer whose payload is the whole body (plus its code), for callers that read no envelope. */
	static final class Bare {
		final JsonObject o;

		Bare(JsonObject o) {
			this.o = o;
		}
	}

	/** A success that the caller reads under another code than "200". */
	static final class Coded {
		final String code;
		final Object msg;

		Coded(String code, Object msg) {
			this.code = code;
			this.msg = msg;
		}
	}

	static Fail fail(String code, String msg) {
		return new Fail(code, 0, msg);
	}

	static Fail gone(String tips) {
		return new Fail("1200", 2500, tips);
	}

	static final class Part {
		String name, file;
		byte[] data;
	}

	/** One request: its JSON parameters (body, m6goParameter part or form parts) and files. */
	static final class Req {
		String path, arg, raw = "";
		Map<String, String> query = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		JsonObject body = new JsonObject();
		List<Part> files = new ArrayList<Part>();
		Store.User user;

		String header(String n) {
			return headers.get(n.toLowerCase(Locale.ROOT));
		}

		String text(String k) {
			JsonElement e = body.get(k);
			if (e == null || e.isJsonNull()) return query.get(k);
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		String text(String k, String d) {
			String v = text(k);
			return v == null ? d : v.trim();
		}

		int integer(String k, int d) {
			return (int) decimal(k, d);
		}

		double decimal(String k, double d) {
			String v = text(k);
			try {
				return v == null || v.trim().isEmpty() ? d : Double.parseDouble(v.trim());
			} catch (NumberFormatException e) {
				return d;
			}
		}

		JsonArray array(String k) {
			JsonElement e = body.get(k);
			if (e != null && e.isJsonPrimitive()) {
				try {
					e = new JsonParser().parse(e.getAsString());
				} catch (RuntimeException x) {
					e = null;
				}
			}
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}

		int start() {
			return Math.max(0, integer("start", 0));
		}

		int rows(int d) {
			int r = integer("rows", integer("num", d));
			return r <= 0 ? d : r;
		}
	}

	final Store db;
	final Map<String, Route> routes = new HashMap<String, Route>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});
	private int port;

	StubServer() {
		db = new Store();
		Catalog.register(this);
		Account.register(this);
		Orders.register(this);
		Community.register(this);
		Live.register(this);
	}

	void api(int auth, Handler handler, String... paths) {
		for (String p : paths) routes.put("m:" + p.toLowerCase(Locale.ROOT), new Route(handler, auth));
	}

	void community(int auth, Handler handler, String... paths) {
		for (String p : paths) routes.put("c:" + p.toLowerCase(Locale.ROOT), new Route(handler, auth));
	}

	public static StubServer start() {
		return start(0);
	}

	public static StubServer start(int port) {
		StubServer s = new StubServer();
		s.port = s.listen(port, false).getAddress().getPort();
		log("listening on " + s.url());
		return s;
	}

	/** Also listens where the legacy URLs point: 127.0.0.1:80 and, with a key made now, :443. */
	public static StubServer startLegacy() {
		StubServer s = start();
		s.legacy();
		return s;
	}

	/** How long each answer takes, in milliseconds, as over a real network (0: at once). */
	public volatile int latency;

	public int port() {
		return port;
	}

	public String url() {
		return "http://127.0.0.1:" + port;
	}

	/** What the app has reported of one kind ("push", "share", "registrationId"), oldest first. */
	public List<JsonObject> reports(String kind) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		synchronized (db) {
			for (JsonObject j : db.reports) if (kind.equals(j.get("kind").getAsString())) l.add(j);
		}
		return l;
	}

	/** The part of the seed the answers are computed from ("version"): a change made here shows in the next answers. */
	public JsonObject seed(String part) {
		return db.seed.getAsJsonObject(part);
	}

	public void stop() {
		for (HttpServer h : servers) h.stop(0);
		servers.clear();
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		if (args.length > 1 && "legacy".equals(args[1])) s.legacy();
		Thread.currentThread().join();
	}

	private HttpServer listen(int port, boolean tls) {
		try {
			InetSocketAddress at = new InetSocketAddress("127.0.0.1", port);
			HttpServer h = tls ? HttpsServer.create(at, 64) : HttpServer.create(at, 64);
			if (tls) ((HttpsServer) h).setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			h.createContext("/", this::handle);
			h.setExecutor(pool);
			h.start();
			servers.add(h);
			return h;
		} catch (Exception e) {
			throw new IllegalStateException("stub server: cannot listen on " + port, e);
		}
	}

	void legacy() {
		listen(80, false);
		listen(443, true);
		log("also listening on 127.0.0.1:80 and :443");
	}

	static final String[] HOSTS = {"api.shop.example", "api.mall.example", "api.m.shop.example", "api.store.example",
			"api.mobile-shop.example", "appserviceapi.shop.example", "appservice-community.shop.example",
			"appweb.shop.example", "m.shop.example", "m.mall.example", "files.shop.example", "api.weixin.qq.com", "localhost"};

	/**
	 * Makes a key pair with the JDK's keytool, serves it, and makes this JVM trust it: the default
	 * SSLContext, HttpsURLConnection's defaults and the default trust store (cacerts plus this key).
	 */
	private static SSLContext tlsContext() throws Exception {
		char[] pw = "changeit".toCharArray();
		File ks = File.createTempFile("stub-key", ".p12");
		ks.delete();
		ks.deleteOnExit();
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String n : HOSTS) san.append(",dns:").append(n);
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
				"-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=api.shop.example", "-ext", san.toString(), "-storetype", "PKCS12",
				"-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
		readAll(p.getInputStream());
		if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
		KeyStore key = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			key.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(key, pw);
		Certificate cert = key.getCertificate("stub");

		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, pw);
		File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
		if (cacerts.exists()) {
			KeyStore sys = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(cacerts)) {
				sys.load(in, null);
			}
			for (String a : java.util.Collections.list(sys.aliases())) {
				if (sys.isCertificateEntry(a)) trust.setCertificateEntry(a, sys.getCertificate(a));
			}
		}
		trust.setCertificateEntry("stub-server", cert);
		File ts = File.createTempFile("stub-trust", ".p12");
		ts.deleteOnExit();
		try (OutputStream out = new FileOutputStream(ts)) {
			trust.store(out, pw);
		}
		System.setProperty("javax.net.ssl.trustStore", ts.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		SSLContext.setDefault(ctx);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		log("TLS key made for " + ((X509Certificate) cert).getSubjectX500Principal().getName());
		return ctx;
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	// ---- requests ----

	private void handle(HttpExchange x) throws java.io.IOException {
		try {
			Thread.sleep(latency);
			Req r = read(x);
			String host = r.header("Host");
			BASE.set((x.getLocalAddress().getPort() == 443 ? "https://" : "http://") + (host == null ? "127.0.0.1:" + port : host));
			String lp = r.path.toLowerCase(Locale.ROOT);
			if (lp.equals("/androidapi/home/setlive800url.do")) {
				send(x, 200, "text/html; charset=utf-8", page("在线客服", live800(r)));
			} else if (lp.equals("/androidapi/user/logintoalipay.do")) {
				// the Alipay authorisation stand-in: not installed, so the sign-in comes back cancelled
				send(x, 200, "text/html; charset=utf-8", page("支付宝登录", "<p>未检测到支付宝，授权已取消</p><a href=\"mailegoualipayauthback?code=400&userId=&auth=\">返回</a>"));
			} else if (lp.startsWith("/androidapi/") || lp.startsWith("/api/android/")) {
				boolean comm = lp.startsWith("/api/android/");
				r.path = r.path.substring(comm ? 12 : 11).trim();
				send(x, 200, "application/json; charset=utf-8", GSON.toJson(answer(r, comm)).getBytes(StandardCharsets.UTF_8));
			} else if (lp.startsWith("/sns/")) {
				send(x, 200, "application/json; charset=utf-8", GSON.toJson(Account.wechat(db, r)).getBytes(StandardCharsets.UTF_8));
			} else if (lp.startsWith("/download/")) {
				// the update package comes as over a real network: a piece at a time, the whole in under a second
				byte[] apk = new byte[db.seed.getAsJsonObject("version").get("length").getAsInt()];
				x.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				// a resumed download asks for the rest only ("Range: bytes=from-"); from the end on there is nothing left (416)
				String range = r.header("Range");
				int from = range == null ? 0 : Math.min(apk.length, Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1")));
				if (from > 0) x.getResponseHeaders().set("Content-Range", from < apk.length ? "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length : "bytes */" + apk.length);
				x.sendResponseHeaders(from == 0 ? 200 : from < apk.length ? 206 : 416, from < apk.length ? apk.length - from : -1);
				try (OutputStream out = x.getResponseBody()) {
					for (int i = from; i < apk.length; i += 512) {
						out.write(apk, i, Math.min(512, apk.length - i));
						out.flush();
						Thread.sleep(100);
					}
				} catch (java.io.IOException stopped) {
					// the app stopped the download
				}
			} else if (lp.matches("/home/(sale|coupon)/\\d+\\.do")) {
				send(x, 200, "text/html; charset=utf-8", Catalog.webPage(db, lp));
			} else if (lp.startsWith("/img/")) {
				send(x, 200, "image/png", image(r.path.substring(5)));
			} else {
				send(x, 200, "text/html; charset=utf-8", page(r.path, ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "application/json; charset=utf-8", ("{\"code\":\"500\",\"msg\":\"服务器内部错误\"}").getBytes(StandardCharsets.UTF_8));
		} finally {
			BASE.remove();
		}
	}

	static byte[] page(String title, String body) {
		String t = title.replaceAll("[<>&]", "");
		return ("<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** The customer-service chat page: greets the user and names the order or goods asked about. */
	private String live800(Req r) {
		StringBuilder b = new StringBuilder();
		synchronized (db) {
			Store.User u = db.users.get(num(r.query.get("AppUserId")));
			b.append("<p>").append(u != null && u.auth.equals(r.query.get("AppAuth")) ? u.nick + "，" : "").append("您好，请问有什么可以帮您？</p>");
			Store.Order o = db.orders.get(r.query.containsKey("OrderId") ? r.query.get("OrderId") : "");
			if (o != null) b.append("<p>咨询订单：").append(o.id).append("（").append(Store.stateName(o.state)).append("）</p>");
			Store.Goods g = db.goods.get(num(r.query.get("GoodsId")));
			if (g != null) b.append("<p>咨询商品：").append(g.name.replaceAll("[<>&]", "")).append("</p>");
		}
		return b.toString();
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws java.io.IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	private static Req read(HttpExchange x) throws Exception {
		Req r = new Req();
		r.path = x.getRequestURI().getPath();
		for (Map.Entry<String, List<String>> e : x.getRequestHeaders().entrySet()) {
			r.headers.put(e.getKey().trim().toLowerCase(Locale.ROOT), e.getValue().get(0));
		}
		String query = x.getRequestURI().getRawQuery();
		if (query != null) {
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) r.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		byte[] body = readAll(x.getRequestBody());
		String type = r.header("Content-Type");
		Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (m != null && type.startsWith("multipart/") && m.find()) {
			for (Part p : parts(body, m.group(1))) {
				if (p.file != null) {
					r.files.add(p);
				} else if ("m6goParameter".equals(p.name)) {
					r.raw = new String(p.data, StandardCharsets.UTF_8);
					JsonElement e = new JsonParser().parse(r.raw);
					if (e.isJsonObject()) r.body = e.getAsJsonObject();
				} else if (p.name != null) {
					r.body.addProperty(p.name.trim(), new String(p.data, StandardCharsets.UTF_8));
				}
			}
		} else if (body.length > 0) {
			r.raw = new String(body, StandardCharsets.UTF_8);
			JsonElement e;
			try {
				e = new JsonParser().parse(r.raw);
			} catch (RuntimeException ex) {
				e = null;
			}
			if (e != null && e.isJsonObject()) r.body = (JsonObject) trimKeys(e);
		}
		return r;
	}

	/** Some callers send keys with a trailing space ("orderby ", "goodsCount "). */
	private static JsonElement trimKeys(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey().trim(), trimKeys(en.getValue()));
			return o;
		}
		if (e.isJsonArray()) {
			return Store.map(e.getAsJsonArray(), x -> trimKeys(x));
		}
		return e;
	}

	private static List<Part> parts(byte[] b, String boundary) {
		byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] end = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		List<Part> out = new ArrayList<Part>();
		int p = indexOf(b, d, 0);
		while (p >= 0) {
			int s = p + d.length;
			if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
			int he = indexOf(b, end, s);
			int n = he < 0 ? -1 : indexOf(b, d, he + 4);
			if (n < 0) break;
			String head = new String(b, s, he - s, StandardCharsets.UTF_8);
			Part part = new Part();
			Matcher m = name.matcher(head);
			if (m.find()) part.name = m.group(1);
			m = file.matcher(head);
			if (m.find()) part.file = m.group(1);
			part.data = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, n - 2));
			out.add(part);
			p = n;
		}
		return out;
	}

	private static int indexOf(byte[] b, byte[] d, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- answers ----

	private JsonObject answer(Req r, boolean comm) throws Exception {
		String key = (comm ? "c:" : "m:") + r.path.toLowerCase(Locale.ROOT);
		Route route = routes.get(key);
		if (route == null && key.lastIndexOf('/') > 2) {
			route = routes.get(key.substring(0, key.lastIndexOf('/')));
			r.arg = r.path.substring(r.path.lastIndexOf('/') + 1);
		}
		try {
			if (route == null) throw fail("404", "接口不存在: " + r.path);
			checkSign(r);
			Object result;
			synchronized (db) {
				r.user = session(r, route.auth);
				result = route.handler.run(r);
			}
			if (result instanceof Bare) {
				((Bare) result).o.addProperty("code", "200");
				return ((Bare) result).o;
			}
			if (result instanceof Coded) return envelope(((Coded) result).code, ((Coded) result).msg);
			if (!comm) return envelope("200", result);
			Alert a = result instanceof Alert ? (Alert) result : new Alert(2420, "操作成功", result);
			JsonObject alert = new JsonObject();
			alert.addProperty("status", a.status);
			alert.addProperty("tips", a.tips);
			JsonObject msg = new JsonObject();
			msg.add("alert", alert);
			if (a.data != null) msg.add("data", tree(a.data));
			return envelope("1200", msg);
		} catch (Fail f) {
			if (!comm) return envelope(f.code, f.getMessage());
			JsonObject alert = new JsonObject();
			boolean expired = "1421".equals(f.code);
			alert.addProperty("status", f.status != 0 ? f.status : expired ? 2421 : 2400);
			alert.addProperty("tips", f.getMessage());
			JsonObject msg = new JsonObject();
			msg.add("alert", alert);
			return envelope(f.status != 0 ? "1200" : expired ? "2421" : "1" + f.code, msg);
		}
	}

	static JsonElement tree(Object o) {
		return o instanceof JsonElement ? (JsonElement) o : o instanceof String ? new JsonPrimitive((String) o) : GSON.toJsonTree(o);
	}

	private static JsonObject envelope(String code, Object msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		if (msg != null) o.add("msg", tree(msg));
		return o;
	}

	/**
	 * The sign header is MD5(signed text + the device's interface token): the text is the JSON
	 * body or m6goParameter part, the ParamBody header of file requests (the signed text as sent), or the signStr header of form uploads.
	 * A device that has no token yet signs with an empty one; a signed GET signs "".
	 */
	private void checkSign(Req r) {
		String sign = r.header("sign");
		if (sign == null) return;
		String signed = r.header("signStr") != null ? r.header("signStr") : r.header("ParamBody");
		String text = signed != null ? new String(signed.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : r.raw;
		String sn = r.header("mobileSN") == null ? "" : r.header("mobileSN");
		if (sign.equalsIgnoreCase(Store.md5(text + db.token(sn))) || text.isEmpty() && sign.equalsIgnoreCase(Store.md5(""))
				|| !db.tokens.containsKey(sn) && sign.equalsIgnoreCase(Store.md5(text))) return;
		// the old screens sign a GET as the empty JSON object "{}"
		if (text.isEmpty() && (sign.equalsIgnoreCase(Store.md5("{}" + db.token(sn))) || !db.tokens.containsKey(sn) && sign.equalsIgnoreCase(Store.md5("{}")))) return;
		throw fail("403", "签名校验失败");
	}

	/**
	 * The session is the userId/auth that the call's own parameters send (the appUserId/appAuth headers are not read).
	 * auth 2: a signed-in user is required (a call naming none is refused, not 1421); 1: checked when a user is named, else a guest; 0: the viewer, unchecked.
	 */
	private Store.User session(Req r, int auth) {
		String uid = r.text("userId");
		String tok = r.text("auth");
		Store.User u = uid == null ? null : db.users.get((int) r.decimal("userId", 0));
		if (auth == 0) return u;
		boolean named = uid != null && !uid.trim().isEmpty() && !"0".equals(uid.trim());
		if (!named && auth == 1) return null;
		if (!named) throw fail("400", "请先登录"); // a guest's call: served, never an ended session
		if (u == null || u.auth == null || !u.auth.equals(tok)) throw fail("1421", "登录已过期，请重新登录");
		return u;
	}

	/** The digits of s as a number (0 when there are none). */
	static int num(String s) {
		String d = s == null ? "" : s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
	}

	// ---- images ----

	private byte[] image(String name) throws java.io.IOException {
		byte[] up;
		synchronized (db) {
			up = db.uploads.get(name);
		}
		if (up != null) return up;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int c = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String img(String name) {
		String b = BASE.get();
		return (b == null ? "http://127.0.0.1" : b) + "/img/" + name;
	}
}
