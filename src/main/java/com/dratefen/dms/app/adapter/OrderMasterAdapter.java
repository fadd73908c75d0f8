/*
 * Shows a list of Name items as single text rows, each displaying getName(). It can also mark, in
 * a ListView, the row whose code matches a given Name. The items list is held untyped, so every
 * element must be a Name or getItem and setItemChecked fail the cast.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.Name;

import java.util.ArrayList;

/**
 * 주문 마스터 리스트 어댑터
 *
 */
	public class OrderMasterAdapter extends BaseAdapter implements ListAdapter {
		/**
		 * The constructor overwrites this initializer, so the field holds whatever list the caller
		 * passes.
		 */
		private ArrayList<?> items = new ArrayList<Object>();
		private Context context;
		
		public OrderMasterAdapter(Context context, ArrayList<?> items) {
			this.context = context;
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Name getItem(int position) {
			return (Name) items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(convertView == null) {
				// The layout's root view must be a TextView, because the bound row is cast to one
				// to set the name.
				view = LayoutInflater.from(context).inflate(R.layout.dialog_order_master_item, 
					parent, false); 
			} else {
				view = convertView;
			}
			((TextView)view).setText(getItem(position).getName());
			
			return view;
		}
		
		public void setData(ArrayList<?> items) {
			this.items = items;
			notifyDataSetChanged();
		}
		
		/**
		 * Compares codes with equals and checks only the first match. A null name does nothing,
		 * and no match leaves the list's checked state as it was.
		 */
		public void setItemChecked(ListView listView, Name name) {
			if(name == null) {
				return;
			}
			for(int i=0; i < items.size(); i++) {
				if(((Name)items.get(i)).getCode().equals(name.getCode())) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
		
	}
