/*
 * String constants giving one table name and the column keys of the news rows stored in it. There
 * is no logic, so any change to a value changes which column every user of that constant reads or
 * writes.
 */
package com.jh.news.v4;

public class TableNews {
    public static final String tableName = "table_news";
    public static final String newsId = "newsId";
    public static final String partId = "partId";
    public static final String commentCount = "commentCount";
    public static final String viewCount = "viewCount";
    public static final String favoriteCount = "favoriteCount";
    public static final String status = "status";
    public static final String onTop = "onTop";
    public static final String title = "title";
    public static final String content = "content";
    public static final String newsPhoto = "newsPhoto";
    public static final String newsUrl = "newsUrl";
    public static final String THREEIMG = "threeimg";
    public static final String publishmethod = "publishmethod";
    /**
     * The value ends in 1 and differs from the constant name; praisesCount below is a separate
     * key, so the two must not be swapped.
     */
    public static final String PraisesCount = "PraisesCount1";
    public static final String GoldGroup = "GoldGroup";
    public static final String JurisdictionGroup = "JurisdictionGroup";
    public static final String PicCount = "PicCount";
    public static final String time = "time";
    public static final String DetailUrl = "detailurl";
    public static final String Shareurl = "shareurl";
    public static final String PhotoCount = "PhotoCount";
    public static final String PhotoName = "PhotoName";
    /**
     * Name and value share this spelling, and keys are matched exactly, so it cannot be corrected
     * in one place alone.
     */
    public static final String PhotoAdress = "PhotoAdress";
    public static final String Desc = "Desc";
    public static final String praisesCount = "praisesCount";
    public static final String ContributorId = "ContributorId";
    public static final String createDate = "createDate";
    public static final String modifyDate = "modifyDate";
}
