/*
 * Binds each DoapRaprInfo from the ListBaseAdapter data to a row, reusing the layout of the return
 * list. The handling state sets the status image and, through Util.getDoapStoreStateName, the
 * status text. The upload type picks a second image, and the state decides whether the fail count
 * shows.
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
import com.dratefen.dms.app.model.DoapRaprInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class DoapStoreListAdapter extends ListBaseAdapter<DoapRaprInfo> {
	private final LayoutInflater inflater;
    private final Context context;
	
	public DoapStoreListAdapter(Context context) {
		super(context);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreListHolder holder;
    	// A new row caches its child views in a StoreListHolder set as its tag; recycled rows read
    	// the holder back.
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.layout_item_doap_return_list, parent, false);
    		holder = new StoreListHolder();
    		
    		holder.statusImage = (ImageView)convertView.findViewById(R.id.statusImageView);
    		holder.uploadTypeImage = (ImageView)convertView.findViewById(R.id.uploadType);
    		holder.statusText = (TextView)convertView.findViewById(R.id.statusTextView);
    		holder.docNoText = (TextView)convertView.findViewById(R.id.docNoTextView);
    		holder.locationText = (TextView)convertView.findViewById(R.id.locationInfoTextView);
    		holder.successCountText = (TextView)convertView.findViewById(R.id.successCountTextView);
    		holder.failCountLayout = (LinearLayout)convertView.findViewById(R.id.failCountLayout);
    		holder.failCountText = (TextView)convertView.findViewById(R.id.failCountTextView);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (StoreListHolder)convertView.getTag();
		}
    	
    	final DoapRaprInfo model = getItem(position); 
    	Util.setRpoStateCodeImage(holder.statusImage, model.getDoapGrHndlSt());
    	Util.setUpldTpImage(holder.uploadTypeImage, model.getUpldTp());
    	holder.statusText.setText(Util.getDoapStoreStateName(context, model.getDoapGrHndlSt()));
    	holder.docNoText.setText(model.getDoapGrDocNo());
    	// The location line is hidden on every row.
    	holder.locationText.setVisibility(View.GONE);
    	// For state COMP the fail block becomes INVISIBLE, keeping its space, and only the request
    	// quantity is set. Any other state, including null, shows both counts. Both branches set
    	// visibility because a recycled row may carry the other state.
    	if("COMP".equals(model.getDoapGrHndlSt())) {
    		holder.failCountLayout.setVisibility(View.INVISIBLE);
    		holder.successCountText.setText(model.getReqQty());
    	} else {
    		holder.failCountLayout.setVisibility(View.VISIBLE);
    		holder.successCountText.setText(model.getReqQty());
    		holder.failCountText.setText(model.getFailQty());
    	}
		return convertView;
	}
    
    class StoreListHolder {
    	ImageView statusImage;
    	ImageView uploadTypeImage;
    	TextView statusText;
    	TextView reserveText;
    	TextView docNoText;
    	TextView locationText;
    	TextView successCountText;
    	LinearLayout failCountLayout;
    	TextView failCountText;
    }
}
