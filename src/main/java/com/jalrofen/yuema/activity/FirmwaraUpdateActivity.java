/*
 * Returns layout resource 0 and does nothing in init.
 */
package com.jalrofen.yuema.activity;

//固件升级
public class FirmwaraUpdateActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {

    }
}
