/*
 * Turns a collection of BattleResults into one robot's 1on1 record and a set of scaled scores.
 * createScore clears old values, walks the battles, derives round wins, losses and draws from
 * placing counts, counts battles won by comparing scores and sums raw damage figures. profile then
 * scales each sum by the round or battle count against MAX_SCORE from RobotScore and passes it
 * through limit. Battles whose result does not hold exactly two robots are skipped.
 */
package caldario.common.beans;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * 1on1の戦績と各種スコアの計算値を保持するクラスです。
 * 配列の添字は 0:勝, 1:敗, 2:分 です。
 */
public class DuelScore extends RobotScore implements Serializable {

    /**
     * Battle counts come from comparing total scores, round counts from the placing arithmetic in
     * createScore.
     */
    private int[] battleResult = new int[3];
    private int[] roundResult = new int[3];
    private int totalScore;
    private int attackScore;
    private int ramScore;
    private int moveScore;
    private int pliableScore;
    private int duelScore;

    public DuelScore() {
    }

    /**
     * 現在の計算値をクリアする。
     */
    public void clear() {
        for (int i = 0; i < 3; i++) {
            battleResult[i] = 0;
            roundResult[i] = 0;
        }
        totalScore = 0;
        attackScore = 0;
        ramScore = 0;
        moveScore = 0;
        pliableScore = 0;
        duelScore = 0;
    }

    /**
     * 計算を行う。
     *
     * @param robotId 対象ロボットのID
     * @param result 対戦結果(BattleResult)のコレクション
     */
    public void createScore(int robotId, Collection result) {
        // Clearing first stops a reused instance from carrying totals over; on null or empty input
        // every value stays 0 and profile is not run.
        clear();

        if (result == null || result.size() == 0) {
            return;
        }

        Iterator i = result.iterator();
        while (i.hasNext()) {
            BattleResult br = (BattleResult)i.next();
            RobotResult[] robotResults = br.getRobotResults();
            if (robotResults.length != 2) {
                continue;
            }
            RobotResult my;
            RobotResult enemy;
            // If neither entry carries robotId, the second entry is taken as this robot.
            if (robotResults[0].getRobotId() == robotId) {
                my = robotResults[0];
                enemy = robotResults[1];
            } else {
                my = robotResults[1];
                enemy = robotResults[0];
            }

            int rounds = br.getRounds();
            // Worked example: rounds 10, my firsts 7 and seconds 3, enemy firsts 4 and seconds 6
            // give draw 7+4-10=1, win 10+6-7-3=6 and lose 10+3-4-6=3, which sum to 10.
            int draw = my.getFirsts() + enemy.getFirsts() - rounds;
            int win = rounds + enemy.getSeconds() - my.getFirsts() - my.getSeconds();
            int lose = rounds + my.getSeconds() - enemy.getFirsts() - enemy.getSeconds();

            roundResult[0] += win;
            roundResult[1] += lose;
            roundResult[2] += draw;

            // These RobotResult objects belong to the caller's collection, so after this their
            // firsts, seconds and thirds hold win, lose and draw; a second createScore over the
            // same collection reads the new values and gets different counts.
            my.setFirsts(win);
            my.setSeconds(lose);
            my.setThirds(draw);
            enemy.setFirsts(lose);
            enemy.setSeconds(win);
            enemy.setThirds(draw);

            // A battle is won or lost on total score, not on rounds won.
            if (my.getScore() > enemy.getScore())
                ++battleResult[0];
            else if (my.getScore() < enemy.getScore())
                ++battleResult[1];
            else
                ++battleResult[2];

            totalScore += my.getScore();
            attackScore += my.getBulletDamage() + my.getBulletDamageBonus();
            ramScore += my.getRamDamage() + my.getRamDamageBonus();
            // Sums the damage the enemy scored against this robot, which profile turns into a
            // score that rises as this sum falls.
            moveScore += enemy.getBulletDamage() + enemy.getRamDamage();
        }

        profile();
    }

    private void profile() {
        // Equals the number of rounds over the battles counted, because win + lose + draw reduces
        // to rounds for each battle.
        int totalRounds = getTotalRounds();
        int totalBattles = battleResult[0] + battleResult[1] + battleResult[2];
        // Guards the divisions below against zero; without rounds or battles the raw sums only
        // pass through limit.
        if (totalRounds>0 && totalBattles>0) {
            // MAX_SCORE is multiplied before dividing to keep integer precision; for example 3000
            // points over 20 rounds gives MAX_SCORE*3000/20/150 = MAX_SCORE, full marks at an
            // average of 150 per round.
            totalScore = MAX_SCORE * totalScore / totalRounds / 150;
            attackScore = MAX_SCORE * attackScore / totalRounds / 100;
            // The per-round damage taken uses integer division (250 taken over 20 rounds gives
            // 12); an average of 20 yields MAX_SCORE*80/80 = MAX_SCORE, and an average above 100
            // yields a negative value before limit.
            moveScore = MAX_SCORE * (100 - moveScore / totalRounds) / 80;
            // An average of 20 ram points per round yields MAX_SCORE.
            ramScore = MAX_SCORE * ramScore / totalRounds / 20;

            // Share of battles won, for example 3 wins out of 4 battles gives 3*MAX_SCORE/4.
            pliableScore = MAX_SCORE * battleResult[0] / totalBattles;
            // Weights the round win rate once, the scaled totalScore twice and pliableScore three
            // times, and divides by 5; the totalScore used here has not yet been passed through
            // limit.
            duelScore = (MAX_SCORE * roundResult[0] / totalRounds + totalScore*2 + pliableScore*3) / 5;
        }

        // Each value goes through limit from RobotScore, whether or not the scaling above ran.
        totalScore = limit(totalScore);
        attackScore = limit(attackScore);
        moveScore = limit(moveScore);
        ramScore = limit(ramScore);
        duelScore = limit(duelScore);
        pliableScore = limit(pliableScore);
    }

    public int getTotalRounds() {
        int totalRounds = 0;
        for (int i = 0; i < roundResult.length; i++) {
            totalRounds += roundResult[i];
        }
        return totalRounds;
    }

    public int getWin() {
        return battleResult[0];
    }

    public int getLose() {
        return battleResult[1];
    }

    public int getDraw() {
        return battleResult[2];
    }

    /**
     * Returns the live array, so a change made by the caller changes this object's record.
     */
    public int[] getBattleResult() {
        return battleResult;
    }

    public int[] getRoundResult() {
        return roundResult;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getAttackScore() {
        return attackScore;
    }

    public int getMoveScore() {
        return moveScore;
    }

    public int getRamScore() {
        return ramScore;
    }

    public int getPliableScore() {
        return pliableScore;
    }

    public int getDuelScore() {
        return duelScore;
    }

    /**
     * clear, which createScore runs first, writes indexes 0 to 2, so an array set here needs at
     * least three elements.
     */
    public void setBattleResult(int[] battleResult) {
        this.battleResult = battleResult;
    }

    public void setRoundResult(int[] roundResult) {
        this.roundResult = roundResult;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setAttackScore(int attackScore) {
        this.attackScore = attackScore;
    }

    public void setMoveScore(int moveScore) {
        this.moveScore = moveScore;
    }

    public void setRamScore(int ramScore) {
        this.ramScore = ramScore;
    }

    public void setPliableScore(int pliableScore) {
        this.pliableScore = pliableScore;
    }

    public void setDuelScore(int duelScore) {
        this.duelScore = duelScore;
    }

    /**
     * Formatting is done by toString(int[]) inherited from RobotScore.
     */
    public String getBattleResultString() {
        return toString(battleResult);
    }

    public String getRoundResultString() {
        return toString(roundResult);
    }
}
