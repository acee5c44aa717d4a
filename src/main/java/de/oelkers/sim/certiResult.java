package de.oelkers.sim;

/**
 * The table result: one row per simulation a participant ran, with the percent reached.
 */
public class certiResult {
	/**
	 * type holds a type id. Rows may leave endtime and percent null.
	 */
	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table result (id int not null auto_increment primary key, "
				+ "type int, participant varchar(255), starttime datetime, endtime datetime, percent int)");
	}
}
