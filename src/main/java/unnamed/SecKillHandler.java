/*
 * Drives the seckill countdown on the group buy detail screen. Each message with what 1 carries a
 * MallSeckillData. The handler finds the first type 2 row and uses MallMgr's countdown to the
 * start and end times to decide whether the sale has not started, is running or has ended. It then
 * updates that row's view and the buy button and stores the phase in mSecKillState. Unless the
 * phase is END, it asks the activity to send the next tick. The started and ended notices appear
 * only on a phase change while the activity is not paused.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bravero.webser.mall.api.MallSeckillData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallGroupBuyItemDetailActivity;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;
import com.dw.btime.shopping.view.Common.Item;

public class SecKillHandler extends Handler {
    public SecKillHandler(MallGroupBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
        case 1:
            if(this.activity.mItems != null) {
                // The time this pass takes is measured and passed to sendUpdateTimeMsg with the
                // next tick.
                long startTime = System.currentTimeMillis();
                int i = 0;

                // find the base info item and update its seckill countdown
                while(i < this.activity.mItems.size()) {
                    Item item = this.activity.mItems.get(i);
                    // Null rows and rows of other types are skipped. Only the first type 2 row is
                    // handled, because every path through the loop body ends in a break.
                    if(item == null || item.type != 2) {
                        ++i;
                        continue;
                    }

                    MallSeckillData seckillData = (MallSeckillData)msg.obj;
                    // With null data nothing changes, and the tick is still rescheduled unless the
                    // phase is already END.
                    if(seckillData != null) {
                        int firstVisiblePosition = this.activity.mListView.getFirstVisiblePosition();
                        int headerViewsCount = this.activity.mListView.getHeaderViewsCount();
                        // List children cover only the visible rows, so the child index is the
                        // item index minus the first visible position plus the header count.
                        // Example: item 2, first visible 1 and one header give child 2. An
                        // off-screen row gives null, and then only the view update is skipped.
                        MallGroupBaseInfoView infoView = (MallGroupBaseInfoView)this.activity.mListView.getChildAt(i - firstVisiblePosition + headerViewsCount);
                        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
                        if(seckillData.getSeckillStart() != null) {
                            // A positive countdown to the start means the sale is pending. Once
                            // the start time has passed, the code falls through to the end check.
                            long countdownTime = mallMgr.getCountdownTime(seckillData.getSeckillStart().getTime());
                            if(countdownTime > 0L) {
                                this.activity.mSecKillState = MallMommyBuyItemDetailBaseActivity.SecKillState.NOT_START;
                                if(infoView != null) {
                                    infoView.updateDowCount(false, false, countdownTime);
                                }

                                MallGroupBuyItemDetailActivity.updateBuyButtonOf(this.activity, false, this.activity.mSecKillState);
                                // This break leaves the while loop, not the switch, so the
                                // reschedule check below still runs.
                                break;
                            }
                        }

                        if(seckillData.getSeckillEnd() != null) {
                            long countdownTime = mallMgr.getCountdownTime(seckillData.getSeckillEnd().getTime());
                            if(countdownTime > 0L) {
                                // The started notice appears only on the move from NOT_START, so
                                // opening the screen mid-sale shows no notice.
                                if(this.activity.mSecKillState == MallMommyBuyItemDetailBaseActivity.SecKillState.NOT_START && !this.activity.mPause) {
                                    this.activity.showTip(R.string.str_mall_seckill_started);
                                }

                                this.activity.mSecKillState = MallMommyBuyItemDetailBaseActivity.SecKillState.PROCESSING;
                                if(infoView != null) {
                                    infoView.updateDowCount(true, false, countdownTime);
                                }

                                MallGroupBuyItemDetailActivity.updateBuyButtonOf(this.activity, true, this.activity.mSecKillState);
                                break;
                            }
                        }

                        // Reached when neither countdown is positive or both times are missing.
                        // The ended notice appears only if the sale was seen running.
                        if(this.activity.mSecKillState == MallMommyBuyItemDetailBaseActivity.SecKillState.PROCESSING && !this.activity.mPause) {
                            this.activity.showTip(R.string.str_mall_seckill_ended);
                        }

                        // Setting END is what stops the ticking below.
                        this.activity.mSecKillState = MallMommyBuyItemDetailBaseActivity.SecKillState.END;
                        if(infoView != null) {
                            infoView.updateDowCount(true, true, 0L);
                        }

                        MallGroupBuyItemDetailActivity.updateBuyButtonOf(this.activity, false, this.activity.mSecKillState);
                    }
                    break;
                }

                // keep ticking until the seckill has ended
                if(this.activity.mSecKillState != MallMommyBuyItemDetailBaseActivity.SecKillState.END) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    // msg.obj is passed on, so the next tick carries the same seckill data.
                    this.activity.sendUpdateTimeMsg(elapsed, (MallSeckillData)msg.obj);
                }
            }
            break;
        default:
            break;
        }
    }

    final MallGroupBuyItemDetailActivity activity;
}
