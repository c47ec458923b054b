/*
 * Holds one identity-card record: small and large image links for front and back, a numeric id, a
 * name, the full card number, a masked copy and a verification flag. Each field sits behind a
 * plain getter and setter with no checks, so null strings and a zero id pass through unchanged.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class IdCardBean implements Serializable {
    private String cardAUrl;//身份证正面小图
    private String cardBUrl;
    private String bigCardAUrl;
    private String bigCardBUrl;
    private int dataId;
    private String trueName;//真实姓名
    private String idNO;//身份证号码
    /**
     * Stored apart from idNO, and nothing here derives one from the other, so the caller has to
     * keep the two in step.
     */
    private String idNOHide;//隐藏后的身份证号码

    public String getIdNOHide() {
        return idNOHide;
    }

    public void setIdNOHide(String idNOHide) {
        this.idNOHide = idNOHide;
    }

    public String getBigCardAUrl() {
        return bigCardAUrl;
    }

    public void setBigCardAUrl(String bigCardAUrl) {
        this.bigCardAUrl = bigCardAUrl;
    }

    public String getBigCardBUrl() {
        return bigCardBUrl;
    }

    public void setBigCardBUrl(String bigCardBUrl) {
        this.bigCardBUrl = bigCardBUrl;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIdNO() {
        return idNO;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    /**
     * Named isIsVerify because the field is isVerify; JavaBeans introspection reads this getter as
     * a property named isVerify.
     */
    public boolean isIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    private boolean isVerify;


    public String getCardAUrl() {
        return cardAUrl;
    }

    public void setCardAUrl(String cardAUrl) {
        this.cardAUrl = cardAUrl;
    }

    public String getCardBUrl() {
        return cardBUrl;
    }

    public void setCardBUrl(String cardBUrl) {
        this.cardBUrl = cardBUrl;
    }
}
