package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A loopback HTTP server for tests: keeps "METHOD uri body" of each request; /missing answers 404, the rest 200 "hello". */
public final class Loopback implements AutoCloseable {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public Loopback() throws Exception {
		// Port 0 takes a free port, and url() reads back the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The body is read in full before answering.
			in.transferTo(body);
			// Handler threads add while the test thread reads, hence the copy-on-write list.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
			byte[] answer = "hello".getBytes("UTF-8");
			// The length is sent up front, and a 404 still carries "hello".
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Waits up to 10 s for that many requests. */
	public List<String> await(int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (requests.size() < count && System.currentTimeMillis() < deadline) Thread.sleep(10);
		// After the deadline it returns whatever arrived, and the caller's assertion shows what is
		// missing.
		return requests;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
