/*
 * Binds StoreDetailModel rows to recycled list rows and lets the user set each row's arrival state
 * and non-arrival reason through radio-list dialogs. getView picks one of two layouts for the same
 * row. The APP list type shows a checkbox and a tappable arrival button; any other type shows a
 * sequence number and a read-only arrival label with reason text. Bulk helpers change every item
 * and then call notifyDataSetChanged so rows re-bind from the models. Dialog results are written
 * into the model at the clicked position, and the context must be a StoreDetailActivity for a
 * dialog to open.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.StoreDetailActivity;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.StoreDetailModel;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;

/*
 * 입고 목록 Adapter
 */
public class StoreDetailAdapter extends ListBaseAdapter<StoreDetailModel> {

	
	/**
	 * Obtained once from the context's system service and reused for every newly inflated row.
	 */
	private final LayoutInflater inflater;
	private final Context context;
	
	/**
	 * getView only tests for LIST_TYPE_APP, so any other value takes the read-only branch;
	 * LIST_TYPE_POD and LIST_TYPE_WEB share the value 1 and are treated alike.
	 */
	public static final int LIST_TYPE_APP = 0;
	public static final int LIST_TYPE_POD = 1;
	public static final int LIST_TYPE_WEB = 1;
	private int listType = LIST_TYPE_APP;

	/**
	 * When false, APP rows draw the arrival button as disabled right-aligned text, and rows with
	 * no arrival state show it blank.
	 */
	private boolean selectionEnabled = false;
	
	public interface OnReleaseRegListCheckedChangeListener{
		public abstract void onCheckChanged(boolean isAllChecked);
	}
	/**
	 * Told after each row checkbox click whether every item is now checked; when null, clicks only
	 * update the model.
	 */
	private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;
	
	public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener){
		checkedChangeListener = listener;
	}
	
	/**
	 * Only read while rows are bound, so a change shows after the next notifyDataSetChanged or
	 * rebind.
	 */
	public void setListType(int listType){
		this.listType = listType;
	}
	
	public StoreDetailAdapter(Context context, boolean selectionEnabled) {
		super(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.selectionEnabled = selectionEnabled;
	}
	
	
	//전체 선택
	public void setSelectAll(boolean isChecked){
		for(StoreDetailModel item : getList()){
			item.setChecked(isChecked);
		}
		notifyDataSetChanged();
	}
	
	//선택된 항목 반환
	public ArrayList<StoreDetailModel> getSelectedItemList(){
		ArrayList<StoreDetailModel> result = new ArrayList<StoreDetailModel>();
		for(StoreDetailModel item : getList()){
			if(item.isChecked()){
				result.add(item);
			}
		}
		return result;
	}
	
	//전체 선택 여부 판단
	public boolean isAllSelected(){
		for(StoreDetailModel item : getList()){
			if(!item.isChecked()) return false;
		}
		return true;
	}
	
	//성공 개수 반환
	public int getSuccessCount(){
		int count = 0;
		for(StoreDetailModel item : getList()){
			if(item.getExupErrMsgId() == null || item.getExupErrMsgId().trim().length() == 0){
				count++;
			}
		}
		return count;
	}
	
	//모든 실패 항목 체크
	public void checkAllFailItem(){
		for(StoreDetailModel item : getList()){
			item.setChecked(item.getExupErrMsgId() != null && item.getExupErrMsgId().trim().length() > 0);
		}
		notifyDataSetChanged();
	}
	
	//전체 도착 처리
	public void setAllToArrived(){
		for(StoreDetailModel item : getList()){
			item.setPodSt("Y");
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StoreDetailViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_store_serial, parent, false);
			holder = new StoreDetailViewHolder();
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.serialCheckbox);
			holder.seqNoText = (TextView)convertView.findViewById(R.id.serialSeqNo);
			holder.emptyView = convertView.findViewById(R.id.emptyView);
			holder.typeText = (TextView)convertView.findViewById(R.id.serialType);
			holder.prdtCdText = (TextView)convertView.findViewById(R.id.serialPrdtCd);
			holder.serialNoText = (TextView)convertView.findViewById(R.id.serialSerialNo);
			holder.errorMsgText = (TextView)convertView.findViewById(R.id.serialErrorMsg);
			holder.returnReasonPodText = (TextView)convertView.findViewById(R.id.serialReturnReasonPod);
			holder.returnReasonReturnText = (TextView)convertView.findViewById(R.id.serialReturnReasonReturn);
			holder.arriveButton = (Button)convertView.findViewById(R.id.serialArriveButton);
			holder.returnReasonButton = (Button)convertView.findViewById(R.id.serialReturnReason);
			
			convertView.setTag(holder);
		} else {
			holder = (StoreDetailViewHolder)convertView.getTag();
		}
		
		final CheckBox checkBox = holder.checkBox;
		
		StoreDetailModel item = getItem(position);
		
		// The sequence number is one-based, so position 0 shows "1".
		holder.seqNoText.setText((position + 1) + "");
		holder.typeText.setText(item.getProd() + " / "); 
		holder.prdtCdText.setText(item.getModlCd());
		holder.serialNoText.setText(item.getSerlNo());
		
		//에러
		if(item.getExupErrMsgId() != null && item.getExupErrMsgId().trim().length() > 0){
			holder.typeText.setVisibility(View.GONE);
			holder.errorMsgText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setText(item.getExupErrMsgId());
			holder.arriveButton.setVisibility(View.GONE);
		} else{
			holder.typeText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setVisibility(View.GONE);
			holder.arriveButton.setVisibility(View.VISIBLE);
		}
		
		//도착 or 미도착
		if("Y".equals(item.getPodSt())){
			holder.arriveButton.setText(R.string.store_detail_arrived);
			holder.arriveButton.setTextColor(context.getResources().getColor(R.color.textColorBlue));
			holder.returnReasonButton.setVisibility(View.GONE);
			
		} else if("N".equals(item.getPodSt())){
			holder.arriveButton.setText(R.string.store_detail_not_arrived);
			holder.arriveButton.setTextColor(context.getResources().getColor(R.color.textColorRed));
			holder.returnReasonButton.setVisibility(View.VISIBLE);
			// 미도착 사유 표시
			holder.returnReasonButton.setText(Util.getReturnReasonName(context,item.getPodRetnCd()));
		} else{
			// Any state other than "Y" or "N", such as null, counts as undecided: the button is
			// hidden in non-APP lists, blank when selection is off, and a selection prompt
			// otherwise.
			holder.arriveButton.setTextColor(context.getResources().getColor(R.color.textColorTc3));
			holder.returnReasonButton.setVisibility(View.GONE);
			if(listType != LIST_TYPE_APP){
				holder.arriveButton.setVisibility(View.GONE);
			}else{
				if(!selectionEnabled){
					holder.arriveButton.setText("");
				}else {
					holder.arriveButton.setText(R.string.store_detail_selection);
				}
			}
		}

		
		if(listType == LIST_TYPE_APP){
			//APP
			holder.seqNoText.setVisibility(View.GONE);

			// The checkbox is restored from the model on every bind because the view may have been
			// recycled.
			holder.checkBox.setChecked(item.isChecked());			
			// A click listener is used rather than a change listener, so the setChecked above
			// never writes back into the model; all listeners are replaced on each bind, so they
			// capture this row's current position.
			holder.checkBox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					getItem(position).setChecked(checkBox.isChecked());
					if(checkedChangeListener != null){
						checkedChangeListener.onCheckChanged(isAllSelected());
					}
				}
			});
			// A tap anywhere on the row goes through the checkbox's own click path, which keeps
			// the model update and the listener call in one place.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					checkBox.performClick();
				}
			});
			
			// With its background and drawables removed, the disabled button reads as plain
			// right-aligned text.
			if(!selectionEnabled){
				holder.arriveButton.setEnabled(false);
				Util.setBackground(holder.arriveButton, null);
				holder.arriveButton.setCompoundDrawables(null, null, null, null);
				holder.arriveButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
		} else{
			//POD
			holder.checkBox.setVisibility(View.GONE);
			holder.seqNoText.setVisibility(View.VISIBLE);
			holder.emptyView.setVisibility(View.VISIBLE);
			holder.returnReasonButton.setVisibility(View.GONE);
			
			// In non-APP lists the arrival button is disabled and drawn as plain text, although
			// the click listener below is still attached.
			holder.arriveButton.setEnabled(false);
			Util.setBackground(holder.arriveButton, null);
			holder.arriveButton.setCompoundDrawables(null, null, null, null);
			holder.arriveButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);	
			
			// Reason text appears only for non-arrived items that carry a non-empty reason code.
			if("N".equals(item.getPodSt()) && item.getPodRetnCd() != null && item.getPodRetnCd().length() > 0){
				holder.returnReasonPodText.setVisibility(View.VISIBLE);
				holder.returnReasonReturnText.setVisibility(View.VISIBLE);
				holder.returnReasonPodText.setText(Util.getReturnReasonName(context, item.getPodRetnCd()));
			}else{
				holder.returnReasonPodText.setVisibility(View.GONE);
				holder.returnReasonReturnText.setVisibility(View.GONE);
			}
		}
		
		holder.arriveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showArrivalDialog(position);
			}
		});
		
		holder.returnReasonButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showReturnReasonDialog(position);
			}
		});
		
		
		return convertView;
	}

	/**
	 * Preselects the entry whose code matches the item's reason code, which must be non-null
	 * because equals is called on it. When the dialog is dismissed, the first returned code is
	 * stored and the rows are redrawn.
	 */
	private void showReturnReasonDialog(final int position){
		
		final ArrayList<CommonCode> list = Util.getReturnReasonList(context);
		
		// The loop stops at the first match, so at most one entry is preselected.
		for(int i=0; i<list.size(); i++){
			// 미도착 사유 선택 
			if(getItem(position).getPodRetnCd().equals(list.get(i).getCode())){
				list.get(i).setSelected(true);
				break;
			}
		}
		
		DmsListDialog listDialog = new DmsListDialog(context, DmsListDialog.MODE_RADIO_LIST);
		listDialog.setTitle(context.getString(R.string.store_detail_select_return_reason));
		listDialog.setData(list);
		listDialog.setVisibilityCancelButton(View.GONE);
		listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> result) {
				if(result != null && result.size() > 0){
					getItem(position).setPodRetnCd(result.get(0).getCode());
					notifyDataSetChanged();
				}
			}
		});
		// The dialog is shown through the activity's support fragment manager with an empty tag,
		// so the context must be a StoreDetailActivity.
		listDialog.show(((StoreDetailActivity)context).getSupportFragmentManager(),"");
	}
	
	//도착, 미도착 다이얼로그
	private void showArrivalDialog(final int position){
		final ArrayList<DmsListModel> list = new ArrayList<DmsListModel>();
		list.add(new CommonDmsListModel(context.getString(R.string.store_detail_arrived), "Y"));
		list.add(new CommonDmsListModel(context.getString(R.string.store_detail_not_arrived), "N"));
		
		if("Y".equals(getItem(position).getPodSt())){
			list.get(0).setSelected(true);
		} else if("N".equals(getItem(position).getPodSt())){
			list.get(1).setSelected(true);
		}
		
		DmsListDialog listDialog = new DmsListDialog(context, DmsListDialog.MODE_RADIO_LIST);
		listDialog.setTitle(context.getString(R.string.store_detail_setting_arrival));
		listDialog.setData(list);
		listDialog.setVisibilityCancelButton(View.GONE);
		listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> result) {
				// A null or empty result leaves the item unchanged.
				if(result != null && result.size() > 0){
					String newStatus = result.get(0).getCode();
					getItem(position).setPodSt(newStatus);
					
					//도착시 사유 초기화
					if("Y".equals(newStatus)){
						// Choosing arrived clears the reason to an empty string; choosing "N"
						// keeps the existing code.
						getItem(position).setPodRetnCd("");
					}
					
					notifyDataSetChanged();
				}
			}
		});
		listDialog.show(((StoreDetailActivity)context).getSupportFragmentManager(),"");	
	}
	
	
	/**
	 * Caches the row's child views once per inflated row; the fields marked for POD are shown only
	 * in non-APP lists.
	 */
	class StoreDetailViewHolder{
		CheckBox checkBox;
		TextView seqNoText;//포드용
		View emptyView;//포드용
		TextView typeText;
		TextView prdtCdText;
		TextView serialNoText;
		TextView errorMsgText;
		TextView returnReasonPodText;//포드용
		TextView returnReasonReturnText;//포드용
		Button arriveButton;
		Button returnReasonButton;
	}

}
