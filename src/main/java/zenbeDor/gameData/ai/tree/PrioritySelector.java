package zenbeDor.gameData.ai.tree;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.ai.actions.IAction;
import zenbeDor.gameData.units.Unit;

/**
 * This is what implements the priority action tree
 * The succeeded condition are tested in onBegin()
 */
public class PrioritySelector extends Node
{

  /**
   * This actually implements the priority selector node in the behaviour tree
   * The use of the current Action and current index is what makes this function so complicated
   * IT's important to note that when an action or node fails in the priority selector, we need to take the next one in the node
   * list if there is one and start over from onBegin
   * Every child types, to abide to the rule; onBegin can be called more than once for the same node and
   * run should only be called once if onBegin returned FINISHED, otherwise subsequent call to execute will return
   * irrelevant values
   */
  public ReturnCode execute (Unit unit, float deltaTime)
  {
    ReturnCode rc = null;
    // A null current action means the node is fresh or was rewound; only then are its own
    // conditions tested.
    if (currentAction == null)
    {      
      rc = onBegin (unit, deltaTime);
      // Conditions that are not FINISHED are passed up unchanged and no child is selected, so the
      // next call tests the conditions again.
      if (rc.getCode () != ReturnCode.FINISHED) return rc;
      
      // get the first action to execute and set it as the current if there is one
      if (hasNextChild ()) selectNextChild ();
    }
    if (currentAction == null) 
    {
      // if no children to this node, we arrive here, it's always a failure
      rc = new ReturnCode (ReturnCode.FAILED);
    }
    else if (previousReturnCode == null)
    {
      // get the code of onBegin
      rc = currentAction.onBegin (unit, deltaTime);
      // if finished, call execute
      if (rc.getCode () == ReturnCode.FINISHED) rc = currentAction.execute (unit, deltaTime);
      // if failed, take next node
      while (rc.getCode () == ReturnCode.FAILED && hasNextChild ())
      {
        selectNextChild ();
        rc = currentAction.onBegin (unit, deltaTime);
        if (rc.getCode () == ReturnCode.FINISHED) rc = currentAction.execute (unit, deltaTime);
      }
      // The stored code picks the branch on the next call: null and FINISHED_BUT_CALL_ME_AGAIN
      // begin the child with onBegin, IN_PROGRESS only calls execute.
      previousReturnCode = rc;
    }
    else if (previousReturnCode.getCode () == ReturnCode.FINISHED_BUT_CALL_ME_AGAIN)
    {
      // get the code of onBegin
      rc = currentAction.onBegin (unit, deltaTime);
      // if finished, call execute
      if (rc.getCode () == ReturnCode.FINISHED) rc = currentAction.execute (unit, deltaTime);
      // if failed, take next node
      while (rc.getCode () == ReturnCode.FAILED && hasNextChild ())
      {
        selectNextChild ();
        rc = currentAction.onBegin (unit, deltaTime);
        if (rc.getCode () == ReturnCode.FINISHED) rc = currentAction.execute (unit, deltaTime);
      }
      previousReturnCode = rc;
    }
    else if (previousReturnCode.getCode () == ReturnCode.IN_PROGRESS)
    {
      // This child already passed onBegin on an earlier call, so only execute is called here.
      rc = currentAction.execute (unit, deltaTime);
      // if failed, take next node
      while (rc.getCode () == ReturnCode.FAILED && hasNextChild ())
      {
        selectNextChild ();
        rc = currentAction.onBegin (unit, deltaTime);
        if (rc.getCode () == ReturnCode.FINISHED) rc = currentAction.execute (unit, deltaTime);
      }
      previousReturnCode = rc;
    }
    // The first child that does not fail decides the result; e.g. children failing, failing, then
    // finishing give FINISHED within one call.
    if (rc.getCode () == ReturnCode.FINISHED || rc.getCode () == ReturnCode.FAILED)
    {
      // we need to rewind this node, thus modifying the currentAction, and returning to the parent the node code
      rewind (); // we need to get back to the initial state
      previousReturnCode = null;
    }
    else if (rc.getCode () == ReturnCode.FAILED_HARD)
    {
      // in case of a hard failure, we need to go back up in the node, BUT too avoid weirdness, we need to rewind it 
      rewind (); // we need to get back to the initial state
      previousReturnCode = null;
      // and we want to return a simple fail in case our parent is a selector (we retry somewhere)
      rc.setCode (ReturnCode.FAILED); 
    }
    return rc;
  }

  public ReturnCode onBegin (Unit unit, float deltaTime)
  {
    // With no conditions, the default-constructed ReturnCode is returned.
    ReturnCode rc = new ReturnCode ();
    for (int i = 0; i < nodeConditions.size (); i++)
    {
      IAction condition = (IAction) nodeConditions.elementAt (i);
      rc = condition.onBegin (unit, deltaTime);
      // Stops at the first condition that is not FINISHED and returns its code; conditions only
      // get onBegin, never execute.
      if (rc.getCode () != ReturnCode.FINISHED) break;
    }
    return rc;
  }
}
