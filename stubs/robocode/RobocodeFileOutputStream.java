/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode;

import java.io.FileOutputStream;
import java.io.IOException;

import robocode.manager.ThreadManager;

/**
 * The stream through which a robot writes its data files.
 */
public class RobocodeFileOutputStream extends FileOutputStream {
	private static ThreadManager threadManager;

	public RobocodeFileOutputStream(String name, boolean append) throws IOException {
		super(name, append);
	}

	public static void setThreadManager(ThreadManager manager) {
		threadManager = manager;
	}
}
