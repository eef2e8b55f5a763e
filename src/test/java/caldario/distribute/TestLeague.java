package caldario.distribute;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import caldario.common.Env;
import centralserver.CentralServer;

/**
 * A league folder served by the central server stand-in on a free loopback port, and the
 * settings that point a node at it.
 */
class TestLeague {
    final File dir;
    final CentralServer central;
    final int port;

    /** Robots a.Alpha (id 1) and b.Beta (id 2); b.Beta has the data file memory.txt. */
    TestLeague(File dir, int divisions) throws IOException {
        this.dir = dir;
        new File(dir, "robots").mkdirs();
        new File(dir, "robots/a.Alpha_1.0.jar").createNewFile();
        new File(dir, "robots/b.Beta_2.0.jar").createNewFile();
        write(new File(dir, "data/b.Beta_2.0.jar/memory.txt"), "learned");
        central = new CentralServer(dir, "node1", "secret", divisions);
        // Port 0 picks a free port, and start answers the one bound.
        port = central.start(0);
    }

    /**
     * Writes caldario.properties into the folder, names it in -Dcaldario.properties and puts its
     * values into the settings that Env has loaded already.
     */
    static void writeSettings(File folder, int port, String password) throws Exception {
        String text = "hostname=node1\npassword=" + password
            + "\nendpoint.battles=http://127.0.0.1:" + port + "/battles"
            + "\nrobotdownload.url=http://127.0.0.1:" + port + "/robotpack\n";
        File settings = new File(folder, "caldario.properties");
        write(settings, text);
        // The property names the file for code that reads it later. Env has loaded its settings
        // already, so the values are also loaded into them, overriding the same keys.
        System.setProperty("caldario.properties", settings.getPath());
        Env.getProperties().load(new StringReader(text));
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
