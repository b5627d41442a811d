/*
 * A full-screen popup built from photo_layout: the caller's listener follows the photo radio
 * group, and its click listener handles the cancel text. The constructor also starts a staggered
 * slide-in of the top-level children and sets a half-transparent backdrop.
 */
package com.jalrofen.yuema.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrofen.yuema.R;

public class PupPhotoView extends PopupWindow {

    private View mMenuView;
    RadioGroup photo_graid;
    TextView cancel_txt;


    public PupPhotoView(Activity context, RadioGroup.OnCheckedChangeListener sexGroup, View.OnClickListener onOrderItemClickListener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout attributes on its root are ignored; the width and
        // height below set the size instead.
        mMenuView = inflater.inflate(R.layout.photo_layout, null);
        photo_graid = (RadioGroup)mMenuView.findViewById(R.id.photo_graid);
        cancel_txt = mMenuView.findViewById(R.id.cancel_txt);
        photo_graid.setOnCheckedChangeListener(sexGroup);
        cancel_txt.setOnClickListener(onOrderItemClickListener);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key events such as Back; outside touches are off, though
        // the popup already covers the whole screen.
        setFocusable(true);
        setOutsideTouchable(false);
        showAnimation((ViewGroup) mMenuView, onOrderItemClickListener);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);
    }



    private void showAnimation(final ViewGroup layout, final View.OnClickListener itemsOnClick) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            // Top-level children share the cancel listener, so tapping any of them, not only the
            // cancel text, reaches the same handler.
            child.setOnClickListener(itemsOnClick);
            child.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    fadeAnim.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                }
            }, i * 50);
        }
    }
    /**
     * Initialized after super() but before the rest of the constructor runs, so it is ready when
     * showAnimation posts; it needs a Looper on the constructing thread.
     */
    private Handler mHandler = new Handler();

}
