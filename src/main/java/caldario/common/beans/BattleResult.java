/*
 * One battle's outcome: the battle id, one RobotResult per participant, the total time and the
 * number of rounds. DuelScore reads rounds together with the robot results to derive per-round
 * wins, losses and draws, and writes those back into the RobotResult objects.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * 個々の対戦結果を保持します。
 *
 */
public class BattleResult implements Serializable {
    private long battleId;
    private RobotResult[] robotResults;
    private int totalTime;
    private int rounds;

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public RobotResult[] getRobotResults() {
        return robotResults;
    }

    public void setRobotResults(RobotResult[] robotResults) {
        this.robotResults = robotResults;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public long getBattleId() {
        return battleId;
    }

    public void setBattleId(long battleId) {
        this.battleId = battleId;
    }
}
