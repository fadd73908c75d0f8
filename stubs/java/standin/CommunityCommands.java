/*
 * STAND-IN backend (part of BackendStandIn): the commands of the notices, VOC, push and error-log jobs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CommunityCommands {

    private CommunityCommands() {
    }

    static void register(BackendStandIn server) {
        // Notices meant for all channels or for one of the user's, newest first; NOW_PAGE_NUM is the
        // page size and UNIT_CNT the page, as the app sends them.
        server.on("getNoticeList", req -> {
            Set<String> channels = new HashSet<>();
            channels.add("");
            for (JsonElement role : server.rows("roles", req, "USER_ID")) {
                channels.add(role.getAsJsonObject().get("CHNL_ID").getAsString());
            }
            JsonArray notices = new JsonArray();
            for (JsonElement notice : sorted(server.rows("notices", req), "REGI_DT")) {
                if (channels.contains(notice.getAsJsonObject().get("CHNL_ID").getAsString())) {
                    notices.add(notice);
                }
            }
            return BackendStandIn.dataBlock("NOTICE_LIST", page(notices, req));
        });
        server.on("getNoticeDetail", req -> found(server.find("notices", "ID", req.get("BOAD_SEQ"))));

        server.on("getVocList", req -> BackendStandIn.dataBlock("VOC_LIST",
                page(sorted(server.rows("vocs", req, "USER_ID"), "VOC_SEQ"), req)));
        server.on("getVocDetail", req -> found(server.find("vocs", "VOC_SEQ", req.get("VOC_SEQ"))));
        // Each requested group (PARAM_01, PARAM_02) is a block of the vocCodes rows of that CODE_DIV.
        server.on("getCommonCodeVoc", req -> BackendStandIn.blocks(
                BackendStandIn.block(req.get("PARAM_01"), vocCodes(server, req.get("PARAM_01"))),
                BackendStandIn.block(req.get("PARAM_02"), vocCodes(server, req.get("PARAM_02")))));
        server.on("putVocList", req -> {
            int seq = 1;
            for (JsonElement voc : server.tables.getOrDefault("vocs", new JsonArray())) {
                seq = Math.max(seq, voc.getAsJsonObject().get("VOC_SEQ").getAsInt() + 1);
            }
            JsonObject voc = BackendStandIn.row("VOC_SEQ", String.valueOf(seq), "USER_ID", req.get("USER_ID"),
                    "REGI_DT", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), "REPY_YN", "N", "REPY_DT", "",
                    "REPL_TXT", "", "ANS_ATCH_FILE_NM", "", "ANS_ATTACH_FILE_ENCODING_VALUE", "");
            writeVoc(server, voc, req, true);
            server.insert("vocs", voc);
            return new JsonObject();
        });
        server.on("setVocData", req -> {
            JsonObject voc = server.find("vocs", "VOC_SEQ", req.get("VOC_SEQ"));
            if (voc == null) {
                return BackendStandIn.fail("P001", "No such inquiry.");
            }
            writeVoc(server, voc, req, "Y".equals(req.get("ATCH_FILE_CHANGE_YN")));
            return new JsonObject();
        });
        server.on("delVocData", req -> {
            server.tables.get("vocs").remove(server.find("vocs", "VOC_SEQ", req.get("VOC_SEQ")));
            return new JsonObject();
        });

        server.on("setAppUUID", req -> keep(server, "appUuids", req, "USER_ID", "UUID", "MDMS_APP_TP", "MOBL_NO", "SERL_NO"));
        server.on("setPushReceiveData", req -> keep(server, "pushReceipts", req, "USER_ID", "PUSH_SEQ"));
        server.on("putErrorLog", req -> {
            // The app sends ERR_DESC URL-encoded.
            Map<String, String> log = new HashMap<>(req);
            log.put("ERR_DESC", URLDecoder.decode(req.getOrDefault("ERR_DESC", ""), StandardCharsets.UTF_8));
            return keep(server, "errorLogs", log, "USER_ID", "MDMS_APP_TP", "MOBL_MODL", "MOBL_OS_VER", "APP_VER", "ERR_DESC");
        });
    }

    /** A success whose DATA is {MAP_LIST: [the row]} ([] when there is none). */
    private static JsonObject found(JsonObject row) {
        return BackendStandIn.dataBlock("DETAIL", row == null ? new JsonArray() : BackendStandIn.array(row.deepCopy()));
    }

    private static JsonArray sorted(JsonArray rows, String key) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement row) -> row.getAsJsonObject().get(key).getAsString(),
                Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder())).reversed());
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    private static JsonArray page(JsonArray rows, Map<String, String> req) {
        return BackendStandIn.page(rows, Integer.parseInt(req.get("UNIT_CNT")), Integer.parseInt(req.get("NOW_PAGE_NUM")));
    }

    private static JsonArray vocCodes(BackendStandIn server, String codeDiv) {
        JsonArray codes = new JsonArray();
        for (JsonElement code : server.tables.getOrDefault("vocCodes", new JsonArray())) {
            if (code.getAsJsonObject().get("CODE_DIV").getAsString().equals(codeDiv)) {
                codes.add(code.deepCopy());
            }
        }
        return codes;
    }

    private static String codeName(BackendStandIn server, String codeDiv, String code) {
        for (JsonElement row : vocCodes(server, codeDiv)) {
            if (row.getAsJsonObject().get("CODE_CD").getAsString().equals(code)) {
                return row.getAsJsonObject().get("CODE_NM").getAsString();
            }
        }
        return "";
    }

    /** Writes the request's fields into a VOC row; the attachment only when asked to. */
    private static void writeVoc(BackendStandIn server, JsonObject voc, Map<String, String> req, boolean attachment) {
        for (String key : new String[] {"TITL_NM", "VOC_TXT", "VOC_DIV", "VOC_TP"}) {
            voc.addProperty(key, req.get(key));
        }
        voc.addProperty("VOC_DIV_NM", codeName(server, "WEB_VOC_DIV", req.get("VOC_DIV")));
        voc.addProperty("VOC_TP_NM", codeName(server, "WEB_VOC_TP", req.get("VOC_TP")));
        if (attachment) {
            // The app sends the picture in Base64's URL-safe alphabet and reads it back in the plain one.
            String image = req.getOrDefault("IMAGE_ENCODING_VALUE", "").replace('-', '+').replace('_', '/');
            voc.addProperty("REQ_ATTACH_FILE_ENCODING_VALUE", image);
            voc.addProperty("REQ_ATCH_FILE_NM", req.getOrDefault("ATCH_FILE_NM", ""));
            voc.addProperty("REQ_ATCH_FILE_YN", image.isEmpty() ? "N" : "Y");
        }
    }

    /** Stores the given request fields as a row of the table ("" for a missing one). */
    private static JsonObject keep(BackendStandIn server, String table, Map<String, String> req, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.addProperty(key, req.getOrDefault(key, ""));
        }
        server.insert(table, row);
        return new JsonObject();
    }
}
