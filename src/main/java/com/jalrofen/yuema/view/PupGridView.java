/*
 * A full-screen popup built from sex_layout: the caller supplies a listener for the radio group's
 * choice and a click listener for the OK text. Its content's top-level children slide up one after
 * another, and a half-transparent black backdrop covers the rest of the screen.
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

public class PupGridView extends PopupWindow {

	private View mMenuView;
	RadioGroup sex_graid;
	TextView ok_txt;


	public PupGridView(Activity context, RadioGroup.OnCheckedChangeListener sexGroup, View.OnClickListener onOrderItemClickListener) {
		super();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sex_layout, null);
		sex_graid = mMenuView.findViewById(R.id.sex_graid);
		ok_txt = mMenuView.findViewById(R.id.ok_txt);
		sex_graid.setOnCheckedChangeListener(sexGroup);
		ok_txt.setOnClickListener(onOrderItemClickListener);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(false);
		// Runs before the popup is shown, so the staggered delays count from construction, not
		// from display.
		showAnimation((ViewGroup) mMenuView, onOrderItemClickListener);
		// ARGB with alpha 0x80, about half-transparent black.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		setBackgroundDrawable(dw);
	}



	private void showAnimation(final ViewGroup layout, final View.OnClickListener itemsOnClick) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			final View child = layout.getChildAt(i);
			child.setOnClickListener(itemsOnClick);
			child.setVisibility(View.INVISIBLE);
			// Child i appears after i * 50 ms: the third child (i = 2) starts at 100 ms and slides
			// from 600 px below its place to 0 over 300 ms, with KickBackAnimator as the
			// evaluator.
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
	private Handler mHandler = new Handler();

}
