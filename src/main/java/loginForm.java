/*
 * Holds the five connection fields with their starting values and tells the caller whether all of
 * them are filled; the getters return the current field texts.
 */
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class loginForm extends JPanel {
   public final JTextField dbHost;
   public final JTextField port;
   public final JTextField dbName;
   public final JTextField userName;
   public final JTextField password;
   
   loginForm(){
	  this("localhost","3306", "dummy", "sapquestion", "changeme");
   }
   loginForm(String host,String Port, String database, String user, String pass) {
   	// Six rows: the five label and field pairs fill two columns over five rows, and the last row
   	// takes the two buttons that Login adds.
   	setLayout(new GridLayout(6,1));
   		add(new JLabel("mysql server"));
   		add(dbHost = new JTextField(host));
   		add(new JLabel("port"));
   		add(port = new JTextField(Port,5));
   		add(new JLabel("database"));
   		add(dbName = new JTextField(database,30));
   		add(new JLabel("user"));
   		add(userName = new JTextField(user,30));
   		add(new JLabel("password"));
   		add(password = new JPasswordField(pass,30));
   	}
   
   /**
    * Only checks for non-empty text, so a field holding just spaces counts as filled; Login shows
    * its error message when this returns false.
    */
   public boolean allDataCollected() {
      if (this.dbHost.getText().length() > 0 &&
    	  this.port.getText().length()   > 0 &&     	   
    	  this.dbName.getText().length() > 0 &&
    	  this.userName.getText().length() > 0 &&
    	  this.password.getText().length() > 0) {
    	  return true;
      } else {
    	  return false;
      }
   }
   public String getDbhost() {
	   return this.dbHost.getText();
   }
   public String getPort() {
	   return this.port.getText();
   }
   public String getDbname() {
	   return this.dbName.getText();
   }
   public String getUsername() {
	   return this.userName.getText();
   }
   public String getPassword() {
	   return this.password.getText();
   }
}
