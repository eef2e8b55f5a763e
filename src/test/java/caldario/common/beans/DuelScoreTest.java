/*
 * Tests DuelScore.createScore on one worked 10-round duel and on null, empty and mixed input. The
 * result and battle helpers are shared with the other score tests to build beans.
 */
package caldario.common.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DuelScoreTest {
    static RobotResult result(int robotId, int score, int firsts, int seconds, int bulletDamage) {
        RobotResult result = new RobotResult();
        result.setRobotId(robotId);
        result.setScore(score);
        result.setFirsts(firsts);
        result.setSeconds(seconds);
        result.setBulletDamage(bulletDamage);
        return result;
    }

    /**
     * The order of robots is kept as given. The score tests treat two results as a duel and three
     * as a melee.
     */
    static BattleResult battle(int rounds, RobotResult... robots) {
        BattleResult battle = new BattleResult();
        battle.setRounds(rounds);
        battle.setRobotResults(robots);
        return battle;
    }

    /** The worked example of DuelScore: 10 rounds, firsts and seconds 6 and 4 against 5 and 5. */
    private static List workedExample() {
        // Robot 1 is the scored robot and sits second in the array. Robot 2 is its opponent, with
        // 5 firsts and 5 seconds over the same 10 rounds.
        RobotResult my = result(1, 1500, 6, 4, 700);
        my.setBulletDamageBonus(100);
        my.setRamDamage(30);
        my.setRamDamageBonus(10);
        return Arrays.asList(battle(10, result(2, 1000, 5, 5, 1200), my));
    }

    private static void assertScores(DuelScore score, int... expected) {
        assertArrayEquals(expected, new int[] { score.getTotalScore(), score.getAttackScore(), score.getRamScore(),
            score.getMoveScore(), score.getPliableScore(), score.getDuelScore() });
    }

    @Test
    public void roundsBattlesAndProfileOfTheWorkedExample() {
        DuelScore score = new DuelScore();
        score.createScore(1, workedExample());
        assertArrayEquals(new int[] { 5, 4, 1 }, score.getRoundResult());
        assertArrayEquals(new int[] { 1, 0, 0 }, score.getBattleResult());
        assertEquals("1 - 0 - 0", score.getBattleResultString());
        // The move score, 300 * (100 - 120) / 80, is clamped to 0 and the duel score,
        // (150 + 600 + 900) / 5, to 300.
        assertScores(score, 300, 240, 60, 0, 300, 300);
    }

    @Test
    public void onlyDuelsCountAndEachCalculationStartsFromZero() {
        DuelScore score = new DuelScore();
        score.createScore(1, workedExample());
        // Null and empty lists are both expected to reset every score to 0. This shows each
        // createScore call starts over rather than adding to the previous one.
        score.createScore(1, null);
        assertScores(score, 0, 0, 0, 0, 0, 0);
        score.createScore(1, workedExample());
        score.createScore(1, Collections.EMPTY_LIST);
        assertScores(score, 0, 0, 0, 0, 0, 0);
        // The three-robot battle is expected to be skipped: total rounds stay at 10, the rounds of
        // the example's only duel.
        List melee = new ArrayList(workedExample());
        melee.add(battle(10, result(1, 900, 3, 3, 0), result(2, 800, 3, 3, 0), result(3, 700, 4, 4, 0)));
        score.createScore(1, melee);
        assertEquals(10, score.getTotalRounds());
    }
}
