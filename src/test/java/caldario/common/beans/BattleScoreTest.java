/*
 * Tests BattleScore both as an accumulator of one robot's results and as a Comparator of scores.
 */
package caldario.common.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BattleScoreTest {
    private static BattleScore score(int score, int enemyId) {
        BattleScore battleScore = new BattleScore();
        battleScore.setScore(score);
        RobotVersion enemy = new RobotVersion();
        enemy.setRobotId(enemyId);
        battleScore.setEnemy(enemy);
        return battleScore;
    }

    @Test
    public void resultsAddUpPerRobotFromACopyOfTheFirst() {
        RobotResult first = DuelScoreTest.result(1, 100, 2, 1, 40);
        BattleScore score = new BattleScore();
        // Expected sums for robot 1 are 100 + 50 = 150 score, 2 + 1 firsts, 1 + 3 seconds and 40 +
        // 10 damage. The robot 2 result passed to addMyData is left out. The first result still
        // holds 100 afterwards, so the sums go into a copy.
        score.addMyData(first);
        score.addMyData(DuelScoreTest.result(1, 50, 1, 3, 10));
        score.addMyData(DuelScoreTest.result(2, 999, 9, 9, 99));
        score.addEnemyData(DuelScoreTest.result(2, 70, 1, 1, 5));

        RobotResult my = score.getMyData();
        assertArrayEquals(new int[] { 1, 150, 3, 4, 50 },
            new int[] { my.getRobotId(), my.getScore(), my.getFirsts(), my.getSeconds(), my.getBulletDamage() });
        assertEquals(100, first.getScore());
        assertEquals(70, score.getEnemyData().getScore());
    }

    @Test
    public void orderIsByScoreThenEnemy() {
        BattleScore high = score(5, 3);
        BattleScore highFirstEnemy = score(5, 1);
        BattleScore low = score(2, 9);
        List scores = Arrays.asList(high, low, highFirstEnemy);
        // A fresh BattleScore instance serves as the Comparator. The expected order is ascending
        // score, with equal scores ordered by ascending enemy robot id.
        scores.sort(new BattleScore());
        assertEquals(Arrays.asList(low, highFirstEnemy, high), scores);
    }
}
