/*
 * STAND-IN for the DMS backend server (the Service Broker "SEMP" server that the app reaches through
 * com.lansabex.mobile.servicebrokerLib), which can't be had. A small HTTP server on 127.0.0.1 that
 * speaks the library's HTTP protocol: POST /{ctx}/ws/{sType}/getService/{sCode}/ with a body that is
 * "parameters=<url-encoded method=CMD&K=V...>", encrypted (EncryptionManager) and deflated (ZipUtil);
 * it answers with a deflated, encrypted JSON body and the paramEncrypted/paramCompressed headers.
 * Answers are computed from the request and the seed data in stubs/resources/standin/seed.json;
 * what a command writes is kept in memory for later lists.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansabex.mobile.servicebrokerLib.util.EncryptionManager;
import com.lansabex.mobile.servicebrokerLib.util.ZipUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;

public class BackendStandIn {

    /** The port that res/raw/raw1..raw3 name. */
    public static final int PORT = 18090;
    public static final String CONTEXT = "semp";
    public static final String SERVICE_CODE = "DMS";

    private static final Pattern NEXT_KEY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*=");

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, JsonObject>> commands = new LinkedHashMap<>();
    /** The kept data: tables of rows, seeded from seed.json. */
    public final Map<String, JsonArray> tables = new LinkedHashMap<>();
    /** The last request of each command, for tests. */
    public final Map<String, Map<String, String>> lastRequests = new LinkedHashMap<>();

    /** Seed files: the start's, then one per area; a table named in several files gets all their rows. */
    private static final String[] SEEDS = {"seed.json", "seed-user.json", "seed-order.json", "seed-logistics.json",
            "seed-doap.json", "seed-sales.json", "seed-community.json", "seed-transfer.json"};

    public BackendStandIn(int port) throws IOException {
        for (String file : SEEDS) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                    BackendStandIn.class.getResourceAsStream(file), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                tables.computeIfAbsent(table.getKey(), k -> new JsonArray()).addAll(table.getValue().getAsJsonArray());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/" + CONTEXT + "/ws/", this::handleService);
        registerCommands();
        UserCommands.register(this);
        CommunityCommands.register(this);
        OrderCommands.register(this);
        LogisticsCommands.register(this);
        TransferCommands.register(this);
        DoapCommands.register(this);
        SalesCommands.register(this);
    }

    /** Adds a command. */
    void on(String method, Function<Map<String, String>, JsonObject> command) {
        commands.put(method, command);
    }

    /** Serves other paths under /{ctx}/ (images, downloads). */
    void route(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext("/" + CONTEXT + path, handler);
    }

    public BackendStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void registerCommands() {
        on("getAppInitData", req -> blocks(
                block("CODE_LIST", rows("codes", req)),
                block("APP_VERSION_LIST", rows("appVersion", req)),
                block("SERVICE_DESK_LIST", rows("serviceDesk", req)),
                block("DEFAULT_INFO", rows("defaultInfo", req))));
        on("login", this::login);
        on("getInitData", req -> blocks(
                block("DC_LIST", rows("dcList", req)),
                block("ROLE_LIST", rows("roles", req, "USER_ID")),
                block("PROD_DIST_CHNL", rows("prodDistChnl", req)),
                block("PROD_CD_LIST", rows("prodCd", req)),
                block("RSTO_RS_LIST", rows("rstoRs", req)),
                block("DIST_SHOP_LIST", rows("distShops", req)),
                block("PUSH_CONFIG_LIST", rows("pushConfig", req, "USER_ID"))));
        on("getDashBoardData", this::dashBoard);
    }

    // ---- commands with rules of their own ----

    private JsonObject login(Map<String, String> req) {
        JsonObject user = find("users", "USER_ID", req.get("USER_ID"));
        if (user == null || !user.get("PWD").getAsString().equals(req.get("PWD"))) {
            return blocks(block("loginStatus", array(row("LOGIN_STATUS", "LOGIN_FAIL"))));
        }
        JsonObject info = user.deepCopy();
        info.remove("PWD");
        JsonObject menuAuth = row("MENU_AUTH_VALUE", info.remove("MENU_AUTH_VALUE").getAsString());
        return blocks(block("loginStatus", array(row("LOGIN_STATUS", "LOGIN_SUCCESS"))),
                block("userInfo", array(info)), block("MENU_AUTH", array(menuAuth)));
    }

    /** The newest notice meant for the role's channel, the user's cart and the channel's orders. */
    private JsonObject dashBoard(Map<String, String> req) {
        JsonArray alarm = new JsonArray();
        for (JsonElement notice : rows("notices", req)) {
            String target = notice.getAsJsonObject().get("CHNL_ID").getAsString();
            if ((target.isEmpty() || target.equals(req.get("CHNL_ID"))) && (alarm.size() == 0 || notice.getAsJsonObject()
                    .get("REGI_DT").getAsString().compareTo(alarm.get(0).getAsJsonObject().get("REGI_DT").getAsString()) > 0)) {
                alarm = array(notice);
            }
        }
        JsonArray cart = rows("cart", req, "USER_ID");
        java.util.Set<String> groups = new java.util.HashSet<>();
        int quantity = 0;
        for (JsonElement line : cart) {
            groups.add(line.getAsJsonObject().get("MODL_GR").getAsString());
            quantity += line.getAsJsonObject().get("MODL_QTY").getAsInt();
        }
        JsonObject cartInfo = new JsonObject();
        cartInfo.addProperty("TOT_MODL_QTY", quantity);
        cartInfo.addProperty("TOT_MODL_GR_QTY", groups.size());
        Map<String, Integer> counts = new LinkedHashMap<>();
        String today = java.time.LocalDate.now().toString().replace("-", "");
        for (JsonElement po : rows("pos", req, "CHNL_ID")) {
            String state = po.getAsJsonObject().get("RPO_HNDL_ST").getAsString();
            if (po.getAsJsonObject().get("RPO_YMD").getAsString().equals(today)) {
                counts.merge("TOT_CNT", 1, Integer::sum);
                counts.merge(state.equals("REQC") ? "REQC_CNT" : state.equals("COMP") ? "COMP_CNT" : "PROG_CNT", 1, Integer::sum);
            }
        }
        JsonObject summary = new JsonObject();
        for (String key : new String[] {"REQC_CNT", "PROG_CNT", "COMP_CNT", "TOT_CNT"}) {
            summary.addProperty(key, counts.getOrDefault(key, 0));
        }
        return blocks(block("AlarmInfo", alarm), block("CART_INFO", array(cartInfo)), block("SUMMERY_INFO", array(summary)),
                block("PSIDetail", new JsonArray()), block("RankingList", new JsonArray()), block("BottomPSI", new JsonArray()));
    }

    // ---- shared handlers ----

    /** Rows of a table whose value of each given key equals the request's value (when the request has one). */
    JsonArray rows(String table, Map<String, String> req, String... filterKeys) {
        JsonArray result = new JsonArray();
        for (JsonElement element : tables.getOrDefault(table, new JsonArray())) {
            JsonObject row = element.getAsJsonObject();
            boolean match = true;
            for (String key : filterKeys) {
                String wanted = req.get(key);
                if (wanted != null && !wanted.isEmpty() && row.has(key)
                        && !row.get(key).getAsString().equals(wanted)) {
                    match = false;
                }
            }
            if (match) {
                result.add(row.deepCopy());
            }
        }
        return result;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement element : tables.getOrDefault(table, new JsonArray())) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row to a table (kept for later lists) and returns it. */
    JsonObject insert(String table, JsonObject row) {
        tables.computeIfAbsent(table, k -> new JsonArray()).add(row);
        return row;
    }

    /** The rows of one 1-based page. */
    static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    /** A success whose MAP_LIST is at the top level. */
    static JsonObject mapList(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add("MAP_LIST", rows);
        return reply;
    }

    /** A success whose DATA is one object {NAME, MAP_LIST}. */
    static JsonObject dataBlock(String name, JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add("DATA", block(name, rows));
        return reply;
    }

    /** A success whose DATA is {ERROR_VAL}. */
    static JsonObject errorVal(int value) {
        JsonObject data = new JsonObject();
        data.addProperty("ERROR_VAL", value);
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    /** A business failure: SUCCESS_YN N with its code and message. */
    static JsonObject fail(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("SUCCESS_YN", "N");
        reply.addProperty("ERROR_CD", code);
        reply.addProperty("ERROR_MSG", message);
        return reply;
    }

    static JsonObject block(String name, JsonArray mapList) {
        JsonObject block = new JsonObject();
        block.addProperty("NAME", name);
        block.add("MAP_LIST", mapList);
        return block;
    }

    /** A success whose DATA is an array of named blocks. */
    static JsonObject blocks(JsonObject... blocks) {
        JsonArray data = new JsonArray();
        for (JsonObject block : blocks) {
            data.add(block);
        }
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    static JsonObject row(String... keyValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    // ---- protocol ----

    private void handleService(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> req = decodeRequest(exchange);
            String method = req.get("method");
            Function<Map<String, String>, JsonObject> command = commands.get(method);
            synchronized (this) {
                lastRequests.put(method, req);
                reply = command == null ? null : command.apply(req);
            }
            if (reply == null) {
                reply = new JsonObject();
                reply.addProperty("SUCCESS_YN", "N");
                reply.addProperty("ERROR_CD", "F011");
                reply.addProperty("ERROR_MSG", "unknown method " + method);
            } else if (!reply.has("SUCCESS_YN")) {
                reply.addProperty("SUCCESS_YN", "Y");
                reply.addProperty("ERROR_CD", "G000");
                reply.addProperty("ERROR_MSG", "");
            }
        } catch (Exception e) {
            exchange.getResponseHeaders().add("resultCode", "900");
            exchange.getResponseHeaders().add("resultMessage", String.valueOf(e));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] body;
        try {
            body = ZipUtil.deflate(EncryptionManager.getEncryptedText(reply.toString()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().add("paramEncrypted", "Y");
        exchange.getResponseHeaders().add("paramCompressed", "Y");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Undoes the client's body pipeline and parses the inner "method=CMD&K=V..." string. */
    static Map<String, String> decodeRequest(HttpExchange exchange) throws Exception {
        String text = new String(ZipUtil.readInputStreamAsByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (exchange.getRequestHeaders().containsKey("paramCompressed")) {
            text = ZipUtil.inflate(text.getBytes(StandardCharsets.ISO_8859_1));
        }
        if (exchange.getRequestHeaders().containsKey("paramEncrypted")) {
            text = EncryptionManager.getDecryptedText(text);
        }
        String parameters = "";
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("parameters")) {
                parameters = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return parseParameters(parameters);
    }

    /**
     * Splits the inner string at an "&" that starts a new KEY=, skipping a JSON value whole; each pair
     * at its first "=". Values are not decoded again (the app does not encode them).
     */
    static Map<String, String> parseParameters(String s) {
        Map<String, String> params = new LinkedHashMap<>();
        int start = 0;
        while (true) {
            int eq = s.indexOf('=', start);
            int i = eq < 0 ? s.length() : eq + 1;
            if (i < s.length() && (s.charAt(i) == '[' || s.charAt(i) == '{')) {
                i = skipJson(s, i);
            }
            int amp = s.indexOf('&', i);
            while (amp >= 0 && !NEXT_KEY.matcher(s).region(amp + 1, s.length()).lookingAt()) {
                amp = s.indexOf('&', amp + 1);
            }
            int end = amp < 0 ? s.length() : amp;
            if (eq > start && eq < end && !s.substring(start, eq).equals("parameter")) {
                params.put(s.substring(start, eq), s.substring(eq + 1, end));
            }
            if (amp < 0) {
                return params;
            }
            start = amp + 1;
        }
    }

    private static int skipJson(String s, int i) {
        int depth = 0;
        boolean inString = false;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if ((c == ']' || c == '}') && --depth == 0) {
                return i + 1;
            }
        }
        return i;
    }

    /**
     * Runs the stand-in until killed: {@code BackendStandIn [port]}; {@code BackendStandIn make-raw
     * type ip port ctx scode} prints the five encrypted lines of res/raw/raw1..raw3.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 6 && args[0].equals("make-raw")) {
            for (int i = 1; i < 6; i++) {
                System.out.println(EncryptionManager.getEncryptedText(args[i]));
            }
            return;
        }
        new BackendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
        System.out.println("stand-in backend on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }
}
