/*
 * Accumulates one robot's results against one enemy and orders such records. addMyData and
 * addEnemyData keep result.copy() of the first result and add later results into that copy with
 * add, while setMyData and setEnemyData store the given reference directly. compare orders records
 * by score ascending, then by enemy robot id.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 対戦結果のうち点数計算に必要な情報を保持します
 */
public class BattleScore implements Serializable, Comparator {
    private RobotVersion enemy;
    private int score;
    private RobotResult myData;
    private RobotResult enemyData;

    public void addMyData(RobotResult result) {
        // A null field means nothing has been added yet, so the first result starts the running
        // total.
        if (myData != null) {
            myData.add(result);
        } else {
            myData = result.copy();
        }
    }

    public void addEnemyData(RobotResult result) {
        if (enemyData != null) {
            enemyData.add(result);
        } else {
            enemyData = result.copy();
        }
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public RobotVersion getEnemy() {
        return enemy;
    }

    public void setEnemy(RobotVersion enemy) {
        this.enemy = enemy;
    }

    public RobotResult getMyData() {
        return myData;
    }

    public RobotResult getEnemyData() {
        return enemyData;
    }

    public void setMyData(RobotResult result) {
        myData = result;
    }

    public void setEnemyData(RobotResult result) {
        enemyData = result;
    }

    /**
     * Casts both arguments, so passing anything other than BattleScore throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        BattleScore bs1 = (BattleScore)o1;
        BattleScore bs2 = (BattleScore)o2;
        int diff = bs1.score - bs2.score;
        if (diff != 0) return diff;
        // Ties on score are broken by enemy robot id, so enemy must be set on both records
        // whenever their scores are equal.
        return bs1.enemy.getRobotId() - bs2.enemy.getRobotId();
    }
}
