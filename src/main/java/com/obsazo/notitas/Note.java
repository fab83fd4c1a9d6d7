package com.obsazo.notitas;

import java.io.Serializable;
import java.sql.Date;

public class Note implements Serializable {

	private long id;
	private String title;
	private String content;
	private Date date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Parses the text with java.util.Date's string parser; if parsing throws for any reason, the
	 * note gets the current time instead of failing.
	 */
	public void setDate(String date) {
		try {
			java.util.Date d = new java.util.Date(date);
			this.date = new Date(d.getTime());
		} catch (Exception e) {
			this.date = new Date(System.currentTimeMillis());
		}
	}

}
