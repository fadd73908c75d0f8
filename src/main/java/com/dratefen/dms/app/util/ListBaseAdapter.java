package com.dratefen.dms.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListBaseAdapter<br>
 * - Adapter 사용시 기본적으로 상속 받으면 편리함. <br>
 * - HashMap<String,String> 의 List 를 가진다면 상속 받지 않아도 됨. <br>
 * - ListView 에 출력 하고자 하는 CoustomList 를 ListClass에 정의 & 재정의 한다.<br>
 * 
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	/**
	 * setList can make this null; the add, remove and clear methods then return without doing
	 * anything.
	 */
	protected ArrayList<T> list;
	protected Context context;
	protected onClickItemListener mListener;

	public ListBaseAdapter(Context context) {
		this.context = context;
		list = new ArrayList<T>();
	}

	/**
	 * addItem<br>
	 * <br> 아이템 추가 후 자동으로 notify
	 * 
	 * @param obj
	 */
	public void addItem(T obj) {
		if (list == null) {
			return;
		}
		list.add(obj);
        notifyDataSetChanged();
	}
	/**
	 * For batch adds; the caller must call notifyDataSetChanged() afterwards.
	 */
	public void addItemWithoutNotify(T obj){
		if (list == null) {
			return;
		}
		list.add(obj);
	}
	/**
	 * addItem<br>
	 * <br> 아이템 추가 후 자동으로 notify
	 * 
	 * @param obj
	 * @param i
	 */
	public void addItem(T obj, int i) {
		if (list == null) {
			return;
		}
		list.add(i, obj);
		notifyDataSetChanged();
	}
	public T getCustomItem(int position){
		if (list == null) {
			return null;
		}
		return list.get(position);
	}
	public void removeItem(T obj){
		if (list == null) {
			return ;
		}
		list.remove(obj);
		notifyDataSetChanged();
	}
	public void removeItem(int position){
		if (list == null) {
			return ;
		}
		list.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * addList<br>
	 * <br> 리스트 추가 후 자동으로 notify
	 * 
	 * @param list
	 */
	public void addList(ArrayList<T> list) {
		if (this.list == null) {
			return;
		}
		this.list.addAll(list);
        notifyDataSetChanged();
	}

	/**
	 * addList<br>
	 * <br> 리스트 추가 후 자동으로 notify
	 * @param list
	 * @param i
	 */
	public void addList(ArrayList<T> list, int i) {
		if (this.list == null) {
			return;
		}
		this.list.addAll(i, list);
		notifyDataSetChanged();
	}

	/**
	 * setList<br>
	 * <br> 리스트 설정 후 자동으로 notify
	 * 
	 * @param list
	 */
	public void setList(ArrayList<T> list) {
		// Keeps the caller's list itself, not a copy. onSetList runs before the notify, so
		// subclasses can prepare state first.
		this.list = list;
		onSetList();
        notifyDataSetChanged();
	}

	/**
	 * onSetList<br>
	 * <br>
	 * 인터페이스 메소드를 이용한 처리 가능
	 */
	protected void onSetList() {

	}

	public ArrayList<T> getList() {
		return this.list;
	}

	/**
	 * clear<br>
	 * <br>
	 * 리스트의 정보를 모두 삭제 후 자동으로 notify
	 */
	public void clear() {
		if (list == null) {
			return;
		}
		list.clear();
        notifyDataSetChanged();
		// Runs after the notify, so the view has already seen the empty list.
		onClear();
	}

	/**
	 * onClear<br>
	 * <br>
	 * 인터페이스 메소드를 이용한 처리 가능
	 */
	protected void onClear() {

	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public T getItem(int arg0) {
		return this.list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the row position, so ids change when rows are inserted or removed.
		return arg0;
	}

	/**
	 * setRowItemsize<br>
	 * <br>
	 * "NN.0dip" 형식의 너비를 픽셀로 변환하여 view 의 너비로 설정한다.
	 * 
	 * @param width
	 * @param linearLayout
	 */
	protected void setRowItemsize(String width, View linearLayout) {
		float scale = context.getResources().getDisplayMetrics().density;

		// Example: "40.0dip" at density 2.0 gives 80 px. Text in any other format throws
		// NumberFormatException.
		int w = (int) (Integer.parseInt(width.replaceAll(".0dip", "")) * scale);

		ViewGroup.LayoutParams lap = linearLayout.getLayoutParams();
		lap.width = w;
		linearLayout.setLayoutParams(lap);

	}
	public void setListener(onClickItemListener obj){
		this.mListener = obj;
	}
	public interface onClickItemListener{
		void clickItem(Object obj);
		void clickItem(HashMap<String,String> hash);
	}
	

}
