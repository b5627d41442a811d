/*
 * Gives its subclasses one start-up order and a shared loading dialog. onCreate hands the activity
 * to MyApplication's addActyToList, inflates the layout id from getContentView, binds annotated
 * fields with ButterKnife, and then calls init. showProgressDialog and dismissProgressDialog share
 * one lazily built LoadingDialog, which is released in onDestroy.
 */
package com.jalrofen.yuema.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.view.LoadingDialog;

public abstract class BaseActivity extends Activity {
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.newInstance().addActyToList(this);
        // getContentView may register receivers or init Globals, so it runs before bind and init
        setContentView(getContentView());
        // ButterKnife looks views up in the inflated content, so this must follow setContentView.
        // init runs after it and can rely on the bound fields.
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentView();

    protected abstract void init();

    protected void showProgressDialog() {
        // Built once per activity and reused, so repeated calls show the same dialog. Back or a
        // touch outside cancels it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.view_tips_loading2, R.string.loading);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    protected void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, so reply handlers can
        // call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showDialog() {
    }

    @Override
    protected void onDestroy() {
        // the window goes with the activity; answers that arrive later find no dialog
        dismissProgressDialog();
        loadingDialog = null;
        super.onDestroy();
    }
}
