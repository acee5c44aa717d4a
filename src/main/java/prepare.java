/*
 * Edits which categories belong to each simulation type and stores that choice in the simulation
 * table. loadData reads the type table into types, deletes result rows older than a week, and
 * rebuilds the panel with a type combo box, one check box per category and four buttons. It then
 * loads the defined simulations. Changing the type refills the check boxes from the category and
 * simulation tables. Save replaces the simulation row of that type with the ids of the checked
 * categories, and paintComponent positions every component by hand and draws the stored
 * simulations beside them.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class prepare extends JPanel implements ActionListener {
  JComboBox comboBox = null;
  dbConnection conn = null;
  ArrayList<JCheckBox> arrCheckBox = new ArrayList<JCheckBox>();
  ArrayList<JButton> arrButton = new ArrayList<JButton>();
  /**
   * Maps a type name to its type value; fillJCheckBoxArray uses the value to query the categories
   * of the chosen type.
   */
  SortedMap<String, String> types = new TreeMap<String, String>();
  /**
   * Maps a category's display text to its category id, so save can turn the checked boxes back
   * into ids.
   */
  SortedMap<String, String> categories = new TreeMap<String, String>();
  /**
   * Simulation name to its comma separated category list, rebuilt by getSimulations and drawn by
   * paintComponent.
   */
  SortedMap<String, String> definedSimulations = null;
  /**
   * Scrollable statement opened in loadData and reused by getSimulations and the clean command, so
   * both need loadData to have run first.
   */
  Statement query = null;

  public prepare(dbConnection con) {
    conn = con;
  }

  public void loadData(dbConnection con) {
    Vector<String> arrTypes = new Vector<String>();
    JButton newButton = null;
   
    conn = con;
    /*
     * read types
     */
    String sql = "select * from type";
    try {
      // Closing the earlier statement before replacing it lets loadData run again, for example
      // with a new connection.
      if (query != null) query.close();
      query = conn.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY);
      final ResultSet rs = query.executeQuery(sql);
      while (rs.next()) {
        types.put(rs.getString("name"), rs.getString("type"));
        arrTypes.add(rs.getString("name"));
      }
      // The cutoff is today minus seven days, formatted as yyyy-MM-dd; rows whose starttime sorts
      // before it are deleted each time data is loaded.
      Calendar start = Calendar.getInstance();
      start.add(Calendar.DAY_OF_MONTH, -7);
      String sDate = "delete from result where starttime < '"
          + new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()) + "'";
      traceLog.add(sDate);
      query.execute(sDate);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    /* 
     * clear this panel
     */
    for (final Component obj : getComponents()) {
      remove(obj);
    }
    // Simulations are read before the combo box is built, and the combo lists the types in the
    // order the type query returned them.
    getSimulations();
    add(comboBox = new JComboBox(arrTypes));

    comboBox.setPreferredSize(new Dimension(500, 20));
    // The first type is filled in explicitly because the combo listener is only attached
    // afterwards; with an empty type table the selected item is null.
    fillJCheckBoxArray((String) comboBox.getSelectedItem());

    comboBox.setActionCommand("comboBox");
    comboBox.addActionListener(this);
    // A fresh list, so repeated loadData calls do not register the buttons twice.
    arrButton = new ArrayList<JButton>();
    arrButton.add(newButton = new JButton("clean DB"));
    newButton.setActionCommand("clean");
    arrButton.add(newButton = new JButton("save"));
    newButton.setActionCommand("save");
    arrButton.add(newButton = new JButton("select all"));
    newButton.setActionCommand("all");
    arrButton.add(newButton = new JButton("unselect all"));
    newButton.setActionCommand("none");

    for (final JButton button : arrButton) {
      add(button);
      button.addActionListener(this);
    }
    repaint();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // Only comboBox, all and none have their own branches here, and every command except exit also
    // falls into the else below, which reloads the simulations.
    if (cmd.equals("comboBox")) {
      fillJCheckBoxArray((String) ((JComboBox) e.getSource()).getSelectedItem());
      repaint();
    }

    if (cmd.equals("all")) {
      for (final JCheckBox box : arrCheckBox) {
        box.setSelected(true);
      }
    }

    if (cmd.equals("none")) {
      for (final JCheckBox box : arrCheckBox) {
        box.setSelected(false);
      }
    }
    if (cmd.equals("exit")) {
      if (confirm()) {
        System.exit(0);
      }
    }
    else {
      try {
        if (cmd.equals("clean")) {
          // Removes every stored simulation through the shared statement.
          query.execute("delete from simulation");
        }
        else if (cmd.equals("save")) {
          // The row for the selected type is replaced: the old one is deleted first, then a new
          // one is inserted.
          PreparedStatement delete = conn.getConnection().prepareStatement(
              "delete from simulation where name = ?");
          delete.setString(1, (String) comboBox.getSelectedItem());
          delete.execute();
          delete.close();
          String selected = "";
          for (final JCheckBox box : arrCheckBox) {
            if (box.isSelected()) {
              // Ids are joined with a trailing comma, e.g. checked ids 3 and 7 give "3,7,", and
              // the substring below trims it to "3,7".
              selected += categories.get(box.getText()) + ",";
            }
          }
          PreparedStatement insert = conn.getConnection().prepareStatement(
              "insert into simulation values( ?, ? )");
          insert.setString(1, (String) comboBox.getSelectedItem());
          insert.setString(2, selected.substring(0, selected.length() - 1));
          insert.execute();
          insert.close();
        }
      }
      catch (Exception error) {
        // Failures are logged with the command and swallowed, and the simulation list is still
        // reloaded afterwards.
        traceLog.add(cmd);
        error.printStackTrace();
      }
      getSimulations();
    }
    repaint();
  }

  /**
   * Returns true only when the user answers OK.
   */
  boolean confirm() {
    return JOptionPane.showConfirmDialog(null, "do you want leave the program?", "Warning",
        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
  }

  /**
   * Replaces the check boxes with one per category of the given type, checked when that category
   * id appears in the simulation row stored under the type name. The stored list is split and
   * sorted so that binarySearch can test membership; without a stored row every box starts
   * unchecked.
   */
  void fillJCheckBoxArray(String selectedItem) {
    JCheckBox cb = null;
    for (final JCheckBox box : arrCheckBox) {
      remove(box);
    }
    arrCheckBox.clear();
    ResultSet rs = null;
    String sql = "";
    try {
      Vector<String> sims = new Vector<String>();
      int index = -1;
      sql = "select * from simulation where name = ?";
      PreparedStatement selectSimulation = conn.getConnection().prepareStatement(sql);
      selectSimulation.setString(1, selectedItem);

      rs = selectSimulation.executeQuery();
      if (rs.next()) {
        final String[] vCats = rs.getString("categories").split(",");
        for (final String s : vCats) {
          sims.add(s);
        }
        Collections.sort(sims);
      }
      selectSimulation.close();
      sql = "select * from category where type = ?";
      PreparedStatement selectCategories = conn.getConnection().prepareStatement(sql);
      selectCategories.setString(1, types.get(selectedItem));
      rs = selectCategories.executeQuery();
      while (rs.next()) {
        String cat = rs.getString("category");
        String ctext = rs.getString("ctext");
        categories.put(ctext, cat);
        arrCheckBox.add(cb = new JCheckBox(ctext, (Collections.binarySearch(sims, cat) >= 0)));
        add(cb);
        cb.setHorizontalAlignment(SwingConstants.LEFT);
      }
      selectCategories.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void getSimulations() {
    definedSimulations = new TreeMap<String, String>();
    ResultSet rs = null;
    String sql = "select * from simulation";
    try {
      rs = query.executeQuery(sql);
      while (rs.next()) {
        definedSimulations.put(rs.getString("name"), rs.getString("categories"));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void paintComponent(Graphics g) {
    // Components are placed by hand: the combo sits at y 50 with a check box every 25 pixels below
    // it, and a right column at x 600 holds the simulation list in 20 pixel steps and the buttons
    // in 45 pixel steps.
    int border = 50;
    int secondBorder = 50;
    int spacer = 25;
    int cwidth = 500;
    int y = 50;
    int dy = secondBorder;

    g.setColor(Color.BLACK);

    if (conn == null) {
      g.drawString("please connect to a database", border, secondBorder);
    }
    else {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
      comboBox.setBounds(border, y, cwidth, 20);
      for (final JCheckBox box : arrCheckBox) {
        y += spacer;
        box.setBounds(border, y, cwidth, 20);
      }
      
      g.setColor(Color.BLUE);
      dy += 20;
      g.drawString("Defined simulations", border + cwidth + spacer * 2, dy);
      Iterator<Map.Entry<String, String>> it = definedSimulations.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, String> sims = it.next();
        String simName = sims.getKey();
        dy += 20;
        g.drawString(simName, border + cwidth + spacer * 2, dy);
        g.drawString(sims.getValue(), border + cwidth + spacer * 8, dy);
      }
      for (final JButton button : arrButton) {
        dy += (spacer + 20);
        button.setBounds(border + cwidth + spacer * 2, dy, 200, 30);
      }
    }
    // The preferred height follows the taller column plus 50; e.g. four check boxes end at y 150,
    // while two simulations and four buttons take dy to 70 + 40 + 180 = 290, giving 850 by 340.
    dy = (y > dy) ? y : dy;
    setPreferredSize(new Dimension(850, dy + spacer * 2));
  }

}
