/*
 * Checks that a cart reaching a full-rebate rule shows a rebate row on the order confirmation,
 * that the row opens the rule list, and that the trade charges the reduced total. The test saves
 * an address, adds three of item 1001 through MallMgr, follows checkout to the confirmation page,
 * and waits for rebateRow to find the row. Amounts are in hundredths where numeric: 3 × 49.00 =
 * 147.00, less 10.00, gives 137.00 on screen and 13700 charged.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bravero.webser.mall.api.MallGoods;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Full rebate on the order confirmation: 3 x 49.00 reaches the rule "10 off orders of 99". */
@RunWith(AppTestRunner.class)
public class MallFullRebateTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("rebate@example.com", "secret-5");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void orderReachingTheRule_showsRebateRowListingTheRule_andCostsThatMuchLess() {
        MallMgr mgr = session.engine.getMallMgr();
        com.bravero.webser.mall.api.MallAddress address = new com.bravero.webser.mall.api.MallAddress();
        address.setJsonData("{\"name\":\"Ann Lee\",\"phone\":\"13800138000\",\"address\":\"1 Elm Road\"}");
        // The address is saved before checkout; the awaited result is not checked.
        session.await("/mall/address/add", mgr.requestAddAddress(address));
        MallGoods goods = new MallGoods();
        goods.setNumIId(1001L);
        goods.setModelId(100101L);
        // Three of the item at 49.00 make 147.00, which passes the 99 threshold.
        goods.setNum(3);
        // arg1 is 0 only when the add succeeded, so a failed add stops the test before the cart is
        // opened.
        assertEquals(0, session.await("/v4/mall/goods/add", mgr.requestAddGoodToCard(goods, false)).arg1);
        MallGoodsCardActivity cart = Robolectric.buildActivity(MallGoodsCardActivity.class).setup().get();
        MallOrderJobsTest.waitFor(() -> cart.mItems != null && cart.mItems.size() > 0);
        cart.findViewById(R.id.goodsels_text).performClick();
        Intent[] next = new Intent[1];
        MallOrderJobsTest.waitFor(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        MallOrderConfirmActivity confirm = Robolectric.buildActivity(MallOrderConfirmActivity.class, next[0]).setup().get();
        MallOrderJobsTest.waitFor(() -> rebateRow(confirm) >= 0);

        ListView list = (ListView) confirm.findViewById(R.id.lv_list);
        // The row's view is built through the adapter rather than taken from the list, so no
        // layout is needed; the position adds the header count to the mItems index.
        list.getAdapter().getView(rebateRow(confirm) + list.getHeaderViewsCount(), null, list).performClick();
        Intent open = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MallFullRebateActivity.class.getName(), open.getComponent().getClassName());
        // The rebate extra is in hundredths: 1000 is the 10.00 taken off.
        assertEquals(1000L, open.getLongExtra("mall_rebate", 0));
        MallFullRebateActivity rebate = Robolectric.buildActivity(MallFullRebateActivity.class, open).setup().get();
        ListView rules = (ListView) rebate.findViewById(R.id.lv_rebate);
        StringBuilder shown = new StringBuilder();
        // Each rule row is built through the adapter and its texts are appended, so the list needs
        // no layout; the joined string doubles as the failure message.
        for (int i = 0; i < rules.getAdapter().getCount(); i++) {
            shown.append(MallCouponTest.texts(rules.getAdapter().getView(i, null, rules)));
        }
        assertTrue(shown.toString(), shown.toString().contains("10 off orders of 99"));

        // the total shown is what the trade charges: 147.00 less the 10.00 rebate
        String total = confirm.getString(R.string.str_mall_product_buy_price, "137.00");
        assertTrue(MallCouponTest.texts(confirm.getWindow().getDecorView()).contains(total));
        confirm.findViewById(R.id.btn_buy_confirm).performClick();
        Intent[] result = new Intent[1];
        // Buying goes through the server, so the pay result screen's intent is polled for; the
        // trade id it carries is what the result request below uses.
        MallOrderJobsTest.waitFor(() -> (result[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(MallPayResultActivity.class.getName(), result[0].getComponent().getClassName());
        com.bravero.webser.mall.api.sale.TradePayResultRes paid = (com.bravero.webser.mall.api.sale.TradePayResultRes)
                session.await("/v4/trade/result/get", mgr.requestTradePayResult(result[0].getLongExtra("mall_trade_id", 0), 1)).obj;
        // 13700 hundredths is the 137.00 shown, so the trade charged what the confirmation
        // displayed.
        assertEquals(13700L, paid.getTradePayResult().getPayment().longValue());
    }

    /**
     * Returns the index in mItems of the first item whose type is 11, or -1 while mItems is null
     * or holds none; the test polls on it to wait for the load.
     */
    private static int rebateRow(MallOrderConfirmActivity page) {
        for (int i = 0; page.mItems != null && i < page.mItems.size(); i++) {
            if (((Common.Item) page.mItems.get(i)).type == 11) {
                return i;
            }
        }
        return -1;
    }
}
