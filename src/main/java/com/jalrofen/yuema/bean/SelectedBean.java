/*
 * Base holder of one selection flag, which stays false until setSelected changes it.
 */
package com.jalrofen.yuema.bean;

public class SelectedBean{

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
