import de.oelkers.cmdOption;
import de.oelkers.sim.dbConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the program's main window, made before any other frame as the program
 * does, scratch databases made through the create-database window, clicks on the event thread and
 * the messages that the windows show. MariaDB needs the admin account that .ci/run creates.
 */
class testSupport {
	static final String ADMIN = "certiadmin";
	static final String PASSWORD = "changeme";
	static adminCerti app = null;

	/**
	 * Built once on the event thread and shared by every test in the run, so the main window
	 * exists before any other frame.
	 */
	static adminCerti app() throws Exception {
		if (app == null)
			edt(() -> app = new adminCerti(new cmdOption(new String[0])));
		return app;
	}

	/**
	 * Drops the database name, creates it again through createDB with the window's other defaults
	 * and connects the program to it as the new user.
	 */
	static createDB createDatabase(String name) throws Exception {
		app();
		// Dropped through the admin account, so a rerun starts from an empty database even when an
		// earlier run left one.
		new dbConnection("mysql", "localhost", "3306", ADMIN, PASSWORD).execute(
				"drop database if exists " + name);
		createDB[] form = new createDB[1];
		edt(() -> form[0] = new createDB());
		form[0].adminUser.setText(ADMIN);
		form[0].adminPassword.setText(PASSWORD);
		form[0].dbName.setText(name);
		click(form[0], "create DB");
		// After this, adminCerti.conn points at the new database, so callers holding the old
		// connection must read it again.
		edt(() -> adminCerti.connectToDB("localhost", "3306", name, "sapquestion", PASSWORD));
		return form[0];
	}

	interface action {
		void run() throws Exception;
	}

	/**
	 * Runs the action on the event thread, waits, and rethrows any exception here. Must not be
	 * called from the event thread itself, where invokeAndWait throws.
	 */
	static void edt(action a) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/**
	 * Depth first in component order: the first match wins, c itself is not tested, and null means
	 * no match.
	 */
	static Component find(Container c, Predicate<Component> wanted) {
		for (Component child : c.getComponents()) {
			if (wanted.test(child))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, wanted);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static AbstractButton button(Container c, String text) {
		return (AbstractButton) find(c, child -> child instanceof AbstractButton
				&& text.equals(((AbstractButton) child).getText()));
	}

	/**
	 * With no button of that text, the NullPointerException is rethrown here.
	 */
	static void click(Container c, String text) throws Exception {
		edt(() -> button(c, text).doClick());
	}

	/**
	 * Waits for the dialog that holds a component of the given class and returns that component.
	 */
	static <T> T dialog(Class<T> type) throws Exception {
		// Polls every 100 ms at most 100 times, about ten seconds, before returning null. Only the
		// first component of each showing dialog is checked.
		for (int tries = 0; tries < 100; tries++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					Component shown = ((JDialog) w).getContentPane().getComponent(0);
					if (type.isInstance(shown))
						return type.cast(shown);
				}
		}
		return null;
	}

	/**
	 * Runs the action, which shows a message dialog, and returns the message, closing the dialog.
	 */
	static String message(Runnable action) throws Exception {
		// Queued rather than waited for, because the action blocks until its modal dialog closes.
		// Disposing the dialog below lets it finish.
		SwingUtilities.invokeLater(action);
		JOptionPane pane = dialog(JOptionPane.class);
		edt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
		return pane.getMessage().toString();
	}

	static String clickForMessage(Container c, String text) throws Exception {
		return message(() -> button(c, text).doClick());
	}

	static void command(ActionListener l, Object source, String command) throws Exception {
		edt(() -> l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command)));
	}

	/**
	 * Values bind to the placeholders in order, starting at 1.
	 */
	static PreparedStatement statement(String sql, Object... values) throws Exception {
		PreparedStatement statement = adminCerti.conn.getConnection().prepareStatement(sql);
		for (int index = 0; index < values.length; index++)
			statement.setObject(index + 1, values[index]);
		return statement;
	}

	static void update(String sql, Object... values) throws Exception {
		statement(sql, values).executeUpdate();
	}

	/**
	 * The first column of each row that the query returns, through the program's connection.
	 */
	static List<String> column(String sql, Object... values) throws Exception {
		List<String> column = new ArrayList<String>();
		ResultSet rs = statement(sql, values).executeQuery();
		while (rs.next())
			column.add(rs.getString(1));
		return column;
	}
}
