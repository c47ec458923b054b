/*
 * Signs an order string with SHA1withRSA, using a private key given as Base64 PKCS8, and returns
 * the signature in Base64 on one line.
 */
package com.fenrenix.m6go.pay.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 Base64 的 PKCS8。
 */
public class RsaUtil {

    /** 签名失败（如私钥无效）时返回空串：未签名的订单支付宝不予受理 */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps line breaks out of the signature so it fits inside a single parameter
            // string.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
