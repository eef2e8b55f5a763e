/*
 * Tests MeleeScore over two 10-round, three-robot battles in which robot 7 places first in one and
 * last in the other.
 */
package caldario.common.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MeleeScoreTest {
    @Test
    public void placingsRoundsAndScoresOfTwoMelees() {
        RobotResult first = DuelScoreTest.result(7, 1200, 6, 3, 500);
        first.setThirds(1);
        first.setRamDamage(60);
        first.setBulletDamageBonus(40);
        first.setSurvival(800);
        RobotResult third = DuelScoreTest.result(7, 300, 1, 2, 100);
        third.setThirds(4);
        third.setSurvival(200);
        // Built with 3, the number of results in each battle below.
        MeleeScore score = new MeleeScore(3);
        // The index in the results is the placing.
        score.createScore(7, Arrays.asList(
            DuelScoreTest.battle(10, first, DuelScoreTest.result(8, 0, 0, 0, 0), DuelScoreTest.result(9, 0, 0, 0, 0)),
            DuelScoreTest.battle(10, DuelScoreTest.result(8, 0, 0, 0, 0), DuelScoreTest.result(9, 0, 0, 0, 0), third)));

        // One first and one third placing, with none second.
        assertArrayEquals(new int[] { 1, 0, 1 }, score.getDivisionResult());
        // Round counts summed over both battles: firsts 6 + 1 = 7, seconds 3 + 2 = 5, thirds 1 + 4
        // = 5, and 20 - 17 = 3 for the remaining rounds.
        assertArrayEquals(new int[] { 7, 5, 5, 3 }, score.getRoundResult());
        assertEquals(187, score.getTotalScore());
        assertEquals(180, score.getAttackScore());
        // 300 * 30 / 20 = 450, clamped to 300.
        assertEquals(300, score.getRamScore());
        assertEquals(150, score.getFinalScore());
        assertEquals(187, score.getSurviveScore());
        // Beat both opponents, then none: half of the opponents beaten.
        assertEquals(150, score.getMeleeScore());
    }
}
