/*
 * Groups stock status detail rows under a key made of gubun, its name, a date and a model group,
 * and keeps a running row count next to the list. setList, addList and addItem each change the
 * list and adjust count together, so count matches list.size() while rows change only through
 * them.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

public class StockStatusDetailGroupModel {
    private String gubun = "";
    private String gubunNm = "";
    private String date = "";
    private int count = 0;
    private String modlGr = "";
    private ArrayList<StockStatusDetailModel> list = new ArrayList<StockStatusDetailModel>();

    public String getGubunNm() {
        return gubunNm;
    }

    public void setGubunNm(String gubunNm) {
        this.gubunNm = gubunNm;
    }

    public String getDate() {
        return date;
    }

    public String getGubun() {
        return gubun;
    }

    public void setGubun(String gubun) {
        this.gubun = gubun;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    /**
     * Overwrites the tally directly, so afterwards count may differ from list.size().
     */
    public void setCount(int count) {
        this.count = count;
    }
    
    public String getModlGr() {
        return modlGr;
    }

    public void setModlGr(String modlGr) {
        this.modlGr = modlGr;
    }

    /**
     * Appends every row and adds their number to count: a group holding 3 rows given 2 more ends
     * with count 5. A null argument throws a NullPointerException at addAll, before count changes.
     */
    public void addList(ArrayList<StockStatusDetailModel> list) {
        this.list.addAll(list);
        this.count += list.size();
    }

    /**
     * Keeps the caller's list object itself and resets count to its size; later changes made to
     * that list directly, or through getList, leave count as it was.
     */
    public void setList(ArrayList<StockStatusDetailModel> list) {
        this.list = list;
        this.count = list.size();
    }

    public ArrayList<StockStatusDetailModel> getList() {
        return list;
    }

    public void addItem(StockStatusDetailModel item) {
        list.add(item);
        count++;
    }

    /**
     * Returns a fresh row that is not in this group; passing it to addItem adds it and raises
     * count by one.
     */
    public StockStatusDetailModel createStockStatusDetailModel() {
        return new StockStatusDetailModel();
    }
}
