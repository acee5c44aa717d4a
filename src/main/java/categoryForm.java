/*
 * Edits one category: the form shows its id and lets the user change the type id, text and info.
 * Save writes them through certiCategory and then refreshes the admin window's tabs. The
 * constructor chosen sets the starting state: a new category for a given type, an existing
 * category loaded by id, or, with only a connection, an empty panel with no form.
 */
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class categoryForm extends JPanel implements ActionListener {
	certiCategory category = null;
	int categoryId = 0;
	JTextField typeId = null;
	JTextField ctext = null;
	JTextField info = null;
	dbConnection conn = null;
	GridBagLayout gbl = null;
	formLayout categoryForm = new formLayout();

	public categoryForm(dbConnection conn, int typeId) {
		category = new certiCategory(conn);
		category.setTypeId(typeId);
		buildForm(category);
	}

	public categoryForm(dbConnection conn) {
		this.conn = conn;
	}

	/**
	 * An id of 0 means a new category, so no load is attempted.
	 */
	public categoryForm(int categoryId, dbConnection conn) {
		this.conn = conn;
		if (categoryId != 0) {
			try {
				category = new certiCategory(categoryId,conn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else category = new certiCategory(conn);
		buildForm(category);
	}

	private void buildForm(certiCategory category) {
		this.setLocation(0, 0);

		categoryForm.addLabel(new JLabel("category Id"));
		categoryForm.addLastField(new JLabel(""
				+ (categoryId = category.getCategoryId())));
		categoryForm.addLabel(new JLabel("type Id"));
		categoryForm.addLastField(typeId = new JTextField(""
				+ category.getTypeId(), 2));
		categoryForm.addLabel(new JLabel("category text"));
		categoryForm.addLastField(ctext = new JTextField(category
				.getCategoryText(), 40));
		categoryForm.addLabel(new JLabel("category info  "));
		categoryForm.addLastField(info = new JTextField(category
				.getCategoryInfo(), 40));
		categoryForm.addLabel(new JLabel(""));
		JButton save;
		categoryForm.addButton(save = new JButton("save"));
		categoryForm.addLastField(new JLabel(""));
		save.addActionListener(this);
		this.setLocation(0, 0);
		add(categoryForm);
		traceLog.add("categoryForm: " + categoryId);
	}

	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals("save")) {
			// The id returned by save is kept, so the next save on this form passes it back; a
			// non-numeric type id makes parseInt throw before anything is saved.
			categoryId = category.save(categoryId, Integer.parseInt(typeId
					.getText()), ctext.getText(), info.getText());
			traceLog.add("save category: " + categoryId);
			((adminCerti) adminCerti.getFrames()[0]).reloadData(nodeWithId.CATEGORY, categoryId);
		} else {
			traceLog.add("command: " + command);
		}
		// The panel is laid out again whichever command arrived.
		revalidate();
	}

}
