/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here): a sign-in and share service whose client is never installed. Registering and
 * every request answer false, and no intent ever carries a WeChat request or response, so the
 * handler is never called.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new AbsentWXAPI();
    }

    private static final class AbsentWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
