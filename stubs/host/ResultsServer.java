/*
 * Stand-in for the two results servers that the app talks to (not the app's part): the login
 * check, /hello.jsp, and the upload, /gl11upload.jsp, in one server bound to loopback. The app
 * reaches it, with its URLs as they are, through the JVM's proxy settings http.proxyHost and
 * http.proxyPort. It keeps the accounts that it is started with and the uploads that it took.
 *
 *   java -cp target/test-classes host.ResultsServer PORT LOGIN:PASSWORD...
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class ResultsServer {

	private final HttpServer server;
	private final Map<String, String> accounts;
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
	/** The form fields of each upload taken, in order. */
	public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public ResultsServer(int port, Map<String, String> accounts) throws IOException {
		this.accounts = accounts;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/hello.jsp", this::hello);
		server.createContext("/gl11upload.jsp", this::upload);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A known login with its password gets a new session; anything else is refused. */
	private void hello(HttpExchange exchange) throws IOException {
		String login = exchange.getRequestHeaders().getFirst("x.jb.theater");
		String password = exchange.getRequestHeaders().getFirst("x.jb.cinema");
		if (login == null || login.isEmpty() || password == null || password.isEmpty()
				|| !password.equals(accounts.get(login))) {
			reply(exchange, 401, "");
			return;
		}
		String session = UUID.randomUUID().toString();
		sessions.add(session);
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		reply(exchange, 200, "Hello, " + login + "!\n");
	}

	/**
	 * Takes the form of a session that hello issued, as long as x.jb.length says, and answers with
	 * a receipt, then "-END-", the count of results and each result's four values.
	 */
	private void upload(HttpExchange exchange) throws IOException {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie == null || !cookie.startsWith("JSESSIONID=") || !sessions.contains(cookie.substring(11))) {
			reply(exchange, 403, "");
			return;
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!String.valueOf(body.length).equals(exchange.getRequestHeaders().getFirst("x.jb.length"))) {
			reply(exchange, 400, "");
			return;
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
			int is = field.indexOf('=');
			if (is > 0)
				fields.put(field.substring(0, is), field.substring(is + 1));
		}
		uploads.add(fields);
		Map<String, String> results = new TreeMap<String, String>();
		for (Map.Entry<String, String> field : fields.entrySet())
			if (field.getKey().matches("GLB_TEST[0-9]+"))
				results.put(field.getKey(), field.getValue());
		StringBuilder reply = new StringBuilder("Results of " + fields.get("GLBPD_DEVICE_NAME_USER")
				+ " received: " + results.size() + " tests.\n-END-" + results.size() + ";");
		for (String result : results.values())
			reply.append(result.replace(';', ',')).append(';');
		reply(exchange, 200, reply.toString());
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> accounts = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++)
			accounts.put(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
		System.out.println("Results server on 127.0.0.1:" + new ResultsServer(Integer.parseInt(args[0]), accounts).port());
	}
}
