/*
 * SwipeMenuListView's Row turns each item into a centred TextView and adds the item's width to the
 * row's total menu width. A width left at 0 gives a button that takes no room and cannot be
 * tapped.
 */
package com.jalrofen.yuema.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu button: background, width in px, title, title size in sp and title colour.
 */
public class SwipeMenuItem {
    private Context mContext;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        // The context is kept so that setBackground can resolve a resource id into a Drawable.
        mContext = context;
    }

    /**
     * The drawable is loaded at once, so the resource must exist when this runs. Until it is
     * called, getBackground returns null.
     */
    public void setBackground(int resId) {
        background = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
