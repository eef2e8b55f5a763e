/*
 * Checks that Env reads settings from the properties file named by the caldario.properties system
 * property. Without the property a lookup fails with PropertyException. With it, string and int
 * settings are read, and a missing key fails with a message naming the key. A non-numeric value
 * read through getInt throws NumberFormatException.
 */
package caldario.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void settingsComeFromTheFileThatTheSystemPropertyNames() throws Exception {
        // Cleared first so the result does not depend on a property left set by another test, such
        // as ResourceFinderTest.
        System.clearProperty("caldario.properties");
        try {
            Env.getString("hostname");
            fail("a setting was found without a settings file");
        } catch (PropertyException expected) {
        }
        File settings = temp.newFile("caldario.properties");
        FileWriter writer = new FileWriter(settings);
        writer.write("hostname=node1\nrounds=35\nfield=wide\n");
        writer.close();
        // The property is set only after a lookup has already failed, so the test expects Env to
        // pick up the file at that later point.
        System.setProperty("caldario.properties", settings.getPath());

        assertEquals("node1", Env.getString("hostname"));
        assertEquals(35, Env.getInt("rounds"));
        assertEquals("wide", Env.getProperties().getProperty("field"));
        try {
            Env.getString("password");
            fail("a missing setting was found");
        } catch (PropertyException expected) {
            assertEquals("Property [password] is not specified.", expected.getMessage());
        }
        try {
            Env.getInt("field");
            fail("a word was read as a number");
        } catch (NumberFormatException expected) {
        }
    }
}
