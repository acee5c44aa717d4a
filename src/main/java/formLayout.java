/*
 * Builds form rows on a GridBagLayout: a label cell, optional middle cells and a last cell that
 * ends the row, each added with its own constraint set.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class formLayout  extends JPanel {
	private GridBagConstraints labelColumn = null;
	private GridBagConstraints lastColumn = null;
	private GridBagConstraints middleColumn = null;
	GridBagLayout gbl = null;


	public formLayout() {
		gbl = new GridBagLayout();
		this.setLayout(gbl);

		lastColumn = new GridBagConstraints();
		lastColumn.fill = GridBagConstraints.HORIZONTAL;
		lastColumn.anchor = GridBagConstraints.NORTHWEST;
		lastColumn.weightx = 1.0;
		lastColumn.gridwidth = GridBagConstraints.REMAINDER;
		lastColumn.insets = new Insets(1,1,1,1);

		// Both other constraint sets are clones of lastColumn, so they share its fill, anchor and
		// insets and differ only in width and weight; RELATIVE makes a cell the next-to-last in
		// its row.
		middleColumn = (GridBagConstraints)lastColumn.clone();
		middleColumn.gridwidth = GridBagConstraints.RELATIVE;

		labelColumn = (GridBagConstraints)lastColumn.clone();
		labelColumn.weightx = 0.0;
		labelColumn.gridwidth = 1;
	}


	public void addLastField(Component c) {
		gbl.setConstraints(c,lastColumn);
		this.add(c);
	}

	public void addLabel(Component c) {
		gbl.setConstraints(c,labelColumn);
		this.add(c);
	}
	public JLabel addLabel(String c) {
		JLabel l = new JLabel(c);
		addLabel(l);
		return l;
	}

	public void addMiddleField(Component c) {
		gbl.setConstraints(c,middleColumn);
		this.add(c);
	}

	public void addButton(Component c) {
		GridBagConstraints cc = (GridBagConstraints) middleColumn.clone();
		// Buttons get half the horizontal weight of a middle field.
		cc.weightx = 0.5;
		gbl.setConstraints(c,cc);
		this.add(c);
	}

}
