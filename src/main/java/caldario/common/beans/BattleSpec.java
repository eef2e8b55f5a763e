/*
 * Identifies one battle by a long id and the int ids of the robots that take part. battleId starts
 * at 0 and robotId at null until set, and the array is stored and returned by reference.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * 対戦を表現するクラスです。
 *
 */
public class BattleSpec implements Serializable {
    private long battleId = 0;
    private int[] robotId = null;

    public BattleSpec() {
    }

    public BattleSpec(long battleId) {
        this.battleId = battleId;
    }

    public long getBattleId() {
        return battleId;
    }

    /**
     * @return robotId を戻します。
     */
    public int[] getRobotId() {
        return robotId;
    }

    /**
     * @param battleId 設定する battleId。
     */
    public void setBattleId(long battleId) {
        this.battleId = battleId;
    }

    /**
     * @param robotId 設定する robotId。
     */
    public void setRobotId(int[] robotId) {
        this.robotId = robotId;
    }
}
