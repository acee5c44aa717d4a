/*
 * Creates a new database from a form. An admin connection creates the database and grants a named
 * user rights on it, and then a second connection as that user creates the tables and the delete
 * triggers. Every statement and step is appended to the read-only log below the form. Any
 * exception ends the run and adds its text to the log, and the steps already done stay in place.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiResult;
import de.oelkers.sim.certiResultPerCategory;
import de.oelkers.sim.certiSimulation;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class createDB extends JFrame implements ActionListener {
	/**
	 * Reassigned while the form is built, so it ends up holding the cancel button, which
	 * createDatabase relabels to close.
	 */
	JButton button;
	JPanel panel, logPanel;
	dbConnection conn = null;
	Statement query = null;
	private JSplitPane splitPane;
	final JTextField dbHost;
	final JTextField port;
	final JTextField dbName;
	final JTextField adminUser;
	final JTextField adminPassword;
	final JTextField userName;
	final JTextField password;
	final JTextField password2;	
	JTextArea log = new JTextArea();
	
	createDB() {
		// Nine rows for eighteen components give two columns, so each label sits beside its field
		// and the two buttons share the last row.
		panel = new JPanel(new GridLayout(9,1));
		panel.add(new JLabel("mysql server"));
		panel.add(dbHost = new JTextField("localhost",30 ));
		panel.add(new JLabel("port"));
		panel.add(port = new JTextField("3306",5 ));
		panel.add(new JLabel("admin user"));
		panel.add(adminUser = new JTextField("root",30 ));
		panel.add(new JLabel("admin password"));
		panel.add(adminPassword = new JPasswordField("changeme",30 ));
		panel.add(new JLabel("database"));
		panel.add(dbName = new JTextField("dummy",30 ));
		panel.add(new JLabel("user"));
		panel.add(userName = new JTextField("sapquestion",30 ));
		panel.add(new JLabel("password"));
		panel.add(password = new JPasswordField("changeme",30 ));
		panel.add(new JLabel("retype password"));
		panel.add(password2 = new JPasswordField("changeme",30 ));
		add( panel, BorderLayout.CENTER );
		button = new JButton("create DB");
		panel.add( button );
		button.addActionListener( this );
		button = new JButton("cancel");
		panel.add( button );
		button.addActionListener( this );
		logPanel = new JPanel(new BorderLayout());
		logPanel.add(new JScrollPane(log));
		// The split pane takes the form panel out of the CENTER slot it was just added to, and the
		// split pane then takes that slot.
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel,logPanel);
	    splitPane.setOneTouchExpandable(true);
	    splitPane.setDividerLocation(200);
		add(splitPane);
		setTitle( "connect to database" );
		setSize(600,400);
		setLocation( 100, 100 );
		setVisible( true );
		log.setEditable(false);
	}

	/**
	 * The SQL text is logged before it runs, so a failing statement is the last line shown; the
	 * bound values are not written to the log.
	 */
	void execSql(String sql, Object... values) throws Exception {
		log.setText(log.getText() + sql + "\n");
		revalidate();
		conn.execute(sql, values);
	}

	void createDatabase() throws Exception {
		log.setText(log.getText() + "\n****************** creating database: " + dbName.getText() + " ***************\n");
		log.setText(log.getText() + "creating database " + dbName.getText() + "\n");
		// The database name is quoted as an identifier; user and password are bound as parameters.
		String database = "`" + dbName.getText().replace("`", "``") + "`";
		execSql( "create database " + database );
		// Rights are granted for connections from localhost and, on the next line, from any host.
		execSql("GRANT ALL PRIVILEGES ON " + database + ".* TO ?@'localhost' IDENTIFIED BY ?", userName.getText(), password.getText());
		execSql("GRANT ALL PRIVILEGES ON " + database + ".* TO ?@'%' IDENTIFIED BY ?", userName.getText(), password.getText());
		log.setText(log.getText() + "connecting as user: " + userName.getText() + "\n");
		// The admin connection is closed and the new user's connection is opened on the new
		// database, so the tables are created as that user.
		conn.getConnection().close();
		conn = new dbConnection( "mysql", dbHost.getText(), port.getText(), dbName.getText(),userName.getText(), password.getText() );
		// The tables are created in this order and before the triggers, which refer to them by
		// name.
		log.setText(log.getText() + certiType.createTable(conn) + "\n");
		log.setText(log.getText() + certiCategory.createTable(conn) + "\n");
		log.setText(log.getText() + certiQuestion.createTable(conn) + "\n");
		log.setText(log.getText() + certiAnswer.createTable(conn) + "\n");
		log.setText(log.getText() + certiResult.createTable(conn) + "\n");
		log.setText(log.getText() + certiResultPerCategory.createTable(conn) + "\n");
		log.setText(log.getText() + certiSimulation.createTable(conn) + "\n");
			// The triggers cascade deletes: a type removes its categories and simulations, a
			// category its questions, a question its answers, and a result its per-category rows.
			execSql( "CREATE TRIGGER  deleteCategoryAndSimulation BEFORE DELETE ON type FOR EACH ROW BEGIN DELETE FROM category WHERE type = OLD.type; DELETE FROM simulation WHERE name = OLD.name; END  ");
			execSql("CREATE TRIGGER deleteQuestion BEFORE DELETE ON category FOR EACH ROW DELETE FROM question WHERE category = OLD.category ");
			execSql("CREATE TRIGGER deleteAnswers BEFORE DELETE ON question FOR EACH ROW DELETE FROM answers WHERE question = OLD.question");
			execSql("CREATE TRIGGER deleteResultPerCategory BEFORE DELETE ON result FOR EACH ROW  delete from resultPerCategory where resultid = OLD.id");
		conn.getConnection().close();
		button.setLabel("close");
		log.setText(log.getText() + "\n\n****************** database: " + dbName.getText() + " created ***************\n");
	}

	public void actionPerformed( ActionEvent evt ) {
		String command = evt.getActionCommand();

		if ( command.equals( "create DB" ) ) {
			// Every field must be non-empty and the two passwords must be equal before any
			// connection is made.
			if (dbHost.getText().length() > 0 &&
				port.getText().length()   > 0 &&
				adminUser.getText().length() > 0 &&
				adminPassword.getText().length() > 0 &&
				dbName.getText().length() > 0 &&
				userName.getText().length() > 0 &&
				password.getText().length() > 0 &&
				password2.getText().length() > 0) {
				if (password.getText().equals(password2.getText())) {
					try {
		                // This connection names no database, because the database does not exist
		                // yet.
		                conn = new dbConnection( "mysql", dbHost.getText(), port.getText(), adminUser.getText(),adminPassword.getText() );
						createDatabase();
					} catch (Exception e) {
						log.setText(log.getText() + e.toString());
					}
				} else {
					JOptionPane.showMessageDialog( this, "passsword confirmation failed!", "Error", JOptionPane.ERROR_MESSAGE );
				} 
			} else JOptionPane.showMessageDialog( this, "Please fill all Fields", "Error", JOptionPane.ERROR_MESSAGE );
		} else if (command.equals("cancel") || command.equals("close")){
			this.dispose();	
		} else {
			traceLog.add(evt.getActionCommand());
		}		
	}
}
