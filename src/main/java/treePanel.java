/*
 * Shows one type as a three-level tree of type, categories and questions read from the type,
 * category and question tables, with a combo box listing every type name to choose which one is
 * shown. The loadData variants refill the name list and the name-to-id map from the type table,
 * then call loadTree, which builds a whole new tree and installs it as the root. A popup trigger
 * on a node builds a popup whose entries depend on the node's kind. Menu commands, combo box
 * changes, tree selections and the toolbar button all go to the listener passed to the
 * constructor. The connection is static, so it is shared by every instance.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
class treePanel extends JPanel {
	
	/**
	 * Its action command "comboBox" tells the shared listener that another type name was picked.
	 */
	JComboBox<String> comboBox = new JComboBox<String>();
	Statement query = null;
	Statement qquery = null;
	/**
	 * Static, so the connection given by any instance's constructor or loadData(dbConnection)
	 * replaces it for all instances.
	 */
	static dbConnection conn = null;
	/**
	 * Maps each type name to its id as text, sorted by name; loadTree and getSelectedTypeId look
	 * ids up here by the shown name.
	 */
	SortedMap<String, String> types = new TreeMap<String, String>();

	JTree tree = new JTree();
	JScrollPane scrollTree = new JScrollPane(tree);
	Vector<String> certiTypes = new Vector<String>();

	/**
	 * Kept as Object and cast to ActionListener and TreeSelectionListener where used, so the
	 * constructor's argument must implement both or the casts throw ClassCastException.
	 */
	Object listener = null;
	
	JPopupMenu popup = new JPopupMenu();
	
	/**
	 * Point of the last popup trigger, in tree coordinates.
	 */
	Point loc = null;
	
	/**
	 * Loads the icon as a classpath resource and wires the button to the shared listener, which
	 * tells sources apart by the action command.
	 */
	public JButton imageButton (String name, String command) {
		JButton button = new JButton(new ImageIcon(getClass().getResource(name)));
		button.setActionCommand(command);
		button.addActionListener((ActionListener) listener);
		button.setSize(new Dimension(10,10));
		button.setBorderPainted(false);
		button.setBorder(null);
		return button;
	}
	
	public treePanel(dbConnection pconn, Object plistener) {
		JPanel radioPanel = new JPanel(new FlowLayout());
		conn = pconn;
		listener = plistener;
		this.setLayout(new BorderLayout());
		tree.setShowsRootHandles(true);
		tree.setExpandsSelectedPaths(true);
		tree.addTreeSelectionListener((TreeSelectionListener) plistener);
		comboBox.addActionListener((ActionListener) plistener);
		comboBox.setPreferredSize(new Dimension(135, 20));
		comboBox.setActionCommand("comboBox");
		scrollTree.setSize(new Dimension(150, 400));
		this.add(scrollTree, BorderLayout.CENTER);
		this.add(radioPanel, BorderLayout.NORTH);
		radioPanel.add(comboBox);

		radioPanel.add(imageButton("/de/oelkers/icons/create.png", "NEW TYPE"));

		tree.add(popup);
		tree.addMouseListener(mouseListener);
		
		((DefaultTreeModel) tree.getModel()).setRoot(new nodeWithId(nodeWithId.EMPTY, nodeWithId.TYPE, nodeWithId.EMPTY));
		// The root set just above is a TYPE placeholder with id EMPTY, for which the popup offers
		// no entries.
		popup.setInvoker(tree);
	}
	
	/**
	 * Platforms raise the popup trigger on press or on release, so all three events go to the same
	 * check and isPopupTrigger filters out the rest.
	 */
	private MouseListener mouseListener = new MouseAdapter() {     
		     private void checkForPopup(MouseEvent e) {
		         if (e.isPopupTrigger()) {
		        	 loc = e.getPoint();
		        	 TreePath path = tree.getPathForLocation( loc.x, loc.y );
		        	 traceLog.add("path = " + path);
		        	 System.out.printf("loc = [%d, %d]%n", loc.x,loc.y);
		        	 // no node under the cursor
		        	 if (path == null) {
		        		 return;
		        	 }
		        	 nodeWithId node = (nodeWithId) path.getLastPathComponent();
		        	 System.out.printf("Node: " + node.getNodeId() + " Type: " + node.getNodeType());
		        	 // Drops entries from the previous popup before adding the ones for this
		        	 // node's kind.
		        	 for (Component component : popup.getComponents()) {popup.remove(component);}
		        	 switch (node.getNodeType()) {
					 case nodeWithId.TYPE:
						 traceLog.add("### Type ### " + node.getNodeId());
						 if (!node.getNodeId().equals(nodeWithId.EMPTY)) {
							 // getMenuItem upper-cases the label into the command, so the listener
							 // receives e.g. "DELETE TYPE " followed by the node text.
							 popup.add(getMenuItem("delete Type "+path.getLastPathComponent(), (ActionListener) listener));
							 popup.add(getMenuItem("new category", (ActionListener) listener));
						 }
						 break;
					 case nodeWithId.CATEGORY:
						 traceLog.add("### Category ###");
						 popup.add(getMenuItem("delete category "+path.getLastPathComponent(), (ActionListener) listener));
						 popup.add(getMenuItem("new question", (ActionListener) listener));
						 break;
					 case nodeWithId.QUESTION:
						 traceLog.add("### Question ###");
						 popup.add(getMenuItem("delete question", (ActionListener) listener));
						 break;
					 default:
						 traceLog.add("### other ###");
						 break;
					}
		            popup.show(tree, loc.x, loc.y);
		            // Selecting the clicked path lets getSelectedNode return this node when the
		            // listener handles the chosen command.
		            tree.setSelectionPath(path);
					popup.revalidate();
		         }
		     }
		     @Override
			public void mousePressed(MouseEvent e) {
		         checkForPopup(e);
		     }		     
		     @Override
			public void mouseReleased(MouseEvent e) {
		         checkForPopup(e);
		     }
		     @Override
			public void mouseClicked(MouseEvent e) {
		         checkForPopup(e);
		     }
	};	
	
	public int getSelectedNodeIdInt() {
		return getSelectedNode().getNodeIdInt();
	}

	/**
	 * getSelectionPath is null when nothing is selected, so this and getSelectedNodeIdInt then
	 * throw NullPointerException.
	 */
	public nodeWithId getSelectedNode() {
		return (nodeWithId) tree.getSelectionPath().getLastPathComponent();
	}

	/**
	 * The follow-up loadData() shows the first type name, not necessarily the type that was on
	 * screen.
	 */
	public void deleteNode() {
		deleteNode(getSelectedNode());
		loadData();
	}
	
	/**
	 * Node type TYPE, CATEGORY or QUESTION picks the table; any other type leaves sql null and the
	 * execute call fails into the catch.
	 */
	public void deleteNode(nodeWithId node) {
		String sql = null;
		switch (node.getNodeType()) {
		case nodeWithId.TYPE:
			sql = "delete from type where type = " + node.getNodeId();
			break;
		case nodeWithId.CATEGORY:
			sql = "delete from category where category = " + node.getNodeId();
			break;
		case nodeWithId.QUESTION:
			sql = "delete from question where question = " + node.getNodeId();
			break;
		default:
			break;
		}
		// Failures are logged with the statement and not rethrown; afterwards the first frame,
		// which must be an adminCerti, is asked to reload either way.
		try {
			conn.execute(sql);
		} catch (Exception e) {
			traceLog.add(sql);
			e.printStackTrace();
		}
		((adminCerti) JFrame.getFrames()[0]).reloadData();
	}

	/**
	 * Listeners match on the upper-cased label, e.g. "NEW CATEGORY" or "DELETE QUESTION".
	 */
	private JMenuItem getMenuItem(String label, ActionListener listener) {
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(label.toUpperCase());
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Walks up from a node through its parent rows to its type, rebuilds that type's tree and
	 * selects the node. Example: QUESTION 7 reads question 7 and its category c, then category c
	 * and its type t, then type t, collecting question, category, type.
	 */
	public void loadData(int type, int node) {
		ArrayList<nodeWithId> pathList = new ArrayList<nodeWithId>();
		TreePath path = null;

		String sql = null;
		int typ = 0;
		int cat = 0;

		// Both parent ids start as the node id itself, so entering at the CATEGORY or TYPE case
		// queries that node directly.
		typ = node;
		cat = node;
		try {
			// cases fall through to collect the path from the node up to its type
			switch (type) {
			case nodeWithId.QUESTION:
				sql = "select * from question where question = " + node;
				ResultSet questionSet = conn.executeQuery(sql);
				// A missing row makes the getString call throw, which ends in the catch with the
				// partial path.
				questionSet.next();
				pathList.add(new nodeWithId(questionSet.getString("qtext"), nodeWithId.QUESTION, questionSet.getString("question")));
				cat = Integer.parseInt(questionSet.getString("category"));
			case nodeWithId.CATEGORY:
				sql = "select * from category where category = " + cat;
				ResultSet categorySet = conn.executeQuery(sql);
				categorySet.next();
				pathList.add(new nodeWithId(categorySet.getString("ctext"), nodeWithId.CATEGORY, categorySet.getString("category")));
				typ = Integer.parseInt(categorySet.getString("type"));
			case nodeWithId.TYPE:
				sql = "select * from type where type = " + typ;
				ResultSet typeSet = conn.executeQuery(sql);
				typeSet.next();
				pathList.add(new nodeWithId(typeSet.getString("name"), nodeWithId.TYPE, typeSet.getString("type")));
				break;
			default:
				break;
			}
			// TreePath expects root first, so the collected leaf-to-type list is reversed.
			Collections.reverse(pathList);
			path = new TreePath(pathList.toArray());
		} catch (Exception e) {
			traceLog.add(sql);
			e.printStackTrace();
		}
		// After the reversal, element 0 is the type node, whose text is the name loadTree looks up
		// in types.
		loadTree(pathList.get(0).toString());
		tree.setSelectionPath(path);
		tree.getSelectionModel().setSelectionPath(path);
		tree.scrollPathToVisible(path);
		traceLog.add("new path: " + path);
	}

	/**
	 * Reuses the static connection.
	 */
	public void loadData() {
		loadData(conn);
	}

	/**
	 * Refreshes type names and shows the first type's tree; with no types it restores the
	 * placeholder root.
	 */
	public void loadData(dbConnection pconn) {
		conn = pconn;
		String sql = null;
		try {
			certiTypes.removeAllElements();
			sql = "select type, name from type";
			ResultSet resultSet = conn.executeQuery(sql);
			while (resultSet.next()) {
				certiTypes.add(resultSet.getString("name"));
				types.put(resultSet.getString("name"), resultSet.getString("type"));
			}
		} catch (Exception e) {
			traceLog.add(sql);
			e.printStackTrace();
		}
		// A DefaultComboBoxModel built from a non-empty vector selects its first element, matching
		// the tree loaded below.
		comboBox.setModel(new DefaultComboBoxModel<String>(certiTypes));
		if (!certiTypes.isEmpty())
			loadTree(certiTypes.get(0));
		else
			((DefaultTreeModel) tree.getModel()).setRoot(new nodeWithId(nodeWithId.EMPTY, nodeWithId.TYPE, nodeWithId.EMPTY));
	}

	/**
	 * Same refresh as loadData(dbConnection), but selects and shows the given type name instead of
	 * the first.
	 */
	public void loadData(String ptype) {
		String sql = null;
		try {
			certiTypes.removeAllElements();
			sql = "select type, name from type";
			ResultSet resultSet = conn.executeQuery(sql);
			while (resultSet.next()) {
				certiTypes.add(resultSet.getString("name"));
				types.put(resultSet.getString("name"), resultSet.getString("type"));
			}
		} catch (Exception e) {
			traceLog.add(sql);
			e.printStackTrace();
		}

		comboBox.setModel(new DefaultComboBoxModel<String>(certiTypes));

		comboBox.setSelectedItem(ptype);
		loadTree(ptype);
	}

	public String getSelectedType() {
		return (String) comboBox.getSelectedItem();
	}

	public int getSelectedTypeId() {
		return Integer.parseInt(types.get(comboBox.getSelectedItem()));
	}

	/**
	 * Returns the selected type's id, the same value as getSelectedTypeId, not a tree node id.
	 */
	public int getSelectedNodeId() {
		return Integer.parseInt(types.get(comboBox.getSelectedItem()));
	}

	/**
	 * Builds a detached tree with one category node per category row of the type and one question
	 * query per category, installing it as root only when complete. If a query fails, the root
	 * stays null and the tree shows empty.
	 */
	public void loadTree(String ptype) {

		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		treeModel.setRoot(null);

		nodeWithId typeNode = null;
		
		String sql = null;

		traceLog.add(">>>>>>>>>>>>>> " + ptype + " " + types.get(ptype) + " Model: " + treeModel);

		try {
			treeModel.setRoot(null);
			// The id comes from types by name, so types must already hold this name or the id is
			// null.
			typeNode = new nodeWithId(ptype, nodeWithId.TYPE, types.get(ptype));
			traceLog.add("next typeNode: " + typeNode.toString());

			ResultSet resultSet = null;
			ResultSet questionSet = null;
			
			nodeWithId catNode;
			nodeWithId questNode;

			sql = "select category, ctext from category where type = " + typeNode.getNodeId();
			resultSet = conn.executeQuery(sql);
			while (resultSet.next()) {
				catNode = new nodeWithId(resultSet.getString("ctext"), nodeWithId.CATEGORY, resultSet.getString("category"));
				typeNode.add(catNode);
				sql = "select question, qtext from question where category  = " + catNode.getNodeId();
				questionSet = conn.executeQuery(sql);
				while (questionSet.next()) {
					questNode = new nodeWithId(questionSet.getString("qtext"), nodeWithId.QUESTION, questionSet.getString("question"));
					catNode.add(questNode);
				}
			}

			treeModel.setRoot(typeNode);
			
			traceLog.add("next setRoot: " + typeNode.toString());
		} catch (Exception e) {
			traceLog.add(">>>>>>>>>>>>>> " + ptype + typeNode.getNodeId() + " " + types.get(ptype));
			traceLog.add(sql);
			e.printStackTrace();
		}
		// Redraws the tree and relays out the panel for the new root.
		tree.updateUI();
		treeModel.reload();
		this.revalidate();
		this.repaint();
	}

}
