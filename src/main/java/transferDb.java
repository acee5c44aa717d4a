/*
 * Window with two login forms and a button row that copies certification data from a source
 * database to a target database. The source DB and target DB buttons each open a connection from
 * the matching form. Transfer runs only when both connections exist, and after every button press
 * the button row receives both connection states. The copy walks the source's type, category,
 * question and answer rows in nested loops and saves each row as a new record through the target
 * connection. The id returned by each save is passed down, so child records point at the new
 * parent. Each saved record is logged with its old and new id.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

class transferDb extends JFrame implements ActionListener{
	
	  /**
	   * Source login; its database name is also written into each copied type name.
	   */
	  loginForm loginDb1 = new loginForm();
	  dbConnection conn1 = null;
	  
	  loginForm loginDb2 = new loginForm();
	  dbConnection conn2 = null;
	  
	  JPanel canvas = new JPanel();
	  
	  private JSplitPane splitPane;
	  JPanel logPanel = null;
	  JTextArea log = new JTextArea();

	 
	  buttonLine buttonLine = new buttonLine();
	  
	  transferDb(){
		  JPanel panelTop = new JPanel(new BorderLayout());
		  // The login forms are sized from this: 600/2-50 = 250 pixels wide each.
		  int width = 600;
		  
		  panelTop.add(loginDb1, BorderLayout.WEST);
		  panelTop.add(loginDb2, BorderLayout.EAST);
		  panelTop.setSize(400, 200);
		  loginDb1.setPreferredSize(new Dimension(width/2-50, 120));
		  loginDb2.setPreferredSize(new Dimension(width/2-50, 120));
		  
		  panelTop.add(buttonLine, BorderLayout.SOUTH);
		  buttonLine.setPreferredSize(new Dimension(width, 30));
		  buttonLine.addButton("source DB").addActionListener(this);
		  buttonLine.addButton("transfer").addActionListener(this);
		  buttonLine.addButton("target DB").addActionListener(this);
		  buttonLine.addButton("close").addActionListener(this);

		  logPanel = new JPanel(new BorderLayout());
		  logPanel.add(new JScrollPane(log));
		  
		  // The login and button area sits above the log, with the divider starting at 200 pixels.
		  splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panelTop, logPanel);	
		  splitPane.setOneTouchExpandable(true);
		  splitPane.setDividerLocation(200);
		
			this.add(splitPane);
		  this.setTitle("");
		  this.setSize(600, 400);
		  this.setLocation(100, 100);
	      this.setResizable(false);  
	      this.setVisible(true);
		  // Disposing closes only this window, not the application.
		  this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	      log.setEditable(false);
	      buttonLine.revalidate();
	      buttonLine.repaint();
	      this.repaint();
	      this.revalidate();
		}   



	

	public void paintComponent(Graphics g){
		loginDb1.setBounds(5, 5, this.getWidth()/2-5, 120);
		loginDb2.setBounds(this.getWidth()/2+5, 5, this.getWidth()/2-5, 120);
		buttonLine.setBounds(0, 150, this.getWidth(), 30);
	}
	
	  @Override
	  public void actionPerformed(ActionEvent ae) {
	    String actionCommand = ae.getActionCommand();

	    // The command strings equal the button labels set in the constructor.
	    if ( actionCommand.equals("close") ){
	      this.dispose();
	    }
	    else if (actionCommand.equals("source DB")){
	      conn1 = connectToDb(loginDb1);
	    }
	    else if (actionCommand.equals("target DB")){
	      conn2 = connectToDb(loginDb2);
	    }
	    else if (actionCommand.equals("transfer")){
	      if (conn1!= null && conn2 != null){
	        transferData();
	      }
	      else
	        JOptionPane.showMessageDialog(this, "I need to active database connection to transfer data.\nPlease check your input!", "Error", JOptionPane.ERROR_MESSAGE);
	    }
	    else{
	      // Any other command is only traced.
	      traceLog.add(ae.getActionCommand());
	    }
	    // Runs for every command, including close and failed connects, so the button row always
	    // reflects null connections too.
	    buttonLine.setState(conn1, conn2);
	  }
	  
	  /**
	   * Returns null when a field is empty or connecting fails, with an error dialog in both
	   * cases. A failed retry therefore overwrites an earlier connection with null.
	   */
	  dbConnection connectToDb(loginForm tf){
	    dbConnection conn = null;
	    if (tf.allDataCollected()){
	      traceLog.add(tf.getDbhost() + " " + tf.getPort() + " " + tf.getDbname() + " " + tf.getUsername());
	      try{
	        conn = new dbConnection("mysql", tf.getDbhost(), tf.getPort(), tf.getDbname(), tf.getUsername(), tf.getPassword());
	        log.setText(log.getText() + "\n" + "connectet to: " + conn.getUrl());
	      }
	      catch(Exception e){
	        e.printStackTrace();
	        JOptionPane.showMessageDialog(this, "can't connect to DB.\nPlease check your input!", "Error", JOptionPane.ERROR_MESSAGE);
	      }
	    }
	    else
	      JOptionPane.showMessageDialog(this, "Please fill all Fields", "Error", JOptionPane.ERROR_MESSAGE);
	      return conn;
	  }
	  
	  void transferData(){
	    // One timestamp per run, so every type copied in one transfer carries the same time.
	    Date dt = new Date();
	    DateFormat dtf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	    try{
	      ResultSet rsType = conn1.executeQuery("select * from type");
	      while(rsType.next()){
	        // new certi Type for saving
	        certiType type = new certiType(conn2);
	        // The id is set to 0 before filling; the value save returns is stored back and passed
	        // on as the parent id of the categories.
	        type.setType(0);
	        type.setTtext(rsType.getString("ttext"));
	        type.setVersion(rsType.getString("version"));
	        type.setSubversion(rsType.getString("subversion"));
	        // The copied name is the source name, then " - transfered: ", the time as dd.MM.yyyy
	        // HH:mm:ss, " from " and the source database name.
	        type.setName(rsType.getString("name") + " - transfered: " + dtf.format(dt) + " from " + loginDb1.getDbname());
	        type.setPercent(rsType.getString("percent"));
	        type.setType(type.save());
	        
	        log.setText(log.getText() + "\nold Id: " + rsType.getInt("type") + "\t" + "new Id: " + type.getType() + "\tType:" + 	"\t" + rsType.getString("ttext"));
	        
	        // select and insert Categories
	        transferCategory(rsType.getInt("type"), type.getType());
	      }
	    }
	    catch (Exception e){
	      // Any exception stops the whole transfer there; rows already saved stay in the target
	      // and the error text goes to the log.
	      log.setText(log.getText() + "\n" + e.toString());
	    }
	  }

	  void transferCategory(int sourceTypeId, int targetTypeId) throws Exception{
	    // The id is an int, so only its digits are concatenated into the query.
	    String sqlStatement = "select * from category where type = " + sourceTypeId;
	    ResultSet rsCategory = conn1.executeQuery(sqlStatement);
	    while(rsCategory.next()){
	      certiCategory category = new certiCategory(conn2);
	      category.setTypeId(targetTypeId);
	      category.setCategoryId(0);
	      category.setCategoryText(rsCategory.getString("ctext"));
	      category.setCategoryInfo(rsCategory.getString("info"));
	      category.setCategoryId(category.save());

	      log.setText(log.getText() + "\nold Id: " + rsCategory.getInt("category") + "\t" + "new Id: " + category.getCategoryId() + "\tCategory:" +  "\t" + rsCategory.getString("ctext"));
	      // select and insert Question
	      transferQuestion(rsCategory.getInt("category"), category.getCategoryId());
	    }
	  }
	  void transferQuestion(int sourceCatId, int targetCatId) throws Exception{
	    // One question object is reused for every row; its id is reset to 0 and all fields are set
	    // again before each save.
	    certiQuestion question = new certiQuestion(conn2);
	    String sqlStatement = "select * from question where category = " + sourceCatId;
	    ResultSet rsQuestion = conn1.executeQuery(sqlStatement);
	    while (rsQuestion.next()){
	      question.setQuestionId(0);
	      question.setCategoryId(targetCatId);
	      question.setQuestionText(rsQuestion.getString("qtext"));
	      question.setQuestionInfo(rsQuestion.getString("note"));
	      question.setNrCorrectAnswer(rsQuestion.getInt("no_ok"));

	      // A null stream means no picture; setPicture(null) then clears any picture left on the
	      // reused object from the previous row.
	      if (rsQuestion.getBinaryStream("picture") != null){
	          InputStream is = rsQuestion.getBinaryStream("picture");
	          ByteArrayOutputStream baos = new ByteArrayOutputStream();
	          // Reads byte by byte until read returns -1.
	          int ic = is.read();
	          while(ic >= 0){
	            baos.write(ic);
	            ic = is.read();
	          }
	          // The collected bytes are handed to the toolkit to be decoded as an image.
	          question.setPicture(Toolkit.getDefaultToolkit().createImage(baos.toByteArray()));
	      }
	      else
	        question.setPicture(null);
	      question.setQuestionId(question.save());
	      
	      log.setText(log.getText() + "\nold Id: " + rsQuestion.getInt("question") + "\t" + "new Id: " + question.getQuestionId() + "\tQuestion:" + "\t"+ rsQuestion.getString("qtext"));

	      // select and insert Answers
	      transferAnswer(rsQuestion.getInt("question"), question.getQuestionId());
	    }  
	  }
	  
	  void transferAnswer(int sourceQuestionId, int targetQuestionId) throws Exception{
	    // Reused for every answer row the same way the question object is reused.
	    certiAnswer answer = new certiAnswer(conn2);
	    String sqlStatement = "select * from answers where question = " + sourceQuestionId;
	    ResultSet rsAnswers = conn1.executeQuery(sqlStatement);
	    while(rsAnswers.next()){
	      answer.setAnswerId(0);
	      answer.setQuestionId(targetQuestionId);
	      // The source flag true_false becomes the answer's checked state.
	      answer.setAnswerState(rsAnswers.getBoolean("true_false"));
	      answer.setAnswerText(rsAnswers.getString("atext"));
	      answer.setAnswerInfo(rsAnswers.getString("info"));
	      answer.setAnswerId(answer.save());
	      log.setText(log.getText() + "\nold Id: " + rsAnswers.getInt("answer") + "\t" + "new Id: " + answer.getAnswerId() + "\tAnswer:" + "\t" + rsAnswers.getString("atext"));
	    }
	  }
}
