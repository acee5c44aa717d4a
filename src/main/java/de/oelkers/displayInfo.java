/*
 * Shows the HTML page at a URL in a read-only, scrollable window of the given size; if the page
 * fails to load, the exception's text is shown instead.
 */
package de.oelkers;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Window of the given size that shows an HTML page.
 */
public class displayInfo extends JFrame {
	public displayInfo(URL page, int width, int height) {
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			pane.setPage(page);
		} catch (IOException e) {
			pane.setText(e.toString());
		}
		add(new JScrollPane(pane));
		setSize(width, height);
		setVisible(true);
	}
}
