package zenbeDor.gameData;

import gameEngine.state.MessageState;

/**
 * This is a global static handler for any message generated from any location of the code. The main handler will be
 * somewhere... in the InGame, or map
 */
public class MessageObject {

    /**
     * One message shared by all callers. It is null until createMessage runs, and null again after
     * clearMessage.
     */
    private static MessageState message;

    public static MessageState getMessage() {
        return message;
    }

    public static boolean isEmpty() {
        // A missing message counts as empty.
        if (message == null) {
            return true;
        }
        return message.isEmpty();
    }

    public static void createMessage(){
        message = new MessageState();
        message.setAlign(0);
    }

    public static void clearMessage(){
        message = null;
    }
}
