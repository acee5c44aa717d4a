/*
 * Tree node that carries a string id and a type code, which is one of TYPE, CATEGORY or QUESTION,
 * or 0 when not given.
 */
import javax.swing.tree.DefaultMutableTreeNode;

class nodeWithId extends DefaultMutableTreeNode {
   private String nodeID = "";
   private int nodeType = 0;
   public static final int TYPE =1;
   public static final int CATEGORY =2;
   public static final int QUESTION = 3;

   public static final String EMPTY = "<empty>";

   public nodeWithId (Object userObject) {
      super(userObject);
   }

   /**
    * The copied node itself becomes the user object, and its id and type are copied.
    */
   public nodeWithId (nodeWithId n) {
      super(n);
      this.nodeID = n.getNodeId();
	  this.nodeType = n.getNodeType();
   }

   public nodeWithId (Object userObject, int nodeType, String nodeID) {
      super(userObject);
      this.nodeID = nodeID;
      this.nodeType = nodeType;
   }

   public void setNodeID(String id) {
 	  this.nodeID = id;
   }

   public String getNodeId() {
 	  return nodeID;
   }

   /**
    * Throws NumberFormatException when the id is not a whole number.
    */
   public int getNodeIdInt() {
 	  return Integer.parseInt(nodeID);
   }

   public int getNodeType() {
 	  return nodeType;
   }
}
