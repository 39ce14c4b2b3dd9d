/*
 * Stand-in for WeChat's and QQ Connect's API servers (api.weixin.qq.com, graph.qq.com), which can't be
 * had here: a small HTTPS server on 127.0.0.1:443 that answers from a file of accounts. The settings in
 * pom.xml's surefire argLine (jdk.net.hosts.file, javax.net.ssl.trustStore) point those names at it and
 * trust its key, which it takes from that same store. QQ's answers declare no charset.
 */
package com.selvora.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves four OAuth and profile paths by matching query values against accounts read once from the
 * JSON file, and answers 404 for any other path. Unlike WeChat, it ignores secret and grant_type
 * and lets a code be used again and again, so the same appid and code always give the same token.
 */
public class ApiServer {
    private static HttpsServer server;

    public static synchronized void start(String accountsFile) throws Exception {
        if (server != null) {
            return;
        }
        JSONArray accounts = new JSONArray(new String(Files.readAllBytes(Paths.get(accountsFile)), StandardCharsets.UTF_8));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try (exchange) {
                answer(exchange, accounts);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, JSONArray accounts) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        JSONObject answer = new JSONObject();
        String type = "text/html";
        JSONObject account;
        switch (exchange.getRequestURI().getPath()) {
            case "/sns/oauth2/access_token":
                type = "application/json; charset=utf-8";
                account = find(accounts, query, "appid", "code");
                if (account == null) {
                    answer.put("errcode", 40029).put("errmsg", "invalid code");
                } else {
                    copy(account, answer, "access_token", "openid", "unionid");
                    answer.put("expires_in", 7200).put("refresh_token", "refresh-" + account.get("access_token"))
                            .put("scope", "snsapi_userinfo");
                }
                break;
            case "/sns/userinfo":
                type = "application/json; charset=utf-8";
                account = find(accounts, query, "access_token", "openid");
                if (account == null) {
                    answer.put("errcode", 40014).put("errmsg", "invalid access_token");
                } else {
                    copy(account, answer, "openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid");
                    answer.put("privilege", new JSONArray());
                }
                break;
            // This path always answers bare JSON that includes unionid, whereas graph.qq.com wraps
            // its answer in callback( ... ); unless fmt=json is asked for.
            case "/oauth2.0/me":
                account = find(accounts, query, "access_token");
                if (account == null) {
                    answer.put("error", 100016).put("error_description", "access token check failed");
                } else {
                    copy(account, answer, "openid", "unionid");
                    answer.put("client_id", account.get("appid"));
                }
                break;
            case "/user/get_user_info":
                account = find(accounts, query, "access_token", "openid");
                if (account == null || !account.get("appid").equals(query.get("oauth_consumer_key"))) {
                    answer.put("ret", 100016).put("msg", "access token check failed");
                } else {
                    copy(account, answer, "nickname", "province", "city");
                    answer.put("ret", 0).put("msg", "").put("gender", account.getInt("sex") == 1 ? "男" : "女")
                            .put("gender_type", account.getInt("sex")).put("figureurl", account.get("headimgurl"));
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    /** The account whose fields hold the query's values for all the given names, or null. */
    private static JSONObject find(JSONArray accounts, Map<String, String> query, String... names) throws JSONException {
        search:
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            for (String name : names) {
                if (!account.has(name) || !account.get(name).equals(query.get(name))) {
                    continue search;
                }
            }
            return account;
        }
        return null;
    }

    private static void copy(JSONObject from, JSONObject to, String... names) throws JSONException {
        for (String name : names) {
            to.put(name, from.get(name));
        }
    }
}
