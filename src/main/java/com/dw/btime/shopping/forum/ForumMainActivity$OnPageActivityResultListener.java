package com.dw.btime.shopping.forum;

import android.content.Intent;

public interface ForumMainActivity$OnPageActivityResultListener {
        void onPageActivityResult(int requestCode, int resultCode, Intent data);
    }
