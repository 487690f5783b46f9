/*
 * Stand-in for the two results servers that the app talks to (not the app's part): the login
 * check, /hello.jsp, and the upload, /gl11upload.jsp, in one HTTPS server bound to loopback. The app
 * reaches it, with its URLs as they are, through the JVM's proxy settings https.proxyHost and
 * https.proxyPort: the port takes the proxy's CONNECT and tunnels it to the server. Its certificate,
 * for both servers' names, is made by keytool into KEYSTORE once; the app's JVM trusts it through
 * javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword. Like a server on a network, it
 * sends each part of an answer in its own packet. It keeps the accounts that it is started with
 * and the uploads that it took.
 *
 *   java -cp target/test-classes host.ResultsServer PORT LOGIN:PASSWORD...
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ResultsServer {

	/** The certificate store, and its password, that the server and the app's JVM use. */
	public static final String KEYSTORE = "target/results-server.p12", STOREPASS = "stand-in";

	private final HttpsServer server;
	private final ServerSocket proxy;
	private final Map<String, String> accounts;
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
	/** The form fields of each upload taken, in order. */
	public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public ResultsServer(int port, Map<String, String> accounts) throws IOException, GeneralSecurityException, InterruptedException {
		this.accounts = accounts;
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/hello.jsp", this::hello);
		server.createContext("/gl11upload.jsp", this::upload);
		server.start();
		proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (!proxy.isClosed())
				try {
					Socket app = proxy.accept();
					daemon(() -> tunnel(app));
				} catch (IOException closed) {
				}
		});
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/** The server's key and certificate, made by keytool the first time. */
	private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
		if (!new File(KEYSTORE).exists()
				&& new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", STOREPASS, "-alias", "server",
						"-keyalg", "RSA", "-validity", "3650", "-dname", "CN=www.upload-server.example",
						"-ext", "SAN=dns:www.upload-server.example,dns:www.check-server.example")
						.inheritIO().start().waitFor() != 0)
			throw new IOException("keytool could not make " + KEYSTORE);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keys.load(in, STOREPASS.toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, STOREPASS.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(managers.getKeyManagers(), null, null);
		return tls;
	}

	/** Answers the proxy's CONNECT request, then passes the bytes both ways until either side ends. */
	private void tunnel(Socket app) {
		try (Socket client = app; Socket site = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream request = client.getInputStream();
			for (int last = 0, next; last != 0x0d0a0d0a; last = last << 8 | next)
				if ((next = request.read()) < 0)
					return;
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> {
				try {
					site.getInputStream().transferTo(client.getOutputStream());
					client.shutdownOutput();
				} catch (IOException closed) {
				}
			});
			request.transferTo(site.getOutputStream());
		} catch (IOException closed) {
		}
	}

	public int port() {
		return proxy.getLocalPort();
	}

	public void stop() throws IOException {
		proxy.close();
		server.stop(0);
	}

	/** Sends the parts of the text one after the other, each in its own packet. */
	private static void reply(HttpExchange exchange, int code, String... parts) throws IOException {
		String text = String.join("", parts);
		int length = text.getBytes(StandardCharsets.UTF_8).length;
		exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
		try (OutputStream out = exchange.getResponseBody()) {
			for (String part : parts) {
				out.write(part.getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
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
		reply(exchange, 200, "Hello, ", login + "!\n");
	}

	/**
	 * Takes the form of a session that hello issued, as long as x.jb.length says and with a device
	 * name, and answers with a receipt, then "-END-", the count of results and each result's four
	 * values.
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
				fields.put(URLDecoder.decode(field.substring(0, is), StandardCharsets.UTF_8),
						URLDecoder.decode(field.substring(is + 1), StandardCharsets.UTF_8));
		}
		if (fields.getOrDefault("GLBPD_DEVICE_NAME_USER", "").isEmpty()) {
			reply(exchange, 400, "");
			return;
		}
		uploads.add(fields);
		Map<String, String> results = new TreeMap<String, String>();
		for (Map.Entry<String, String> field : fields.entrySet())
			if (field.getKey().matches("GLB_TEST[0-9]+"))
				results.put(field.getKey(), field.getValue());
		StringBuilder profile = new StringBuilder("-END-" + results.size() + ";");
		for (String result : results.values())
			profile.append(result.replace(';', ',')).append(';');
		reply(exchange, 200, "Results of " + fields.get("GLBPD_DEVICE_NAME_USER") + " received: " + results.size() + " tests.\n",
				profile.toString());
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> accounts = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++)
			accounts.put(args[i].substring(0, args[i].indexOf(':')), args[i].substring(args[i].indexOf(':') + 1));
		System.out.println("Results server on 127.0.0.1:" + new ResultsServer(Integer.parseInt(args[0]), accounts).port());
	}
}
