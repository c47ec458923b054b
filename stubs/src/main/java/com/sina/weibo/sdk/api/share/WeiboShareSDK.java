// Stand-in for the Weibo SDK. The Weibo client is not installed unless a test calls setAnswer:
// checkEnvironment then counts the install prompt as declined and throws. When set installed, a
// share is answered with the set errCode (default 1, cancelled), delivered as the client does: an
// Intent back to the sharing activity, which hands it to handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {
    private static final String KEY_ERR = "weibo_errcode";
    private static boolean installed;
    private static int answer = 1;

    /** Test hook: whether the Weibo client counts as installed, and the errCode it answers shares with. */
    public static void setAnswer(boolean weiboInstalled, int errCode) {
        installed = weiboInstalled;
        answer = errCode;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(context);
    }

    private static class Api implements IWeiboShareAPI {
        private final Context context;
        private IWeiboDownloadListener downloadListener;

        Api(Context context) {
            this.context = context;
        }

        public boolean isWeiboAppInstalled() {
            return installed;
        }

        public boolean registerApp() {
            return installed;
        }

        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            downloadListener = listener;
        }

        public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
            if (installed) {
                return true;
            }
            if (showDownloadDialog && downloadListener != null) {
                downloadListener.onCancel();
            }
            throw new WeiboShareException("微博客户端未安装");
        }

        public boolean sendRequest(BaseRequest request) {
            if (!installed || !(context instanceof Activity)) {
                return false;
            }
            Intent intent = new Intent(context, context.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(KEY_ERR, answer);
            context.startActivity(intent);
            return true;
        }

        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(KEY_ERR)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(KEY_ERR, 2);
            handler.onResponse(response);
            return true;
        }
    }
}
