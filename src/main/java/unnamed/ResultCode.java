package unnamed;

/**
 * Action outcome codes; TurnManager treats NONE and FINISHED as the end of a turn and BLOCKED as
 * still waiting.
 */
public final class ResultCode {
  public static short NONE = 0;
  public static short BLOCKED = 1;
  public static short CONTINUE = 2;
  public static short FAILED = 3;
  public static short FINISHED = 4;

  private short code;

  public ResultCode() {
    // Defaults to NONE.
    code = 0;
  }

  public ResultCode(short code1) {
    code = code1;
  }

  /**
   * Gets the code attribute of the ResultCode object
   *
   * @return The code value
   */
  public final short getCode() {
    return code;
  }

  /**
   * Sets the code attribute of the ResultCode object
   *
   * @param val The new code value
   */
  public final void setCode(short val) {
    code = val;
  }
}
