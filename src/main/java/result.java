/*
 * Shows a drop-down of result names above a table of the result rows stored for the selected name.
 * loadType reads each name once, fills the types map and replaces comboBox. buildForm then puts
 * that combo box and the table onto the panel. getResult reloads the table's rows with a prepared
 * query. The table and its model are created once in the constructor and reused, so each refresh
 * replaces rows in place. A selection in the combo box calls actionPerformed, which rebuilds the
 * form for the selected name.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class result extends JPanel implements  ActionListener{

	/**
	 * loadType replaces this with a new box holding the loaded names; buildForm adds whichever
	 * instance is current.
	 */
	JComboBox comboBox = new JComboBox();
	dbConnection conn = null;
	Statement query = null;
	/**
	 * Maps each result name to its type; a later row with the same name overwrites the earlier
	 * entry.
	 */
	SortedMap<String, String> types = new TreeMap<String, String>();
	JTable resultTable = new JTable();
	Vector certiTypes = null;
	
	public result(dbConnection conn){
		this.conn = conn;
		this.setLayout(new BorderLayout());

		String[] columnNames = {"participant",
                "start time",
                "end time",
                "%"};
		// Four columns matching the four values getResult puts in each row; the table starts with
		// zero rows.
		resultTable = new JTable(new DefaultTableModel(columnNames, 0));
		
		// Without a connection the panel stays empty until loadData is called.
		if (conn != null) {
		  loadData(conn);
		}
	}
	
	
   JTable getResult(String name){
	String sql = "select * from result join type on type.type = result.type where name = ?";
	// The table keeps its model with the constructor's columns; its rows are replaced by the
	// results of the given name.
	DefaultTableModel model = (DefaultTableModel)resultTable.getModel();
	traceLog.add(sql);
    try {
      // Scroll-insensitive, so the cursor can jump to the last row and back before the first.
      PreparedStatement statement = conn.getConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      statement.setString(1, name);
      ResultSet rs = statement.executeQuery();
      // move cursor to end
      rs.last();
      // Clearing first keeps rows of a previously shown name from staying in the table.
      model.setRowCount(0);
      rs.beforeFirst();
      while (rs.next()) {
    	  model.addRow(new Object[]{rs.getString("participant"),rs.getString("starttime"),rs.getString("endtime"),rs.getString("percent")});
    	  traceLog.add(rs.getString("id")+rs.getString("participant")+rs.getString("starttime")+rs.getString("endtime")+rs.getString("percent"));
      }
      statement.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    traceLog.add("tux here: "+name);
    return resultTable;
   }
	

	// write types into drop down field.
	public void loadData(dbConnection connection){
		  // loadType must run first, because it builds the combo box that the following calls read
		  // item 0 from.
		  loadType(connection);
		  loadData(connection, (String)comboBox.getItemAt(0));
		  // The guard skips the refresh when no names were loaded.
		  if (comboBox.getItemCount() >0)
		    getResult((String)comboBox.getItemAt(0));	  
	}
	
	/**
	 * Runs the query for the given name and closes it without reading rows, then refreshes the
	 * table for the first item of the combo box.
	 */
	public void loadData(dbConnection connection, String name){
		String sql ="select * from result join type on type.type = result.type where name = ?";
        try {
        	traceLog.add(sql);
        	PreparedStatement statement = conn.getConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        	statement.setString(1, name);
        	statement.executeQuery();
        	statement.close();
        	traceLog.add(name);
        }
        catch(Exception e) {
          e.printStackTrace();
        }  
        getResult((String)comboBox.getItemAt(0));
	}
	
	void loadType(dbConnection conn){
		// Keeps the connection, which getResult uses later.
		this.conn = conn;
	
		// Grouping by name gives each name one entry in the drop-down.
		String sql = "select type.type, name from type join result on type.type = result.type group by name";
		Vector typeNames = new Vector();
	    try {
	        query = conn.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	        ResultSet rs = query.executeQuery(sql);
	        while (rs.next()) {
	          types.put(rs.getString("name"), rs.getString("type"));
	          typeNames.add(rs.getString("name"));
	        }
	        query.close();
	        comboBox = new JComboBox(typeNames);
	        // The form is built only when at least one name came back.
	        if (!typeNames.isEmpty()){
	          buildForm((String)typeNames.get(0));
	        }  
	        traceLog.add("tux here: "+(String)typeNames.get(0));
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }		
	}
	
	void buildForm(){
	  buildForm((String)comboBox.getSelectedItem());	
	}
	
	void buildForm(String name){
		// Every child is removed first, so repeated builds leave one combo box and one scroll
		// pane.
		Component[] components = this.getComponents();
		for (Component component:components){
		  remove(component);
		}
		this.add(comboBox, BorderLayout.NORTH);
		// The listener is removed before it is added, so a selection fires it once however often
		// the form has been built.
		comboBox.removeActionListener(this);
		comboBox.addActionListener(this);
		comboBox.setBounds(20, 20, 100, 20);
		// getResult refills and returns the same table, which is wrapped in a new scroll pane on
		// each build.
		JScrollPane sp = new JScrollPane(getResult(name));
	 	this.add(sp, BorderLayout.CENTER);
	  	sp.setPreferredSize(new Dimension(600,200));
	  	// Needed so the layout picks up the replaced children.
	  	revalidate();
	}
	
	public void XpaintComponent(Graphics g){
		int labelY = 50;
		int comboX = 50;
		
		g.setColor(Color.BLACK);
		
		if (conn == null)
		 g.drawString("please connect to a database", 50, 50);
		else{ 
          g.setColor(this.getBackground());
	      g.fillRect(0, 0, this.getWidth(), this.getHeight());  
		  comboBox.setBounds(comboX, labelY, 150, 20);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Rebuilds the form for the name now selected in the combo box.
		buildForm();				
	}
	
}
