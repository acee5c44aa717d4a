/*
 * Builds one row of widgets on a given panel and keeps references to them, so the row can be read
 * back or removed. Each row has a text area and an info area, each in a scroll pane; answer rows
 * also get a check box and a delete button. The blank and answer constructors add all four
 * widgets, while the question constructor adds only the two text areas. Delete buttons send their
 * command to the panel itself, so that panel must implement ActionListener.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiQuestion;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// class to handle the lines inside of scroll pane
public class scrollItem {
  /**
   * Id of the shown answer or question; stays 0 for a blank row until setId is called.
   */
  int id = 0;
  /**
   * Created for every row, but only the blank and answer constructors add it to the panel.
   */
  JCheckBox cb = new JCheckBox();
  JScrollPane spText = null;
  JScrollPane spInfo = null;
  JButton delButton = null;
  // icon and command for delete button
  String delImage = "/de/oelkers/icons/trash.png";
  String delCommand = "delete Answer";
  JPanel panel = null;
  
  public scrollItem(JPanel panel){
    this.panel = panel;	
    panel.add(spText = scrolledTextArea(""));
    panel.add(spInfo = scrolledTextArea(""));
    panel.add(cb);	  
    delButton = imageButton(delImage, delCommand, panel);
  }
  
  /**
   * Takes the widgets off the panel without revalidating it; the caller has to refresh the layout.
   */
  public void removeItem(){
	 panel.remove(spText);
	 panel.remove(spInfo);
	 panel.remove(cb);
	 panel.remove(delButton);
  }
  
  JScrollPane scrolledTextArea(String text){
	  JTextArea textArea = new JTextArea(text);
	  textArea.setLineWrap(true);
	  textArea.setWrapStyleWord(true);
	  return new JScrollPane(textArea );
  }
  
  /**
   * Adds the button to the panel and returns it; the cast throws ClassCastException if the panel
   * is not an ActionListener.
   */
  JButton imageButton(String imagePath, String command, JPanel panel){
	this.panel = panel;
	// The path is resolved on the class path relative to this class.
	JButton button = new JButton(new ImageIcon(getClass().getResource(imagePath)));
	button.setActionCommand(command);
	button.addActionListener((ActionListener)panel);
	button.setSize(new Dimension(10, 10));
	  
	button.setBorderPainted(false);
	button.setBorder(null);
	panel.add(button);		  
	return button;
  }
	  
  public scrollItem(JPanel panel, certiAnswer answer){
    this.panel = panel;	
    id = answer.getAnswerId();
    cb.setSelected(answer.getAnswerState());
    // Unlike the blank row, an answer row adds the check box before the text areas.
    panel.add(cb);
    panel.add(spText = scrolledTextArea(answer.getAnswerText()));
    panel.add(spInfo = scrolledTextArea(answer.getAnswerInfo())); 
    delButton = imageButton(delImage, delCommand, panel);
  }
  
  /**
   * A question row has no check box and no delete button, so delButton stays null.
   */
  public scrollItem(JPanel panel, certiQuestion question){
	this.panel = panel;
    id = question.getQuestionId();
    panel.add(spText = scrolledTextArea(question.getQuestionText()));
    panel.add(spInfo = scrolledTextArea(question.getQuestionInfo()));
          
  }
	  
  public JScrollPane getScrollText() {
	return spText;
  }

  public JScrollPane getScrollInfo() {
	return spInfo;
  }  

  public JCheckBox getCbState() {
	return cb;
  }

  public JButton getDelButton() {
    return delButton;
  }
  
  public int getId() {
    return id;
  }	
  
  public void setId(int id) {
    this.id = id;
  }
}
