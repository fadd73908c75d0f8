/*
 * Binds each DoapRapiInfo from the ListBaseAdapter data to a layout_item_doap_return_list row. The
 * handling state drives the status image and, through Util.getDoapReturnStateName, the status
 * text. The upload type picks a second image, and the state also decides whether the fail count is
 * shown.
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
import com.dratefen.dms.app.model.DoapRapiInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class DoapReturnListAdapter extends ListBaseAdapter<DoapRapiInfo> {
	private final LayoutInflater inflater;
    private final Context context;
	
	public DoapReturnListAdapter(Context context) {
		super(context);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnListHolder holder;
    	// A new row caches its child views in a ReturnListHolder set as its tag; recycled rows
    	// read that holder back.
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.layout_item_doap_return_list, parent, false);
    		holder = new ReturnListHolder();
    		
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
    		holder = (ReturnListHolder)convertView.getTag();
		}
    	
    	final DoapRapiInfo model = getItem(position); 
    	Util.setRpoStateCodeImage(holder.statusImage, model.getDoapRgiHndlSt());
    	Util.setUpldTpImage(holder.uploadTypeImage, model.getUpldTp());
    	holder.statusText.setText(Util.getDoapReturnStateName(context, model.getDoapRgiHndlSt()));
    	holder.docNoText.setText(model.getDoapRgiDocNo());
    	// The location line is hidden on every row.
    	holder.locationText.setVisibility(View.GONE);
    	// For state COMP the fail block becomes INVISIBLE, which keeps its space in the layout,
    	// and only the request quantity is set. Any other state, including null, shows both
    	// counts. Visibility is set in both branches because the row may have been recycled from
    	// the other case.
    	if("COMP".equals(model.getDoapRgiHndlSt())) {
    		holder.failCountLayout.setVisibility(View.INVISIBLE);
    		holder.successCountText.setText(model.getReqQty());
    	} else {
    		holder.failCountLayout.setVisibility(View.VISIBLE);
    		holder.successCountText.setText(model.getReqQty());
    		holder.failCountText.setText(model.getFailQty());
    	}
		return convertView;
	}
    
    class ReturnListHolder {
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
