/*
 * Maps one row of the type table. The id constructor reads name, ttext, version, subversion and
 * percent, and save writes them back through dbConnection.save, inserting while the id is 0 and
 * updating otherwise. percent is kept as text, to match its varchar(10) column.
 */
package de.oelkers.sim;

import java.sql.ResultSet;

/**
 * An exam type, a row of the table type; type is its id, 0 until it is saved.
 */
public class certiType {
	dbConnection conn = null;
	int type = 0;
	String name = "";
	String ttext = "";
	String version = "";
	String subversion = "";
	String percent = "";

	/**
	 * The name holds a transferred type's name too, with the time stamp and source database that
	 * the transfer adds to it.
	 */
	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table type (type int not null auto_increment primary key, "
				+ "name varchar(255), ttext varchar(255), version varchar(50), "
				+ "subversion varchar(50), percent varchar(10))");
	}

	public certiType(dbConnection conn) {
		this.conn = conn;
	}

	public certiType(int type, dbConnection conn) throws Exception {
		this(conn);
		// load throws when no type row has this id, before any field is set.
		ResultSet rs = conn.load("type", "type", type);
		this.type = type;
		name = rs.getString("name");
		ttext = rs.getString("ttext");
		version = rs.getString("version");
		subversion = rs.getString("subversion");
		percent = rs.getString("percent");
	}

	public int save() {
		// Storing the returned id means a second save updates the row the first one made instead
		// of inserting another.
		return type = conn.save("type", "type", type, new String[] { "name", "ttext", "version",
				"subversion", "percent" }, name, ttext, version, subversion, percent);
	}

	/**
	 * The parameter order is not the column order: name comes fifth, after subversion, so save(0,
	 * "", "", "", "C_ANSWER", "") creates a type named C_ANSWER.
	 */
	public int save(int type, String ttext, String version, String subversion, String name,
			String percent) {
		this.type = type;
		this.ttext = ttext;
		this.version = version;
		this.subversion = subversion;
		this.name = name;
		this.percent = percent;
		return save();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTtext() {
		return ttext;
	}

	public void setTtext(String ttext) {
		this.ttext = ttext;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSubversion() {
		return subversion;
	}

	public void setSubversion(String subversion) {
		this.subversion = subversion;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
