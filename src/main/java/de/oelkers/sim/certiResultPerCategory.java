package de.oelkers.sim;

/**
 * The table resultPerCategory: the percent a result reached in each of its categories.
 */
public class certiResultPerCategory {
	/**
	 * There is no primary key. Rows are found by resultid and category.
	 */
	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table resultPerCategory (resultid int, category int, percent int)");
	}
}
