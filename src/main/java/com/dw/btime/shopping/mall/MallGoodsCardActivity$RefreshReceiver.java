package com.dw.btime.shopping.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the cart when a "refresh_good_card" broadcast arrives. It keeps a strong reference to
 * the activity, so it must be unregistered in onDestroy.
 */
public class MallGoodsCardActivity$RefreshReceiver extends BroadcastReceiver {
        final MallGoodsCardActivity activity;

        public MallGoodsCardActivity$RefreshReceiver(MallGoodsCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_good_card".equals(intent.getAction())) {
                activity.markInviteOverlay();
            }
        }
    }
