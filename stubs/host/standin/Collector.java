package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valnetec.analyse.CodecUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's collector (a server that can't be had): a loopback HTTP server
 * that decodes each upload with CodecUtil, keeps its JSON text and answers 200.
 */
public final class Collector {
	public static final List<String> payloads = new CopyOnWriteArrayList<String>();
	private static HttpServer sServer;

	/** Starts on the loopback port that the upload URL names. */
	public static void start(String uploadUrl) throws Exception {
		URI uri = URI.create(uploadUrl);
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		sServer.createContext(uri.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
				payloads.add(CodecUtil.decode(body.toByteArray()));
				byte[] answer = "ok".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		sServer.start();
	}

	public static void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}
}
