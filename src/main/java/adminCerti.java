/*
 * Runs the administration window: a menu bar routes database, picture and help commands, and three
 * tabs (prepare, result, question) show data read through one connection. The connection and the
 * tab panels live in static fields, so the static connectToDB called from the Login window can
 * reach the tabs built by the constructor. The reloadData methods refresh all three tabs after an
 * edit. The tabs are created with whatever conn holds at startup and receive a later connection
 * through loadData.
 */
import de.oelkers.cmdOption;
import de.oelkers.displayInfo;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

public class adminCerti extends JFrame implements ActionListener {
	/**
	 * Null until a connect succeeds, and replaced on each later connect.
	 */
	static dbConnection conn = null;
	static prepare prepareTab = null;
	static result resultTab = null;
	static question questionTab = null;
	public static String log = "Application Log";

	/**
	 * Opens the Login window 50 pixels right of and below this frame; the connection itself is
	 * made later by the Login window's connect button.
	 */
	void connectToDB() {
		try {
			Login login = new Login();
			login.setSize(300, 150);
			login.setLocation((int) this.getLocation().getX() + 50, (int) this
					.getLocation().getY() + 50);
			login.setVisible(true);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	/**
	 * Returns true only when a dbConnection object was built; any exception is printed, leaves
	 * conn as it was and returns false.
	 */
	static boolean connectToDB(String dbHost, String port, String dbName,
			String username, String password) {
		try {
			conn = new dbConnection("mysql", dbHost, port, dbName, username,
					password);
			// The tabs exist only after the constructor has run; before that, a connect just
			// stores conn.
			if (prepareTab != null) {
				prepareTab.loadData(conn);
				resultTab.loadData(conn);
				questionTab.loadData(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return conn != null;
	}

	/**
	 * Used after a category save: the question tab is reloaded first for the given node type and
	 * id, and then the other two tabs re-read conn.
	 */
	public void reloadData(int type, int category) {
		questionTab.loadData(type, category);
		prepareTab.loadData(conn);
		resultTab.loadData(conn);
	}

	public void reloadData() {
		// Only the String overload takes one argument, so this reloads using the type currently
		// selected in the question tab.
		reloadData(questionTab.getSelectedType());
	}

	public void reloadData(String type) {
		prepareTab.loadData(conn);
		resultTab.loadData(conn);
		questionTab.loadData(type);
	}

	public static void main(String args[]) {
		cmdOption opt = new cmdOption(args);
		new adminCerti(opt);
	}

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();

		// Commands are the menu item labels, which JMenuItem uses as action commands by default;
		// any label not matched here is only written to the trace log.
		if (command.equals("exit")) {
			System.exit(0);
		} else if (command.equals("connect")) {
			connectToDB();
		} else if (command.equals("transfer")) {
			new transferDb();
		} else if (command.equals("create New database")) {
			createDB dbForm = new createDB();
			dbForm.setLocation((int) this.getLocation().getX() + 50, (int) this
					.getLocation().getY() + 50);
		} else if (command.equals("upload")) {
			questionTab.uploadPicture();
		} else if (command.equals("delete")) {
			questionTab.deletePicture();
		} else if (command.equals("Documentation")) {
			new displayInfo(getClass().getResource("/html/docu.html"), 500, 400);
		} else if (command.equals("Trace")) {
			traceLog.display();
		} else if (command.equals("about")) {
			new displayInfo(getClass().getResource("/html/about.html"), 600,
					450);
		} else {
			traceLog.add(evt.getActionCommand());
		}
	}

	public void getPicture() {
	}

	void addMenuAction(JMenu menu, JMenuItem items[]) {
		for (JMenuItem item : items) {
			menu.add(item);
			item.addActionListener(this);
		}
	}

	public adminCerti(cmdOption opt) {
		// The visible window is this separate frame w, and closing it ends the program; the
		// adminCerti object serves as the shared action listener for its menu items.
		JFrame w = new JFrame("administration certification simulation");
		w.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Database");
		addMenuAction(menu, new JMenuItem[] { new JMenuItem("connect"),
				new JMenuItem("create New database"),
				new JMenuItem("transfer"), new JMenuItem("exit") });
		menuBar.add(menu);
		menu = new JMenu("Picture");
		addMenuAction(menu, new JMenuItem[] { new JMenuItem("upload"),
				new JMenuItem("delete") });
		menuBar.add(menu);
		menu = new JMenu("Help");
		addMenuAction(menu, new JMenuItem[] {
				new JMenuItem("Documentation"),
				new JMenuItem("Trace"), new JMenuItem("about") });
		menuBar.add(menu);

		w.setJMenuBar(menuBar);

		JTabbedPane tab = new JTabbedPane();
		w.add(tab, BorderLayout.CENTER);
		// The assignments inside these calls set the static tab fields that connectToDB and
		// reloadData use.
		tab.add("prepare", new JScrollPane(
				prepareTab = new prepare(conn),
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		tab.add("result", new JScrollPane(
				resultTab = new result(conn),
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		tab.add("question", new JScrollPane(
				questionTab = new question(conn),
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		w.setSize(new Dimension(1024, 700));
		w.setVisible(true);
		w.setResizable(false);
	}
}
