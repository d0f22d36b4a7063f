package zenbeDor.gameData.ai.tree;

import java.util.Vector;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.ai.actions.IAction;

/**
 * This is what a node in our AI tree is (very basic class)
 * It is a composite class, so it can be both a action and a group action (selector etc.)
 * A node can have children
 * A node has state which depend on it's result
 * A node has conditions as well to see it can be executed
 */
public abstract class Node implements IAction
{
  /**
   * Contains all the conditions to succeeed before launching any execution of the node
   */
  protected Vector nodeConditions;
  
  /**
   * A vector containing all the children of this node
   */
  private Vector children;
  
  /**
   * The current child executing
   */
  private int currentChildIndex;
  
  /**
   * The current action being executed
   * It will be set to null if not processing anything right now
   */
  protected IAction currentAction;
  
  /**
   * The previous return code of this node
   */
  protected ReturnCode previousReturnCode;
  
  /**
   * -1 means no child is selected; the first selectNextChild moves it to 0.
   */
  public Node ()
  {
    nodeConditions = new Vector ();
    children = new Vector ();
    currentChildIndex = -1;
  }
  
  /**
   * Add a condition to those that this node must have succeeded before launching anything
   */
  public void addCondition (IAction child)
  {
    nodeConditions.addElement (child);
  }
  
  /**
   * Add a child to this node
   */
  public void addChild (IAction child)
  {
    children.addElement (child);
  }
  
  /**
   * Returns true only if this node has a next child
   */
  protected boolean hasNextChild ()
  {
    // True when at least one child follows the current index; with no children it is always false.
    if (currentChildIndex + 1 < children.size ()) return true;
    return false;
  }
  
  /**
   * Rewinds the node
   * After this method is called, it is possible to come back in the sequence and recall onBegin again
   */
  protected void rewind ()
  {
    // previousReturnCode is left as is; subclasses clear it themselves right after calling this.
    currentAction = null;
    currentChildIndex = -1;
  }
  
  /**
   * Select the next child in this node
   */
  protected void selectNextChild ()
  {
    // Callers check hasNextChild first, otherwise elementAt throws past the last child.
    currentChildIndex++;
    currentAction = (IAction) children.elementAt (currentChildIndex);
  }
}
