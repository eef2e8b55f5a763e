/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.util;

import java.io.File;

public class Constants {
	private static File workingDirectory = new File(".");

	/** Sets the engine's home: the folder that holds robots/ and .robotcache/. */
	public static void setWorkingDirectory(File dir) {
		workingDirectory = dir;
	}

	public static File getWorkingDirectory() {
		return workingDirectory;
	}
}
