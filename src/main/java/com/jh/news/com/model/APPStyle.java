/*
 * String codes for part layout styles, meant to be compared as strings; the existing note below
 * describes codes 0 to 4 but gives no entry for "5".
 */
package com.jh.news.com.model;

public class APPStyle {

    public static final String PARTSTYLE_SLIDE = "0";
    public static final String PARTSTYLE_NINE_SLIDE = "1";
    public static final String PARTSTYLE_NINE_VERTICAL = "2";
    public static final String PARTSTYLE_SLIDE_NOMENU = "3";
    public static final String PARTSTYLE_NINE_NOMENU = "4";
    public static final String PARTSTYLE_ENTERPRISE = "5";

    /*
        0：横划
        1：横划9个
        2：竖划9个
        3：横滑无菜单
        4：竖划无菜单
    * */
}
