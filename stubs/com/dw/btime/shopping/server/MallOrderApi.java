// Part of the server stand-in (see AppServer): the mall order paths MallMgr calls — the cart
// (count, list, add, update, check, delete), preparing and placing orders, the order list and
// details, cancel, delete and confirm, trades and their pay results, the receiver addresses, and
// after-sale requests (apply, progress, withdraw, return shipping), the tracking page of a sent
// order, goods comments, sending goods back (reject) and the buyer's ID card. Goods take their title and
// price from the catalogue in data/mall.json (the browsing part's file); the after-sale reasons,
// delivery companies and explanations, the service phone and the ID-card rule of goods from
// abroad from data/mallorder.json. Carts, orders, trades, addresses
// and after-sale requests are kept in memory per user. No payment service
// exists here: a trade is paid only when it costs nothing ("/pay/trade"), so the pay result of
// any other trade answers unpaid; only the seller's side (shipAsSeller, agreeAfterSaleAsSeller: a
// test's own calls) settles and sends an order and accepts an after-sale request.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallAddressListRes;
import com.bravero.webser.mall.api.MallAddressRes;
import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallCouponData;
import com.bravero.webser.mall.api.MallFullRebateData;
import com.bravero.webser.mall.api.MallFullRebateItem;
import com.bravero.webser.mall.api.MallFullRebateModel;
import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallCommentRes;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallGoodsCountRes;
import com.bravero.webser.mall.api.MallGoodsRes;
import com.bravero.webser.mall.api.MallIDCardData;
import com.bravero.webser.mall.api.MallIDCardDataRes;
import com.bravero.webser.mall.api.MallLogistics;
import com.bravero.webser.mall.api.MallLogisticsRes;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderGroup;
import com.bravero.webser.mall.api.MallOrderGroupRes;
import com.bravero.webser.mall.api.MallOrderList;
import com.bravero.webser.mall.api.MallOrderListRes;
import com.bravero.webser.mall.api.MallOrdersData;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.bravero.webser.mall.api.MallReject;
import com.bravero.webser.mall.api.MallRejectGoods;
import com.bravero.webser.mall.api.MallRejectRes;
import com.bravero.webser.mall.api.MallSeller;
import com.bravero.webser.mall.api.MallTrade;
import com.bravero.webser.mall.api.MallTradePayInfo;
import com.bravero.webser.mall.api.MallTradeRes;
import com.bravero.webser.mall.api.afterSale.AfterSaleApply;
import com.bravero.webser.mall.api.afterSale.AfterSaleApplyRes;
import com.bravero.webser.mall.api.afterSale.AfterSaleInfoRes;
import com.bravero.webser.mall.api.afterSale.AfterSaleReason;
import com.bravero.webser.mall.api.afterSale.ConsultationRecord;
import com.bravero.webser.mall.api.afterSale.Logistics;
import com.bravero.webser.mall.api.afterSale.LogisticsCompany;
import com.bravero.webser.mall.api.afterSale.LogisticsCompanyRes;
import com.bravero.webser.mall.api.sale.ISale;
import com.bravero.webser.mall.api.sale.SaleCartRes;
import com.bravero.webser.mall.api.sale.SaleRebateGoods;
import com.bravero.webser.mall.api.sale.SaleSellerGoods;
import com.bravero.webser.mall.api.sale.TradePayResult;
import com.bravero.webser.mall.api.sale.TradePayResultRes;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MallOrderApi {

    /** Order states (ISale.TRADE_*). */
    static final int WAIT_PAY = 0;
    static final int WAIT_SEND = 1;
    static final int FINISHED = 5;
    static final int CANCELLED = 10;
    /** A trade's pay status once paid (TradePayResult.payStatus), else unpaid. */
    static final int PAID = 100;
    static final int UNPAID = 1;

    private final AppServer server;
    private final ServerState state;
    private final Gson gson;
    private final Map<Long, JsonObject> items = new HashMap<Long, JsonObject>();
    private final MallSeller seller = new MallSeller();

    private final Map<Long, List<MallGoods>> carts = new HashMap<Long, List<MallGoods>>();
    private final Map<Long, List<MallOrder>> orders = new HashMap<Long, List<MallOrder>>();
    private final Map<Long, List<MallAddress>> addresses = new HashMap<Long, List<MallAddress>>();
    private final Map<Long, MallTrade> trades = new LinkedHashMap<Long, MallTrade>();
    /** After-sale requests by goods id, with their consultation records. */
    private final Map<Long, AfterSaleApply> applies = new HashMap<Long, AfterSaleApply>();
    private final Map<Long, List<ConsultationRecord>> records = new HashMap<Long, List<ConsultationRecord>>();
    private final JsonObject data;
    /** Comments by goods id. */
    private final Map<Long, MallComment> comments = new HashMap<Long, MallComment>();
    /** The ID card of each user (a buyer of goods from abroad keeps one). */
    private final Map<Long, MallIDCardData> idCards = new HashMap<Long, MallIDCardData>();
    /** Goods sent back (rejected) by goods id: the user's message. */
    private final Map<Long, String> rejected = new HashMap<Long, String>();
    private static final Map<AppServer, MallOrderApi> byServer = new WeakHashMap<AppServer, MallOrderApi>();

    public MallOrderApi(AppServer server) {
        synchronized (byServer) {
            byServer.put(server, this);
        }
        this.server = server;
        this.state = server.getState();
        this.gson = server.getGson();
        JsonElement d = server.loadData("mall");
        if (d != null && d.isJsonObject() && d.getAsJsonObject().has("items")) {
            for (JsonElement e : d.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject();
                items.put(o.get("numIId").getAsLong(), o);
            }
        }
        JsonElement own = server.loadData("mallorder");
        this.data = own != null && own.isJsonObject() ? own.getAsJsonObject() : new JsonObject();
        seller.setSid(1L);
        seller.setNick("Mall");
        seller.setFreeDelivery(1);
        seller.setPhone(text("servicePhone"));

        server.register("/v4/mall/goods/count", new AppServer.Route() {
            public Object handle(ServerRequest req) { return goodsCount(req); }
        });
        server.register("/v4/mall/goods/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return cart(req); }
        });
        server.register("/v4/mall/goods/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addGoods(req); }
        });
        server.register("/v4/mall/goods/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateGoods(req); }
        });
        server.register("/v4/mall/goods/check/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return checkGoods(req); }
        });
        server.register("/v4/mall/goodss/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return deleteGoods(req); }
        });
        server.register("/v4/mall/orders/prepare", new AppServer.Route() {
            public Object handle(ServerRequest req) { return prepare(req); }
        });
        server.register("/v4/mall/orders/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addOrders(req); }
        });
        server.register("/v4/mall/orders/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return updateOrders(req); }
        });
        server.register("/v4/mall/order/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return orderList(req); }
        });
        server.register("/v4/mall/orders/detail/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return orderDetail(req); }
        });
        server.register("/v4/mall/orders/cancel", new AppServer.Route() {
            public Object handle(ServerRequest req) { return changeOrders(req, CANCELLED); }
        });
        server.register("/v4/mall/orders/delete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return changeOrders(req, -1); }
        });
        server.register("/v4/mall/order/confirm", new AppServer.Route() {
            public Object handle(ServerRequest req) { return confirm(req); }
        });
        server.register("/v4/mall/trade/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addTrade(req); }
        });
        server.register("/v4/mall/trade/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return tradeInfo(req); }
        });
        server.register("/pay/trade", new AppServer.Route() {
            public Object handle(ServerRequest req) { return payFree(req); }
        });
        server.register("/v4/trade/result/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return payResult(req); }
        });
        server.register("/v4/mall/afterSale/user/apply/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return applyGet(req); }
        });
        server.register("/v4/mall/afterSale/user/apply/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return applyAdd(req); }
        });
        server.register("/v4/mall/afterSale/apply/info/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return applyInfo(req); }
        });
        server.register("/v4/mall/afterSale/user/apply/cancel", new AppServer.Route() {
            public Object handle(ServerRequest req) { return applyCancel(req); }
        });
        server.register("/v4/mall/afterSale/logistics/list", new AppServer.Route() {
            public Object handle(ServerRequest req) { return logisticsCompanies(); }
        });
        server.register("/v4/mall/afterSale/user/logistics/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return logisticsAdd(req); }
        });
        server.register("/mall/logistics/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return logistics(req); }
        });
        server.register("/mall/goods/comment/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return commentGet(req); }
        });
        server.register("/mall/comment/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return commentAdd(req); }
        });
        server.register("/mall/receiver/address/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addressList(req); }
        });
        server.register("/mall/address/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return saveAddress(req, true); }
        });
        server.register("/mall/address/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return saveAddress(req, false); }
        });
        server.register("/mall/address/remove", new AppServer.Route() {
            public Object handle(ServerRequest req) { return removeAddress(req); }
        });
        server.register("/mall/order/reject/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return rejectGet(req); }
        });
        server.register("/mall/order/reject/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return rejectAdd(req); }
        });
        server.register("/mall/idcard/add", new AppServer.Route() {
            public Object handle(ServerRequest req) { return saveIDCard(req); }
        });
        server.register("/mall/idcard/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return saveIDCard(req); }
        });
    }

    private long uid(ServerRequest req) {
        return req.account() != null ? req.account().uid : 0;
    }

    private synchronized <T> List<T> listOf(Map<Long, List<T>> map, long uid) {
        List<T> list = map.get(uid);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(uid, list);
        }
        return list;
    }

    private static int intOf(Integer v, int def) {
        return v != null ? v : def;
    }

    private static long longOf(Long v) {
        return v != null ? v : 0;
    }

    // ---- cart ----

    /** Price of one piece: the model's (promotion price first), else the item's. */
    private long priceOf(JsonObject item, Long modelId) {
        JsonObject chosen = item;
        if (modelId != null && item.has("models")) {
            for (JsonElement e : item.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                if (m.has("mid") && m.get("mid").getAsLong() == modelId) {
                    chosen = m;
                }
            }
        }
        if (chosen.has("pricePro") && chosen.get("pricePro").getAsLong() > 0) {
            return chosen.get("pricePro").getAsLong();
        }
        return chosen.has("price") ? chosen.get("price").getAsLong() : 0;
    }

    private Object goodsCount(ServerRequest req) {
        int count = 0;
        for (MallGoods g : listOf(carts, uid(req))) {
            count += intOf(g.getNum(), 1);
        }
        MallGoodsCountRes res = new MallGoodsCountRes();
        res.setCount(count);
        return res;
    }

    private SaleCartRes cartRes(long uid) {
        List<MallGoods> cart = listOf(carts, uid);
        long amount = 0;
        for (MallGoods g : cart) {
            // checked 0 marks a goods chosen for checkout
            if (intOf(g.getChecked(), 0) == 0) {
                amount += longOf(g.getPrice()) * intOf(g.getNum(), 1);
            }
        }
        SaleRebateGoods group = new SaleRebateGoods();
        group.setGoodsList(new ArrayList<MallGoods>(cart));
        SaleSellerGoods sellerGoods = new SaleSellerGoods();
        sellerGoods.setSeller(seller);
        List<SaleRebateGoods> groups = new ArrayList<SaleRebateGoods>();
        groups.add(group);
        sellerGoods.setRebateGoodsList(groups);
        SaleCartRes res = new SaleCartRes();
        List<SaleSellerGoods> sellers = new ArrayList<SaleSellerGoods>();
        if (!cart.isEmpty()) {
            sellers.add(sellerGoods);
        }
        res.setSellerGoodsList(sellers);
        res.setAmount(amount);
        return res;
    }

    private Object cart(ServerRequest req) {
        return cartRes(uid(req));
    }

    private Object addGoods(ServerRequest req) {
        MallGoods in = req.body(MallGoods.class);
        if (in == null || in.getNumIId() == null || !items.containsKey(in.getNumIId())) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such item");
        }
        JsonObject item = items.get(in.getNumIId());
        List<MallGoods> cart = listOf(carts, uid(req));
        MallGoods goods = null;
        int pieces = Math.max(1, intOf(in.getNum(), 1));
        synchronized (this) {
            for (MallGoods g : cart) {
                // the same model without own customizing adds to the pieces already there
                if (in.getNumIId().equals(g.getNumIId()) && String.valueOf(in.getModelId()).equals(String.valueOf(g.getModelId()))
                        && in.getCustomData() == null && g.getCustomData() == null) {
                    goods = g;
                }
            }
            if (goods == null) {
                goods = in;
                goods.setGid(state.newId());
                goods.setUid(uid(req));
                goods.setNum(0);
                goods.setTitle(item.get("title").getAsString());
                goods.setPrice(priceOf(item, in.getModelId()));
                goods.setAmount(goods.getPrice());
                goods.setSeller(seller);
                goods.setStatus(0);
                goods.setItemStatus(0);
                goods.setChecked(0);
                goods.setCustom(intOf(in.getCustom(), 0));
                goods.setQuantity(item.has("quantity") ? item.get("quantity").getAsInt() : 0);
                goods.setCreateTime(new Date());
                cart.add(goods);
            }
            goods.setNum(intOf(goods.getNum(), 0) + pieces);
        }
        MallGoodsRes res = new MallGoodsRes();
        res.setGoods(goods);
        int count = 0;
        for (MallGoods g : cart) {
            count += intOf(g.getNum(), 1);
        }
        res.setCartCount(count);
        return res;
    }

    private MallGoods findGoods(long uid, Long gid) {
        for (MallGoods g : listOf(carts, uid)) {
            if (gid != null && gid.equals(g.getGid())) {
                return g;
            }
        }
        return null;
    }

    private Object updateGoods(ServerRequest req) {
        MallGoods in = req.body(MallGoods.class);
        MallGoods g = in == null ? null : findGoods(uid(req), in.getGid());
        if (g == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such goods");
        }
        synchronized (this) {
            if (in.getNum() != null && in.getNum() > 0) {
                g.setNum(in.getNum());
            }
            if (in.getCustomData() != null) {
                g.setCustomData(in.getCustomData());
            }
        }
        return cartRes(uid(req));
    }

    private Object checkGoods(ServerRequest req) {
        List<MallGoods> in = req.body(new TypeToken<List<MallGoods>>() {}.getType());
        if (in != null) {
            synchronized (this) {
                for (MallGoods c : in) {
                    MallGoods g = c == null ? null : findGoods(uid(req), c.getGid());
                    if (g != null && c.getChecked() != null) {
                        g.setChecked(c.getChecked());
                    }
                }
            }
        }
        return cartRes(uid(req));
    }

    private Object deleteGoods(ServerRequest req) {
        List<String> gids = req.body(new TypeToken<List<String>>() {}.getType());
        if (gids != null) {
            synchronized (this) {
                List<MallGoods> cart = listOf(carts, uid(req));
                for (int i = cart.size() - 1; i >= 0; i--) {
                    if (gids.contains(String.valueOf(cart.get(i).getGid()))) {
                        cart.remove(i);
                    }
                }
            }
        }
        return cartRes(uid(req));
    }

    // ---- orders ----

    private Location defaultReceiver(long uid) {
        for (MallAddress a : listOf(addresses, uid)) {
            if (Boolean.TRUE.equals(a.getIsDefault())) {
                try {
                    return gson.fromJson(a.getJsonData(), Location.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** One order of the given goods (not yet placed: no oid), priced from the goods. */
    private MallOrder orderOf(long uid, List<MallGoods> goods) {
        MallOrder order = new MallOrder();
        order.setUid(uid);
        order.setSeller(seller);
        ArrayList<MallGoods> list = new ArrayList<MallGoods>();
        long amount = 0;
        int num = 0;
        for (MallGoods g : goods) {
            MallGoods known = findGoods(uid, g.getGid());
            MallGoods one = known != null ? known : g;
            if (one.getPrice() == null && one.getNumIId() != null && items.containsKey(one.getNumIId())) {
                one.setPrice(priceOf(items.get(one.getNumIId()), one.getModelId()));
                one.setTitle(items.get(one.getNumIId()).get("title").getAsString());
            }
            one.setAmount(one.getPrice());
            one.setPayment(longOf(one.getPrice()) * intOf(one.getNum(), 1));
            list.add(one);
            amount += longOf(one.getPrice()) * intOf(one.getNum(), 1);
            num += intOf(one.getNum(), 1);
        }
        order.setGoodsList(list);
        order.setNum(num);
        order.setAmount(amount);
        order.setPostFee(0L);
        order.setDiscount(0L);
        order.setPayment(amount);
        order.setReceiver(defaultReceiver(uid));
        return order;
    }

    private Object prepare(ServerRequest req) {
        List<MallGoods> goods = req.body(new TypeToken<List<MallGoods>>() {}.getType());
        if (goods == null || goods.isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no goods");
        }
        MallOrder order = orderOf(uid(req), goods);
        MallOrderGroup group = new MallOrderGroup();
        List<MallOrder> list = new ArrayList<MallOrder>();
        list.add(order);
        group.setOrders(list);
        group.setPayable(true);
        group.setAmount(order.getAmount());
        group.setPostfee(0L);
        group.setRebate(0L);
        group.setPayment(order.getPayment());
        MallOrderGroupRes res = new MallOrderGroupRes();
        List<MallOrderGroup> groups = new ArrayList<MallOrderGroup>();
        groups.add(group);
        res.setGroups(groups);
        return res;
    }

    private MallOrdersRes ordersRes(List<MallOrder> list) {
        MallOrdersRes res = new MallOrdersRes();
        long amount = 0;
        long payment = 0;
        for (MallOrder o : list) {
            amount += longOf(o.getAmount());
            payment += longOf(o.getPayment());
        }
        res.setList(new ArrayList<MallOrder>(list));
        res.setAmount(amount);
        res.setPostfee(0L);
        long discount = 0;
        for (MallOrder o : list) {
            discount += longOf(o.getDiscount());
        }
        res.setDiscount(discount);
        long rebate = 0;
        boolean global = false;
        for (MallOrder o : list) {
            rebate += longOf(o.getRebate());
            for (MallGoods g : o.getGoodsList() != null ? o.getGoodsList() : new ArrayList<MallGoods>()) {
                JsonObject item = g.getNumIId() != null ? items.get(g.getNumIId()) : null;
                global |= item != null && item.has("global") && item.get("global").getAsInt() == 1;
            }
        }
        res.setRebate(rebate);
        res.setPayment(payment);
        // goods shipped from abroad clear customs with the buyer's ID card
        if (global && data.has("idcardType")) {
            res.setIdcardType(data.get("idcardType").getAsInt());
            res.setIdcardRule(text("idcardRule"));
            res.setIdcard(list.isEmpty() ? null : idCards.get(list.get(0).getUid()));
        }
        return res;
    }

    /** The user's coupons (MallApi) that no live order holds and whose minimum spend amount reaches. */
    private List<MallCouponItem> couponsFor(long uid, long amount) {
        List<MallCouponItem> list = new ArrayList<MallCouponItem>();
        for (MallCouponItem c : MallApi.usableCoupons(server, uid)) {
            boolean held = false;
            for (MallOrder o : listOf(orders, uid)) {
                held |= o.getCoupon() != null && c.getId().equals(o.getCoupon().getCpid()) && intOf(o.getStatus(), 0) != CANCELLED;
            }
            if (!held && (c.getModel() == null || longOf(c.getModel().getCondition()) <= amount)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Places the orders: each gets an id and waits for payment; its goods leave the cart. */
    private Object addOrders(ServerRequest req) {
        MallOrderList in = req.body(MallOrderList.class);
        if (in == null || in.getList() == null || in.getList().isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no orders");
        }
        long uid = uid(req);
        List<MallOrder> placed = new ArrayList<MallOrder>();
        synchronized (this) {
            for (MallOrder o : in.getList()) {
                if (o == null || o.getGoodsList() == null || o.getGoodsList().isEmpty()) {
                    continue;
                }
                MallOrder order = orderOf(uid, o.getGoodsList());
                if (o.getReceiver() != null) {
                    order.setReceiver(o.getReceiver());
                }
                order.setRemark(o.getRemark());
                order.setOid(state.newId());
                order.setStatus(WAIT_PAY);
                order.setReject(0);
                order.setCreateTime(new Date());
                order.setUpdateTime(new Date());
                listOf(orders, uid).add(0, order);
                placed.add(order);
                List<MallGoods> cart = listOf(carts, uid);
                for (MallGoods g : order.getGoodsList()) {
                    cart.remove(g);
                }
            }
        }
        MallOrdersRes res = ordersRes(placed);
        res.setCouponItems(couponsFor(uid, res.getAmount()));
        fullRebate(res);
        return res;
    }

    /** The largest full-rebate rule of data/mallorder.json whose condition the amount reaches comes off the payment. */
    private void fullRebate(MallOrdersRes res) {
        if (!data.has("fullRebates")) {
            return;
        }
        List<MallFullRebateItem> rebateItems = new ArrayList<MallFullRebateItem>();
        MallFullRebateModel best = null;
        for (JsonElement e : data.getAsJsonArray("fullRebates")) {
            MallFullRebateModel model = gson.fromJson(e, MallFullRebateModel.class);
            if (longOf(model.getCondition()) <= longOf(res.getAmount())) {
                MallFullRebateItem item = new MallFullRebateItem();
                item.setModel(model);
                rebateItems.add(item);
                if (best == null || longOf(model.getFee()) > longOf(best.getFee())) {
                    best = model;
                }
            }
        }
        if (best != null && !res.getList().isEmpty()) {
            res.setRebateData(new MallFullRebateData(best));
            res.setRebateItems(rebateItems);
            res.setRebate(best.getFee());
            res.setPayment(longOf(res.getPayment()) - longOf(best.getFee()));
            // the rebate comes off the first order, as a coupon does, so its trade costs that much less
            MallOrder first = res.getList().get(0);
            first.setRebate(best.getFee());
            first.setPayment(longOf(first.getPayment()) - longOf(best.getFee()));
        }
    }

    /**
     * A new receiver for unpaid orders, and the coupon sent along (none: no coupon): one the user
     * may use takes its fee, at most the amount, off the first order.
     */
    private Object updateOrders(ServerRequest req) {
        MallOrdersData in = req.body(MallOrdersData.class);
        List<MallOrder> list = new ArrayList<MallOrder>();
        if (in != null && in.getList() != null) {
            synchronized (this) {
                for (MallOrder o : in.getList()) {
                    MallOrder known = o == null || o.getOid() == null ? null : findOrder(uid(req), o.getOid());
                    if (known != null && intOf(known.getStatus(), 0) == WAIT_PAY) {
                        if (o.getReceiver() != null) {
                            known.setReceiver(o.getReceiver());
                        }
                        known.setUpdateTime(new Date());
                        list.add(known);
                    }
                }
            }
        }
        if (list.isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no unpaid orders");
        }
        MallCouponData coupon = null;
        synchronized (this) {
            for (MallOrder o : list) {
                o.setCoupon(null);
                o.setDiscount(0L);
                o.setRebate(0L);
                o.setPayment(o.getAmount());
            }
            List<MallCouponItem> offered = couponsFor(uid(req), ordersRes(list).getAmount());
            Long cpid = in.getCoupon() != null ? in.getCoupon().getCpid() : null;
            for (MallCouponItem c : offered) {
                if (cpid != null && cpid.equals(c.getId())) {
                    MallOrder first = list.get(0);
                    long off = Math.min(longOf(c.getModel() != null ? c.getModel().getFee() : null), longOf(first.getAmount()));
                    coupon = new MallCouponData();
                    coupon.setCpid(c.getId());
                    coupon.setMid(c.getMid());
                    coupon.setModel(c.getModel());
                    coupon.setAddTime(c.getAddTime());
                    coupon.setOid(first.getOid());
                    coupon.setDiscount(off);
                    first.setCoupon(coupon);
                    first.setDiscount(off);
                    first.setPayment(longOf(first.getAmount()) - off);
                }
            }
            if (cpid != null && coupon == null) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "coupon not usable");
            }
            MallOrdersRes res = ordersRes(list);
            res.setCoupon(coupon);
            res.setCouponItems(offered);
            fullRebate(res);
            return res;
        }
    }

    /** The orders of the user (not cancelled) that hold the coupon, as the order detail reads them. */
    static MallOrdersRes couponOrders(AppServer server, long uid, long cpid) {
        MallOrderApi api;
        synchronized (byServer) {
            api = byServer.get(server);
        }
        List<MallOrder> list = new ArrayList<MallOrder>();
        if (api == null) {
            MallOrdersRes none = new MallOrdersRes();
            none.setList(new ArrayList<MallOrder>());
            return none;
        }
        for (MallOrder o : new ArrayList<MallOrder>(api.listOf(api.orders, uid))) {
            if (o.getCoupon() != null && o.getCoupon().getCpid() != null && o.getCoupon().getCpid() == cpid
                    && intOf(o.getStatus(), 0) != CANCELLED) {
                list.add(o);
            }
        }
        return api.ordersRes(list);
    }

    private MallOrder findOrder(long uid, long oid) {
        for (MallOrder o : listOf(orders, uid)) {
            if (o.getOid() != null && o.getOid() == oid) {
                return o;
            }
        }
        return null;
    }

    /** The list tabs: -1 all, 0 to pay, 1 to be sent or received, 2 to review. */
    private static boolean inTab(int type, int status) {
        switch (type) {
            case 0:
                return status == WAIT_PAY;
            case 1:
                return status >= WAIT_SEND && status <= 4;
            case 2:
                return status == FINISHED;
            default:
                return true;
        }
    }

    private Object orderList(ServerRequest req) {
        int type = req.intParam("type", -1);
        long start = req.longParam("start", 0);
        int count = req.intParam("count", 20);
        List<MallOrder> list = new ArrayList<MallOrder>();
        // start is the newest id to answer (0 for the newest orders); newer orders come first
        for (MallOrder o : listOf(orders, uid(req))) {
            if ((start <= 0 || o.getOid() <= start) && inTab(type, intOf(o.getStatus(), 0)) && list.size() < count) {
                list.add(o);
            }
        }
        MallOrderListRes res = new MallOrderListRes();
        res.setList(list);
        return res;
    }

    /** The oids parameter: a JSON array of ids (numbers or strings). */
    private List<Long> oidsOf(String json) {
        List<Long> ids = new ArrayList<Long>();
        if (json == null) {
            return ids;
        }
        try {
            JsonArray array = gson.fromJson(json, JsonArray.class);
            for (JsonElement e : array) {
                ids.add(Long.parseLong(e.getAsString()));
            }
        } catch (Exception e) {
            // a malformed list names no order
        }
        return ids;
    }

    private Object orderDetail(ServerRequest req) {
        List<MallOrder> list = new ArrayList<MallOrder>();
        for (Long oid : oidsOf(req.param("oids"))) {
            MallOrder o = findOrder(uid(req), oid);
            if (o != null) {
                list.add(o);
            }
        }
        return ordersRes(list);
    }

    /** Cancels (to CANCELLED) or deletes (status -1) the orders named in the body. */
    private Object changeOrders(ServerRequest req, int status) {
        List<String> oids = req.body(new TypeToken<List<String>>() {}.getType());
        List<MallOrder> changed = new ArrayList<MallOrder>();
        if (oids != null) {
            synchronized (this) {
                for (String id : oids) {
                    MallOrder o;
                    try {
                        o = findOrder(uid(req), Long.parseLong(id));
                    } catch (NumberFormatException e) {
                        o = null;
                    }
                    if (o == null) {
                        continue;
                    }
                    if (status < 0) {
                        listOf(orders, uid(req)).remove(o);
                    } else if (intOf(o.getStatus(), 0) == WAIT_PAY || intOf(o.getStatus(), 0) == WAIT_SEND) {
                        o.setStatus(status);
                        o.setUpdateTime(new Date());
                    }
                    changed.add(o);
                }
            }
        }
        MallOrderListRes res = new MallOrderListRes();
        res.setList(changed);
        return res;
    }

    private Object confirm(ServerRequest req) {
        MallOrder o = findOrder(uid(req), req.longParam("oid", 0));
        if (o == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such order");
        }
        int s = intOf(o.getStatus(), 0);
        if (s >= 2 && s <= 4) {
            o.setStatus(FINISHED);
            o.setUpdateTime(new Date());
            // a received order's goods may be taken to after-sale
            for (MallGoods g : o.getGoodsList()) {
                g.setAfterSaleStatus(ISale.AFTER_SALE_GOODS_APPLY);
            }
        }
        List<MallOrder> one = new ArrayList<MallOrder>();
        one.add(o);
        return ordersRes(one);
    }

    // ---- trades and payment ----

    private Object addTrade(ServerRequest req) {
        MallTrade in = req.body(MallTrade.class);
        if (in == null || in.getOrders() == null || in.getOrders().isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no orders");
        }
        List<MallOrder> list = new ArrayList<MallOrder>();
        long payment = 0;
        for (MallOrder o : in.getOrders()) {
            MallOrder known = o == null || o.getOid() == null ? null : findOrder(uid(req), o.getOid());
            if (known != null && intOf(known.getStatus(), 0) == WAIT_PAY) {
                list.add(known);
                payment += longOf(known.getPayment());
            }
        }
        if (list.isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "nothing to pay");
        }
        // goods from abroad (the orders ask for an ID card) are not paid for before the buyer's card is on file
        MallOrdersRes asked = ordersRes(list);
        if (intOf(asked.getIdcardType(), 0) > 0 && asked.getIdcard() == null) {
            return AppServer.error(ISale.ERR_IDCARD_NOT_EXIT, "no ID card");
        }
        MallTrade trade = new MallTrade();
        trade.setTid(state.newId());
        trade.setUid(uid(req));
        trade.setStatus(WAIT_PAY);
        trade.setPayment(payment);
        trade.setOrders(list);
        synchronized (this) {
            trades.put(trade.getTid(), trade);
        }
        // a trade that costs nothing is settled here (type 20), any other goes to the payment app
        // (type 2) with the order string it signs
        MallTradePayInfo payInfo = new MallTradePayInfo();
        payInfo.setType(payment > 0 ? 2 : 20);
        if (payment > 0) {
            payInfo.setUrl("out_trade_no=\"" + trade.getTid() + "\"&total_fee=\""
                    + String.format("%.2f", payment / 100.0) + "\"");
        }
        MallTradeRes res = new MallTradeRes();
        res.setTrade(trade);
        res.setPayInfo(payInfo);
        return res;
    }

    /**
     * The seller's side, which the app never calls: the order (of any user) is paid outside the
     * app and sent. True when an unpaid or paid order was sent.
     */
    public static boolean shipAsSeller(AppServer server, long oid) {
        MallOrderApi api;
        synchronized (byServer) {
            api = byServer.get(server);
        }
        synchronized (api) {
            for (List<MallOrder> list : api.orders.values()) {
                for (MallOrder o : list) {
                    int s = intOf(o.getStatus(), 0);
                    if (o.getOid() != null && o.getOid() == oid && (s == WAIT_PAY || s == WAIT_SEND)) {
                        o.setStatus(2);
                        o.setUpdateTime(new Date());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The seller's side, which the app never calls: accepts a request waiting for review. */
    public static boolean agreeAfterSaleAsSeller(AppServer server, long gid) {
        MallOrderApi api;
        synchronized (byServer) {
            api = byServer.get(server);
        }
        synchronized (api) {
            AfterSaleApply a = api.applies.get(gid);
            if (a == null || intOf(a.getStatus(), 0) != ISale.AFTER_SALE_GOODS_AUDIT) {
                return false;
            }
            a.setStatus(ISale.AFTER_SALE_GOODS_AGREE);
            a.setUpdateTime(new Date());
            for (List<MallOrder> list : api.orders.values()) {
                for (MallOrder o : list) {
                    for (MallGoods g : o.getGoodsList()) {
                        if (g.getGid() != null && g.getGid() == gid) {
                            g.setAfterSaleStatus(ISale.AFTER_SALE_GOODS_AGREE);
                        }
                    }
                }
            }
            return true;
        }
    }

    /** The tracking page of a sent order. */
    private Object logistics(ServerRequest req) {
        MallOrder o = findOrder(uid(req), req.longParam("oid", 0));
        int s = o == null ? 0 : intOf(o.getStatus(), 0);
        if (o == null || s < 2 || s > FINISHED || text("logisticsUrl") == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "order not sent");
        }
        MallLogistics l = new MallLogistics();
        l.setOid(o.getOid());
        l.setUrl(String.format(text("logisticsUrl"), o.getOid()));
        MallLogisticsRes res = new MallLogisticsRes();
        res.setData(l);
        return res;
    }

    // ---- comments ----

    private Object commentGet(ServerRequest req) {
        MallCommentRes res = new MallCommentRes();
        MallComment c = comments.get(req.longParam("gid", 0));
        res.setData(c != null && c.getUid() != null && c.getUid() == uid(req) ? c : null);
        return res;
    }

    /** A received goods is rated (1 to 5) once; sending again with its id edits the comment. */
    private Object commentAdd(ServerRequest req) {
        MallComment in = req.body(MallComment.class);
        Object[] found = in == null || in.getGid() == null ? null : goodsInOrders(uid(req), in.getGid());
        int rate = in == null ? 0 : intOf(in.getRate(), 0);
        if (found == null || intOf(((MallOrder) found[1]).getStatus(), 0) != FINISHED || rate < 1 || rate > 5) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no received goods or no rating");
        }
        synchronized (this) {
            MallComment c = comments.get(in.getGid());
            if (c == null) {
                c = in;
                c.setCommentid(state.newId());
                c.setUid(uid(req));
                c.setCreateTime(new Date());
                comments.put(in.getGid(), c);
            }
            c.setRate(rate);
            c.setData(in.getData());
            ((MallGoods) found[0]).setCommented(1);
        }
        return new CommonRes();
    }

    private MallTrade findTrade(ServerRequest req) {
        MallTrade t = trades.get(req.longParam("tid", 0));
        return t != null && t.getUid() != null && t.getUid() == uid(req) ? t : null;
    }

    private Object tradeInfo(ServerRequest req) {
        MallTrade t = findTrade(req);
        if (t == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such trade");
        }
        MallTradeRes res = new MallTradeRes();
        res.setTrade(t);
        return res;
    }

    /** Settles a trade that costs nothing: its orders move on to be sent. */
    private Object payFree(ServerRequest req) {
        MallTrade t = findTrade(req);
        if (t == null || longOf(t.getPayment()) > 0) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "trade needs payment");
        }
        synchronized (this) {
            t.setStatus(WAIT_SEND);
            for (MallOrder o : t.getOrders()) {
                o.setStatus(WAIT_SEND);
                o.setUpdateTime(new Date());
            }
        }
        return new CommonRes();
    }

    /** The trade's own state decides; what the app reports (status) does not make it paid. */
    private Object payResult(ServerRequest req) {
        MallTrade t = findTrade(req);
        if (t == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such trade");
        }
        TradePayResult r = new TradePayResult();
        r.setPayStatus(intOf(t.getStatus(), 0) == WAIT_SEND ? PAID : UNPAID);
        r.setPayment(t.getPayment());
        Location receiver = t.getOrders().isEmpty() ? null : t.getOrders().get(0).getReceiver();
        if (receiver != null) {
            r.setReceiverName(receiver.getName());
            r.setReceiverPhone(receiver.getPhone());
            r.setShipAddress(join(receiver.getProvince(), receiver.getCity(), receiver.getDistrict(),
                    receiver.getAddress()));
        }
        TradePayResultRes res = new TradePayResultRes();
        res.setTradePayResult(r);
        return res;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && p.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    // ---- addresses ----

    private Object addressList(ServerRequest req) {
        MallAddressListRes res = new MallAddressListRes();
        res.setList(new ArrayList<MallAddress>(listOf(addresses, uid(req))));
        return res;
    }

    /**
     * Adds or updates an address. The first address, or one sent as default, becomes the only
     * default.
     */
    private Object saveAddress(ServerRequest req, boolean add) {
        MallAddress in = req.body(MallAddress.class);
        if (in == null || in.getJsonData() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no address");
        }
        long uid = uid(req);
        List<MallAddress> list = listOf(addresses, uid);
        MallAddress saved = null;
        synchronized (this) {
            if (add) {
                saved = in;
                saved.setId(state.newId());
                saved.setUid(uid);
                saved.setStatus(0);
                saved.setCreateTime(new Date());
                if (list.isEmpty()) {
                    saved.setIsDefault(true);
                }
                list.add(saved);
            } else {
                for (MallAddress a : list) {
                    if (a.getId() != null && a.getId().equals(in.getId())) {
                        saved = a;
                    }
                }
                if (saved == null) {
                    return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such address");
                }
                saved.setJsonData(in.getJsonData());
                if (in.getIsDefault() != null) {
                    saved.setIsDefault(in.getIsDefault());
                }
            }
            saved.setUpdateTime(new Date());
            if (Boolean.TRUE.equals(saved.getIsDefault())) {
                for (MallAddress a : list) {
                    if (a != saved) {
                        a.setIsDefault(false);
                    }
                }
            }
        }
        MallAddressRes res = new MallAddressRes();
        res.setAddress(saved);
        return res;
    }

    private Object removeAddress(ServerRequest req) {
        long id = req.longParam("id", 0);
        synchronized (this) {
            List<MallAddress> list = listOf(addresses, uid(req));
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() != null && list.get(i).getId() == id) {
                    list.remove(i);
                }
            }
        }
        return new CommonRes();
    }

    // ---- after-sale ----

    /** The goods (of one of the user's orders) and its order, or null. */
    private Object[] goodsInOrders(long uid, long gid) {
        for (MallOrder o : listOf(orders, uid)) {
            if (o.getGoodsList() == null) {
                continue;
            }
            for (MallGoods g : o.getGoodsList()) {
                if (g.getGid() != null && g.getGid() == gid) {
                    return new Object[] {g, o};
                }
            }
        }
        return null;
    }

    private List<AfterSaleReason> reasons() {
        List<AfterSaleReason> list = new ArrayList<AfterSaleReason>();
        if (data.has("afterSaleReasons")) {
            for (JsonElement e : data.getAsJsonArray("afterSaleReasons")) {
                list.add(gson.fromJson(e, AfterSaleReason.class));
            }
        }
        return list;
    }

    private String text(String key) {
        return data.has(key) ? data.get(key).getAsString() : null;
    }

    /** The request for this goods, or a new one with the limits the goods allows. */
    private AfterSaleApply applyOf(MallGoods g, MallOrder o) {
        AfterSaleApply a = applies.get(g.getGid());
        if (a == null) {
            a = new AfterSaleApply();
            a.setGid(g.getGid());
            a.setOid(o.getOid());
            a.setReturnGoodsNumLimit(intOf(g.getNum(), 1));
            a.setRefundAmountLimit(longOf(g.getPrice()) * intOf(g.getNum(), 1));
            a.setStatus(intOf(g.getAfterSaleStatus(), ISale.AFTER_SALE_GOODS_NOT_OPT));
        }
        return a;
    }

    private Object applyGet(ServerRequest req) {
        Object[] found = goodsInOrders(uid(req), req.longParam("gid", 0));
        if (found == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such goods");
        }
        AfterSaleApplyRes res = new AfterSaleApplyRes();
        res.setTitle(text("afterSaleTitle"));
        res.setAfterSaleAppy(applyOf((MallGoods) found[0], (MallOrder) found[1]));
        res.setMallGoods((MallGoods) found[0]);
        res.setAfterSaleReasons(reasons());
        return res;
    }

    private void addRecord(ServerRequest req, long gid, String des) {
        ConsultationRecord r = new ConsultationRecord();
        r.setId(state.newId());
        r.setRecordTime(new Date());
        r.setRecordDes(des);
        if (req.account() != null && req.account().user != null) {
            r.setUserName(req.account().user.getScreenName());
        }
        List<ConsultationRecord> list = records.get(gid);
        if (list == null) {
            list = new ArrayList<ConsultationRecord>();
            records.put(gid, list);
        }
        list.add(0, r);
    }

    /**
     * Files (or, after the seller asked for changes, files again) a request: the count and refund
     * stay within what the goods allows, and the request waits for review.
     */
    private Object applyAdd(ServerRequest req) {
        AfterSaleApply in = req.body(AfterSaleApply.class);
        Object[] found = in == null || in.getGid() == null ? null : goodsInOrders(uid(req), in.getGid());
        if (found == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such goods");
        }
        MallGoods g = (MallGoods) found[0];
        int st = intOf(g.getAfterSaleStatus(), 0);
        if (st != ISale.AFTER_SALE_GOODS_APPLY && st != ISale.AFTER_SALE_GOODS_WAIT_UPDATE) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no after-sale for this goods now");
        }
        AfterSaleApply a;
        synchronized (this) {
            a = applyOf(g, (MallOrder) found[1]);
            int count = intOf(in.getReturnGoodsNum(), 1);
            long refund = longOf(in.getRefundAmount());
            if (count <= 0 || count > intOf(a.getReturnGoodsNumLimit(), 1)
                    || refund < 0 || refund > longOf(a.getRefundAmountLimit())) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "count or refund out of range");
            }
            if (a.getId() == null) {
                a.setId(state.newId());
                a.setAddTime(new Date());
            }
            a.setAfterSaleType(in.getAfterSaleType());
            a.setReturnGoodsReason(in.getReturnGoodsReason());
            a.setAfterSaleDes(in.getAfterSaleDes());
            a.setReturnGoodsNum(count);
            a.setRefundAmount(refund);
            a.setReturnGoodsDes(in.getReturnGoodsDes());
            a.setProofJson(in.getProofJson());
            a.setUpdateTime(new Date());
            a.setStatus(ISale.AFTER_SALE_GOODS_AUDIT);
            g.setAfterSaleStatus(ISale.AFTER_SALE_GOODS_AUDIT);
            applies.put(g.getGid(), a);
            addRecord(req, g.getGid(), in.getAfterSaleDes() != null ? in.getAfterSaleDes() : "After-sale requested");
        }
        AfterSaleApplyRes res = new AfterSaleApplyRes();
        res.setTitle(text("afterSaleTitle"));
        res.setAfterSaleAppy(a);
        res.setMallGoods(g);
        res.setAfterSaleReasons(reasons());
        return res;
    }

    private AfterSaleInfoRes infoOf(MallGoods g, MallOrder o) {
        AfterSaleApply a = applyOf(g, o);
        AfterSaleInfoRes res = new AfterSaleInfoRes();
        res.setTitle(text("afterSaleTitle"));
        res.setAfterSaleAppy(a);
        res.setMallGoods(g);
        List<ConsultationRecord> list = records.get(g.getGid());
        res.setConsultationRecords(list != null ? new ArrayList<ConsultationRecord>(list) : new ArrayList<ConsultationRecord>());
        res.setApplyStatus(a.getStatus());
        res.setExplanTitle(text("afterSaleExplanTitle"));
        List<String> explanations = new ArrayList<String>();
        if (data.has("afterSaleExplanations")) {
            for (JsonElement e : data.getAsJsonArray("afterSaleExplanations")) {
                explanations.add(e.getAsString());
            }
        }
        res.setExplanDesList(explanations);
        return res;
    }

    private Object applyInfo(ServerRequest req) {
        Object[] found = goodsInOrders(uid(req), req.longParam("gid", 0));
        if (found == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such goods");
        }
        return infoOf((MallGoods) found[0], (MallOrder) found[1]);
    }

    /** Withdraws a request not yet sent back; the goods may be taken to after-sale again. */
    private Object applyCancel(ServerRequest req) {
        long gid = req.longParam("gid", 0);
        Object[] found = goodsInOrders(uid(req), gid);
        AfterSaleApply a = applies.get(gid);
        if (found == null || a == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such request");
        }
        int st = intOf(a.getStatus(), 0);
        if (st != ISale.AFTER_SALE_GOODS_AUDIT && st != ISale.AFTER_SALE_GOODS_WAIT_UPDATE
                && st != ISale.AFTER_SALE_GOODS_AGREE) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "request can no longer be withdrawn");
        }
        synchronized (this) {
            a.setStatus(ISale.AFTER_SALE_APPLY_USER_CANCEL);
            a.setUpdateTime(new Date());
            ((MallGoods) found[0]).setAfterSaleStatus(ISale.AFTER_SALE_GOODS_APPLY);
            addRecord(req, gid, "Request withdrawn");
        }
        return infoOf((MallGoods) found[0], (MallOrder) found[1]);
    }

    private Object logisticsCompanies() {
        List<LogisticsCompany> list = new ArrayList<LogisticsCompany>();
        if (data.has("logisticsCompanies")) {
            for (JsonElement e : data.getAsJsonArray("logisticsCompanies")) {
                list.add(gson.fromJson(e, LogisticsCompany.class));
            }
        }
        LogisticsCompanyRes res = new LogisticsCompanyRes();
        res.setLogisticsCompanies(list);
        return res;
    }

    /** The return shipping of an accepted request: the goods are on their way back. */
    private Object logisticsAdd(ServerRequest req) {
        Logistics in = req.body(Logistics.class);
        long gid = in != null && in.getGid() != null ? in.getGid() : 0;
        AfterSaleApply a = applies.get(gid);
        Object[] found = goodsInOrders(uid(req), gid);
        if (in == null || a == null || found == null || intOf(a.getStatus(), 0) != ISale.AFTER_SALE_GOODS_AGREE
                || in.getInvoiceNo() == null || in.getInvoiceNo().length() == 0) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no accepted request or no tracking number");
        }
        synchronized (this) {
            a.setStatus(ISale.AFTER_SALE_GOODS_USER_SEND);
            a.setUpdateTime(new Date());
            ((MallGoods) found[0]).setAfterSaleStatus(ISale.AFTER_SALE_GOODS_USER_SEND);
            addRecord(req, gid, join(in.getLogisticsCompany(), in.getInvoiceNo()));
        }
        return new CommonRes();
    }

    // ---- ID card ----

    /** Adds or replaces the user's ID card; a name and a number are needed. */
    private Object saveIDCard(ServerRequest req) {
        MallIDCardData in = req.body(MallIDCardData.class);
        if (in == null || in.getName() == null || in.getName().isEmpty()
                || in.getIdNumber() == null || in.getIdNumber().isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no name or ID number");
        }
        in.setUid(uid(req));
        synchronized (this) {
            idCards.put(uid(req), in);
        }
        MallIDCardDataRes res = new MallIDCardDataRes();
        res.setData(in);
        return res;
    }


    // ---- reject (send back) ----

    /** A paid order's goods, each with status 1 once sent back and 0 while it may be. */
    private synchronized Object rejectGet(ServerRequest req) {
        MallOrder o = findOrder(uid(req), req.longParam("oid", 0));
        if (o == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no such order");
        }
        MallReject reject = new MallReject();
        reject.setOid(o.getOid());
        reject.setOrder(o);
        List<MallRejectGoods> list = new ArrayList<MallRejectGoods>();
        for (MallGoods g : o.getGoodsList() != null ? o.getGoodsList() : new ArrayList<MallGoods>()) {
            MallRejectGoods r = new MallRejectGoods();
            r.setItem(g);
            r.setNum(g.getNum());
            r.setStatus(rejected.containsKey(g.getGid()) ? 1 : 0);
            r.setReason(rejected.get(g.getGid()));
            list.add(r);
        }
        reject.setList(list);
        MallRejectRes res = new MallRejectRes();
        res.setReject(reject);
        return res;
    }

    /** Sends back goods of a paid, not cancelled order, each once. */
    private synchronized Object rejectAdd(ServerRequest req) {
        MallReject in = req.body(MallReject.class);
        MallOrder o = in == null || in.getOid() == null ? null : findOrder(uid(req), in.getOid());
        int s = o == null ? WAIT_PAY : intOf(o.getStatus(), 0);
        if (s == WAIT_PAY || s == CANCELLED || in.getList() == null || in.getList().isEmpty()) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no paid order or no goods");
        }
        for (MallRejectGoods r : in.getList()) {
            Long gid = r.getItem() != null ? r.getItem().getGid() : null;
            Object[] found = gid == null ? null : goodsInOrders(uid(req), gid);
            if (found == null || found[1] != o || rejected.containsKey(gid)) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "goods not in the order or sent back");
            }
        }
        for (MallRejectGoods r : in.getList()) {
            rejected.put(r.getItem().getGid(), in.getUserMessage());
            r.setStatus(1);
        }
        MallRejectRes res = new MallRejectRes();
        res.setReject(in);
        return res;
    }
}
