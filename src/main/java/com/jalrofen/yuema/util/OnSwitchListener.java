/*
 * Callback that receives a switch's new state, true when switched on.
 */
package com.jalrofen.yuema.util;

public interface OnSwitchListener {
	void onSwitched(boolean isSwitchOn);
}
