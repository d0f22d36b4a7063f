package zenbeDor.gameData.ai.blackboard;

/**
 * This is what is stored on the blackboard
 * The different BlackboardInformation instances stored in the blackboard are used by the different units of the game
 * to find out what is happening in the game
 */
public class BlackboardInformation
{
  private int informationType;
  
  private Object informationObject;
  
  /**
   * Pairs a type code, matched elsewhere with ==, with any payload object; neither value is
   * checked here.
   */
  public BlackboardInformation (int informationType, Object informationObject)
  {
    this.informationType = informationType;
    this.informationObject = informationObject;
  }
  
  public Object getInformationObject ()
  {
    return informationObject;
  }
  
  public int getInformationType ()
  {
    return informationType;
  }
}
