/*
 * STAND-IN for the circle menu library's item view (com.szugyi.circlemenu), which no registry
 * serves. Written from the app's callers: an ImageView that carries a name, which CircleLayout
 * hands to its item click listener.
 */
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private String name;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
