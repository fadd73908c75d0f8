/*
 * Feeds an ExpandableListView with return-registration data: each group is a DoapDcReturnRegModel,
 * and its children are the DoapDcReturnRegSerial entries from getRrgiDoapSfList. The listType
 * field, set through setListType before binding, picks the layout. LIST_TYPE_REQC shows a checkbox
 * on each serial row, while LIST_TYPE_SEND and LIST_TYPE_COMP show a 1-based sequence number and
 * result text. Checked state lives on the model objects themselves, so the bulk helpers, the
 * selection queries and the row views all read and write the same flags. Every group view expands
 * its group as it is bound, and a serial checkbox click tells the registered listener whether
 * every serial is now checked.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.DoapDcReturnRegModel;
import com.dratefen.dms.app.model.DoapDcReturnRegSerial;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DoapDcReturnRegAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
    private final Context context;
    
    public static final int LIST_TYPE_REQC = 0;
    public static final int LIST_TYPE_SEND = 1;
    public static final int LIST_TYPE_COMP = 2;
    
    /**
     * Defaults to request mode. setListType does not call notifyDataSetChanged, so rows already
     * bound keep their old look until the list is redrawn.
     */
    private int listType = LIST_TYPE_REQC;
    /**
     * Starts empty and is replaced only by a non-null list passed to setList. The adapter keeps
     * the caller's list object itself, so outside changes to it appear after the next
     * notifyDataSetChanged.
     */
    private ArrayList<DoapDcReturnRegModel> list;
    
    /**
     * Uses the listener type from StockSelectAdapter and is notified only from serial checkbox
     * clicks.
     */
    private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;

	public DoapDcReturnRegAdapter(Context context) {
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = new ArrayList<DoapDcReturnRegModel>();
	}
	
	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose serial list is null counts as having no children; a group with 3 serials
		// gives 3.
		return list.get(groupPosition).getRrgiDoapSfList() != null ? list.get(groupPosition).getRrgiDoapSfList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getRrgiDoapSfList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0, which is why hasStableIds answers false so the list view does not rely on
		// ids.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

    public void setListType(int listType) {
    	this.listType = listType;
    }
    
    /**
     * A null argument is ignored, leaving the current list and views unchanged.
     */
    public void setList(ArrayList<DoapDcReturnRegModel> list) {
    	if(list != null) {
    		this.list = list;
    		notifyDataSetChanged();
    	}
    }
    
    public ArrayList<DoapDcReturnRegModel> getList() {
    	return list;
    }
    
    public void addItem(DoapDcReturnRegModel model) {
		list.add(model);
		notifyDataSetChanged();
	}
    
    public void clear() {
    	list.clear();
		notifyDataSetChanged();
    }
    
    /**
     * Checks every serial whose error message id is non-blank after trimming and unchecks the
     * rest. An id of "  " therefore ends up unchecked. Group flags are not touched.
     */
    public void checkAllFailItem() {
    	for(DoapDcReturnRegModel model : getList()) {
    		if(model.getRrgiDoapSfList() == null) continue;
    		for(DoapDcReturnRegSerial serialModel : model.getRrgiDoapSfList()) {
	    		if(serialModel.getExupErrMsgId() != null && serialModel.getExupErrMsgId().trim().length() > 0) {
	    			serialModel.setChecked(true);
	    		} else {
	    			serialModel.setChecked(false);
	    		}
    		}
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * In request mode selection is kept per serial, so only child flags change, and serials under
     * a null list are skipped. In the other modes selection is kept per group.
     */
    public void setSelectAll(boolean isSelect) {
    	if(listType == LIST_TYPE_REQC) {
    		for(DoapDcReturnRegModel model : list) {
        		if(model.getRrgiDoapSfList() == null) continue;
        		for(DoapDcReturnRegSerial serialModel : model.getRrgiDoapSfList()) {
        			serialModel.setChecked(isSelect);
        		}
        	}
    	} else {
    		for(DoapDcReturnRegModel model : list) {
    			model.setChecked(isSelect);
        	}
    	}
    	notifyDataSetChanged();
    }
    
    public ArrayList<DoapDcReturnRegModel> getSelectedGroupList() {
    	// The local list shadows the field, hence this.list below. A new list is built on each
    	// call, in display order.
    	ArrayList<DoapDcReturnRegModel> list = new ArrayList<DoapDcReturnRegModel>();
		for(DoapDcReturnRegModel model : this.list) {
			if(model.isChecked()) {
				list.add(model);
			}
		}
		return list;
    }
    
    public ArrayList<DoapDcReturnRegSerial> getSelectedChildList() {
    	ArrayList<DoapDcReturnRegSerial> list = new ArrayList<DoapDcReturnRegSerial>();
		for(DoapDcReturnRegModel model : this.list) {
			// Groups without a serial list contribute nothing.
			if(model.getRrgiDoapSfList() == null) continue;
			for(DoapDcReturnRegSerial serialModel : model.getRrgiDoapSfList()) {
				if(serialModel.isChecked()) {
					list.add(serialModel);
				}
			}
		}
		return list;
    }
    
    public boolean isAllSelectedGroup() {
    	// Returns true for an empty list, since no group is unchecked.
    	boolean isAllSelect = true;
    	for(DoapDcReturnRegModel model : list) {
			if(!model.isChecked()) {
				isAllSelect = false;
				break;
			}
		}
    	return isAllSelect;
    }
    
    public boolean isAllSelectedChild() {
    	boolean isAllSelect = true;
    	for(DoapDcReturnRegModel model : list) {
    		if(model.getRrgiDoapSfList() == null) continue;
    		for(DoapDcReturnRegSerial serialModel : model.getRrgiDoapSfList()) {
    			if(!serialModel.isChecked()) {
    	    		isAllSelect = false;
    	    		// This break leaves only the inner loop, so later groups are still scanned but
    	    		// the result stays false. With no serials at all the answer is true.
    	    		break;
    			}
    		}
    	}
    		
    	return isAllSelect;
    }
    
    public void deleteSelectedGroupItems() {
    	// Removing through the iterator lets the list shrink during the loop without a
    	// ConcurrentModificationException.
    	for(Iterator<DoapDcReturnRegModel> iter = list.iterator(); iter.hasNext();) {
    		DoapDcReturnRegModel model = iter.next();
    		if(model.isChecked()) {
    			iter.remove();
    		}
    	}
    	notifyDataSetChanged();
    }
    
    @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	switch(listType) {
    		case LIST_TYPE_REQC:
    			return getRequestGroupView(groupPosition, isExpanded, convertView, parent);
    		case LIST_TYPE_SEND:
    		case LIST_TYPE_COMP:
    			return getCompGroupView(groupPosition, isExpanded, convertView, parent);
    		// Any other listType yields a null view.
    		default:
    			return null;
    	}
    }
    
    /**
     * Serves the send and complete modes. The serial-registration area is always hidden here, and
     * the group is expanded on every bind, which requires parent to be an ExpandableListView.
     */
    private View getCompGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	ModelHolder holder;
    	// A new row caches its child views in a ModelHolder stored as the view tag; a recycled row
    	// reads them back instead of searching again.
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.layout_item_return_model, parent, false);
    		holder = new ModelHolder();
    		convertView.setTag(holder);
    		
    		holder.modelNameText = (TextView)convertView.findViewById(R.id.modelSeqNo);
    		holder.requestCountText = (TextView)convertView.findViewById(R.id.modelReqCount);
    		holder.layoutView = convertView.findViewById(R.id.layoutRegSerialNo);
    	} else {
    		holder = (ModelHolder)convertView.getTag();
		}
		
		final DoapDcReturnRegModel model = list.get(groupPosition);   
		holder.modelNameText.setText(model.getProdNm()+ " / " + model.getModlCd());
		// The format string receives the total (complete plus fail) and then the complete count.
		// For compQty 3 and failQty 2 it gets 5 and 3.
		DisplayUtil.setTextWithNumberTextColor(context.getString(R.string.doap_dc_return_reg_request_count, (model.getCompQty() + model.getFailQty()), model.getCompQty()), holder.requestCountText, Color.parseColor("#388EE5"));
		holder.layoutView.setVisibility(View.GONE);
		
		((ExpandableListView)parent).expandGroup(groupPosition);
		
		return convertView;
    }
    
    private View getRequestGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	ModelHolder holder;
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.layout_item_return_model, parent, false);
    		holder = new ModelHolder();
    		convertView.setTag(holder);
    		
    		holder.modelNameText = (TextView)convertView.findViewById(R.id.modelSeqNo);
    		holder.requestCountText = (TextView)convertView.findViewById(R.id.modelReqCount);
    		holder.layoutView = convertView.findViewById(R.id.layoutRegSerialNo);
    	} else {
    		holder = (ModelHolder)convertView.getTag();
		}
		
		final DoapDcReturnRegModel model = list.get(groupPosition);   
		// A model code of WRONG is shown alone in the error color with the count hidden. Both
		// branches set color and visibility because a recycled row may still carry the other
		// state.
		if("WRONG".equals(model.getModlCd())) {
			holder.modelNameText.setText(model.getModlCd());
			holder.modelNameText.setTextColor(context.getResources().getColor(R.color.error_msg_color));
			holder.requestCountText.setVisibility(View.GONE);
		} else {
			holder.modelNameText.setText(model.getProdNm()+ " / " + model.getModlCd());
			holder.modelNameText.setTextColor(context.getResources().getColor(R.color.textColorTc1));
			holder.requestCountText.setVisibility(View.VISIBLE);
		}
		DisplayUtil.setTextWithNumberTextColor(context.getString(R.string.doap_dc_return_reg_request_count, (model.getCompQty() + model.getFailQty()), model.getCompQty()), holder.requestCountText, Color.parseColor("#388EE5"));
		// The registration area shows only while the group has no serials, for example when its
		// list is null or empty.
		if(getChildrenCount(groupPosition) > 0) {
			holder.layoutView.setVisibility(View.GONE);
		} else {
			holder.layoutView.setVisibility(View.VISIBLE);
		}
		
		// getGroupView routes only request mode here, so this test always passes and every bound
		// group is expanded.
		if(listType == LIST_TYPE_REQC) {
			((ExpandableListView)parent).expandGroup(groupPosition);
		}
		
		return convertView;
	}
    
    public interface OnReleaseRegListCheckedChangeListener {
    	public void onCheckChanged(boolean isAllChecked);
    }

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SerialHolder holder;
    	// Child rows use the same tag-holder scheme. The listeners below are set again on every
    	// bind so their captured positions match the row now shown.
    	if(convertView == null) {
    		convertView = inflater.inflate(R.layout.layout_item_return_serial, parent, false);
    		holder = new SerialHolder();
    		
    		holder.checkBox = (CheckBox)convertView.findViewById(R.id.returnSerialCheckbox);
    		holder.seqNo = (TextView)convertView.findViewById(R.id.returnSerialSeqNo);
    		holder.serialNo = (TextView)convertView.findViewById(R.id.returnSerialNo);
    		holder.errorMsg = (TextView)convertView.findViewById(R.id.returnSerialErrorMsg);
    		holder.resultText = (TextView)convertView.findViewById(R.id.returnSerialResult);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (SerialHolder)convertView.getTag();
		}
		
    	final DoapDcReturnRegSerial model = list.get(groupPosition).getRrgiDoapSfList().get(childPosition);
		holder.serialNo.setText(model.getSerlNo());
		if(listType == LIST_TYPE_REQC) {
			holder.seqNo.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(model.isChecked());
			final CheckBox checkBox = holder.checkBox;
			// By the time onClick runs, the checkbox has already toggled. Its new state is copied
			// to the serial at this group and child position, and then the listener gets
			// isAllSelectedChild.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.get(groupPosition).getRrgiDoapSfList().get(childPosition).setChecked(checkBox.isChecked());
					if(checkedChangeListener != null) {
						checkedChangeListener.onCheckChanged(isAllSelectedChild());
					}
				}
			});
			
			// A tap anywhere on the row is forwarded to the checkbox, so it toggles and runs the
			// handler above.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.performClick();
				}
			});
		} else {
			holder.seqNo.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			// childPosition 0 is shown as "1".
			holder.seqNo.setText((childPosition + 1) + "");
		}
		
		// In complete mode only the red or blue result text marks the outcome. The other modes
		// show the error message plus a fail or ok icon instead.
		if(listType == LIST_TYPE_COMP) {
			holder.errorMsg.setVisibility(View.GONE);
			if(model.getExupErrMsgId() != null && model.getExupErrMsgId().trim().length() > 0) {
				holder.resultText.setTextColor(context.getResources().getColor(R.color.textColorRed));
	    		holder.resultText.setText(R.string.store_release_detail_dc_denial_count);
			} else {
				holder.resultText.setTextColor(context.getResources().getColor(R.color.textColorBlue));
	    		holder.resultText.setText(R.string.store_release_detail_dc_store_count);
			}
		} else {
	    	if(model.getExupErrMsgId() != null && model.getExupErrMsgId().trim().length() > 0) {
	    		holder.errorMsg.setVisibility(View.VISIBLE);
	    		holder.errorMsg.setText(model.getExupErrMsg());
	    		holder.resultText.setText(R.string.scan_result_fail);
	    		holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_fail, 0, 0, 0);
	    	} else {
	    		holder.errorMsg.setVisibility(View.GONE);
	    		holder.resultText.setText(R.string.scan_result_success);
	    		holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_ok, 0, 0, 0);
	    	}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable as list items; taps are handled by the listeners set in
		// getChildView.
		return false;
	}
    
    /**
     * Holders cache a row's child views through setTag so rebinding skips findViewById.
     */
    class ModelHolder {
    	TextView modelNameText;
    	TextView requestCountText;
    	View layoutView;
    }
    
    class SerialDetailHolder {
    	CheckBox checkBox;
    	TextView seqNo;
    	TextView serialNo;
    	LinearLayout layout;
    	Button editButton;
    	Button deleteButton;
    	TextView statusText;
    }
    
    class SerialHolder {
    	CheckBox checkBox;
    	TextView seqNo;
    	TextView serialNo;
    	TextView errorMsg;
    	TextView resultText;
    }
}
