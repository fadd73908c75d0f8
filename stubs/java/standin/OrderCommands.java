/*
 * STAND-IN backend (part of BackendStandIn): the commands of the goods, cart, ordering, order list and search jobs,
 * and the goods pictures (a plain generated PNG for each picture URL the models name).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

final class OrderCommands {

    /** The date field a PO list's date basis (DT_DIV) filters on. */
    private static final Map<String, String> DATE_FIELDS = Map.of("REQ", "RPO_YMD", "SEND", "SENT_DT", "COMP", "COMP_DT");
    /** States a PO may be cancelled from. */
    private static final Set<String> CANCELLABLE = Set.of("REQ", "REQC", "RETN");

    private final BackendStandIn server;

    private OrderCommands(BackendStandIn server) {
        this.server = server;
    }

    static void register(BackendStandIn server) {
        OrderCommands c = new OrderCommands(server);
        server.on("getModelByRecentOrder", req -> c.goods(req, "recent"));
        server.on("getModelByMostOrder", req -> c.goods(req, "most"));
        server.on("getModelByBrandNew", req -> c.goods(req, "new"));
        server.on("getModelList", c::search);
        server.on("getModelByRecommend", c::suggest);
        server.on("getModelDetail", c::detail);
        server.on("getModelStockDetail", c::stockDetail);
        server.on("getSerialModelCd", req -> {
            JsonObject serial = server.find("serials", "SERL_NO", req.get("SERL_NO"));
            return data(BackendStandIn.mapList(serial == null ? new JsonArray() : BackendStandIn.array(serial)));
        });
        server.on("putCartList", c::putCart);
        server.on("getCartList", c::cart);
        server.on("delCartModelList", c::deleteCart);
        server.on("getResellerPoSummery", c::poSummary);
        server.on("getResellerPoList", c::poList);
        server.on("getResellerPoDetail", req -> data(BackendStandIn.mapList(c.lines(req.get("RPO_NO")))));
        server.on("getResellerPoSelectDetail", req -> data(BackendStandIn.mapList(c.lines(req.get("RPO_NO")))));
        server.on("putResellerPo", c::putPo);
        server.on("setResellerPoStatus", c::setPoStatus);
        server.route("/img/", exchange -> {
            // One solid colour per picture name, so pictures of different models tell apart.
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040;
            for (int i = 0; i < 64 * 64; i++) {
                image.setRGB(i % 64, i / 64, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }

    // ---- goods ----

    /** The model groups (first model row of each group) in seed order. */
    private Map<String, JsonObject> groups() {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement model : server.tables.get("models")) {
            groups.putIfAbsent(str(model, "MODL_GR"), model.getAsJsonObject());
        }
        return groups;
    }

    /** Unsold serials in a channel's warehouses (not in a shop) of a model group, by warehouse. */
    private Map<String, Integer> stock(String chnlId, String modlGr) {
        Map<String, Integer> stock = new LinkedHashMap<>();
        for (JsonElement serial : server.tables.get("serials")) {
            if (str(serial, "CHNL_ID").equals(chnlId) && str(serial, "MODL_GR").equals(modlGr)
                    && str(serial, "SHOP_ID").isEmpty() && str(serial, "SALE_YN").equals("N")) {
                stock.merge(str(serial, "BRNC_ID"), 1, Integer::sum);
            }
        }
        return stock;
    }

    private int stockTotal(String chnlId, String modlGr) {
        return stock(chnlId, modlGr).values().stream().mapToInt(Integer::intValue).sum();
    }

    /** A goods cell: the group's name, picture, price, registration date and stock in the channel. */
    private JsonObject cell(JsonObject group, String chnlId) {
        JsonObject cell = new JsonObject();
        for (String key : new String[] {"MODL_GR", "MODL_GR_NM", "UNIT_PRC", "LARG_IMG_PATH"}) {
            cell.add(key, group.get(key));
        }
        cell.add("SMAL_IMG_PATH", group.get("IMG_PATH"));
        cell.add("PO_UNIT_PRC", group.get("UNIT_PRC"));
        cell.add("REGI_DT", group.get("REGI_YMD"));
        cell.addProperty("PSI_VAL_I", stockTotal(chnlId, str(group, "MODL_GR")));
        return cell;
    }

    /** The rows PAGE_FROM..PAGE_TO (1-based, inclusive) of a list. */
    private static JsonObject paged(List<JsonObject> rows, Map<String, String> req) {
        JsonArray page = new JsonArray();
        int from = Integer.parseInt(req.get("PAGE_FROM"));
        for (int i = from - 1; i < Math.min(rows.size(), Integer.parseInt(req.get("PAGE_TO"))); i++) {
            page.add(rows.get(i));
        }
        return data(BackendStandIn.mapList(page));
    }

    /** The grid tabs: groups the channel ordered, latest or most ordered first; or all groups, newest first. */
    private JsonObject goods(Map<String, String> req, String tab) {
        Map<String, JsonObject> groups = groups();
        Map<String, String> latest = new LinkedHashMap<>();
        Map<String, Integer> ordered = new LinkedHashMap<>();
        for (JsonElement po : server.rows("pos", Map.of("RS_ID", req.get("RESL_ID")), "RS_ID")) {
            for (JsonElement line : lines(str(po, "RPO_NO"))) {
                latest.merge(str(line, "MODL_GR"), str(po, "RPO_YMD"), (a, b) -> a.compareTo(b) > 0 ? a : b);
                ordered.merge(str(line, "MODL_GR"), line.getAsJsonObject().get("PO_QTY").getAsInt(), Integer::sum);
            }
        }
        List<String> keys = new ArrayList<>(tab.equals("new") ? groups.keySet() : latest.keySet());
        keys.sort(tab.equals("new") ? Comparator.comparing((String g) -> str(groups.get(g), "REGI_YMD")).reversed()
                : tab.equals("recent") ? Comparator.comparing(latest::get).reversed()
                : Comparator.comparing(ordered::get).reversed());
        List<JsonObject> cells = new ArrayList<>();
        for (String key : keys) {
            JsonObject cell = cell(groups.get(key), req.get("RESL_ID"));
            cell.addProperty("PO_REQ_QTY", ordered.getOrDefault(key, 0));
            cells.add(cell);
        }
        return paged(cells, req);
    }

    /** True when the word is in the group's code or name or in one of its model codes or names. */
    private boolean matches(String modlGr, String word) {
        for (JsonElement model : server.rows("models", Map.of("MODL_GR", modlGr), "MODL_GR")) {
            for (String key : new String[] {"MODL_GR", "MODL_GR_NM", "MODL_CD", "MODL_NM"}) {
                if (str(model, key).toUpperCase().contains(word.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Search: keyword, product groups ('A','B' or all), registration period (yyyy-MM-dd) and price ceiling. */
    private JsonObject search(Map<String, String> req) {
        Set<String> prodCds = quoted(req.get("PROD_CD"));
        String from = req.getOrDefault("REGI_DT_FROM", "").replace("-", "");
        String to = req.getOrDefault("REGI_DT_TO", "").replace("-", "");
        String ceiling = req.getOrDefault("UNIT_PRC_TO", "");
        List<JsonObject> cells = new ArrayList<>();
        for (JsonObject group : groups().values()) {
            String regiYmd = str(group, "REGI_YMD");
            if (matches(str(group, "MODL_GR"), req.get("SRCH_WORD"))
                    && (prodCds.isEmpty() || prodCds.contains(str(group, "PROD_CD")))
                    && (from.isEmpty() || regiYmd.compareTo(from) >= 0) && (to.isEmpty() || regiYmd.compareTo(to) <= 0)
                    && (ceiling.isEmpty() || group.get("UNIT_PRC").getAsInt() <= Integer.parseInt(ceiling))) {
                cells.add(cell(group, req.get("CHNL_ID")));
            }
        }
        return paged(cells, req);
    }

    /** Suggestions while typing: the group and model codes that hold the typed text. */
    private JsonObject suggest(Map<String, String> req) {
        Set<String> words = new TreeSet<>();
        for (JsonElement model : server.tables.get("models")) {
            for (String key : new String[] {"MODL_GR", "MODL_CD"}) {
                if (str(model, key).toUpperCase().contains(req.getOrDefault("SRCH_WORD", "").toUpperCase())) {
                    words.add(str(model, key));
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (String word : words) {
            rows.add(BackendStandIn.row("RCMD_WORD", word));
        }
        JsonObject reply = new JsonObject();
        reply.add("DATA", rows);
        return reply;
    }

    /** A model group's colours with price and picture, its names and description, and its stock in the channel. */
    private JsonObject detail(Map<String, String> req) {
        JsonArray colours = new JsonArray();
        for (JsonElement model : server.rows("models", req, "MODL_GR")) {
            JsonObject colour = new JsonObject();
            for (String key : new String[] {"MODL_GR", "MODL_CD", "UNIT_PRC", "LARG_IMG_PATH"}) {
                colour.add(key, model.getAsJsonObject().get(key));
            }
            colour.add("SMAL_IMG_PATH", model.getAsJsonObject().get("IMG_PATH"));
            colour.add("PROD_COLR_CD", model.getAsJsonObject().get("COLOR_CD"));
            colour.add("PROD_COLR_NM", model.getAsJsonObject().get("COLOR_NM"));
            colour.addProperty("ORDER_CNT", 0);
            colours.add(colour);
        }
        JsonObject group = groups().get(req.get("MODL_GR"));
        JsonObject desc = server.find("modelDesc", "MODL_GR", req.get("MODL_GR"));
        JsonObject names = BackendStandIn.row("DCOM_MODL_CD", str(group, "MODL_GR"), "DCOM_MODL_NM", str(group, "MODL_GR_NM"),
                "DCOM_DISP_MODL_NM", str(group, "MODL_GR_NM"), "MODL_DESC_TXT", desc == null ? "" : str(desc, "MODL_DESC_TXT"));
        JsonObject stock = new JsonObject();
        stock.addProperty("QTY", stockTotal(req.get("RESL_ID"), req.get("MODL_GR")));
        return BackendStandIn.blocks(BackendStandIn.block("modlGrInfo", colours),
                BackendStandIn.block("modlCdInfo", BackendStandIn.array(names)),
                BackendStandIn.block("modlPo2PSIiInfo", BackendStandIn.array(stock)));
    }

    /** A model group's stock in each warehouse of the channel. */
    private JsonObject stockDetail(Map<String, String> req) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> branch : stock(req.get("CHNL_ID"), req.get("MODL_GR")).entrySet()) {
            JsonObject row = BackendStandIn.row("CHNL_BRNC_ID", branch.getKey());
            row.addProperty("PSI_VAL_I", branch.getValue());
            rows.add(row);
        }
        return data(BackendStandIn.mapList(rows));
    }

    // ---- cart ----

    private JsonArray cartRows(Map<String, String> req) {
        return server.rows("cart", req, "USER_ID", "RESL_CHNL_ID");
    }

    private JsonObject cart(Map<String, String> req) {
        return BackendStandIn.dataBlock("CART_MODL_LIST", cartRows(req));
    }

    /**
     * MODL_GR_LIST adds every colour of each group that is not in the cart yet (M001 when none was new);
     * MODL_LIST sets each model's quantity, adding the model when it is not in the cart.
     */
    private JsonObject putCart(Map<String, String> req) {
        boolean added = false;
        if (req.containsKey("MODL_GR_LIST")) {
            for (JsonElement item : JsonParser.parseString(req.get("MODL_GR_LIST")).getAsJsonArray()) {
                if (cartRows(req).asList().stream().noneMatch(row -> str(row, "MODL_GR").equals(str(item, "MODL_GR")))) {
                    for (JsonElement model : server.rows("models", Map.of("MODL_GR", str(item, "MODL_GR")), "MODL_GR")) {
                        addToCart(req, model.getAsJsonObject(), item.getAsJsonObject().get("MODL_QTY").getAsInt());
                    }
                    added = true;
                }
            }
        } else {
            for (JsonElement item : JsonParser.parseString(req.get("MODL_LIST")).getAsJsonArray()) {
                int quantity = item.getAsJsonObject().get("MODL_QTY").getAsInt();
                JsonObject row = findCartRow(req, str(item, "MODL_CD"));
                if (row != null) {
                    row.addProperty("MODL_QTY", quantity);
                } else {
                    addToCart(req, server.find("models", "MODL_CD", str(item, "MODL_CD")), quantity);
                }
                added = true;
            }
        }
        Set<String> groups = new HashSet<>();
        for (JsonElement row : cartRows(req)) {
            groups.add(str(row, "MODL_GR"));
        }
        JsonObject count = new JsonObject();
        count.addProperty("TOT_MODL_GR_QTY", groups.size());
        JsonObject reply = added ? new JsonObject() : BackendStandIn.fail("M001", "The goods are already in the cart.");
        reply.add("DATA", count);
        return reply;
    }

    /** The kept cart row of the user's channel for a model, or null. */
    private JsonObject findCartRow(Map<String, String> req, String modlCd) {
        for (JsonElement row : server.tables.get("cart")) {
            if (str(row, "USER_ID").equals(req.get("USER_ID")) && str(row, "RESL_CHNL_ID").equals(req.get("RESL_CHNL_ID"))
                    && str(row, "MODL_CD").equals(modlCd)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private void addToCart(Map<String, String> req, JsonObject model, int quantity) {
        int seq = 0;
        for (JsonElement row : server.tables.get("cart")) {
            seq = Math.max(seq, row.getAsJsonObject().get("CART_SEQ").getAsInt());
        }
        JsonObject row = line(model);
        row.addProperty("USER_ID", req.get("USER_ID"));
        row.addProperty("RESL_CHNL_ID", req.get("RESL_CHNL_ID"));
        row.addProperty("CART_SEQ", seq + 1);
        row.addProperty("SAVE_YMD", LocalDate.now().toString());
        row.addProperty("MODL_QTY", quantity);
        row.add("UNIT_PRC", model.get("UNIT_PRC"));
        server.insert("cart", row);
    }

    /** Removes the listed rows of the user's cart and answers the cart that is left. */
    private JsonObject deleteCart(Map<String, String> req) {
        Set<Integer> seqs = new HashSet<>();
        for (JsonElement item : JsonParser.parseString(req.get("CART_MODL_LIST")).getAsJsonArray()) {
            seqs.add(item.getAsJsonObject().get("CART_SEQ").getAsInt());
        }
        JsonArray mine = cartRows(req);
        server.tables.get("cart").asList().removeIf(row -> mine.contains(row) && seqs.contains(row.getAsJsonObject().get("CART_SEQ").getAsInt()));
        return cart(req);
    }

    // ---- purchase orders ----

    /** A model's names, colour, product and picture, as cart and PO lines show them. */
    private JsonObject line(JsonObject model) {
        JsonObject line = new JsonObject();
        for (String key : new String[] {"MODL_GR", "MODL_GR_NM", "MODL_CD", "MODL_NM", "PROD_CD", "LARG_IMG_PATH"}) {
            line.add(key, model.get(key));
        }
        JsonObject prod = server.find("prodCd", "CODE_CD", str(model, "PROD_CD"));
        line.addProperty("PROD_NM", prod == null ? "" : str(prod, "CODE_NM"));
        line.add("PROD_COLR_CD", model.get("COLOR_CD"));
        line.add("PROD_COLR_NM", model.get("COLOR_NM"));
        return line;
    }

    /** A PO's lines with their models and unit prices (PO_UNIT_PRC for the list, PO_PRC for a re-order). */
    private JsonArray lines(String rpoNo) {
        JsonArray lines = new JsonArray();
        for (JsonElement kept : server.rows("poLines", Map.of("RPO_NO", rpoNo), "RPO_NO")) {
            JsonObject model = server.find("models", "MODL_CD", str(kept, "MODL_CD"));
            JsonObject line = line(model);
            for (Map.Entry<String, JsonElement> field : kept.getAsJsonObject().entrySet()) {
                line.add(field.getKey(), field.getValue());
            }
            line.add("PO_UNIT_PRC", model.get("UNIT_PRC"));
            line.add("PO_PRC", model.get("UNIT_PRC"));
            lines.add(line);
        }
        return lines;
    }

    /** The POs of a channel's warehouse. */
    private List<JsonObject> branchPos(Map<String, String> req) {
        List<JsonObject> pos = new ArrayList<>();
        for (JsonElement po : server.tables.get("pos")) {
            if (str(po, "RS_ID").equals(req.get("RS_ID")) && str(po, "RS_SUB_BRNC_CD").equals(req.get("RS_SUB_BRNC_CD"))) {
                pos.add(po.getAsJsonObject());
            }
        }
        return pos;
    }

    /** Counts by state, and a default period from the warehouse's first PO to today. */
    private JsonObject poSummary(Map<String, String> req) {
        String today = today();
        String start = today;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject po : branchPos(req)) {
            counts.merge("TOT_CNT", 1, Integer::sum);
            counts.merge(str(po, "RPO_HNDL_ST") + "_CNT", 1, Integer::sum);
            start = str(po, "RPO_YMD").compareTo(start) < 0 ? str(po, "RPO_YMD") : start;
        }
        JsonObject summary = BackendStandIn.row("START_DATE", start, "END_DATE", today);
        for (String key : new String[] {"TOT_CNT", "REQC_CNT", "COMP_CNT", "SENT_CNT"}) {
            summary.addProperty(key, counts.getOrDefault(key, 0));
        }
        return data(BackendStandIn.mapList(BackendStandIn.array(summary)));
    }

    /** The warehouse's POs in the period (by the date basis DT_DIV), of the delivery types, states, channels and PO number asked. */
    private JsonObject poList(Map<String, String> req) {
        String dateField = DATE_FIELDS.getOrDefault(req.get("DT_DIV"), "RPO_YMD");
        Set<String> delivery = quoted(req.get("DIST_DELV_TP"));
        Set<String> states = quoted(req.get("PO_HNDL_ST"));
        Set<String> channels = quoted(req.get("PROD_DIST_CHNL_TP"));
        String rpoNo = req.getOrDefault("RPO_NO", "");
        JsonArray rows = new JsonArray();
        for (JsonObject po : branchPos(req)) {
            String date = po.has(dateField) ? str(po, dateField) : "";
            if (!date.isEmpty() && date.compareTo(req.get("PERIOD_YMD_FR")) >= 0 && date.compareTo(req.get("PERIOD_YMD_TO")) <= 0
                    && (delivery.isEmpty() || delivery.contains(str(po, "DIST_DELV_TP")))
                    && (states.isEmpty() || states.contains(str(po, "RPO_HNDL_ST")))
                    && (channels.isEmpty() || channels.contains(str(po, "TO_PROD_DIST_CHNL_TP")))
                    && str(po, "RPO_NO").contains(rpoNo)) {
                rows.add(po.deepCopy());
            }
        }
        List<JsonElement> sorted = new ArrayList<>(rows.asList());
        sorted.sort(Comparator.comparing((JsonElement po) -> str(po, "RPO_NO")).reversed());
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return data(BackendStandIn.mapList(result));
    }

    /**
     * A new PO (ROW_STS INS: REQC at once when AUTO_REQC, ordered models leave the cart when CART_YN Y) or
     * changed lines and state of a kept one (UPD). Lines over the channel's order limit fail with M004.
     */
    private JsonObject putPo(Map<String, String> req) {
        JsonObject master = JsonParser.parseString(req.get("DSMASTER")).getAsJsonArray().get(0).getAsJsonObject();
        JsonArray details = JsonParser.parseString(req.get("DSDETAIL")).getAsJsonArray();
        JsonArray over = new JsonArray();
        for (JsonElement detail : details) {
            for (JsonElement limit : server.rows("orderLimits", Map.of("RS_ID", str(master, "RS_ID"), "MODL_CD", str(detail, "MODL_CD")),
                    "RS_ID", "MODL_CD")) {
                if (detail.getAsJsonObject().get("PO_QTY").getAsInt() > limit.getAsJsonObject().get("LMT_QTY").getAsInt()) {
                    JsonObject row = BackendStandIn.row("MODL_CD", str(detail, "MODL_CD"),
                            "MODL_NM", str(server.find("models", "MODL_CD", str(detail, "MODL_CD")), "MODL_NM"));
                    row.add("PO_QTY", detail.getAsJsonObject().get("PO_QTY"));
                    row.add("LMT_QTY", limit.getAsJsonObject().get("LMT_QTY"));
                    over.add(row);
                }
            }
        }
        if (over.size() > 0) {
            JsonObject reply = BackendStandIn.fail("M004", "The order is over the order limit.");
            reply.add("DATA", over);
            return reply;
        }
        JsonObject po;
        if (str(master, "ROW_STS").equals("INS")) {
            po = newPo(master, details, req);
            if (req.get("CART_YN").equals("Y")) {
                for (JsonElement detail : details) {
                    JsonObject row = findCartRow(Map.of("USER_ID", req.get("USER_ID"), "RESL_CHNL_ID", str(master, "RS_ID")),
                            str(detail, "MODL_CD"));
                    server.tables.get("cart").remove(row);
                }
            }
        } else {
            po = server.find("pos", "RPO_NO", str(master, "RPO_NO"));
            for (JsonElement detail : details) {
                for (JsonElement line : server.tables.get("poLines")) {
                    if (str(line, "RPO_NO").equals(str(po, "RPO_NO")) && str(line, "MODL_CD").equals(str(detail, "MODL_CD"))) {
                        line.getAsJsonObject().addProperty("PO_QTY", detail.getAsJsonObject().get("PO_QTY").getAsInt());
                    }
                }
            }
            setState(po, str(master, "RPO_HNDL_ST"), req);
        }
        int quantity = 0;
        for (JsonElement line : lines(str(po, "RPO_NO"))) {
            quantity += line.getAsJsonObject().get("PO_QTY").getAsInt();
        }
        po.addProperty("PO_QTY", quantity);
        return data(BackendStandIn.row("RPO_NO", str(po, "RPO_NO")));
    }

    private JsonObject newPo(JsonObject master, JsonArray details, Map<String, String> req) {
        String today = today();
        String rpoNo = String.format("RPO%s%04d", today, server.tables.get("pos").size() + 1);
        JsonObject po = master.deepCopy();
        po.remove("ROW_STS");
        po.addProperty("RPO_NO", rpoNo);
        po.addProperty("CHNL_ID", str(master, "RS_ID"));
        po.addProperty("RPO_YMD", today);
        po.addProperty("REGI_DT", today);
        JsonObject dc = server.find("dcList", "CODE_CD", str(master, "DC_CD"));
        po.addProperty("DC_NM", str(dc, "CODE_NM"));
        if (str(master, "TO_PROD_DIST_CHNL_TP").isEmpty()) {
            po.add("TO_PROD_DIST_CHNL_TP", dc.get("REP_PROD_DIST_CHNL_TP"));
        }
        JsonObject role = server.rows("roles", Map.of("USER_ID", req.get("USER_ID"), "CHNL_BRNC_ID", str(master, "RS_SUB_BRNC_CD")),
                "USER_ID", "CHNL_BRNC_ID").get(0).getAsJsonObject();
        po.addProperty("RS_SUB_BRNC_NM", str(role, "CHNL_BRNC_NM"));
        for (JsonElement delivery : role.getAsJsonArray("DELEVERY_LIST")) {
            if (str(delivery, "CODE_CD").equals(str(master, "DIST_DELV_TP"))) {
                po.add("DIST_DELV_TP_NM", delivery.getAsJsonObject().get("CODE_NM"));
            }
        }
        JsonObject shop = server.find("distShops", "SHOP_ID", str(master, "SHOP_CD"));
        po.addProperty("SHOP_NM", shop == null ? "" : str(shop, "SHOP_NM"));
        po.addProperty("MODL_GR", str(details.get(0), "MODL_GR"));
        server.insert("pos", po);
        for (JsonElement detail : details) {
            JsonObject line = BackendStandIn.row("RPO_NO", rpoNo, "MODL_CD", str(detail, "MODL_CD"));
            line.addProperty("PO_QTY", detail.getAsJsonObject().get("PO_QTY").getAsInt());
            line.addProperty("PO_REQ_QTY", detail.getAsJsonObject().get("PO_QTY").getAsInt());
            server.insert("poLines", line);
        }
        setState(po, str(master, "AUTO_REQC").equals("true") ? "REQC" : str(master, "RPO_HNDL_ST"), req);
        return po;
    }

    /** Moves a PO to a state, keeping the one it leaves and the day of the change (<STATE>_DT). */
    private void setState(JsonObject po, String state, Map<String, String> req) {
        po.addProperty("RPO_HNDL_ST_OLD", po.has("RPO_HNDL_ST") ? str(po, "RPO_HNDL_ST") : "");
        po.addProperty("RPO_HNDL_ST", state);
        po.addProperty(state + "_DT", today());
        String lang = req.getOrDefault("LANG_CD", "en").startsWith("zh") ? "CN" : "EN";
        po.addProperty("RPO_HNDL_ST_NM", state);
        for (JsonElement code : server.rows("codes", Map.of("CODE_DIV", "RPO_HNDL_ST", "CODE_CD", state, "LANG_CD", lang),
                "CODE_DIV", "CODE_CD", "LANG_CD")) {
            po.add("RPO_HNDL_ST_NM", code.getAsJsonObject().get("CODE_NM"));
        }
    }

    /** Cancels a PO still open (ERROR_VAL 0); any other change or state is refused (ERROR_VAL 1). */
    private JsonObject setPoStatus(Map<String, String> req) {
        JsonObject po = server.find("pos", "RPO_NO", req.get("RPO_NO"));
        if (po == null || !req.get("RPO_HNDL_ST").equals("CNCL") || !CANCELLABLE.contains(str(po, "RPO_HNDL_ST"))) {
            return BackendStandIn.errorVal(1);
        }
        setState(po, "CNCL", req);
        return BackendStandIn.errorVal(0);
    }

    // ---- helpers ----

    private static String str(JsonElement row, String key) {
        JsonElement value = row.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("DATA", data);
        return reply;
    }

    /** The codes of a list such as 'A','B' ("" or absent: none). */
    private static Set<String> quoted(String list) {
        Set<String> codes = new HashSet<>();
        for (String code : Arrays.asList(list == null ? new String[0] : list.split(","))) {
            if (!code.replace("'", "").trim().isEmpty()) {
                codes.add(code.replace("'", "").trim());
            }
        }
        return codes;
    }

    private static String today() {
        return LocalDate.now().toString().replace("-", "");
    }
}
