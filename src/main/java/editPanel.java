/*
 * Panel that paints a connect prompt while the connection is null; conn is static, so each new
 * panel replaces it for every instance.
 */
import de.oelkers.sim.dbConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.sql.Statement;

import javax.swing.JPanel;

class editPanel extends JPanel {
	Statement query = null;
	static dbConnection conn;
	public editPanel(dbConnection conn) {
		this.conn = conn;
		setLayout(new BorderLayout());
	}

	public void paintComponent(Graphics g) {
		g.setColor(Color.BLACK);
		if (conn == null)
			g.drawString("please connect to a database",50,50);
	}
}
