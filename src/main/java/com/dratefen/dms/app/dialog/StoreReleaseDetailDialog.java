/*
 * Shows a read-only detail popup for one document record whose model class is one of nine types,
 * chosen by an integer code. The caller builds the dialog with the code and the model object, then
 * calls show, which does nothing when no object was given. When the view is created, the layout is
 * inflated into rootView and one binder runs. That binder casts the object to its type, hides the
 * rows that do not apply, and fills the rest, using Util for date formatting and for turning state
 * codes into names. The OK button dismisses the dialog.
 */
package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.DoapDcReturnInfo;
import com.dratefen.dms.app.model.DoapRapiInfo;
import com.dratefen.dms.app.model.DoapRaprInfo;
import com.dratefen.dms.app.model.ReleaseInfo;
import com.dratefen.dms.app.model.ReturnInfo;
import com.dratefen.dms.app.model.ShopReturnInfo;
import com.dratefen.dms.app.model.ShopStoInfo;
import com.dratefen.dms.app.model.StorageStoInfo;
import com.dratefen.dms.app.model.StoreInfo;
import com.dratefen.dms.app.util.Util;

/**
 * Acts as its own click listener, but only the OK button is registered with it.
 */
public class StoreReleaseDetailDialog  extends DialogFragment implements View.OnClickListener {

	/**
	 * Picks the binder in onCreateView: 0 StoreInfo, 1 ReleaseInfo, 2 ReturnInfo, 3
	 * ShopReturnInfo, 4 StorageStoInfo, 5 ShopStoInfo, 6 DoapRaprInfo, 7 DoapRapiInfo, 8
	 * DoapDcReturnInfo. It stays at 0 when the no-argument constructor is used.
	 */
	private int infoType = 0;
	/**
	 * Its runtime class must match infoType, because each binder casts it without checking. A null
	 * value stops both show and onCreateView.
	 */
	private Object info;
	/**
	 * Assigned in onCreateView before any binder runs. Every binder and setUploadLayoutVisible
	 * look up child views through it, so calling them earlier would throw NullPointerException.
	 */
	private View rootView;
	
	/**
	 * Leaves infoType at 0 and info null, so an instance built only this way is never shown by
	 * show.
	 */
	public StoreReleaseDetailDialog() { }
	/**
	 * Both values are kept only in fields. They must be set before the dialog is shown, because
	 * the binders read them when the view is created; a dialog that the framework recreates has
	 * no info, and onCreateView closes it.
	 */
	public StoreReleaseDetailDialog(int infoType, Object info) {
		this.infoType = infoType;
		this.info = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run here, before the dialog object is created, for the no-title style
		// and the Holo light dialog theme to take effect.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	/**
	 * Builds the content view for whichever type infoType names; every binder writes into the
	 * rootView assigned below.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the dialog opens and pans the window instead of
		// resizing it.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Without an object there is nothing to bind. Casting null succeeds, but the binder's
		// first getter call would throw, so the dialog closes instead.
		if (info == null) {
			dismiss();
			return null;
		}
		// A fresh inflation on every call means each row starts from its layout-file state. A
		// binder therefore changes only the rows that differ for its type, and rows it leaves
		// alone keep that state.
		rootView = inflater.inflate(R.layout.dialog_store_release_detail, container, false);

		// Only the OK button is wired to onClick here.
		rootView.findViewById(R.id.okButton).setOnClickListener(this);
				
		// The header bar and bottom line both get the primary color; this styling is the same for
		// every type.
		rootView.findViewById(R.id.topLayout).setBackgroundColor(getResources().getColor(R.color.primary));
		rootView.findViewById(R.id.bottomLine).setBackgroundColor(getResources().getColor(R.color.primary));
		
		// infoType selects which kind of info object was passed in
		switch(infoType) {
		case 0:
			bindStoreDetail();
			break;
		case 1:
			bindReleaseDetail();
			break;
		case 2:
			bindReturnDetail();
			break;
		case 3:
			bindShopReturnDetail();
			break;
		case 4:
			bindStorageStoDetail();
			break;
		case 5:
			bindShopStoDetail();
			break;
			
		case 6:
			bindRaprDetail();
			break;
		case 7:
			bindRapiDetail();
			break;
		case 8:
			bindDcReturnDetail();
			break;
			
		// Any other code binds nothing, so the dialog shows the inflated layout with its default
		// texts.
		default:
			break;
		}		
		
		// The returned view becomes the content of the dialog's window.
		return rootView;
	}

	/**
	 * Fills the view for a DoapRaprInfo. It hides every row this type has no field for, then
	 * writes the document numbers, the state name, the dates, the memo and three counts. Departure
	 * is the upper channel and destination the record's own channel, each shown as name(id).
	 */
	private void bindRaprDetail() {
		// Each binder starts with a cast like this one; if infoType and the object's class
		// disagree, it throws ClassCastException before any view is touched.
		DoapRaprInfo raprInfo = (DoapRaprInfo) this.info;
		
		rootView.findViewById(R.id.orderNoLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.distributeTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.stateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);

		// Shows the upload row only when the upload type is non-blank: " A " trims to "A" and
		// shows the row, while "  " trims to empty and hides it. getUpldTp must not return null,
		// because trim is called on it directly.
		setUploadLayoutVisible(raprInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_store_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(raprInfo.getDoapGrDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(raprInfo.getUpprChnlNm() + "(" + raprInfo.getUpprChnlId() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(raprInfo.getChnlNm() + "(" + raprInfo.getChnlId() + ")");
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getDoapStoreStateName(rootView.getContext(), raprInfo.getDoapGrHndlSt()));
        ((TextView)rootView.findViewById(R.id.drafterTextView)).setText(raprInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(raprInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(raprInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(raprInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(raprInfo.getUpldTp());
		
		// orderNoLayout was hidden in the batch above and is made visible again here. It is
		// retitled as the return document number and holds getDoapRgiDocNo.
		rootView.findViewById(R.id.orderNoLayout).setVisibility(View.VISIBLE);
		((TextView)rootView.findViewById(R.id.orderNoTitleTextView)).setText(R.string.doap_return_doc_no);
		((TextView)rootView.findViewById(R.id.orderNoTextView)).setText(raprInfo.getDoapRgiDocNo());
		((TextView)rootView.findViewById(R.id.requestCountTextView)).setText(raprInfo.getItemCnt());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(raprInfo.getReqQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(raprInfo.getFailQty());
		
	}
	/**
	 * Fills the view for a DoapRapiInfo, which has a single channel. The from-to arrow and the
	 * destination text are hidden, and the channel's name(id) goes in the departure slot. The
	 * state name comes from the return-state helper, not the store-state helper used for
	 * DoapRaprInfo.
	 */
	private void bindRapiDetail() {
		DoapRapiInfo rapiInfo = (DoapRapiInfo) this.info;
		
		rootView.findViewById(R.id.orderNoLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.distributeTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.stateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.imgFromTo).setVisibility(View.GONE);
		rootView.findViewById(R.id.destinationTextView).setVisibility(View.GONE);
		

		// Same non-blank rule for the upload row as in the other binders.
		setUploadLayoutVisible(rapiInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_return_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(rapiInfo.getDoapRgiDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(rapiInfo.getChnlNm() + "(" + rapiInfo.getChnlId() + ")");
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getDoapReturnStateName(rootView.getContext(), rapiInfo.getDoapRgiHndlSt()));
        ((TextView)rootView.findViewById(R.id.drafterTextView)).setText(rapiInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(rapiInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(rapiInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(rapiInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(rapiInfo.getUpldTp());
		((TextView)rootView.findViewById(R.id.requestCountTextView)).setText(rapiInfo.getItemCnt());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(rapiInfo.getReqQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(rapiInfo.getFailQty());
		
	}

	/**
	 * Fills the view for a StoreInfo, the type used when infoType is 0. It keeps the order-number
	 * row for the Rpo number and the out-count row for the delivered quantity, and hides the
	 * request and confirm counts. It also retitles the success and fail counts as arrival and
	 * return counts, which only this type does.
	 */
	private void bindStoreDetail() {
		StoreInfo storeInfo = (StoreInfo) this.info;
		
		// Made visible explicitly so the Rpo number written below is shown whatever the row's
		// state in the layout file.
		rootView.findViewById(R.id.orderNoLayout).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.distributeTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.requestCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		
		setUploadLayoutVisible(storeInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_store_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(storeInfo.getDoDocNo());
		((TextView)rootView.findViewById(R.id.orderNoTextView)).setText(storeInfo.getRpoNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(storeInfo.getDcSubBrncNm() + "(" + storeInfo.getDcSubBrncCd() + ")");
		// Falls back when the shop id is blank. Shop id "S01" with name "North" gives
		// "North(S01)", while an id of " " trims to empty and gives the sub-branch name(code)
		// instead. getShopId must not be null here.
		String destinationString = storeInfo.getShopId().trim().length() > 0 ? 	storeInfo.getShopNm() + "(" + storeInfo.getShopId() + ")":
																				storeInfo.getRsSubBrncNm() + "(" + storeInfo.getRsSubBrncCd() + ")";
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(destinationString);
		
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getStoreStateName(rootView.getContext(), storeInfo.getDoHndlSt()));
		
		((TextView)rootView.findViewById(R.id.drafterTextView)).setText(storeInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.deliveryTypeTextView)).setText(storeInfo.getDistDelvTpNm());
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(storeInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(storeInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(storeInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(storeInfo.getUpldTpNm());
		((TextView)rootView.findViewById(R.id.successTitleTextView)).setText(getActivity().getString(R.string.store_release_detail_arrival_count));
		((TextView)rootView.findViewById(R.id.failTitleTextView)).setText(getActivity().getString(R.string.store_release_detail_return_count));
		((TextView)rootView.findViewById(R.id.outCountTextView)).setText(storeInfo.getDelvQty());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(storeInfo.getPgrQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(storeInfo.getReturnCnt());
	}

	/**
	 * Fills the view for a ReleaseInfo: departure is the sub-branch and destination the shop, and
	 * the distribution-channel type is shown. Request, confirm, out, dcStore and dcDenial rows are
	 * hidden, which leaves the success row (completed quantity) and the fail row.
	 */
	private void bindReleaseDetail() {
		ReleaseInfo releaseInfo = (ReleaseInfo) this.info;

		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.requestCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		
		// The upload row's visibility is tested on getUpldTp, but its text is getUpldTpNm, the
		// same split used by most binders.
		setUploadLayoutVisible(releaseInfo.getUpldTp().trim().length() > 0);

		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_release_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(releaseInfo.getDoDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(releaseInfo.getRsSubBrncNm() + "(" + releaseInfo.getRsSubBrncCd() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(releaseInfo.getShopNm() + "(" + releaseInfo.getShopCd() + ")");
		((TextView)rootView.findViewById(R.id.distributeTypeTextView)).setText(releaseInfo.getProdDistChnlTpNm());
        ((TextView)rootView.findViewById(R.id.drafterTextView)).setText(releaseInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getReleaseStateName(rootView.getContext(), releaseInfo.getDoHndlSt()));
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(releaseInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(releaseInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(releaseInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(releaseInfo.getUpldTpNm());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(releaseInfo.getCompQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(releaseInfo.getFailQty());
	}

	/**
	 * Fills the view for a ReturnInfo, the most conditional binder. Besides the fixed fields, it
	 * shows the attachment, the refusal reason and the DC counts only when the record's values
	 * call for them. Once the state is COMP, it reuses the order-number row for the release
	 * document number. Request and confirm counts are both shown for this type.
	 */
	private void bindReturnDetail() {
		ReturnInfo returnInfo = (ReturnInfo) this.info;

		// Only three rows are hidden up front; the file, reason, DC count and order-number rows
		// are decided below from the record's values.
		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		
		setUploadLayoutVisible(returnInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_return_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(returnInfo.getDoDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(returnInfo.getRsSubBrncNm() + "(" + returnInfo.getRsSubBrncCd() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(returnInfo.getDcSubBrncNm() + "(" + returnInfo.getDcSubBrncCd() + ")");
		((TextView)rootView.findViewById(R.id.distributeTypeTextView)).setText(returnInfo.getProdDistChnlTpNm());
		((TextView)rootView.findViewById(R.id.itemStockStateTextView)).setText(returnInfo.getStkDetlDivNm());
        ((TextView)rootView.findViewById(R.id.drafterTextView)).setText(returnInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getReturnStateName(rootView.getContext(), returnInfo.getDoHndlSt()));
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(returnInfo.getMemoTxt());
		// The attachment row is hidden for a null or empty file name. A name made only of spaces
		// passes this test and is shown as it is.
		if (returnInfo.getAtchFileNm() == null || returnInfo.getAtchFileNm().length() == 0) {
			rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		}else {
			((TextView)rootView.findViewById(R.id.fileTextView)).setText(returnInfo.getAtchFileNm());
		}
		// Putting the literal first makes equals null-safe: a null state gives false and hides the
		// reason row. Only the exact code DREJ shows the refusal text.
		if ("DREJ".equals(returnInfo.getDoHndlSt())) {
			((TextView)rootView.findViewById(R.id.dcReturnReasonTextView)).setText(returnInfo.getRefuDescTxt());
		}else {
			rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		}
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(returnInfo.getUpldTpNm());
		((TextView)rootView.findViewById(R.id.requestCountTextView)).setText(returnInfo.getRbrnReqQty());
		((TextView)rootView.findViewById(R.id.confirmCountTextView)).setText(returnInfo.getOffcConfQty());
		
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(returnInfo.getReqQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(returnInfo.getFailQty());
		

		// With state COMP, the stored and denied counts and the release document number are shown.
		// Any other state, null included, hides the two count rows and leaves orderNoLayout as
		// inflated.
		if ("COMP".equals(returnInfo.getDoHndlSt())) {
			((TextView)rootView.findViewById(R.id.dcStoreCountTextView)).setText(returnInfo.getCompQty());
			((TextView)rootView.findViewById(R.id.dcDenialCountTextView)).setText(returnInfo.getDiscRefuQty());
			
			// Retitled for this type so the row reads as a release number, not an order number.
			rootView.findViewById(R.id.orderNoLayout).setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.orderNoTitleTextView)).setText(R.string.store_reelase_detail_release_no);
			((TextView)rootView.findViewById(R.id.orderNoTextView)).setText(returnInfo.getRelDsgiDocNo());
			
		}else {
			rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
			rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the view for a ShopReturnInfo, where departure is the shop and destination the
	 * sub-branch. It hides every conditional row, so unlike bindReturnDetail the state does not
	 * change which rows appear.
	 */
	private void bindShopReturnDetail() {
		ShopReturnInfo returnInfo = (ShopReturnInfo) this.info;

		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.requestCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		
		setUploadLayoutVisible(returnInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_return_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(returnInfo.getDoDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(returnInfo.getShopNm() + "(" + returnInfo.getShopCd() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(returnInfo.getRsSubBrncNm() + "(" + returnInfo.getRsSubBrncCd() + ")");
		((TextView)rootView.findViewById(R.id.distributeTypeTextView)).setText(returnInfo.getProdDistChnlTpNm());
		((TextView)rootView.findViewById(R.id.drafterTextView)).setText(returnInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getShopReturnStateName(rootView.getContext(), returnInfo.getDoHndlSt()));
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(returnInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(returnInfo.getUpldTpNm());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(returnInfo.getCompQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(returnInfo.getFailQty());
		
	}

	/**
	 * Fills the view for a StorageStoInfo with a from Rbrn and a to Rbrn, each shown as name(id).
	 * It keeps the channel-type row that most other binders hide. The state text is the record's
	 * own name field rather than a Util lookup, so no state code is translated here.
	 */
	private void bindStorageStoDetail() {
		StorageStoInfo stoInfo = (StorageStoInfo) this.info;

		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.requestCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		
		setUploadLayoutVisible(stoInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_sto_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(stoInfo.getRstoDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(stoInfo.getFrRbrnNm() + "(" + stoInfo.getFrRbrnId() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(stoInfo.getToRbrnNm() + "(" + stoInfo.getToRbrnId() + ")");
		((TextView)rootView.findViewById(R.id.distributeTypeTextView)).setText(stoInfo.getProdDistChnlTpNm());
		((TextView)rootView.findViewById(R.id.chanelTypeTextView)).setText(stoInfo.getChnlPolcGdNm());
		((TextView)rootView.findViewById(R.id.drafterTextView)).setText(stoInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(stoInfo.getRstoHndlStNm());
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(stoInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(stoInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(stoInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(stoInfo.getUpldTpNm());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(stoInfo.getReqQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(stoInfo.getFailQty());
	}

	
	/**
	 * Same row set and field order as bindStorageStoDetail, but for a ShopStoInfo whose endpoints
	 * are two shops and whose number comes from getSstoDocNo. The two binders are separate, so a
	 * row change made in one does not carry over to the other.
	 */
	private void bindShopStoDetail() {
		ShopStoInfo stoInfo = (ShopStoInfo) this.info;

		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.requestCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
		
		setUploadLayoutVisible(stoInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_sto_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(stoInfo.getSstoDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(stoInfo.getFrShopNm() + "(" + stoInfo.getFrShopId() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(stoInfo.getToShopNm() + "(" + stoInfo.getToShopId() + ")");
		((TextView)rootView.findViewById(R.id.distributeTypeTextView)).setText(stoInfo.getProdDistChnlTpNm());
		((TextView)rootView.findViewById(R.id.chanelTypeTextView)).setText(stoInfo.getChnlPolcGdNm());
		((TextView)rootView.findViewById(R.id.drafterTextView)).setText(stoInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(stoInfo.getSstoHndlStNm());
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(stoInfo.getRegiDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(stoInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(stoInfo.getMemoTxt());
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(stoInfo.getUpldTpNm());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(stoInfo.getReqQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(stoInfo.getFailQty());
		
	}

	/**
	 * Fills the view for a DoapDcReturnInfo: departure is the upper channel and destination the
	 * DC. It is the only binder that shows the return-date row. The state name uses the same
	 * return-state helper as ReturnInfo but reads getDrgrHndlSt.
	 */
	private void bindDcReturnDetail() {
		DoapDcReturnInfo returnInfo = (DoapDcReturnInfo) this.info;

		rootView.findViewById(R.id.chanelTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.deliveryTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.outCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.distributeTypeLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.itemStockStateLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.confirmCountLayout).setVisibility(View.GONE);
		
		setUploadLayoutVisible(returnInfo.getUpldTp().trim().length() > 0);
		
		((TextView)rootView.findViewById(R.id.numberTitleTextView)).setText(R.string.store_reelase_detail_return_no);
		((TextView)rootView.findViewById(R.id.numberTextView)).setText(returnInfo.getDoDocNo());
		((TextView)rootView.findViewById(R.id.depatureTextView)).setText(returnInfo.getUpprChnlNm() + "(" + returnInfo.getUpprChnlId() + ")");
		((TextView)rootView.findViewById(R.id.destinationTextView)).setText(returnInfo.getDcNm() + "(" + returnInfo.getDcId() + ")");
		((TextView)rootView.findViewById(R.id.drafterTextView)).setText(returnInfo.getRegiId());
		((TextView)rootView.findViewById(R.id.stateTextView)).setText(Util.getReturnStateName(rootView.getContext(), returnInfo.getDrgrHndlSt()));
		((TextView)rootView.findViewById(R.id.regDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getRegiDt()));
		((LinearLayout)rootView.findViewById(R.id.returnDateLayout)).setVisibility(View.VISIBLE);
		((TextView)rootView.findViewById(R.id.returnDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getRgiCompDt()));
		((TextView)rootView.findViewById(R.id.confirmDateTextView)).setText(Util.convertFormatDateTime(returnInfo.getCompDt()));
		((TextView)rootView.findViewById(R.id.memoTextView)).setText(returnInfo.getMemoTxt());
		// The file row is hidden outright for this type, without checking any attachment name.
		rootView.findViewById(R.id.fileLayout).setVisibility(View.GONE);
		// memoTextLayout is hidden after the memo text was set above.
		rootView.findViewById(R.id.memoTextLayout).setVisibility(View.GONE);
		// As in bindReturnDetail, a null state compares false and hides the reason row; only DREJ
		// shows the refusal text.
		if ("DREJ".equals(returnInfo.getDrgrHndlSt())) {
			((TextView)rootView.findViewById(R.id.dcReturnReasonTextView)).setText(returnInfo.getRefuDescTxt());
		}else {
			rootView.findViewById(R.id.dcReturnReasonLayout).setVisibility(View.GONE);
		}
		((TextView)rootView.findViewById(R.id.uploadWayTextView)).setText(returnInfo.getUpldTp());
		((TextView)rootView.findViewById(R.id.requestCountTextView)).setText(returnInfo.getItemCnt());
		((TextView)rootView.findViewById(R.id.successCountTextView)).setText(returnInfo.getReqQty());
		((TextView)rootView.findViewById(R.id.failCountTextView)).setText(returnInfo.getFailQty());
		
		// Both DC count rows are hidden whatever the state, unlike bindReturnDetail, which shows
		// them for COMP.
		rootView.findViewById(R.id.dcStoreCountLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dcDenialCountLayout).setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; any id other than okButton is ignored.
		switch(view.getId()) {
		case R.id.okButton:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		// Skips showing when no model object was set, so a dialog built with the no-argument
		// constructor is never added, and the caller gets no error.
		if (info != null) {
			super.show(fragmentManager, tag);
		}
	}
	
	/**
	 * Changes only the upload row. Callers pass whether the upload type is non-blank, and the call
	 * must come after rootView is inflated.
	 */
	private void setUploadLayoutVisible(boolean visible) {
		rootView.findViewById(R.id.uploadLayout).setVisibility(visible ? View.VISIBLE : View.GONE);	
	}
}
