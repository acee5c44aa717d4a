package de.oelkers.sim;

import de.oelkers.traceLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC connection to jdbc:driver://host:port/dbName; a constructor throws when the connection
 * can't be made.
 */
public class dbConnection {
	Connection connection = null;
	String url = null;

	public dbConnection(String driver, String host, String port, String dbName, String user,
			String password) throws SQLException {
		url = "jdbc:" + driver + "://" + host + ":" + port + "/" + dbName;
		connection = DriverManager.getConnection(url, user, password);
	}

	/**
	 * Connects to the server without choosing a database, as before one is created.
	 */
	public dbConnection(String driver, String host, String port, String user, String password)
			throws SQLException {
		this(driver, host, port, "", user, password);
	}

	public Connection getConnection() {
		return connection;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Runs the statement with the values bound to its parameters in order.
	 */
	public void execute(String sql, Object... values) throws SQLException {
		// The statement is closed after running, so nothing is kept open.
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int index = 0; index < values.length; index++)
				statement.setObject(index + 1, values[index]);
			statement.execute();
		}
	}

	/**
	 * Each query gets a statement of its own, so a caller can run one while it reads another's
	 * result.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		return connection.createStatement().executeQuery(sql);
	}

	/**
	 * Runs a create statement and returns it, for the caller's log.
	 */
	String create(String sql) throws SQLException {
		execute(sql);
		return sql;
	}

	/**
	 * Returns the row of table whose key column holds id; throws when there is none.
	 */
	ResultSet load(String table, String key, int id) throws SQLException {
		// table and key become part of the SQL text. Only id is bound, so they must be fixed
		// column and table names.
		PreparedStatement select = connection.prepareStatement("select * from " + table + " where "
				+ key + " = ?");
		select.setInt(1, id);
		ResultSet rs = select.executeQuery();
		// On return the result is positioned on the row, so callers read columns without calling
		// next.
		if (!rs.next())
			throw new SQLException("no row in " + table + " with " + key + " = " + id);
		return rs;
	}

	/**
	 * Inserts the values into the columns when id is 0 and updates the row with that id
	 * otherwise; returns the row's id.
	 */
	int save(String table, String key, int id, String[] columns, Object... values) {
		// For columns type, ctext, info this builds "insert into category (type, ctext, info)
		// values (?, ?, ?)" or "update category set type = ?, ctext = ?, info = ? where category =
		// ?". columns must not be empty, since repeat(-1) throws.
		String sql;
		if (id == 0)
			sql = "insert into " + table + " (" + String.join(", ", columns) + ") values ("
					+ "?, ".repeat(columns.length - 1) + "?)";
		else
			sql = "update " + table + " set " + String.join(" = ?, ", columns) + " = ? where " + key
					+ " = ?";
		try (PreparedStatement statement = connection.prepareStatement(sql,
				Statement.RETURN_GENERATED_KEYS)) {
			// values must match columns in count and order.
			for (int index = 0; index < values.length; index++)
				statement.setObject(index + 1, values[index]);
			// The id binds the last placeholder, the one after the where.
			if (id != 0)
				statement.setInt(values.length + 1, id);
			statement.executeUpdate();
			if (id == 0) {
				// Readable only because the statement was prepared with RETURN_GENERATED_KEYS.
				ResultSet keys = statement.getGeneratedKeys();
				keys.next();
				id = keys.getInt(1);
			}
			return id;
		} catch (SQLException e) {
			// The failing SQL goes to the trace before it is rethrown unchecked.
			traceLog.add(sql);
			throw new RuntimeException(e);
		}
	}
}
