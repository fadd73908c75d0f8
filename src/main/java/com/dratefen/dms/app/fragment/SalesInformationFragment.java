/*
 * Requests one sales-information reply and spreads it over fixed sets of views on the
 * sales-management main screen. onCreateView inflates the layout, prepares the image options and
 * writes the reference period. reqGetSalesInfoData then sends the request with the logged-in
 * user's channel and branch ids and shows the progress view. sempListener hides the progress view
 * and routes a successful GET_SALES_INFO_DATA reply to handleSalesInfo, which walks the DATA
 * sections by NAME and calls bindSummaryTexts, bindGradeItem or bindDetailTexts. The bind methods
 * look views up through getView(), so they rely on the view from onCreateView still existing when
 * the reply arrives.
 */
package com.dratefen.dms.app.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 영업관리 메인 영업정보 Fragment.
 */
public class SalesInformationFragment extends Fragment {

    /** 컨텐츠 Progress 레이아웃. */
    private View progressView = null;
    /** 구매, 판매, 재고 영역 텍스트뷰. */
    private int[] orderTextIds = {R.id.summaryTotalOrderTextView, R.id.weekOrderTextView, R.id.week1OrderTextView, R.id.week2OrderTextView, R.id.week3OrderTextView};
    /**
     * These arrays are read by position in bindSummaryTexts: index 0 gets TTL, 1 gets T, and 2 to
     * 4 get T1, T2 and T3, so the order here must match that mapping.
     */
    private int[] sellTextIds = {R.id.summarySellTextView, R.id.weekSalesTextView, R.id.week1SalesTextView, R.id.week2SalesTextView, R.id.week3SalesTextView};
    private int[] stockTextIds = {R.id.summaryStockTextView, R.id.weekStockTextView, R.id.week1StockTextView, R.id.week2StockTextView, R.id.week3StockTextView};

    /** 등급 영역 이미지, 텍스트뷰. */
    private int[] grade1Ids = {R.id.grade1ImageView, R.id.grade1NameTextView, R.id.buy1TextView, R.id.sell1TextView, R.id.stock1TextView};
    /**
     * Positions are fixed by bindGradeItem: 0 is the image view, 1 the grade name from MODL_GR,
     * then the views for PSI_VAL_P, PSI_VAL_S and PSI_VAL_I.
     */
    private int[] grade2Ids = {R.id.grade2ImageView, R.id.grade2NameTextView, R.id.buy2TextView, R.id.sell2TextView, R.id.stock2TextView};
    private int[] grade3Ids = {R.id.grade3ImageView, R.id.grade3NameTextView, R.id.buy3TextView, R.id.sell3TextView, R.id.stock3TextView};
    private int[] grade4Ids = {R.id.grade4ImageView, R.id.grade4NameTextView, R.id.buy4TextView, R.id.sell4TextView, R.id.stock4TextView};

    /** 이미지 표시 옵션. */
    private DisplayImageOptions imageOptions = null;

    /**
     * Created as a field initialiser, so the listener exists before any request is sent; it is the
     * only caller of hideProgress.
     */
    ConnectSEMPData.OnSempResultListener sempListener = new ConnectSEMPData.OnSempResultListener() {

        @Override
        public void onSempResult(int tranId, boolean isSuccess, JSONObject result) {

            // Hidden before the success check, so a failed request or a reply for another
            // transaction id still removes the progress view.
            hideProgress();

            if (tranId == InterfaceList.SALES_MANAGE.GET_SALES_INFO_DATA.ID && isSuccess) {
                handleSalesInfo(result);
            }
        }

    };


    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment view; getView() in the bind
        // methods returns this view.
        View v = View.inflate(getActivity(), R.layout.frag_sales_manage_sales_information, null);

        // 레이아웃 설정.
        progressView = v.findViewById(R.id.progress);

        // no_photo is shown while loading, for an empty URI and on failure; images are cached in
        // memory and on disk, EXIF orientation is honoured, and RGB_565 decoding uses 2 bytes per
        // pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnFail(R.drawable.no_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // 기준기간 표시.
        StringBuilder sb = new StringBuilder();
        // The period text is two formatted strings back to back: first the date from
        // DateHelper.currPlusMonthDate with an offset of -1, then today's date, both as
        // yyyy-MM-dd.
        sb.append(String.format(getString(R.string.sales_recently_4_weeks),
                DateHelper.currPlusMonthDate("yyyy-MM-dd", -1)));
        sb.append(String.format(getString(R.string.sales_recently_4_weeks_standard),
                DateHelper.getToday("yyyy-MM-dd")));

        TextView standardPeriodTextView = (TextView) v.findViewById(R.id.standardPeriodTextView);
        standardPeriodTextView.setText(sb.toString());


        return v;
    }

    /**
     * SUMMARY 값 바인딩.
     *
     * @param obj
     */
    private void bindSummaryTexts(JSONObject obj, int[] ids) throws JSONException {
        ((TextView) getView().findViewById(ids[0])).setText(DisplayUtil.formatNumber(obj.getInt("TTL")));
        ((TextView) getView().findViewById(ids[1])).setText(DisplayUtil.formatNumber(obj.getInt("T")));

        ((TextView) getView().findViewById(ids[2])).setText(DisplayUtil.formatNumber(obj.getInt("T1")));
        ((TextView) getView().findViewById(ids[3])).setText(DisplayUtil.formatNumber(obj.getInt("T2")));
        ((TextView) getView().findViewById(ids[4])).setText(DisplayUtil.formatNumber(obj.getInt("T3")));

    }

    /**
     * 모델등급 값 바인딩.
     *
     * @param obj
     */
    private void bindGradeItem(JSONObject obj, int[] ids) throws JSONException {
        // The image is requested only when IMG_PATH is present; without it the image view keeps
        // what it showed before. The getInt and getString reads below throw JSONException for a
        // missing key, which handleSalesInfo catches.
        if (obj.has("IMG_PATH")) {
            ImageView modelImage = (ImageView) getView().findViewById(ids[0]);
            ((BaseActivity) getActivity()).getImageLoader().displayImage(obj.getString("IMG_PATH"), modelImage, imageOptions);
        }
        ((TextView) getView().findViewById(ids[1])).setText(obj.getString("MODL_GR"));
        ((TextView) getView().findViewById(ids[2])).setText(DisplayUtil.formatNumber(obj.getInt("PSI_VAL_P")));
        ((TextView) getView().findViewById(ids[3])).setText(DisplayUtil.formatNumber(obj.getInt("PSI_VAL_S")));
        ((TextView) getView().findViewById(ids[4])).setText(DisplayUtil.formatNumber(obj.getInt("PSI_VAL_I")));
    }


    /**
     * 3RD영역 데이터 바인딩.
     *
     * @param obj
     */
    private void bindDetailTexts(JSONObject obj) throws JSONException {

        // One buffer is reused for the four count texts and emptied with delete before each. Each
        // text is the document count in the sales_number_gun format followed by the model count in
        // the bracketed format, then drawn by setTextWithNumberTextColor with a fixed color per
        // row.
        StringBuffer text = new StringBuffer();

        //구매주문(미승인)
        text.append(String.format(getString(R.string.sales_number_gun), DisplayUtil.formatNumber(obj.getString("PO_1_DOC_QTY"))));
        text.append(String.format(getString(R.string.sales_count_dea_with_number_and_bracket), DisplayUtil.formatNumber(obj.getString("PO_1_MODL_QTY"))));
        DisplayUtil.setTextWithNumberTextColor(text.toString(), (TextView) getView().findViewById(R.id.orderJumunTextView),
                Color.parseColor("#EFAD2A"));

        //구매주문(미입고)
        text.delete(0, text.length());
        text.append(String.format(getString(R.string.sales_number_gun), DisplayUtil.formatNumber(obj.getString("PO_2_DOC_QTY"))));
        text.append(String.format(getString(R.string.sales_count_dea_with_number_and_bracket), DisplayUtil.formatNumber(obj.getString("PO_2_MODL_QTY"))));
        DisplayUtil.setTextWithNumberTextColor(text.toString(), (TextView) getView().findViewById(R.id.orderUnderJumunTextView),
                Color.parseColor("#EE4314"));

        //입고영업
        ((TextView) getView().findViewById(R.id.underBusinessTextView)).setText(DisplayUtil.formatNumber(obj.getString("P_DOC_QTY")));

        //입고
        text.delete(0, text.length());
        // The buffer still holds the second order row here, so it is cleared again; P_DOC_QTY just
        // above went straight to its view without the buffer or a color.
        text.append(String.format(getString(R.string.sales_number_gun), DisplayUtil.formatNumber(obj.getString("I_DOC_QTY"))));
        text.append(String.format(getString(R.string.sales_count_dea_with_number_and_bracket), DisplayUtil.formatNumber(obj.getString("I_MODL_QTY"))));
        DisplayUtil.setTextWithNumberTextColor(text.toString(), (TextView) getView().findViewById(R.id.StockInTextView),
                Color.parseColor("#144AEE"));

        //출고
        text.delete(0, text.length());
        text.append(String.format(getString(R.string.sales_number_gun), DisplayUtil.formatNumber(obj.getString("S_DOC_QTY"))));
        text.append(String.format(getString(R.string.sales_count_dea_with_number_and_bracket), DisplayUtil.formatNumber(obj.getString("S_MODL_QTY"))));
        DisplayUtil.setTextWithNumberTextColor(text.toString(), (TextView) getView().findViewById(R.id.StockOutTextView),
                Color.parseColor("#EFAD2A"));

    }

    /**
     * progress display on
     */
    private void showProgress() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    /**
     * progress display off
     */
    private void hideProgress() {

        this.progressView.setVisibility(View.GONE);
    }

    /**
     * 영업정보 데이터 요청
     */
    public void reqGetSalesInfoData() {
        // The channel and branch ids come from the login user info; CHNL_DIV is sent as the fixed
        // value RESL.
        UserData uData = UserData.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();

        // 요청사양 add
        params.put("CHNL_DIV", "RESL");// 채널구분
        params.put("CHNL_ID", uData.getLoginData().userInfo.blngChnlId);// 채널ID
        params.put("CHNL_BRNC_ID", uData.getLoginData().userInfo.blngChnlBrncId);// 채널지점ID

        // showProgress uses progressView from onCreateView, so this method must only be called
        // after the view has been created.
        showProgress();

        // A new ConnectSEMPData per request, with sempListener registered before requestWeb so the
        // reply comes back to this fragment.
        ConnectSEMPData semp = new ConnectSEMPData(getActivity());
        semp.setOnSempResultListener(sempListener)
                .requestWeb(InterfaceList.SALES_MANAGE.GET_SALES_INFO_DATA.ID, InterfaceList.SALES_MANAGE.GET_SALES_INFO_DATA.CMD, params);
    }

    /**
     * 영업관리정보데이터 수신 핸들링
     *
     * @param result
     */
    private void handleSalesInfo(JSONObject result) {

        try {
            // A missing DATA key, or any missing field read below, throws JSONException and ends
            // the whole walk; sections already bound keep their values.
            JSONArray dataObj = result.getJSONArray("DATA");
            if (dataObj != null && dataObj.length() > 0) {
                for (int i = 0; i < dataObj.length(); i++) {
                    JSONObject curObj = dataObj.getJSONObject(i);

                    // Sections are told apart by NAME. An unknown NAME is skipped, and a repeated
                    // one binds the same views again, so the later entry wins.
                    if ("PSI_DETAILI".equals(curObj.getString("NAME"))) {
                        //상단 사양
                        JSONArray listObj = curObj.getJSONArray("MAP_LIST");

                        for (int j = 0; j < listObj.length(); j++) {
                            JSONObject subObj = listObj.getJSONObject(j);

                            // Rows are matched by TITLE: PO1 fills the order views, SXT the sales
                            // views and IXT the stock views; other titles are ignored.
                            if ("PO1".equals(subObj.getString("TITLE"))) {   //구매주문
                                bindSummaryTexts(subObj, orderTextIds);
                            } else if ("SXT".equals(subObj.getString("TITLE"))) { //판매
                                bindSummaryTexts(subObj, sellTextIds);
                            } else if ("IXT".equals(subObj.getString("TITLE"))) { //재고
                                bindSummaryTexts(subObj, stockTextIds);
                            }
                        }
                    } else if ("RANKING".equals(curObj.getString("NAME"))) {
                        //중단 사양
                        JSONArray listOjb = curObj.getJSONArray("MAP_LIST");

                        for (int j = 0; j < listOjb.length(); j++) {
                            JSONObject subObj = listOjb.getJSONObject(j);

                            //모델등급Ranking
                            if (subObj.getInt("MODL_GR_RANK") == 1) {
                                bindGradeItem(subObj, grade1Ids);
                            } else if (subObj.getInt("MODL_GR_RANK") == 2) {
                                bindGradeItem(subObj, grade2Ids);
                            } else if (subObj.getInt("MODL_GR_RANK") == 3) {
                                bindGradeItem(subObj, grade3Ids);
                            } else if (subObj.getInt("MODL_GR_RANK") == 4) {
                                bindGradeItem(subObj, grade4Ids);
                            }
                        }
                    } else if ("PSI_SUMMARY".equals(curObj.getString("NAME"))) {
                        //하단 사양
                        JSONArray listObj = curObj.getJSONArray("MAP_LIST");

                        // Only the first PSI_SUMMARY row is used; with an empty list the detail
                        // texts keep their layout values.
                        if (listObj.length() > 0) {
                            bindDetailTexts(listObj.getJSONObject(0));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The error is only printed; the progress view was already hidden by the listener
            // before this method ran.
            e.printStackTrace();
        }

    }
}
