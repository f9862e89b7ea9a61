package com.jh.news.imageandtest.bean;

/**
 * Field type of MyFavouriteAdapter_new, which holds one but calls nothing on it.
 */
public class JudgeAtlas {
}
