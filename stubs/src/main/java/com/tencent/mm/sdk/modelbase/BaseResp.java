// Stand-in for the WeChat SDK: WeChat's answer to a request, carried in the Intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    /**
     * Only two codes here; the SDK also defines codes such as ERR_COMM and ERR_AUTH_DENIED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public static final String KEY_TYPE = "wx_type";
    public static final String KEY_ERR = "wx_errcode";
    public static final String KEY_TRANSACTION = "wx_transaction";

    public int errCode;
    public String transaction;
    private int type;

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_ERR, errCode);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        type = bundle.getInt(KEY_TYPE);
        errCode = bundle.getInt(KEY_ERR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
