/*
 * Shows short toasts from text or a string resource, using the Context passed at construction,
 * which the instance keeps.
 */
package com.jalrofen.yuema.util;

import android.content.Context;
import android.widget.Toast;

public class Toastor {

    private Context context;

    public Toastor(Context context) {
        this.context = context;
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
