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
  int id = 0;
  JCheckBox cb = new JCheckBox();
  JScrollPane spText = null;
  JScrollPane spInfo = null;
  JButton delButton = null;
  // icon and command for delete button
  String delImage = "/de/oelkers/icons/trash.png";
  String delCommand = "delete Answer";
  JPanel sp = null;
  
  public scrollItem(JPanel sp){
    this.sp = sp;	
    // Child order is text, info, checkbox, then delete button; the answer constructor puts the
    // checkbox first.
    sp.add(spText = scrolledTextArea(""));
    sp.add(spInfo = scrolledTextArea(""));
    sp.add(cb);	  
    delButton = imageButton(delImage, delCommand, sp);
  }
  
  public void removeItem(){
	 sp.remove(spText);
	 sp.remove(spInfo);
	 sp.remove(cb);
	 // Removing the delete button fails if the row came from the question constructor, because
	 // delButton stays null there.
	 sp.remove(delButton);
  }
  
  JScrollPane scrolledTextArea(String text){
	  JTextArea textArea = new JTextArea(text);
	  textArea.setLineWrap(true);
	  textArea.setWrapStyleWord(true);
	  return new JScrollPane(textArea );
  }
  
  /**
   * The panel must implement ActionListener, since the cast below throws ClassCastException
   * otherwise.
   */
  JButton imageButton(String imagePath, String Command, JPanel sp){
	this.sp = sp;
	// getResource returns null for a missing icon path, and creating the ImageIcon from null then
	// throws.
	JButton button = new JButton(new ImageIcon(getClass().getResource(imagePath)));
	button.setActionCommand(Command);
	button.addActionListener((ActionListener)sp);
	button.setSize(new Dimension(10, 10));
	  
	button.setBorderPainted(false);
	button.setBorder(null);
	sp.add(button);		  
	return button;
  }
	  
  public scrollItem(JPanel sp, certiAnswer answer){
    this.sp = sp;	
    id = answer.getAnswerId();
    cb.setSelected(answer.getAnswerState());
    sp.add(cb);
    sp.add(spText = scrolledTextArea(answer.getAnswerText()));
    sp.add(spInfo = scrolledTextArea(answer.getAnswerInfo())); 
    delButton = imageButton(delImage, delCommand, sp);
  }
  
  /**
   * Question rows get no checkbox and no delete button, so id and the two text panes are their
   * only state.
   */
  public scrollItem(JPanel sp, certiQuestion question){
	this.sp = sp;
    id = question.getQuestionId();
    sp.add(spText = scrolledTextArea(question.getQuestionText()));
    sp.add(spInfo = scrolledTextArea(question.getQuestionInfo()));
          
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
