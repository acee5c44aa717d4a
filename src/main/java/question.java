/*
 * Hosts the question editor: a split pane with a treePanel on the left and a scrolling editor on
 * the right. Selecting a tree node shows a typePanel, categoryForm or questionForm for that node's
 * id. The NEW and DELETE commands open an empty editor or remove the selected node. The picture
 * commands act only while the right side shows a questionForm, and the loadData overloads pass
 * reload requests on to the tree and revalidate the pane.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Statement;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class question extends JPanel implements ActionListener, TreeSelectionListener {
  dbConnection conn = null;
  Statement query = null;
  SortedMap<String, String> types = new TreeMap<String, String>();
  private JSplitPane splitPane;
  /**
   * Static, so all instances share it; each constructor replaces it with a new tree built for that
   * instance.
   */
  private static treePanel tree = null;
  JScrollPane editPane = null;

  public question(dbConnection con) {
    conn = con;
    // The panel passes itself to the tree, and the editor side stays empty until a node is chosen.
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree = new treePanel(con, this),
        editPane = new JScrollPane(null, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    splitPane.setPreferredSize(new Dimension(975, 600));
    splitPane.setOneTouchExpandable(true);
    splitPane.setDividerLocation(200);
    add(splitPane, BorderLayout.WEST);
    // Without a connection the tree is not loaded until loadData(dbConnection) is called.
    if (conn != null) {
      loadData(conn);
    }
  }

  public void setSplitPaneSize(Dimension size) {
    splitPane.setPreferredSize(size);
  }

  public void loadData(int type, int node) {
    tree.loadData(type, node);
    splitPane.revalidate();
  }

  public void loadData(String selected) {
    tree.loadData(selected);
    splitPane.revalidate();
  }

  public void deletePicture() {
    // The check compares the runtime class name, and any other view gets the same prompt as an
    // empty one.
    if (editPane.getViewport().getView() == null) {
      JOptionPane.showMessageDialog(this, "please select a question");
    }
    else if (editPane.getViewport().getView().getClass().getName().equals("questionForm")) {
      ((questionForm) editPane.getViewport().getView()).setPicture(null);
    }
    else {
      JOptionPane.showMessageDialog(this, "please select a question");

    }

  }

  public void uploadPicture() {
    if (editPane.getViewport().getView() == null) {
      JOptionPane.showMessageDialog(this, "please select a question");

    }
    else if (editPane.getViewport().getView().getClass().getName().equals("questionForm")) {
      traceLog.add(editPane.getViewport().getView().getClass().getName());
      JFileChooser chooser = new JFileChooser();

      chooser.setAcceptAllFileFilterUsed(false);
      // The file is loaded only when the choice is approved; the image comes from the toolkit by
      // absolute path and is handed to the form being shown.
      if (chooser.showDialog(this, "select Picture ") == JFileChooser.APPROVE_OPTION) {
        final Image i = Toolkit.getDefaultToolkit().getImage(
            chooser.getSelectedFile().getAbsolutePath());
        traceLog.add(chooser.getSelectedFile().getName() + " " + i.getWidth(null));
        ((questionForm) editPane.getViewport().getView()).setPicture(i);
      }
    }
    else {
      JOptionPane.showMessageDialog(this, "please select a question");
    }

  }

  public void loadData(dbConnection con) {
    conn = con;
    tree.loadData(con);
    splitPane.revalidate();
  }

  public String getSelectedType() {
    return tree.getSelectedType();
  }

  public nodeWithId getSelectedNode() {
    return tree.getSelectedNode();
  }

  @Override
  public void valueChanged(TreeSelectionEvent event) {
    nodeWithId node = null;
    traceLog.add("treeEvent: " + event);
    try {
      // A cleared selection has no lead path and a node of another class fails the cast; both,
      // like a non-numeric id, end in the empty catch below and leave the editor unchanged.
      node = (nodeWithId) event.getNewLeadSelectionPath().getLastPathComponent();
      traceLog.add("node Name: " + node.toString() + "\nnodeType: " + node.getNodeType()
          + "\nnodeId: " + node.getNodeId() + "\npath: " + event.getNewLeadSelectionPath());
      if (node != null) {
        // The node id is parsed as an int, and each node type opens its own editor for that id;
        // other types are only logged.
        switch (node.getNodeType()) {
        case nodeWithId.TYPE:
          editPane.setViewportView(new typePanel(Integer.parseInt(node.getNodeId()), conn));
          break;
        case nodeWithId.CATEGORY:
          editPane.setViewportView(new categoryForm(Integer.parseInt(node.getNodeId()), conn));
          break;
        case nodeWithId.QUESTION:
          editPane.setViewportView(new questionForm(Integer.parseInt(node.getNodeId()), conn));
          break;
        default:
          traceLog.add("nodeType: " + node.getNodeType() + node.getUserObject().toString() + " : "
              + node.getNodeId() + " path: " + event.getNewLeadSelectionPath());
        }
      }
      editPane.repaint();
    }
    catch (Exception e) {
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Commands are split on spaces: the first word picks the action and, for NEW, the second word
    // picks the editor, e.g. "NEW CATEGORY" opens a categoryForm for the selected type id.
    String[] actionCommand = e.getActionCommand().split(" ");
    traceLog.add("command: " + e.getActionCommand());
    if (actionCommand[0].equals("comboBox")) {
      traceLog.add("selection: " + ((JComboBox) e.getSource()).getSelectedIndex());
      tree.loadTree((String) ((JComboBox) e.getSource()).getSelectedItem());
      traceLog.add("selection: " + ((JComboBox) e.getSource()).getSelectedItem());
    }
    else if (actionCommand[0].equals("NEW")) {
      traceLog.add("############# From the tree ###################### ");
      if (actionCommand[1].equals("TYPE")) {
        editPane.setViewportView(new typePanel(0, conn));
      }
      else if (actionCommand[1].equals("CATEGORY")) {
        editPane.setViewportView(new categoryForm(conn, tree.getSelectedTypeId()));
      }
      else if (actionCommand[1].equals("QUESTION")) {
        // A new question takes the selected node's id as its category.
        editPane.setViewportView(new questionForm(conn, tree.getSelectedNodeIdInt()));
      }

    }
    else if (actionCommand[0].equals("DELETE")) {
      traceLog.add("############# delete node from tree ######################");
      // The editor is cleared so it no longer shows the removed node.
      tree.deleteNode();
      editPane.setViewportView(null);
    }
    else {
      traceLog.add("command: " + actionCommand);
    }
  }
}
