/*
 * A vertical LinearLayout that inflates one purchase-order detail row and exposes its text views
 * and product image through setters and getters. Every constructor runs initView, which finds the
 * child views; all accessors rely on those references. The image is loaded asynchronously through
 * the ImageLoader held by BaseActivity.
 */
package com.dratefen.dms.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 발주조회 상세영역 layout
 */
public class CommonOrderPoDetailLayout extends LinearLayout {
	private Context context;
	private ImageView goodImage;
	private TextView  goodCdText;
	private TextView  goodTypeText;
	private TextView  goodColorText;
	private TextView  goodCountText;
	private TextView  poQtyText;
	private TextView  unitPriceText;
	private TextView  amountText;
	private ImageLoader imageLoader = null;
	
	public CommonOrderPoDetailLayout(Context context) {
		super(context);
		initView(context);
	}
	

	public CommonOrderPoDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommonOrderPoDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setGoodImage(String goodImage){
		// A null or empty URL leaves the current image and scale type as they are.
		if(goodImage != null && !goodImage.equals("")) {
			imageLoader.displayImage(goodImage, this.goodImage);
			this.goodImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}

	/**
	 * 상품코드
	 * @return
	 */
	public TextView getGoodCdText() {
		return goodCdText;
	}

	public void setGoodCdText(String goodCd) {
		this.goodCdText.setText(goodCd);
	}

	/**
	 * 상품구분
	 * @return
	 */
	public TextView  getGoodTypeText() {
		return goodTypeText;
	}

	public void setGoodTypeText(String goodType) {
		this.goodTypeText.setText(goodType);
	}

	/**
	 * 상품색상
	 * @return
	 */
	public String getGoodColorText() {
		return goodColorText.getText().toString();
	}

	public void setGoodColorText(String goodColor) {
		this.goodColorText.setText(goodColor);
	}

	/**
	 * 상품명
	 * @return
	 */
	public String getGoodNameText() {
		// Reads goodCountText, the same view that setGoodCountText writes.
		return goodCountText.getText().toString();
	}

	public void setGoodCountText(String goodName) {
		this.goodCountText.setText(goodName);
	}

	/**
	 * PO수량
	 * @return
	 */
	public String getPoQtyText() {
		return poQtyText.getText().toString();
	}

	public void setPoQtyText(String poQty) {
		this.poQtyText.setText(poQty);
	}

	/**
	 * 단가
	 * @return
	 */
	public String getUnitPriceText() {
		return unitPriceText.getText().toString();
	}

	public void setUnitPriceText(String unitPrice) {
		this.unitPriceText.setText(unitPrice);
	}

	/**
	 * 총금액
	 * @return
	 */
	public String getAmountText() {
		return amountText.getText().toString();
	}

	public void setAmountText(String amount) {
		this.amountText.setText(amount);
	}
	
	public void initView(Context context) {
		this.context = context;
		// The image loader comes from BaseActivity and is not created here, so setGoodImage
		// depends on BaseActivity having one ready when this view is built.
		imageLoader = BaseActivity.getImageLoader();
		
		setOrientation(LinearLayout.VERTICAL);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		setLayoutParams(new LayoutParams(-1,-2));
		
		// Inflated without a parent and then added as the only child, so the row's own root layout
		// params are not applied from XML.
		LinearLayout rootLayout = (LinearLayout) View.inflate(context, R.layout.order_list_list_detail_po_detail_item, null);
		addView(rootLayout);
		
		goodCdText     = (TextView) rootLayout.findViewById(R.id.goodCdText);
		goodImage      = (ImageView) rootLayout.findViewById(R.id.goodImage);
		goodTypeText   = (TextView) rootLayout.findViewById(R.id.goodTypeText);
		goodColorText  = (TextView) rootLayout.findViewById(R.id.goodColorText);
		goodCountText  = (TextView) rootLayout.findViewById(R.id.goodCountText);
		poQtyText      = (TextView) rootLayout.findViewById(R.id.poQtyText);
		unitPriceText  = (TextView) rootLayout.findViewById(R.id.unitPriceText);
		amountText     = (TextView) rootLayout.findViewById(R.id.amountText);
	}
	
	
}
