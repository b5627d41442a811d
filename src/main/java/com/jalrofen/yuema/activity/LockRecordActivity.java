/*
 * Shows the unlock-record layout and does nothing in init.
 */
package com.jalrofen.yuema.activity;

import com.jalrofen.yuema.R;

/**
 * 开锁记录
 */

public class LockRecordActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_unlock_record;
    }

    @Override
    protected void init() {

    }
}
