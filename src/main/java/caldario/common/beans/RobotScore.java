package caldario.common.beans;

import java.io.Serializable;
import java.util.Collection;

/**
 * Base for score views; subclasses build one robot's scores from its battle results and may use
 * limit to clamp them.
 */
public abstract class RobotScore implements Serializable {
  public static final int MAX_SCORE = 300;

  public static final int MIN_SCORE = 0;

  public abstract void createScore(int robotId, Collection result);

  public abstract void clear();

  /**
   * Clamps to 0..300. Example: 350 becomes 300 and -5 becomes 0.
   */
  protected int limit(int result) {
    if (result > MAX_SCORE) {
      return MAX_SCORE;
    } else if (result < MIN_SCORE) {
      return MIN_SCORE;
    } else {
      return result;
    }
  }

  /**
   * Example: {1, 2, 3} gives "1 - 2 - 3"; an empty array gives an empty string.
   */
  protected String toString(int[] result) {
    StringBuffer tmp = new StringBuffer();
    for (int i = 0; i < result.length; i++) {
      tmp.append(result[i]);
      if (i != result.length - 1) {
        tmp.append(" - ");
      }
    }
    return tmp.toString();
  }
}
