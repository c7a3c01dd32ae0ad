/*
 * Placeholder activity: onCreate only calls the base class and sets no layout.
 */
package com.dw.btime.shopping.bpgnt;

import android.os.Bundle;

import com.dw.btime.shopping.BaseActivity;

public class PgntTimeLine extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
