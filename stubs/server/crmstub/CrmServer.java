/*
 * Replacement for the agency's CRM server (and the vendor's three fixed URLs), which can't be had
 * here. It holds its data in memory, loaded from seed.json beside it, and answers every endpoint
 * the app posts to (/mobile/<name>.do, one per CommonConfig.ServiceURL constant) from that data and
 * the request. The vendor URLs are reached through the JVM's http.proxyHost/http.proxyPort
 * pointed at this server, which answers them by path. The device authorisation is a licence check:
 * it always refuses. Start: mvn -q test-compile exec:java (see README), or CrmServer.start(port).
 */
package crmstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class CrmServer {

	static final int PAGE = 20;
	/** Photos a house may hold in all. */
	static final int PHOTO_LIMIT = 10;
	static final String XSGJ = "4aea439e3e1fd314013e21554a78017d";
	static final String PIC = "402881f64955b7f1014956201aa40008";
	static final String VIDEO = "402881f14a089116014a08e9cb140007";

	private final HttpServer http;
	private final JsonObject db;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, JsonObject> uploads = new HashMap<String, JsonObject>();
	private int nextId = 1000;

	private CrmServer(int port) throws IOException {
		db = JsonParser.parseReader(new InputStreamReader(
				CrmServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (String table : new String[] { "surveys", "trusts", "feedbacks", "pushinfo", "calls" }) {
			db.add(table, new JsonArray());
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static CrmServer start(int port) throws IOException {
		return new CrmServer(port);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("crmstub.port", "8080"));
		CrmServer server = start(port);
		System.out.println("CRM stub server listening on " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A table of the server's data, for a run to read what was stored. */
	public synchronized JsonArray table(String name) {
		return db.getAsJsonArray(name);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (type != null && type.startsWith("multipart/form-data")) {
				send(ex, 200, "text/plain", upload(body, type).getBytes(StandardCharsets.US_ASCII));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			parseForm(new String(body, StandardCharsets.UTF_8), p);
			Object reply;
			synchronized (this) {
				reply = route(path, p, base);
			}
			if (reply == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (reply instanceof byte[]) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) reply);
			} else if (reply instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", absolute((JsonElement) reply, base).toString()
						.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object route(String path, Map<String, String> p, String base) throws IOException {
		if (path.startsWith("/mobile/") && path.endsWith(".do")) {
			return api(path.substring(8, path.length() - 3), p);
		}
		if (path.startsWith("/img/") || path.equals("/calculator_android.html")) {
			InputStream in = CrmServer.class.getResourceAsStream(path.substring(1));
			return in == null ? null : path.endsWith(".html") ? new String(readAll(in), StandardCharsets.UTF_8) : readAll(in);
		}
		if (path.startsWith("/upload/")) {
			return files.get(path);
		}
		if (path.equals("/weixin/secondhand!getHouseinfoByid.do")) {
			JsonObject h = find("houses", "houseid", p.get("wxHouseVO.houseid"));
			return h == null ? null : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + str(h, "title")
					+ "</h3><img src=\"" + base + str(h, "coverphoto") + "\"><p>" + str(h, "estatename") + " "
					+ str(h, "square") + "㎡</p></body></html>";
		}
		if (path.equals("/enterprise/enterprise!cellphoneRegpcio.do")) {
			return obj("result", false, "tip", "设备授权未通过：本机未获得授权许可");
		}
		if (path.equals("/android/moblieclient!getAppVersion.do")) {
			return obj("verinfo", db.get("version"));
		}
		if (path.equals("/feedback/feedback!saveFeedback1.do")) {
			table("feedbacks").add(new Gson().toJsonTree(p));
			return obj("ret", 1);
		}
		return null;
	}

	private JsonElement api(String name, Map<String, String> p) {
		String empid = p.get("empid");
		if (p.containsKey("pagenum") && empid != null && find("employees", "empid", empid) == null) {
			return obj("ret", 0, "tip", "员工不存在");
		}
		switch (name) {
		case "login": {
			JsonObject e = find("employees", "loginname", p.get("loginname"));
			if (e == null || !str(e, "password").equals(p.get("password"))) {
				return obj("ret", 2, "tip", "用户名或密码错误");
			}
			return obj("ret", 1, "tip", "登录成功", "user", account(e));
		}
		case "emphead": {
			JsonObject e = find("employees", "empid", empid);
			return e == null ? obj("ret", 0, "headurl", "") : obj("ret", 1, "headurl", str(e, "headurl"));
		}
		case "checkuser":
			return obj("ret", find("employees", "loginname", p.get("loginname")) == null ? 2 : 1);
		case "updatepushinfo":
			table("pushinfo").add(new Gson().toJsonTree(p));
			return obj("ret", 1, "result", 1);
		case "emplyeecontact":
			return obj("ret", 1, "list", table("employees").asList().stream().map(e -> account(e.getAsJsonObject()))
					.collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
		case "information":
			return page(rows("news", r -> true), p, "list");
		case "myfavirutehouse":
			return page(typed(rows("houses", r -> mine(r, empid) && is(r, "list", "favorite")), 1), p, "list");
		case "mynewhouse":
			return page(typed(rows("houses", r -> mine(r, empid) && is(r, "list", "new")), 2), p, "list");
		case "myhouseinfo": {
			JsonObject h = find("houses", "houseid", p.get("houseid"));
			return h == null ? obj("ret", 0) : obj("ret", 1, "house", typed(h));
		}
		case "houseimages":
			return obj("ret", 1, "list", rows("attachments", r -> is(r, "belongid", p.get("belongid")) && is(r, "filetype", "HOUSEPIC")));
		case "uploadpicnum":
			return obj("ret", 1, "num", PHOTO_LIMIT - rows("attachments",
					r -> is(r, "belongid", p.get("belongid")) && is(r, "filetype", "HOUSEPIC")).size());
		case "houseinfofollow":
			return obj("ret", 1, "followlist", map(newest(rows("housefollows", r -> is(r, "houseid", p.get("houseid"))
					&& is(r, "type", p.get("type"))), "followdate"), this::houseFollow));
		case "myhousefollow":
			return page(withMedia(newest(rows("housefollows", r -> mine(r, empid)), "followdate"), this::houseFollow), p, "followlist");
		case "savehousefollow":
			return saveFollow("housefollows", p);
		case "savehousesurvey":
			if (find("houses", "houseid", p.get("houseid")) == null) {
				return obj("ret", -1);
			}
			table("surveys").add(new Gson().toJsonTree(p));
			return obj("ret", 1);
		case "callmobilehouse":
			return call(p, "houses", "houseid", "房源不存在，无法拨打");
		case "housetrust":
		case "inquirytrust":
			JsonObject trust = new Gson().toJsonTree(p).getAsJsonObject();
			trust.addProperty("kind", name);
			table("trusts").add(trust);
			return obj("ret", 1);
		case "myfaviriteinquiry":
			return page(typed(rows("inquiries", r -> mine(r, empid) && is(r, "list", "favorite")), 1), p, "list");
		case "mynewinquiry":
			return page(typed(rows("inquiries", r -> mine(r, empid) && is(r, "list", "new")), 2), p, "list");
		case "myinquiryfollow":
			return page(withMedia(newest(rows("inquiryfollows", r -> mine(r, empid)), "followdate"), this::inquiryFollow), p, "followlist");
		case "inquiryinfofollow":
			return obj("ret", 1, "followlist", map(newest(rows("inquiryfollows", r -> is(r, "inquiryid", p.get("inquiryid"))
					&& is(r, "type", p.get("type"))), "followdate"), this::inquiryFollow));
		case "saveinquiryfollow":
			return saveFollow("inquiryfollows", p);
		case "inquirymatchhouse":
		case "followhousematch": {
			JsonObject q = find("inquiries", "inquiryid", p.get("inquiryid"));
			return obj("ret", 1, "list", q == null ? new JsonArray() : map(rows("houses", h -> fits(h, q)), h -> match(h, q)));
		}
		case "followinquirymatch": {
			JsonObject h = find("houses", "houseid", p.get("houseid"));
			return obj("ret", 1, "list", h == null ? new JsonArray() : map(rows("inquiries", q -> fits(h, q)), q -> match(h, q)));
		}
		case "callmobileinquriy":
			return call(p, "inquiries", "inquiryid", "客源不存在，无法拨打");
		case "mycontractinfo":
			return page(rows("contracts", r -> mine(r, empid)), p, "list");
		case "mycontractfollow":
			return page(typed(map(newest(rows("contractfollows", r -> is(r, "updatestaffid", empid)), "updatedate"), this::contractFollow), 1), p, "list");
		case "contractfollowlist":
			return obj("ret", 1, "list", typed(map(newest(rows("contractfollows", r -> is(r, "contractinfoid",
					p.get("contractinfoid"))), "updatedate"), this::contractFollow), 2));
		case "savecontractfollow": {
			JsonObject e = find("employees", "empid", p.get("updatestaffid"));
			if (e == null || find("contracts", "contractinfoid", p.get("contractinfoid")) == null) {
				return obj("ret", -1);
			}
			JsonObject f = obj("conupdateid", "cf" + nextId++, "contractinfoid", p.get("contractinfoid"), "updatecontent",
					p.get("updatecontent"), "updatedate", String.valueOf(System.currentTimeMillis()), "updatetype", "跟进",
					"updatestaffid", p.get("updatestaffid"));
			table("contractfollows").add(f);
			return obj("ret", 1);
		}
		case "contractflowpathlist":
			return obj("ret", 1, "list", rows("flowpaths", r -> is(r, "contractinfoid", p.get("contractinfoid"))));
		case "contractnewflowpathlist": {
			JsonArray done = rows("flowpaths", r -> is(r, "contractinfoid", p.get("contractinfoid")) && r.has("finishedspecificime"));
			if (done.size() == 0) {
				return obj("ret", 0);
			}
			JsonObject newest = done.get(0).getAsJsonObject();
			for (JsonElement e : done) {
				if (Long.parseLong(str(e.getAsJsonObject(), "finishedspecificime")) > Long.parseLong(str(newest, "finishedspecificime"))) {
					newest = e.getAsJsonObject();
				}
			}
			return obj("ret", 1, "result", newest);
		}
		case "attachmentlist":
			return obj("ret", 1, "list", rows("attachments", r -> is(r, "belongid", p.get("belongid")) && is(r, "filetype", p.get("filetype"))));
		case "uploadatta":
			for (String id : String.valueOf(p.get("attaids")).split(",")) {
				JsonObject a = uploads.remove(id);
				if (a != null) {
					a.addProperty("belongid", p.get("belongid"));
					if ("ta_house".equals(p.get("belongtable")) && is(a, "filetype", "PIC")) {
						a.addProperty("filetype", "HOUSEPIC");
					}
					table("attachments").add(a);
				}
			}
			return obj("ret", 1);
		default:
			return null;
		}
	}

	// ---- endpoints' helpers

	/** An employee as others see it: without the password. */
	private static JsonObject account(JsonObject e) {
		JsonObject r = e.deepCopy();
		r.remove("password");
		return r;
	}

	private JsonElement saveFollow(String table, Map<String, String> p) {
		boolean house = table.equals("housefollows");
		String owner = house ? "houseid" : "inquiryid";
		if (find(house ? "houses" : "inquiries", owner, p.get(owner)) == null
				|| find("employees", "empid", p.get("empid")) == null) {
			return obj("ret", -1);
		}
		String id = (house ? "hf" : "if") + nextId++;
		JsonObject f = new Gson().toJsonTree(p).getAsJsonObject();
		f.addProperty("followid", id);
		f.addProperty("type", XSGJ.equals(p.get("followtype")) ? "1" : "2");
		f.addProperty("followmethod", XSGJ.equals(p.get("followtype")) ? "向上跟进" : "向下跟进");
		f.addProperty("followdate", String.valueOf(System.currentTimeMillis()));
		table(table).add(f);
		return obj("ret", 1, "followid", id);
	}

	private JsonElement call(Map<String, String> p, String table, String key, String refusal) {
		table("calls").add(new Gson().toJsonTree(p));
		return obj("result", find(table, key, p.get(key)) == null ? refusal : "");
	}

	/** A follow-up with its house's fields and its writer's name and head picture. */
	private JsonObject houseFollow(JsonObject f) {
		JsonObject r = join(f, find("houses", "houseid", str(f, "houseid")), "propertyno", "estatename", "countf",
				"countt", "square", "sellprice", "rentprice", "tradetype");
		return join(r, find("employees", "empid", str(f, "empid")), "headurl");
	}

	private JsonObject inquiryFollow(JsonObject f) {
		JsonObject r = join(f, find("inquiries", "inquiryid", str(f, "inquiryid")), "custname", "inquiryno", "trade",
				"priceminforbuy", "pricemaxforbuy", "priceminforrent", "pricemaxforrent", "squremin", "squremax",
				"countf", "countt");
		return join(r, find("employees", "empid", str(f, "empid")), "headurl");
	}

	private JsonObject contractFollow(JsonObject f) {
		JsonObject r = join(f, find("contracts", "contractinfoid", str(f, "contractinfoid")), "houseid", "contractno",
				"square", "sellprice", "rentprice", "tradetype", "custname", "estatename");
		JsonObject e = find("employees", "empid", str(f, "updatestaffid"));
		r.addProperty("updatestaff", e == null ? "" : str(e, "chname"));
		return join(r, e, "headurl");
	}

	private JsonObject join(JsonObject row, JsonObject from, String... keys) {
		JsonObject r = row.deepCopy();
		if (from != null) {
			for (String k : keys) {
				if (from.has(k)) {
					r.add(k, from.get(k));
				}
			}
		}
		if (from != null && from.has("chname") && !r.has("empname")) {
			r.add("empname", from.get("chname"));
		}
		return r;
	}

	/** Follow-ups with their counts of pictures, voices and videos. */
	private JsonArray withMedia(JsonArray follows, Function<JsonObject, JsonObject> joiner) {
		return map(follows, row -> {
			JsonObject f = joiner.apply(row);
			for (String[] media : new String[][] { { "pic", "PIC" }, { "voice", "SOUNDS" }, { "video", "VIDEO" } }) {
				f.addProperty(media[0], rows("attachments",
						a -> is(a, "belongid", str(f, "followid")) && is(a, "filetype", media[1])).size());
			}
			return f;
		});
	}

	/** Rows newest first by the given date (epoch ms). */
	private static JsonArray newest(JsonArray rows, String date) {
		List<JsonElement> list = new ArrayList<JsonElement>(rows.asList());
		list.sort(Comparator.comparing((JsonElement e) -> Long.parseLong(str(e.getAsJsonObject(), date))).reversed());
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	/** Whether a house fits an inquiry: trade, price, area and rooms. */
	static boolean fits(JsonObject h, JsonObject q) {
		boolean buy = "求购".equals(str(q, "trade"));
		if (!(buy ? "出售" : "出租").equals(str(h, "tradetype"))) {
			return false;
		}
		return within(num(h, buy ? "sellprice" : "rentprice"), num(q, buy ? "priceminforbuy" : "priceminforrent"),
				num(q, buy ? "pricemaxforbuy" : "pricemaxforrent"))
				&& within(num(h, "square"), num(q, "squremin"), num(q, "squremax"))
				&& (!q.has("countf") || str(q, "countf").equals(str(h, "countf")));
	}

	private static boolean within(BigDecimal value, BigDecimal min, BigDecimal max) {
		return value != null && (min == null || value.compareTo(min) >= 0) && (max == null || value.compareTo(max) <= 0);
	}

	private JsonObject match(JsonObject h, JsonObject q) {
		JsonObject m = join(h, q, "inquiryid", "custname", "inquiryno");
		m.addProperty("matchid", str(h, "houseid") + "-" + str(q, "inquiryid"));
		return m;
	}

	/** One page of rows: pagenum 0 or less, or not a number, is page 1. */
	private JsonObject page(JsonArray all, Map<String, String> p, String key) {
		int pagenum;
		try {
			pagenum = Math.max(1, Integer.parseInt(p.get("pagenum")));
		} catch (NumberFormatException e) {
			pagenum = 1;
		}
		JsonArray list = new JsonArray();
		for (int i = (pagenum - 1) * PAGE; i < Math.min(all.size(), pagenum * PAGE); i++) {
			list.add(all.get(i));
		}
		return obj("ret", 1, "count", all.size(), "pagenum", pagenum, key, list);
	}

	private static JsonArray map(JsonArray rows, Function<JsonObject, JsonObject> f) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows) {
			out.add(f.apply(e.getAsJsonObject()));
		}
		return out;
	}

	private JsonArray typed(JsonArray rows, int type) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows) {
			JsonObject r = e.getAsJsonObject().deepCopy();
			r.addProperty("type", type);
			out.add(r);
		}
		return out;
	}

	private JsonObject typed(JsonObject house) {
		JsonObject r = house.deepCopy();
		r.addProperty("type", is(house, "list", "new") ? 2 : 1);
		return r;
	}

	private JsonArray rows(String table, Predicate<JsonObject> filter) {
		JsonArray out = new JsonArray();
		for (JsonElement e : table(table)) {
			if (filter.test(e.getAsJsonObject())) {
				out.add(e);
			}
		}
		return out;
	}

	private JsonObject find(String table, String key, String value) {
		JsonArray found = rows(table, r -> is(r, key, value));
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	private static boolean mine(JsonObject row, String empid) {
		return is(row, "empid", empid);
	}

	private static boolean is(JsonObject row, String key, String value) {
		return value != null && row.has(key) && value.equals(row.get(key).getAsString());
	}

	static String str(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}

	private static BigDecimal num(JsonObject row, String key) {
		return row.has(key) ? row.get(key).getAsBigDecimal() : null;
	}

	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
		}
		return o;
	}

	/** Picture urls are kept as paths on this server; replies carry them whole. */
	private static JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			e.getAsJsonArray().forEach(x -> out.add(absolute(x, base)));
			return out;
		}
		if (e.isJsonObject()) {
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				String k = entry.getKey();
				JsonElement v = entry.getValue();
				boolean url = (k.equals("coverphoto") || k.equals("headurl") || k.equals("attachurl"))
						&& v.isJsonPrimitive() && v.getAsString().startsWith("/");
				out.add(k, url ? new Gson().toJsonTree(base + v.getAsString()) : absolute(v, base));
			}
			return out;
		}
		return e;
	}

	// ---- uploads (UPLOADPATH): multipart parts filedata, ispic, mediatype

	private synchronized String upload(byte[] body, String contentType) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String filename = null, mediatype = "";
		byte[] data = null;
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, part.length() - 2);
			if (head.contains("name=\"filedata\"")) {
				int f = head.indexOf("filename=\"") + 10;
				filename = head.substring(f, head.indexOf('"', f));
				data = value.getBytes(StandardCharsets.ISO_8859_1);
			} else if (head.contains("name=\"mediatype\"")) {
				mediatype = value;
			}
		}
		if (data == null) {
			return "{'ret': '0'}";
		}
		String id = "up" + nextId++;
		String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
		String url = "/upload/" + id + ext;
		files.put(url, data);
		uploads.put(id, obj("attachmentid", id, "attachname", filename, "attachurl", url, "filetype",
				PIC.equals(mediatype) ? "PIC" : VIDEO.equals(mediatype) ? "VIDEO" : mediatype.isEmpty() ? "" : "SOUNDS"));
		return "{'fileid': '" + id + "', 'fileUrl': '" + url + "'}";
	}

	// ---- plumbing

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
