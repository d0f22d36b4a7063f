package zenbeDor.gameData.ai;

/**
 * Action outcome codes; UnitsManager treats FINISHED and FINISHED_BUT_CALL_ME_AGAIN as the end of
 * a turn and IN_PROGRESS as still waiting.
 */
public final class ReturnCode {
  public static short FINISHED = 0;
  public static short IN_PROGRESS = 1;
  public static short FAILED = 2;
  public static short FAILED_HARD = 3;
  public static short FINISHED_BUT_CALL_ME_AGAIN = 4;

  private short code;

  public ReturnCode() {
    // Defaults to FINISHED.
    code = 0;
  }

  public ReturnCode(short code1) {
    code = code1;
  }

  /**
   * Gets the code attribute of the ReturnCode object
   *
   * @return The code value
   */
  public final short getCode() {
    return code;
  }

  /**
   * Sets the code attribute of the ReturnCode object
   *
   * @param val The new code value
   */
  public final void setCode(short val) {
    code = val;
  }
}
