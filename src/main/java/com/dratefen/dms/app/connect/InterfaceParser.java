/*
 * Converts server JSON responses into the app's model objects, using one shared Gson whose field
 * names are mapped by DmsFieldNameStrategy. Most responses take one of two shapes. In the first, a
 * "DATA" array holds named sections, each with a "NAME" and a "MAP_LIST". Each section's list is
 * deserialized into the matching field of a container object. In the second, a single "MAP_LIST"
 * (top level or under a "DATA" object) becomes a typed list directly. The two cart parsers also
 * group rows by MODL_GR into CartGroup objects, keeping the order in which groups first appear.
 * Every method is static and shares only the Gson instance, and a missing key makes org.json throw
 * JSONException out to the caller.
 */
package com.dratefen.dms.app.connect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dratefen.dms.app.model.CartGroup;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CostDetailInfo;
import com.dratefen.dms.app.model.CostInfo;
import com.dratefen.dms.app.model.DashBoard;
import com.dratefen.dms.app.model.DoapDcReturnInfo;
import com.dratefen.dms.app.model.DoapDcReturnRegModel;
import com.dratefen.dms.app.model.DoapRapiInfo;
import com.dratefen.dms.app.model.DoapRaprInfo;
import com.dratefen.dms.app.model.DoapReturnRegModel;
import com.dratefen.dms.app.model.DoapScanedSerial;
import com.dratefen.dms.app.model.DoapStoreRegModel;
import com.dratefen.dms.app.model.GoodDetailInfo;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.Keyword;
import com.dratefen.dms.app.model.LoginData;
import com.dratefen.dms.app.model.OrderModel;
import com.dratefen.dms.app.model.RebateInfo;
import com.dratefen.dms.app.model.RebateSubInfo;
import com.dratefen.dms.app.model.ReleaseInfo;
import com.dratefen.dms.app.model.ReleaseRegModel;
import com.dratefen.dms.app.model.ReturnInfo;
import com.dratefen.dms.app.model.ReturnRegModel;
import com.dratefen.dms.app.model.SalesStatusDetailModel;
import com.dratefen.dms.app.model.SalesStatusModel;
import com.dratefen.dms.app.model.ScanedSerial;
import com.dratefen.dms.app.model.SearchGoods;
import com.dratefen.dms.app.model.SearchedStock;
import com.dratefen.dms.app.model.ShopReturnInfo;
import com.dratefen.dms.app.model.ShopReturnRegModel;
import com.dratefen.dms.app.model.ShopStoInfo;
import com.dratefen.dms.app.model.ShopStoRegModel;
import com.dratefen.dms.app.model.StockStatusDetailModel;
import com.dratefen.dms.app.model.StockStatusModel;
import com.dratefen.dms.app.model.StorageStoInfo;
import com.dratefen.dms.app.model.StorageStoRegModel;
import com.dratefen.dms.app.model.StoreDetailModel;
import com.dratefen.dms.app.model.StoreInfo;
import com.dratefen.dms.app.model.TotalInputSoModel;
import com.dratefen.dms.app.util.DmsFieldNameStrategy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceParser {

    /**
     * Shared by every parser in this class. It is public, static and not final, so reassigning it
     * changes how all responses are deserialized. The naming strategy decides which JSON key each
     * model field is read from, so a renamed model field or server key breaks mapping in every
     * method at once.
     */
    public static Gson mGson = new GsonBuilder().setFieldNamingStrategy(new DmsFieldNameStrategy()).create();

    /** {@code JSONObject} 타입의 파라메별 파싱 Method */
    public static LoginData parseLoginResponse(JSONObject response) throws Exception {
        // Any section not present in DATA leaves its LoginData field at the default from the
        // constructor. Any NAME not recognised below is skipped silently.
        LoginData data = new LoginData();

        JSONArray array = response.getJSONArray("DATA");
        JSONObject object;

        // Sections are handled in array order. If a NAME appears twice, the later section replaces
        // the earlier one's value. Each element must be a JSONObject, or the cast throws
        // ClassCastException.
        for(int i=0;i<array.length();i++){
            object = (JSONObject) array.get(i);
            if("userInfo".equals(object.getString("NAME"))){
                // Only the first MAP_LIST entry is used. getString(0) hands that entry to Gson as
                // text, and any further entries are ignored.
                data.userInfo = mGson.fromJson(object.getJSONArray("MAP_LIST").getString(0), LoginData.UserInfo.class);
            }else if("MENU_AUTH".equals(object.getString("NAME"))){
                // A fresh set is built for each MENU_AUTH section, so a repeated section replaces
                // the permissions rather than merging them.
                HashSet<String> menuAuth = new HashSet<String>();
                // Splits the comma-separated permission string without trimming. For example,
                // "A,B,A" gives the set {A, B}, while "A, B" gives "A" and " B" as two distinct
                // entries. An empty MAP_LIST makes getJSONObject(0) throw.
                String[] authArray = object.getJSONArray("MAP_LIST").getJSONObject(0).getString("MENU_AUTH_VALUE").split(",");
                for(int j=0;j < authArray.length;j++) {
                    menuAuth.add(authArray[j]);
                }
                data.setMenuAuth(menuAuth);
            }else if("loginStatus".equals(object.getString("NAME"))){
                // Like the other sections, this reads only the first MAP_LIST row. An absent
                // LOGIN_STATUS key throws JSONException.
                data.setLoginStatus(object.getJSONArray("MAP_LIST").getJSONObject(0).getString("LOGIN_STATUS"));
            }
        }

        return data;
    }

    public static LoginData parseMaUserByUserIdResponse(JSONObject response) throws Exception{
        // Unlike parseLoginResponse, this expects DATA to be one object that maps onto LoginData
        // as a whole, not a list of named sections.
        return mGson.fromJson(response.getString("DATA"), LoginData.class);
    }

    public static ArrayList<CommonCode> parseCommonCodeForMobileDms(JSONObject response) throws Exception{
        // The anonymous TypeToken subclass keeps the generic element type at runtime. fromJson
        // returns an unchecked T, so returning it as ArrayList works only because Gson builds an
        // ArrayList for a Collection type. This shape reads MAP_LIST straight from the top level
        // of the response.
        Type listType = new TypeToken<Collection<CommonCode>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<InitData.Dc>parseGetDcBrncList(JSONObject response) throws Exception{
        JSONObject object;
        Type listType;
        // The list stays null unless the single DATA object's NAME is exactly "DC_LIST", so
        // callers must handle a null result. Here DATA is one object, not the array of sections
        // used elsewhere.
        ArrayList arrayList=null;

        object= response.getJSONObject("DATA");

        if("DC_LIST".equals(object.getString("NAME"))) {
            listType = new TypeToken<Collection<InitData.Dc>>() {}.getType();
            arrayList = mGson.fromJson(object.getString("MAP_LIST"), listType);
        }

        return arrayList;
    }

    public static InitData parseGetInitDataResponse(JSONObject response) throws Exception {
        // Each recognised section fills one InitData field, and the rest stay at their defaults.
        // Matching against NAME is exact and case-sensitive.
        InitData data = new InitData();

        JSONArray array = response.getJSONArray("DATA");
        JSONObject object;

        Type listType;

        for(int i=0;i<array.length();i++){
            object = (JSONObject) array.get(i);
            if("DC_LIST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<InitData.Dc>>() {}.getType();
                data.dcList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("ROLE_LIST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<InitData.Role>>() {}.getType();
                data.roleList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("PROD_DIST_CHNL".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<CommonCode>>() {}.getType();
                // The cast is unchecked. It holds because Gson creates an ArrayList for the
                // Collection type, and the setter takes an ArrayList.
                data.setProdDistChnl((ArrayList<CommonCode>) mGson.fromJson(object.getString("MAP_LIST"), listType));
            }else if("PROD_CD_LIST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<InitData.ProdCdList>>() {}.getType();
                data.prodCdList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("RSTO_RS_LIST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<InitData.RstoRs>>() {}.getType();
                data.rstoRsList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("DIST_SHOP_LIST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<InitData.Shop>>() {}.getType();
                data.distShopList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("PUSH_CONFIG_LIST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<InitData.PushConfig>>() {}.getType();
                data.pushConfigList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }
        }
        return data;
    }

    public static DashBoard parseGetDashBoard(JSONObject response) throws Exception{
        // Dashboard sections arrive in any order. Each recognised NAME fills one field. Any
        // section left out keeps the default value from DashBoard's constructor.
        DashBoard dashBoard = new DashBoard();
        JSONArray array = response.getJSONArray("DATA");
        JSONObject object;

        Type listType;

        for(int i=0;i<array.length();i++){
            object = (JSONObject) array.get(i);
            if("PSIDetail".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<DashBoard.PsiDetail>>() {}.getType();
                dashBoard.psiDetail = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("RankingList".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<DashBoard.RankingList>>() {}.getType();
                dashBoard.rankingList = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("BottomPSI".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<DashBoard.BottomPsi>>() {}.getType();
                dashBoard.bottomPsi = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("AlarmInfo".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<DashBoard.AlarmInfo>>() {}.getType();
                dashBoard.alarmInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("SUMMERY_INFO".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<DashBoard.SummeryInfo>>() {}.getType();
                dashBoard.summeryInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("CART_INFO".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<DashBoard.CartInfo>>() {}.getType();
                dashBoard.cartInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }
        }


        return dashBoard;
    }

    public static GoodDetailInfo parseGetGoodDetailInfoResponse(JSONObject response) throws Exception {
        // The NAME values must match the server's keys character for character, including case,
        // because an unmatched section is skipped and its field stays unset without any error.
        GoodDetailInfo data = new GoodDetailInfo();

        JSONArray array = response.getJSONArray("DATA");
        JSONObject object;

        Type listType;

        for(int i=0;i<array.length();i++){
            object = (JSONObject) array.get(i);
            if("modlGrInfo".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<GoodDetailInfo.ModlGrInfo>>() {}.getType();
                data.modlGrInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("modlCdInfo".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<GoodDetailInfo.ModlCdInfo>>() {}.getType();
                data.modlCdInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("modlPo2PSIiInfo".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<GoodDetailInfo.ModlPo2PsiInfo>>() {}.getType();
                data.modlPo2PsiInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }
        }
        return data;
    }

    public static List<OrderModel> parseGetRecentOrderModelsResponse(JSONObject response) throws Exception {
        // DATA is a single object here, and MAP_LIST is read from it without checking NAME, so any
        // section sent under DATA is parsed as OrderModel rows.
        JSONObject mapObject = response.getJSONObject("DATA");
        Type listType = new TypeToken<Collection<OrderModel>>(){}.getType();
        return mGson.fromJson(mapObject.getString("MAP_LIST"), listType);
    }


    public static List<Keyword> parseSearchAutoModel(JSONObject response) throws Exception{
        // For this endpoint DATA itself is the list, with no MAP_LIST wrapper.
        Type listType = new TypeToken<Collection<Keyword>>(){}.getType();
        return mGson.fromJson(response.getString("DATA"), listType);
    }

    public static List<SearchGoods> parseSearchGoodsInformation(JSONObject response) throws Exception{
        // Same DATA-object shape as parseGetRecentOrderModelsResponse, again without a NAME check.
        JSONObject mapObject = response.getJSONObject("DATA");
        Type listType = new TypeToken<Collection<SearchGoods>>(){}.getType();
        return mGson.fromJson(mapObject.getString("MAP_LIST"), listType);
    }

    public static ArrayList<CartGroup> parseGetCartList(JSONObject response) throws Exception{
        JSONObject object;
        // LinkedHashMap keeps groups in the order their MODL_GR first appears. Rows with MODL_GR
        // values G1, G2, G1 give two groups: G1 with two rows, then G2 with one.
        Map<String, CartGroup> group = new LinkedHashMap<String, CartGroup>();

        object= response.getJSONObject("DATA");
        String name = object.getString("NAME");
        // MAP_LIST is read before NAME is checked. A missing MAP_LIST therefore throws even when
        // NAME is not CART_MODL_LIST, while a different NAME with a list present returns an empty
        // list.
        JSONArray array = object.getJSONArray("MAP_LIST");
        if("CART_MODL_LIST".equals(name)) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject list = array.getJSONObject(i);
                String modlGr = list.getString("MODL_GR");
                CartGroup info;
                if (group.containsKey(modlGr)) {
                    info = group.get(modlGr);
                } else {
                    info = new CartGroup();
                    // SAVE_YMD and MODL_GR_NM come from the first row of each group only. The same
                    // fields in later rows of that group are not read here.
                    info.setSaveYmd(list.getString("SAVE_YMD"));
                    info.setModlGr(modlGr);
                    info.setModlGrNm(list.getString("MODL_GR_NM"));
                    group.put(modlGr, info);
                }
                // Every row is passed to its group, including the first row that created it, so no
                // row is dropped. The group itself is also passed in along with the raw row.
                info.addChild(info, list);
            }
        }
        // The copy is a new list in first-seen group order. Its CartGroup objects are the ones
        // built above.
        return new ArrayList<CartGroup>(group.values());
    }

    public static ArrayList<CartGroup> parseGetResellerPoDetail(JSONObject response,String saveYmd) throws Exception{
        JSONObject object;
        // Same grouping as parseGetCartList, but NAME is not checked. The save date comes from the
        // caller for every group instead of from the rows.
        Map<String, CartGroup> group = new LinkedHashMap<String, CartGroup>();

        object= response.getJSONObject("DATA");
        JSONArray array = object.getJSONArray("MAP_LIST");
        for(int i=0;i<array.length();i++){
            JSONObject list = array.getJSONObject(i);
            String modlGr = list.getString("MODL_GR");
            CartGroup info;
            if(group.containsKey(modlGr)){
                info = group.get(modlGr);
            } else {
                info = new CartGroup();
                // Every group gets the same saveYmd argument, whatever the rows contain.
                info.setSaveYmd(saveYmd);
                info.setModlGr(modlGr);
                info.setModlGrNm(list.getString("MODL_GR_NM"));
                group.put(modlGr, info);
            }
            info.addChild(info, list);
        }
        return new ArrayList<CartGroup>(group.values());
    }

    public static ArrayList<StoreInfo> parseStoreList(JSONObject response) throws Exception{
        // This and the list parsers below read MAP_LIST from the top level of the response, not
        // from under DATA. Gson fills each element by field name, so a key absent from a row
        // leaves that field at its default.
        Type listType = new TypeToken<Collection<StoreInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<StoreDetailModel> parseStoreDtailModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<StoreDetailModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ReleaseInfo> parseReleaseList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ReleaseInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    /**
     * Same flat MAP_LIST shape. Only the element type differs from the list parser above.
     */
    public static ArrayList<ReleaseRegModel> parseReleaseRegModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ReleaseRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ReturnInfo> parseReturnList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ReturnInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ReturnRegModel> parseReturnRegModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ReturnRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ShopReturnInfo> parseShopReturnList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ShopReturnInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ShopReturnRegModel> parseShopReturnRegModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ShopReturnRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<StorageStoInfo> parseStorageStoList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<StorageStoInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<StorageStoRegModel> parseStorageStoRegModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<StorageStoRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ShopStoInfo> parseShopStoList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ShopStoInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<ShopStoRegModel> parseShopStoRegModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<ShopStoRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }



    public static ArrayList<InitData.Shop> parseDesShopList(JSONObject response) throws Exception{
        // Reuses the element type of InitData's DIST_SHOP_LIST section, so both sources produce
        // the same shop objects.
        Type listType = new TypeToken<Collection<InitData.Shop>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<DoapDcReturnInfo> parseDoapDcReturnList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<DoapDcReturnInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<DoapDcReturnRegModel> parseDoapDcReturnRegModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<DoapDcReturnRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    //보유재고조회 리스트 파싱 하기
    public static ArrayList<SearchedStock> parseSearchedStock(JSONObject response) throws  Exception{
        Type listType = new TypeToken<Collection<SearchedStock>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    /**
     * This one declares only the checked JSONException. A malformed list still escapes as Gson's
     * unchecked JsonSyntaxException, just as in the sibling methods.
     */
    public static ArrayList<StockStatusModel> paraseGetReslMastList(JSONObject response) throws JSONException {
        Type listType = new TypeToken<Collection<StockStatusModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    /**
     * Flat MAP_LIST parser. A row that Gson cannot map to ScanedSerial fails the whole call rather
     * than being skipped.
     */
    public static ArrayList<ScanedSerial> parseScanedSerial(JSONObject response) throws  Exception{
        Type listType = new TypeToken<Collection<ScanedSerial>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<SalesStatusDetailModel> parseGetSalesStatusDetail(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<SalesStatusDetailModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<SalesStatusModel> parseGetSalesStatusList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<SalesStatusModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<StockStatusDetailModel> parseGetStockStatusDetailList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<StockStatusDetailModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<TotalInputSoModel> parseGetTotalInputSoModel(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<TotalInputSoModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<RebateInfo> parseRebateList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<RebateInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<RebateSubInfo> parseRebateSubList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<RebateSubInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    //FGP 전시의뢰비 정산 LIst  호출
    public static CostInfo parseCostList(JSONObject response) throws Exception{
        // Two named sections fill the count and amount lists. Either one may be absent, which
        // leaves its field at the default from CostInfo's constructor.
        CostInfo costInfo=new CostInfo();
        JSONArray array = response.getJSONArray("DATA");
        JSONObject object;
        Type listType;
        for(int i=0;i<array.length();i++){
            // As in the other sectioned parsers, each DATA element must be a JSONObject with a
            // NAME. A missing NAME throws JSONException before any comparison runs.
            object = (JSONObject) array.get(i);
            if("SALE_COST_CNT".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<CostInfo.SaleCostCntInfo>>() {}.getType();
                costInfo.saleCostCntInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("SALE_COST_AMT".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<CostInfo.SaleCostAmtInfo>>() {}.getType();
                costInfo.saleCostAmtInfo = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }
        }
        return costInfo;
    }

    //FGP 전시의뢰비 정산 DetailList  호출
    public static CostDetailInfo parseCostDetailList(JSONObject response) throws Exception{
        // Two alternative section names feed each field, so the summary and detail lists fill the
        // same way for either naming.
        CostDetailInfo costDetailInfo=new CostDetailInfo();
        JSONArray array = response.getJSONArray("DATA");
        JSONObject object;
        Type listType;
        for(int i=0;i<array.length();i++){
            object = (JSONObject) array.get(i);
            // If both SALE_COST_SUB_DTL_SUM and SALE_COST_SUB_DTL_CFM_COST_SUM arrive, the one
            // later in the array wins. For example, with [..._SUM, ..._CFM_COST_SUM], the field
            // ends up holding the CFM_COST_SUM rows.
            if("SALE_COST_SUB_DTL_SUM".equals(object.getString("NAME")) || "SALE_COST_SUB_DTL_CFM_COST_SUM".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<CostDetailInfo.SaleCostSubDtlSum>>() {}.getType();
                costDetailInfo.saleCostSubDtlSum = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }else if("SALE_COST_SUB_DTL".equals(object.getString("NAME")) || "SALE_COST_SUB_DTL_CFM_COST".equals(object.getString("NAME"))) {
                listType = new TypeToken<Collection<CostDetailInfo.SaleCostSubDtl>>() {}.getType();
                costDetailInfo.saleCostSubDtl = mGson.fromJson(object.getString("MAP_LIST"), listType);
            }
        }
        return costDetailInfo;
    }

    //반납요청 조회리스트
    public static ArrayList<DoapRaprInfo> parseGetRAPRDoapMastList(JSONObject response) throws Exception{
        // Flat MAP_LIST parser for the list that the comment above names.
        Type listType = new TypeToken<Collection<DoapRaprInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    //반납요청 상세리스트
    public static ArrayList<DoapStoreRegModel> parseGetRAPRDoapDetailList(JSONObject response) throws Exception{
        // Detail rows are deserialized as DoapStoreRegModel, so field mapping follows that class
        // and the shared naming strategy.
        Type listType = new TypeToken<Collection<DoapStoreRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    //반납실행  리스트
    public static ArrayList<DoapRapiInfo> parseGetRAPIDoapMastList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<DoapRapiInfo>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    /**
     * Every flat parser here differs only in the element type in its TypeToken. Supporting another
     * endpoint of this shape needs only a new type.
     */
    public static ArrayList<DoapScanedSerial> parseCheckDODoapSerialList(JSONObject response) throws Exception{
        Type listType = new TypeToken<Collection<DoapScanedSerial>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

    public static ArrayList<DoapReturnRegModel> parseGetRAPIDoapDetailListModel(JSONObject response) throws Exception{
        // Same flat MAP_LIST shape as the other parsers; the element type is DoapReturnRegModel.
        Type listType = new TypeToken<Collection<DoapReturnRegModel>>(){}.getType();
        return mGson.fromJson(response.getString("MAP_LIST"), listType);
    }

}
