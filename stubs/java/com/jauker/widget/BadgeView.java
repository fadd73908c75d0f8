/*
 * STAND-IN for the BadgeView widget library (com.jauker.widget), which no registry serves.
 * Written from the app's callers: a TextView showing a count, hidden when the count is 0 or less,
 * that can sit on a corner of another view.
 */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaced by the inflater's params when the badge comes from XML.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        if (attrs == null) {
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
        }
        if (getBackground() == null) {
            setBackground(9, Color.RED);
        }
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the badge over the target: into the target's parent when that is a FrameLayout,
     * otherwise into a new FrameLayout that takes the target's place and holds the target.
     */
    public void setTargetView(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    public void setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
    }

    /**
     * The same margin in dip on every side.
     */
    public void setBadgeMargin(int dipMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int margin = dipToPixels(dipMargin);
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            setLayoutParams(params);
        }
    }

    /**
     * Padding in pixels, as Util passes it.
     */
    public void setBadgePadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * A rounded rectangle of the given corner radius (dip) and colour.
     */
    public void setBackground(int dipRadius, int badgeColor) {
        float[] radii = new float[8];
        Arrays.fill(radii, dipToPixels(dipRadius));
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(badgeColor);
        setBackground(drawable);
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
