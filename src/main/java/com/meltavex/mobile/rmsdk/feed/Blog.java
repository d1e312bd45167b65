/*
 * Holds one blog post and its author's ID, name and avatar URL, with each field bound to a JSON
 * key by a JsonField annotation that names one of the key constants. Every getter and setter is
 * private, so code outside the class cannot reach the values through them.
 */
package com.meltavex.mobile.rmsdk.feed;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.json.JsonField;

/**
 * 博客实体
 *
 */
public final class Blog extends BaseModel {

	/* JSON解释所使用的常量 */
	private static final String JSON_PARSE_KEY_ID = "id";
	/**
	 * The annotations reference these constants, so changing a value changes which JSON key fills
	 * the field.
	 */
	private static final String JSON_PARSE_KEY_CONTENT = "content";
	private static final String JSON_PARSE_KEY_TIME = "time";
	private static final String JSON_PARSE_KEY_TITLE = "title";
	private static final String JSON_PARSE_KEY_USER_ID = "user_id";
	private static final String JSON_PARSE_KEY_USER_NAME = "user_name";
	private static final String JSON_PARSE_KEY_HEAD_URL = "head_url";
	private static final String JSON_PARSE_KEY_VIEW_COUNT = "view_count";
	private static final String JSON_PARSE_KEY_COMMENT_COUNT = "comment_count";
	private static final String JSON_PARSE_KEY_VISIBLE = "visible";
	private static final String JSON_PARSE_KEY_SHARE_COUNT = "share_count";

	/*
	 * 一篇博客的基本信息
	 */
	@JsonField(name = JSON_PARSE_KEY_ID)
	private long id;
	@JsonField(name = JSON_PARSE_KEY_TITLE)
	private String title;
	@JsonField(name = JSON_PARSE_KEY_CONTENT)
	private String content;
	/**
	 * The time stays the raw string from the JSON; this class does no date parsing.
	 */
	@JsonField(name = JSON_PARSE_KEY_TIME)
	private String time;
	/**
	 * The view, share and comment counts are int fields, while both IDs are long.
	 */
	@JsonField(name = JSON_PARSE_KEY_VIEW_COUNT)
	private int viewCount;
	@JsonField(name = JSON_PARSE_KEY_SHARE_COUNT)
	private int shareCount;
	@JsonField(name = JSON_PARSE_KEY_COMMENT_COUNT)
	private int commentCount;
	/**
	 * Visibility is kept as a plain int code; this class gives its values no meaning.
	 */
	@JsonField(name = JSON_PARSE_KEY_VISIBLE)
	private int visible;
	/* 作者信息 */
	@JsonField(name = JSON_PARSE_KEY_USER_ID)
	private long userId;
	/**
	 * The author fields are filled from user_id, user_name and head_url alongside the blog's own
	 * keys.
	 */
	@JsonField(name = JSON_PARSE_KEY_USER_NAME)
	private String userName;
	@JsonField(name = JSON_PARSE_KEY_HEAD_URL)
	private String headUrl;

	/** 博客ID */
	private long getId() {
		return id;
	}

	/** 博客ID */
	private void setId(long id) {
		this.id = id;
	}

	/** 博客标题 */
	private String getTitle() {
		return title;
	}

	/** 博客标题 */
	private void setTitle(String title) {
		this.title = title;
	}

	/** 博客内容 */
	private String getContent() {
		return content;
	}

	/** 博客内容 */
	private void setContent(String content) {
		this.content = content;
	}

	/** 创建博客时间 */
	private String getTime() {
		return time;
	}

	/** 创建博客时间 */
	private void setTime(String time) {
		this.time = time;
	}

	/** 博客浏览数 */
	private int getViewCount() {
		return viewCount;
	}

	/** 博客浏览数 */
	private void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	/** 博客共享数 */
	private int getShareCount() {
		return shareCount;
	}

	/** 博客共享数 */
	private void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	/** 博客评论数 */
	private int getCommentCount() {
		return commentCount;
	}

	/** 博客评论数 */
	private void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/** 博客可见权限 */
	private int getVisible() {
		// Returns the stored visibility code unchanged, without interpreting it.
		return visible;
	}

	/** 博客可见权限 */
	private void setVisible(int visible) {
		this.visible = visible;
	}

	/** 此博客作者ID */
	private long getUserId() {
		return userId;
	}

	/** 此博客作者ID */
	private void setUserId(long userId) {
		this.userId = userId;
	}

	/** 此博客作者名字 */
	private String getUserName() {
		return userName;
	}

	/** 此博客作者名字 */
	private void setUserName(String userName) {
		this.userName = userName;
	}

	/** 此博客作者的头像URL */
	private String getHeadUrl() {
		return headUrl;
	}

	/** 此博客作者的头像URL */
	private void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
