package zenbeDor.gameData.ai.blackboard;

/**
 * This class is used to find a certain series of elements in the blackboard
 * To use this class;
 * - First create an iterator for a certain type of informations
 * - Call find next and retrieve information (typically in a while loop)
 * The iterator keeps on looking for the next element in the black board having the designated informations type
 * It keeps on getting them while there are left in the blackboard
 * Searching is O(n) in number of informations
 */
public class BlackboardIterator
{
  private int searchedInformatinType;
  
  /**
   * -1 means no match yet, either before the first findNext or after rewind.
   */
  private int currentIndex;
  
  private Blackboard blackboard;
  
  public BlackboardIterator (int searchedInformatinType)
  {
    this.searchedInformatinType = searchedInformatinType;
    
    // set current information to invalid
    currentIndex = -1;
    
    // get the blackboard
    blackboard = Blackboard.getInstance();
  }
  
  /**
   * Finds the next informations matching the informations type and returns true if one is found
   */
  public boolean findNext ()
  {
    // Stays equal to currentIndex when nothing further matches, so a false result leaves the
    // iterator on its last match.
    int temp = currentIndex;
    // Indices are live positions in the shared blackboard, so removing earlier entries between
    // calls shifts what the iterator points at.
    for (int index = currentIndex + 1; index < blackboard.getInformationsNumber (); index++)
    {
      BlackboardInformation info = blackboard.getInformation (index);
      if (info.getInformationType () == searchedInformatinType)
      {
        temp = index;
        break;
      }
    }
    if (temp != currentIndex)
    {
      currentIndex = temp;
      return true;
    }
    return false;
  }
  
  /**
   * Return the current information of this blackboard iterator if it is valid, returns at null otherwise
   */
  public BlackboardInformation getCurrent ()
  {
    if (currentIndex != -1) return blackboard.getInformation (currentIndex);
    return null;
  }
  
  /**
   * Puts the iterator back into the same state as it was before it started searching
   */
  public void rewind ()
  {
    currentIndex = -1;
  }
}
