package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK (not the real SDK): receivers of Weibo share results.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
