/*
 * Tests AugmentedRobocodeEngine against local HTTP servers. updateRobots is expected to unpack a
 * downloaded zip into the root's robots folder and skip entries whose names climb out of it. When
 * the server reports the pack unchanged, the stored robotpack.zip must be left as it is. A
 * password the pack server rejects must end in RobotUpdateException. Each test builds a fresh root
 * and points it at the server's port with TestLeague.writeSettings, then stops the server in
 * finally so the port is freed even when an assertion fails.
 */
package caldario.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import caldario.common.beans.BattleResult;
import caldario.common.beans.RobotResult;
import caldario.common.beans.RobotVersion;

public class AugmentedRobocodeEngineTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each call gives a new folder with an empty robots subfolder, so no test sees jars that
     * another test downloaded.
     */
    private File newRoot() throws IOException {
        File root = temp.newFolder();
        new File(root, "robots").mkdir();
        return root;
    }

    /**
     * The class name is the text before the first underscore, so "a.Alpha_1.0.jar" gives
     * "a.Alpha". A jar name without '_' makes indexOf return -1 and substring throw.
     */
    static RobotVersion robot(int robotId, String jarFile) {
        RobotVersion robot = new RobotVersion();
        robot.setRobotId(robotId);
        robot.setJarFile(jarFile);
        robot.setClassName(jarFile.substring(0, jarFile.indexOf('_')));
        return robot;
    }

    @Test
    public void packIsUnpackedIntoRobotsAndEntriesOutsideItAreSkipped() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Both entries are empty, because only their names matter. "../outside.jar" resolved
        // against robots would land in the root itself.
        zip.putNextEntry(new ZipEntry("c.Gamma_1.0.jar"));
        zip.putNextEntry(new ZipEntry("../outside.jar"));
        zip.close();
        final byte[] pack = bytes.toByteArray();
        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // the same zip, whatever query or headers the engine sends.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, pack.length);
                exchange.getResponseBody().write(pack);
                exchange.close();
            }
        });
        http.start();
        try {
            File root = newRoot();
            TestLeague.writeSettings(root, http.getAddress().getPort(), "secret");
            new AugmentedRobocodeEngine(root).updateRobots();
            assertTrue(new File(root, "robots/c.Gamma_1.0.jar").exists());
            // This is where "../outside.jar" would end up if the engine followed the entry name.
            assertFalse(new File(root, "outside.jar").exists());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void unchangedPackKeepsTheRobotsAndTheEngineRunsBattlesByRobotId() throws Exception {
        // With 0 divisions only the robot pack is used; the league holds a.Alpha and b.Beta.
        TestLeague league = new TestLeague(temp.newFolder(), 0);
        try {
            File root = newRoot();
            TestLeague.writeSettings(root, league.port, "secret");
            new AugmentedRobocodeEngine(root).updateRobots();
            File pack = new File(root, "robotpack.zip");
            // Marks the pack with the time 2000 ms. If the second update rewrote the file, its
            // time would change, so the unchanged time checked below shows the file was kept.
            pack.setLastModified(2000);
            // A new engine gets 304, keeps the pack and still builds the engine.
            AugmentedRobocodeEngine engine = new AugmentedRobocodeEngine(root);
            engine.updateRobots();
            assertEquals(2000, pack.lastModified());

            RobotVersion alpha = robot(1, "a.Alpha_1.0.jar");
            BattleResult result = engine.runBattle(7, 10, 600, 800, 0.1, 450,
                new RobotVersion[] { alpha, robot(2, "b.Beta_2.0.jar") });
            assertEquals(7, result.getBattleId());
            RobotResult[] robots = result.getRobotResults();
            assertEquals(2, robots.length);
            // The ids are checked by their sum, 1 + 2 = 3, so either order passes; the scores must
            // come highest first.
            assertEquals(3, robots[0].getRobotId() + robots[1].getRobotId());
            assertTrue(robots[0].getScore() >= robots[1].getScore());
            // Each of the 10 rounds has one first place, so the two robots' firsts add up to 10.
            assertEquals(10, robots[0].getFirsts() + robots[1].getFirsts());
            try {
                // c.Gamma was never put into this root's robots folder, so running it must fail
                // with a message naming its jar.
                engine.runBattle(8, 10, 600, 800, 0.1, 450, new RobotVersion[] { alpha, robot(3, "c.Gamma_1.0.jar") });
                fail("a robot that is not in robots/ was run");
            } catch (RuntimeException expected) {
                assertEquals("Cannot find robot c.Gamma_1.0.jar", expected.getMessage());
            }
        } finally {
            league.central.stop();
        }
    }

    @Test(expected = AugmentedRobocodeEngine.RobotUpdateException.class)
    public void wrongPasswordIsAnAuthorizationFailure() throws Exception {
        TestLeague league = new TestLeague(temp.newFolder(), 0);
        try {
            File root = newRoot();
            TestLeague.writeSettings(root, league.port, "wrong");
            new AugmentedRobocodeEngine(root).updateRobots();
        } finally {
            league.central.stop();
        }
    }
}
