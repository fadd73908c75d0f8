/*
 * STAND-IN backend (part of BackendStandIn): the commands of the DOAP store, return and return-to-DC documents jobs.
 * Documents are kept in doapRapr, doapRapi and doapDrgr, their serials in doapSerials (DO_DOC_DIV, DO_DOC_NO,
 * DATA_SEQ, SERL_NO, EXUP_ERR_MSG_ID, EXUP_ERR_MSG); model fields and counts are added when answering.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DoapCommands {

    /** Per DO_DOC_DIV: the table, the number key, the state key and the channel key of its documents. */
    private static final Map<String, String[]> KINDS = new HashMap<>();
    static {
        KINDS.put("RAPR", new String[] {"doapRapr", "DOAP_GR_DOC_NO", "DOAP_GR_HNDL_ST", "UPPR_CHNL_ID"});
        KINDS.put("RAPI", new String[] {"doapRapi", "DOAP_RGI_DOC_NO", "DOAP_RGI_HNDL_ST", "CHNL_ID"});
        KINDS.put("DRGR", new String[] {"doapDrgr", "DO_DOC_NO", "DRGR_HNDL_ST", "CHNL_ID"});
    }
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Serial keys filled from the serial's model: key, model key. */
    private static final String[] MODEL_KEYS = {"MODL_CD", "MODL_CD", "MODL", "MODL_NM", "MODL_GR", "MODL_GR",
            "MODL_GR_CD", "MODL_GR", "PROD_CD", "PROD_CD", "PROD_NM", "MODL_GR_NM", "PROD_COLR_CD", "COLOR_CD",
            "PROD_COLR_NM", "COLOR_NM"};

    private DoapCommands() {
    }

    static void register(BackendStandIn server) {
        int[] seq = {100};
        // A seeded date "-N" is N days before today, so seeded documents fall in the screens' default period.
        for (String[] kind : KINDS.values()) {
            for (JsonElement element : server.tables.getOrDefault(kind[0], new JsonArray())) {
                for (String key : new String[] {"REGI_DT", "SEND_DT", "COMP_DT"}) {
                    String value = text(element.getAsJsonObject(), key);
                    if (value.startsWith("-")) {
                        element.getAsJsonObject().addProperty(key, LocalDateTime.now().plusDays(Integer.parseInt(value)).format(STAMP));
                    }
                }
            }
        }
        server.on("getRAPRDoapMastList", req -> list(server, "RAPR", req, "RESL_CD", "UPPR_CHNL_ID",
                "DOAP_GR_DOC_NO", "DOAP_GR_DOC_NO", "DOAP_RGI_DOC_NO", "DOAP_RGI_DOC_NO"));
        server.on("getRAPIDoapMastList", req -> list(server, "RAPI", req, "RESL_CD", "CHNL_ID",
                "DOAP_RGI_DOC_NO", "DOAP_RGI_DOC_NO", "PROD_DIST_CHNL_TP", "PROD_DIST_CHNL_TP"));
        server.on("getRRGIDoapMastList", req -> list(server, "DRGR", req, "RESL_CD", "CHNL_ID", "DRGR_DOC_NO", "DO_DOC_NO",
                "DC_CD", "DC_ID", "DBRN_CD", "DBRN_CD", "PROD_DIST_CHNL_TP", "FR_PROD_DIST_CHNL_TP"));
        server.on("getDcBrncList", req -> BackendStandIn.dataBlock("DC_LIST", server.rows("dcList", req)));

        // The confirmed return documents of the channel that no store document takes yet.
        server.on("getRAPRDoapRAPIList", req -> {
            JsonArray free = new JsonArray();
            for (JsonElement element : server.rows("doapRapi", req, "CHNL_ID")) {
                String no = text(element.getAsJsonObject(), "DOAP_RGI_DOC_NO");
                if ("COMP".equals(text(element.getAsJsonObject(), "DOAP_RGI_HNDL_ST")) && openDocument(server, "RAPR", "DOAP_RGI_DOC_NO", no) == null) {
                    free.add(element);
                }
            }
            return BackendStandIn.dataBlock("RAPI_LIST", free);
        });
        server.on("putRAPRDoapMast", req -> {
            JsonObject open = openDocument(server, "RAPR", "DOAP_RGI_DOC_NO", req.get("DOAP_RGI_DOC_NO"));
            if (open != null) {
                return created("DOC_NO", text(open, "DOAP_GR_DOC_NO"), "N");
            }
            JsonObject doc = create(server, "RAPR", req, seq, "DOAP_RGI_DOC_NO", "UPPR_CHNL_ID", "CHNL_ID", "DIST_CHNL_DIV",
                    "PROD_DIST_CHNL_TP", "MEMO_TXT");
            doc.addProperty("UPPR_CHNL_NM", text(server.find("users", "USER_ID", req.get("USER_ID")), "BLNG_CHNL_NM"));
            doc.addProperty("CHNL_NM", text(server.find("roles", "CHNL_BRNC_ID", req.get("CHNL_ID")), "CHNL_BRNC_NM"));
            return created("DOC_NO", text(doc, "DOAP_GR_DOC_NO"), "Y");
        });
        server.on("putRAPIDoapMast", req -> {
            JsonObject doc = create(server, "RAPI", req, seq, "CHNL_ID", "PROD_DIST_CHNL_TP", "MEMO_TXT");
            doc.addProperty("CHNL_NM", text(server.find("users", "USER_ID", req.get("USER_ID")), "BLNG_CHNL_NM"));
            attach(doc, req, seq);
            return created("DOC_NO", text(doc, "DOAP_RGI_DOC_NO"), "Y");
        });
        server.on("putRRGIDoapMast", req -> {
            Map<String, String> master = master(req);
            master.put("CHNL_ID", master.get("RS_ID"));
            master.put("TO_STK_DETL_DIV", master.get("STK_DETL_DIV"));
            JsonObject doc = create(server, "DRGR", master, seq, "CHNL_ID", "DC_ID", "MEMO_TXT", "TO_STK_DETL_DIV");
            JsonObject dc = server.find("dcList", "CODE_CD", master.get("DC_ID"));
            doc.addProperty("DC_NM", text(dc, "CODE_NM"));
            doc.addProperty("FR_PROD_DIST_CHNL_TP", text(dc, "REP_PROD_DIST_CHNL_TP"));
            JsonArray branches = dc == null ? new JsonArray() : dc.getAsJsonArray("DC_BRNC_LIST");
            doc.addProperty("DBRN_CD", branches.size() == 0 ? "" : text(branches.get(0).getAsJsonObject(), "CODE_CD"));
            attach(doc, master, seq);
            return created("DO_DOC_NO", text(doc, "DO_DOC_NO"), "Y");
        });

        server.on("getRAPRDoapDetailList", req -> detail(server, "RAPR", req.get("DOAP_GR_DOC_NO")));
        server.on("getRAPIDoapDetailList", req -> detail(server, "RAPI", req.get("DOAP_RGI_DOC_NO")));
        // One group a model (MODL_CD "WRONG" for unknown serials) with its serials.
        server.on("getRRGIDoapDetailList", req -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement element : serials(server, req.get("DO_DOC_NO"))) {
                JsonObject serial = element.getAsJsonObject();
                String model = text(serial, "MODL_CD").isEmpty() ? "WRONG" : text(serial, "MODL_CD");
                JsonObject group = groups.computeIfAbsent(model, m -> {
                    JsonObject g = BackendStandIn.row("DO_DOC_NO", req.get("DO_DOC_NO"), "DRGR_DOC_NO", req.get("DO_DOC_NO"), "MODL_CD", m);
                    for (String key : new String[] {"PROD_CD", "PROD_NM", "MODL_GR", "PROD_COLR_CD", "PROD_COLR_NM"}) {
                        g.addProperty(key, text(serial, key));
                    }
                    for (String key : new String[] {"COMP_QTY", "FAIL_QTY", "CHK_FAILS"}) {
                        g.addProperty(key, 0);
                    }
                    g.add("RRGI_DOAP_SF_LIST", new JsonArray());
                    return g;
                });
                for (String key : text(serial, "EXUP_ERR_MSG_ID").isEmpty() ? new String[] {"COMP_QTY"} : new String[] {"FAIL_QTY", "CHK_FAILS"}) {
                    group.addProperty(key, group.get(key).getAsInt() + 1);
                }
                group.getAsJsonArray("RRGI_DOAP_SF_LIST").add(serial);
            }
            JsonObject doc = server.find("doapDrgr", "DO_DOC_NO", req.get("DO_DOC_NO"));
            return BackendStandIn.blocks(BackendStandIn.block("RRGI_DOAP_DETAIL", BackendStandIn.array(groups.values().toArray(new JsonObject[0]))),
                    BackendStandIn.block("RRGI_DOAP_MASTER", doc == null ? new JsonArray() : BackendStandIn.array(counted(server, "DRGR", doc))));
        });

        // Each serial is kept on the document, with the reason when it can't go on it.
        server.on("checkDODoapSerialList", req -> {
            String div = req.get("DO_DOC_DIV");
            JsonObject doc = server.find(KINDS.get(div)[0], KINDS.get(div)[1], req.get("DO_DOC_NO"));
            JsonArray checked = new JsonArray();
            for (JsonElement input : JsonParser.parseString(req.get("INPUT_LIST")).getAsJsonArray()) {
                String no = text(input.getAsJsonObject(), "SERL_NO");
                JsonObject serial = server.find("serials", "SERL_NO", no);
                String[] error = serial == null ? new String[] {"E001", "Unknown serial number"}
                        : !text(serial, "CHNL_ID").equals(text(doc, KINDS.get(div)[3])) || "Y".equals(text(serial, "SALE_YN"))
                        ? new String[] {"E002", "Not in your stock"}
                        : onOpenDocument(server, div, no) ? new String[] {"E003", "Already on a document"} : new String[] {"", ""};
                checked.add(describe(server, server.insert("doapSerials", BackendStandIn.row("DO_DOC_DIV", div,
                        "DO_DOC_NO", req.get("DO_DOC_NO"), "DATA_SEQ", String.valueOf(++seq[0]), "SERL_NO", no,
                        "EXUP_ERR_MSG_ID", error[0], "EXUP_ERR_MSG", error[1]))));
            }
            return BackendStandIn.blocks(BackendStandIn.block("SERIAL_LIST", checked));
        });
        server.on("delDODoapSerialList", req -> {
            List<String> gone = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(req.get("DEL_LIST")).getAsJsonArray()) {
                gone.add(text(element.getAsJsonObject(), "DATA_SEQ"));
            }
            JsonArray kept = server.tables.get("doapSerials");
            for (int i = kept.size() - 1; i >= 0; i--) {
                JsonObject serial = kept.get(i).getAsJsonObject();
                if (text(serial, "DO_DOC_NO").equals(req.get("DO_DOC_NO")) && gone.contains(text(serial, "DATA_SEQ"))) {
                    kept.remove(i);
                }
            }
            return new JsonObject();
        });

        server.on("setRAPRDoapMast", req -> setState(server, "RAPR", req.get("DOAP_GR_DOC_NO"), req.get("DOAP_GR_HNDL_ST"), req, seq));
        server.on("setRAPIDoapMast", req -> setState(server, "RAPI", req.get("DOAP_RGI_DOC_NO"), req.get("DOAP_RGI_HNDL_ST"), req, seq));
        server.on("setRRGIDoapData", req -> {
            Map<String, String> master = master(req);
            return setState(server, "DRGR", master.get("DO_DOC_NO"), master.get("DO_HNDL_ST"), master, seq);
        });
    }

    private static String text(JsonObject row, String key) {
        return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /**
     * The documents of a kind that match the search: each request key given (of the key pairs: request key, row
     * key) equals the row's value, the state is one of the listed ones ("" or "'A','B'"), and the date that
     * DT_DIV names lies in the period.
     */
    private static JsonObject list(BackendStandIn server, String div, Map<String, String> req, String... keyPairs) {
        String[] kind = KINDS.get(div);
        String dateKey = "COMP".equals(req.get("DT_DIV")) ? "COMP_DT" : "SEND".equals(req.get("DT_DIV")) ? "SEND_DT" : "REGI_DT";
        List<String> states = Arrays.asList(req.getOrDefault(kind[2], "").replace("'", "").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement element : server.tables.getOrDefault(kind[0], new JsonArray())) {
            JsonObject row = element.getAsJsonObject();
            String day = text(row, dateKey).length() < 8 ? "" : text(row, dateKey).substring(0, 8);
            boolean match = !day.isEmpty() && day.compareTo(req.getOrDefault("PERIOD_YMD_FR", "")) >= 0
                    && day.compareTo(req.getOrDefault("PERIOD_YMD_TO", "")) <= 0
                    && (states.get(0).isEmpty() || states.contains(text(row, kind[2])));
            for (int i = 0; i < keyPairs.length; i += 2) {
                String wanted = req.getOrDefault(keyPairs[i], "");
                match &= wanted.isEmpty() || wanted.equals(text(row, keyPairs[i + 1]));
            }
            if (match) {
                found.add(counted(server, div, row));
            }
        }
        return BackendStandIn.dataBlock(div + "_LIST", found);
    }

    /** The serials of a document, with their model fields. */
    private static JsonArray serials(BackendStandIn server, String docNo) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.rows("doapSerials", Collections.singletonMap("DO_DOC_NO", docNo), "DO_DOC_NO")) {
            found.add(describe(server, element.getAsJsonObject()));
        }
        return found;
    }

    /** A kept serial row with the fields the app reads about its model and document. */
    private static JsonObject describe(BackendStandIn server, JsonObject kept) {
        JsonObject row = kept.deepCopy();
        JsonObject serial = server.find("serials", "SERL_NO", text(row, "SERL_NO"));
        JsonObject model = serial == null ? null : server.find("models", "MODL_CD", text(serial, "MODL_CD"));
        for (int i = 0; i < MODEL_KEYS.length; i += 2) {
            row.addProperty(MODEL_KEYS[i], text(model, MODEL_KEYS[i + 1]));
        }
        for (String key : new String[] {"DOAP_GR_DOC_NO", "DRGR_DOC_NO"}) {
            row.addProperty(key, text(row, "DO_DOC_NO"));
        }
        row.addProperty("FR_SHMT_CHNL_ID", text(serial, "BRNC_ID"));
        row.addProperty("TO_SHMT_CHNL_ID", "");
        row.addProperty("UPLD_NO", "");
        return row;
    }

    /** A copy of the document with its counts: ITEM_CNT serials, REQ_QTY/COMP_QTY without error, FAIL_QTY with. */
    private static JsonObject counted(BackendStandIn server, String div, JsonObject doc) {
        JsonObject row = doc.deepCopy();
        JsonArray serials = serials(server, text(doc, KINDS.get(div)[1]));
        int ok = 0;
        for (JsonElement serial : serials) {
            ok += text(serial.getAsJsonObject(), "EXUP_ERR_MSG_ID").isEmpty() ? 1 : 0;
        }
        row.addProperty("ITEM_CNT", String.valueOf(serials.size()));
        row.addProperty("ITEM_CD", serials.size() == 0 ? "" : text(serials.get(0).getAsJsonObject(), "MODL_CD"));
        row.addProperty("REQ_QTY", String.valueOf(ok));
        row.addProperty("COMP_QTY", String.valueOf(ok));
        row.addProperty("FAIL_QTY", String.valueOf(serials.size() - ok));
        row.addProperty("DISC_REFU_QTY", "0");
        return row;
    }

    /** The detail blocks of a store or return document: its serials, then its master. */
    private static JsonObject detail(BackendStandIn server, String div, String docNo) {
        JsonObject doc = server.find(KINDS.get(div)[0], KINDS.get(div)[1], docNo);
        return BackendStandIn.blocks(BackendStandIn.block(div + "_DETAIL", serials(server, docNo)),
                BackendStandIn.block(div + "_MASTER", doc == null ? new JsonArray() : BackendStandIn.array(counted(server, div, doc))));
    }

    /** The document of a kind, not cancelled, whose key has the value. */
    private static JsonObject openDocument(BackendStandIn server, String div, String key, String value) {
        for (JsonElement element : server.tables.getOrDefault(KINDS.get(div)[0], new JsonArray())) {
            JsonObject doc = element.getAsJsonObject();
            if (text(doc, key).equals(value) && !"CNCL".equals(text(doc, KINDS.get(div)[2]))) {
                return doc;
            }
        }
        return null;
    }

    /** Whether the serial is, without error, on a document of the kind that is not cancelled. */
    private static boolean onOpenDocument(BackendStandIn server, String div, String serialNo) {
        for (JsonElement element : server.tables.getOrDefault("doapSerials", new JsonArray())) {
            JsonObject serial = element.getAsJsonObject();
            if (div.equals(text(serial, "DO_DOC_DIV")) && serialNo.equals(text(serial, "SERL_NO"))
                    && text(serial, "EXUP_ERR_MSG_ID").isEmpty() && openDocument(server, div, KINDS.get(div)[1], text(serial, "DO_DOC_NO")) != null) {
                return true;
            }
        }
        return false;
    }

    /** Adds a document in state REQC, uploaded by the app, with the request's values of the keys. */
    private static JsonObject create(BackendStandIn server, String div, Map<String, String> req, int[] seq, String... keys) {
        String[] kind = KINDS.get(div);
        JsonObject doc = BackendStandIn.row("DO_DOC_DIV", div, kind[1], div + String.format("%06d", ++seq[0]), kind[2], "REQC",
                "REGI_DT", LocalDateTime.now().format(STAMP), "SEND_DT", "", "COMP_DT", "", "REGI_ID", req.get("USER_ID"),
                "UPLD_TP", "APP", "DIST_CHNL_DIV", "HHP", "ATCH_FILE_SEQ", "", "ATCH_FILE_NM", "", "ATCH_EXPR_FILE_NM", "",
                "ATTACH_FILE_ENCODING_VALUE", "");
        for (String key : keys) {
            if (req.get(key) != null) {
                doc.addProperty(key, req.get(key));
            }
        }
        return server.insert(kind[0], doc);
    }

    /** Sets a document's state and memo (and the day it was sent or completed) and applies its photo change. */
    private static JsonObject setState(BackendStandIn server, String div, String docNo, String state, Map<String, String> req, int[] seq) {
        JsonObject doc = server.find(KINDS.get(div)[0], KINDS.get(div)[1], docNo);
        if (doc == null) {
            return BackendStandIn.fail("P001", "No such document: " + docNo);
        }
        doc.addProperty(KINDS.get(div)[2], state);
        doc.addProperty("MEMO_TXT", req.getOrDefault("MEMO_TXT", ""));
        if (state.equals("SEND") || state.equals("COMP")) {
            doc.addProperty(state + "_DT", LocalDateTime.now().format(STAMP));
        }
        attach(doc, req, seq);
        return new JsonObject();
    }

    /**
     * Keeps the photo a request sends (a base64 URL-safe JPEG) as the document's attachment, answered later in
     * plain base64, or drops the attachment the request deletes.
     */
    private static void attach(JsonObject doc, Map<String, String> req, int[] seq) {
        String image = req.getOrDefault("IMAGE_ENCODING_VALUE", "");
        String name = req.getOrDefault("ATCH_FILE_NM", "").isEmpty() ? "photo.jpg" : req.get("ATCH_FILE_NM");
        if (!image.isEmpty()) {
            doc.addProperty("ATCH_FILE_SEQ", String.valueOf(++seq[0]));
            doc.addProperty("ATTACH_FILE_ENCODING_VALUE", Base64.getEncoder().encodeToString(Base64.getUrlDecoder().decode(image)));
        } else if (req.getOrDefault("DEL_ATCH_FILE_SEQ", "").isEmpty()) {
            return;
        } else {
            name = "";
            doc.addProperty("ATCH_FILE_SEQ", "");
            doc.addProperty("ATTACH_FILE_ENCODING_VALUE", "");
        }
        doc.addProperty("ATCH_FILE_NM", name);
        doc.addProperty("ATCH_EXPR_FILE_NM", name);
    }

    /** The first row of the request's DSMASTER array, as request values. */
    private static Map<String, String> master(Map<String, String> req) {
        Map<String, String> master = new HashMap<>(req);
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(req.get("DSMASTER")).getAsJsonArray().get(0).getAsJsonObject().entrySet()) {
            master.put(entry.getKey(), entry.getValue().getAsString());
        }
        return master;
    }

    /** The answer to a new document: DATA {number, IS_NEW}. */
    private static JsonObject created(String key, String docNo, String isNew) {
        JsonObject reply = new JsonObject();
        reply.add("DATA", BackendStandIn.row(key, docNo, "IS_NEW", isNew));
        return reply;
    }
}
