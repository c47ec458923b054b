/*
 * Wraps a list of message entries behind getters and setters, each entry holding an index, value
 * and key as strings. The entry class is static, so entries can be built without an outer
 * EMMsgType.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

public class EMMsgType implements Serializable {

    private List<MsgListBean> msgList;

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getMsgList.
     */
    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    public static class MsgListBean implements Serializable{

        private String msgIndex;
        private String msgValue;
        private String msgKey;

        public String getMsgIndex() {
            return msgIndex;
        }

        public void setMsgIndex(String msgIndex) {
            this.msgIndex = msgIndex;
        }

        public String getMsgValue() {
            return msgValue;
        }

        public void setMsgValue(String msgValue) {
            this.msgValue = msgValue;
        }

        public String getMsgKey() {
            return msgKey;
        }

        public void setMsgKey(String msgKey) {
            this.msgKey = msgKey;
        }
    }
}
