package com.ck.android.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the payment company's order server, which can't be had here: an HTTP server on the
 * address that ck_pay.properties names. It registers apps, hands out a new order id for each order
 * request and keeps each order's fields with its state ("new", then "cancelled").
 */
public class OrderServer {
	public final List<String> apps = new ArrayList<String>();
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	private HttpServer server;

	public OrderServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(NetworkManager.conf.getProperty("server")).getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
			params.put(pair.substring(0, pair.indexOf("=")), URLDecoder.decode(pair.substring(pair.indexOf("=") + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath(), answer = "{}";
		int status = 200;
		if (path.equals("/register")) {
			apps.add(params.get("app"));
		} else if (path.equals("/order")) {
			String id = "CK" + (orders.size() + 1);
			params.put("state", "new");
			orders.put(id, params);
			answer = "{\"order_id\":\"" + id + "\"}";
		} else if (path.equals("/cancel") && orders.containsKey(params.get("order_id"))) {
			orders.get(params.get("order_id")).put("state", "cancelled");
		} else {
			status = 404;
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
