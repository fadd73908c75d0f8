/*
 * STAND-IN backend (part of BackendStandIn): the commands of the sales status, registration, settlement, rebate and incentive jobs.
 * A sale is kept as one "sales" row per serial (SALE_SEQ groups the serials of one registration); selling
 * sets the serial's SALE_YN to Y and cancelling sets it back. Settlement counts add up the seeded reba* rows
 * and the month's sales; rebate counts add up the rebate serials of a row.
 */
package standin;

import static standin.BackendStandIn.array;
import static standin.BackendStandIn.block;
import static standin.BackendStandIn.blocks;
import static standin.BackendStandIn.dataBlock;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.row;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per command name on the shared server; each handler reads or changes the
 * server's in-memory JSON tables and wraps the result in a DATA reply. Registering a sale marks
 * each accepted serial as sold and adds a "sales" row under a sequence number one above the
 * highest present, 1001 when there is none. Cancelling a sale and applying for a rebate check
 * every listed row first and change nothing if any row fails. Month totals add up the seeded reba
 * rows and count the channel's sales for the month. Rebate rows count their serials by check
 * state.
 */
final class SalesCommands {

    private static final String[] MONTH = {"CHNL_ID", "BASE_YM"};
    private static final String[] COST_ITEM = {"CLSE_NO", "POLC_ID", "ITEM_NO", "SECN_ITEM_NO", "CHNL_ID"};

    private SalesCommands() {
    }

    static void register(BackendStandIn server) {
        server.on("getSerialDetailInfo", req -> list(serialDetail(server, req.get("SERL_NO"))));
        server.on("putSalesReport", req -> putSales(server, req));
        server.on("delSalesReport", req -> delSales(server, req));
        server.on("getSalesReportList", req -> salesList(server, req));
        server.on("getSalesReportDetailList", req -> list(server.rows("sales", req, "SALE_SEQ")));

        server.on("getREBATotalData", req -> blocks(block("MONTH_TOTAL_CNT", array(monthCounts(server, req))),
                block("MONTH_TOTAL_AMT", server.rows("rebaMonthAmt", req, MONTH))));
        server.on("getREBAMonthDetailTotalData", req -> list(monthSales(server, req)));
        server.on("getREBAMonthNonTargQtyData", req -> list(server.rows("rebaNonTargQty", req, MONTH)));
        server.on("getREBAMonthNonConfQtyData", req -> list(server.rows("rebaNonConfQty", req, MONTH)));
        server.on("getREBAMonthAddConfQtyData", req -> list(server.rows("rebaAddConfQty", req, MONTH)));
        server.on("getREBAMonthConfQtyData", req -> list(server.rows("rebaConfQty", req, MONTH)));
        server.on("getREBAMonthCmonPayAmtData", req -> list(server.rows("rebaPayAmt", req, MONTH)));
        server.on("getREBAMonthCyerPay", req -> list(server.rows("rebaYearPay", req, "CHNL_ID", "BASE_YEAR")));

        server.on("getSaleRebaList", req -> list(rebates(server, req)));
        server.on("getSaleRebaListDetailList", req -> list(rebateSerials(server, req)));
        server.on("setSaleRebaDetailList", req -> applyRebates(server, req));

        server.on("getSalesCostList", req -> costs(server, req));
        server.on("getSalesCostDetailSubList",
                req -> blocks(block("SALE_COST_SUB_DTL", server.rows("costSubDtl", req, COST_ITEM))));
        server.on("getSalesCostDetailBeforeCostList",
                req -> blocks(block("SALE_COST_SUB_DTL_CFM_COST", server.rows("costCfmDtl", req, COST_ITEM))));
    }

    /** DATA {MAP_LIST}. */
    private static JsonObject list(JsonArray rows) {
        return dataBlock("MAP_LIST", rows);
    }

    private static String text(JsonObject row, String key) {
        return row == null || !row.has(key) ? "" : row.get(key).getAsString();
    }

    /** Rows of a page given as its first and last row numbers (1-based). */
    private static JsonArray rowRange(List<JsonObject> rows, Map<String, String> req) {
        JsonArray page = new JsonArray();
        int first = Integer.parseInt(req.get("UNIT_CNT"));
        for (int i = first - 1; i < Math.min(rows.size(), Integer.parseInt(req.get("NOW_PAGE_NUM"))); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    // ---- sales ----

    private static JsonArray serialDetail(BackendStandIn server, String serial) {
        JsonObject unit = server.find("serials", "SERL_NO", serial);
        if (unit == null) {
            return new JsonArray();
        }
        JsonObject model = server.find("models", "MODL_CD", text(unit, "MODL_CD"));
        return array(row("PROD_CD", text(model, "PROD_CD"), "MODL_CD", text(unit, "MODL_CD"), "MODL_GR", text(unit, "MODL_GR"),
                "MODL_NM", text(unit, "MODL_NM"), "PROD_COLR_CD", text(model, "COLOR_CD"), "PROD_COLR_NM", text(unit, "COLOR_NM")));
    }

    /** One new SALE_SEQ for the accepted rows; a serial unknown, sold or not the user's channel's is refused. */
    private static JsonObject putSales(BackendStandIn server, Map<String, String> req) {
        String channel = text(server.find("users", "USER_ID", req.get("USER_ID")), "BLNG_CHNL_ID");
        int seq = 1000;
        for (JsonElement line : server.tables.getOrDefault("sales", new JsonArray())) {
            seq = Math.max(seq, line.getAsJsonObject().get("SALE_SEQ").getAsInt());
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : JsonParser.parseString(req.get("INPUT_LIST")).getAsJsonArray()) {
            JsonObject input = element.getAsJsonObject();
            JsonObject unit = server.find("serials", "SERL_NO", text(input, "SERL_NO"));
            String error = unit == null ? "Unknown serial" : "Y".equals(text(unit, "SALE_YN")) ? "Already sold"
                    : !channel.equals(text(unit, "CHNL_ID")) ? "Not in your stock" : "";
            if (error.isEmpty()) {
                unit.addProperty("SALE_YN", "Y");
                JsonObject shop = server.find("distShops", "SHOP_ID", text(input, "SHOP_ID"));
                JsonObject product = server.find("prodCd", "CODE_CD", text(input, "PROD_CD"));
                server.insert("sales", row("SALE_SEQ", String.valueOf(seq + 1), "SALE_YMD", text(input, "SALE_YMD"),
                        "CHNL_ID", channel, "BRNC_ID", req.get("BRNC_ID"), "SHOP_ID", text(input, "SHOP_ID"),
                        "SHOP_NM", text(shop, "SHOP_NM"), "SHOP_TP", text(shop, "SHOP_TP"), "SERL_NO", text(unit, "SERL_NO"),
                        "MODL_GR", text(unit, "MODL_GR"), "MODL_CD", text(unit, "MODL_CD"), "MODL_NM", text(unit, "MODL_NM"),
                        "PROD_CN", text(product, "CODE_NM"), "PROD_COLR_NM", text(unit, "COLOR_NM"),
                        "SALE_AMT", text(input, "SALE_AMT")));
            }
            results.add(row("SERL_NO", text(input, "SERL_NO"), "ERR_CD", error.isEmpty() ? "" : "E001", "ERR_MSG", error));
        }
        return blocks(block("SALE_RESULT", results));
    }

    /** Cancels every listed serial of the user's channel (of the given SALE_SEQ, if any), or none. */
    private static JsonObject delSales(BackendStandIn server, Map<String, String> req) {
        String channel = text(server.find("users", "USER_ID", req.get("USER_ID")), "BLNG_CHNL_ID");
        JsonArray sales = server.tables.getOrDefault("sales", new JsonArray());
        List<JsonObject> cancelled = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(req.get("DEL_LIST")).getAsJsonArray()) {
            JsonObject del = element.getAsJsonObject();
            JsonObject found = null;
            for (JsonElement line : sales) {
                JsonObject sale = line.getAsJsonObject();
                if (text(sale, "SERL_NO").equals(text(del, "SERL_NO")) && text(sale, "CHNL_ID").equals(channel)
                        && (text(del, "SALE_SEQ").isEmpty() || text(sale, "SALE_SEQ").equals(text(del, "SALE_SEQ")))) {
                    found = sale;
                }
            }
            if (found == null) {
                return fail("P701", "No sale of serial " + text(del, "SERL_NO") + " to cancel");
            }
            cancelled.add(found);
        }
        for (JsonObject sale : cancelled) {
            sales.remove(sale);
            server.find("serials", "SERL_NO", text(sale, "SERL_NO")).addProperty("SALE_YN", "N");
        }
        return new JsonObject();
    }

    /** One row per SALE_SEQ (newest first) with a serial in the period matching the filters. */
    private static JsonObject salesList(BackendStandIn server, Map<String, String> req) {
        Map<String, JsonObject> sales = new LinkedHashMap<>();
        JsonArray lines = server.rows("sales", req, "SHOP_ID", "SHOP_TP");
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String day = text(line, "SALE_YMD");
            if (text(line, "BRNC_ID").equals(req.get("BRNC_ID_SG")) && day.compareTo(req.get("STAT_DT")) >= 0
                    && day.compareTo(req.get("END_DT")) <= 0 && text(line, "MODL_CD").contains(req.get("MODL_CD"))
                    && text(line, "SERL_NO").contains(req.get("SERL_NO"))) {
                sales.put(text(line, "SALE_SEQ"), line);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sale : sales.values()) {
            int count = 0;
            for (JsonElement line : lines) {
                count += text(line.getAsJsonObject(), "SALE_SEQ").equals(text(sale, "SALE_SEQ")) ? 1 : 0;
            }
            sale.addProperty("ITEM_CNT", count);
            rows.add(0, sale);
        }
        JsonObject reply = list(rowRange(rows, req));
        reply.getAsJsonObject("DATA").addProperty("rowCount", rows.size());
        return reply;
    }

    // ---- settlement ----

    /** The channel's sold serials of the month, the sale day as epoch milliseconds. */
    private static JsonArray monthSales(BackendStandIn server, Map<String, String> req) {
        JsonArray result = new JsonArray();
        for (JsonElement line : server.rows("sales", req, "CHNL_ID")) {
            JsonObject sale = line.getAsJsonObject();
            if (text(sale, "SALE_YMD").startsWith(req.get("BASE_YM"))) {
                sale.addProperty("SALE_YMD", String.valueOf(LocalDate.parse(text(sale, "SALE_YMD"), DateTimeFormatter.BASIC_ISO_DATE)
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
                result.add(sale);
            }
        }
        return result;
    }

    private static int sum(JsonArray rows, String key) {
        int total = 0;
        for (JsonElement row : rows) {
            total += row.getAsJsonObject().get(key).getAsInt();
        }
        return total;
    }

    private static JsonObject monthCounts(BackendStandIn server, Map<String, String> req) {
        int confirmed = sum(server.rows("rebaConfQty", req, MONTH), "TTOK");
        int added = sum(server.rows("rebaAddConfQty", req, MONTH), "CNT");
        JsonObject counts = new JsonObject();
        counts.addProperty("SO_MON_TTL", monthSales(server, req).size());
        counts.addProperty("NORE_MON_TTL", sum(server.rows("rebaNonTargQty", req, MONTH), "CNT"));
        counts.addProperty("CKER_MON_TTL", sum(server.rows("rebaNonConfQty", req, MONTH), "CNT"));
        counts.addProperty("CKOK_MON_TTL", confirmed);
        counts.addProperty("READ_MON_TTL", added);
        counts.addProperty("LAST_MON_TTL", confirmed + added);
        return counts;
    }

    // ---- rebate ----

    /** The serials of one rebate row (SALE_YM, SHOP_ID, MODL_CD), of one check state when SO_CHK_ST is given. */
    private static JsonArray rebateSerials(BackendStandIn server, Map<String, String> req) {
        JsonArray result = new JsonArray();
        for (JsonElement serial : server.rows("rebateSerials", req, "CHNL_ID", "SHOP_ID", "MODL_CD", "SO_CHK_ST")) {
            if (text(serial.getAsJsonObject(), "REGI_YM").equals(req.get("SALE_YM"))) {
                result.add(serial);
            }
        }
        return result;
    }

    private static JsonArray rebates(BackendStandIn server, Map<String, String> req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.rows("rebates", req, "CHNL_ID", "SHOP_ID", "PROD_CD")) {
            JsonObject rebate = element.getAsJsonObject();
            String month = text(rebate, "SALE_YM");
            String channelType = req.get("PROD_DIST_CHNL_TP");
            Map<String, String> key = new HashMap<>();
            for (String name : new String[] {"CHNL_ID", "SHOP_ID", "MODL_CD", "SALE_YM"}) {
                key.put(name, text(rebate, name));
            }
            JsonArray serials = rebateSerials(server, key);
            Map<String, Integer> counts = new HashMap<>();
            for (JsonElement serial : serials) {
                counts.merge(text(serial.getAsJsonObject(), "SO_CHK_ST"), 1, Integer::sum);
                counts.merge(text(serial.getAsJsonObject(), "SO_CHK_REQ_ST"), 1, Integer::sum);
            }
            if (month.compareTo(req.get("STAT_DT")) >= 0 && month.compareTo(req.get("END_DT")) <= 0
                    && text(rebate, "MODL_CD").contains(req.get("MODL_CD"))
                    && (channelType.isEmpty() || channelType.equals(text(rebate, "REP_PROD_DIST_CHNL_TP")))
                    && (req.get("SO_CHK_REQ_ST").isEmpty() || counts.containsKey(req.get("SO_CHK_REQ_ST")))) {
                rebate.addProperty("SALE_QTY", String.valueOf(serials.size()));
                for (String state : new String[] {"NOCK", "CKOK", "CKER"}) {
                    rebate.addProperty(state + "_QTY", String.valueOf(counts.getOrDefault(state, 0)));
                }
                rows.add(rebate);
            }
        }
        return rowRange(rows, req);
    }

    /** Applies every checked serial that is in error, not yet requested and has a photo, or none. */
    private static JsonObject applyRebates(BackendStandIn server, Map<String, String> req) {
        Map<String, JsonObject> photos = new HashMap<>();
        for (JsonElement attach : JsonParser.parseString(req.get("DSDTLATTACH")).getAsJsonArray()) {
            photos.put(text(attach.getAsJsonObject(), "CHNL_SALE_SEQ"), attach.getAsJsonObject());
        }
        List<JsonObject> applied = new ArrayList<>();
        for (JsonElement detail : JsonParser.parseString(req.get("DSDETAIL")).getAsJsonArray()) {
            String seq = text(detail.getAsJsonObject(), "CHNL_SALE_SEQ");
            JsonObject serial = server.find("rebateSerials", "CHNL_SALE_SEQ", seq);
            if (serial == null || !"CKER".equals(text(serial, "SO_CHK_ST"))
                    || !text(serial, "SO_CHK_REQ_ST").matches("NORQ|REFU") || text(photos.get(seq), "IMAGE_ENCODING_VALUE").isEmpty()) {
                return fail("P702", "Sale " + seq + " can't be applied for");
            }
            applied.add(serial);
        }
        JsonObject requested = null;
        for (JsonElement code : server.rows("codes", Map.of("CODE_DIV", "SO_CHK_REQ_ST", "CODE_CD", "REQ", "LANG_CD", "EN"),
                "CODE_DIV", "CODE_CD", "LANG_CD")) {
            requested = code.getAsJsonObject();
        }
        for (JsonObject serial : applied) {
            JsonObject photo = photos.get(text(serial, "CHNL_SALE_SEQ"));
            serial.addProperty("SO_CHK_REQ_ST", "REQ");
            serial.addProperty("SO_CHK_REQ_ST_NM", text(requested, "CODE_NM"));
            serial.addProperty("ATCH_FILE_SEQ", text(serial, "CHNL_SALE_SEQ"));
            serial.addProperty("ATTACH_FILE_ENCODING_VALUE", Base64.getEncoder().encodeToString(
                    Base64.getUrlDecoder().decode(text(photo, "IMAGE_ENCODING_VALUE"))));
        }
        return new JsonObject();
    }

    // ---- sales incentive ----

    private static long total(JsonArray rows, String key) {
        long total = 0;
        for (JsonElement row : rows) {
            total += Long.parseLong(text(row.getAsJsonObject(), key));
        }
        return total;
    }

    private static JsonObject costs(BackendStandIn server, Map<String, String> req) {
        JsonArray rows = server.rows("salesCosts", req, "CHNL_ID", "REBA_DIV", "GERP_EXSE_YM", "NORM_YN");
        JsonObject sums = row("TTL_CNT", String.valueOf(rows.size()), "SUM_INCN_AMT", String.valueOf(total(rows, "INCN_AMT")),
                "SUM_RECV_AMT", String.valueOf(total(rows, "PRE_CNFM_REBA_AMT")),
                "SUM_CURR_CNFM_REBA_AMT", String.valueOf(total(rows, "CURR_CNFM_REBA_AMT")),
                "SUM_CONF_AMT", String.valueOf(total(rows, "CONF_AMT")));
        return blocks(block("SALE_COST_CNT", array(sums)), block("SALE_COST_AMT", BackendStandIn.page(rows,
                Integer.parseInt(req.get("NOW_PAGE_NUM")), Integer.parseInt(req.get("UNIT_CNT")))));
    }
}
