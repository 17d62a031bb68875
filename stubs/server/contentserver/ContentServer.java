/*
 * Serves the app's content requests from a data folder over plain HTTP and, on port 443, HTTPS,
 * with every server bound to 127.0.0.1. One handler object is shared by the servers of all ports.
 * Each request has its query decoded and its body read in full, then is routed by path either to a
 * JSON builder or to a file lookup. A runtime failure becomes an empty 500 reply, and the exchange
 * is closed in every case.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's content server (JDK only). It answers the four requests of
 * ConnectionHandler from the files in its data folder and serves other files by path:
 * <ul>
 * <li>GET content/modifiedRecipesByID?applianceName=A&amp;deviceLanguage=L&amp;lastUpdateTimeApp=T:
 * ids of data/recipes/A/L/*.json whose lastUpdatedTime is after T</li>
 * <li>GET content/tipsInformation?...: data/tips/A/L.json when its lastUpdatedTime is after T</li>
 * <li>POST content/recipeDetailsByID and content/recipeBasicInfoByID with {"recipeids":[...]}:
 * those recipes, looked up by id in every folder</li>
 * <li>any other GET or POST: data/files/&lt;path&gt;; a missing .pdf or .mp4 gets
 * data/files/placeholder.pdf or placeholder.mp4</li>
 * </ul>
 * Nothing changed answers "No recipes found". serverTime is now (UTC), as "yyyy-MM-dd HH:mm:ss".
 * Port 443 answers HTTPS with the JDK's default key store, javax.net.ssl.keyStore: stubs/server/stand-in.p12
 * holds a certificate of its own for the https hosts the code fetches.
 * Start: java -Djavax.net.ssl.keyStore=stubs/server/stand-in.p12 -Djavax.net.ssl.keyStorePassword=stand-in
 * stubs/server/contentserver/ContentServer.java stubs/server/data 18089 80 443
 */
public final class ContentServer {

	private static final Pattern UPDATED = Pattern.compile("\"lastUpdatedTime\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern IDS = Pattern.compile("\"recipeids\"\\s*:\\s*\\[([^\\]]*)\\]");
	private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

	private final File data;

	private ContentServer(File data) {
		this.data = data;
	}

	/** Starts the stand-in on 127.0.0.1 at each given port; stop each server with stop(0). */
	public static List<HttpServer> start(File data, int... ports) throws IOException {
		List<HttpServer> servers = new ArrayList<HttpServer>();
		ContentServer handler = new ContentServer(data);
		try {
			for (int port : ports) {
				HttpServer server = port == 443 ? https(port) : HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", handler::handle);
				server.start();
				servers.add(server);
			}
		} catch (IOException e) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			throw e;
		}
		return servers;
	}

	private static HttpsServer https(int port) throws IOException {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		try {
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		return server;
	}

	public static void main(String[] args) throws IOException {
		int[] ports = new int[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			ports[i - 1] = Integer.parseInt(args[i]);
		}
		start(new File(args[0]), ports);
		System.out.println("Content server stand-in on 127.0.0.1 ports " + Arrays.toString(ports));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			if (path.equals("/content/modifiedRecipesByID")) {
				send(exchange, "application/json", recipeIds(query));
			} else if (path.equals("/content/tipsInformation")) {
				send(exchange, "application/json", tips(query));
			} else if (path.equals("/content/recipeDetailsByID") || path.equals("/content/recipeBasicInfoByID")) {
				send(exchange, "application/json", recipes(body));
			} else {
				sendFile(exchange, path);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private String recipeIds(Map<String, String> query) throws IOException {
		File[] files = new File(data, "recipes/" + query.get("applianceName") + "/" + query.get("deviceLanguage"))
				.listFiles();
		StringBuilder ids = new StringBuilder();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (changedAfter(read(file), query.get("lastUpdateTimeApp"))) {
					ids.append(ids.length() > 0 ? "," : "").append("{\"recipeId\":\"")
							.append(file.getName().replace(".json", "")).append("\"}");
				}
			}
		}
		return "{\"message\":\"" + (ids.length() > 0 ? "Success" : "No recipes found") + "\",\"serverTime\":\""
				+ now() + "\",\"recipeInformation\":[" + ids + "]}";
	}

	private String tips(Map<String, String> query) throws IOException {
		File file = new File(data, "tips/" + query.get("applianceName") + "/" + query.get("deviceLanguage") + ".json");
		String tips = file.isFile() ? read(file) : "";
		boolean changed = changedAfter(tips, query.get("lastUpdateTimeApp"));
		return "{\"message\":\"" + (changed ? "Success" : "No recipes found") + "\",\"serverTime\":\"" + now()
				+ "\",\"tipsAndTricksInformation\":[" + (changed ? tips : "") + "]}";
	}

	private String recipes(String body) throws IOException {
		Map<String, File> byId = new HashMap<String, File>();
		File[] models = new File(data, "recipes").listFiles();
		for (File model : models == null ? new File[0] : models) {
			for (File language : model.listFiles()) {
				for (File file : language.listFiles()) {
					byId.put(file.getName().replace(".json", ""), file);
				}
			}
		}
		StringBuilder recipes = new StringBuilder();
		Matcher ids = IDS.matcher(body);
		if (ids.find()) {
			Matcher id = QUOTED.matcher(ids.group(1));
			while (id.find()) {
				if (byId.containsKey(id.group(1))) {
					recipes.append(recipes.length() > 0 ? "," : "").append(read(byId.get(id.group(1))));
				}
			}
		}
		return "{\"message\":\"Success\",\"requestId\":\"473829479\",\"recipeInformation\":[" + recipes + "]}";
	}

	private void sendFile(HttpExchange exchange, String path) throws IOException {
		File file = new File(data, "files" + path);
		if (!file.isFile() && (path.endsWith(".pdf") || path.endsWith(".mp4"))) {
			file = new File(data, "files/placeholder" + path.substring(path.lastIndexOf('.')));
		}
		if (path.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
				: name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
	}

	/** True when the data's lastUpdatedTime is after the app's time ("+" stands for the space). */
	private static boolean changedAfter(String json, String since) {
		Matcher updated = UPDATED.matcher(json);
		return updated.find() && (since == null || updated.group(1).compareTo(since.replace('+', ' ')) > 0);
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
