/*
 * Edit form for one certiType: the two-argument constructor loads an existing type by id, or a
 * blank one for 0, and lays out its id and five text fields in a grid with a save button. Saving
 * upper-cases the name, stores the fields through certiType.save, keeps the returned id, and asks
 * the first frame, an adminCerti, to reload by that name.
 */
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class typePanel extends JPanel implements ActionListener {
	
	certiType type = null;
	/**
	 * Id shown in the form and passed to save; replaced by save's return value.
	 */
	int typeId = 0;
	
	JTextField ttext = null;
	JTextField version = null;
	JTextField subversion = null;
	JTextField name = null;
	JTextField percent = null;
	
	dbConnection conn = null;
	
	JPanel panel = new JPanel(new GridLayout(8, 2));

	/**
	 * Builds no form; fields stay null.
	 */
	public typePanel(dbConnection c) {
		conn = c;
	}

	public typePanel(int t, dbConnection c) {
		conn = c;
		JButton button = null;
		// Id 0 means a new, blank type.
		if (t != 0) {
			try {
				// If loading throws, type stays null and the getType call below throws
				// NullPointerException.
				type = new certiType(t, c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			type = new certiType(c);
		panel.add(new JLabel("TypeID"));
		panel.add(new JLabel(""+(typeId = type.getType())));
		panel.add(new JLabel("code"));
		panel.add(name = new JTextField(type.getName(), 20));
		name.setHorizontalAlignment(JTextField.LEFT);
		name.setCaretPosition(0);
		panel.add(new JLabel("text"));
		panel.add(ttext = new JTextField(type.getTtext(), 20));
		ttext.setHorizontalAlignment(JTextField.LEFT);
		ttext.setCaretPosition(0);
		panel.add(new JLabel("version"));
		panel.add(version = new JTextField(type.getVersion(), 20));
		panel.add(new JLabel("subversion"));
		panel.add(subversion = new JTextField(type.getSubversion(), 20));
		panel.add(new JLabel("percent"));
		panel.add(percent = new JTextField(type.getPercent(), 20));
		panel.add(new JLabel("  "));
		button = new JButton("save");
		button.addActionListener(this);
		panel.add(button);
		add(panel);
	}
	
	@Override
    public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals("save")) {
			// Upper-casing in the field keeps the stored name and the reload name the same.
			name.setText(name.getText().toUpperCase());
			// Keeping the returned id makes a second save of a new type pass that id instead of 0.
			typeId = type.save(typeId,  ttext.getText(), version.getText(), subversion.getText(), name.getText(), percent.getText());
			((adminCerti) JFrame.getFrames()[0]).reloadData(name.getText());
		} else {
			traceLog.add("command: " + actionCommand);
		}
		this.revalidate();
	}
	
}
