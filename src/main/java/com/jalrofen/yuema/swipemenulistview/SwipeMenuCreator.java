/*
 * Single hook that fills in the SwipeMenu it is given.
 */
package com.jalrofen.yuema.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
