/*
 * STAND-IN backend (part of BackendStandIn): the commands of the incoming stock, returns, releases, shop returns and serial checks jobs.
 * Documents of the four kinds (DO_DOC_DIV RPGR, RRGI, RSGI, RRGR) are rows of "docs", their serials rows of
 * "docSerials" and the models of a return to DC rows of "docModels". Stock is the shared "serials" table: it
 * moves when a document is confirmed (RPGR POD, RSGI and RRGR COMP) or a return is sent to the DC (RRGI SEND).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Map;

final class LogisticsCommands {

    /** The blocks of each kind's detail: master, rows. */
    private static final Map<String, String[]> BLOCKS = Map.of("RPGR", new String[] {"RPGR_MAST_INFO", "RPGR_DETAIL_LIST"},
            "RRGI", new String[] {"RRGI_MASTER", "RRGI_DETAIL"}, "RSGI", new String[] {"RSGI_MASTER", "RSGI_DETAIL"},
            "RRGR", new String[] {"RRGR_MAST_DETAIL", "RRGR_ITEM_LIST"});

    private static final String ALREADY = "The serial is already on this document.";

    private LogisticsCommands() {
    }

    static void register(BackendStandIn server) {
        for (JsonElement doc : server.tables.getOrDefault("docs", new JsonArray())) {
            // Seeded documents are registered on the day the stand-in starts.
            doc.getAsJsonObject().addProperty("REGI_YMD", today());
            doc.getAsJsonObject().addProperty("REGI_DT", LocalDate.now().toString());
        }
        for (String div : BLOCKS.keySet()) {
            server.on("get" + div + "MastList", req -> list(server, div, req));
            server.on("get" + div + "DetailList", req -> detail(server, div, req.get("DO_DOC_NO")));
        }
        server.on("checkDOSerialList", req -> check(server, req));
        server.on("getDcBrncList", req -> BackendStandIn.dataBlock("DC_LIST", server.rows("dcList", req)));

        server.on("setRPGRData", req -> {
            JsonObject master = array(req, "DSMASTER").get(0).getAsJsonObject();
            JsonObject doc = doc(server, master.get("DO_DOC_NO").getAsString());
            for (JsonElement element : array(req, "DSDETAIL")) {
                JsonObject change = element.getAsJsonObject();
                JsonObject row = serialRow(server, doc, change.get("SERL_NO").getAsString());
                if (change.get("ROW_STS").getAsString().equals("DEL")) {
                    server.tables.get("docSerials").remove(row);
                } else {
                    row.add("POD_ST", change.get("POD_ST"));
                    row.add("POD_RETN_CD", change.get("POD_RETN_CD"));
                }
            }
            setState(server, doc, master.get("DO_HNDL_ST").getAsString(), master.get("MEMO_TXT").getAsString());
            return new JsonObject();
        });
        server.on("setRPGRReturnData", req -> setState(server, doc(server, req.get("DO_DOC_NO")), "RETN", null));
        server.on("setRPGRReturnSerialData", req -> new JsonObject());

        server.on("putRRGIMast", req -> {
            JsonObject doc = newDoc(server, "RRGI", array(req, "DSMASTER").get(0).getAsJsonObject(), req);
            JsonObject dc = server.find("dcList", "CODE_CD", doc.get("DC_ID").getAsString());
            doc.add("DC_NM", dc.get("CODE_NM"));
            for (JsonElement branch : dc.getAsJsonArray("DC_BRNC_LIST")) {
                if (branch.getAsJsonObject().get("CODE_CD").getAsString().equals(doc.get("DC_SUB_BRNC_CD").getAsString())) {
                    doc.add("DC_SUB_BRNC_NM", branch.getAsJsonObject().get("CODE_NM"));
                }
            }
            doc.add("STK_DETL_DIV_NM", server.find("codes", "CODE_CD", doc.get("STK_DETL_DIV").getAsString()).get("CODE_NM"));
            photo(doc, doc);
            JsonArray models = array(req, "DSDETAIL");
            for (JsonElement model : models) {
                model.getAsJsonObject().addProperty("ROW_STS", "INS");
                model.getAsJsonObject().addProperty("DO_DOC_NO", doc.get("DO_DOC_NO").getAsString());
            }
            setModels(server, models);
            return docNo(doc);
        });
        server.on("setRRGIModlList", req -> setModels(server, array(req, "DSDETAIL")));
        server.on("setRRGIData", req -> {
            JsonObject master = array(req, "DSMASTER").get(0).getAsJsonObject();
            JsonObject doc = doc(server, master.get("DO_DOC_NO").getAsString());
            photo(doc, master);
            return setState(server, doc, master.get("DO_HNDL_ST").getAsString(), master.get("MEMO_TXT").getAsString());
        });
        server.on("setRRGISerialList", req -> delete(server, array(req, "DSDETAIL")));

        for (String div : new String[] {"RSGI", "RRGR"}) {
            server.on("put" + div + "Mast", req -> docNo(newDoc(server, div, new JsonObject(), req)));
            server.on("set" + div + "Data", req -> setState(server, doc(server, req.get("DO_DOC_NO")), req.get("DO_HNDL_ST"),
                    req.get("MEMO_TXT")));
            server.on("del" + div + "SerialList", req -> delete(server, array(req, "INPUT_LIST")));
        }
    }

    // ---- lists and details ----

    /** The kind's documents of the requested channel, period, states and of each other key the request gives and they carry. */
    private static JsonObject list(BackendStandIn server, String div, Map<String, String> req) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.rows("docs", req, "DO_DOC_NO", "RESL_CD", "RESL_NM", "RS_SUB_BRNC_CD", "RS_SUB_BRNC_NM",
                "SHOP_CD", "SHOP_NM", "SHOP_TP")) {
            JsonObject doc = element.getAsJsonObject();
            String day = doc.get("REGI_YMD").getAsString();
            if (doc.get("DO_DOC_DIV").getAsString().equals(div) && doc.get("RS_ID").getAsString().equals(req.get("RESL_CD"))
                    && inList(req.get("DO_HNDL_ST"), doc.get("DO_HNDL_ST").getAsString())
                    && inList(req.get("STK_DETL_DIV"), doc.has("STK_DETL_DIV") ? doc.get("STK_DETL_DIV").getAsString() : "")
                    && day.compareTo(req.get("PERIOD_YMD_FR")) >= 0 && day.compareTo(req.get("PERIOD_YMD_TO")) <= 0) {
                result.add(counted(server, doc));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("DATA", BackendStandIn.mapList(result));
        return reply;
    }

    /** A parameter of quoted codes ("'A','B'") holds the value, or is empty (all). */
    private static boolean inList(String codes, String value) {
        return codes == null || codes.isEmpty() || codes.contains("'" + value + "'");
    }

    private static JsonObject detail(BackendStandIn server, String div, String docNo) {
        JsonObject doc = doc(server, docNo);
        JsonArray rows = serials(server, docNo);
        if (div.equals("RRGI")) {
            // Model rows with their serials; serials of no requested model go to a "WRONG" row.
            JsonArray models = new JsonArray();
            for (JsonElement element : server.tables.getOrDefault("docModels", new JsonArray())) {
                JsonObject model = element.getAsJsonObject().deepCopy();
                JsonArray sub = new JsonArray();
                for (int i = 0; i < rows.size() && model.get("DO_DOC_NO").getAsString().equals(docNo); ) {
                    if (rows.get(i).getAsJsonObject().get("MODL_CD").equals(model.get("MODL_CD"))) {
                        sub.add(rows.remove(i));
                    } else {
                        i++;
                    }
                }
                model.add("RRGI_SUB_LIST", sub);
                model.addProperty("SERL_CNT", sub.size());
                if (model.get("DO_DOC_NO").getAsString().equals(docNo)) {
                    models.add(model);
                }
            }
            if (rows.size() > 0) {
                JsonObject wrong = BackendStandIn.row("DO_DOC_NO", docNo, "MODL_CD", "WRONG");
                wrong.add("RRGI_SUB_LIST", rows);
                models.add(wrong);
            }
            rows = models;
        }
        return BackendStandIn.blocks(BackendStandIn.block(BLOCKS.get(div)[0], BackendStandIn.array(counted(server, doc))),
                BackendStandIn.block(BLOCKS.get(div)[1], rows));
    }

    /** A copy of the document with the counts of its serials and models. */
    private static JsonObject counted(BackendStandIn server, JsonObject doc) {
        JsonObject result = doc.deepCopy();
        JsonArray rows = serials(server, doc.get("DO_DOC_NO").getAsString());
        int failed = 0;
        int arrived = 0;
        int returned = 0;
        for (JsonElement row : rows) {
            failed += failed(row.getAsJsonObject()) ? 1 : 0;
            arrived += "Y".equals(row.getAsJsonObject().get("POD_ST").getAsString()) ? 1 : 0;
            returned += "N".equals(row.getAsJsonObject().get("POD_ST").getAsString()) ? 1 : 0;
        }
        int requested = 0;
        for (JsonElement model : server.tables.getOrDefault("docModels", new JsonArray())) {
            if (model.getAsJsonObject().get("DO_DOC_NO").equals(doc.get("DO_DOC_NO"))) {
                requested += model.getAsJsonObject().get("RBRN_REQ_QTY").getAsInt();
            }
        }
        result.addProperty("DELV_QTY", rows.size());
        result.addProperty("PGR_QTY", arrived);
        result.addProperty("RETURN_CNT", returned);
        result.addProperty("REQ_QTY", rows.size());
        result.addProperty("COMP_QTY", rows.size() - failed);
        result.addProperty("FAIL_QTY", failed);
        result.addProperty("RBRN_REQ_QTY", requested);
        result.addProperty("ITEM_CD", rows.size() == 0 ? "" : rows.get(0).getAsJsonObject().get("MODL_CD").getAsString());
        result.addProperty("ITEM_CNT", String.valueOf(rows.size()));
        return result;
    }

    // ---- serial check ----

    /**
     * Each serial is put on the document, with an error when the kind's rule refuses it: incoming
     * (RPGR) marks a serial of the document arrived; the others take stock, held by no other open
     * document, of the document's storage (RSGI), the reseller (RRGI, of a requested model) or the shop (RRGR).
     */
    private static JsonObject check(BackendStandIn server, Map<String, String> req) {
        JsonObject doc = doc(server, req.get("DO_DOC_NO"));
        String div = doc.get("DO_DOC_DIV").getAsString();
        JsonArray results = new JsonArray();
        int uploaded = 0;
        for (JsonElement input : array(req, "INPUT_LIST")) {
            String serial = input.getAsJsonObject().get("SERL_NO").getAsString();
            JsonObject stock = server.find("serials", "SERL_NO", serial);
            JsonObject row = serialRow(server, doc, serial);
            String error = "";
            if (div.equals("RPGR")) {
                error = row == null ? "The serial is not on this document." : "";
            } else if (row != null) {
                error = ALREADY;
            } else if (stock == null || !stock.get("CHNL_ID").equals(doc.get("RS_ID")) || stock.get("SALE_YN").getAsString().equals("Y")
                    || (div.equals("RSGI") && !stock.get("BRNC_ID").equals(doc.get("RS_SUB_BRNC_CD")))
                    || !stock.get("SHOP_ID").getAsString().equals(div.equals("RRGR") ? doc.get("SHOP_CD").getAsString() : "")) {
                error = "The serial is not in this stock.";
            } else if (!TransferCommands.tiedTo(server, stock).isEmpty()) {
                error = "The serial is held by another open document.";
            } else if (div.equals("RRGI") && model(server, doc.get("DO_DOC_NO"), stock.get("MODL_CD")) == null) {
                error = "The model is not requested on this document.";
            }
            if (row == null) {
                row = serialRow(server, doc, serial, stock);
            }
            if (!error.equals(ALREADY)) {
                row.addProperty("EXUP_ERR_MSG_ID", error.isEmpty() ? "" : "ERR_SERIAL");
                row.addProperty("MSG_TXT", error);
                if (div.equals("RPGR") && error.isEmpty()) {
                    row.addProperty("POD_ST", "Y");
                }
            }
            uploaded += error.isEmpty() ? 1 : 0;
            JsonObject result = BackendStandIn.row("SERL_NO", serial, "SCAN_SERL", serial, "DMS_DO_NO", req.get("DO_DOC_NO"),
                    "DOC_DIV", div, "R_SUCC_YN", error.isEmpty() ? "S" : "F", "R_LOGC_ERR_MSG", error,
                    "R_MODL_CD", row.get("MODL_CD").getAsString(), "DATA_SEQ", row.get("DATA_SEQ").getAsString());
            results.add(result);
        }
        if (doc.get("DO_HNDL_ST").getAsString().equals("DCOM")) {
            doc.addProperty("DO_HNDL_ST", "REQC");
        }
        JsonObject count = new JsonObject();
        count.addProperty("R_UPLOAD_QTY", uploaded);
        return BackendStandIn.blocks(BackendStandIn.block("SERIAL_LIST", results),
                BackendStandIn.block("UPLOAD_COUNT", BackendStandIn.array(count)));
    }

    /** A new row of the document for the serial (model fields from the stock row, if any). */
    private static JsonObject serialRow(BackendStandIn server, JsonObject doc, String serial, JsonObject stock) {
        String docNo = doc.get("DO_DOC_NO").getAsString();
        String model = stock == null ? "" : stock.get("MODL_NM").getAsString();
        int next = 1;
        for (JsonElement row : server.tables.getOrDefault("docSerials", new JsonArray())) {
            next = Math.max(next, row.getAsJsonObject().get("DATA_SEQ").getAsInt() + 1);
        }
        JsonObject row = BackendStandIn.row("DO_DOC_NO", docNo, "DRGR_DOC_NO", docNo, "SERL_NO", serial,
                "MODL_CD", stock == null ? "" : stock.get("MODL_CD").getAsString(), "MODL_GR", stock == null ? "" : stock.get("MODL_GR").getAsString(),
                "PROD", model, "PROD_NM", model, "MODL", model, "DATA_SEQ", String.valueOf(next), "UPLD_NO", "1", "POD_ST", "", "POD_RETN_CD", "");
        return server.insert("docSerials", row);
    }

    // ---- changes ----

    private static JsonObject newDoc(BackendStandIn server, String div, JsonObject doc, Map<String, String> req) {
        for (String key : new String[] {"RS_ID", "RS_SUB_BRNC_CD", "SHOP_CD", "MEMO_TXT"}) {
            if (!doc.has(key)) {
                doc.addProperty(key, req.get(key));
            }
        }
        JsonObject shop = server.find("distShops", "SHOP_ID", doc.get("SHOP_CD").getAsString());
        int number = 1;
        while (doc(server, div + String.format("%04d", number)) != null) {
            number++;
        }
        doc.addProperty("DO_DOC_DIV", div);
        doc.addProperty("DO_DOC_NO", div + String.format("%04d", number));
        doc.addProperty("DO_HNDL_ST", div.equals("RRGI") ? "REQ" : "REQC");
        doc.add("UPLD_TP", server.tables.get("defaultInfo").get(0).getAsJsonObject().get("UPLD_TP"));
        doc.addProperty("SHOP_NM", shop == null ? "" : shop.get("SHOP_NM").getAsString());
        doc.addProperty("SHOP_TP", shop == null ? "" : shop.get("SHOP_TP").getAsString());
        doc.addProperty("REGI_YMD", today());
        doc.addProperty("REGI_DT", LocalDate.now().toString());
        doc.addProperty("REGI_ID", req.get("USER_ID"));
        return server.insert("docs", doc);
    }

    private static JsonObject docNo(JsonObject doc) {
        JsonObject reply = new JsonObject();
        reply.add("DATA", BackendStandIn.row("DOC_NO", doc.get("DO_DOC_NO").getAsString(), "IS_NEW", "Y"));
        return reply;
    }

    /** The state and memo (null: kept); confirming or sending moves the stock of the document's good serials. */
    private static JsonObject setState(BackendStandIn server, JsonObject doc, String state, String memo) {
        doc.addProperty("DO_HNDL_ST", state);
        if (memo != null) {
            doc.addProperty("MEMO_TXT", memo);
        }
        String div = doc.get("DO_DOC_DIV").getAsString();
        for (JsonElement element : serials(server, doc.get("DO_DOC_NO").getAsString())) {
            JsonObject row = element.getAsJsonObject();
            if (failed(row) || !(state.equals("POD") && "Y".equals(row.get("POD_ST").getAsString())
                    || state.equals("COMP") || state.equals("SEND"))) {
                continue;
            }
            JsonObject stock = server.find("serials", "SERL_NO", row.get("SERL_NO").getAsString());
            if (stock == null) {
                JsonObject model = server.find("models", "MODL_CD", row.get("MODL_CD").getAsString());
                stock = server.insert("serials", BackendStandIn.row("SERL_NO", row.get("SERL_NO").getAsString(),
                        "MODL_CD", row.get("MODL_CD").getAsString(), "MODL_GR", model.get("MODL_GR").getAsString(),
                        "MODL_NM", model.get("MODL_NM").getAsString(), "COLOR_NM", model.get("COLOR_NM").getAsString(), "SALE_YN", "N"));
            }
            boolean toDc = div.equals("RRGI");
            stock.add("CHNL_ID", doc.get(toDc ? "DC_ID" : "RS_ID"));
            stock.add("BRNC_ID", doc.get(toDc ? "DC_SUB_BRNC_CD" : "RS_SUB_BRNC_CD"));
            stock.addProperty("SHOP_ID", div.equals("RSGI") ? doc.get("SHOP_CD").getAsString() : "");
        }
        return new JsonObject();
    }

    /** Inserts, updates (quantities) or deletes model rows of returns to the DC. */
    private static JsonObject setModels(BackendStandIn server, JsonArray changes) {
        for (JsonElement element : changes) {
            JsonObject change = element.getAsJsonObject();
            JsonObject row = model(server, change.get("DO_DOC_NO"), change.get("MODL_CD"));
            String action = change.get("ROW_STS").getAsString();
            if (action.equals("DEL")) {
                server.tables.get("docModels").remove(row);
            } else if (row == null) {
                JsonObject model = server.find("models", "MODL_CD", change.get("MODL_CD").getAsString());
                row = server.insert("docModels", BackendStandIn.row("DO_DOC_NO", change.get("DO_DOC_NO").getAsString(),
                        "MODL_CD", change.get("MODL_CD").getAsString(), "MODL_GR", model.get("MODL_GR").getAsString(),
                        "PROD_NM", model.get("MODL_NM").getAsString(), "PROD_COLR_NM", model.get("COLOR_NM").getAsString()));
            }
            if (row != null && !action.equals("DEL")) {
                row.addProperty("RBRN_REQ_QTY", change.get("RBRN_REQ_QTY").getAsInt());
                row.addProperty("OFFC_CONF_QTY", change.get("OFFC_CONF_QTY").getAsString().isEmpty() ? 0 : change.get("OFFC_CONF_QTY").getAsInt());
            }
        }
        return new JsonObject();
    }

    /** Removes the serial rows named by DO_DOC_NO and DATA_SEQ. */
    private static JsonObject delete(BackendStandIn server, JsonArray rows) {
        for (JsonElement element : rows) {
            JsonObject key = element.getAsJsonObject();
            JsonArray kept = server.tables.get("docSerials");
            for (int i = kept.size() - 1; i >= 0; i--) {
                JsonObject row = kept.get(i).getAsJsonObject();
                if (row.get("DO_DOC_NO").equals(key.get("DO_DOC_NO")) && row.get("DATA_SEQ").equals(key.get("DATA_SEQ"))) {
                    kept.remove(i);
                }
            }
        }
        return new JsonObject();
    }

    /** A photo sent as URL-safe Base64 is kept and served back in standard Base64. */
    private static void photo(JsonObject doc, JsonObject master) {
        String image = master.remove("IMAGE_ENCODING_VALUE").getAsString();
        if (!image.isEmpty()) {
            doc.addProperty("ATTACH_FILE_ENCODING_VALUE", image.replace('-', '+').replace('_', '/'));
            doc.addProperty("ATCH_FILE_SEQ", "1");
        } else if (master.has("DEL_ATCH_FILE_SEQ") && !master.get("DEL_ATCH_FILE_SEQ").getAsString().isEmpty()) {
            doc.addProperty("ATTACH_FILE_ENCODING_VALUE", "");
            doc.addProperty("ATCH_FILE_SEQ", "");
        }
    }

    // ---- helpers ----

    private static JsonObject doc(BackendStandIn server, String docNo) {
        return server.find("docs", "DO_DOC_NO", docNo);
    }

    private static JsonArray serials(BackendStandIn server, String docNo) {
        JsonArray result = new JsonArray();
        for (JsonElement row : server.tables.getOrDefault("docSerials", new JsonArray())) {
            if (row.getAsJsonObject().get("DO_DOC_NO").getAsString().equals(docNo)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The document's row of the model, or null. */
    private static JsonObject model(BackendStandIn server, JsonElement docNo, JsonElement model) {
        for (JsonElement row : server.tables.getOrDefault("docModels", new JsonArray())) {
            if (row.getAsJsonObject().get("DO_DOC_NO").equals(docNo) && row.getAsJsonObject().get("MODL_CD").equals(model)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject serialRow(BackendStandIn server, JsonObject doc, String serial) {
        for (JsonElement row : serials(server, doc.get("DO_DOC_NO").getAsString())) {
            if (row.getAsJsonObject().get("SERL_NO").getAsString().equals(serial)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean failed(JsonObject row) {
        return !row.get("EXUP_ERR_MSG_ID").getAsString().isEmpty();
    }

    private static JsonArray array(Map<String, String> req, String key) {
        return JsonParser.parseString(req.get(key)).getAsJsonArray();
    }

    private static String today() {
        return LocalDate.now().toString().replace("-", "");
    }
}
