/*
 * Shows a list of DmsListModel items in a dialog through DmsListDialogAdapter, in radio, check or
 * select mode. A caller builds it with a context and mode, then sets data, title, icon, button
 * visibility and the dismiss listener before showing it, because onCreateView reads those fields
 * only once. After layout the list is capped at 70% of the screen height. The OK button copies the
 * adapter's checked flags into each model's selected flag and passes the checked items to the
 * listener, while cancel and close dismiss with no callback.
 */
package com.dratefen.dms.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.adapter.DmsListDialogAdapter;
import com.dratefen.dms.app.model.DmsListModel;

import java.util.ArrayList;

/**
 * 
 *	공통 LISTVIEW 팝업 다이얼로그 Class
 *
 */
public class DmsListDialog extends DialogFragment implements OnClickListener {
	/**
	 * Mode values are handed unchanged to DmsListDialogAdapter; within this class only
	 * MODE_SELECT_LIST changes behaviour.
	 */
	public static final int MODE_RADIO_LIST = 0;
	public static final int MODE_CHECK_LIST = 10;
	public static final int MODE_SELECT_LIST = 20;
	
	private ListView listView = null;
	private View cancelButton = null;
	
	private Context context = null;
	private OnListDissmissListener dismissListener = null;
	
	private ArrayList<? extends DmsListModel> data = null;
	private DmsListDialogAdapter adapter = null;
	private String title = null;
	/**
	 * -1 means no icon; onCreateView then hides the icon view.
	 */
	private int titleIcon = -1;
	
	/**
	 * These hold View visibility constants; setting both to GONE also hides the whole bottom
	 * button bar.
	 */
	private int cancelButtonVisibility = View.VISIBLE;
	private int okButtonVisibility = View.VISIBLE;
	
	private int mode = MODE_RADIO_LIST;
	
	/**
	 * Dismiss callback listener 설정 
	 *
	 */
	public interface OnListDissmissListener {
		
		/**
		 * 다이얼로그 Dismiss 시 실행할 콜백 함수
		 * 
		 * @param dialog
		 * @param selected
		 */
		public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selected);
	}
	
	public DmsListDialog() {
		// Needed by the framework to recreate the dialog; without a context it closes itself.
	}
	
	public DmsListDialog(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}
	
	//다이얼로그 화면 생성
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) {
			dismiss();
			return null;
		}
		View contentView = inflater.inflate(R.layout.dialog_common_list, container, false);
		listView = (ListView) contentView.findViewById(R.id.listView);
		cancelButton = contentView.findViewById(R.id.cancelButton);
		
		contentView.findViewById(R.id.titleLayout).setBackgroundColor(getResources().getColor(R.color.primary));
		contentView.findViewById(R.id.bottomButtonContainer).setBackgroundColor(getResources().getColor(R.color.primary));
		
		cancelButton.setOnClickListener(this);
		contentView.findViewById(R.id.okButton).setOnClickListener(this);
		contentView.findViewById(R.id.closeButton).setOnClickListener(this);
		
		// Only GONE on both buttons hides the bar; INVISIBLE keeps the bar and its space.
		if(cancelButtonVisibility == View.GONE && okButtonVisibility == View.GONE) {
			contentView.findViewById(R.id.bottomButtonContainer).setVisibility(View.GONE);
		}
		
		cancelButton.setVisibility(cancelButtonVisibility);
		contentView.findViewById(R.id.okButton).setVisibility(okButtonVisibility);
		
		((LinearLayout) contentView.findViewById(R.id.titleLayout)).setVisibility(title == null ? View.GONE : View.VISIBLE);
		
		if(title != null) {
			((TextView) contentView.findViewById(R.id.titleText)).setText(title);
		}
		
		if(titleIcon != -1) {
			((ImageView) contentView.findViewById(R.id.titleIconImage)).setImageResource(titleIcon);
		} else {
			((ImageView) contentView.findViewById(R.id.titleIconImage)).setVisibility(View.GONE);
		}
		
		adapter = new DmsListDialogAdapter(context, mode);
		
		// In select mode the adapter receives this dialog and the listener, so the listener must
		// be set before the view is created for the adapter to get it.
		if(mode == MODE_SELECT_LIST) {
			adapter.setDialogAndListener(DmsListDialog.this, dismissListener);
		}
		
		listView.setAdapter(adapter);
		adapter.setList((ArrayList<DmsListModel>) data);
		
		// This is posted so it runs after layout, when the measured height is known. Example: a
		// 1920 px tall screen gives 1920 / 10 * 7 = 1344 px. A taller list is cut to that and
		// scrolled to the first checked row, unless that index is 0 or less.
		listView.post(new Runnable() {
			@Override
			public void run() {
				float limitHeight = ((float) getResources().getDisplayMetrics().heightPixels) / 10f * 7f;
				
				if(listView.getMeasuredHeight() > limitHeight) {
					listView.getLayoutParams().height = (int) limitHeight;
					
					//체크된 항목으로 포커싱
					if(adapter.getFirstCheckedIndex() > 0) {
						listView.smoothScrollToPosition(adapter.getFirstCheckedIndex());
					}
				}
			}
		});
		
		return contentView;
	}
	
	public void setOnDismissListener(OnListDissmissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	
	/**
	 * 리스트로 표시할 데이터 설정
	 * 
	 * @param data
	 */
	public void setData(ArrayList<? extends DmsListModel> data) {
		this.data = data;
	}
	
	/**
	 * 설정된 데이터 반환
	 * 
	 * @return
	 */
	public ArrayList<? extends DmsListModel> getData() {
		return data;
	}
	
	/**
	 * 취소 버튼의 Visibillity 설정
	 * 
	 * @param visibility
	 */
	public void setVisibilityCancelButton(int visibility) {
		cancelButtonVisibility = visibility;
	}
	
	/**
	 * OK 버튼의 Visibillity 설정
	 * 
	 * @param visibility
	 */
	public void setVisibilityOkButton(int visibility) {
		okButtonVisibility = visibility;
	}
	
	/**
	 * 팝업 타이틀 텍스트 설정 
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitleIcon(int resId) {
		this.titleIcon = resId;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.cancelButton:
		case R.id.closeButton:
			dismiss();
			break;
		case R.id.okButton:
			// Without a listener the models' selected flags are left unchanged.
			if(dismissListener != null) {
				ArrayList<DmsListModel> selected = new ArrayList<DmsListModel>();
				// The checked array is indexed like data, so its length must not exceed data's
				// size. Example: checked {false, true, true} marks item 0 unselected and items 1
				// and 2 selected, and passes those two to the listener.
				boolean[] checkedArr = adapter.getCheckedArray();
				
				for(int i = 0; i < checkedArr.length; i++) {
					if(checkedArr[i]) {
						data.get(i).setSelected(true);
						selected.add(data.get(i));
					} else {
						data.get(i).setSelected(false);
					}
				}
				
				dismissListener.onDismiss(DmsListDialog.this, selected);
			}
			dismiss();
			break;
		}
	}
}
