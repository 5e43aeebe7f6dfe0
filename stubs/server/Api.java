// The backend's small working replacement, for local runs and tests (not the real backend):
// the in-memory entity store, seeded from seed.json beside this file, and one handler per
// IxronexNetConfiguration name. Handlers return the envelope's content (an object or a message
// string) or throw Fail(code, message); replies follow the types the app's JSONParser reads
// (numeric strings where it wants strings, int ids and timestamps, "y"/"n" flags).
package server;

import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Server.Req;

class Api {
	interface H {
		Object run(Req r) throws Exception;
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Server server;
	private final JSONObject seed;
	private final Map<String, Map<Integer, JSONObject>> db = new HashMap<String, Map<Integer, JSONObject>>();
	private final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<Integer, byte[]> uploads = new HashMap<Integer, byte[]>();
	private final Map<String, H> open = new HashMap<String, H>(), closed = new HashMap<String, H>();
	private final Random random = new Random();
	private final int started = now();
	private int seq = 1000;

	Api(Server server) throws Exception {
		this.server = server;
		InputStream in = Api.class.getResourceAsStream("seed.json");
		if (in == null) in = new FileInputStream(new File(System.getProperty("server.seed", "stubs/server/seed.json")));
		seed = new JSONObject(new String(Server.readAll(in), StandardCharsets.UTF_8));
		in.close();
		for (String k : new String[] {"region", "title", "subject", "course", "user"}) {
			JSONArray a = seed.getJSONArray(k);
			for (int i = 0; i < a.length(); i++) add(k, a.getJSONObject(i));
		}
		for (JSONObject u : rows("user", null)) for (String k : new String[] {"email", "gender", "headimg", "id_type", "id_number", "wechat", "region_id", "region_name"})
			if (!u.has(k)) u.put(k, "");
		for (JSONObject c : rows("course", null)) for (JSONObject g : list(c.getJSONArray("hole_group_list"))) {
			add("holegroup", g).put("course_id", c.getInt("id"));
			for (JSONObject h : list(g.getJSONArray("hole_list"))) add("hole", h);
		}
		account();
		reference();
		teams();
		posts();
		activities();
		matches();
		scorecards();
	}

	// ---------------------------------------------------------------- transport helpers

	JSONObject call(String name, Req r) throws Exception {
		try {
			H h = closed.get(name);
			if (h != null && r.user == null) throw new Fail(401, "请先登录");
			if (h == null) h = open.get(name);
			if (h == null) throw new Fail(404, "没有这个接口: " + name);
			return o("status", "ok", "data", o("code", 200, "content", h.run(r)));
		} catch (Fail f) {
			return o("status", "error", "data", o("code", f.code, "content", f.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			return o("status", "error", "data", o("code", 500, "content", String.valueOf(e)));
		}
	}

	private void pub(String name, H h) throws Exception {
		open.put(name, h);
	}

	private void on(String name, H h) throws Exception {
		closed.put(name, h);
	}

	byte[] upload(String file) throws Exception {
		return uploads.get(Integer.valueOf(file.replace(".jpg", "")));
	}

	private String save(byte[] data) throws Exception {
		int id = ++seq;
		uploads.put(id, data);
		return server.url() + "/uploads/" + id + ".jpg";
	}

	/** An image field: a file part replaces it, an empty string clears it, absence keeps it. */
	private void image(Req r, String param, JSONObject row, String field) throws Exception {
		if (r.files.containsKey(param)) row.put(field, save(r.files.get(param).get(0)));
		else if (r.has(param) && r.s(param).isEmpty()) row.put(field, "");
	}

	/** Copies each present parameter to its field; pairs are "param:field". */
	private static void set(Req r, JSONObject row, String... pairs) throws Exception {
		for (String p : pairs) {
			String[] pf = p.split(":");
			if (r.has(pf[0])) row.put(pf[1], r.s(pf[0]));
		}
	}

	static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		return o;
	}

	private static JSONArray arr(List<?> items) throws Exception {
		JSONArray a = new JSONArray();
		for (Object x : items) a.put(x);
		return a;
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private static List<Integer> ints(JSONArray a) throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getInt(i));
		return l;
	}

	/** "3,5" as a JSON array of ints. */
	private static JSONArray ids(String csv) throws Exception {
		JSONArray a = new JSONArray();
		for (String s : csv.split(",")) if (!s.trim().isEmpty()) a.put(Integer.parseInt(s.trim()));
		return a;
	}

	private static boolean contains(JSONArray a, int v) throws Exception {
		return ints(a).contains(v);
	}

	private static void remove(JSONArray a, int v) throws Exception {
		for (int i = a.length() - 1; i >= 0; i--) if (a.getInt(i) == v) a.remove(i);
	}

	private interface View {
		Object of(JSONObject row) throws Exception;
	}

	private interface Predicate<T> {
		boolean test(T row) throws Exception;
	}

	/** A page of rows (params start/count; no count = all): {totalcount:"N", rows}. */
	private static JSONObject page(Req r, List<JSONObject> rows, View view) throws Exception {
		int start = Math.min(r.i("start"), rows.size()), count = r.i("count") > 0 ? r.i("count") : rows.size();
		JSONArray a = new JSONArray();
		for (JSONObject x : rows.subList(start, Math.min(rows.size(), start + count))) a.put(view.of(x));
		return o("totalcount", String.valueOf(rows.size()), "rows", a);
	}

	private static int now() throws Exception {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static String time() throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- store

	private Map<Integer, JSONObject> kind(String k) throws Exception {
		if (!db.containsKey(k)) db.put(k, new LinkedHashMap<Integer, JSONObject>());
		return db.get(k);
	}

	JSONObject row(String kind, int id) throws Exception {
		return kind(kind).get(id);
	}

	private JSONObject need(String kind, int id) throws Exception {
		JSONObject x = row(kind, id);
		if (x == null) throw new Fail(404, "记录不存在");
		return x;
	}

	private JSONObject add(String kind, JSONObject x) throws Exception {
		int id = x.optInt("id");
		if (id == 0) x.put("id", id = ++seq);
		seq = Math.max(seq, id);
		if (!x.has("created")) x.put("created", time());
		kind(kind).put(id, x);
		return x;
	}

	private void delete(String kind, int id) throws Exception {
		kind(kind).remove(id);
	}

	/** The rows of a kind that pass the filter (null = all), oldest first. */
	private List<JSONObject> rows(String kind, Predicate<JSONObject> p) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject x : kind(kind).values()) if (p == null || p.test(x)) l.add(x);
		return l;
	}

	private List<JSONObject> newest(String kind, Predicate<JSONObject> p) throws Exception {
		List<JSONObject> l = rows(kind, p);
		Collections.reverse(l);
		return l;
	}

	private JSONObject first(String kind, Predicate<JSONObject> p) throws Exception {
		List<JSONObject> l = rows(kind, p);
		return l.isEmpty() ? null : l.get(0);
	}

	private static int id(JSONObject x) {
		return x == null ? 0 : x.optInt("id");
	}

	private JSONObject userByMobile(String mobile) throws Exception {
		return mobile.isEmpty() ? null : first("user", u -> u.getString("mobile").equals(mobile));
	}

	private static String name(JSONObject u) throws Exception {
		return u.optString("realname").isEmpty() ? u.optString("nickname") : u.optString("realname");
	}

	private void message(int userId, String action, String title, String content, int objectId, String url) throws Exception {
		if (userId > 0) add("message", o("user_id", userId, "action", action, "title", title, "content", content,
				"object_type", 0, "object_id", objectId, "url", url, "status", "new"));
	}

	private void feed(int teamId, JSONObject actor, String action, String content, int objectId, JSONObject data) throws Exception {
		add("feed", o("team_id", teamId, "user_id", id(actor), "action", action, "content", content, "object_id", objectId, "data", data));
	}

	// ---------------------------------------------------------------- account, messages, system

	private JSONObject user(JSONObject u) throws Exception {
		JSONObject v = new JSONObject(u.toString());
		v.remove("password");
		v.remove("token");
		v.remove("order_message");
		// The app shows the number (idnumbers) only when id_number is the flag "y".
		return v.put("login_name", u.getString("mobile")).put("id_number", yn(!u.optString("id_number").isEmpty())).put("idnumbers", u.optString("id_number"));
	}

	/** Issues a verification code for mobile; no SMS is sent, the code is returned as auth_code. */
	private JSONObject code(Req r, String purpose, boolean refuse, String why) throws Exception {
		String mobile = r.s("mobile");
		if (!mobile.matches("\\d{11}") || refuse) throw new Fail(409, mobile.matches("\\d{11}") ? why : "请输入正确的手机号");
		JSONObject c = codes.get(purpose + mobile);
		if (c != null && now() - c.getInt("time") < 60) throw new Fail(407, "验证码已发送，请稍后再试");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + mobile, o("code", code, "time", now()));
		return o("expire", 600, "min_request_time", 60, "auth_code", code);
	}

	/** The code last sent to mobile for purpose ("register" or "reset"), as the SMS would carry it; null when none. */
	String sms(String purpose, String mobile) throws Exception {
		JSONObject c = codes.get(purpose + mobile);
		return c == null ? null : c.getString("code");
	}

	private void verify(String purpose, Req r) throws Exception {
		JSONObject c = codes.get(purpose + r.s("mobile"));
		if (c == null || !c.getString("code").equals(r.s("verify")) || now() - c.getInt("time") > 600) throw new Fail(408, "验证码错误");
		codes.remove(purpose + r.s("mobile"));
	}

	private JSONObject counts(JSONObject me) throws Exception {
		return o("message", rows("message", m -> m.getInt("user_id") == id(me) && m.getString("status").equals("new")).size(),
				"order_message", me.optInt("order_message"));
	}

	private void account() throws Exception {
		pub("requestregister", r -> code(r, "register", userByMobile(r.s("mobile")) != null, "该手机号已注册"));
		pub("requestforgotpassword", r -> code(r, "reset", userByMobile(r.s("mobile")) == null, "该手机号未注册"));
		pub("register", r -> {
			if (!r.s("mobile").matches("\\d{11}")) throw new Fail(405, "请输入正确的手机号");
			if (userByMobile(r.s("mobile")) != null) throw new Fail(409, "该手机号已注册");
			if (r.s("nickname").isEmpty()) throw new Fail(406, "请输入昵称");
			if (r.s("password").length() < 6) throw new Fail(407, "密码至少6位");
			verify("register", r);
			return user(add("user", o("mobile", r.s("mobile"), "password", r.s("password"), "nickname", r.s("nickname"),
					"realname", r.s("real_name"), "email", "", "gender", "", "handicap", 0, "headimg", "", "id_type", "",
					"id_number", "", "wechat", "", "region_id", "", "region_name", "", "creditbalance", 0, "coinbalance", 0)));
		});
		pub("loginup", r -> {
			JSONObject u = userByMobile(r.s("login_name"));
			if (u == null) throw new Fail(405, "账号不存在");
			if (!u.getString("password").equals(r.s("password"))) throw new Fail(407, "密码错误");
			if (!r.s("token").isEmpty()) u.put("token", r.s("token"));
			r.session = null;
			r.user = u;
			return user(u);
		});
		on("logout", r -> {
			r.user = null;
			return "已退出登录";
		});
		on("userinfo", r -> user(r.user));
		on("updateuserinfo", r -> {
			JSONObject me = r.user;
			set(r, me, "linksman_email:email", "linksman_realname:realname", "linksman_nickname:nickname", "linksman_gender:gender",
					"linksman_idtype:id_type");
			// The edit screen sends back the masked number it shows when the number was not changed.
			if (r.has("linksman_idnumber") && !r.s("linksman_idnumber").contains("****")) me.put("id_number", r.s("linksman_idnumber"));
			// The app sends the handicap as a float string ("12.0"); the user's handicap is an int.
			if (r.has("linksman_handicap")) me.put("handicap", (int) Math.round(Double.parseDouble(r.s("linksman_handicap"))));
			if (r.has("region_code")) {
				JSONObject city = first("region", g -> g.getString("code").equals(r.s("region_code")));
				if (city == null) throw new Fail(405, "地区不存在");
				// "province city", as the edit screen splits it to find both in the local regions
				JSONObject province = first("region", g -> g.getString("code").equals(r.s("region_code").substring(0, r.s("region_code").length() - 2)));
				me.put("region_id", id(city)).put("region_name", (province == null ? "" : province.getString("name") + " ") + city.getString("name"));
			}
			image(r, "headimg[]", me, "headimg");
			return user(me);
		});
		pub("updatepassword", r -> {
			JSONObject u = userByMobile(r.s("mobile"));
			if (u == null) throw new Fail(409, "该手机号未注册");
			if (r.s("password").length() < 6) throw new Fail(407, "密码至少6位");
			verify("reset", r);
			u.put("password", r.s("password"));
			return "重置成功";
		});
		on("changepassword", r -> {
			if (!r.user.getString("password").equals(r.s("old_password"))) throw new Fail(405, "原密码错误");
			if (r.s("password").length() < 6) throw new Fail(407, "密码至少6位");
			r.user.put("password", r.s("password"));
			return "更改成功";
		});
		on("heartbeat", r -> "在线");
		on("devicetoken", r -> {
			r.user.put("token", r.s("token"));
			return "已登记";
		});
		on("frontmessage", r -> page(r, newest("message", m -> m.getInt("user_id") == id(r.user)), m -> m));
		on("getnewmessagecount", r -> counts(r.user));
		on("readmessage", r -> {
			JSONObject m = need("message", r.i("id"));
			if (m.getInt("user_id") == id(r.user)) m.put("status", "read");
			return counts(r.user);
		});
		on("readordermessage", r -> {
			r.user.put("order_message", 0);
			return counts(r.user);
		});
		on("wechat_pay", r -> {
			// The prepay parameters of order oid, signed like a payment platform would; the order stays unpaid.
			if (!orders.containsKey(r.s("oid"))) {
				JSONObject p = o("appid", seed.getJSONObject("config").getString("wechat_appid"), "mch_id", seed.getJSONObject("config").getString("wechat_mch_id"),
						"prepay_id", "wx" + (++seq), "nonce_str", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(now()), "trade_type", "APP");
				List<String> keys = new ArrayList<String>();
				for (Iterator<String> it = p.keys(); it.hasNext(); ) keys.add(it.next());
				Collections.sort(keys);
				StringBuilder sb = new StringBuilder();
				for (String k : keys) sb.append(k).append('=').append(p.getString(k)).append('&');
				byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + "oid=" + r.s("oid")).getBytes(StandardCharsets.UTF_8));
				orders.put(r.s("oid"), p.put("sign", String.format("%032X", new java.math.BigInteger(1, md5))));
			}
			return o("rows", orders.get(r.s("oid")));
		});
	}

	// ---------------------------------------------------------------- reference data

	private JSONObject reference(String kind) throws Exception {
		return o("totalcount", String.valueOf(kind(kind).size()), "timestamp", started, "rows", arr(rows(kind, null)));
	}

	private void reference() throws Exception {
		pub("titlelist", r -> reference("title"));
		pub("regionlist", r -> reference("region"));
		pub("accountsubjectelist", r -> reference("subject"));
		pub("courselist", r -> page(r, rows("course", null), c -> c).put("timestamp", started));
		pub("index", r -> new JSONObject(seed.getJSONObject("index").toString()).put("timestamp", started));
		pub("registeragreement", r -> seed.getString("agreement"));
		pub("getConfig", r -> {
			JSONObject c = seed.getJSONObject("config");
			return o("callcenter_phone", c.getString("callcenter_phone"), "aboutus", server.url() + c.getString("aboutus"),
					"clause", server.url() + c.getString("clause"), "help", server.url() + c.getString("help"), "timestamp", started);
		});
	}

	// ---------------------------------------------------------------- teams, members, ledger, feed

	private JSONObject membership(int teamId, JSONObject u) throws Exception {
		return first("member", m -> m.getInt("team_id") == teamId && m.getInt("user_id") == id(u));
	}

	private boolean admin(int teamId, JSONObject u) throws Exception {
		JSONObject m = membership(teamId, u);
		return m != null && m.getString("op").equals("y");
	}

	private void mustAdmin(int teamId, JSONObject u) throws Exception {
		if (!admin(teamId, u)) throw new Fail(405, "您没有该球队的管理权限");
	}

	private static String yn(boolean b) throws Exception {
		return b ? "y" : "n";
	}

	private List<JSONObject> members(int teamId) throws Exception {
		return rows("member", m -> m.getInt("team_id") == teamId);
	}

	private String titled(int teamId, String title) throws Exception {
		for (JSONObject m : members(teamId)) {
			JSONObject t = row("title", m.optInt("title_id"));
			if (t != null && t.getString("name").equals(title)) return m.getString("name");
		}
		return "";
	}

	private String regionName(JSONObject team) throws Exception {
		JSONObject g = row("region", team.optInt("region_id"));
		return g == null ? "" : g.getString("full_name");
	}

	private JSONObject teamRow(JSONObject t, JSONObject me) throws Exception {
		String leader = titled(id(t), "队长");
		JSONObject creator = first("member", m -> m.getInt("team_id") == id(t) && m.getString("operator").equals("创建者"));
		return o("id", id(t), "name", t.getString("name"), "logo_url", t.getString("logo_url"), "members", members(id(t)).size(),
				"leader_name", leader.isEmpty() && creator != null ? creator.getString("name") : leader, "region_name", regionName(t),
				"join_flag", yn(membership(id(t), me) != null), "op_flag", yn(admin(id(t), me)), "new_flag", "n");
	}

	private BigDecimal balance(int teamId) throws Exception {
		BigDecimal b = BigDecimal.ZERO;
		for (JSONObject a : rows("ledger", a -> a.getInt("team_id") == teamId))
			b = a.getString("flow").equals("in") ? b.add(new BigDecimal(a.getString("amount"))) : b.subtract(new BigDecimal(a.getString("amount")));
		return b;
	}

	private static JSONObject ledgerRow(JSONObject a) throws Exception {
		return o("id", id(a), "flow", a.getString("flow"), "subject_id", a.getInt("subject_id"), "subject_name", a.getString("subject_name"),
				"deal_time", a.getString("deal_time"), "member_name", a.getString("member_name"), "amount", a.getString("amount"), "memo", a.getString("memo"));
	}

	private JSONObject teamMember(JSONObject t, JSONObject u, String name, String mobile, String titleId, String op, String operator) throws Exception {
		return add("member", o("team_id", id(t), "user_id", id(u), "name", name, "mobile", mobile, "gender", u == null ? "" : u.getString("gender"),
				"title_id", titleId, "op", op, "operator", operator, "handicap", u == null ? "" : String.valueOf(u.optInt("handicap")), "valid_day", ""));
	}

	private void teams() throws Exception {
		on("myteam", r -> page(r, rows("team", t -> r.s("op_flag").equals("y") ? admin(id(t), r.user) : membership(id(t), r.user) != null),
				t -> teamRow(t, r.user)));
		on("teamlist", r -> page(r, rows("team", null), t -> teamRow(t, r.user))
				.put("op_flag", yn(first("member", m -> m.getInt("user_id") == id(r.user) && m.getString("op").equals("y")) != null)));
		on("searchteam", r -> page(r, rows("team", t -> {
			JSONObject g = row("region", t.optInt("region_id"));
			String code = g == null ? "" : g.getString("code");
			return code.startsWith(r.s("region2_code")) && (r.s("region3_code").isEmpty() || code.equals(r.s("region3_code")))
					&& t.getString("name").contains(r.s("searchparam[team_name]"));
		}), t -> teamRow(t, r.user)).put("op_flag", yn(first("member", m -> m.getInt("user_id") == id(r.user) && m.getString("op").equals("y")) != null)));
		on("addupteam", r -> {
			if (r.s("team_name").isEmpty()) throw new Fail(405, "请输入球队名称");
			JSONObject t = add("team", o("name", r.s("team_name"), "brief", r.s("team_brief"), "region_id", r.s("team_region"),
					"establish_day", r.s("team_establishday"), "slogon", "", "vision", "", "notice", "", "weibo", "", "course_id", "",
					"constitution", "", "logo_url", "", "flag_url", "", "uniform_url", "", "weixin", "", "user_id", id(r.user)));
			teamMember(t, r.user, name(r.user), r.user.getString("mobile"), r.s("creater_title_id"), "y", "创建者");
			return o("id", id(t));
		});
		on("editupteam", r -> {
			JSONObject t = need("team", r.i("team_id"));
			mustAdmin(id(t), r.user);
			set(r, t, "team_name:name", "team_brief:brief", "team_region:region_id", "team_establishday:establish_day", "team_slogon:slogon",
					"team_vision:vision", "team_notice:notice", "team_weibourl:weibo", "team_course:course_id", "team_constitution:constitution");
			image(r, "logo[]", t, "logo_url");
			image(r, "flag[]", t, "flag_url");
			image(r, "uniform[]", t, "uniform_url");
			image(r, "weixin[]", t, "weixin");
			return "修改成功";
		});
		on("teamdetail", r -> {
			JSONObject t = need("team", r.i("team_id")), course = row("course", t.optInt("course_id")), g = row("region", t.optInt("region_id"));
			double sum = 0;
			int n = 0;
			for (JSONObject m : members(id(t))) if (m.getString("handicap").matches("-?\\d+(\\.\\d+)?")) {
				sum += Double.parseDouble(m.getString("handicap"));
				n++;
			}
			return o("id", id(t), "name", t.getString("name"), "short_name", t.getString("name"), "captain_name", titled(id(t), "队长"),
					"vice_captain_name", titled(id(t), "副队长"), "secretary_name", titled(id(t), "秘书长"), "brief", t.getString("brief"),
					"establish_day", t.getString("establish_day"), "slogon", t.getString("slogon"), "vision", t.getString("vision"),
					"ave_handicap", String.format("%.1f", n == 0 ? 0 : sum / n), "members", members(id(t)).size(), "course_id", id(course),
					"course_name", course == null ? "" : course.getString("name"), "address", course == null ? "" : course.optString("address"),
					"region_name", regionName(t), "region_code", g == null ? "" : g.getString("code"), "notice", t.getString("notice"),
					"score_balance", balance(id(t)).toPlainString(), "weixin", t.getString("weixin"), "weibo", t.getString("weibo"),
					"logo_url", t.getString("logo_url"), "uniform_url", t.getString("uniform_url"), "flag_url", t.getString("flag_url"),
					"join_flag", yn(membership(id(t), r.user) != null), "op_flag", yn(admin(id(t), r.user)));
		});
		on("getteamconstitution", r -> need("team", r.i("team_id")).getString("constitution"));
		on("teamfeedlist", r -> {
			JSONObject t = need("team", r.i("team_id"));
			return page(r, newest("feed", f -> f.getInt("team_id") == id(t)), f -> {
				JSONObject u = row("user", f.getInt("user_id")), v = o("id", id(f), "name", u == null ? "" : name(u), "headimg",
						u == null ? "" : u.getString("headimg"), "content", f.getString("content"), "created", f.getString("created"),
						"object_type", "", "object_id", f.getInt("object_id"), "action", f.getString("action"));
				return f.isNull("data") ? v : v.put("data", f.getJSONObject("data"));
			}).put("team_id", id(t)).put("name", t.getString("name")).put("slogon", t.getString("slogon")).put("members", members(id(t)).size())
					.put("logo_url", t.getString("logo_url")).put("timestamp", now()).put("op_flag", yn(admin(id(t), r.user)))
					.put("share_content", o("title", t.getString("name"), "desc", t.getString("slogon"), "url", server.url() + "/team/" + id(t), "img", t.getString("logo_url")));
		});

		on("teammemberlist", r -> {
			int teamId = need("team", r.i("team_id")).getInt("id");
			boolean inside = membership(teamId, r.user) != null;
			String today = time().substring(0, 10);
			return page(r, members(teamId), m -> {
				JSONObject title = row("title", m.optInt("title_id"));
				return o("member_id", id(m), "linksman_id", m.getInt("user_id") == 0 ? "" : String.valueOf(m.getInt("user_id")), "name", m.getString("name"),
						"handicap", m.getString("handicap"), "title", title == null ? "" : title.getString("name"), "operator", m.getString("operator"),
						"valid_day", m.getString("valid_day"), "valid", yn(m.getString("valid_day").compareTo(today) >= 0), "mobile",
						inside ? m.getString("mobile") : "", "gender", m.getString("gender"), "show_mobile", yn(inside));
			}).put("op_flag", yn(admin(teamId, r.user)));
		});
		on("addmemberup", r -> {
			JSONObject t = need("team", r.i("team_id"));
			mustAdmin(id(t), r.user);
			if (r.s("teammember_name").isEmpty() || !r.s("teammember_mobile").matches("\\d{11}")) throw new Fail(500, "请输入姓名和正确的手机号");
			if (first("member", m -> m.getInt("team_id") == id(t) && m.getString("mobile").equals(r.s("teammember_mobile"))) != null)
				throw new Fail(500, "该成员已在球队中");
			JSONObject u = userByMobile(r.s("teammember_mobile"));
			teamMember(t, u, r.s("teammember_name"), r.s("teammember_mobile"), "", "n", "");
			message(id(u), "team_invite", "球队邀请", name(r.user) + "邀请您加入球队" + t.getString("name"), id(t), "");
			return "添加成功";
		});
		on("editmemberup", r -> {
			JSONObject m = need("member", r.i("member_id"));
			mustAdmin(m.getInt("team_id"), r.user);
			set(r, m, "teammember_name:name", "teammember_mobile:mobile", "teammember_gender:gender", "teammember_title:title_id",
					"teammember_handicap:handicap", "teammember_validday:valid_day");
			if (r.has("teammember_mobile")) m.put("user_id", id(userByMobile(r.s("teammember_mobile"))));
			if (r.has("teammember_opflag") && !m.getString("operator").equals("创建者"))
				m.put("op", r.s("teammember_opflag")).put("operator", r.s("teammember_opflag").equals("y") ? "管理员" : "");
			return "修改成功";
		});
		on("deletememberup", r -> {
			JSONObject m = need("member", r.i("member_id"));
			mustAdmin(m.getInt("team_id"), r.user);
			if (m.getString("operator").equals("创建者")) throw new Fail(405, "不能删除球队创建者");
			delete("member", id(m));
			return "删除成功";
		});
		on("callmembershipfee", r -> {
			JSONObject m = need("member", r.i("member_id"));
			mustAdmin(m.getInt("team_id"), r.user);
			if (m.getInt("user_id") == 0) throw new Fail(405, "该成员尚未注册，无法提醒");
			message(m.getInt("user_id"), "team_account", "会费提醒", "请缴纳球队" + need("team", m.getInt("team_id")).getString("name") + "的会费",
					m.getInt("team_id"), "");
			return "已提醒";
		});

		on("accountlist", r -> {
			int teamId = need("team", r.i("team_id")).getInt("id");
			if (membership(teamId, r.user) == null) throw new Fail(405, "您不是该球队成员");
			boolean filter = row("subject", r.i("subject_id")) != null;
			return page(r, newest("ledger", a -> a.getInt("team_id") == teamId && (!filter || a.getInt("subject_id") == r.i("subject_id"))),
					Api::ledgerRow).put("balance", balance(teamId).toPlainString()).put("op_flag", yn(admin(teamId, r.user)));
		});
		on("addteamaccountup", r -> {
			JSONObject t = need("team", r.i("teamaccount_team")), subject = row("subject", r.i("teamaccount_subject"));
			mustAdmin(id(t), r.user);
			if (subject == null) throw new Fail(405, "请选择科目");
			BigDecimal amount;
			try {
				amount = new BigDecimal(r.s("teamaccount_amount"));
			} catch (NumberFormatException e) {
				throw new Fail(405, "请输入正确的金额");
			}
			if (amount.signum() <= 0) throw new Fail(405, "请输入正确的金额");
			JSONObject member = r.i("member_id") == 0 ? null : need("member", r.i("member_id"));
			if (id(subject) == 10002 && member == null) throw new Fail(405, "请选择缴费成员");
			JSONObject a = add("ledger", o("team_id", id(t), "subject_id", id(subject), "subject_name", subject.getString("name"), "flow",
					subject.getString("flow"), "deal_time", r.s("teamaccount_dealtime"), "amount", amount.toPlainString(), "memo",
					r.s("teamaccount_memo"), "member_name", member == null ? "" : member.getString("name")));
			feed(id(t), r.user, "create_teamaccount", subject.getString("name") + " " + amount.toPlainString() + "元", id(a), ledgerRow(a));
			if (member != null) message(member.getInt("user_id"), "team_account", "球队账目", subject.getString("name") + " " + amount.toPlainString() + "元", id(t), "");
			return "记账成功";
		});
		on("deleteteamaccount", r -> {
			JSONObject a = need("ledger", r.i("id"));
			mustAdmin(a.getInt("team_id"), r.user);
			delete("ledger", id(a));
			return "删除成功";
		});
	}

	// ---------------------------------------------------------------- posts, likes, comments

	private JSONObject commentRow(JSONObject c, JSONObject me) throws Exception {
		JSONObject u = need("user", c.getInt("user_id")), p = need("post", c.getInt("post_id"));
		return o("id", id(c), "linksman_id", id(u), "name", name(u), "content", c.getString("content"),
				"delete_enable", yn(id(u) == id(me) || p.getInt("user_id") == id(me) || admin(p.getInt("team_id"), me)));
	}

	private JSONObject comments(JSONObject p, JSONObject me) throws Exception {
		List<JSONObject> l = newest("comment", c -> c.getInt("post_id") == id(p));
		JSONArray a = new JSONArray();
		for (JSONObject c : l.subList(0, Math.min(3, l.size()))) a.put(commentRow(c, me));
		return o("comment_count", l.size(), "comment_list", a);
	}

	private void posts() throws Exception {
		on("teampostlist", r -> {
			JSONObject who = r.has("linksman_id") ? need("user", r.i("linksman_id")) : r.user;
			return page(r, newest("post", p -> p.getInt("team_id") == r.i("team_id") && (!r.has("linksman_id") || p.getInt("user_id") == id(who))), p -> {
				JSONObject u = need("user", p.getInt("user_id")), c = comments(p, r.user);
				JSONArray photos = new JSONArray();
				for (int i = 0; i < p.getJSONArray("photos").length(); i++)
					photos.put(o("thumb", p.getJSONArray("photos").getString(i), "photo", p.getJSONArray("photos").getString(i)));
				return o("id", id(p), "linksman_id", id(u), "name", name(u), "head_url", u.getString("headimg"), "content", p.getString("content"),
						"created", p.getString("created"), "is_up", yn(contains(p.getJSONArray("ups"), id(r.user))), "up_count", p.getJSONArray("ups").length(),
						"comment_count", c.get("comment_count"), "delete_enable", yn(id(u) == id(r.user) || admin(p.getInt("team_id"), r.user)),
						"photo_list", photos, "comment_list", c.get("comment_list"));
			}).put("linksman_id", id(who)).put("name", name(who)).put("nickname", who.getString("nickname")).put("head_url", who.getString("headimg"));
		});
		on("adduppost", r -> {
			JSONObject t = need("team", r.i("id"));
			if (membership(id(t), r.user) == null) throw new Fail(405, "您不是该球队成员");
			JSONArray photos = new JSONArray();
			if (r.files.containsKey("photo[]")) for (byte[] f : r.files.get("photo[]")) photos.put(save(f));
			if (r.s("content").isEmpty() && photos.length() == 0) throw new Fail(405, "请输入内容或选择照片");
			add("post", o("team_id", id(t), "user_id", id(r.user), "content", r.s("content"), "photos", photos, "ups", new JSONArray()));
			for (JSONObject m : members(id(t))) if (m.getInt("user_id") != id(r.user))
				message(m.getInt("user_id"), "team_new_post", "球队风采", name(r.user) + "在" + t.getString("name") + "发布了新动态", id(t), "");
			return "发布成功";
		});
		on("upcountpost", r -> {
			JSONArray ups = need("post", r.i("id")).getJSONArray("ups");
			remove(ups, id(r.user));
			if (r.s("up").equals("y")) ups.put(id(r.user));
			return o("up_count", ups.length());
		});
		on("commentpost", r -> {
			JSONObject p = need("post", r.i("id"));
			if (r.s("content").trim().isEmpty()) throw new Fail(405, "请输入评论内容");
			add("comment", o("post_id", id(p), "user_id", id(r.user), "content", r.s("content")));
			return comments(p, r.user);
		});
		on("deletecomment", r -> {
			JSONObject c = need("comment", r.i("comment_id"));
			if (commentRow(c, r.user).getString("delete_enable").equals("n")) throw new Fail(405, "无权删除");
			delete("comment", id(c));
			return comments(need("post", c.getInt("post_id")), r.user);
		});
		on("deletepost", r -> {
			JSONObject p = need("post", r.i("id"));
			if (p.getInt("user_id") != id(r.user) && !admin(p.getInt("team_id"), r.user)) throw new Fail(405, "无权删除");
			delete("post", id(p));
			for (JSONObject c : rows("comment", c -> c.getInt("post_id") == id(p))) delete("comment", id(c));
			return "删除成功";
		});
		on("postcommentlist", r -> page(r, newest("comment", c -> c.getInt("post_id") == r.i("id")), c -> commentRow(c, r.user)));
	}

	// ---------------------------------------------------------------- activities, challenges

	private static JSONObject activityRow(JSONObject a) throws Exception {
		return o("id", id(a), "summon_id", a.getInt("summon_id"), "type", a.getString("type"), "subject", a.getString("subject"),
				"content", a.getString("content"), "status", a.getString("status"));
	}

	private boolean mine(JSONObject x, Req r) throws Exception {
		return r.i("team_id") == 0 ? membership(x.getInt("team_id"), r.user) != null : x.getInt("team_id") == r.i("team_id");
	}

	private void activity(Req r, JSONObject a) throws Exception {
		set(r, a, "activity_subject:subject", "activity_type:type", "activity_content:content", "activity_launchtime:launch_time");
		if (r.has("activity_memberlimit")) a.put("member_limit", r.i("activity_memberlimit"));
		if (!java.util.Arrays.asList("match", "play", "meeting", "party", "other").contains(a.optString("type"))) throw new Fail(405, "请选择活动类型");
		if (a.optString("subject").isEmpty()) throw new Fail(405, "请输入活动主题");
	}

	private JSONObject canEdit(JSONObject a, JSONObject me) throws Exception {
		if (a.getInt("user_id") != id(me) && !admin(a.getInt("team_id"), me)) throw new Fail(405, "无权操作");
		return a;
	}

	private JSONObject summonView(JSONObject s, int teamId) throws Exception {
		return o("summon_id", id(s), "team_name", need("team", teamId).getString("name"), "match_name", s.getString("match_name"), "memo",
				s.getString("memo"), "match_day", s.getString("match_day"), "link_name", s.getString("link_name"), "link_mobile",
				s.getString("link_mobile"), "status", s.getString("status"), "message", s.getString("message"), "reply_by", s.getString("reply_by"));
	}

	private void activities() throws Exception {
		on("activitylist", r -> page(r, newest("activity", a -> mine(a, r) && (!r.s("range").equals("my") || a.getInt("user_id") == id(r.user))),
				Api::activityRow));
		on("joinedactivitylist", r -> page(r, newest("activity", a -> mine(a, r) && contains(a.getJSONArray("joiners"), id(r.user))), Api::activityRow));
		on("matchactivitylist", r -> page(r, newest("activity", a -> mine(a, r) && a.getString("type").equals("match") && a.getString("status").equals("open")),
				Api::activityRow));
		on("addupactivity", r -> {
			JSONObject t = need("team", r.i("activity_team"));
			if (membership(id(t), r.user) == null) throw new Fail(405, "您不是该球队成员");
			JSONObject a = o("team_id", id(t), "user_id", id(r.user), "summon_id", 0, "status", "open", "joiners", new JSONArray(), "member_limit", 0);
			activity(r, a);
			add("activity", a);
			feed(id(t), r.user, "create_activity", "发起了活动：" + a.getString("subject"), id(a), null);
			for (JSONObject m : members(id(t))) if (m.getInt("user_id") != id(r.user))
				message(m.getInt("user_id"), "team_new_activity", "球队活动", t.getString("name") + "发起了活动：" + a.getString("subject"), id(a), "");
			return "发布成功";
		});
		on("editupactivity", r -> {
			activity(r, canEdit(need("activity", r.i("activity_id")), r.user));
			return "修改成功";
		});
		on("activitydetail", r -> {
			JSONObject a = need("activity", r.i("activity_id"));
			List<String> names = new ArrayList<String>();
			for (int u : ints(a.getJSONArray("joiners"))) names.add(name(need("user", u)));
			return o("activity_id", id(a), "activity_account_id", a.getInt("user_id"), "type", a.getString("type"), "subject", a.getString("subject"),
					"content", a.getString("content"), "status", a.getString("status"), "member_limit", a.getInt("member_limit"), "join_count", names.size(),
					"linksman_list", String.join("、", names), "join_status", yn(contains(a.getJSONArray("joiners"), id(r.user))),
					"launch_time", a.getString("launch_time"), "publisher_flag", yn(a.getInt("user_id") == id(r.user)));
		});
		on("joinupactivity", r -> {
			JSONObject a = need("activity", r.i("activity_id"));
			JSONArray j = a.getJSONArray("joiners");
			if (!a.getString("status").equals("open")) throw new Fail(405, "活动未开放报名");
			if (contains(j, id(r.user))) throw new Fail(405, "您已报名");
			if (a.getInt("member_limit") > 0 && j.length() >= a.getInt("member_limit")) throw new Fail(405, "报名人数已满");
			j.put(id(r.user));
			return "报名成功";
		});
		on("cancelupactivity", r -> {
			remove(need("activity", r.i("activity_id")).getJSONArray("joiners"), id(r.user));
			return "已取消报名";
		});
		on("closeupactivity", r -> {
			canEdit(need("activity", r.i("activity_id")), r.user).put("status", "close");
			return "活动已关闭";
		});

		on("addupsummon", r -> {
			JSONObject from = need("team", r.i("launch_team_id")), to = need("team", r.i("target_team_id"));
			mustAdmin(id(from), r.user);
			if (id(from) == id(to)) throw new Fail(405, "不能向自己的球队约赛");
			if (r.s("match_name").isEmpty()) throw new Fail(405, "请输入比赛名称");
			JSONObject s = add("summon", o("launch_team_id", id(from), "target_team_id", id(to), "match_name", r.s("match_name"), "match_day",
					r.s("match_day"), "memo", r.s("memo"), "link_name", r.s("link_name"), "link_mobile", r.s("link_mobile"), "status", "wait",
					"message", "", "reply_by", "", "user_id", id(r.user)));
			JSONObject st = add("summon_team", o("summon_id", id(s), "team_id", id(to)));
			feed(id(from), r.user, "launch_pksummon", "向" + to.getString("name") + "发起约赛：" + s.getString("match_name"), id(s), null);
			feed(id(to), r.user, "launch_pksummon_target", from.getString("name") + "向本队发起约赛：" + s.getString("match_name"), id(st), null);
			return "约赛已发出";
		});
		on("summondetail", r -> {
			JSONObject s = need("summon", r.i("summon_id"));
			return summonView(s, s.getInt("target_team_id"));
		});
		on("summondetail_target", r -> {
			JSONObject s = need("summon", need("summon_team", r.i("summon_team_id")).getInt("summon_id"));
			return summonView(s, s.getInt("launch_team_id"));
		});
		on("replysummon", r -> {
			JSONObject st = need("summon_team", r.i("summon_team_id")), s = need("summon", st.getInt("summon_id"));
			JSONObject from = need("team", s.getInt("launch_team_id")), to = need("team", s.getInt("target_team_id"));
			mustAdmin(id(to), r.user);
			if (!s.getString("status").equals("wait")) throw new Fail(405, "该约赛已处理");
			boolean accept = r.s("status").equals("accept");
			if (!accept && !r.s("status").equals("reject")) throw new Fail(405, "请选择接受或拒绝");
			s.put("status", r.s("status")).put("message", r.s("memo")).put("reply_by", name(r.user));
			if (!accept) {
				feed(id(from), r.user, "reject_sumon", to.getString("name") + "拒绝了约赛：" + s.getString("match_name"), id(st), null);
				return "已拒绝";
			}
			JSONObject m = add("match", newMatch(id(from), "pk", s.getString("match_name"), s.getString("memo"), s.getString("match_day"), 1, 0,
					arr(java.util.Arrays.asList(id(from), id(to)))));
			JSONObject round = add("round", newRound(m, null, s.getString("match_day")));
			feed(id(from), r.user, "accept_summon", to.getString("name") + "接受了约赛：" + s.getString("match_name"), id(st), null);
			for (int team : new int[] {id(from), id(to)})
				feed(team, r.user, "create_round_match", "创建了比赛：" + m.getString("name"), id(m), o("round", 1, "round_id", id(round), "status", "wait"));
			return "已接受";
		});
	}

	// ---------------------------------------------------------------- matches, rounds, groups, match members

	private JSONObject newMatch(int teamId, String type, String name, String memo, String time, int rounds, int activity, JSONArray teams) throws Exception {
		return o("team_id", teamId, "type", type, "name", name, "memo", memo, "sponsor", "", "match_time", time, "rule", "stroke",
				"round", rounds, "status", "wait", "have_group", "y", "activity_id", activity, "teams", teams);
	}

	/** A round of match m (not stored yet), with the course and hole groups of r when r is given. */
	private JSONObject newRound(JSONObject m, Req r, String day) throws Exception {
		JSONObject round = o("match_id", id(m), "round", rounds(m).size() + 1, "course_id", "", "hole_group_ids", new JSONArray(), "round_day", day, "status", "wait");
		if (r != null) course(r, round);
		return round;
	}

	private List<JSONObject> rounds(JSONObject m) throws Exception {
		return rows("round", x -> x.getInt("match_id") == id(m));
	}

	private JSONObject current(JSONObject m) throws Exception {
		List<JSONObject> l = rounds(m);
		for (JSONObject x : l) if (!x.getString("status").equals("done")) return x;
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	private boolean op(JSONObject m, JSONObject me) throws Exception {
		for (int t : ints(m.getJSONArray("teams"))) if (admin(t, me)) return true;
		return admin(m.getInt("team_id"), me);
	}

	private JSONObject mustOp(JSONObject m, JSONObject me) throws Exception {
		if (!op(m, me)) throw new Fail(405, "您没有该比赛的管理权限");
		return m;
	}

	private JSONObject matchRow(JSONObject m) throws Exception {
		return o("id", id(m), "team_id", m.getInt("team_id"), "type", m.getString("type"), "name", m.getString("name"), "match_time",
				m.getString("match_time"), "status", m.getString("status"), "round", m.getInt("round"), "round_id", id(current(m)), "memo", m.getString("memo"));
	}

	private List<JSONObject> matchMembers(JSONObject m) throws Exception {
		return rows("mmember", x -> x.getInt("match_id") == id(m));
	}

	private String teamName(int teamId) throws Exception {
		JSONObject t = row("team", teamId);
		return t == null ? "" : t.getString("name");
	}

	private JSONObject groupRow(JSONObject g) throws Exception {
		JSONArray members = new JSONArray();
		for (int mm : ints(g.getJSONArray("member_ids"))) {
			JSONObject x = row("mmember", mm);
			if (x != null) members.put(o("id", mm, "name", x.getString("name"), "team_name", teamName(x.getInt("team_id")), "guest_flag", x.getString("guest_flag")));
		}
		JSONObject hole = row("hole", g.getInt("start_hole_id"));
		return o("group_id", id(g), "name", g.getString("name"), "start_time", g.getString("start_time"), "hole_name",
				hole == null ? "" : hole.getString("name"), "hole_id", g.getInt("start_hole_id"), "member_list", members);
	}

	private List<JSONObject> groups(JSONObject round) throws Exception {
		return rows("group", g -> g.getInt("round_id") == id(round));
	}

	private JSONObject roundView(JSONObject round) throws Exception {
		JSONObject course = row("course", round.optInt("course_id"));
		JSONArray gl = new JSONArray();
		for (JSONObject g : groups(round)) gl.put(groupRow(g));
		return o("round", round.getInt("round"), "round_id", id(round), "course_id", id(course), "course_name", course == null ? "" : course.getString("name"),
				"round_status", round.getString("status"), "round_day", round.getString("round_day"), "holegroups", round.getJSONArray("hole_group_ids"),
				"group_list", gl);
	}

	/** What a match screen offers to share: the match's page on this server. */
	private JSONObject matchShare(JSONObject m, String desc) throws Exception {
		return o("title", m.getString("name"), "desc", desc, "url", server.url() + "/match/" + id(m), "img", "");
	}

	private JSONObject matchHead(JSONObject m, JSONObject me) throws Exception {
		return o("id", id(m), "name", m.getString("name"), "memo", m.getString("memo"), "sponsor", m.getString("sponsor"), "members",
				String.valueOf(matchMembers(m).size()), "match_time", m.getString("match_time"), "rule", m.getString("rule"), "round", m.getInt("round"),
				"type", m.getString("type"), "have_group", m.getString("have_group"), "status", m.getString("status"), "op_flag", yn(op(m, me)),
				"show_close_button", yn(op(m, me) && m.getString("status").equals("doing")), "share_content", matchShare(m, m.getString("memo")));
	}

	private void course(Req r, JSONObject round) throws Exception {
		if (r.has("course_id")) round.put("course_id", r.s("course_id"));
		if (r.has("hole_group_ids")) round.put("hole_group_ids", ids(r.s("hole_group_ids")));
		for (int g : ints(round.getJSONArray("hole_group_ids")))
			if (row("holegroup", g) == null || need("holegroup", g).getInt("course_id") != round.optInt("course_id")) throw new Fail(405, "请选择该球场的半场");
	}

	private void match(Req r, JSONObject m) throws Exception {
		set(r, m, "match_name:name", "match_memo:memo", "match_sponsor:sponsor", "match_matchtime:match_time", "match_time:match_time",
				"match_rule:rule", "match_havegroup:have_group");
		if (!m.getString("rule").equals("stroke") && !m.getString("rule").equals("hole")) throw new Fail(405, "请选择赛制");
		if (m.getString("name").isEmpty()) throw new Fail(405, "请输入比赛名称");
	}

	private JSONObject roundOf(Req r) throws Exception {
		JSONObject round = need("round", r.i("round_id"));
		mustOp(need("match", round.getInt("match_id")), r.user);
		return round;
	}

	private void group(Req r, JSONObject g, JSONObject round) throws Exception {
		if (!round.getString("status").equals("wait")) throw new Fail(405, "该轮比赛已开始，不能修改分组");
		JSONArray ids = ids(r.s("member_ids"));
		if (ids.length() == 0) throw new Fail(405, "请选择组员");
		for (JSONObject other : groups(round)) for (int mm : ints(ids)) remove(other.getJSONArray("member_ids"), mm);
		g.put("start_time", r.s("start_time")).put("start_hole_id", r.i("start_hole_id")).put("member_ids", ids);
	}

	private void matches() throws Exception {
		on("matchlist", r -> page(r, newest("match", m -> m.getInt("team_id") == r.i("team_id") || contains(m.getJSONArray("teams"), r.i("team_id"))),
				this::matchRow).put("op_flag", yn(admin(r.i("team_id"), r.user))));
		on("mymatchlist", r -> page(r, newest("match", m -> first("mmember", x -> x.getInt("match_id") == id(m) && x.getInt("user_id") == id(r.user)) != null),
				this::matchRow));
		on("addupmatch", r -> {
			JSONObject t = need("team", r.i("team_id"));
			mustAdmin(id(t), r.user);
			JSONObject m = newMatch(id(t), "team", "", "", "", Math.max(1, r.i("match_round")), r.i("match_activity"), new JSONArray());
			match(r, m);
			JSONObject round = m.getInt("round") > 1 ? null : newRound(m, r, m.getString("match_time"));
			add("match", m);
			if (round == null) {
				feed(id(t), r.user, "create_rounds_match", "创建了比赛：" + m.getString("name"), id(m), null);
				return "创建成功";
			}
			add("round", round.put("match_id", id(m)));
			feed(id(t), r.user, "create_round_match", "创建了比赛：" + m.getString("name"), id(m), o("round", 1, "round_id", id(round), "status", "wait"));
			return "创建成功";
		});
		on("matchinfo", r -> {
			JSONObject m = need("match", r.i("match_id"));
			return matchRow(m).put("op_flag", yn(op(m, r.user)));
		});
		on("matchdeatil_single", r -> {
			JSONObject m = need("match", r.i("match_id")), round = r.i("round_id") > 0 ? need("round", r.i("round_id")) : current(m);
			JSONObject v = matchHead(m, r.user), rv = round == null ? o("holegroups", new JSONArray(), "group_list", new JSONArray()) : roundView(round);
			for (Iterator<String> it = rv.keys(); it.hasNext(); ) {
				String k = it.next();
				if (!k.equals("round")) v.put(k, rv.get(k));
			}
			JSONArray teams = new JSONArray();
			List<Integer> ts = ints(m.getJSONArray("teams"));
			for (int i = 0; i < ts.size(); i++) teams.put(o("id", ts.get(i), "name", teamName(ts.get(i)), "role", i == 0 ? "launch" : "target"));
			return v.put("team_list", teams);
		});
		on("matchdeatil_multi", r -> {
			JSONObject m = need("match", r.i("match_id"));
			JSONArray l = new JSONArray();
			for (JSONObject x : rounds(m)) {
				JSONObject c = row("course", x.optInt("course_id"));
				l.put(o("round_id", id(x), "round", String.valueOf(x.getInt("round")), "course_name", c == null ? "" : c.getString("name"),
						"status", x.getString("status"), "day", x.getString("round_day")));
			}
			return matchHead(m, r.user).put("matchround", l);
		});
		on("matchrule", r -> seed.getJSONObject("rules").getString(need("match", r.i("match_id")).getString("rule")));
		on("editupsinglematch", r -> {
			JSONObject round = roundOf(r);
			match(r, need("match", round.getInt("match_id")));
			course(r, round);
			return "修改成功";
		});
		on("editupmultimatch", r -> {
			match(r, mustOp(need("match", r.i("match_id")), r.user));
			return "修改成功";
		});
		on("finishmatch", r -> {
			JSONObject m = mustOp(need("match", r.i("match_id")), r.user);
			for (JSONObject x : rounds(m)) x.put("status", "done");
			m.put("status", "done");
			return "比赛已结束";
		});

		on("addupround", r -> {
			JSONObject m = mustOp(need("match", r.i("match_id")), r.user);
			JSONObject round = add("round", newRound(m, r, r.s("round_day")));
			m.put("round", Math.max(m.getInt("round"), round.getInt("round")));
			return "添加成功";
		});
		on("editupround", r -> {
			JSONObject round = roundOf(r);
			set(r, round, "round_day:round_day");
			course(r, round);
			return "修改成功";
		});
		on("rounddetail", r -> roundView(need("round", r.i("round_id"))));
		on("startmatchround", r -> {
			JSONObject round = roundOf(r), m = need("match", round.getInt("match_id"));
			if (!round.getString("status").equals("wait")) throw new Fail(405, "该轮比赛已开始");
			if (round.getJSONArray("hole_group_ids").length() == 0) throw new Fail(405, "请先设置球场和半场");
			if (groups(round).isEmpty()) throw new Fail(405, "请先分组");
			for (JSONObject g : groups(round)) {
				JSONObject card = add("card", o("round_id", id(round), "group_id", id(g), "course_id", round.getInt("course_id"), "hole_ids",
						holes(round.getJSONArray("hole_group_ids"), g.getInt("start_hole_id")), "start_hole_id", g.getInt("start_hole_id"), "recorder", 0, "user_id", 0));
				int index = 0;
				for (int mm : ints(g.getJSONArray("member_ids"))) {
					JSONObject x = need("mmember", mm);
					add("score", o("card_id", id(card), "mmember_id", mm, "user_id", x.getInt("user_id"), "name", x.getString("name"), "mobile",
							x.getString("mobile"), "team_name", teamName(x.getInt("team_id")), "index", ++index, "confirm_flag", "n", "holes", new JSONObject()));
					message(x.getInt("user_id"), "match_start", "比赛开始", m.getString("name") + "第" + round.getInt("round") + "轮已开始", id(m), "");
				}
			}
			round.put("status", "doing");
			m.put("status", "doing");
			return "比赛已开始";
		});
		on("finishmatchround", r -> {
			JSONObject round = roundOf(r), m = need("match", round.getInt("match_id"));
			round.put("status", "done");
			if (rows("round", x -> x.getInt("match_id") == id(m) && !x.getString("status").equals("done")).isEmpty()) m.put("status", "done");
			return "本轮比赛已结束";
		});
		on("roundmemberlist", r -> {
			JSONObject round = need("round", r.i("round_id"));
			return page(r, matchMembers(need("match", round.getInt("match_id"))), x -> {
				JSONObject g = first("group", y -> y.getInt("round_id") == id(round) && contains(y.getJSONArray("member_ids"), id(x)));
				return o("member_id", id(x), "name", x.getString("name"), "guest_flag", x.getString("guest_flag"), "group_id", id(g), "group_name",
						g == null ? "" : g.getString("name"));
			});
		});
		on("roundgrouplist", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject g : groups(need("round", r.i("round_id")))) a.put(groupRow(g));
			return o("rows", a);
		});
		on("addupgroup", r -> {
			JSONObject round = roundOf(r), g = o("round_id", id(round), "name", "第" + (groups(round).size() + 1) + "组");
			group(r, g, round);
			add("group", g);
			return "添加成功";
		});
		on("editupgroup", r -> {
			JSONObject g = need("group", r.i("group_id")), round = need("round", g.getInt("round_id"));
			mustOp(need("match", round.getInt("match_id")), r.user);
			group(r, g, round);
			return "修改成功";
		});
		on("deletegroup", r -> {
			JSONObject g = need("group", r.i("group_id")), round = need("round", g.getInt("round_id"));
			mustOp(need("match", round.getInt("match_id")), r.user);
			if (!round.getString("status").equals("wait")) throw new Fail(405, "该轮比赛已开始，不能删除分组");
			delete("group", id(g));
			return "删除成功";
		});

		on("memberlist", r -> page(r, matchMembers(need("match", r.i("match_id"))), x -> o("member_id", id(x), "name", x.getString("name"), "handicap",
				x.getString("handicap"), "guest_flag", x.getString("guest_flag"), "team_id", x.getInt("team_id") == 0 ? "" : String.valueOf(x.getInt("team_id")),
				"team_name", teamName(x.getInt("team_id")), "team_logo", x.getInt("team_id") == 0 ? "" : need("team", x.getInt("team_id")).getString("logo_url"))));
		on("addupmatchmember", r -> {
			JSONObject m = mustOp(need("match", r.i("match_id")), r.user);
			if (r.s("name").isEmpty() || !r.s("handicap").matches("-?\\d*")) throw new Fail(500, "请输入姓名和正确的差点");
			if (!r.s("mobile").isEmpty() && first("mmember", x -> x.getInt("match_id") == id(m) && x.getString("mobile").equals(r.s("mobile"))) != null)
				throw new Fail(405, r.s("name") + "已在比赛中");
			JSONObject u = userByMobile(r.s("mobile"));
			add("mmember", o("match_id", id(m), "user_id", id(u), "name", r.s("name"), "mobile", r.s("mobile"), "handicap", r.s("handicap"),
					"guest_flag", r.s("guest_flag").equals("y") ? "y" : "n", "team_id", m.getString("type").equals("pk") ? 0 : m.getInt("team_id")));
			message(id(u), "match_invite", "比赛邀请", "您已加入比赛：" + m.getString("name"), id(m), "");
			return "添加成功";
		});
		on("deletematchmember", r -> {
			JSONObject m = mustOp(need("match", r.i("match_id")), r.user);
			need("mmember", r.i("member_id"));
			for (JSONObject round : rounds(m)) for (JSONObject g : groups(round)) remove(g.getJSONArray("member_ids"), r.i("member_id"));
			delete("mmember", r.i("member_id"));
			return "删除成功";
		});
		on("setmatchmemberteam", r -> {
			JSONObject m = mustOp(need("match", r.i("match_id")), r.user);
			if (!contains(m.getJSONArray("teams"), r.i("team_id"))) throw new Fail(405, "该球队不在比赛中");
			need("mmember", r.i("member_id")).put("team_id", r.i("team_id"));
			return "设置成功";
		});
	}

	// ---------------------------------------------------------------- scorecards, scores, results

	/** The hole ids of the hole groups in order, turned to begin at the start hole. */
	private JSONArray holes(JSONArray holeGroups, int startHole) throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		for (int g : ints(holeGroups)) for (JSONObject h : list(need("holegroup", g).getJSONArray("hole_list"))) l.add(id(h));
		if (l.contains(startHole)) Collections.rotate(l, -l.indexOf(startHole));
		return arr(l);
	}

	/** {finish, strokes, putts, to par, index of the last scored hole in play order}. */
	private int[] totals(JSONObject score, JSONArray holeIds) throws Exception {
		int[] t = {0, 0, 0, 0, -1};
		JSONObject holes = score.getJSONObject("holes");
		for (int i = 0; i < holeIds.length(); i++) {
			JSONObject s = holes.optJSONObject(String.valueOf(holeIds.getInt(i)));
			if (s == null) continue;
			t[0]++;
			t[1] += s.getInt("summary");
			t[2] += s.getInt("putt");
			t[3] += s.getInt("summary") - need("hole", holeIds.getInt(i)).getInt("par");
			t[4] = i;
		}
		return t;
	}

	private List<JSONObject> scores(JSONObject card) throws Exception {
		return rows("score", s -> s.getInt("card_id") == id(card));
	}

	private JSONObject cardView(JSONObject card) throws Exception {
		JSONArray holeIds = card.getJSONArray("hole_ids"), hl = new JSONArray(), ml = new JSONArray();
		for (int h : ints(holeIds)) {
			JSONObject x = need("hole", h);
			hl.put(o("hole_id", h, "hole_name", x.getString("name"), "hole_par", x.getInt("par"), "hole_difficulty", x.getInt("difficulty"),
					"hole_blue_length", x.getInt("blue")));
		}
		boolean finished = true;
		for (JSONObject s : scores(card)) {
			int[] t = totals(s, holeIds);
			finished &= t[0] == holeIds.length();
			JSONArray sl = new JSONArray();
			for (int h : ints(holeIds)) {
				JSONObject x = s.getJSONObject("holes").optJSONObject(String.valueOf(h));
				if (x != null) sl.put(o("hole_id", h, "handicap", x.getInt("summary") - need("hole", h).getInt("par"), "summary", x.getInt("summary"), "putt", x.getInt("putt")));
			}
			ml.put(o("score_id", id(s), "member_name", s.getString("name"), "team_name", s.getString("team_name"), "index", s.getInt("index"),
					"linksman_id", s.getInt("user_id"), "finish_hole", t[0], "current_hole", t[4] < 0 ? "" : need("hole", holeIds.getInt(t[4])).getString("name"),
					"total_handicap", t[0] == 0 ? null : t[3], "total_summary", t[0] == 0 ? null : t[1], "total_putt", t[0] == 0 ? null : t[2],
					"confirm_flag", s.getString("confirm_flag"), "score_list", sl));
		}
		JSONObject round = row("round", card.getInt("round_id")), course = need("course", card.getInt("course_id"));
		JSONObject g = row("group", card.getInt("group_id"));
		return o("score_card_id", id(card), "course_id", id(course), "course_name", course.getString("name"), "group_index",
				g == null ? 0 : groups(round).indexOf(g) + 1, "start_hole_id", card.getInt("start_hole_id"), "show_confirm",
				yn(round != null && (finished || round.getString("status").equals("done"))), "hole_list", hl, "member_list", ml);
	}

	/** A card the caller may score on: recorder, owner, player on it or match admin. */
	private JSONObject scoring(int cardId, JSONObject me) throws Exception {
		JSONObject card = need("card", cardId), round = row("round", card.getInt("round_id"));
		if (round != null && !round.getString("status").equals("doing")) throw new Fail(405, "该轮比赛未在进行中");
		boolean player = first("score", s -> s.getInt("card_id") == cardId && s.getInt("user_id") == id(me)) != null;
		if (card.getInt("recorder") != id(me) && card.getInt("user_id") != id(me) && !player && (round == null || !op(need("match", round.getInt("match_id")), me)))
			throw new Fail(405, "您不是该记分卡的记分员");
		return card;
	}

	private Object addScore(Req r) throws Exception {
		JSONObject s = need("score", r.i("score_id")), card = scoring(s.getInt("card_id"), r.user);
		if (!contains(card.getJSONArray("hole_ids"), r.i("hole_id"))) throw new Fail(405, "该洞不在记分卡中");
		if (r.i("summary") <= 0) s.getJSONObject("holes").remove(r.s("hole_id"));
		else s.getJSONObject("holes").put(String.valueOf(r.i("hole_id")), o("summary", r.i("summary"), "putt", Math.max(0, r.i("putty"))));
		s.put("confirm_flag", "n");
		return "保存成功";
	}

	private JSONObject myCard(JSONObject round, JSONObject me) throws Exception {
		JSONObject s = first("score", x -> x.getInt("user_id") == id(me) && row("card", x.getInt("card_id")).getInt("round_id") == id(round));
		return s == null ? null : row("card", s.getInt("card_id"));
	}

	/** Each counted member's strokes over all rounds of match m, by match member id. */
	private Map<Integer, Integer> strokes(JSONObject m) throws Exception {
		Map<Integer, Integer> l = new HashMap<Integer, Integer>();
		for (JSONObject round : rounds(m)) for (JSONObject c : rows("card", c -> c.getInt("round_id") == id(round))) for (JSONObject s : scores(c)) {
			int[] t = totals(s, c.getJSONArray("hole_ids"));
			if (t[0] > 0) l.put(s.getInt("mmember_id"), (l.containsKey(s.getInt("mmember_id")) ? l.get(s.getInt("mmember_id")) : 0) + t[1]);
		}
		return l;
	}

	/** The pk result: each side's best n results summed, the lower sum wins. */
	private JSONObject pk(JSONObject m, int n) throws Exception {
		if (m.getJSONArray("teams").length() != 2) throw new Fail(405, "该比赛不是对抗赛");
		Map<Integer, Integer> strokes = strokes(m);
		JSONArray tl = new JSONArray();
		int[] sums = new int[2];
		boolean[] valid = new boolean[2];
		for (int i = 0; i < 2; i++) {
			int team = m.getJSONArray("teams").getInt(i);
			List<JSONObject> l = rows("mmember", x -> x.getInt("match_id") == id(m) && x.getInt("team_id") == team);
			l.sort((a, b) -> Integer.compare(strokes.containsKey(id(a)) ? strokes.get(id(a)) : Integer.MAX_VALUE, strokes.containsKey(id(b)) ? strokes.get(id(b)) : Integer.MAX_VALUE));
			JSONArray ml = new JSONArray();
			int counted = 0;
			for (JSONObject x : l) {
				boolean played = strokes.containsKey(id(x)), in = played && counted < n;
				if (in) sums[i] += strokes.get(id(x));
				if (in) counted++;
				ml.put(o("linksman_name", x.getString("name"), "team_id", team, "result", played ? strokes.get(id(x)) : 0, "valid_flag", yn(in),
						"result_index", String.valueOf(ml.length() + 1)));
			}
			valid[i] = counted == n && n > 0;
			JSONObject t = need("team", team);
			tl.put(o("id", team, "name", t.getString("name"), "logourl", t.getString("logo_url"), "sum", sums[i], "valid_flag", yn(valid[i]), "member_list", ml));
		}
		int win = valid[0] && (!valid[1] || sums[0] < sums[1]) ? 0 : valid[1] && (!valid[0] || sums[1] < sums[0]) ? 1 : -1;
		int winId = win < 0 ? 0 : m.getJSONArray("teams").getInt(win);
		return o("win_team_id", winId, "message", win < 0 ? "双方战平" : teamName(winId) + "获胜", "match_name", m.getString("name"), "team_list", tl);
	}

	private void scorecards() throws Exception {
		on("scoredashboard", r -> {
			JSONObject round = need("round", r.i("round_id")), m = need("match", round.getInt("match_id")), mine = myCard(round, r.user);
			List<Object[]> ranked = new ArrayList<Object[]>();
			for (JSONObject c : rows("card", c -> c.getInt("round_id") == id(round))) for (JSONObject s : scores(c)) {
				int[] t = totals(s, c.getJSONArray("hole_ids"));
				JSONObject x = row("mmember", s.getInt("mmember_id"));
				int team = x == null ? 0 : x.getInt("team_id");
				ranked.add(new Object[] {t, o("score_id", id(s), "linksman_id", s.getInt("user_id"), "name", s.getString("name"), "mobile", s.getString("mobile"),
						"team_id", team, "team_logo", team == 0 ? "" : need("team", team).getString("logo_url"), "finidsh_hole", t[0], "handicap", t[3],
						"total", t[1], "valid_flag", "y")});
			}
			ranked.sort((a, b) -> {
				int[] x = (int[]) a[0], y = (int[]) b[0];
				return x[0] == 0 || y[0] == 0 ? Boolean.compare(x[0] == 0, y[0] == 0) : x[3] != y[3] ? Integer.compare(x[3], y[3]) : Integer.compare(x[1], y[1]);
			});
			JSONArray ml = new JSONArray(), tl = new JSONArray();
			for (Object[] x : ranked) ml.put(x[1]);
			for (int t : ints(m.getJSONArray("teams"))) tl.put(o("id", t, "name", teamName(t), "role", tl.length() == 0 ? "launch" : "target"));
			int recorder = mine == null ? 0 : mine.getInt("recorder");
			return o("match_id", id(m), "round_id", id(round), "title", m.getString("name"), "type", m.getString("type"), "round_status", round.getString("status"),
					"score_card_id", id(mine), "scoreabled", mine == null ? "none" : yn(recorder == id(r.user)), "has_recorder",
					!round.getString("status").equals("doing") ? "disabled" : recorder == 0 ? "n" : recorder == id(r.user) ? "self" : "y",
					"recorder_id", recorder, "op_flag", yn(op(m, r.user)), "member_list", ml, "team_list", tl, "share_content",
					matchShare(m, "第" + round.getInt("round") + "轮成绩"));
		});
		on("setrecorder", r -> {
			scoring(r.i("score_card_id"), r.user).put("recorder", id(r.user));
			return "您已成为记分员";
		});
		on("scorecard", r -> cardView(need("card", r.i("score_card_id"))));
		on("addupscore", this::addScore);
		on("scorecard_addupscore", this::addScore);
		on("addupconfirmscore", r -> {
			JSONObject card = need("card", r.i("score_card_id"));
			List<JSONObject> l = rows("score", s -> s.getInt("card_id") == id(card) && (s.getInt("user_id") == id(r.user) || card.getInt("recorder") == id(r.user)));
			if (l.isEmpty()) throw new Fail(405, "您不在该记分卡中");
			for (JSONObject s : l) s.put("confirm_flag", "y");
			return "成绩已确认";
		});
		on("roundscoreconfirm", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : rows("card", c -> c.getInt("round_id") == r.i("round_id"))) {
				JSONArray ml = new JSONArray();
				for (JSONObject s : scores(c)) {
					JSONObject x = row("mmember", s.getInt("mmember_id"));
					ml.put(o("id", id(s), "name", s.getString("name"), "confirm_flag", s.getString("confirm_flag"), "guest_flag", x == null ? "n" : x.getString("guest_flag")));
				}
				a.put(o("group_id", c.getInt("group_id"), "name", need("group", c.getInt("group_id")).getString("name"), "member_list", ml));
			}
			return o("rows", a);
		});
		on("memberscore", r -> {
			JSONObject s = r.i("score_id") > 0 ? need("score", r.i("score_id")) : first("score", x -> x.getString("mobile").equals(r.s("mobile"))
					&& row("card", x.getInt("card_id")).getInt("round_id") == r.i("round_id"));
			if (s == null) throw new Fail(404, "没有该球员的成绩");
			JSONObject card = need("card", s.getInt("card_id")), g = row("group", card.getInt("group_id"));
			JSONArray sl = new JSONArray();
			for (int h : ints(card.getJSONArray("hole_ids"))) {
				JSONObject x = s.getJSONObject("holes").optJSONObject(String.valueOf(h));
				int par = need("hole", h).getInt("par");
				sl.put(o("hole_name", need("hole", h).getString("name"), "handicap", x == null ? null : x.getInt("summary") - par,
						"summary", x == null ? null : x.getInt("summary"), "putt", x == null ? null : x.getInt("putt")));
			}
			JSONObject v = o("name", s.getString("name"), "group_name", g == null ? "" : g.getString("name"), "team_name", s.getString("team_name"), "score_list", sl);
			// only one's own card is offered for sharing
			JSONObject round = row("round", card.getInt("round_id"));
			if (s.getInt("user_id") == id(r.user) && round != null) v.put("share_content", matchShare(need("match", round.getInt("match_id")), s.getString("name") + "的成绩"));
			return v;
		});
		on("getpkmatchresult", r -> {
			JSONObject m = mustOp(need("match", r.i("match_id")), r.user), result = pk(m, r.i("valid_members"));
			if (r.s("confirm").equals("y")) {
				m.put("valid_members", r.i("valid_members")).put("win_team_id", result.getInt("win_team_id")).put("status", "done");
				for (JSONObject x : rounds(m)) x.put("status", "done");
			}
			return result;
		});
		on("getpkmatchresultdetail", r -> {
			JSONObject m = need("match", r.i("match_id"));
			int n = m.optInt("valid_members");
			if (n == 0) for (int t : ints(m.getJSONArray("teams"))) n = Math.max(n, rows("mmember", x -> x.getInt("match_id") == id(m) && x.getInt("team_id") == t).size());
			JSONObject v = pk(m, n), s = first("score", x -> x.getInt("user_id") == id(r.user) && row("round", row("card", x.getInt("card_id")).getInt("round_id")) != null
					&& row("round", row("card", x.getInt("card_id")).getInt("round_id")).getInt("match_id") == id(m));
			if (s != null) v.put("score_card_id", s.getInt("card_id")).put("score", o("score_id", id(s), "name", s.getString("name"), "mobile", s.getString("mobile")));
			return v.put("share_content", matchShare(m, v.getString("message")));
		});

		on("addupdailyscore", r -> {
			JSONObject course = need("course", r.i("course_id"));
			JSONObject card = o("round_id", 0, "group_id", 0, "course_id", id(course), "hole_group_ids", ids(r.s("hole_group_ids")), "recorder", id(r.user),
					"user_id", id(r.user), "start_time", r.s("start_time"), "start_hole_id", r.i("start_hole_id"));
			course(r, card);
			card.put("hole_ids", holes(card.getJSONArray("hole_group_ids"), r.i("start_hole_id")));
			List<String> names = r.all("member_name[]"), mobiles = r.all("member_mobile[]");
			if (card.getJSONArray("hole_ids").length() == 0 || names.isEmpty()) throw new Fail(405, "请选择半场和球员");
			add("card", card);
			for (int i = 0; i < names.size(); i++) {
				String mobile = i < mobiles.size() ? mobiles.get(i) : "";
				add("score", o("card_id", id(card), "mmember_id", 0, "user_id", id(userByMobile(mobile)), "name", names.get(i), "mobile", mobile,
						"team_name", "", "index", i + 1, "confirm_flag", "n", "holes", new JSONObject()));
			}
			return o("score_card_id", id(card));
		});
		on("dailyscoredetail", r -> cardView(need("card", r.i("score_card_id"))));
		on("dailyscorelist", r -> page(r, newest("card", c -> c.getInt("round_id") == 0 && c.getInt("user_id") == id(r.user)),
				c -> o("score_card_id", id(c), "courese_name", need("course", c.getInt("course_id")).getString("name"), "created", c.getString("created"))));
		on("scorecard_matchlist", r -> page(r, newest("card", c -> c.getInt("round_id") > 0 && (c.getInt("recorder") == id(r.user)
				|| first("score", s -> s.getInt("card_id") == id(c) && s.getInt("user_id") == id(r.user)) != null)), c -> {
			JSONObject round = need("round", c.getInt("round_id"));
			return matchRow(need("match", round.getInt("match_id"))).put("round_id", id(round));
		}));
		on("deletescorecard", r -> {
			JSONObject card = need("card", r.i("score_card_id"));
			if (card.getInt("user_id") != id(r.user)) throw new Fail(405, "只能删除自己的记分卡");
			for (JSONObject s : scores(card)) delete("score", id(s));
			delete("card", id(card));
			return "删除成功";
		});
	}
}
