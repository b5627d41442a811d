/*
 * A ListView that wraps any adapter it is given in RowAdapter, which puts each adapter view inside
 * a Row together with a strip of TextViews built from the creator's SwipeMenu. onTouchEvent
 * decides per gesture whether a horizontal drag becomes a swipe, moves the touched Row by up to
 * its menu width, and on release snaps it fully open or shut. At most one Row is open, tracked in
 * mOpenRow, and the next touch anywhere closes it. The creator must be set before any row is
 * built, and the click listener before any menu tap.
 */
package com.jalrofen.yuema.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows reveal a menu from the right when swiped left.
 * Each row is a Row holding the adapter's own view plus the menu built by the creator.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Gesture states: NONE until the finger passes the touch slop, then SWIPE for a horizontal
     * move or SCROLL for a vertical one. SCROLL hands the gesture to ListView.
     */
    private static final int NONE = 0;
    private static final int SWIPE = 1;
    private static final int SCROLL = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Platform distance in px a finger may move before the movement counts as a drag.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mState;
    /**
     * Set when ACTION_DOWN only closed an open menu, so the rest of that gesture is swallowed.
     */
    private boolean mIgnore;
    private Row mTouchRow;
    /**
     * The one Row currently shifted to its full menu width, or null when none is open.
     */
    private Row mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows from the previous adapter are about to go away, so the remembered open Row is
        // forgotten.
        mOpenRow = null;
        super.setAdapter(new RowAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIgnore = false;
                if (mOpenRow != null) {
                    // a touch outside the open menu only closes it
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                    mIgnore = true;
                    return true;
                }
                mState = NONE;
                mDownX = ev.getX();
                mDownY = ev.getY();
                // pointToPosition returns -1 when the touch is off every row, which makes the
                // child index negative. getChildAt then returns null and mTouchRow stays null.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                // Header and footer views are not Rows, so they can never be swiped.
                mTouchRow = child instanceof Row ? (Row) child : null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIgnore) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                // The direction is fixed once per gesture. Because the vertical check comes first,
                // vertical wins when both axes pass the slop in the same event.
                if (mState == NONE && mTouchRow != null) {
                    if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mState = SCROLL;
                    } else if (Math.abs(dx) > mTouchSlop) {
                        mState = SWIPE;
                        // the list must not click or scroll for this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The cancel goes straight to ListView, bypassing this override, so
                        // ListView drops its pressed state and pending click while mState stays
                        // SWIPE.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mState == SWIPE) {
                    // dx is negative for a leftward move, and -dx is clamped to the range 0 to
                    // menuWidth. For example, with menuWidth 180 and dx -250 the offset is 180,
                    // and any rightward drag gives 0.
                    mTouchRow.setOffset((int) Math.max(0, Math.min(mTouchRow.menuWidth, -dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIgnore) {
                    return true;
                }
                if (mState == SWIPE) {
                    mState = NONE;
                    // past half the menu it opens, otherwise it falls back
                    if (mTouchRow.offset > mTouchRow.menuWidth / 2) {
                        // Worked example: with menuWidth 180, the threshold is 180 / 2 = 90, so a
                        // release at offset 91 opens to 180 and a release at 90 falls back to 0.
                        mTouchRow.setOffset(mTouchRow.menuWidth);
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.setOffset(0);
                    }
                    return true;
                }
                break;
        }
        // Down events and moves that are not swipes reach ListView, so scrolling and item clicks
        // keep working.
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the Row's adapter position and index is the item's place in the SwipeMenu.
         * The Row closes after this returns, whatever the result.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Hands out Rows around the wrapped adapter's views and passes its changes on.
     */
    private class RowAdapter extends BaseAdapter {
        private ListAdapter mAdapter;

        RowAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwarding the wrapped adapter's notifications is what makes this list refresh when
            // the caller changes its data.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is a Row, so the recycled view can be cast. The
            // wrapped adapter gets back its own earlier view through row.content.
            Row row = (Row) convertView;
            if (row == null) {
                row = new Row(getContext());
            } else if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.setContent(mAdapter.getView(position, row.content, parent));
            row.position = position;
            // Recycled rows always come back closed, whatever state they were in before.
            row.setOffset(0);
            return row;
        }
    }

    /**
     * A list row: the adapter's view on top, the menu just off its right edge.
     * Swiping moves both left by offset px.
     */
    private class Row extends FrameLayout {
        View content;
        LinearLayout menuView;
        int menuWidth;
        int offset;
        int position;

        Row(Context context) {
            super(context);
            // Each Row asks the creator for its own SwipeMenu, so mMenuCreator must be set before
            // the first row is built or this call throws.
            final SwipeMenu menu = new SwipeMenu();
            mMenuCreator.create(menu);
            menuView = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(context);
                tv.setBackground(item.getBackground());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                tv.setTextSize(item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, so it is the Row's current position
                        // after recycling, not the one it had when built.
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        setOffset(0);
                        mOpenRow = null;
                    }
                });
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                // menuWidth is the sum of the item widths. For example, items of 120 and 180 px
                // give 300, which is both the swipe limit and the width of the menu's frame.
                menuWidth += item.getWidth();
            }
            // Gravity.END pins the menu to the right edge, and setOffset then shifts it out to the
            // right by menuWidth while the row is closed.
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void setContent(View view) {
            // The wrapped adapter may return the very view it was given, and only a different view
            // is swapped in. It is added after the menu, so it is drawn on top of it.
            if (view != content) {
                removeView(content);
                content = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        void setOffset(int x) {
            offset = x;
            // The content moves left by x while the menu, which starts menuWidth to the right,
            // moves in by the same x. At x = menuWidth the menu sits exactly where its frame is
            // laid out.
            content.setTranslationX(-x);
            menuView.setTranslationX(menuWidth - x);
        }
    }
}
