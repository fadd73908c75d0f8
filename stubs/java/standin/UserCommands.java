/*
 * STAND-IN backend (part of BackendStandIn): the commands of the account and settings jobs (find id and password,
 * user info, password, push items) and the download of the app update.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

final class UserCommands {

    private static final Random RANDOM = new Random();

    private UserCommands() {
    }

    static void register(BackendStandIn server) {
        // Find id: a user of that name with that e-mail or mobile (the id is "sent" to it).
        server.on("getUserId", req -> BackendStandIn.errorVal(contact(server, "USER_NM", req) == null ? 2 : 0));
        // Find password: a code is "sent" to the user's e-mail or mobile, and answered for the app to compare.
        server.on("doSendVerifCode", req -> {
            JsonObject user = contact(server, "USER_ID", req);
            if (user == null) {
                return BackendStandIn.errorVal(1);
            }
            JsonObject reply = BackendStandIn.errorVal(0);
            reply.getAsJsonObject("DATA").addProperty("VERIFICATION_CODE", String.valueOf(100000 + RANDOM.nextInt(900000)));
            return reply;
        });
        // A temporary password replaces the user's one and is "sent" to the user.
        server.on("getUserPassword", req -> {
            JsonObject user = contact(server, "USER_ID", req);
            if (user == null) {
                return BackendStandIn.errorVal(1);
            }
            user.addProperty("PWD", "tmp" + (100000 + RANDOM.nextInt(900000)));
            return BackendStandIn.errorVal(0);
        });
        server.on("getUserInfo", req -> {
            JsonObject user = server.find("users", "USER_ID", req.get("USER_ID"));
            JsonObject data = new JsonObject();
            for (String key : new String[] {"USER_ID", "USER_NM", "PHON_NO", "MOBL_NO", "FAX_NO", "EMAL_AD", "ZIP_CD",
                    "ADDR_TXT", "ADDR_TXT2"}) {
                data.add(key, user.get(key));
            }
            JsonObject reply = new JsonObject();
            reply.add("DATA", data);
            return reply;
        });
        server.on("setUserBaseInfo", req -> {
            JsonObject user = server.find("users", "USER_ID", req.get("USER_ID"));
            if (!user.get("PWD").getAsString().equals(req.get("CHECK_PWD"))) {
                return BackendStandIn.errorVal(2);
            }
            for (String key : new String[] {"MOBL_NO", "EMAL_AD"}) {
                JsonObject other = server.find("users", key, req.get(key));
                if (other != null && other != user) {
                    return BackendStandIn.errorVal(key.equals("MOBL_NO") ? 3 : 4);
                }
            }
            for (String key : new String[] {"USER_NM", "PHON_NO", "MOBL_NO", "FAX_NO", "EMAL_AD", "ZIP_CD", "ADDR_TXT",
                    "ADDR_TXT2"}) {
                user.addProperty(key, req.getOrDefault(key, ""));
            }
            return BackendStandIn.errorVal(0);
        });
        server.on("setPassword", req -> {
            JsonObject user = server.find("users", "USER_ID", req.get("USER_ID"));
            if (!user.get("PWD").getAsString().equals(req.get("PWD"))) {
                return BackendStandIn.errorVal(2);
            }
            user.addProperty("PWD", req.get("NW_PWD"));
            return BackendStandIn.errorVal(0);
        });
        // Each item's USE_YN is kept on the user's pushConfig row, so the next getInitData shows it.
        server.on("setPushConfigList", req -> {
            for (JsonElement item : JsonParser.parseString(req.get("PUSH_CONFIG_LIST")).getAsJsonArray()) {
                for (JsonElement row : server.tables.get("pushConfig")) {
                    JsonObject config = row.getAsJsonObject();
                    if (config.get("USER_ID").getAsString().equals(req.get("USER_ID")) && config.get("PUSH_CONT_ID")
                            .equals(item.getAsJsonObject().get("PUSH_CONT_ID"))) {
                        config.add("USE_YN", item.getAsJsonObject().get("USE_YN"));
                    }
                }
            }
            return new JsonObject();
        });
        // Downloads (the app update): a generated body named after the file, to any method.
        server.route("/download/", exchange -> {
            byte[] body = ("stand-in download of " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The user whose key equals the request's and whose e-mail or mobile (by SEND_TP) is the one given. */
    private static JsonObject contact(BackendStandIn server, String key, Map<String, String> req) {
        String contactKey = "EMAL".equals(req.get("SEND_TP")) ? "EMAL_AD" : "MOBL_NO";
        for (JsonElement row : server.tables.get("users")) {
            JsonObject user = row.getAsJsonObject();
            if (user.get(key).getAsString().equals(req.get(key))
                    && user.get(contactKey).getAsString().equals(req.get(contactKey))) {
                return user;
            }
        }
        return null;
    }
}
