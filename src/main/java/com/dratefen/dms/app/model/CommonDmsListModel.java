package com.dratefen.dms.app.model;

/**
 * <PRE>
 * 1. 개요 : ListView 에 표시할 이름과 코드를 담고 있는 표현용 VO
 * 2. 처리내용 : 
 *    - 클래스 생성자를 통해 한번에 VO 생성 가능
 * </PRE>
 */
public class CommonDmsListModel extends DmsListModel {

    /**
     * Name and code default to "", which the no-argument constructor keeps. The other constructors
     * store their arguments as given, so passing null makes getName or getCode return null.
     */
    private String name = "";
    private String code = "";

    /**
     * 생성자
     */
    public CommonDmsListModel() {
    }

    /**
     * 아이템을 생성한다. <br>
     * 
     * @param name
     *            항목이름
     * @param code
     *            항목코드
     */
    public CommonDmsListModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public CommonDmsListModel(String name, String code, int color) {
        this.name = name;
        this.code = code;
        // The colour goes to the inherited setColor. This class itself stores only name and code.
        setColor(color);
    }

    public CommonDmsListModel(String name, String code, boolean bSelected) {
        this.name = name;
        this.code = code;
        // Selection state likewise goes to the inherited setSelected and is not held here.
        setSelected(bSelected);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

} // end of class
