/*
 * Shows a bitmap in a GestureImageView inside a titled dialog with a close button. The bitmap is
 * scaled at construction so its longer side is at most 800 px. onResume sizes the window to the
 * smaller of the screen width and a popup width dimension, with a fixed popup height. The no-arg
 * constructor leaves the image null.
 */
package com.dratefen.dms.app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.widget.GestureImageView.GestureImageView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ImageDetailDialog extends DialogFragment {
	private Bitmap image = null;
	
	public ImageDetailDialog() {
	}
	
	public ImageDetailDialog(Context context, Bitmap bitmap) {
		this.image = bitmap;
		
		this.image = resizeBitmapImage(image, 800);
	}
	
	/**
	 * bitmap을 지정된 최대크기(pixl)에 맞춰 비율에 따라 크기조절 
	 * @param source
	 * @param maxResolution
	 * @return
	 */
	public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
		// Scales the longer side to maxResolution and the other side by the same ratio,
		// truncating. Example: 1600 x 1200 at 800 gives rate 0.5, so 800 x 600, and 600 x 1200
		// gives 400 x 800. Squares take the height branch, and images already within the limit go
		// through createScaledBitmap at their own size.
		int width = source.getWidth();
		int height = source.getHeight();
		int newWidth = width;
		int newHeight = height;
		float rate = 0.0f;
		
		if(width > height) {
			if(maxResolution < width) {
				rate = maxResolution / (float) width;
				newHeight = (int) (height * rate);
				newWidth = maxResolution;
			}
		} else {
			if(maxResolution < height) {
				rate = maxResolution / (float) height;
				newWidth = (int) (width * rate);
				newHeight = maxResolution;
			}
		}
		
		return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		int width = getResources().getDisplayMetrics().widthPixels < getResources().getDimensionPixelSize(R.dimen.img_detail_popup_width) ? 
				getResources().getDisplayMetrics().widthPixels : getResources().getDimensionPixelSize(R.dimen.img_detail_popup_width);
		int height = getResources().getDimensionPixelSize(R.dimen.img_detail_popup_height);
		
		// This is done in onResume, when the dialog's window exists, so this size replaces the
		// theme's default.
		this.getDialog().getWindow().setLayout(width, height);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.dialog_image_detail, null);
		
		mainView.findViewById(R.id.titleLayout).setBackgroundColor(getResources().getColor(R.color.primary));
		
		((GestureImageView) mainView.findViewById(R.id.imageView)).setImageBitmap(image);
		
		mainView.findViewById(R.id.closeButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		return mainView;
	}
}
