/*
 * Shows the fixed instruction layout; init adds no behaviour.
 */
package com.jalrofen.yuema.activity;

import com.jalrofen.yuema.R;

public class AinstructionsActivity extends BaseActivity {


    @Override
    protected int getContentView() {
        return R.layout.activity_ainstruction;
    }

    @Override
    protected void init() {




    }


}
