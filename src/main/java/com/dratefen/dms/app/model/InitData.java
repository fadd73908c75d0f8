/*
 * Holds the reference data the app starts from: distribution centres with their branches, the
 * user's roles, product codes, shops, push settings, shipping centres and product distribution
 * channels, most kept as public lists. Each list entry type reports a display name and a code
 * through getName and getCode, and each one except Delevery has a copy constructor. The selected
 * role is stored as an index into roleList. getCurrentRole reads that index, and getRstoRsList
 * filters with it. Most nested types are inner classes, so they need an InitData instance to be
 * created, which getProdCdList and getNewShop supply for callers.
 */
package com.dratefen.dms.app.model;

import android.content.Context;

import java.util.ArrayList;

public class InitData extends BaseModel {

    /**
     * Static, so it can be built without an InitData instance; among the list types here, only
     * Delevery shares this.
     */
    public static class Dc extends DmsListModel implements Name {
        public String repProdDistChnlTp;
        public String codeNm;
        public String ordBy;
        public String codeCd;
        public ArrayList<DcBrnc> dcBrncList;

        /**
         * Shallow copy: the new Dc shares dcBrncList with o, so adding or removing branches
         * through either one shows in both.
         */
        public Dc(Dc o) {
            this.repProdDistChnlTp = o.repProdDistChnlTp;
            this.codeNm = o.codeNm;
            this.ordBy = o.ordBy;
            this.codeCd = o.codeCd;
            this.dcBrncList = o.dcBrncList;
        }

        /**
         * Takes the code first and the name second, the reverse of the two-string constructors of
         * Role, RstoRs and Shop.
         */
        public Dc(String codeCd, String codeNm) {
            this.codeNm = codeNm;
            this.codeCd = codeCd;
        }

        @Override
        public String getName() {
            return this.codeNm;
        }

        @Override
        public String getCode() {
            return this.codeCd;
        }
    }

    /**
     * Non-static inner class: an instance needs an enclosing InitData, and the only constructor
     * copies another DcBrnc.
     */
    public class DcBrnc extends DmsListModel{
        public String codeCd;
        public String codeNm;
        public String brncId;   // 지점코드
        public String chnlOffcId;
        public String distChnlDiv;
        public String upprChnlId;
        public String chnlPolcGd;   // 채널정책

        public DcBrnc(DcBrnc o) {
            this.codeCd = o.codeCd;
            this.codeNm = o.codeNm;
            this.brncId = o.brncId;
            this.chnlOffcId = o.chnlOffcId;
            this.distChnlDiv = o.distChnlDiv;
            this.upprChnlId = o.upprChnlId;
            this.chnlPolcGd = o.chnlPolcGd;
        }

        @Override
        public String getName() {
            return codeNm;
        }

        @Override
        public String getCode() {
            return codeCd;
        }
    }

    public static class Delevery implements Name {
        public String codeDiv;
        public String codeNm;
        public String sortOrd;
        public String codeCd;
        public String langCd;

        /**
         * Copies the five code fields out of a CommonCode, so a Delevery keeps no link to the
         * CommonCode it came from.
         */
        public Delevery(CommonCode commonCode) {
            this.codeDiv = commonCode.codeDiv;
            this.codeNm = commonCode.codeNm;
            this.sortOrd = commonCode.sortOrd;
            this.codeCd = commonCode.codeCd;
            this.langCd = commonCode.langCd;
        }

        @Override
        public String getName() {
            return codeNm;
        }

        @Override
        public String getCode() {
            return codeCd;
        }
    }

    /**
     * Selection state is not a separate flag; it is read from and written to useYn.
     */
    public class PushConfig extends DmsListModel{
        private String pushContId;
        private String pushContNm;
        private String useYn;

        public String getPushContId() {
            return pushContId;
        }

        public void setPushContId(String pushContId) {
            this.pushContId = pushContId;
        }

        public String getPushContNm() {
            return pushContNm;
        }

        public void setPushContNm(String pushContNm) {
            this.pushContNm = pushContNm;
        }

        public String getUseYn() {
            return useYn;
        }

        public void setUseYn(String useYn) {
            this.useYn = useYn;
        }

        public PushConfig(PushConfig pushConfig){
            this.pushContId = pushConfig.pushContId;
            this.pushContNm = pushConfig.pushContNm;
            this.useYn = pushConfig.useYn;
        }

        @Override
        public String getName() {
            return pushContNm;
        }

        @Override
        public String getCode() {
            return pushContId;
        }

        @Override
        public boolean isSelected() {
            // Only the exact string "Y" counts as selected, so null, "N" or lowercase "y" all read
            // as not selected.
            return "Y".equals(useYn);
        }

        @Override
        public void setSelected(boolean b) {
            // Writes "Y" or "N", so a following isSelected returns the same boolean that was
            // passed in.
            setUseYn((b ? "Y" : "N"));
        }
    }

    public class Role extends DmsListModel {
        public String chnlId;   // 부모 채널 ID
        public String chnlNm;   // 부모 채널명
        public String chnlBrncId; // 채널 지점 ID
        public String chnlBrncNm; // 채널 지점명
        public String codeCd; // 권한 구분코드
        public String codeNm; // 권한 구분명
        public String chnlDiv; // 채널구분
        public String chnlTp; // 채널타입
        public String subsId; // SUBS ID
        public String brncId; // 지점 ID
        public String brncNm; // 지점명(지점 ID 대신 사용)
        public String chnlOffcId; // 판매조직
        public String chnlOffcNm; // 판매조직명
        public String distChnlDiv; // 유통채널
        public String rsDcId; // 요청 센터 ID
        public String rsDcNm; // 요청 센터명
        public String chnlPolcGd; // 채널정책
        public ArrayList<Shop> shopList;
        public ArrayList<Delevery> deleveryList;
        public String distChnlTp;

        /**
         * Takes the name first and the code second.
         */
        public Role(String codeNm, String codeCd) {
            this.codeNm = codeNm;
            this.codeCd = codeCd;
        }

        /**
         * Shallow copy: shopList and deleveryList are shared with o, while the String fields need
         * no deeper copy.
         */
        public Role(Role o) {
            this.chnlId = o.chnlId;
            this.chnlNm = o.chnlNm;
            this.chnlBrncId = o.chnlBrncId;
            this.chnlBrncNm = o.chnlBrncNm;
            this.codeCd = o.codeCd;
            this.codeNm = o.codeNm;
            this.chnlDiv = o.chnlDiv;
            this.chnlTp = o.chnlTp;
            this.subsId = o.subsId;
            this.brncId = o.brncId;
            this.brncNm = o.brncNm;
            this.chnlOffcId = o.chnlOffcId;
            this.chnlOffcNm = o.chnlOffcNm;
            this.distChnlDiv = o.distChnlDiv;
            this.rsDcId = o.rsDcId;
            this.rsDcNm = o.rsDcNm;
            this.chnlPolcGd = o.chnlPolcGd;
            this.shopList = o.shopList;
            this.deleveryList = o.deleveryList;
            this.distChnlTp = o.distChnlTp;
        }

        @Override
        public String getName() {
            return this.codeNm;
        }

        @Override
        public String getCode() {
            return this.codeCd;
        }
    }

    /**
     * Entries are identified by chnlId, which getRstoRsList compares against the current role's
     * codeCd.
     */
    public class RstoRs extends DmsListModel {
        private String cbox;
        private String chnlId;     // 출고대상센터 - 채널ID
        private String chnlNm;     // 출고대상센터 - 채널명
        private String rsId;       // 출고센터 - 요청센터 ID
        private String rsNm;       // 출고센터 - 요청센터명
        private String dcId;       // 출고대상센터 - 배송센터ID
        private String dcNm;       // 출고대상센터 - 배송센터명
        private String addrTxt;    // 출고대상센터 - 주소
        private String chnlPolcGd; // 출고대상센터 - 채널정책
        private String brncId;     // 입고센터 - 지점코드
        private String chnlPolcGdNm; // 입고센터 - 요청센터 채널정책 코드명
        private String distChnlTp;

        public String getCbox() {
            return cbox;
        }

        public void setCbox(String cbox) {
            this.cbox = cbox;
        }

        public String getChnlId() {
            return chnlId;
        }

        public void setChnlId(String chnlId) {
            this.chnlId = chnlId;
        }

        public String getChnlNm() {
            return chnlNm;
        }

        public void setChnlNm(String chnlNm) {
            this.chnlNm = chnlNm;
        }

        public String getRsId() {
            return rsId;
        }

        public void setRsId(String rsId) {
            this.rsId = rsId;
        }

        public String getRsNm() {
            return rsNm;
        }

        public void setRsNm(String rsNm) {
            this.rsNm = rsNm;
        }

        public String getDcId() {
            return dcId;
        }

        public void setDcId(String dcId) {
            this.dcId = dcId;
        }

        public String getDcNm() {
            return dcNm;
        }

        public void setDcNm(String dcNm) {
            this.dcNm = dcNm;
        }

        public String getAddrTxt() {
            return addrTxt;
        }

        public void setAddrTxt(String addrTxt) {
            this.addrTxt = addrTxt;
        }

        public String getChnlPolcGd() {
            return chnlPolcGd;
        }

        public void setChnlPolcGd(String chnlPolcGd) {
            this.chnlPolcGd = chnlPolcGd;
        }

        public String getBrncId() {
            return brncId;
        }

        public void setBrncId(String brncId) {
            this.brncId = brncId;
        }

        public String getChnlPolcGdNm() {
            return chnlPolcGdNm;
        }

        public void setChnlPolcGdNm(String chnlPolcGdNm) {
            this.chnlPolcGdNm = chnlPolcGdNm;
        }

        public String getDistChnlTp() {
            return distChnlTp;
        }

        public void setDistChnlTp(String distChnlTp) {
            this.distChnlTp = distChnlTp;
        }

        public RstoRs(RstoRs o) {
            this.cbox = o.cbox;
            this.chnlId = o.chnlId;
            this.chnlNm = o.chnlNm;
            this.rsId = o.rsId;
            this.rsNm = o.rsNm;
            this.dcId = o.dcId;
            this.dcNm = o.dcNm;
            this.addrTxt = o.addrTxt;
            this.chnlPolcGd = o.chnlPolcGd;
            this.brncId = o.brncId;
            this.chnlPolcGdNm = o.chnlPolcGdNm;
            this.distChnlTp = o.distChnlTp;
        }

        /**
         * Sets only the name and the channel id, and leaves every other field null.
         */
        public RstoRs(String chnlNm, String chnlId) {
            this.chnlNm = chnlNm;
            this.chnlId = chnlId;
        }

        @Override
        public String getName() {
            return chnlNm;
        }

        @Override
        public String getCode() {
            return chnlId;
        }
    }

    public class Shop extends DmsListModel implements Cloneable {
        public String dcReslBrncNm;
        public String dcNm;
        public String reslNm;
        public String chnlPolcGd;
        public String cbox;
        public String shopId;
        public String chnlShopNm;
        public String addrTxt;
        public String shopNm;
        public String dcReslBrncId;
        public String chnlPolcGdNm;
        public String reslId;
        public String dcId;
        public String shopTp;

        public Shop(String shopNm, String shopId) {
            this.shopNm = shopNm;
            this.shopId = shopId;
        }

        /**
         * Copies all fields. Since they are all Strings, the copy is independent of o.
         */
        public Shop(Shop o) {
            this.dcReslBrncNm = o.dcReslBrncNm;
            this.dcNm = o.dcNm;
            this.reslNm = o.reslNm;
            this.chnlPolcGd = o.chnlPolcGd;
            this.cbox = o.cbox;
            this.shopId = o.shopId;
            this.chnlShopNm = o.chnlShopNm;
            this.addrTxt = o.addrTxt;
            this.shopNm = o.shopNm;
            this.dcReslBrncId = o.dcReslBrncId;
            this.chnlPolcGdNm = o.chnlPolcGdNm;
            this.reslId = o.reslId;
            this.dcId = o.dcId;
            this.shopTp = o.shopTp;
        }

        @Override
        public String getName() {
            return shopNm;
        }

        @Override
        public String getCode() {
            return shopId;
        }
    }

    /**
     * ProdCdList is an inner class, so code outside InitData gets new instances through this
     * factory, which supplies the enclosing instance.
     */
    public ProdCdList getProdCdList() {
        return new ProdCdList();
    };

    /**
     * Same as above, but for a copy of o.
     */
    public ProdCdList getProdCdList(ProdCdList o) {
        return new ProdCdList(o);
    };

    public class ProdCdList extends DmsListModel {
        /**
         * The no-argument constructor leaves all three fields null until they are assigned.
         */
        public String codeCd = null;
        public String codeNm = null;
        public String prodSortOrd = null;

        public ProdCdList() {
        }

        public ProdCdList(ProdCdList o) {
            this.codeCd = o.codeCd;
            this.codeNm = o.codeNm;
            this.prodSortOrd = o.prodSortOrd;
        }

        @Override
        public String getName() {
            return codeNm;
        }

        @Override
        public String getCode() {
            return codeCd;
        }
    }

    public ArrayList<Dc> dcList;
    public ArrayList<Role> roleList;

    public ArrayList<ProdCdList> prodCdList;
    /**
     * Starts at 0, so the first role is current until setCurrentRoleIndex changes it.
     */
    private int currentRoleIndex;

    public ArrayList<Shop> distShopList;
    public ArrayList<PushConfig> pushConfigList;
    public ArrayList<RstoRs> rstoRsList;
    /**
     * Private, and read only through getFirstProdDistChnlCode and getProdDistChnl, which hand out
     * a code or copies rather than the stored list.
     */
    private ArrayList<CommonCode> prodDistChnl;

    /**
     * Returns a new list of copies, so edits by the caller do not reach rstoRsList. A null
     * rstoRsList gives an empty list.
     */
    public ArrayList<RstoRs> getRstoRsList(boolean isReqActive) {
        ArrayList<RstoRs> list = new ArrayList<RstoRs>();
        if (rstoRsList != null) {
            for (RstoRs data : rstoRsList) {
                // With isReqActive true every entry is copied. Otherwise entries whose chnlId
                // equals the current role's codeCd are dropped: for role code "A" and entries "A"
                // and "B", only "B" is returned. getCurrentRole is called only in the false case,
                // because of short-circuit evaluation.
                if (isReqActive || !getCurrentRole().codeCd.equals(data.getChnlId())) {
                    list.add(new RstoRs(data));
                }
            }
        }
        return list;
    }

    /**
     * Requires roleList to be set and to contain currentRoleIndex; otherwise ArrayList.get throws.
     */
    public Role getCurrentRole() {
        return roleList.get(currentRoleIndex);
    }

    public int getCurrentRoleIndex() {
        return currentRoleIndex;
    }

    /**
     * Stores any int without a bounds check; an out-of-range value only fails later, when
     * getCurrentRole is called.
     */
    public void setCurrentRoleIndex(Context context, int currentRoleIndex) {
        if (this.currentRoleIndex != currentRoleIndex) {
            this.currentRoleIndex = currentRoleIndex;
        }
    }

    public boolean isValid() {
        // Checks only dcList, roleList and prodCdList; the shop, push, shipping-centre and
        // distribution-channel lists may still be null.
        return dcList != null && roleList != null && prodCdList != null;
    }

    /**
     * Factory for the inner Shop class, so callers outside InitData can create one from a name and
     * id.
     */
    public Shop getNewShop(String shopNm, String shopId) {
        return new Shop(shopNm, shopId);
    }

    public String getFirstProdDistChnlCode() {
        // Returns the code of the first stored entry, or an empty string when the list is null or
        // empty.
        if (prodDistChnl != null && prodDistChnl.size() > 0) {
            return prodDistChnl.get(0).getCode();
        }

        return "";
    }

    /**
     * Returns clones of the entries, so callers can change them without touching the stored list.
     * Expects setProdDistChnl to have stored a list first, since a null list is not checked here.
     */
    public ArrayList<CommonCode> getProdDistChnl() {
        ArrayList<CommonCode> list = new ArrayList<CommonCode>();
        for (CommonCode code : prodDistChnl) {
            list.add(code.clone());
        }
        return list;
    }

    public void setProdDistChnl(ArrayList<CommonCode> prodDistChnl) {
        // Stores the given list itself, so later changes the caller makes to it are visible here.
        this.prodDistChnl = prodDistChnl;
    }
}
