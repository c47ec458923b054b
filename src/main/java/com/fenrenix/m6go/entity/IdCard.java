/*
 * Holds customs identity data: whether verification is needed, two customs page URLs, a list of ID
 * card entries and a list of agreements. Fields are private and reached only through getter/setter
 * pairs, with the boolean exposed bean-style as isNeedVerify/setNeedVerify.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

public class IdCard implements Serializable {

    private boolean isNeedVerify;
    private String clearCustomsUrl;
    private String applyToCustomsUrl;

    private List<IdCardBean> idCardList;

    private List<PactBean> pactList;

    public List<PactBean> getPactList() {
        return pactList;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes by the caller show through the
     * getter; setIdCardList works the same way.
     */
    public void setPactList(List<PactBean> pactList) {
        this.pactList = pactList;
    }

    public boolean isNeedVerify() {
        return isNeedVerify;
    }

    public void setNeedVerify(boolean NeedVerify) {
        isNeedVerify = NeedVerify;
    }

    public String getClearCustomsUrl() {
        return clearCustomsUrl;
    }

    public void setClearCustomsUrl(String ClearCustomsUrl) {
        this.clearCustomsUrl = ClearCustomsUrl;
    }

    public String getApplyToCustomsUrl() {
        return applyToCustomsUrl;
    }

    public void setApplyToCustomsUrl(String ApplyToCustomsUrl) {
        this.applyToCustomsUrl = ApplyToCustomsUrl;
    }

    public List<IdCardBean> getIdCardList() {
        return idCardList;
    }

    public void setIdCardList(List<IdCardBean> IdCardList) {
        this.idCardList = IdCardList;
    }


    /**
     * Inner, not static: each PactBean holds a reference to an IdCard, so it needs one to be
     * created and is serialized along with it.
     */
    public class PactBean implements Serializable{
        private String pactUrl;
        private String pactContent;

        public String getPactUrl() {
            return pactUrl;
        }

        public void setPactUrl(String PactUrl) {
            this.pactUrl = PactUrl;
        }

        public String getPactContent() {
            return pactContent;
        }

        public void setPactContent(String PactContent) {
            this.pactContent = PactContent;
        }
    }
}
