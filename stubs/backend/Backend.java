// Stand-in for the app's backend: a small HTTPS server on this machine that speaks the app's
// envelope and keeps its state in memory (see Accounts for what each path does).
package backend;

import com.lanmelix.mobdoc.doc.util.DigestUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start with {@link #start(int)} (0 takes a free port) and stop with {@link #stop()}. The key store is
 * a PKCS12 file named by the system properties backend.keystore and backend.storepass.
 */
public final class Backend {

	/** The salt SignedJsonRequest appends to the request id before signing. */
	static final String SIGN_SALT = "YOUR_SIGN_SALT";

	static final Charset UTF8 = Charset.forName("UTF-8");

	private static final Pattern VERSION = Pattern.compile("^v[0-9]+/+");
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	private static HttpsServer server;
	private static Accounts accounts;

	private Backend() {
	}

	/**
	 * Starts the server on 127.0.0.1 with fresh state, or returns the one already running.
	 */
	public static synchronized HttpsServer start(int port) throws IOException {
		if (server != null) {
			return server;
		}
		accounts = new Accounts(new Catalogue());
		accounts.areas.add(new Patients(accounts));
		accounts.areas.add(new Chats(accounts));
		accounts.areas.add(new Teams(accounts));
		accounts.areas.add(new Notes(accounts));
		accounts.areas.add(new Treatments(accounts));
		accounts.areas.add(new FollowUps(accounts));
		accounts.areas.add(new Education(accounts));
		accounts.areas.add(new Schedules(accounts));
		accounts.areas.add(new Consults(accounts));
		accounts.areas.add(new Inquiries(accounts));
		accounts.areas.add(new Pages(accounts));
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/mdoctor/", new ApiHandler());
		https.createContext("/files/", new FileHandler());
		https.start();
		server = https;
		return https;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static synchronized int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** The address the app's base URL setting should hold, e.g. https://localhost:1443/ */
	public static String getBaseUrl() {
		return "https://localhost:" + getPort() + "/";
	}

	/**
	 * The running server's area of the type, for a test to seed or read its state; its public
	 * methods lock the backend's state themselves.
	 */
	public static synchronized <T extends Area> T area(Class<T> type) {
		for (Area area : accounts.areas) {
			if (type.isInstance(area)) {
				return type.cast(area);
			}
		}
		throw new IllegalArgumentException("no area " + type.getName());
	}

	/** The last SMS code issued for the mobile (what the phone would receive), or null. */
	public static String getIssuedCode(String mobile) {
		synchronized (accounts) {
			return accounts.issuedCode(mobile);
		}
	}

	/** Makes app/get-newest-version offer this version from now on. */
	public static void setNewestVersion(int versionCode, String versionName, String description,
			String packagePath, String packageMd5, boolean forceUpdate) {
		synchronized (accounts) {
			accounts.setNewestVersion(versionCode, versionName, description, packagePath, packageMd5, forceUpdate);
		}
	}

	/** Sets an account's verification state: 1 verified, 0 in review, 2 not submitted, 3 refused. */
	public static void setVerification(String mobile, int verification) {
		synchronized (accounts) {
			accounts.setVerification(mobile, verification);
		}
	}

	/** The account's stored profile as doctor/get-info gives it, plus its notices; null for no account. */
	public static JSONObject getProfile(String mobile) throws JSONException {
		synchronized (accounts) {
			return accounts.profile(mobile, getBaseUrl());
		}
	}

	/** Sets one of the parameters app/get-init-param hands out; the parameter version goes up. */
	public static void setInitParam(String key, String value) {
		synchronized (accounts) {
			accounts.setInitParam(key, value);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(getBaseUrl());
	}

	private static SSLContext sslContext() throws IOException {
		String path = System.getProperty("backend.keystore");
		String password = System.getProperty("backend.storepass");
		if (path == null || password == null) {
			throw new IOException("system properties backend.keystore and backend.storepass are required");
		}
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(path);
			try {
				keyStore.load(in, password.toCharArray());
			} finally {
				in.close();
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore, password.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot load key store " + path, e);
		}
	}

	/**
	 * The sign the app puts on a request with this id: its own digest of id + salt, the way
	 * SignedJsonRequest.sign makes it.
	 */
	static String sign(String id) {
		return DigestUtil.digestStringLower(id.concat(SIGN_SALT));
	}

	/** Cuts the version segment and stray slashes: "v1/user/login" and "v2//doctor/x" give the path. */
	static String apiPath(String path) {
		String cut = path;
		while (cut.startsWith("/")) {
			cut = cut.substring(1);
		}
		Matcher matcher = VERSION.matcher(cut);
		return matcher.find() ? cut.substring(matcher.end()) : cut;
	}

	/** The envelope of an answer. */
	static JSONObject answer(String id, int code, String message, Object data) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("id", id == null ? "" : id);
		answer.put("state", new JSONObject().put("code", code).put("msg", message));
		answer.put("data", data == null ? new JSONObject() : data);
		answer.put("etag", "");
		return answer;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * Splits a multipart/form-data body: text parts go into fields, parts with a file name into files.
	 */
	static void parseMultipart(byte[] body, String contentType, JSONObject fields, Map<String, byte[]> files)
			throws JSONException {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + "boundary=".length());
		int semicolon = boundary.indexOf(';');
		if (semicolon >= 0) {
			boundary = boundary.substring(0, semicolon);
		}
		boundary = boundary.trim().replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(UTF8);
		byte[] headerEnd = "\r\n\r\n".getBytes(UTF8);
		int position = indexOf(body, delimiter, 0);
		while (position >= 0) {
			int start = position + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(body, headerEnd, start);
			if (headersEnd < 0) {
				break;
			}
			int next = indexOf(body, delimiter, headersEnd + headerEnd.length);
			if (next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, UTF8);
			int contentStart = headersEnd + headerEnd.length;
			byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, next - 2));
			Matcher matcher = PART_NAME.matcher(headers);
			if (matcher.find()) {
				if (headers.contains("filename=")) {
					files.put(matcher.group(1), content);
				} else {
					fields.put(matcher.group(1), new String(content, UTF8));
				}
			}
			position = next;
		}
	}

	/** POST /mdoctor/[vN/]path: one signed envelope in, one envelope out. */
	private static class ApiHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (!"POST".equals(exchange.getRequestMethod())) {
					send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
					return;
				}
				String path = apiPath(exchange.getRequestURI().getPath().substring("/mdoctor/".length()));
				String host = exchange.getRequestHeaders().getFirst("Host");
				String baseUrl = "https://" + (host == null ? "localhost:" + getPort() : host) + "/";
				byte[] body = readAll(exchange.getRequestBody());
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");

				Accounts.Call call = new Accounts.Call(baseUrl);
				JSONObject answer;
				if (contentType != null && contentType.startsWith("multipart/form-data")) {
					JSONObject fields = new JSONObject();
					parseMultipart(body, contentType, fields, call.files);
					call.id = fields.optString("id", "");
					call.data = fields;
					answer = dispatch(path, call, fields.optString("sign", ""));
				} else {
					JSONObject request;
					try {
						request = new JSONObject(new String(body, UTF8));
					} catch (JSONException e) {
						request = null;
					}
					if (request == null) {
						answer = answer("", Accounts.ERR_PARAM, "请求格式错误", null);
					} else {
						call.id = request.optString("id", "");
						Object data = request.opt("data");
						if (data instanceof JSONArray) {
							call.list = (JSONArray) data;
						} else if (data instanceof JSONObject) {
							call.data = (JSONObject) data;
						}
						answer = dispatch(path, call, request.optString("sign", ""));
					}
				}
				if (answer == null) {
					send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(UTF8));
				} else {
					send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF8));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(UTF8));
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(UTF8));
			}
		}

		/** Null when the path is not served. */
		private JSONObject dispatch(String path, Accounts.Call call, String sign) throws JSONException {
			if (!sign(call.id).equals(sign)) {
				return answer(call.id, Accounts.ERR_SIGN, "签名错误", null);
			}
			synchronized (accounts) {
				return accounts.serve(path, call);
			}
		}
	}

	/** GET /files/name: the images stored by image/upload. */
	private static class FileHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String name = exchange.getRequestURI().getPath().substring("/files/".length());
			byte[] image;
			synchronized (accounts) {
				image = accounts.image(name);
			}
			if (image == null || !"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
			} else {
				send(exchange, 200, "image/jpeg", image);
			}
		}
	}
}
