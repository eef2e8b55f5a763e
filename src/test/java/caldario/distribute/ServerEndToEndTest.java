package caldario.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleResult;
import caldario.common.beans.RobotData;
import caldario.common.beans.RobotResult;

public class ServerEndToEndTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void nodeRunsDivisionsAndSendsResultsWithRobotData() throws Exception {
        // Two divisions of two robots, so one battle each, with ids 1 and 2.
        TestLeague league = new TestLeague(temp.newFolder("league"), 2);
        try {
            File node = temp.newFolder("node");
            new File(node, "robots").mkdir();
            // log4j.xml is read from node/ under the working folder, so the test must run from the
            // project root.
            Files.copy(new File("node/log4j.xml").toPath(), new File(node, "log4j.xml").toPath());
            TestLeague.writeSettings(node, league.port, "secret");
            // A child JVM keeps the engine's security manager and System.out away from this one.
            Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dcaldario.properties=caldario.properties",
                "-cp", System.getProperty("java.class.path"),
                "caldario.distribute.Server", "2")
                .directory(node).redirectErrorStream(true)
                .redirectOutput(new File(node, "node.log")).start();
            assertTrue(process.waitFor(2, TimeUnit.MINUTES));
            String log = TestLeague.read(new File(node, "node.log"));
            // The node's log is the failure message, so a failed run shows why.
            assertEquals(log, 0, process.exitValue());

            // The robot's data file came down with the first division.
            assertEquals("learned", TestLeague.read(new File(node, "robot_data/1/b.Beta_2.0.jar/memory.txt")));
            List<BattleDivisionResult> received = league.central.getReceived();
            assertEquals(log, 2, received.size());
            // The first division went back with the call that took the second; the battle limit
            // stopped the node in the second, which went back once with terminated=true.
            assertFalse(received.get(0).isTerminated());
            assertTrue(received.get(1).isTerminated());
            for (int i = 0; i < 2; i++) {
                BattleResult battle = received.get(i).getResults()[0];
                assertEquals(i + 1, battle.getBattleId());
                RobotResult[] robots = battle.getRobotResults();
                assertEquals(3, robots[0].getRobotId() + robots[1].getRobotId());
                assertTrue(robots[0].getScore() >= robots[1].getScore());
                // 10 rounds of 50 survival and 10 last-survivor points for the winner.
                assertEquals(600, robots[0].getScore() + robots[1].getScore());
            }
            // Each robot wrote its placings to results.txt; the node uploaded it, and left the
            // unchanged memory.txt alone.
            RobotData[] datas = received.get(1).getRobotDatas();
            assertEquals(2, datas.length);
            for (RobotData data : datas) {
                String results = TestLeague.read(new File(league.dir, "data/" + data.getJarFileName() + "/results.txt"));
                assertEquals(2, results.split("\n").length);
                assertEquals(10, results.split("\n")[0].split(" ").length);
            }
            assertEquals("learned", TestLeague.read(new File(league.dir, "data/b.Beta_2.0.jar/memory.txt")));
        } finally {
            league.central.stop();
        }
    }
}
