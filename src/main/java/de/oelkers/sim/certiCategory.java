/*
 * Maps one row of the category table, which belongs to a type through its type column. The id
 * constructor loads the row, and save writes type, ctext and info back, inserting while the id is
 * 0 and updating that row otherwise.
 */
package de.oelkers.sim;

import java.sql.ResultSet;

/**
 * A category of an exam type, a row of the table category; 0 as id until it is saved.
 */
public class certiCategory {
	dbConnection conn = null;
	int category = 0;
	int type = 0;
	String ctext = "";
	String info = "";

	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table category (category int not null auto_increment primary key, "
				+ "type int, ctext varchar(255), info text)");
	}

	public certiCategory(dbConnection conn) {
		this.conn = conn;
	}

	public certiCategory(int category, dbConnection conn) throws Exception {
		this(conn);
		ResultSet rs = conn.load("category", "category", category);
		this.category = category;
		type = rs.getInt("type");
		ctext = rs.getString("ctext");
		info = rs.getString("info");
	}

	public int save() {
		// The returned id replaces the field, so after the first insert every later save updates
		// the same row.
		return category = conn.save("category", "category", category, new String[] { "type",
				"ctext", "info" }, type, ctext, info);
	}

	/**
	 * Passing 0 as category creates a new row; the tests call save(0, type, text, "") and keep the
	 * id it returns.
	 */
	public int save(int category, int type, String ctext, String info) {
		this.category = category;
		this.type = type;
		this.ctext = ctext;
		this.info = info;
		return save();
	}

	public int getCategoryId() {
		return category;
	}

	public void setCategoryId(int category) {
		this.category = category;
	}

	public int getTypeId() {
		return type;
	}

	public void setTypeId(int type) {
		this.type = type;
	}

	public String getCategoryText() {
		return ctext;
	}

	public void setCategoryText(String ctext) {
		this.ctext = ctext;
	}

	public String getCategoryInfo() {
		return info;
	}

	public void setCategoryInfo(String info) {
		this.info = info;
	}
}
