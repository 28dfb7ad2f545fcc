/*
 * Stand-in for the app's back end, the console server at http://<server>/Progetto_21-Console/
 * (not available), and for the directions web service that RouteCalculator asks.
 *
 * It answers from its data file (data.json beside it, or the file named by the system property
 * progetto21.serverData) and from the request: accounts are checked on LOGIN and added on
 * CREATE_ACCOUNT (kept while the server runs, never written back), the ranking is sorted from
 * the scores, directions are the straight line between the two points. Any other path under the
 * base serves the file named there from beside the data file (the placeholder images/*.png and
 * media/: a second of a tone, a second of one colour).
 *
 * Run from the project's root:  java stubs/server/ConsoleServer.java PORT   (binds 127.0.0.1:PORT)
 * Tests start it in-process with ConsoleServer.start(0) and point AppUtils.serverUrl at baseUrl().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsoleServer {

	private static final String BASE = "/Progetto_21-Console/";
	private static final String DIRECTIONS = "/maps/api/directions/json";
	// how many best players the ranking screen has rows for
	private static final int RANKING_ROWS = 9;

	private final HttpServer http;
	private final File dir;
	private final Map<String, Object> data;
	private final List<Map<String, Object>> accounts = new CopyOnWriteArrayList<Map<String, Object>>();

	/** Registration ids currently registered (register adds, unregister removes). */
	public final List<String> registeredIds = new CopyOnWriteArrayList<String>();
	/** Every registration id received on unregister. */
	public final List<String> unregisteredIds = new CopyOnWriteArrayList<String>();

	public static void main(String[] args) throws IOException {
		ConsoleServer server = start(Integer.parseInt(args[0]));
		System.out.println("Console server at " + server.baseUrl() + ", directions at " + server.directionsUrl());
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	@SuppressWarnings("unchecked")
	public static ConsoleServer start(int port) throws IOException {
		File dataFile = new File(System.getProperty("progetto21.serverData", "stubs/server/data.json"));
		Map<String, Object> data = (Map<String, Object>) parseJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		return new ConsoleServer(port, dataFile.getAbsoluteFile().getParentFile(), data);
	}

	@SuppressWarnings("unchecked")
	private ConsoleServer(int port, File dir, Map<String, Object> data) throws IOException {
		this.dir = dir;
		this.data = data;
		for (Object account : (List<Object>) data.get("accounts"))
			accounts.add((Map<String, Object>) account);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(BASE, this::handle);
		http.createContext(DIRECTIONS, this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for AppUtils.serverUrl: "http://127.0.0.1:PORT/Progetto_21-Console/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + BASE;
	}

	/** The value for AppUtils.directionsUrl. */
	public String directionsUrl() {
		return "http://127.0.0.1:" + port() + DIRECTIONS;
	}

	public void stop() {
		http.stop(0);
	}

	/** Whether an account with this login (email) exists, including those created meanwhile. */
	public boolean hasAccount(String login) {
		return account("login", login) != null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			// the tasks send their JSON bodies with StringEntity's default charset
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			if (path.equals(DIRECTIONS))
				send(exchange, 200, "application/json", toJson(directions(query)));
			else if (path.equals(BASE + "queryServlet"))
				query(exchange, query.get("com.eb.melroRen.DB_QUERY"), query, body);
			else if (path.equals(BASE + "register") || path.equals(BASE + "unregister"))
				registration(exchange, path.endsWith("/register"), form(body).get("regId"));
			else if (path.startsWith(BASE))
				file(exchange, path.substring(BASE.length()));
			else
				send(exchange, 404, "text/plain", "Not found: " + path);
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", "Bad request: " + e);
		}
	}

	@SuppressWarnings("unchecked")
	private void query(HttpExchange exchange, String action, Map<String, String> query, String body) throws IOException {
		Object answer;
		if ("com.eb.melroRen.CATALOG".equals(action))
			answer = data.get("catalogs");
		else if ("com.eb.melroRen.NEWS".equals(action))
			answer = data.get("news");
		else if ("com.eb.melroRen.MULTILINK".equals(action))
			answer = data.get("multilinks");
		else if ("com.eb.melroRen.BANNER".equals(action)) {
			Map<String, Object> banner = new LinkedHashMap<String, Object>();
			banner.put("responseType", action);
			banner.putAll((Map<String, Object>) data.get("banner"));
			answer = banner;
		} else if ("com.eb.melroRen.BEACON_ACTIVITIES".equals(action))
			answer = beaconActivities(action);
		else if ("com.eb.melroRen.TRIVIAL_GET_CLASSIFICATION".equals(action))
			answer = ranking(query.get("login"));
		else if ("com.eb.melroRen.LOGIN".equals(action) && exchange.getRequestMethod().equals("POST"))
			answer = login((Map<String, Object>) parseJson(body));
		else if ("com.eb.melroRen.CREATE_ACCOUNT".equals(action) && exchange.getRequestMethod().equals("POST"))
			answer = createAccount((Map<String, Object>) parseJson(body));
		else {
			send(exchange, 404, "text/plain", "Unknown action: " + action);
			return;
		}
		send(exchange, 200, "application/json", toJson(answer));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> beaconActivities(String action) {
		List<Object> activities = new ArrayList<Object>();
		for (Object item : (List<Object>) data.get("beaconActivities")) {
			Map<String, Object> activity = new LinkedHashMap<String, Object>((Map<String, Object>) item);
			// the sound and video screens play these addresses as they are, so they become absolute
			for (String key : new String[] { "urlSound", "urlVideo" }) {
				String url = (String) activity.get(key);
				if (!url.isEmpty() && !url.startsWith("http"))
					activity.put(key, baseUrl() + url);
			}
			activities.add(activity);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("responseType", action);
		answer.put("activities", activities);
		return answer;
	}

	/** The best players, then the asking player last; positions come from the sorted scores. */
	private List<Object> ranking(String login) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(accounts);
		sorted.sort(Comparator.comparingLong((Map<String, Object> a) -> -number(a.get("score")))
				.thenComparingLong(a -> number(a.get("playerPk"))));
		List<Object> rows = new ArrayList<Object>();
		Map<String, Object> own = null;
		for (int i = 0; i < sorted.size(); i++) {
			Map<String, Object> account = sorted.get(i);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("playerPk", account.get("playerPk"));
			row.put("finalscore", account.get("score"));
			row.put("position", i + 1);
			row.put("nickname", account.get("nickname"));
			row.put("email", account.get("login"));
			if (i < RANKING_ROWS)
				rows.add(row);
			if (((String) account.get("login")).equalsIgnoreCase(login))
				own = row;
		}
		if (own != null)
			rows.add(own);
		return rows;
	}

	private Map<String, Object> login(Map<String, Object> request) {
		Map<String, Object> account = account("login", (String) request.get("username"));
		boolean right = account != null && account.get("password").equals(request.get("password"));
		return result(right, right ? "Login successful" : "Wrong login or password");
	}

	private Map<String, Object> createAccount(Map<String, Object> request) {
		String login = (String) request.get("username");
		String nickname = (String) request.get("nickname");
		String password = (String) request.get("password");
		if (login == null || nickname == null || password == null)
			throw new IllegalArgumentException("username, nickname and password are needed");
		// the messages of the console's database for its unique keys, which CreateAccountTask reads
		if (account("login", login) != null)
			return result(false, "Duplicate entry '" + login + "' for key 'shl001_login'");
		if (account("nickname", nickname) != null)
			return result(false, "Duplicate entry '" + nickname + "' for key 'shl001_nickname'");
		long playerPk = 0;
		for (Map<String, Object> account : accounts)
			playerPk = Math.max(playerPk, number(account.get("playerPk")));
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("playerPk", playerPk + 1);
		account.put("login", login);
		account.put("password", password);
		account.put("nickname", nickname);
		account.put("score", 0L);
		accounts.add(account);
		return result(true, "Account created");
	}

	private Map<String, Object> account(String key, String value) {
		for (Map<String, Object> account : accounts)
			if (((String) account.get(key)).equalsIgnoreCase(value))
				return account;
		return null;
	}

	private static Map<String, Object> result(boolean success, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("success", success ? "1" : "0");
		answer.put("responseMessage", message);
		return answer;
	}

	private void registration(HttpExchange exchange, boolean register, String regId) throws IOException {
		if (regId == null) {
			send(exchange, 400, "text/plain", "regId missing");
			return;
		}
		if (register) {
			if (!registeredIds.contains(regId))
				registeredIds.add(regId);
		} else {
			unregisteredIds.add(regId);
			registeredIds.remove(regId);
		}
		send(exchange, 200, "text/plain", "OK");
	}

	private void file(HttpExchange exchange, String name) throws IOException {
		File file = new File(dir, name).getCanonicalFile();
		if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found: " + name);
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	/** A Google Directions style answer: one route, the straight line from origin to destination. */
	private static Map<String, Object> directions(Map<String, String> query) {
		double[] from = latLng(query.get("origin"));
		double[] to = latLng(query.get("destination"));
		String mode = query.containsKey("mode") ? query.get("mode") : "driving";
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		List<Object> routes = new ArrayList<Object>();
		// Only "lat,lng" pairs and these three modes are accepted here. The Directions service
		// also takes addresses and place names for origin and destination, and accepts the transit
		// mode; each of these gives INVALID_REQUEST here.
		if (from == null || to == null || !List.of("driving", "walking", "bicycling").contains(mode)) {
			answer.put("status", "INVALID_REQUEST");
			answer.put("routes", routes);
			return answer;
		}
		// haversine distance in metres
		double dLat = Math.toRadians(to[0] - from[0]);
		double dLng = Math.toRadians(to[1] - from[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
		long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));

		Map<String, Object> distance = new LinkedHashMap<String, Object>();
		distance.put("value", metres);
		distance.put("text", String.format(Locale.US, "%.1f km", metres / 1000.0));
		// Each leg here carries only a distance and its two end points. The Directions service's
		// legs also give a duration and the turn-by-turn steps of the route.
		Map<String, Object> leg = new LinkedHashMap<String, Object>();
		leg.put("distance", distance);
		leg.put("start_location", location(from));
		leg.put("end_location", location(to));
		List<Object> legs = new ArrayList<Object>();
		legs.add(leg);
		Map<String, Object> polyline = new LinkedHashMap<String, Object>();
		// The encoded polyline holds just the two end points, so the line drawn is straight. The
		// Directions service's overview polyline follows the roads of the route.
		polyline.put("points", polyline(from, to));
		Map<String, Object> route = new LinkedHashMap<String, Object>();
		route.put("overview_polyline", polyline);
		route.put("legs", legs);
		routes.add(route);
		answer.put("status", "OK");
		answer.put("routes", routes);
		return answer;
	}

	private static double[] latLng(String text) {
		try {
			String[] parts = text.split(",");
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] { lat, lng } : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Map<String, Object> location(double[] point) {
		Map<String, Object> location = new LinkedHashMap<String, Object>();
		location.put("lat", point[0]);
		location.put("lng", point[1]);
		return location;
	}

	/** Google's encoded polyline of the points. */
	private static String polyline(double[]... points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
			for (long delta : new long[] { lat - lastLat, lng - lastLng }) {
				long value = delta < 0 ? ~(delta << 1) : delta << 1;
				while (value >= 0x20) {
					out.append((char) ((0x20 | (value & 0x1f)) + 63));
					value >>= 5;
				}
				out.append((char) (value + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		return values;
	}

	private static long number(Object value) {
		return ((Number) value).longValue();
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** A tiny JSON reader: objects become LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
	static Object parseJson(final String text) {
		return new Object() {
			int i;

			Object value() {
				char c = next();
				if (c == '{') {
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					if (peek() == '}')
						i++;
					else
						do {
							String key = (String) value();
							next(); // the ':'
							map.put(key, value());
						} while (next() == ',');
					return map;
				}
				if (c == '[') {
					List<Object> list = new ArrayList<Object>();
					if (peek() == ']')
						i++;
					else
						do
							list.add(value());
						while (next() == ',');
					return list;
				}
				if (c == '"') {
					StringBuilder sb = new StringBuilder();
					for (char d; (d = text.charAt(i++)) != '"';) {
						if (d == '\\') {
							d = text.charAt(i++);
							if (d == 'u') {
								d = (char) Integer.parseInt(text.substring(i, i + 4), 16);
								i += 4;
							} else if ("bfnrt".indexOf(d) >= 0)
								d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
						}
						sb.append(d);
					}
					return sb.toString();
				}
				int start = i - 1;
				while (i < text.length() && ",:]} \t\r\n".indexOf(text.charAt(i)) < 0)
					i++;
				String word = text.substring(start, i);
				if (word.equals("null"))
					return null;
				if (word.equals("true") || word.equals("false"))
					return Boolean.valueOf(word);
				return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
			}

			char next() {
				char c = peek();
				i++;
				return c;
			}

			char peek() {
				while (Character.isWhitespace(text.charAt(i)))
					i++;
				return text.charAt(i);
			}
		}.value();
	}

	/** Writes JSON; characters outside ASCII are escaped, so any reader's charset gets them right. */
	static String toJson(Object value) {
		StringBuilder out = new StringBuilder();
		write(out, value);
		return out.toString();
	}

	private static void write(StringBuilder out, Object value) {
		if (value instanceof Map<?, ?> map) {
			String separator = "";
			out.append('{');
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				out.append(separator);
				write(out, entry.getKey().toString());
				out.append(':');
				write(out, entry.getValue());
				separator = ",";
			}
			out.append('}');
		} else if (value instanceof List<?> list) {
			String separator = "";
			out.append('[');
			for (Object item : list) {
				out.append(separator);
				write(out, item);
				separator = ",";
			}
			out.append(']');
		} else if (value instanceof String text) {
			out.append('"');
			for (char c : text.toCharArray())
				if (c == '"' || c == '\\')
					out.append('\\').append(c);
				else if (c < 0x20 || c > 0x7e)
					out.append(String.format("\\u%04x", (int) c));
				else
					out.append(c);
			out.append('"');
		} else
			out.append(value);
	}
}
