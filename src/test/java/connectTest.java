/*
 * Tests, against a local MySQL server and a database set up once for the class, how the admin
 * application connects and what its help menu shows. connectToDB must leave the shared connection
 * untouched on a wrong password; on success it must hand that same connection to the prepare,
 * result and question tabs. The login window must stay open after a failed attempt and close once
 * a connect works. The help test fires each help command and then collects the text of every
 * scrollable window on screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, connect and the help menu.
 */
public class connectTest {
	static final String DB = "certi_connect";

	@BeforeClass
	public static void database() throws Exception {
		testSupport.createDatabase(DB);
	}

	@Test
	public void connectToDBLoadsTheTabsAndReportsAFailure() throws Exception {
		// adminCerti.conn is static and shared with the other tests, so it is cleared first to see
		// whether the failing call sets it.
		adminCerti.conn = null;
		assertFalse(adminCerti.connectToDB("localhost", "3306", DB, "sapquestion", "wrong"));
		assertNull(adminCerti.conn);
		testSupport.edt(() -> assertTrue(adminCerti.connectToDB("localhost", "3306", DB,
				"sapquestion", testSupport.PASSWORD)));
		assertEquals("jdbc:mysql://localhost:3306/" + DB, adminCerti.conn.getUrl());
		assertSame(adminCerti.conn, adminCerti.prepareTab.conn);
		assertSame(adminCerti.conn, adminCerti.resultTab.conn);
		assertSame(adminCerti.conn, adminCerti.questionTab.conn);
		assertNotNull(adminCerti.prepareTab.comboBox);
		dbConnection connected = adminCerti.conn;
		// A later failed connect must keep the working connection rather than replace or clear it.
		assertFalse(adminCerti.connectToDB("localhost", "3306", DB, "sapquestion", "wrong"));
		assertSame(connected, adminCerti.conn);
	}

	@Test
	public void loginKeepsItsWindowUntilItConnects() throws Exception {
		adminCerti.conn = null;
		Login[] login = new Login[1];
		testSupport.edt(() -> {
			login[0] = new Login();
			login[0].setVisible(true);
		});
		login[0].login.dbName.setText(DB);
		// An empty port alone is enough to bring up the fill-all-fields message.
		login[0].login.port.setText("");
		assertEquals("Please fill all Fields", testSupport.clickForMessage(login[0], "connect"));
		login[0].login.port.setText("3306");
		login[0].login.password.setText("wrong");
		assertTrue(testSupport.clickForMessage(login[0], "connect").startsWith("can't connect to DB"));
		assertTrue(login[0].isDisplayable());
		login[0].login.password.setText(testSupport.PASSWORD);
		testSupport.click(login[0], "connect");
		assertFalse(login[0].isDisplayable());
		assertTrue(adminCerti.conn.getUrl().endsWith(DB));
	}

	@Test
	public void helpShowsThePagesAndTheTrace() throws Exception {
		adminCerti app = testSupport.app();
		traceLog.add("trace line of the test");
		for (String item : new String[] { "Documentation", "about", "Trace" })
			testSupport.edt(() -> app.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED,
					item)));
		// setPage can load a page in the background, so the test waits before reading the
		// documents.
		Thread.sleep(1000);
		String shown = "";
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && ((JFrame) f).getContentPane().getComponent(0) instanceof JScrollPane) {
				Object view = ((JScrollPane) ((JFrame) f).getContentPane().getComponent(0))
						.getViewport().getView();
				if (view instanceof JEditorPane)
					shown += ((JEditorPane) view).getDocument().getText(0,
							((JEditorPane) view).getDocument().getLength());
				if (view instanceof JTextArea)
					shown += ((JTextArea) view).getText();
				// Disposing each window once it is read keeps a later test from counting it again.
				f.dispose();
			}
		assertTrue(shown, shown.contains("Menu Database"));
		assertTrue(shown, shown.contains("copies all data"));
		assertTrue(shown, shown.contains("trace line of the test"));
	}
}
