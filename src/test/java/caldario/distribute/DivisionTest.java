/*
 * Tests Division. Each battle must come out once, and a result that names a robot outside the spec
 * must be refused. getResult must hand the collected results over once, with the spec's confirm
 * string, and leave nothing behind. The second test uses two latches around an overridden
 * copyToStoreArea to check that getResult waits while addResult is still in progress.
 */
package caldario.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.BattleResult;
import caldario.common.beans.BattleSpec;
import caldario.common.beans.RobotVersion;

public class DivisionTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds a battle with the given id between the listed robot ids.
     */
    private static BattleSpec battle(long battleId, int... robotIds) {
        BattleSpec battle = new BattleSpec(battleId);
        battle.setRobotId(robotIds);
        return battle;
    }

    @Test
    public void battlesComeOutOnceAndResultsAreHandedOverOnce() throws Exception {
        BattleDivisionSpec spec = new BattleDivisionSpec();
        spec.setConfirmString("confirm");
        spec.setRobots(new RobotVersion[] {
            AugmentedRobocodeEngineTest.robot(1, "a.Alpha_1.0.jar"), AugmentedRobocodeEngineTest.robot(2, "b.Beta_2.0.jar") });
        BattleSpec known = battle(10, 1, 2);
        // Robot 9 is not among the spec's robots, so this battle's result must be refused.
        BattleSpec unknown = battle(11, 2, 9);
        spec.setBattles(new BattleSpec[] { known, unknown });
        Division division = new Division(spec, new RobotDataManager(temp.newFolder(), temp.newFolder(), spec));

        assertEquals(known, division.getNextBattle());
        assertEquals(unknown, division.getNextBattle());
        assertNull(division.getNextBattle());
        // The refusal must record nothing, which is why hasResult is still false afterwards.
        try {
            division.addResult(unknown, new BattleResult());
            fail("a battle with an unknown robot was added");
        } catch (Division.RobotNotFoundException expected) {
            assertEquals("Robot[id:9] is not found.", expected.getMessage());
        }
        assertFalse(division.hasResult());

        BattleResult result = new BattleResult();
        division.addResult(known, result);
        // getResult drains the division: the first call carries the one result, and a later call
        // finds the results null.
        BattleDivisionResult sent = division.getResult();
        assertEquals("confirm", sent.getConfirmString());
        assertEquals(1, sent.getResults().length);
        assertEquals(result, sent.getResults()[0]);
        assertFalse(division.hasResult());
        assertNull(division.getResult().getResults());
    }

    @Test
    public void anUploadWaitsForTheResultBeingAdded() throws Exception {
        BattleDivisionSpec spec = new BattleDivisionSpec();
        spec.setRobots(new RobotVersion[] { AugmentedRobocodeEngineTest.robot(1, "a.Alpha_1.0.jar") });
        spec.setBattles(new BattleSpec[] { battle(10, 1) });
        // adding tells the test that addResult has reached copyToStoreArea, and release holds it
        // there. This makes the upload start while the add is still in progress.
        final CountDownLatch adding = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final Division division = new Division(spec, new RobotDataManager(temp.newFolder(), temp.newFolder(), spec) {
            public void copyToStoreArea(RobotVersion[] robots) throws Exception {
                adding.countDown();
                release.await();
                super.copyToStoreArea(robots);
            }
        });
        final BattleSpec battle = division.getNextBattle();
        // addResult runs on its own thread because it blocks inside copyToStoreArea until release
        // opens.
        FutureTask<Void> add = new FutureTask<Void>(() -> { division.addResult(battle, new BattleResult()); return null; });
        new Thread(add).start();
        adding.await();
        FutureTask<BattleDivisionResult> upload = new FutureTask<BattleDivisionResult>(division::getResult);
        new Thread(upload).start();
        // Half a second gives getResult time to return if it did not wait. isDone staying false
        // shows that it is blocked.
        Thread.sleep(500);
        assertFalse("the upload did not wait for the result being added", upload.isDone());
        release.countDown();
        add.get(10, TimeUnit.SECONDS);
        // Once the add finishes, the waiting upload returns the one result, and nothing is left
        // after it.
        assertEquals(1, upload.get(10, TimeUnit.SECONDS).getResults().length);
        assertFalse(division.hasResult());
    }
}
