/*
 * Feeds a three-column product grid from a list of OrderModel items. It loads each thumbnail
 * through ImageLoader and keeps each item's checked flag in step with its checkbox. getView
 * chooses padding by column, using position % 3, and hides the bottom divider on the last row.
 * Every row view it returns is also remembered in childViews, which getCheckedViews scans to
 * collect the views whose checkbox is currently checked.
 */
package com.dratefen.dms.app.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.OrderModel;
import com.dratefen.dms.app.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 상품 목록 Grid Adapter
 *
 */
public class GoodGridAdapter extends BaseAdapter {

	/**
	 * setData replaces this with the caller's own list, after which addData and removeAllData
	 * change that same list object.
	 */
	private List<OrderModel>			items = new ArrayList<>();
	/**
	 * Grows by one entry for each distinct view getView returns. The contains check adds a
	 * recycled view only once.
	 */
	private List<View>					childViews = new ArrayList<>();
	private LayoutInflater				inflater;
	private ImageLoader					imageLoader;

	public GoodGridAdapter(LayoutInflater inflater, ImageLoader imageLoader) {
		this.inflater = inflater;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public OrderModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearCheckedItems() {
		// Clears the flag on every item. The redraw then unchecks the visible boxes, because
		// getView sets each box from its model.
		for (OrderModel item : getData()) {
			item.setChecked(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodGridViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.good_grid_item, parent, false);
			holder = new GoodGridViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.goodGridItemLayout);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.goodThumbnail);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkView);
			holder.nameText = (TextView) convertView.findViewById(R.id.goodName);
			holder.priceText = (TextView) convertView.findViewById(R.id.goodPrice);
			holder.stockText = (TextView) convertView.findViewById(R.id.goodStock);
			holder.dividerView = convertView.findViewById(R.id.gridDiv);
			convertView.setTag(holder);
		} else {
			holder = (GoodGridViewHolder) convertView.getTag();
		}

		//Grid 여백 처리
		if (position % 3 == 0) {		// 왼쪽편 Grid
			holder.itemLayout.setPadding(0, DisplayUtil.DPFromPixel(inflater.getContext(), 15), 0, DisplayUtil.DPFromPixel(inflater.getContext(), 15));
			convertView.setPadding(DisplayUtil.DPFromPixel(inflater.getContext(), 14), 0, 0, 0);
		} else if (position % 3 == 1) {		// 가운데편 Grid
			holder.itemLayout.setPadding(DisplayUtil.DPFromPixel(inflater.getContext(), 7), DisplayUtil.DPFromPixel(inflater.getContext(), 15), DisplayUtil.DPFromPixel(inflater.getContext(), 7), DisplayUtil.DPFromPixel(inflater.getContext(), 15));
			convertView.setPadding(0, 0, 0, 0);
		} else {		// 오른편 Grid
			holder.itemLayout.setPadding(0, DisplayUtil.DPFromPixel(inflater.getContext(), 15), 0, DisplayUtil.DPFromPixel(inflater.getContext(), 15));
			convertView.setPadding(0, 0, DisplayUtil.DPFromPixel(inflater.getContext(), 14), 0);
		}

		final OrderModel model = items.get(position);

		// A null entry keeps its cell's space but hides the content, using INVISIBLE rather than
		// GONE.
		if(model == null) {
			holder.itemLayout.setVisibility(View.INVISIBLE);
		}else{
			// The listener is rebound on each bind so a recycled checkbox writes to the model it
			// now shows, and then the box is set from that model.
			bindCheckListener(model, holder.checkBox);
			holder.checkBox.setChecked(model.isChecked());

			holder.itemLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.getLargImgPath(), holder.thumbnailView);
			holder.thumbnailView.setTag(model);
			holder.nameText.setText(model.getModlGrNm());
			holder.stockText.setText(model.getPsiValI());
		}

		//하단 Divider 처리
		if (getCount() % 3 == 0) {
			if ((getCount() - 4) < position) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			}else{
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}else{
			if (((getCount() - (getCount() % 3)) - 1) < position) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			}else{
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}
		if (!childViews.contains(convertView)) {
			childViews.add(convertView);
		}

		return convertView;
	}

	private void bindCheckListener(final OrderModel model, final CheckBox checkBox) {
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				model.setChecked(checkBox.isChecked());
			}
		});

	}

	/**
	 * 상품 목록 set
	 * @param model
	 */
	public void setData(List<OrderModel> model) {
		items = model;
		notifyDataSetChanged();
	}

	/**
	 * 상품 목록 Add
	 * @param model
	 */
	public void addData(List<OrderModel> model) {
		// Both branches append every element of model to the end of items, in order, and then
		// redraw.
		if(Build.VERSION.SDK_INT >= 11){
			items.addAll(model);
		}else{
			for (OrderModel e : model) {
				items.add(e);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 상품 목록 가져오기
	 * @return
	 */
	public List<OrderModel> getData(){
		return items;
	}

	/**
	 * 상품 목록 clear
	 */
	public void removeAllData() {
		// Empties the list object in place, which is the caller's own list if setData supplied it.
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 선택된 GridView ChdildView가져오기
	 * @return
	 */
	public  List<View> getCheckedViews() {
		ArrayList<View> checkedViews = new ArrayList<View>();
		for(int i = 0; i < childViews.size(); i++) {
			View childView = childViews.get(i);
			// Reads each remembered view's holder from its tag, so the result reflects the
			// checkbox state of whatever item that view last showed.
			GoodGridViewHolder holder = (GoodGridViewHolder) childView.getTag();
			if(holder.checkBox.isChecked())
				checkedViews.add(childView);
		}
		return checkedViews;
	}

	/**
	 * 상품 목록을 나타내는 Inner Class(Holder)
	 *
	 */
	private class GoodGridViewHolder {
		LinearLayout    itemLayout;
		ImageView       thumbnailView;
		CheckBox        checkBox;
		TextView        nameText;
		TextView        priceText;
		TextView        stockText;
		View            dividerView;
	}

	public List<View> getAllChildViews() {
		return childViews;
	}

}
