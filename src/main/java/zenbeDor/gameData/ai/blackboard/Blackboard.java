package zenbeDor.gameData.ai.blackboard;

import java.util.Vector;

/**
 * Declare a blackboard class
 * The blackboard is used to store informations for different units
 */
public class Blackboard
{
  /**
   * Single shared instance; every BlackboardIterator reads this same one, so clearing it affects
   * what all units see.
   */
  private static Blackboard instance;
  
  private Vector informations;
  
  public static Blackboard getInstance()
  {
    if (instance == null) 
      instance = new Blackboard();
    return instance;
  }
  
  private Blackboard()
  {
    // create the vectors
    informations = new Vector ();
  }
  
  /**
   * Get rid of any blackboard informations
   */
  public void clearBlackboard ()
  {
    informations.removeAllElements ();
  }
  
  /**
   * Adds an informations to the blackboard
   */
  public void addInformation (BlackboardInformation information)
  {
    informations.addElement (information);
  }
  
  /**
   * Retrieve the number of informations in the blackboard
   */
  public int getInformationsNumber ()
  {
    return informations.size ();
  }
  
  /**
   * Retrieve an informations
   */
  public BlackboardInformation getInformation (int index)
  {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus one.
    return (BlackboardInformation) informations.elementAt (index);
  }
  
  /**
   * Remove a certain informations from the blackboard
   */
  public void removeInformation (BlackboardInformation information)
  {
    informations.removeElement (information);
  }
  
  /**
   * Removes all informations which correspond to a certain information type
   */
  public void removeAllInformationOfGivenType (int type)
  {
    // The bound is re-read each pass because removals shrink the vector while looping.
    for (int i = 0; i < informations.size (); i++)
    {
      BlackboardInformation info = (BlackboardInformation) informations.elementAt (i);
      if (info.getInformationType () == type)
      {
        informations.removeElementAt (i);
        // Without the step back, the element shifted into slot i would be skipped; e.g. matches at
        // 3 and 4 are both removed only because 3 is checked again.
        i--; // since we just removed an element, all elements are shifted
      }
    }
  }
}
