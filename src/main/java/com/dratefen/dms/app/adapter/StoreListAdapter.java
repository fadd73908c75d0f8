/*
 * Binds StoreInfo records to recycled list rows that show the handling-state icon and name, an
 * upload-type icon, the document number, the item code and quantities. getView inflates a row and
 * caches its child views in a holder the first time, then fills them from the item at each
 * position. A handling state of "POD" switches the count area to the progress quantity plus a
 * visible return count. Every other state shows the delivery quantity and hides the return count.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.StoreInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

/** 
* 공급자 재고 목록  Adapter
*/
public class StoreListAdapter extends ListBaseAdapter<StoreInfo> {

	private final LayoutInflater inflater;
	private final Context context;
	
	public StoreListAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		StoreListViewHolder holder = null;
		
		// A row is inflated only when no recycled view is passed in; the holder kept in the tag
		// spares repeated findViewById lookups on reuse.
		if (convertView == null) { 
			
			convertView = inflater.inflate(R.layout.layout_item_store_list, parent, false);
			
			holder = new StoreListViewHolder();
			holder.statusImage = (ImageView) convertView.findViewById(R.id.statusImageView);
			holder.uploadTypeImage = (ImageView) convertView.findViewById(R.id.uploadType);
			holder.statusText = (TextView) convertView.findViewById(R.id.statusTextView);
			holder.docNoText = (TextView) convertView.findViewById(R.id.docNoTextView);
			holder.locationInfoText = (TextView) convertView.findViewById(R.id.locationInfoTextView);
			
			holder.storeCountLayout = (LinearLayout) convertView.findViewById(R.id.storeCountLayout);
			holder.storeCountTitleText = (TextView) convertView.findViewById(R.id.storeCountTitleTextView);
			holder.storeCountText = (TextView) convertView.findViewById(R.id.storeCountTextView);
			holder.returnCountLayout = (LinearLayout) convertView.findViewById(R.id.returnCountLayout);
			holder.returnCountText = (TextView) convertView.findViewById(R.id.returnCountTextView);
			convertView.setTag(holder);
		} else {
			holder = (StoreListViewHolder) convertView.getTag();
		}
		
		// The same handling-state code drives both the state image and the localized state name.
		StoreInfo data = getItem(position); 
		
		Util.setRpoStateCodeImage(holder.statusImage, data.getDoHndlSt()); 						//심플 상태 그림
		Util.setUpldTpImage(holder.uploadTypeImage, data.getUpldTp());								//업로드 타입 그림
		holder.statusText.setText(Util.getStoreStateName(context, data.getDoHndlSt())); 			//상태 명
		holder.docNoText.setText(data.getDoDocNo());							//문서번호
		// The text is the item code followed by a fixed localized suffix.
		holder.locationInfoText.setText(data.getItemCd() + " " + context.getString(R.string.store_release_item_include)); //재고 모델 및 포함 모델 개수
		
		//반출일 경우
		if("POD".equals(data.getDoHndlSt())){
			
			holder.returnCountLayout.setVisibility(View.VISIBLE);
			
			holder.storeCountTitleText.setText(R.string.store_list_store);
			holder.storeCountText.setText(data.getPgrQty());
			holder.returnCountText.setText(data.getReturnCnt());
			
		} else{
			holder.returnCountLayout.setVisibility(View.GONE);

			holder.storeCountTitleText.setText(R.string.store_list_out);
			holder.storeCountText.setText(data.getDelvQty());
		}
		
		return convertView;  
	}

	/**
	 * Built once per inflated row and stored in its tag; each field maps to one child view id.
	 */
	class StoreListViewHolder{
		
		ImageView statusImage;
		ImageView uploadTypeImage;
		TextView statusText;
		TextView spareTextView;
		TextView docNoText;
		TextView locationInfoText;

		LinearLayout storeCountLayout;
		TextView storeCountTitleText;
		TextView storeCountText;
		LinearLayout returnCountLayout;
		TextView returnCountText;

	} 
}
