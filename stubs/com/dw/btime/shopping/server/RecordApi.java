// Part of the server stand-in (see AppServer): the paths of the record-adding screens (part
// 06-timeline, adding records) that no other handler serves: who of the family may see the
// baby's pregnancy care log (the uids chosen on the "who can see it" screen). The value is kept
// on the baby in ServerState.babies, so the baby's info answers with it afterwards.
package com.dw.btime.shopping.server;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.commons.api.CommonRes;

import java.net.URLDecoder;

public class RecordApi {

    private final ServerState state;

    public RecordApi(AppServer server) {
        this.state = server.getState();
        server.register("/baby/pcare/data/visible/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return pcareVisible(req); }
        });
    }

    private Object pcareVisible(ServerRequest req) {
        ServerState.Account account = req.account();
        if (account == null) {
            return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
        }
        long bid = req.longParam("bid", 0);
        String uids = decoded(req.param("uids"));
        synchronized (state) {
            BabyData baby = state.babies.get(bid);
            if (baby == null || !account.babyIds.contains(bid)) {
                return AppServer.error(IBaby.ERR_BABY_NOT_EXISTED, "no such baby");
            }
            baby.setpCareVisible(uids);
        }
        return new CommonRes();
    }

    /** A parameter the app URI-encoded before the request encoded it again. */
    private static String decoded(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
