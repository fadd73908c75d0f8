/*
 * Groups three lists of product model data: group rows with price, colour, images and an order
 * count, code rows with names and a description, and rows with only a quantity. The lists are
 * public fields with matching accessors, and each accessor returns or stores the list object
 * itself, so edits made through a getter change this instance. All three lists stay null until
 * they are set or filled.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

public class GoodDetailInfo extends BaseModel {

    public ArrayList<ModlGrInfo>     modlGrInfo;
    public ArrayList<ModlCdInfo>     modlCdInfo;
    public ArrayList<ModlPo2PsiInfo> modlPo2PsiInfo;
    
    /**
     * Returns the stored list itself, not a copy, and null if nothing was assigned.
     */
    public ArrayList<ModlGrInfo> getModlGrInfo() {
        return modlGrInfo;
    }
    public void setModlGrInfo(ArrayList<ModlGrInfo> modlGrInfo) {
        this.modlGrInfo = modlGrInfo;
    }
    public ArrayList<ModlCdInfo> getModlCdInfo() {
        return modlCdInfo;
    }
    public void setModlCdInfo(ArrayList<ModlCdInfo> modlCdInfo) {
        this.modlCdInfo = modlCdInfo;
    }
    public ArrayList<ModlPo2PsiInfo> getModlPo2PsiInfo() {
        return modlPo2PsiInfo;
    }
    public void setModlPo2PsiInfo(ArrayList<ModlPo2PsiInfo> modlPo2PsiInfo) {
        this.modlPo2PsiInfo = modlPo2PsiInfo;
    }
    /**
     * Inner, non-static class, so creating one directly takes an enclosing instance, as in
     * info.new ModlGrInfo(). Its fields are package-private, so same-package code can bypass the
     * accessors.
     */
    public class ModlGrInfo {
        String modlGr;
        String modlCd;
        /**
         * Price as a double, 0.0 until set, since numeric fields here default to zero rather than
         * null.
         */
        double unitPrc;
        String largImgPath;
        String smalImgPath;
        String prodColrCd;
        String prodColrNm;
        /**
         * Plain int with no bounds check in setOrderCnt, so any value, including a negative one,
         * is stored as given.
         */
        int orderCnt;
        public String getModlCd() {
            return modlCd;
        }
        public void setModlCd(String modlCd) {
            this.modlCd = modlCd;
        }
        public String getProdColrCd() {
            return prodColrCd;
        }
        public void setProdColrCd(String prodColrCd) {
            this.prodColrCd = prodColrCd;
        }
        public String getProdColrNm() {
            return prodColrNm;
        }
        public void setProdColrNm(String prodColrNm) {
            this.prodColrNm = prodColrNm;
        }
        public String getSmalImgPath() {
            return smalImgPath;
        }
        public void setSmalImgPath(String smalImgPath) {
            this.smalImgPath = smalImgPath;
        }
        public double getUnitPrc() {
            return unitPrc;
        }
        public void setUnitPrc(double unitPrc) {
            this.unitPrc = unitPrc;
        }
        public int getOrderCnt() {
            return orderCnt;
        }
        public void setOrderCnt(int orderCnt) {
            this.orderCnt = orderCnt;
        }
        public String getModlGr() {
            return modlGr;
        }
        public void setModlGr(String modlGr) {
            this.modlGr = modlGr;
        }
        public String getLargImgPath() {
            return largImgPath;
        }
        public void setLargImgPath(String largImgPath) {
            this.largImgPath = largImgPath;
        }
        
    }
    
    /**
     * Another inner class that needs an enclosing instance. It holds a model code with its name,
     * display name and description text, all null until set.
     */
    public class ModlCdInfo {
        String dcomModlCd;
        String dcomModlNm;
        String modlDescTxt;
        String dcomDispModlNm;
        public String getDcomModlCd() {
            return dcomModlCd;
        }
        public void setDcomModlCd(String dcomModlCd) {
            this.dcomModlCd = dcomModlCd;
        }
        public String getDcomModlNm() {
            return dcomModlNm;
        }
        public void setDcomModlNm(String dcomModlNm) {
            this.dcomModlNm = dcomModlNm;
        }
        public String getModlDescTxt() {
            return modlDescTxt;
        }
        public void setModlDescTxt(String modlDescTxt) {
            this.modlDescTxt = modlDescTxt;
        }
        public String getDcomDispModlNm() {
            return dcomDispModlNm;
        }
        public void setDcomDispModlNm(String dcomDispModlNm) {
            this.dcomDispModlNm = dcomDispModlNm;
        }
        
    }
    
    public class ModlPo2PsiInfo {
       /**
        * Public and also reachable through getQty and setQty, so it can change either way, and it
        * is 0 until assigned.
        */
       public int qty;

       public int getQty() {
           return qty;
       }

       public void setQty(int qty) {
           this.qty = qty;
       }
        
    }
    
}
