/*
 * Holds one push notification's title, body, extra value, data source key, content id, recipient
 * and device id. The object is built either from values passed in directly or from the current row
 * of an Android Cursor. Only the cursor path also fills receiveDate, so objects made from values
 * keep it null until setReceiveDate is called. toString joins most fields into labelled lines.
 */
package com.dratefen.dms.app.model;

import android.database.Cursor;

public class PushMsg {
    private String pushTitl;        // 푸시제목
    private String pushMsg;         // 푸시메세지
    private String extrVal;         // 부가값
    private String dataSrcKey;      // data_src_key
    private String pushContId;      // 푸시 컨텐츠 ID
    private String userId;          // 수신자
    private String uuid;            // 단말번호
    private String receiveDate;     // 수신시간

    /**
     * Leaves receiveDate null; only the Cursor constructor or setReceiveDate fills it.
     */
    public PushMsg(String pushTitl, String pushMsg, String extrVal, String dataSrcKey, String pushContId, String userId, String uuid) {
        this.pushTitl = pushTitl;
        this.pushMsg = pushMsg;
        this.extrVal = extrVal;
        this.dataSrcKey = dataSrcKey;
        this.pushContId = pushContId;
        this.userId = userId;
        this.uuid = uuid;
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move it to a valid
     * row first. getColumnIndexOrThrow throws IllegalArgumentException if any of the eight named
     * columns is missing from the query's projection, so the query must select all of them.
     */
    public PushMsg(Cursor cursor) {
        this.pushTitl = cursor.getString(cursor.getColumnIndexOrThrow("push_titl"));
        this.pushMsg = cursor.getString(cursor.getColumnIndexOrThrow("push_msg"));
        this.extrVal = cursor.getString(cursor.getColumnIndexOrThrow("extr_val"));
        this.dataSrcKey = cursor.getString(cursor.getColumnIndexOrThrow("data_src_key"));
        this.pushContId = cursor.getString(cursor.getColumnIndexOrThrow("push_cont_id"));
        this.userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        this.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
        this.receiveDate = cursor.getString(cursor.getColumnIndexOrThrow("receive_date"));
    }

    public String getPushTitl() {
        return pushTitl;
    }

    public void setPushTitl(String pushTitl) {
        this.pushTitl = pushTitl;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getExtrVal() {
        return extrVal;
    }

    public void setExtrVal(String extrVal) {
        this.extrVal = extrVal;
    }

    public String getDataSrcKey() {
        return dataSrcKey;
    }

    public void setDataSrcKey(String dataSrcKey) {
        this.dataSrcKey = dataSrcKey;
    }

    public String getPushContId() {
        return pushContId;
    }

    public void setPushContId(String pushContId) {
        this.pushContId = pushContId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }


    @Override
    public String toString() {
        // Builds "name : value" lines in field order, with a newline between lines and none after
        // the last. receiveDate is not included, and a null field prints as the text null through
        // string concatenation.
        String tmpStr = "pushTitl" + " : " + getPushTitl() + "\n";
        tmpStr += "pushMsg" + " : " + getPushMsg() + "\n";
        tmpStr += "extrVal" + " : " + getExtrVal() + "\n";
        tmpStr += "dataSrcKey" + " : " + getDataSrcKey() + "\n";
        tmpStr += "pushContId" + " : " + getPushContId() + "\n";
        tmpStr += "userId" + " : " + getUserId() + "\n";
        tmpStr += "uuid" + " : " + getUuid();

        return tmpStr;
    }
}
