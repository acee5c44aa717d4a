package de.oelkers.sim;

/**
 * The table simulation: per type name, the comma-separated ids of the categories it asks.
 */
public class certiSimulation {
	/**
	 * Keyed by type name, not id. categories holds ids such as "12,13".
	 */
	public static String createTable(dbConnection conn) throws Exception {
		return conn.create("create table simulation (name varchar(255), categories text)");
	}
}
