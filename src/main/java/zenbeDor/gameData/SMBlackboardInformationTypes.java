package zenbeDor.gameData;

/**
 * Types of information kept on the blackboard
 */
public class SMBlackboardInformationTypes
{
    /**
     * Cell booked as a travel target
     */
    public static int BOOKED_CELL_TRAVEL_TARGET = 1;
}
