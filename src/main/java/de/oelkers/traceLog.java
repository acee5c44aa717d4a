package de.oelkers;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Collects the program's trace lines; display shows those collected so far in a window.
 */
public class traceLog {
	/**
	 * StringBuffer is synchronized, so adds from several threads don't mix within one line.
	 */
	static StringBuffer lines = new StringBuffer();

	public static void add(String line) {
		lines.append(line).append("\n");
	}

	public static void display() {
		// Shows a copy of the lines at this moment. Later adds don't appear in an open window.
		JTextArea text = new JTextArea(lines.toString());
		text.setEditable(false);
		JFrame w = new JFrame("Trace");
		w.add(new JScrollPane(text));
		w.setSize(600, 400);
		w.setVisible(true);
	}
}
