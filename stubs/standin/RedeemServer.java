/*
 * Stand-in for the game's redeem server, which is not rebuilt. stubs/hosts points the host that
 * AppActivity.DuihuanMa asks at this machine; this server answers GET /gamesetting/promo/redeem.php
 * on 127.0.0.1 port 80 with [type,amount] for a code in its table, and an empty body for any other code.
 * Start it on its own with: java -cp target/classes standin.RedeemServer
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RedeemServer {

	private static final Map<String, String> answers = Map.of(
			"GOLD500", "[1,500]",
			"STONE20", "[2,20]",
			"WINGMAN", "[3,1]",
			"THUNDER", "[4,1]",
			"MISSILE", "[5,1]",
			"GIFTBAG", "[6,1]");

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/gamesetting/promo/redeem.php", exchange -> {
			String answer = answers.getOrDefault(codeOf(exchange.getRequestURI().getRawQuery()), "");
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String codeOf(String query) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("code=")) {
				return URLDecoder.decode(pair.substring("code=".length()), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	public static void main(String[] args) throws IOException {
		start(80);
		System.out.println("redeem server on 127.0.0.1:80, codes " + answers.keySet());
	}
}
