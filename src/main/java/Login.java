/*
 * Shows the connection form with connect and cancel buttons. On connect it passes the five form
 * values to adminCerti.connectToDB and closes the window only when that call returns true. Both
 * buttons share this listener, which tells them apart by their label text, since a JButton uses
 * its label as its default action command.
 */
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class Login extends JFrame implements ActionListener {
   JButton button;
   loginForm login = new loginForm();

   Login() {
      add( login, BorderLayout.CENTER );
      button = new JButton("connect");
      login.add(button);
      button.addActionListener( this );
      // The field is reused, so after construction it holds the cancel button; both buttons are
      // registered before it moves on.
      button = new JButton("cancel");
      login.add(button);
      button.addActionListener( this );
      setTitle( "connect to database" );
   }

   public void actionPerformed( ActionEvent evt ) {
      String command = evt.getActionCommand();

      if ( command.equals( "connect" ) ) {
        // Empty fields are caught here, before any connection attempt, and get their own message.
        if (login.allDataCollected()) {
           traceLog.add(evt.getActionCommand());
           if (adminCerti.connectToDB(login.getDbhost(),login.getPort(),login.getDbname(),login.getUsername(),login.getPassword())) dispose();
           else {
             JOptionPane.showMessageDialog( this, "can't connect to DB.\nPlease check your input!", "Error", JOptionPane.ERROR_MESSAGE );
           }
        } else {
          JOptionPane.showMessageDialog( this, "Please fill all Fields", "Error", JOptionPane.ERROR_MESSAGE );
        }
      } else if (command.equals( "cancel" )) {
        dispose();
         
      } else {
        traceLog.add(evt.getActionCommand());
      }
  }
}
