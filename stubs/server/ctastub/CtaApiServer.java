/*
 * Stand-in for the CTA Bus Tracker API v1 and the CTA Train Tracker arrivals API, which can't be
 * reached here. It listens on 127.0.0.1 and start() points the JVM's HTTP proxy at it, so the
 * app's own http URLs reach it unchanged. It answers from cta-stub-data.tsv (routes, their stops
 * in running order, bulletins, L lines and their stations) and computes every prediction from the
 * clock and each route's or line's headway.
 */
package ctastub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CtaApiServer {

	private static final DateTimeFormatter BUS_TIME = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm");
	private static final DateTimeFormatter TRAIN_TIME = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");
	/** Minutes a bus takes from one listed stop to the next, and a train from one station to the next. */
	private static final int BUS_MINUTES_PER_STOP = 3;
	private static final int TRAIN_MINUTES_PER_STATION = 2;

	private static final class Stop {
		String id, name, lat, lon;
	}

	private static final class Route {
		String rt, name;
		int headway;
		Map<String, List<Stop>> dirs = new LinkedHashMap<>();
	}

	private static final class Bulletin {
		String subject, detail;
		List<String> routes, stops;
	}

	private static final class Line {
		String rt;
		int headway;
		List<String[]> stations = new ArrayList<>(); // {mapid, name}
	}

	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final List<Bulletin> bulletins = new ArrayList<>();
	private final List<Line> lines = new ArrayList<>();
	private final HttpServer server;

	private CtaApiServer() throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server and routes the JVM's http traffic to it. */
	public static CtaApiServer start() throws IOException {
		CtaApiServer s = new CtaApiServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	private void load() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				CtaApiServer.class.getResourceAsStream("/cta-stub-data.tsv"), StandardCharsets.UTF_8))) {
			for (String row; (row = in.readLine()) != null;) {
				if (row.isEmpty() || row.startsWith("#")) {
					continue;
				}
				String[] f = row.split("\t");
				switch (f[0]) {
				case "route":
					Route r = new Route();
					r.rt = f[1];
					r.name = f[2];
					r.headway = Integer.parseInt(f[3]);
					routes.put(r.rt, r);
					break;
				case "stop":
					Stop s = new Stop();
					s.id = f[3];
					s.name = f[4];
					s.lat = f[5];
					s.lon = f[6];
					routes.get(f[1]).dirs.computeIfAbsent(f[2], k -> new ArrayList<>()).add(s);
					break;
				case "bulletin":
					Bulletin b = new Bulletin();
					b.subject = f[1];
					b.detail = f[2];
					b.routes = Arrays.asList(f[3].split(","));
					b.stops = Arrays.asList(f[4].split(","));
					bulletins.add(b);
					break;
				case "line":
					Line l = new Line();
					l.rt = f[1];
					l.headway = Integer.parseInt(f[2]);
					for (String st : f[3].split("\\|")) {
						l.stations.add(st.split(":", 2));
					}
					lines.add(l);
					break;
				default:
					throw new IOException("unknown record: " + row);
				}
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		if (path.startsWith("/bustime/api/v1/")) {
			body = bus(path.substring("/bustime/api/v1/".length()), q);
		} else if (path.equals("/api/1.0/ttarrivals.aspx")) {
			body = arrivals(q.get("mapid"));
		} else {
			status = 404;
			body = "<html><body>Not Found</body></html>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String el(String name, String value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	private static String busResponse(String inner) {
		return "<?xml version=\"1.0\"?>\n<bustime-response>" + inner + "</bustime-response>";
	}

	private static String busError(String msg) {
		return busResponse("<error>" + el("msg", msg) + "</error>");
	}

	private String bus(String call, Map<String, String> q) {
		// Any non-empty key is accepted here, while the CTA Bus Tracker service also checks that
		// the key is a registered one.
		if (q.get("key") == null || q.get("key").isEmpty()) {
			return busError("No API access key supplied");
		}
		StringBuilder out = new StringBuilder();
		Route route = routes.get(q.get("rt"));
		switch (call) {
		case "getroutes":
			for (Route r : routes.values()) {
				out.append("<route>").append(el("rt", r.rt)).append(el("rtnm", r.name)).append("</route>");
			}
			return busResponse(out.toString());
		case "getdirections":
			if (route == null) {
				return busError("No data found for parameter");
			}
			for (String dir : route.dirs.keySet()) {
				out.append(el("dir", dir));
			}
			return busResponse(out.toString());
		case "getstops":
			List<Stop> stops = route == null ? null : route.dirs.get(q.get("dir"));
			if (stops == null) {
				return busError("No data found for parameter");
			}
			for (Stop s : stops) {
				out.append("<stop>").append(el("stpid", s.id)).append(el("stpnm", s.name))
						.append(el("lat", s.lat)).append(el("lon", s.lon)).append("</stop>");
			}
			return busResponse(out.toString());
		case "getpredictions":
			return predictions(q.get("stpid"), q.get("rt"));
		case "getservicebulletins":
			return serviceBulletins(q.get("stpid"), q.get("rt"));
		default:
			return busError("Invalid API call");
		}
	}

	/** The next two buses of every route and direction that serve the stop, soonest first. */
	private String predictions(String stpid, String rtFilter) {
		LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
		int nowMin = now.getHour() * 60 + now.getMinute();
		boolean known = false;
		TreeMap<String, String> sorted = new TreeMap<>();
		for (Route r : routes.values()) {
			int dirNo = 0;
			for (Map.Entry<String, List<Stop>> dir : r.dirs.entrySet()) {
				dirNo++;
				List<Stop> stops = dir.getValue();
				for (int i = 0; i < stops.size(); i++) {
					Stop s = stops.get(i);
					if (!s.id.equals(stpid)) {
						continue;
					}
					known = true;
					if (rtFilter != null && !rtFilter.equals(r.rt) || i == stops.size() - 1) {
						continue;
					}
					// Buses leave the first stop every headway minutes, offset by a phase per route.
					int offset = Math.floorMod(r.rt.hashCode() + dirNo, r.headway) + i * BUS_MINUTES_PER_STOP;
					int trip = Math.floorDiv(nowMin - offset + r.headway - 1, r.headway);
					for (int k = 0; k < 2; k++, trip++) {
						int wait = trip * r.headway + offset - nowMin;
						String vid = String.valueOf(1000 + Math.floorMod(r.rt.hashCode() * 31 + dirNo * 977 + trip, 8000));
						String prd = "<prd>" + el("tmstmp", now.format(BUS_TIME)) + el("typ", "A")
								+ el("stpnm", s.name) + el("stpid", s.id) + el("vid", vid)
								+ el("dstp", String.valueOf(wait * 1300)) + el("rt", r.rt) + el("rtdir", dir.getKey())
								+ el("des", stops.get(stops.size() - 1).name)
								+ el("prdtm", now.plusMinutes(wait).format(BUS_TIME)) + "</prd>";
						sorted.put(String.format("%05d%s%d", wait, r.rt, dirNo), prd);
					}
				}
			}
		}
		if (!known) {
			return busError("No data found for parameter");
		}
		if (sorted.isEmpty()) {
			return busError("No service scheduled");
		}
		return busResponse(String.join("", sorted.values()));
	}

	/** Bulletins that name the stop, or a route serving it; with rt, only those naming that route. */
	private String serviceBulletins(String stpid, String rtFilter) {
		List<String> serving = new ArrayList<>();
		for (Route r : routes.values()) {
			for (List<Stop> stops : r.dirs.values()) {
				for (Stop s : stops) {
					if (s.id.equals(stpid) && !serving.contains(r.rt)) {
						serving.add(r.rt);
					}
				}
			}
		}
		StringBuilder out = new StringBuilder();
		for (Bulletin b : bulletins) {
			boolean matches = rtFilter != null ? b.routes.contains(rtFilter)
					: b.stops.contains(stpid) || b.routes.stream().anyMatch(serving::contains);
			if (!matches) {
				continue;
			}
			out.append("<sb>").append(el("nm", b.subject)).append(el("sbj", b.subject)).append(el("dtl", b.detail))
					.append(el("prty", "low"));
			for (String rt : b.routes) {
				out.append("<srvc>").append(el("rt", rt)).append("</srvc>");
			}
			out.append("</sb>");
		}
		return busResponse(out.toString());
	}

	/** The next two trains each way on every line that serves the station. */
	private String arrivals(String mapid) {
		// The key parameter is never read here, while the CTA Train Tracker requires a valid key
		// on each arrivals call.
		LocalDateTime now = LocalDateTime.now().withNano(0);
		int nowMin = now.getHour() * 60 + now.getMinute();
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ctatt>");
		out.append(el("tmst", now.format(TRAIN_TIME)));
		boolean known = false;
		TreeMap<String, String> sorted = new TreeMap<>();
		for (Line l : lines) {
			int n = l.stations.size();
			for (int i = 0; i < n; i++) {
				if (!l.stations.get(i)[0].equals(mapid)) {
					continue;
				}
				known = true;
				// trDr 1 runs towards the last listed station, 5 towards the first.
				for (int trDr : new int[] { 1, 5 }) {
					int stationsRun = trDr == 1 ? i : n - 1 - i;
					if (stationsRun == n - 1) {
						continue; // the train ends here
					}
					String dest = l.stations.get(trDr == 1 ? n - 1 : 0)[1];
					int offset = Math.floorMod(l.rt.hashCode() + trDr, l.headway) + stationsRun * TRAIN_MINUTES_PER_STATION;
					int run = Math.floorDiv(nowMin - offset + l.headway, l.headway);
					for (int k = 0; k < 2; k++, run++) {
						int wait = run * l.headway + offset - nowMin;
						String eta = "<eta>" + el("staId", mapid) + el("staNm", l.stations.get(i)[1])
								+ el("rn", String.valueOf(100 + Math.floorMod(run, 800))) + el("rt", l.rt)
								+ el("destNm", dest) + el("trDr", String.valueOf(trDr))
								+ el("prdt", now.format(TRAIN_TIME))
								+ el("arrT", now.plusMinutes(wait).format(TRAIN_TIME))
								+ el("isApp", wait <= 1 ? "1" : "0") + "</eta>";
						sorted.put(String.format("%05d%s%d", wait, l.rt, trDr), eta);
					}
				}
			}
		}
		if (known) {
			out.append(el("errCd", "0")).append("<errNm/>").append(String.join("", sorted.values()));
		} else {
			out.append(el("errCd", "103")).append(el("errNm", "Invalid mapid specified: '" + mapid + "'."));
		}
		return out.append("</ctatt>").toString();
	}
}
