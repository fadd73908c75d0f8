/*
 * Shows auto-complete suggestions from a fixed list of strings, narrowing them by a
 * case-insensitive substring match and bolding the matched part in each row. The Filter builds the
 * matches on a worker thread. It then swaps them into filteredItems on the UI thread and remembers
 * the upper-cased query that getView uses to find the text to bold.
 */
package com.dratefen.dms.app.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dratefen.dms.app.R;

import java.util.ArrayList;

public class AutoCompleteListAdapter extends BaseAdapter implements Filterable, ListAdapter{
	
	private static final String TAG = AutoCompleteListAdapter.class.getSimpleName();
	
	private final LayoutInflater inflater;
	private final ArrayList<String> items;
	/**
	 * Starts empty, so nothing is shown until a filter pass finds matches or setList supplies
	 * rows.
	 */
	private ArrayList<String> filteredItems = new ArrayList<String>();
	private final Context context;
	
	private TextView searchTextView;
	/**
	 * Upper-cased query of the last filter pass that found matches, and null before that.
	 */
	private String filterText;
	
	public AutoCompleteListAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		
	}
	
	/**
	 * Replaces the shown rows directly without notifying the view.
	 */
	public void setList(ArrayList<String> filteredItems) {
		this.filteredItems = filteredItems;
	}
 
	@Override
	public int getCount() {
		return filteredItems.size();
	}
 
	@Override
	public Object getItem(int position)
	{
		return filteredItems.get(position);
	}
 
	@Override
	public long getItemId(int position)
	{
		return position;
	}
 
	@Override
	public Filter getFilter()
	{
		return filter;
	}
 
	private final Filter filter = new Filter(){
	    @Override
	    protected Filter.FilterResults performFiltering(CharSequence constraint)
	    {
	    	ArrayList<String> filteredArray = new ArrayList<String>();
	 
	    	Filter.FilterResults filterResults = new Filter.FilterResults();
	    	// This local shadows the field, which only publishResults updates. A null or empty
	    	// constraint leaves the result empty.
	    	String filterText = (constraint != null ? constraint.toString().toUpperCase(): "");
	    	
	    	if(filterText == null || filterText.length() == 0)
	        {
	        }
	        else
	        {
	            for (String item : items) {
	            	// Both sides are upper-cased, so "ab" matches "xABy".
	            	if ( item.toUpperCase().indexOf(filterText ) >= 0) {
	            		filteredArray.add(item);
	            	}
				}
	        }
	    	filterResults.values = filteredArray;
	    	filterResults.count = filteredArray.size();
	        return filterResults;
	    }
 
	    @Override
	    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults)
	    {
	        // When nothing matches, the previous filteredItems are kept and the view is
	        // invalidated instead of being given an empty list.
	        if (filterResults != null && filterResults.count != 0) {
	            filteredItems = (ArrayList<String>) filterResults.values;
	            AutoCompleteListAdapter.this.filterText = charSequence.toString().toUpperCase();
	            notifyDataSetChanged();
	        } else {
	        	notifyDataSetInvalidated();
	        }
	    }
	};
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final String item = (String) getItem(position);
 
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.auto_complete_textview_item, parent, false);
		}
		// The inflated view is reused, but the text view is looked up again on each call because
		// there is no holder.
		searchTextView = (TextView) convertView.findViewById(R.id.searchText);
        
		SpannableString spanString = new SpannableString(item);
		
		// For the query "AB" and the item "xaby", indexOf gives 1 and end is 3, so "ab" is bolded.
		// A failing setSpan is swallowed, so the row still shows plain text.
		int start = item.toUpperCase().indexOf(filterText);
		int end = start + filterText.length();
		if(start < 0)
			start = 0;
		try{
			StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
			spanString.setSpan(bold, start, end, 0);
		}catch(Exception e){}
		
		searchTextView.setText(spanString);
       
		return convertView;
	}
}
