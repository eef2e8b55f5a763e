/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.repository;

import java.io.File;
import java.util.Arrays;

/**
 * The robots of one folder, one per jar file named <package.Class>_<version>.jar.
 */
public class Repository {
	private final FileSpecificationVector robots = new FileSpecificationVector();

	public Repository(File robotsDir) {
		File[] files = robotsDir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().matches(".+_.+\\.jar")) {
				robots.add(new FileSpecification(files[i]));
			}
		}
	}

	/** Every robot of the folder: this stand-in has no kinds of robot to filter by. */
	public FileSpecificationVector getRobotSpecificationsVector(boolean... filters) {
		return robots;
	}

	/** The robot named "package.Class version", or null. */
	public FileSpecification getRobotSpecification(String fullClassNameWithVersion) {
		for (int i = 0; i < robots.size(); i++) {
			if (robots.elementAt(i).getFullClassNameWithVersion().equals(fullClassNameWithVersion)) {
				return robots.elementAt(i);
			}
		}
		return null;
	}
}
