/*
 * Paints a row of buttons between two status circles, which are green when the matching connection
 * is non-null and red otherwise, and sets the button bounds itself on every paint.
 */
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

class buttonLine extends JPanel {
	boolean db1Connected = false;
	boolean db2Connected = false;
	ArrayList<JButton> buttonList = new ArrayList<JButton>();
	
	public JButton addButton(String text) {
		JButton button = new JButton(text);
		buttonList.add(button);
		add(button);
		return button;
	}

	public void paintComponent(Graphics g) {
		int space = 5;
		int radius = 20;
		int y = (getHeight() - radius) / 2;
		
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (db1Connected)
			g.setColor(Color.GREEN);
		else
			g.setColor(Color.RED);
		g.fillOval(space,5,20,20 );
		if (db2Connected)
			g.setColor(Color.GREEN);
		else
			g.setColor(Color.RED);
		g.fillOval(getWidth() -25, y, radius,radius);
		
		// At least one button must be added before painting, because the width is divided by the
		// list size. For example, a width of 400 with three buttons gives (400-50)/3-5 = 111, so
		// the buttons start at x 30, 146 and 262.
		int buttonWidth = ((getWidth() - (2* (radius+space)))/buttonList.size() - space);
		int x = radius + 2*space;
		for (JButton button: buttonList) {
			button.setBounds(x, y, buttonWidth, radius );
			g.fillRect(x, y, buttonWidth, radius );
			x+=buttonWidth+space;
		}
	}
	public void setState(dbConnection conn1, dbConnection conn2) {
		db1Connected = conn1 != null;
		db2Connected = conn2 != null;
		repaint();
	}
}
