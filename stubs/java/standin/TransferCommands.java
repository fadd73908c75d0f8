/*
 * STAND-IN backend (part of BackendStandIn): the commands of the transfers (storage and shop), stock status and stock select jobs.
 * Documents are kept in rstoDocs/rstoModels/rstoSerials and sstoDocs/sstoSerials; stock is the shared serials table,
 * a warehouse's stock being its serials with no SHOP_ID that are not sold.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

final class TransferCommands {

    private static final Set<String> CLOSED = new HashSet<>(Arrays.asList("COMP", "CNCL"));
    /** The names of the kinds of document that hold stock, as the stock detail groups them. */
    private static final Map<String, String> HOLDERS = Map.of("RSTO", "Storage transfer", "RSGI", "Release to shop", "DRGR", "Return to DC");

    private TransferCommands() {
    }

    static void register(BackendStandIn server) {
        for (String table : new String[] {"rstoDocs", "sstoDocs"}) {
            for (JsonElement doc : server.tables.getOrDefault(table, new JsonArray())) {
                stamp(doc.getAsJsonObject(), "REGI");
            }
        }
        // Storage transfers
        server.on("getRSTOMastList", req -> mapData(docList(server, "rstoDocs", "RSTO", req)));
        server.on("getRSTODetailList", req -> rstoDetail(server, req.get("RSTO_DOC_NO")));
        server.on("putRSTOMast", req -> putRsto(server, req));
        server.on("setRSTOData", req -> setState(server, "rstoDocs", "RSTO", req));
        server.on("setRSTOModlList", req -> {
            for (JsonElement e : JsonParser.parseString(req.get("INPUT_LIST")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject model = match(server, "rstoModels", "RSTO_DOC_NO", str(in, "RSTO_DOC_NO"), "MODL_CD", str(in, "MODL_CD"));
                if ("DEL".equals(str(in, "ROW_STS"))) {
                    server.tables.get("rstoModels").remove(model);
                } else if (model == null) {
                    server.insert("rstoModels", BackendStandIn.row("RSTO_DOC_NO", str(in, "RSTO_DOC_NO"), "MODL_CD", str(in, "MODL_CD")))
                            .addProperty("RBRN_REQ_QTY", in.get("STO_QTY").getAsInt());
                } else {
                    model.addProperty("RBRN_REQ_QTY", in.get("STO_QTY").getAsInt());
                }
            }
            return new JsonObject();
        });
        server.on("delRSTOSerialList", req -> delSerials(server, "rstoSerials", "RSTO_DOC_NO", req));
        server.on("setRstoPostGrSerlYn", req -> {
            for (JsonElement e : JsonParser.parseString(req.get("INPUT_LIST")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                match(server, "rstoSerials", "RSTO_DOC_NO", str(in, "RSTO_DOC_NO"), "SERL_NO", str(in, "SERL_NO"))
                        .addProperty("STO_GR_YN", str(in, "STO_GR_YN"));
            }
            return new JsonObject();
        });
        // Shop transfers
        server.on("getSSTOMastList", req -> mapData(docList(server, "sstoDocs", "SSTO", req)));
        server.on("getSSTODetailList", req -> {
            JsonObject doc = server.find("sstoDocs", "SSTO_DOC_NO", req.get("SSTO_DOC_NO"));
            return BackendStandIn.blocks(BackendStandIn.block("SSTO_MAST_INFO", BackendStandIn.array(master(server, doc, "SSTO"))),
                    BackendStandIn.block("SSTO_DETAIL_LIST", serialRows(server, "sstoSerials", "SSTO_DOC_NO", str(doc, "SSTO_DOC_NO"))));
        });
        server.on("getSstoDesShopList", req -> BackendStandIn.dataBlock("SHOP_LIST",
                server.rows("distShops", Map.of("DC_RESL_BRNC_ID", req.get("FR_DIST_CHK_CHNL_ID")), "DC_RESL_BRNC_ID")));
        server.on("putSSTOMast", req -> {
            JsonObject doc = server.insert("sstoDocs", BackendStandIn.row("SSTO_DOC_NO", number(server, "sstoDocs", "SS"),
                    "RESL_ID", req.get("RESL_ID"), "RBRN_ID", req.get("RBRN_ID"), "FR_SHOP_ID", req.get("FR_SHOP_ID"),
                    "TO_SHOP_ID", req.get("TO_SHOP_ID"), "SSTO_HNDL_ST", "REQC", "REGI_ID", req.get("USER_ID"),
                    "MEMO_TXT", req.get("MEMO_TXT"), "UPLD_TP", ""));
            stamp(doc, "REGI");
            JsonObject reply = new JsonObject();
            reply.add("DATA", BackendStandIn.row("SSTO_DOC_NO", str(doc, "SSTO_DOC_NO"), "IS_NEW", "Y"));
            return reply;
        });
        server.on("setSSTOData", req -> setState(server, "sstoDocs", "SSTO", req));
        server.on("delSSTOSerialList", req -> delSerials(server, "sstoSerials", "SSTO_DOC_NO", req));
        // Serials scanned onto a transfer; other documents go to the command already registered.
        Function<Map<String, String>, JsonObject> others = server.command("checkDOSerialList");
        server.on("checkDOSerialList", req -> "RSTO".equals(req.get("DO_DOC_DIV")) || "SSTO".equals(req.get("DO_DOC_DIV"))
                ? checkSerials(server, req) : others == null ? null : others.apply(req));
        // Stock
        server.on("getRESLMastList", req -> stockList(server, req));
        server.on("getRESLDetailListData", req -> {
            JsonArray detail = new JsonArray();
            int tied = 0;
            for (JsonObject serial : stock(server, req)) {
                String gubun = tiedTo(server, serial);
                tied += gubun.isEmpty() ? 0 : 1;
                JsonObject row = stockRow(server, serial, req);
                row.addProperty("GUBUN", gubun);
                row.addProperty("GUBUN_NM", HOLDERS.getOrDefault(gubun, gubun));
                row.addProperty("SALE_YMD", "");
                detail.add(row);
            }
            JsonObject count = new JsonObject();
            count.addProperty("ALL_QTY", detail.size());
            count.addProperty("ACT_QTY", detail.size() - tied);
            count.addProperty("NACT_QTY", tied);
            return BackendStandIn.blocks(BackendStandIn.block("RESL_DETAIL", detail),
                    BackendStandIn.block("RESL_CNT", BackendStandIn.array(count)));
        });
        server.on("getRESLDetailList", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject serial : stock(server, req)) {
                if (tiedTo(server, serial).isEmpty()) {
                    rows.add(stockRow(server, serial, req));
                }
            }
            return mapData(rows);
        });
    }

    // ---- documents ----

    /** The documents of the request's reseller, state list, period and departure or destination. */
    private static JsonArray docList(BackendStandIn server, String table, String div, Map<String, String> req) {
        Set<String> states = new HashSet<>(Arrays.asList(req.getOrDefault(div + "_HNDL_ST", "").replace("'", "").split(",")));
        JsonArray list = new JsonArray();
        for (JsonElement e : server.rows(table, req, "RESL_ID", "FR_RBRN_ID", "TO_RBRN_ID", "FR_SHOP_ID", "TO_SHOP_ID")) {
            JsonObject doc = e.getAsJsonObject();
            String day = str(doc, "REGI_YMD");
            if ((states.contains("") || states.contains(str(doc, div + "_HNDL_ST")))
                    && day.compareTo(req.get("STRT_YMD")) >= 0 && day.compareTo(req.get("END_YMD")) <= 0) {
                list.add(master(server, doc, div));
            }
        }
        return list;
    }

    /** A document with its names, state name and counts, as the list and the detail read it. */
    private static JsonObject master(BackendStandIn server, JsonObject doc, String div) {
        JsonObject row = doc.deepCopy();
        String state = str(doc, div + "_HNDL_ST");
        JsonObject code = match(server, "codes", "CODE_DIV", div + "_HNDL_ST", "CODE_CD", state);
        row.addProperty(div + "_HNDL_ST_NM", code == null ? state : str(code, "CODE_NM"));
        JsonArray serials = server.rows(div.toLowerCase() + "Serials", Map.of(div + "_DOC_NO", str(doc, div + "_DOC_NO")), div + "_DOC_NO");
        int fail = 0;
        Set<String> models = new LinkedHashSet<>();
        for (JsonElement serial : serials) {
            fail += str(serial.getAsJsonObject(), "MSG_ID").isEmpty() ? 0 : 1;
            models.add(str(serial.getAsJsonObject(), "MODL_CD"));
        }
        int quantity = serials.size() - fail;
        if (div.equals("RSTO")) {
            for (String side : new String[] {"FR", "TO"}) {
                JsonObject storage = server.find("rstoRs", "CHNL_ID", str(doc, side + "_RBRN_ID"));
                row.addProperty(side + "_RBRN_NM", storage == null ? "" : str(storage, "CHNL_NM"));
                row.addProperty(side + "_DIST_CHNL_TP", storage == null ? "" : str(storage, "DIST_CHNL_TP"));
            }
            if (serials.size() == 0) {
                quantity = 0;
                for (JsonElement model : server.rows("rstoModels", Map.of("RSTO_DOC_NO", str(doc, "RSTO_DOC_NO")), "RSTO_DOC_NO")) {
                    models.add(str(model.getAsJsonObject(), "MODL_CD"));
                    quantity += model.getAsJsonObject().get("RBRN_REQ_QTY").getAsInt();
                }
            }
        } else {
            for (String side : new String[] {"FR", "TO"}) {
                JsonObject shop = server.find("distShops", "SHOP_ID", str(doc, side + "_SHOP_ID"));
                row.addProperty(side + "_SHOP_NM", shop == null ? "" : str(shop, "SHOP_NM"));
            }
        }
        row.addProperty("REQ_QTY", String.valueOf(quantity));
        row.addProperty("FAIL_QTY", String.valueOf(fail));
        row.addProperty("ITEM_CD", models.isEmpty() ? "" : models.iterator().next());
        row.addProperty("ITEM_CNT", String.valueOf(models.size()));
        return row;
    }

    /** Master, then model groups with their serials (a departure that needs approval, before issue) or flat serial rows. */
    private static JsonObject rstoDetail(BackendStandIn server, String docNo) {
        JsonObject doc = server.find("rstoDocs", "RSTO_DOC_NO", docNo);
        JsonArray serials = serialRows(server, "rstoSerials", "RSTO_DOC_NO", docNo);
        JsonArray detail = serials;
        if ("N".equals(str(doc, "TO_DIFF_COMP_YN"))
                && Arrays.asList("PEND", "DTMD", "SCOM", "REQ", "SDNY", "REQC").contains(str(doc, "RSTO_HNDL_ST"))) {
            detail = new JsonArray();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement e : server.rows("rstoModels", Map.of("RSTO_DOC_NO", docNo), "RSTO_DOC_NO")) {
                groups.put(str(e.getAsJsonObject(), "MODL_CD"), e.getAsJsonObject().deepCopy());
            }
            for (JsonElement e : serials) {
                groups.computeIfAbsent(str(e.getAsJsonObject(), "MODL_CD"), k -> BackendStandIn.row("RSTO_DOC_NO", docNo, "MODL_CD", k));
            }
            for (JsonObject group : groups.values()) {
                describe(server, group, str(group, "MODL_CD"));
                group.addProperty("MSG_ID", "");
                JsonArray children = new JsonArray();
                for (JsonElement e : serials) {
                    JsonObject serial = e.getAsJsonObject();
                    if (str(serial, "MODL_CD").equals(str(group, "MODL_CD"))) {
                        serial.addProperty("EXUP_ERR_MSG_ID", str(serial, "MSG_ID"));
                        serial.addProperty("EXUP_ERR_MSG", str(serial, "MSG_TXT"));
                        children.add(serial);
                    }
                }
                group.add("RSTO_SUB_LIST", children);
                detail.add(group);
            }
        }
        return BackendStandIn.blocks(BackendStandIn.block("RSTO_MASTER", BackendStandIn.array(master(server, doc, "RSTO"))),
                BackendStandIn.block("RSTO_DETAIL", detail));
    }

    private static JsonObject putRsto(BackendStandIn server, Map<String, String> req) {
        // A transfer between storages of different kinds waits for its models and the head office;
        // one into the user's own storage of the same kind is scanned at once.
        JsonObject doc = server.insert("rstoDocs", BackendStandIn.row("RSTO_DOC_NO", number(server, "rstoDocs", "RS"),
                "RESL_ID", req.get("RESL_ID"), "FR_RBRN_ID", req.get("FR_RBRN_ID"), "TO_RBRN_ID", req.get("TO_RBRN_ID"),
                "TO_DIFF_COMP_YN", req.get("TO_DIFF_COMP_YN"), "RSTO_HNDL_ST", "N".equals(req.get("TO_DIFF_COMP_YN")) ? "PEND" : "REQC",
                "REGI_ID", req.get("USER_ID"), "MEMO_TXT", req.get("MEMO_TXT"), "UPLD_TP", ""));
        stamp(doc, "REGI");
        JsonObject reply = new JsonObject();
        reply.add("DATA", BackendStandIn.row("DOC_NO", str(doc, "RSTO_DOC_NO"), "IS_NEW", "Y"));
        return reply;
    }

    /** Sets a document's state and memo; completing it moves its good serials (not rejected on receipt) to the destination. */
    private static JsonObject setState(BackendStandIn server, String table, String div, Map<String, String> req) {
        JsonObject doc = server.find(table, div + "_DOC_NO", req.get(div + "_DOC_NO"));
        String state = req.get(div + "_HNDL_ST");
        doc.addProperty(div + "_HNDL_ST", state);
        doc.addProperty("MEMO_TXT", req.get("MEMO_TXT"));
        if (CLOSED.contains(state)) {
            stamp(doc, state.equals("COMP") ? "COMP" : "CNCL");
            doc.addProperty(state.equals("COMP") ? "COMP_ID" : "CNCL_ID", req.get("USER_ID"));
        }
        if (state.equals("COMP")) {
            JsonObject storage = server.find("rstoRs", "CHNL_ID", str(doc, "TO_RBRN_ID"));
            for (JsonElement e : server.rows(div.toLowerCase() + "Serials", req, div + "_DOC_NO")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject serial = server.find("serials", "SERL_NO", str(line, "SERL_NO"));
                if (str(line, "MSG_ID").isEmpty() && !"N".equals(str(line, "STO_GR_YN"))) {
                    if (div.equals("RSTO")) {
                        serial.addProperty("CHNL_ID", str(storage, "RS_ID"));
                        serial.addProperty("BRNC_ID", str(doc, "TO_RBRN_ID"));
                    } else {
                        serial.addProperty("SHOP_ID", str(doc, "TO_SHOP_ID"));
                    }
                }
            }
        }
        return new JsonObject();
    }

    private static JsonObject delSerials(BackendStandIn server, String table, String docKey, Map<String, String> req) {
        for (JsonElement e : JsonParser.parseString(req.get("INPUT_LIST")).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            server.tables.get(table).remove(match(server, table, docKey, str(in, docKey), "DATA_SEQ", str(in, "DATA_SEQ")));
        }
        return new JsonObject();
    }

    /** Registers each serial on the transfer: it must be free stock of the departure (and a requested model); failures are kept too. */
    private static JsonObject checkSerials(BackendStandIn server, Map<String, String> req) {
        String div = req.get("DO_DOC_DIV");
        String docKey = div + "_DOC_NO";
        String table = div.toLowerCase() + "Serials";
        JsonObject doc = server.find(div.toLowerCase() + "Docs", docKey, req.get("DO_DOC_NO"));
        JsonArray results = new JsonArray();
        for (JsonElement e : JsonParser.parseString(req.get("INPUT_LIST")).getAsJsonArray()) {
            String serialNo = str(e.getAsJsonObject(), "SERL_NO");
            JsonObject serial = server.find("serials", "SERL_NO", serialNo);
            String message = "";
            if (serial == null) {
                message = "Unknown serial number";
            } else if (match(server, table, docKey, req.get("DO_DOC_NO"), "SERL_NO", serialNo) != null) {
                message = "Already on this document";
            } else if (!"N".equals(str(serial, "SALE_YN")) || !tiedTo(server, serial).isEmpty() || (div.equals("RSTO")
                    ? !str(serial, "BRNC_ID").equals(str(doc, "FR_RBRN_ID")) || !str(serial, "SHOP_ID").isEmpty()
                    : !str(serial, "SHOP_ID").equals(str(doc, "FR_SHOP_ID")))) {
                message = "Not in stock at the departure";
            } else if (div.equals("RSTO") && "N".equals(str(doc, "TO_DIFF_COMP_YN"))
                    && match(server, "rstoModels", docKey, req.get("DO_DOC_NO"), "MODL_CD", str(serial, "MODL_CD")) == null) {
                message = "Model not requested";
            }
            if (!message.startsWith("Already")) {
                JsonObject line = BackendStandIn.row(docKey, req.get("DO_DOC_NO"), "SERL_NO", serialNo,
                        "MODL_CD", serial == null ? "" : str(serial, "MODL_CD"), "UPLD_NO", req.get("DO_DOC_NO"),
                        "DATA_SEQ", number(server, table, ""), "MSG_ID", message.isEmpty() ? "" : "E001", "MSG_TXT", message, "STO_GR_YN", "");
                server.insert(table, line);
                doc.addProperty("UPLD_TP", str(server.tables.get("defaultInfo").get(0).getAsJsonObject(), "UPLD_TP"));
            }
            results.add(BackendStandIn.row("SERL_NO", serialNo, "DMS_DO_NO", req.get("DO_DOC_NO"), "DOC_DIV", div,
                    "R_SUCC_YN", message.isEmpty() ? "S" : "F", "R_LOGC_ERR_MSG", message,
                    "R_MODL_CD", serial == null ? "" : str(serial, "MODL_CD"), "CHNL_ID", req.get("CHNL_ID"), "USER_ID", req.get("USER_ID")));
        }
        JsonObject count = new JsonObject();
        count.addProperty("R_UPLOAD_QTY", server.rows(table, req, docKey).size());
        return BackendStandIn.blocks(BackendStandIn.block("SERIAL_LIST", results),
                BackendStandIn.block("UPLOAD_COUNT", BackendStandIn.array(count)));
    }

    /** A document's serial rows with their model's names. */
    private static JsonArray serialRows(BackendStandIn server, String table, String docKey, String docNo) {
        JsonArray rows = server.rows(table, Map.of(docKey, docNo), docKey);
        for (JsonElement e : rows) {
            describe(server, e.getAsJsonObject(), str(e.getAsJsonObject(), "MODL_CD"));
        }
        return rows;
    }

    // ---- stock ----

    /** The warehouse's stock of the request (reseller, branch and, when given, product, model group and model) by model, paged. */
    private static JsonObject stockList(BackendStandIn server, Map<String, String> req) {
        Map<String, JsonObject> models = new TreeMap<>();
        for (JsonObject serial : stock(server, req)) {
            JsonObject row = models.computeIfAbsent(str(serial, "MODL_CD"), k -> stockRow(server, serial, req));
            row.addProperty("I_QTY", String.valueOf(Integer.parseInt(str(row, "I_QTY")) + 1));
            String held = tiedTo(server, serial) + "_QTY";
            if (row.has(held)) {
                row.addProperty(held, String.valueOf(Integer.parseInt(str(row, held)) + 1));
            }
        }
        JsonArray page = new JsonArray();
        int from = Integer.parseInt(req.get("PAGEINDEX"));
        int to = Math.min(models.size(), Integer.parseInt(req.get("PAGESIZE")));
        JsonObject[] rows = models.values().toArray(new JsonObject[0]);
        for (int i = from; i <= to; i++) {
            rows[i - 1].addProperty("RN", String.valueOf(i));
            page.add(rows[i - 1]);
        }
        JsonObject data = new JsonObject();
        data.add("MAP_LIST", page);
        data.addProperty("rowCount", models.size());
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    /** The unsold serials in the request's warehouse (not in a shop) of the model group and model asked for. */
    private static List<JsonObject> stock(BackendStandIn server, Map<String, String> req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.tables.get("serials")) {
            JsonObject serial = e.getAsJsonObject();
            JsonObject model = server.find("models", "MODL_CD", str(serial, "MODL_CD"));
            if (str(serial, "CHNL_ID").equals(req.get("RESL_ID")) && str(serial, "BRNC_ID").equals(req.get("RESL_BRNC_ID"))
                    && str(serial, "SHOP_ID").isEmpty() && "N".equals(str(serial, "SALE_YN"))
                    && str(serial, "MODL_GR").startsWith(req.getOrDefault("MODL_GR", ""))
                    && str(serial, "MODL_CD").contains(req.getOrDefault("MODL_CD", ""))
                    && str(model, "PROD_CD").startsWith(req.getOrDefault("PROD_CD", ""))) {
                list.add(serial);
            }
        }
        return list;
    }

    private static JsonObject stockRow(BackendStandIn server, JsonObject serial, Map<String, String> req) {
        JsonObject row = BackendStandIn.row("SERL_NO", str(serial, "SERL_NO"), "FR_DC_ID", req.getOrDefault("FR_DC_ID", ""),
                "RESL_ID", req.get("RESL_ID"), "RESL_BRNC_ID", req.get("RESL_BRNC_ID"), "RESL_BRNC_NM", req.getOrDefault("RESL_BRNC_NM", ""),
                "REP_PROD_DIST_CHNL_TP", "", "REP_CHNL_POLC_GD", "", "I_QTY", "0", "RSTO_QTY", "0", "RSGI_QTY", "0", "DRGR_QTY", "0");
        describe(server, row, str(serial, "MODL_CD"));
        return row;
    }

    /**
     * The kind of the open (not completed or cancelled) document that holds the serial without error: a transfer
     * (RSTO, SSTO), a release to a shop (RSGI), a return to the DC (DRGR) or from a shop (RRGR); or "".
     */
    static String tiedTo(BackendStandIn server, JsonObject serial) {
        for (String div : new String[] {"RSTO", "SSTO"}) {
            for (JsonElement e : server.tables.getOrDefault(div.toLowerCase() + "Serials", new JsonArray())) {
                JsonObject line = e.getAsJsonObject();
                JsonObject doc = server.find(div.toLowerCase() + "Docs", div + "_DOC_NO", str(line, div + "_DOC_NO"));
                if (str(line, "SERL_NO").equals(str(serial, "SERL_NO")) && str(line, "MSG_ID").isEmpty()
                        && !CLOSED.contains(str(doc, div + "_HNDL_ST"))) {
                    return div;
                }
            }
        }
        for (JsonElement e : server.tables.getOrDefault("docSerials", new JsonArray())) {
            JsonObject line = e.getAsJsonObject();
            JsonObject doc = server.find("docs", "DO_DOC_NO", str(line, "DO_DOC_NO"));
            String div = str(doc, "DO_DOC_DIV");
            if (str(line, "SERL_NO").equals(str(serial, "SERL_NO")) && str(line, "EXUP_ERR_MSG_ID").isEmpty()
                    && !CLOSED.contains(str(doc, "DO_HNDL_ST")) && !div.equals("RPGR")) {
                return div.equals("RRGI") ? "DRGR" : div;
            }
        }
        return "";
    }

    // ---- helpers ----

    /** Adds a model's names (product, group, colour, picture) to a row. */
    private static void describe(BackendStandIn server, JsonObject row, String modelCode) {
        JsonObject model = server.find("models", "MODL_CD", modelCode);
        if (model != null) {
            row.addProperty("MODL_CD", modelCode);
            row.addProperty("PROD_CD", str(model, "PROD_CD"));
            row.addProperty("PROD_NM", str(model, "MODL_NM"));
            row.addProperty("MODL_NM", str(model, "MODL_NM"));
            row.addProperty("MODL_GR", str(model, "MODL_GR"));
            row.addProperty("MODL_GR_NM", str(model, "MODL_GR_NM"));
            row.addProperty("PROD_COLR_CD", str(model, "COLOR_CD"));
            row.addProperty("PROD_COLR_NM", str(model, "COLOR_NM"));
            row.addProperty("LARG_IMG_PATH", str(model, "LARG_IMG_PATH"));
        }
    }

    private static JsonObject match(BackendStandIn server, String table, String key1, String value1, String key2, String value2) {
        for (JsonElement e : server.tables.getOrDefault(table, new JsonArray())) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, key1).equals(value1) && str(row, key2).equals(value2)) {
                return row;
            }
        }
        return null;
    }

    /** The next number of a table: prefix + today + a running count, or without a prefix the next DATA_SEQ. */
    private static String number(BackendStandIn server, String table, String prefix) {
        JsonArray rows = server.tables.getOrDefault(table, new JsonArray());
        if (prefix.isEmpty()) {
            int last = 0;
            for (JsonElement e : rows) {
                last = Math.max(last, Integer.parseInt(str(e.getAsJsonObject(), "DATA_SEQ")));
            }
            return String.valueOf(last + 1);
        }
        return prefix + LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", rows.size() + 1);
    }

    /** Sets <what>_DT and <what>_YMD to now when not set (seeded documents are dated the day the stand-in starts). */
    private static void stamp(JsonObject doc, String what) {
        if (str(doc, what + "_YMD").isEmpty()) {
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            doc.addProperty(what + "_DT", now);
            doc.addProperty(what + "_YMD", now.substring(0, 8));
        }
    }

    private static JsonObject mapData(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add("DATA", BackendStandIn.mapList(rows));
        return reply;
    }

    private static String str(JsonObject row, String key) {
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? "" : row.get(key).getAsString();
    }
}
