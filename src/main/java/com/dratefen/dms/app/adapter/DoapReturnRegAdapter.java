/*
 * Drives a flat list of DoapReturnRegModel serial rows in one of two modes chosen by setListType.
 * LIST_TYPE_REQ shows a checkbox per row, and LIST_TYPE_COMP shows a 1-based sequence number. The
 * checked flag is kept on each model, so setSelectAll, checkAllFailItem, the selection queries and
 * the row checkboxes all share it, and a checkbox click reports to the listener whether every row
 * is now checked. A row counts as failed when its error message id is non-blank after trimming.
 * That rule drives getSuccessCount, checkAllFailItem and the error line in each row.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.DoapReturnRegModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class DoapReturnRegAdapter extends ListBaseAdapter<DoapReturnRegModel>{
	private final LayoutInflater inflater;
    private final Context context;
    
    public static final int LIST_TYPE_REQ = 0;
    public static final int LIST_TYPE_COMP = 1;
    
    /**
     * Default mode. setListType does not refresh views by itself.
     */
    private int listType = LIST_TYPE_REQ;
    
    private StockSelectAdapter.OnStockListCheckedChangeListener checkChangedListener;

	public DoapReturnRegAdapter(Context context) {
		super(context);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener) {
		this.checkChangedListener = listener;
	}

    public void setListType(int listType) {
    	this.listType = listType;
    }
    
    /**
     * Applies to every row in either mode, then rebinds.
     */
    public void setSelectAll(boolean isSelect) {
    	for(DoapReturnRegModel model : getList()) {
			model.setChecked(isSelect);
    	}
    	notifyDataSetChanged();
    }
    
    public ArrayList<DoapReturnRegModel> getSelectedItemList() {
    	ArrayList<DoapReturnRegModel> list = new ArrayList<DoapReturnRegModel>();
		for(DoapReturnRegModel model : getList()) {
			if(model.isChecked()) {
				list.add(model);
			}
		}
		return list;
    }
    
    public boolean isAllSelected() {
    	// An empty list counts as all selected.
    	boolean isAllSelect = true;
    	for(DoapReturnRegModel model : getList()) {
			if(!model.isChecked()) {
				isAllSelect = false;
				break;
			}
		}
    	return isAllSelect;
    }
    
    /**
     * Counts rows whose trimmed error id is empty. Ids "", " " and "E1" give a count of 2.
     */
    public int getSuccessCount() {
    	int count = 0;
    	for(DoapReturnRegModel model : getList()) {
			if(model.getExupErrMsgId().trim().length() == 0) {
				count++;
			}
		}
    	return count;
    }
    
    /**
     * Checks exactly the failed rows and unchecks the others, replacing any earlier selection.
     */
    public void checkAllFailItem() {
    	for(DoapReturnRegModel model : getList()) {
    		if(model.getExupErrMsgId().trim().length() > 0) {
    			model.setChecked(true);
    		} else {
    			model.setChecked(false);
    		}
    	}
    	notifyDataSetChanged();
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	ReturnRegSerialHolder holder;
    	// New rows cache their views in a ReturnRegSerialHolder kept as the tag; recycled rows
    	// reuse it.
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.layout_item_store_release_serial, parent, false);
    		holder = new ReturnRegSerialHolder();
    		
    		holder.checkBox = (CheckBox)convertView.findViewById(R.id.serialCheckbox);
    		holder.seqNo = (TextView)convertView.findViewById(R.id.serialSeqNo);
    		holder.typeText = (TextView)convertView.findViewById(R.id.serialType);
    		holder.prdtCdText = (TextView)convertView.findViewById(R.id.serialPrdtCd);
    		holder.serialNoText = (TextView)convertView.findViewById(R.id.serialSerialNo);
    		holder.errorMsgText = (TextView)convertView.findViewById(R.id.serialErrorMsg);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (ReturnRegSerialHolder)convertView.getTag();
		}
		
		final DoapReturnRegModel model = getItem(position);
		// Position 0 shows "1"; the number is visible only in complete mode.
		holder.seqNo.setText((position + 1) + "");
		// The type text is always cleared, so a visible type line is blank.
		holder.typeText.setText("");
		holder.prdtCdText.setText(model.getModlCd());
		holder.serialNoText.setText(model.getSerlNo());
		if(listType == LIST_TYPE_REQ) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.seqNo.setVisibility(View.GONE);
			holder.checkBox.setChecked(model.isChecked());
			final CheckBox checkBox = holder.checkBox;
			// The checkbox has toggled before onClick runs. Its new state is stored on the item at
			// this position, and then the listener receives isAllSelected().
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getItem(position).setChecked(checkBox.isChecked());
					if(null != checkChangedListener) {
						checkChangedListener.onCheckChanged(isAllSelected());
					}
				}
			});
			// A tap on the whole row is forwarded to the checkbox so it toggles through the same
			// handler.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.performClick();
				}
			});
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.seqNo.setVisibility(View.VISIBLE);
		}
		
		// Failed rows swap the blank type line for the error message. Both views are set each time
		// since the row may be recycled.
		if(model.getExupErrMsgId().trim().length() > 0) {
			holder.typeText.setVisibility(View.GONE);
			holder.errorMsgText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setText(model.getExupErrMsg());
		} else {
			holder.typeText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setVisibility(View.GONE);
		}
		return convertView;
	}
    
    private void handlePosition(int position){
    }
    
    public interface OnReleaseRegListCheckedChangeListener {
    	public void onCheckChanged(boolean isAllChecked);
    }
    
    class ReturnRegSerialHolder {
    	CheckBox checkBox;
    	TextView seqNo;
    	TextView typeText;
    	TextView prdtCdText;
    	TextView serialNoText;
    	TextView errorMsgText;
    }
}
