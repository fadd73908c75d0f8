/*
 * STAND-IN for the circle menu library's layout (com.szugyi.circlemenu), which no registry serves.
 * Written from the app's callers: a ViewGroup that lays its children out evenly on a circle, the
 * first at the top, going clockwise. A tap on a child goes to the item click listener, a tap
 * inside the circle but on no child to the center click listener.
 */
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CircleLayout extends ViewGroup {

    public interface OnCenterClickListener {
        void onCenterClick();
    }

    public interface OnCircleItemClickListener {
        void onItemClick(View view, String name);
    }

    private OnCenterClickListener onCenterClickListener;
    private OnCircleItemClickListener onItemClickListener;

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        onCenterClickListener = listener;
    }

    public void setOnItemClickListener(OnCircleItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(itemClickListener);
    }

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                String name = v instanceof CircleImageView ? ((CircleImageView) v).getName() : null;
                onItemClickListener.onItemClick(v, name);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                count++;
                childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            }
        }
        if (count == 0) {
            return;
        }
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        float radius = Math.min(centerX, centerY) - childSize / 2f;

        int n = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            double angle = Math.toRadians(-90 + 360.0 * n++ / count);
            int x = Math.round(centerX + (float) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2f);
            int y = Math.round(centerY + (float) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /**
     * Only touches that no child took arrive here. Those inside the circle are a center click;
     * those outside it are left to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        boolean inside = dx * dx + dy * dy <= Math.pow(Math.min(getWidth(), getHeight()) / 2f, 2);
        if (!inside) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && onCenterClickListener != null) {
            onCenterClickListener.onCenterClick();
        }
        return true;
    }
}
