/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.repository;

import java.io.File;

/**
 * One robot: a jar file named <package.Class>_<version>.jar.
 */
public class FileSpecification {
	private final File jarFile;
	private final String className;
	private final String version;

	public FileSpecification(File jarFile) {
		this.jarFile = jarFile;
		String name = jarFile.getName();
		int separator = name.lastIndexOf('_');
		className = name.substring(0, separator);
		version = name.substring(separator + 1, name.length() - ".jar".length());
	}

	public File getJarFile() {
		return jarFile;
	}

	public String getClassName() {
		return className;
	}

	public String getFullClassNameWithVersion() {
		return className + " " + version;
	}
}
