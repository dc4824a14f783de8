/*
 * Stand-in for the RenviTec server, which can't be had: serves the app's API (RenviTecAPI) on this
 * machine. get/promo/list answers the promotions kept in the JSON data file it is given, read anew
 * on each request; save/device/token records the posted form and answers it as the saved token.
 */
package com.renvitec.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class RenviTecServer {

    private final HttpServer server;
    private final List<JsonObject> savedTokens = Collections.synchronizedList(new ArrayList<JsonObject>());

    public RenviTecServer(int port, final File promotionsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/get/promo/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject data = new JsonObject();
                try (InputStreamReader reader = new InputStreamReader(new FileInputStream(promotionsFile), "UTF-8")) {
                    data.add("promotionsList", new JsonParser().parse(reader));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "200");
                answer.add("data", data);
                send(exchange, answer);
            }
        });
        server.createContext("/save/device/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject token = new JsonObject();
                String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                for (String field : form.split("&")) {
                    String[] pair = field.split("=", 2);
                    token.addProperty(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
                }
                savedTokens.add(token);
                JsonObject answer = token.deepCopy();
                answer.addProperty("status", "200");
                send(exchange, answer);
            }
        });
        server.start();
    }

    /**
     * The forms posted to save/device/token, oldest first.
     */
    public List<JsonObject> getSavedTokens() {
        return savedTokens;
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
