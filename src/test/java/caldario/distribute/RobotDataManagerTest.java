/*
 * Tests RobotDataManager, which keeps each robot's data files at dataRoot/<league id>/<jar file
 * name>/ and also copies them into a cache. The download request must list only files that are
 * missing or differ from the server's specs, and must delete local files the server no longer
 * lists. Downloaded zips must be unpacked without leaving the robot's folder. The upload must
 * report, for each robot, its changed and new files, its deleted files and any removed folder.
 */
package caldario.distribute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.DownloadFiles;
import caldario.common.beans.RobotData;
import caldario.common.beans.RobotDataSpec;
import caldario.common.beans.RobotVersion;

public class RobotDataManagerTest {
    /** A time on the two-second grid of RobotDataSpec. */
    private static final long TIME = 1600000000000L;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File dataRoot;
    private File cacheRoot;

    @Before
    public void setUp() throws Exception {
        dataRoot = temp.newFolder("robot_data");
        cacheRoot = temp.newFolder(".robotcache");
    }

    /**
     * With no specs the robot's files are set to null, not to an empty array.
     */
    private static RobotVersion robot(int robotId, String jarFile, RobotDataSpec... files) {
        RobotVersion robot = AugmentedRobocodeEngineTest.robot(robotId, jarFile);
        robot.setFiles(files.length == 0 ? null : files);
        return robot;
    }

    /**
     * Every test uses league 1, so local files sit under dataRoot/1.
     */
    private RobotDataManager manager(BattleDivisionSpec spec, RobotVersion... robots) throws Exception {
        spec.setLeagueId(1);
        spec.setRobots(robots);
        return new RobotDataManager(dataRoot, cacheRoot, spec);
    }

    /**
     * The time set here is what the manager compares against the spec's time in the download test.
     */
    private File local(String jarFile, String name, String text, long time) throws Exception {
        File file = new File(dataRoot, "1/" + jarFile + "/" + name);
        TestLeague.write(file, text);
        file.setLastModified(time);
        return file;
    }

    @Test
    public void downloadRequestListsMissingAndChangedFilesAndLocalFilesFollowTheServer() throws Exception {
        // The file has 3 bytes locally against 5 on the server, so it must be requested even
        // though the times match.
        local("a.Alpha_1.0.jar", "changed.txt", "abc", TIME);
        // 1.5 seconds before TIME: rounded up to 2 seconds it is TIME.
        File same = local("a.Alpha_1.0.jar", "same.txt", "abcd", TIME - 1500);
        // This file exists locally but is not in a.Alpha's specs, so it is expected to be deleted.
        File stale = local("a.Alpha_1.0.jar", "stale.txt", "old", TIME);
        // b.Beta has no specs at all, so its whole local folder is expected to go.
        File noServerData = local("b.Beta_2.0.jar", "old.txt", "old", TIME);
        RobotDataManager manager = manager(new BattleDivisionSpec(),
            robot(1, "a.Alpha_1.0.jar", new RobotDataSpec("same.txt", 4, TIME),
                new RobotDataSpec("missing.txt", 3, TIME), new RobotDataSpec("changed.txt", 5, TIME)),
            robot(2, "b.Beta_2.0.jar"));

        DownloadFiles[] request = manager.getDownloadRequest();
        // b.Beta has nothing to download, so it gets no entry.
        assertEquals(1, request.length);
        assertEquals("a.Alpha_1.0.jar", request[0].getJarFileName());
        assertEquals("a.Alpha", request[0].getClassName());
        RobotDataSpec[] files = request[0].getFiles();
        assertEquals(2, files.length);
        // The request lists changed.txt before missing.txt, the reverse of the order in the specs.
        assertEquals("changed.txt", files[0].getName());
        assertEquals("missing.txt", files[1].getName());
        // same.txt matches in size (4) and, after rounding, in time, so it is kept and not
        // requested.
        assertTrue(same.exists());
        assertFalse(stale.exists());
        assertFalse(noServerData.getParentFile().exists());
    }

    @Test
    public void downloadedDataIsStoredAndCachedButNotOutsideItsFolder() throws Exception {
        RobotDataManager manager = manager(new BattleDivisionSpec(),
            robot(1, "a.Alpha_1.0.jar", new RobotDataSpec("good.txt", 4, TIME)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("good.txt"));
        zip.write("good".getBytes());
        zip.putNextEntry(new ZipEntry("../evil.txt"));
        zip.write("evil".getBytes());
        zip.close();
        // "../escape" as a jar name would resolve to dataRoot/escape, so nothing may be written
        // for it.
        RobotData[] datas = { new RobotData(), new RobotData() };
        datas[0].setJarFileName("../escape");
        datas[1].setJarFileName("a.Alpha_1.0.jar");
        for (RobotData data : datas) {
            data.setClassName("a.Alpha");
            data.setData(bytes.toByteArray());
        }
        manager.setDownloadedData(datas);

        assertEquals("good", TestLeague.read(new File(dataRoot, "1/a.Alpha_1.0.jar/good.txt")));
        // In the cache, data sits under "<jar file name>_" and then the class name with its dots
        // turned into folders plus ".data", so a.Alpha gives a/Alpha.data.
        assertEquals("good", TestLeague.read(new File(cacheRoot, "a.Alpha_1.0.jar_/a/Alpha.data/good.txt")));
        // Resolving "../evil.txt" inside the robot's folder would give dataRoot/1/evil.txt.
        assertFalse(new File(dataRoot, "1/evil.txt").exists());
        assertFalse(new File(dataRoot, "escape").exists());
    }

    @Test
    public void uploadDataReportsChangesOfEachRobot() throws Exception {
        BattleDivisionSpec spec = new BattleDivisionSpec();
        // a.Alpha gets one kept file, one changed file, one deleted file and one new file.
        // b.Beta's folder is removed, c.Gamma is unchanged, and d.Delta has no data on either
        // side.
        RobotDataManager manager = manager(spec,
            robot(1, "a.Alpha_1.0.jar", new RobotDataSpec("kept.txt", 4, TIME),
                new RobotDataSpec("changed.txt", 1, TIME), new RobotDataSpec("gone.txt", 1, TIME)),
            robot(2, "b.Beta_2.0.jar", new RobotDataSpec("x.txt", 1, TIME)),
            robot(3, "c.Gamma_1.0.jar", new RobotDataSpec("kept.txt", 4, TIME)),
            robot(4, "d.Delta_1.0.jar"));
        // What the battles left in the robots' store folders.
        for (String jarFile : new String[] { "a.Alpha_1.0.jar", "c.Gamma_1.0.jar" }) {
            local(jarFile, "kept.txt", "kept", TIME);
        }
        // This file now has 7 bytes against the spec's 1 at the same time, so its size alone marks
        // it as changed.
        local("a.Alpha_1.0.jar", "changed.txt", "changed", TIME);
        local("a.Alpha_1.0.jar", "new.txt", "new", TIME);
        // Without this folder, b.Beta is expected to be reported with existsDir false and no data.
        new File(dataRoot, "1/b.Beta_2.0.jar").delete();
        BattleDivisionResult result = new BattleDivisionResult();
        manager.setUploadData(spec, result);

        RobotData[] datas = result.getRobotDatas();
        // c.Gamma matches its specs and d.Delta has nothing on either side, so neither appears in
        // the upload.
        assertEquals(2, datas.length);
        assertEquals("a.Alpha_1.0.jar", datas[0].getJarFileName());
        assertTrue(datas[0].isExistsDir());
        assertEquals(1, datas[0].getDeleteFiles().length);
        assertEquals("gone.txt", datas[0].getDeleteFiles()[0].getName());
        Map<String, String> zipped = new HashMap<String, String>();
        // Reads the zip back into name-to-text pairs. The TreeSet sorts the names so the check
        // does not depend on entry order.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(datas[0].getData()));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int b; (b = zip.read()) != -1;) {
                text.write(b);
            }
            zipped.put(entry.getName(), text.toString());
        }
        assertArrayEquals(new Object[] { "changed.txt", "new.txt" }, new TreeSet<String>(zipped.keySet()).toArray());
        assertEquals("changed", zipped.get("changed.txt"));
        assertEquals("b.Beta_2.0.jar", datas[1].getJarFileName());
        assertFalse(datas[1].isExistsDir());
        assertNull(datas[1].getData());
    }
}
