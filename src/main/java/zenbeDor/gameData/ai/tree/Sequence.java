package zenbeDor.gameData.ai.tree;

import zenbeDor.gameData.ai.ReturnCode;
import zenbeDor.gameData.ai.actions.IAction;
import zenbeDor.gameData.units.Unit;

/**
 * This is what implements the sequence action tree
 * The succeeded condition are tested in onBegin()
 */
public class Sequence extends Node
{

  /**
   * Runs the current child of the sequence
   * When a child finishes or fails and there is another child, that one is selected and
   * FINISHED_BUT_CALL_ME_AGAIN is returned to the parent
   * After the last child, the node is rewound and the return code of the last child is returned
   * A hard failure rewinds the node and is returned to the parent as a simple failure
   */
  public ReturnCode execute (Unit unit, float deltaTime)
  {
    ReturnCode rc = null;
    // A null current action means the node is fresh or was rewound; only then are its own
    // conditions tested.
    if (currentAction == null)
    {
      rc = onBegin (unit, deltaTime);
      // Failing or pending conditions are returned unchanged and no child is selected.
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
    // Any other code, such as IN_PROGRESS, is returned as is, and the same child continues on the
    // next call.
    if (rc.getCode () == ReturnCode.FINISHED || rc.getCode () == ReturnCode.FAILED)
    {
      // move on to the next child if there is one, otherwise rewind this node
      if (hasNextChild ())
      {
        selectNextChild ();
        // rc is the same object stored in previousReturnCode, so the next call takes the
        // FINISHED_BUT_CALL_ME_AGAIN branch and begins the new child with onBegin.
        rc.setCode (ReturnCode.FINISHED_BUT_CALL_ME_AGAIN);
      }
      else
      {
        // Only reached after the last child; its own code goes to the parent.
        rewind (); // we need to get back to the initial state
        previousReturnCode = null;
      }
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
    ReturnCode rc = new ReturnCode ();
    for (int i = 0; i < nodeConditions.size (); i++)
    {
      IAction condition = (IAction) nodeConditions.elementAt (i);
      rc = condition.onBegin (unit, deltaTime);
      if (rc.getCode () != ReturnCode.FINISHED) break;
    }
    return rc;
  }
}
