/*
 * Tests the result tab on a fresh database. Rows inserted for two type names must appear in the
 * table for whichever name the combo box holds. Switching back and forth must show each name's
 * rows again, without adding open statements or listeners. A database without tables must load
 * with an empty combo box.
 */
import static org.junit.Assert.assertEquals;

import com.mysql.cj.jdbc.JdbcConnection;

import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The result tab lists the results of the name chosen in its combo box.
 */
public class resultTest {
	/**
	 * Flattens each table row into column=value pairs joined by spaces, so a row reads like
	 * "participant=anna start time=... %=40".
	 */
	static List<String> rows(result tab) {
		JTable table = (JTable) testSupport.find(tab, c -> c instanceof JTable);
		List<String> rows = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			String line = "";
			for (int column = 0; column < table.getColumnCount(); column++)
				line += table.getColumnName(column) + "=" + table.getValueAt(row, column) + " ";
			rows.add(line.trim());
		}
		return rows;
	}

	@Test
	public void resultTabShowsTheRowsOfTheChosenName() throws Exception {
		testSupport.createDatabase("certi_result");
		String day = LocalDate.now().minusDays(1).toString();
		List<List<String>> expected = new ArrayList<List<String>>();
		for (String name : new String[] { "C_A", "C_B" }) {
			int type = new certiType(adminCerti.conn).save(0, "", "", "", name, "");
			List<String> rows = new ArrayList<String>();
			for (String participant : name.equals("C_A") ? new String[] { "anna", "otto" }
					: new String[] { "bert" }) {
				testSupport.update("insert into result (type, participant, starttime, endtime, "
						+ "percent) values (?, ?, ?, ?, ?)", type, participant, day + " 10:00:00",
						day + " 11:30:00", participant.length() * 10);
				rows.add("participant=" + participant + " start time=" + day + " 10:00:00 end time="
						+ day + " 11:30:00 %=" + participant.length() * 10);
			}
			expected.add(rows);
		}
		result tab = adminCerti.resultTab;
		testSupport.edt(() -> tab.loadData(adminCerti.conn));
		// The test does not fix the combo box order, so it finds which name comes first and
		// compares against that name's rows.
		int first = tab.comboBox.getItemAt(0).equals("C_A") ? 0 : 1;
		assertEquals(expected.get(first), rows(tab));
		JdbcConnection driver = adminCerti.conn.getConnection().unwrap(JdbcConnection.class);
		// The driver's count of active statements before switching must still hold after two
		// switches.
		int statements = driver.getActiveStatementCount();
		testSupport.edt(() -> tab.comboBox.setSelectedItem(first == 0 ? "C_B" : "C_A"));
		assertEquals(expected.get(1 - first), rows(tab));
		testSupport.edt(() -> tab.comboBox.setSelectedItem(first == 0 ? "C_A" : "C_B"));
		assertEquals(expected.get(first), rows(tab));
		// One listener after two switches shows that loading doesn't register another one each
		// time.
		assertEquals(1, tab.comboBox.getActionListeners().length);
		assertEquals(statements, driver.getActiveStatementCount());
	}

	@Test
	public void resultTabLoadsADatabaseWithoutTables() throws Exception {
		dbConnection admin = new dbConnection("mysql", "localhost", "3306", testSupport.ADMIN,
				testSupport.PASSWORD);
		admin.execute("drop database if exists certi_empty");
		admin.execute("create database certi_empty");
		// The tab is built directly on a connection to an empty database, without the shared
		// application.
		result tab = new result(new dbConnection("mysql", "localhost", "3306", "certi_empty",
				testSupport.ADMIN, testSupport.PASSWORD));
		assertEquals(0, tab.comboBox.getItemCount());
	}
}
