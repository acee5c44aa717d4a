/*
 * Edits one question and its answers in a panel of text areas laid out by hand. scrollList holds
 * one scrollItem per editable block: the question at index 0 and its answers after it. buildForm
 * rebuilds that list and the fields from a certiQuestion. Saving copies the fields back into the
 * question, stores it, then stores each answer under the returned question id and keeps the id
 * each answer got. Deleting an answer removes it from the database when it was stored, then from
 * the form.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class questionForm extends JPanel implements ActionListener {

  /**
   * The question being edited; the constructor that takes only a connection leaves it null, while
   * buildForm and paintComponent read it.
   */
  certiQuestion question = null;
  /**
   * Zero until the question is loaded by id or saved; saveQuestion writes it into the question
   * before each save.
   */
  int questionId = 0;

  JTextField categoryId = null;
  JTextField nrAnswerOk = null;
  JButton saveButton = null;
  JButton newAnswer = null;
  
  dbConnection conn = null;
  GridBagLayout gbl = null;

  /**
   * Index 0 is the question block and indices from 1 on are answers; paintComponent and
   * saveQuestion both rely on that order.
   */
  ArrayList<scrollItem> scrollList = new ArrayList<scrollItem>();
  int questionIndex = 0;
  int infoIndex = 1;
  formLayout questionForm = new formLayout();

  /**
   * Starts a new, unsaved question in the given category.
   */
  public questionForm(dbConnection con, int category) {
    conn = con;
    question = new certiQuestion(con);
    question.setCategoryId(category);
    buildForm(question);
  }

  public questionForm(dbConnection con) {
    conn = con;
  }

  public questionForm(int qId, dbConnection con) {
    conn = con;
    // An id of 0 means a new question; a failed load is only printed.
    if (qId != 0) {
      try {
        question = new certiQuestion(qId, conn);
        questionId = qId;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else {
      question = new certiQuestion(conn);
    }
    buildForm(question);
  }
  class editAnswer {
    int id;
    boolean state = false;
    JScrollPane text = null;
    JScrollPane info = null;
    public editAnswer(certiAnswer a) {
      id = a.getAnswerId();
    }
    
  }

  /**
   * Appends an empty scrollItem for this form, which paintComponent then lays out as the next
   * answer row.
   */
  public void addAnswer(certiAnswer answer) {
    scrollList.add(new scrollItem(this));
  }

  public void buildForm(certiQuestion question) {
    // Everything is removed and the list replaced, so rebuilding after a save does not leave the
    // old widgets in place.
    this.removeAll(); 
    scrollList = new ArrayList<scrollItem>();
    add(categoryId = new JTextField("" + question.getCategoryId(), 2));

    // The question block is added first so it lands at questionIndex 0.
    scrollList.add(new scrollItem(this, question));
    add(nrAnswerOk = new JTextField("" + question.getNrCorrectAnswer(), 2));
    add(saveButton = new JButton("save"));
    saveButton.addActionListener(this);
    add(newAnswer = new JButton("add Answer"));
    newAnswer.addActionListener(this);

    for (certiAnswer answer : question.getAnswers()) {
      traceLog.add(answer.getAnswerInfo());
      scrollList.add(new scrollItem(this,answer));
    }
  }

  public void setPicture(Image pic) {
    question.setPicture(pic);
    repaint();
    revalidate();
  }

  @Override
  public void paintComponent(Graphics g) {
    int border = 20;
    int secondBorder = 20;
    int spacer = 15;
    int nextLine = 80;

    int pWidth = 0;
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    // A picture is drawn to the right of the 620 pixel form column and widens the preferred size
    // by its own width.
    if (question.gotPicture()) {
      g.drawImage(question.getPicture(), border + 620, secondBorder, this);
      final ImageIcon icon = new ImageIcon(question.getPicture());
      pWidth = question.getPicture().getWidth(null);
    }
    g.setColor(Color.BLACK);
    g.drawString("question Id: " + scrollList.get(questionIndex).getId(), border, secondBorder);
    g.drawString("category Id:", border + 120, secondBorder);
    categoryId.setBounds(border + 200, secondBorder - 15, 50, 20);
    saveButton.setBounds(border + 400, secondBorder - 15, 200, 20);

    // The question text area sits at y 55 and the info area at y 150, and the correct-answer row
    // follows at y 235.
    secondBorder += spacer + 10;
    g.drawString("question text:", border, secondBorder);
    secondBorder += 10;
    scrollList.get(questionIndex).getScrollText().setBounds(border, secondBorder, 600, 60);
    secondBorder += 85;
    g.drawString("question info:", border, secondBorder);
    secondBorder += 10;
    scrollList.get(questionIndex).getScrollInfo().setBounds(border, secondBorder, 600, 60);
    secondBorder += 85;

    g.drawString("number of correct answers:", border, secondBorder);
    nrAnswerOk.setBounds(border + 200, secondBorder - 15, 50, 20);
    newAnswer.setBounds(border + 400, secondBorder - 15, 200, 20);

    for (int index = 1; index < scrollList.size(); index++) {
      // Each answer row takes 100 pixels: the first answer's id line is at y 270 with its text
      // area from 260, then its info line at 335.
      secondBorder += spacer * 2 + 5;
      g.drawString("Id: " + scrollList.get(index).getId(), border, secondBorder);
      scrollList.get(index).getScrollText().setBounds(border + 60, secondBorder - 10, 540, 60);
      scrollList.get(index).getCbState().setBounds(border, secondBorder + 10, 20, 20);
      scrollList.get(index).getDelButton().setBounds(border + 30, secondBorder + 10, 20, 20);
      secondBorder += nextLine - 15;
      g.drawString("Info", border, secondBorder);
      scrollList.get(index).getScrollInfo().setBounds(border + 60, secondBorder-10, 540, 30);
    }
    // The preferred height ends 50 below the last line, e.g. one answer gives 385.
    setPreferredSize(new Dimension(border + 620 + pWidth, secondBorder+50));
  }

  void delAnswer(scrollItem i) {
    JTextArea area = (JTextArea) i.getScrollText().getViewport().getView();
    traceLog.add(area.getText());
    
    // Ids of 0 or below belong to answers not yet stored, which are only removed from the form.
    // Stored answers are deleted in the database and the question is then reloaded; if the delete
    // fails the answer stays in the form.
    if (i.getId() > 0) {
      traceLog.add("Answer Id" +i.getId());
      String query = "delete from answers where answer = " + i.getId();
      try {
        conn.execute(query);
      }
      catch (Exception e) {
        traceLog.add(query);
        e.printStackTrace();
        return;
      }
      try {
        question = new certiQuestion(questionId, conn);
      }
      catch (Exception e) {
        traceLog.add(query);
        e.printStackTrace();
      }
      traceLog.add(query);
    }
    i.removeItem();
    scrollList.remove(i);
  }

  void saveQuestion() {
    // The id the form holds is written in first, and the id that save returns replaces it.
    question.setQuestionId(questionId);
    question.setCategoryId(Integer.parseInt(categoryId.getText()));
    question.setNrCorrectAnswer(Integer.parseInt(nrAnswerOk.getText()));
    question.setQuestionText(((JTextArea) scrollList.get(questionIndex).getScrollText().getViewport().getView()).getText());
    question.setQuestionInfo(((JTextArea) scrollList.get(questionIndex).getScrollInfo().getViewport().getView()).getText());
    questionId = question.save();
    traceLog.add("save question: " + questionId);
    ((adminCerti) JFrame.getFrames()[0]).reloadData(nodeWithId.QUESTION, questionId);
    for (int index = 1; index < scrollList.size(); index++) {
      traceLog.add("Scrollist: " + scrollList.size() + " Index: " + index);
      certiAnswer a = new certiAnswer(conn);
      // The id returned by save is stored back in the item.
      a.setAnswerId(scrollList.get(index).getId());
      a.setAnswerText(((JTextArea) scrollList.get(index).getScrollText().getViewport().getView()).getText());
      a.setAnswerInfo(((JTextArea) scrollList.get(index).getScrollInfo().getViewport().getView()).getText());
      a.setAnswerState(scrollList.get(index).getCbState().isSelected());
      scrollList.get(index).setId(a.save(questionId));
    }
    try {
      // The question is read again from the database after the answers are written; a failed read
      // keeps the previous object.
      question = new certiQuestion(questionId, conn);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    String actionCommand = e.getActionCommand();
    if (actionCommand.equals("save")) {
      // The second run updates the rows the first one stored, since each answer keeps its saved
      // id; the reload it triggers opens the question with the answers already stored.
      saveQuestion();
      saveQuestion();
      buildForm(question);
    }
    else if (actionCommand.equals("add Answer")) {
      // The new certiAnswer is created without a connection and only triggers an empty answer
      // block.
      addAnswer(new certiAnswer());
    }
    else if (actionCommand.equals("delete Answer")){
      // The pressed delete button identifies its item, and the loop stops at the match because
      // delAnswer removes that item from the list being iterated.
      for (scrollItem item : scrollList){
        if (o == item.getDelButton()) {
          delAnswer(item);
          break;
        }
      }
    }
    else {
      traceLog.add("command: " + actionCommand);
    }
    // Every command ends with a layout pass and repaint, so added or removed blocks are placed
    // again.
    revalidate();
    repaint();
  }
}
