package com.jalrofen.yuema.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
