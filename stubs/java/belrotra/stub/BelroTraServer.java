/*
 * STAND-IN for the BelroTra server (a game's community server, which cannot be had here).
 * Not the real server: a plain local stand-in so that the client code in com.belrotra can run in
 * tests and in the start example. It listens on 127.0.0.1 (port: system property
 * "belrotra.stub.port", default 8117), routes by URL path (the names of the app's URL string
 * resources), reads the raw DataOutputStream bodies written by HttpConnect.sendData and answers
 * in exactly the binary format the client reads (PLATFORM.md 2.2-2.4, checked against the code).
 * Every answer is computed from what it was sent and what it holds. It keeps a request log.
 */
package belrotra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BelroTraServer {

	public static final int DEFAULT_PORT = 8117;
	/** The one game this server knows; its code goes back to the client as gameId and scoreGameCode. */
	public static final String GAME_ID = "g1";
	public static final String GAME_NAME = "Garnozo Match-3";
	/** Where "gameDownload" and the version prompt point (contains "belrotra" and "://", so ACTION_VIEW). */
	public static final String DOWNLOAD_URL = "market://details?id=garnozo.belrotra.hd";

	/** Page ids (the reply's xmlID and the go= value of their URLs). */
	public static final String HOME = "00", RANKING = "03", FORM = "13", GAME = "106", AVATAR = "09";

	private static final int WHITE = 0xFFFFFFFF, GREY = 0xFFB0B0B0, YELLOW = 0xFFFFD040;
	/** Text on the light fills the client draws itself: list rows and form fields (0xFFF2F2F2, 0xFFD8D8D8). */
	private static final int INK = 0xFF202020, INK_GREY = 0xFF505050;

	/** One request as received. code: the request's state (-1..-21, -100 for a page request, 0 for a GET). */
	public static final class Request {
		public final String method, path, query;
		public final int code;
		public final Map<String, String> fields = new LinkedHashMap<>();
		/** The PNG bytes of an avatar upload (-5), else null. */
		public byte[] data;

		Request(String method, String path, String query, int code) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.code = code;
		}

		public String toString() {
			return method + " " + path + (query == null ? "" : "?" + query) + " code=" + code + " " + fields;
		}
	}

	public static final class User {
		public final String id, androidId;
		public String name, gender = "";
		public boolean registered;
		public byte[] avatar;
		public int avatarVersion, smsSent;
		public final Set<String> achievements = new LinkedHashSet<>();

		User(String id, String androidId, String name) {
			this.id = id;
			this.androidId = androidId;
			this.name = name;
		}
	}

	public static final class Score {
		public final String userId, model;
		public final int score;

		Score(String userId, String model, int score) {
			this.userId = userId;
			this.model = model;
			this.score = score;
		}
	}

	public static final class Challenge {
		public final String code, fromUser, model, to;
		public final int score;
		public String acceptedBy, finishedBy, message;
		public int finishScore;

		Challenge(String code, String fromUser, String model, int score, String to) {
			this.code = code;
			this.fromUser = fromUser;
			this.model = model;
			this.score = score;
			this.to = to;
		}
	}

	// ---------------------------------------------------------------- state

	private final HttpServer http;
	private final String base;
	private final List<Request> log = new ArrayList<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> devices = new HashMap<>();
	private final List<Score> scores = new ArrayList<>();
	private final Map<String, Challenge> challenges = new LinkedHashMap<>();
	private final Map<String, Integer> ratings = new LinkedHashMap<>();
	private final Set<String> recommendations = new LinkedHashSet<>();
	private final Map<Integer, Integer> adTouches = new LinkedHashMap<>();
	private int nextUser = 1001, nextChallenge = 1, quits;
	/** When set and different from the versionName sent with -4, the welcome carries an update prompt. */
	public volatile String latestVersion;

	private BelroTraServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Port from the system property belrotra.stub.port, else 8117. */
	public static int configuredPort() {
		return Integer.getInteger("belrotra.stub.port", DEFAULT_PORT);
	}

	public static BelroTraServer start() throws IOException {
		return start(configuredPort());
	}

	/** Starts listening on 127.0.0.1:port (0 = any free port; see getPort()). */
	public static BelroTraServer start(int port) throws IOException {
		return new BelroTraServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The URL the app's string resource NAME should hold: http://127.0.0.1:PORT/NAME. */
	public String url(String name) {
		return base + "/" + name;
	}

	/** The URL of a store page, as this server links it: http://127.0.0.1:PORT/xmlUrl?go=ID. */
	public String pageUrl(String id) {
		return base + "/xmlUrl?go=" + id;
	}

	public synchronized List<Request> log() {
		return new ArrayList<>(log);
	}

	public void printLog() {
		printLog(System.out);
	}

	public synchronized void printLog(PrintStream out) {
		for (Request r : log)
			out.println(r);
	}

	public synchronized List<User> users() {
		return new ArrayList<>(users.values());
	}

	public synchronized List<Score> scores() {
		return new ArrayList<>(scores);
	}

	public synchronized List<Challenge> challenges() {
		return new ArrayList<>(challenges.values());
	}

	/** userId -> rating (1..5) given to GAME_ID. */
	public synchronized Map<String, Integer> ratings() {
		return new LinkedHashMap<>(ratings);
	}

	public synchronized Set<String> recommendations() {
		return new LinkedHashSet<>(recommendations);
	}

	/** dynamicImagesID -> number of -20 taps. */
	public synchronized Map<Integer, Integer> adTouches() {
		return new LinkedHashMap<>(adTouches);
	}

	public synchronized int quits() {
		return quits;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		byte[] reply;
		String type = "application/octet-stream";
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				if (ex.getRequestMethod().equals("GET")) {
					log.add(new Request("GET", path, query, 0));
					if (path.startsWith("image/")) {
						reply = image(path);
						type = "image/png";
					} else {
						reply = ("BelroTra stand-in: " + path).getBytes("UTF-8");
						type = "text/plain";
					}
				} else {
					reply = post(path, query, body);
				}
			}
		} catch (Exception e) {
			// Always 200 with a body: the client reads a status byte 0 and a message.
			Out o = new Out();
			o.writeByte(0);
			o.writeUTF("stand-in error: " + e);
			reply = o.bytes();
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, reply.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply);
		}
	}

	/** URL path (the app's string resource name) -> the request states the client sends there. */
	private static final Map<String, List<Integer>> ROUTES = new HashMap<>();
	static {
		ROUTES.put("xmlUrl", List.of(-3, -10, -15, -100)); // every store page; go=ID picks the page
		ROUTES.put("registerUrl", List.of(-100)); // the register form page
		ROUTES.put("enterGame", List.of(-4));
		ROUTES.put("gotoXml00", List.of(-21));
		ROUTES.put("readScrollText", List.of(-1));
		ROUTES.put("upScoreData", List.of(-2));
		ROUTES.put("imageUrl", List.of(-5));
		ROUTES.put("inputComplete", List.of(-6));
		ROUTES.put("requestAchievement", List.of(-7));
		ROUTES.put("achievementUpdata", List.of(-8));
		ROUTES.put("callDynamicImages", List.of(-9));
		ROUTES.put("confirmChallenge", List.of(-11));
		ROUTES.put("gameRating", List.of(-12));
		ROUTES.put("requestBigPictrue", List.of(-13));
		ROUTES.put("acceptChallenge", List.of(-14));
		ROUTES.put("recommendedGames", List.of(-16));
		ROUTES.put("requestSmsWord", List.of(-17, -19));
		ROUTES.put("requestGameQuit", List.of(-18));
		ROUTES.put("userTouchDynamicImages", List.of(-20));
	}

	/** Body layouts after the state short (HttpConnect.sendData); # = int, % = byte, * = int n + n bytes. */
	private static final Map<Integer, String> BODY = new HashMap<>();
	static {
		BODY.put(-1, "uid gid");
		BODY.put(-2, "uid gid model #score sig");
		BODY.put(-3, "uid gid sig");
		BODY.put(-4, "uid gid factoryType sig version");
		BODY.put(-5, "uid gid *png");
		BODY.put(-6, "uid gid xmlID input");
		BODY.put(-7, "uid gid");
		BODY.put(-8, "uid gid achievement sig");
		BODY.put(-9, "uid gid xmlID agent %imageId");
		BODY.put(-10, "uid gid score sig");
		BODY.put(-11, "uid gid model score input sig");
		BODY.put(-12, "uid gid game %rating");
		BODY.put(-13, "uid gid userCode");
		BODY.put(-14, "uid gid challenge");
		BODY.put(-15, "uid gid challenge #score sig");
		BODY.put(-16, "uid gid game");
		BODY.put(-17, "uid gid");
		BODY.put(-18, "uid gid");
		BODY.put(-19, "uid gid");
		BODY.put(-20, "uid gid %imageId");
		BODY.put(-21, "uid gid");
	}

	private byte[] post(String path, String query, byte[] body) throws IOException {
		boolean page = path.equals("xmlUrl") || path.equals("registerUrl");
		int code;
		if (path.equals("imageUrl"))
			code = -5; // no state short
		else if (page) {
			int first = body.length >= 2 ? (short) (((body[0] & 0xFF) << 8) | (body[1] & 0xFF)) : 0;
			code = (first == -3 || first == -10 || first == -15) ? first : -100;
		} else
			code = body.length >= 2 ? (short) (((body[0] & 0xFF) << 8) | (body[1] & 0xFF)) : 0;
		Request r = new Request("POST", path, query, code);
		log.add(r);
		if (!ROUTES.containsKey(path) || !ROUTES.get(path).contains(code))
			return fail("Request " + code + " does not belong on /" + path);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		if (code == -100) {
			// NOTHING_STATE: [UTF httpInputString] UTF android_ID, no state short
			List<String> utfs = new ArrayList<>();
			while (in.available() > 0)
				utfs.add(in.readUTF());
			if (utfs.size() > 1)
				r.fields.put("input", utfs.get(0));
			r.fields.put("aid", utfs.isEmpty() ? "" : utfs.get(utfs.size() - 1));
		} else {
			if (code != -5)
				in.readShort();
			for (String f : BODY.get(code).split(" ")) {
				if (f.startsWith("#"))
					r.fields.put(f.substring(1), "" + in.readInt());
				else if (f.startsWith("%"))
					r.fields.put(f.substring(1), "" + in.readByte());
				else if (f.startsWith("*")) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					r.fields.put(f.substring(1), data.length + " bytes");
					r.data = data;
				} else
					r.fields.put(f, in.readUTF());
			}
			r.fields.put("aid", in.readUTF());
			if (in.available() > 0)
				r.fields.put("xmlBeforeID", in.readUTF()); // -6 on page 94
		}
		return answer(r, query);
	}

	// ---------------------------------------------------------------- answers

	private byte[] answer(Request r, String query) throws IOException {
		Map<String, String> f = r.fields;
		Out o = new Out();
		String aid = f.get("aid");
		User u = f.containsKey("uid") ? users.get(f.get("uid")) : null;
		if (u == null && aid != null)
			u = devices.get(aid);
		switch (r.code) {
		case -3: case -10: case -15: case -100: {
			if (u == null)
				u = newUser(aid);
			devices.put(aid, u);
			String go = r.path.equals("registerUrl") ? FORM : param(query, "go");
			String message = null;
			if (r.code == -15)
				message = finishChallenge(u, f.get("challenge"), Integer.parseInt(f.get("score")));
			return page(go, u, message);
		}
		case -4: { // welcome: 1, userId, gameId, welcome, version byte [, prompt, link]
			if (u == null)
				u = newUser(aid);
			devices.put(aid, u);
			o.writeByte(1);
			o.writeUTF(u.id);
			o.writeUTF(GAME_ID);
			Score best = best(u.id);
			o.writeUTF((u.registered ? "Welcome back, " : "Welcome, ") + u.name + "!"
					+ (best == null ? " No score yet." : " Your best: " + best.score + "."));
			String v = f.get("version");
			if (latestVersion != null && !latestVersion.equals(v)) {
				o.writeByte(1);
				o.writeUTF("Version " + latestVersion + " is out (you have " + v + "). Update now?");
				o.writeUTF(DOWNLOAD_URL);
			} else
				o.writeByte(0);
			return o.bytes();
		}
		case -21: { // force page 00 open when other players' challenges are waiting
			o.writeByte(1);
			o.writeByte(u != null && openChallengesFor(u) > 0 ? 1 : 0);
			return o.bytes();
		}
		case -1: { // notice, read from scrollWorddis
			o.writeByte(1);
			Score top = best(null);
			o.writeUTF((top == null ? "No scores yet - be the first!" : "Top score: " + users.get(top.userId).name
					+ " " + top.score) + " | " + users.size() + " players | " + openChallenges().size()
					+ " open challenges");
			return o.bytes();
		}
		case -6: { // register form: users made or named here
			String[] in = f.get("input").split("\\|");
			String name = in.length > 0 ? in[0] : "-";
			String gender = in.length > 1 ? in[1] : "-";
			User other = byName(name);
			if (name.equals("-") || name.equals("null") || name.isEmpty())
				return fail("Please enter a name.");
			if (other != null && other != u)
				return fail("The name " + name + " is taken.");
			if (u == null)
				u = newUser(aid);
			devices.put(aid, u);
			u.name = name;
			u.gender = gender.equals("-") ? "" : gender;
			u.registered = true;
			String prompt = "Registered as " + name + ".";
			String xml = f.get("xmlID");
			o.writeByte(1);
			if (xml.equals("94") || xml.equals("06"))
				o.writeUTF(prompt);
			o.writeUTF(u.id);
			o.writeUTF(GAME_ID);
			o.writeUTF(pageUrl(HOME));
			if (xml.equals("04") || xml.equals("33") || xml.equals("100"))
				o.writeUTF(prompt);
			return o.bytes();
		}
		case -9: { // advert: 1, count, {isText, [caption], imageUrl, clickUrl}
			String[] gt = f.get("gid").split("\\|");
			String kind = gt.length > 1 ? gt[1] : "A";
			String id = kind + f.get("imageId");
			Score top = best(null);
			o.writeByte(1);
			if (kind.equals("B")) {
				o.writeByte(2);
				o.writeByte(0);
				o.writeUTF(top == null ? "Play " + GAME_NAME + " and top the ranking!"
						: "Beat " + users.get(top.userId).name + ": " + top.score);
				o.writeUTF(base + "/image/icon/" + id + ".png");
				o.writeUTF(base + "/image/banner/" + id + ".png");
			} else
				o.writeByte(1);
			o.writeByte(1);
			o.writeUTF(base + "/image/banner/" + id + ".png");
			o.writeUTF(base + "/image/banner/" + id + ".png");
			return o.bytes();
		}
		case -20: { // advert tap; reply not read
			int id = Integer.parseInt(f.get("imageId"));
			adTouches.merge(id, 1, Integer::sum);
			return ok();
		}
		case -18: { // quit; reply not read
			quits++;
			return ok();
		}
		case -13: { // big picture: 1, url | 0
			User who = users.get(f.get("userCode"));
			if (who == null)
				return new byte[] { 0 };
			o.writeByte(1);
			o.writeUTF(base + "/image/big/" + who.id + ".png?v=" + who.avatarVersion);
			return o.bytes();
		}
		}
		// the rest need a known player
		if (u == null)
			return fail("Unknown player " + f.get("uid") + ": open the game first.");
		switch (r.code) {
		case -2: // score: 1 (client shows its own text)
			scores.add(new Score(u.id, f.get("model"), Integer.parseInt(f.get("score"))));
			return ok();
		case -5: // avatar: 1, url
			u.avatar = r.data;
			u.avatarVersion++;
			o.writeByte(1);
			o.writeUTF(avatarUrl(u));
			return o.bytes();
		case -7: { // achievement sync: 1, short n, n ids
			o.writeByte(1);
			o.writeShort(u.achievements.size());
			for (String a : u.achievements)
				o.writeUTF(a);
			return o.bytes();
		}
		case -8: // achievement unlocked: 1
			u.achievements.add(f.get("achievement"));
			return ok();
		case -11: { // challenge made: 1
			String c = "c" + nextChallenge++;
			challenges.put(c, new Challenge(c, u.id, f.get("model"), Integer.parseInt(f.get("score")), f.get("input")));
			return ok();
		}
		case -12: // rating; reply not read
			ratings.put(u.id, Integer.parseInt(f.get("rating")));
			return ok();
		case -14: { // accept: 1 | 0, message
			Challenge c = challenges.get(f.get("challenge"));
			if (c == null)
				return fail("Challenge " + f.get("challenge") + " does not exist.");
			if (c.finishedBy != null)
				return fail("Challenge " + c.code + " is already finished.");
			c.acceptedBy = u.id;
			return ok();
		}
		case -16: { // recommend: 1, message | 0, message
			if (!recommendations.add(u.id))
				return fail("You already recommended " + GAME_NAME + ".");
			o.writeByte(1);
			o.writeUTF("Thanks, " + u.name + "! " + recommendations.size() + " player(s) recommend " + GAME_NAME + ".");
			return o.bytes();
		}
		case -17: { // SMS text: 1, text
			Score best = best(u.id);
			o.writeByte(1);
			o.writeUTF(u.name + " invites you to play " + GAME_NAME + "!"
					+ (best == null ? "" : " Beat my score of " + best.score + ".") + " My player code: " + u.id);
			return o.bytes();
		}
		case -19: // SMS sent; reply not read
			u.smsSent++;
			return ok();
		}
		return fail("Unknown request " + r.code);
	}

	private static byte[] ok() {
		return new byte[] { 1 };
	}

	private static byte[] fail(String message) throws IOException {
		Out o = new Out();
		o.writeByte(0);
		o.writeUTF(message);
		return o.bytes();
	}

	private User newUser(String aid) {
		int n = nextUser++;
		User u = new User("u" + n, aid, "guest" + n);
		users.put(u.id, u);
		return u;
	}

	private User byName(String name) {
		for (User u : users.values())
			if (u.name.equals(name))
				return u;
		return null;
	}

	/** Best score of a user, or of everyone when userId is null. */
	private Score best(String userId) {
		Score best = null;
		for (Score s : scores)
			if ((userId == null || s.userId.equals(userId)) && (best == null || s.score > best.score))
				best = s;
		return best;
	}

	private List<Challenge> openChallenges() {
		List<Challenge> l = new ArrayList<>();
		for (Challenge c : challenges.values())
			if (c.finishedBy == null)
				l.add(c);
		return l;
	}

	private int openChallengesFor(User u) {
		int n = 0;
		for (Challenge c : openChallenges())
			if (!c.fromUser.equals(u.id))
				n++;
		return n;
	}

	private String finishChallenge(User u, String code, int score) {
		Challenge c = challenges.get(code);
		if (c == null)
			return "Challenge " + code + " does not exist.";
		c.finishedBy = u.id;
		c.finishScore = score;
		String maker = users.get(c.fromUser).name;
		c.message = "You scored " + score + " against " + maker + "'s " + c.score + ": "
				+ (score > c.score ? "you win!" : score == c.score ? "a draw." : "you lose.");
		return c.message;
	}

	private String avatarUrl(User u) {
		return base + "/image/avatar/" + u.id + ".png?v=" + u.avatarVersion;
	}

	private static String param(String query, String name) {
		if (query != null)
			for (String p : query.split("&"))
				if (p.startsWith(name + "="))
					return p.substring(name.length() + 1);
		return "";
	}

	// ---------------------------------------------------------------- pages

	private byte[] page(String go, User u, String challengeMessage) throws IOException {
		Page p;
		switch (go) {
		case HOME: p = home(u); break;
		case RANKING: p = ranking(); break;
		case FORM: p = form(u); break;
		case GAME: p = game(u); break;
		case AVATAR: p = avatar(u); break;
		default: return fail("Page " + go + " does not exist.");
		}
		return p.bytes(u, challengeMessage);
	}

	private Page home(User u) throws IOException {
		Page p = new Page(HOME, "");
		p.text(GAME_NAME, 240, 50, 400, 40, 32, YELLOW, 1);
		p.text("Hello, " + u.name + (u.registered ? "" : " (guest)"), 240, 100, 400, 30, 24, WHITE, 1);
		p.text(users.size() + " players, " + scores.size() + " scores, " + openChallenges().size() + " open challenges",
				240, 135, 440, 30, 20, GREY, 1);
		String[][] jobs = { { "30", RANKING, "Ranking" }, { "29", FORM, "Register" }, { "27", GAME, "Game" },
				{ "23", AVATAR, "My avatar" } };
		for (int i = 0; i < jobs.length; i++) {
			int x = 60 + (i % 2) * 200, y = 190 + (i / 2) * 230;
			p.image(Integer.parseInt(jobs[i][0]), -1, x, y, 160, 160, 0, "null", pageUrl(jobs[i][1]));
			p.text(jobs[i][2], x + 80, y + 170, 160, 30, 24, WHITE, 1);
		}
		return p;
	}

	private Page ranking() throws IOException {
		Page p = new Page(RANKING, "Ranking");
		p.back(pageUrl(HOME));
		p.image(33, 34, 270, 50, 200, 44, 4, "null", "confirmChallenge");
		p.text("Challenge everyone", 370, 60, 200, 30, 20, WHITE, 1);
		// best score per player, highest first
		Map<String, Score> best = new LinkedHashMap<>();
		for (Score s : scores)
			if (!best.containsKey(s.userId) || s.score > best.get(s.userId).score)
				best.put(s.userId, s);
		List<Score> rows = new ArrayList<>(best.values());
		rows.sort((a, b) -> b.score - a.score);
		ListBox l = p.list(110);
		Section s = l.section(90);
		s.image(10, 5, 80, 80, 23, "-110", "bigPicture");
		s.text(100, 12, 360, 30, 24, "-110", INK);
		s.text(100, 50, 360, 30, 20, "-110", INK_GREY);
		for (int i = 0; i < rows.size(); i++) {
			User who = users.get(rows.get(i).userId);
			s.row("", avatarUrl(who), who.id, (i + 1) + ". " + who.name,
					"score " + rows.get(i).score + " (mode " + rows.get(i).model + ")");
		}
		s = l.section(90);
		s.image(350, 20, 120, 50, 33, "null", "-110");
		s.text(372, 32, 100, 30, 22, "Accept", WHITE);
		s.text(10, 12, 330, 30, 22, "-110", INK);
		s.text(10, 50, 330, 30, 18, "-110", INK_GREY);
		for (Challenge c : openChallenges())
			s.row("", "challengeGame", c.code, c.model, users.get(c.fromUser).name + " challenges you",
					"beat " + c.score + " in mode " + c.model + (c.acceptedBy == null ? "" : " (accepted)"));
		return p;
	}

	private Page form(User u) throws IOException {
		Page p = new Page(FORM, "Register");
		p.back(pageUrl(HOME));
		p.text(u.registered ? "Registered as " + u.name : "Playing as " + u.name + " - register a name", 65, 60,
				410, 30, 22, YELLOW, 0);
		p.text("Name:", 20, 125, 110, 30, 24, WHITE, 0);
		p.image(14, -1, 140, 115, 320, 44, 0, "null", "null");
		p.field(u.registered ? u.name : "null", 150, 122, 300, 34, "inputName");
		p.text("Gender:", 20, 195, 110, 30, 24, WHITE, 0);
		p.image(14, -1, 140, 185, 320, 44, 0, "null", "null");
		p.field(u.gender.isEmpty() ? "null" : u.gender, 150, 192, 300, 34, "downbox");
		p.image(33, 34, 140, 270, 200, 50, 4, "null", "inputComplete");
		p.text("Submit", 240, 282, 200, 30, 24, WHITE, 1);
		return p;
	}

	private Page game(User u) throws IOException {
		Page p = new Page(GAME, GAME_NAME);
		p.back(pageUrl(HOME));
		int sum = 0;
		for (int r : ratings.values())
			sum += r;
		int avg10 = ratings.isEmpty() ? 0 : Math.round(sum * 10f / ratings.size());
		p.stars(150, 185, avg10);
		p.image(27, -1, 20, 100, 110, 110, 0, "null", "null");
		p.text(GAME_NAME, 150, 65, 320, 36, 28, YELLOW, 0);
		p.text("Average " + (avg10 / 10) + "." + (avg10 % 10) + " from " + ratings.size() + " rating(s)", 150, 110,
				320, 30, 20, WHITE, 0);
		p.text("Recommended by " + recommendations.size() + " player(s)", 150, 140, 320, 30, 20, WHITE, 0);
		p.text("Tap a star to rate:", 20, 240, 440, 30, 22, WHITE, 0, "page160f");
		p.text("null", 20, 280, 100, 50, 40, YELLOW, 0, "page160b");
		for (int i = 0; i < 5; i++)
			p.image(99, 100, 20 + i * 60, 280, 50, 50, 4, "null", "page160f");
		p.image(33, 34, 20, 380, 200, 50, 4, "null", "recommendedGames");
		p.text("Recommend", 120, 392, 200, 30, 22, WHITE, 1);
		p.image(33, 34, 260, 380, 200, 50, 4, "null", "gameDownload", DOWNLOAD_URL);
		p.text("Download", 360, 392, 200, 30, 22, WHITE, 1);
		p.advert(640);
		Integer mine = ratings.get(u.id);
		p.extra106(GAME_ID, mine == null ? 0 : mine);
		return p;
	}

	private Page avatar(User u) throws IOException {
		Page p = new Page(AVATAR, "My avatar");
		p.back(pageUrl(HOME));
		p.image(23, -1, 170, 70, 140, 140, 0, avatarUrl(u), "bigPicture", u.id);
		Score best = best(u.id);
		p.text(u.name + (u.registered ? "" : " (guest)"), 240, 225, 440, 30, 26, YELLOW, 1);
		p.text((best == null ? "no score yet" : "best " + best.score) + ", " + u.achievements.size()
				+ " achievement(s), " + u.smsSent + " invite(s) sent", 240, 260, 440, 30, 20, WHITE, 1);
		p.image(33, 34, 40, 320, 190, 50, 4, "null", "gotoCamera");
		p.text("Change avatar", 135, 332, 190, 30, 22, WHITE, 1);
		p.image(33, 34, 250, 320, 190, 50, 4, "null", "gotoPhoneBook");
		p.text("Invite friends", 345, 332, 190, 30, 22, WHITE, 1);
		return p;
	}

	/** DataOutputStream over a byte buffer. */
	static final class Out extends DataOutputStream {
		Out() {
			super(new ByteArrayOutputStream());
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	/**
	 * One store page in the client's record grammar (StoreSurfaceView.readxml/readXmlData):
	 * header, LISTTEMPLATEs, IMAGEs, TEXTs, ids, then PAGEDATA (values for "-110" fields,
	 * bigPicture/gameDownload strings, list rows, HOMEDATA).
	 */
	final class Page {
		final String id, title;
		final Out images = new Out(), texts = new Out(), imageData = new Out(), textData = new Out();
		final List<ListBox> lists = new ArrayList<>();
		int imageCount, textCount, starValue = -1, starX, starY, adY = -1, rating;
		String scoreGameCode;

		Page(String id, String title) {
			this.id = id;
			this.title = title;
		}

		/** A page button. data: the strings PAGEDATA carries for it, in the client's read order. */
		void image(int imgId, int selId, int x, int y, int w, int h, int drawFunc, String url, String target,
				String... data) throws IOException {
			imageCount++;
			images.writeShort(imgId);
			images.writeShort(selId);
			images.writeShort(x);
			images.writeShort(y);
			images.writeShort(w);
			images.writeShort(h);
			images.writeShort(1); // layer
			images.writeByte(drawFunc);
			images.writeByte(0); // isDrag
			images.writeShort(0); // dragHeight
			images.writeByte(0); // shadowOn
			images.writeByte(0); // shadowR
			images.writeInt(0); // shadow ARGB
			images.writeByte(0); // roundOn
			images.writeByte(0); // roundR
			images.writeUTF(url);
			images.writeUTF("null"); // selImgUrl
			images.writeUTF(target);
			for (String d : data)
				imageData.writeUTF(d);
		}

		/** Back icon (imgId 3) whose target comes in PAGEDATA, so the BACK key goes there too. */
		void back(String url) throws IOException {
			image(3, -1, 5, 50, 50, 44, 0, "null", "-110", url);
		}

		void text(String str, int x, int y, int w, int h, int size, int color, int anchor) throws IOException {
			text(str, x, y, w, h, size, color, anchor, "null");
		}

		/** A one-line page text (drawFunc 0), or a keyword text (page160f, page160b). */
		void text(String str, int x, int y, int w, int h, int size, int color, int anchor, String gotoUrl)
				throws IOException {
			textCount++;
			texts.writeUTF(str);
			texts.writeByte(-1); // textID
			texts.writeShort(x);
			texts.writeShort(y);
			texts.writeShort(w);
			texts.writeShort(h);
			texts.writeShort(size);
			texts.writeByte(1);
			texts.writeInt(color);
			texts.writeByte(anchor);
			texts.writeShort(2); // layer, above the images
			texts.writeByte(0); // drawFunc: one line
			texts.writeByte(0); // isDrag
			texts.writeShort(0); // dragHeight
			texts.writeShort(0); // actionText
			texts.writeUTF("null"); // wordUrl
			texts.writeUTF(gotoUrl);
		}

		/** A form field: "inputName" (max 16 bytes, no special characters) or "downbox" (gender list). */
		void field(String value, int x, int y, int w, int h, String kind) throws IOException {
			text(value, x, y, w, h, 24, INK, 0, kind);
			if (kind.equals("inputName")) {
				texts.writeShort(16);
				texts.writeByte(0); // showType: plain
				texts.writeByte(2); // inputType: no special characters
			} else {
				texts.writeByte(0); // listId: genders
				texts.writeByte(0); // cityID: plain list
				texts.writeByte(0); // headerId: Array.Array[0], the gender list's header
				texts.writeByte(1); // optionsId
			}
		}

		void stars(int x, int y, int value) {
			starX = x;
			starY = y;
			starValue = value;
		}

		void advert(int y) {
			adY = y;
		}

		void extra106(String gameCode, int currentRating) {
			scoreGameCode = gameCode;
			rating = currentRating;
		}

		ListBox list(int y) {
			ListBox l = new ListBox(y);
			lists.add(l);
			return l;
		}

		byte[] bytes(User u, String challengeMessage) throws IOException {
			Out o = new Out();
			o.writeByte(1);
			o.writeUTF(id);
			o.writeByte(1); // isData
			o.writeByte(0); // isSaveAct
			if (adY < 0)
				o.writeByte(-1);
			else {
				o.writeByte(0);
				o.writeByte(0); // isNextUrl
				o.writeShort(0);
				o.writeShort(adY);
				o.writeByte(0); // loop
				o.writeShort(3000);
			}
			o.writeShort(lists.size());
			o.writeShort(imageCount);
			o.writeShort(textCount);
			o.writeShort(0); // canvas_win_y
			o.writeShort(474); // scroll track x, y, w, h (h is also the list touch window)
			o.writeShort(110);
			o.writeShort(4);
			o.writeShort(600);
			o.writeByte(starValue < 0 ? 0 : 1);
			if (starValue >= 0) {
				o.writeShort(starX);
				o.writeShort(starY);
				o.writeByte(4);
				o.writeByte(0);
			}
			if (!lists.isEmpty()) {
				o.writeUTF("lists");
				for (ListBox l : lists)
					o.write(l.template());
			}
			if (imageCount > 0) {
				o.writeUTF("images");
				o.write(images.bytes());
			}
			if (textCount > 0) {
				o.writeUTF("texts");
				o.write(texts.bytes());
			}
			o.writeUTF(u.id);
			o.writeUTF(GAME_ID);
			if (scoreGameCode != null) {
				o.writeUTF(scoreGameCode);
				o.writeByte(rating);
			}
			// PAGEDATA
			if (starValue >= 0)
				o.writeByte(starValue);
			for (int i = lists.size() - 1; i >= 0; i--) // list data comes in reverse stream order
				o.write(lists.get(i).data());
			o.write(imageData.bytes());
			o.write(textData.bytes());
			if (!id.equals(HOME)) { // HOMEDATA
				int waiting = openChallengesFor(u);
				o.writeUTF(title);
				o.writeUTF(pageUrl(AVATAR)); // MENU key and the "ID" button
				o.writeUTF(pageUrl(HOME));
				o.writeUTF(pageUrl(GAME));
				o.writeUTF(pageUrl(RANKING)); // the tab that counts the challenges waiting, listed there
				o.writeUTF(pageUrl(FORM));
				o.writeInt(waiting);
				o.writeInt(waiting > 0 ? 1 : 0);
			}
			if (challengeMessage != null)
				o.writeUTF(challengeMessage);
			return o.bytes();
		}
	}

	/** LISTTEMPLATE (List.init) plus its rows (List.loadStreamData). */
	static final class ListBox {
		final List<Section> sections = new ArrayList<>();
		final int y;

		ListBox(int y) {
			this.y = y;
		}

		Section section(int rowHeight) {
			Section s = new Section(rowHeight);
			sections.add(s);
			return s;
		}

		/** The template record: header, then per section its row height and row items. */
		byte[] template() throws IOException {
			Out o = new Out();
			o.writeShort(y);
			o.writeByte(sections.size());
			o.writeShort(1); // layer
			o.writeByte(0); // isStar
			for (Section s : sections) {
				// No title bar: List.init lays a title out with TextBox.setString, which divides by
				// the measured width of a CJK glyph, 0 on a JVM host without CJK fonts.
				o.writeByte(0); // hasTitle
				o.writeShort(s.rowHeight);
				o.writeByte(0); // rowStars
				o.writeByte(s.images.size());
				for (byte[] b : s.images)
					o.write(b);
				o.writeByte(s.texts.size());
				for (byte[] b : s.texts)
					o.write(b);
			}
			return o.bytes();
		}

		/** Row counts of all sections, then the rows. */
		byte[] data() throws IOException {
			Out o = new Out();
			for (Section s : sections)
				o.writeShort(s.rowCount);
			for (Section s : sections)
				o.write(s.rows.bytes());
			return o.bytes();
		}
	}

	static final class Section {
		final int rowHeight;
		final List<byte[]> images = new ArrayList<>(), texts = new ArrayList<>();
		final Out rows = new Out();
		int rowCount;

		Section(int rowHeight) {
			this.rowHeight = rowHeight;
		}

		/** A row image; "-110" url/target come per row, and a "bigPicture" target takes a user code per row. */
		void image(int x, int y, int w, int h, int imgId, String url, String target) throws IOException {
			Out o = new Out();
			o.writeShort(x);
			o.writeShort(y);
			o.writeShort(w);
			o.writeShort(h);
			o.writeShort(imgId);
			o.writeShort(-1); // selImgId
			o.writeByte(0); // drawFunc
			o.writeByte(0);
			o.writeByte(0);
			o.writeInt(0);
			o.writeByte(0);
			o.writeByte(0);
			o.writeUTF(url);
			o.writeUTF("null");
			o.writeUTF(target);
			images.add(o.bytes());
		}

		void text(int x, int y, int w, int h, int size, String str, int color) throws IOException {
			Out o = new Out();
			o.writeShort(x);
			o.writeShort(y);
			o.writeShort(w);
			o.writeShort(h);
			o.writeShort(size);
			o.writeUTF(str);
			o.writeByte(0); // drawFunc: one line
			o.writeInt(color);
			o.writeByte(0); // anchor
			texts.add(o.bytes());
		}

		/** rowTarget, then the row's strings in the client's read order. */
		void row(String rowTarget, String... values) throws IOException {
			rowCount++;
			rows.writeUTF(rowTarget);
			for (String v : values)
				rows.writeUTF(v);
		}
	}

	// ---------------------------------------------------------------- images

	private static final int[] PALETTE = { 0xE53935, 0x1E88E5, 0x43A047, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1,
			0xD81B60 };

	/** GET /image/KIND/NAME.png: an uploaded avatar, or a generated PNG (a solid shape, colour by name). */
	private byte[] image(String path) throws IOException {
		String[] parts = path.split("/");
		String kind = parts.length > 1 ? parts[1] : "";
		String name = parts.length > 2 ? parts[2].replace(".png", "") : "";
		User u = users.get(name);
		if ((kind.equals("avatar") || kind.equals("big")) && u != null && u.avatar != null)
			return u.avatar;
		int colour = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
		switch (kind) {
		case "avatar": return png(96, 96, colour, true);
		case "big": return png(320, 320, colour, true);
		case "banner": return png(480, 71, colour, false);
		default: return png(64, 64, colour, false);
		}
	}

	/** A w x h RGBA PNG: a filled circle (or the whole rectangle) in rgb on transparent. */
	static byte[] png(int w, int h, int rgb, boolean circle) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
		for (int y = 0; y < h; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < w; x++) {
				float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
				boolean in = !circle || dx * dx + dy * dy <= r * r;
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
				raw.write(in ? 255 : 0);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		d.end();
		Out o = new Out();
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		Out ihdr = new Out();
		ihdr.writeInt(w);
		ihdr.writeInt(h);
		ihdr.write(new byte[] { 8, 6, 0, 0, 0 }); // 8-bit RGBA
		chunk(o, "IHDR", ihdr.bytes());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.bytes();
	}

	private static void chunk(Out o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
