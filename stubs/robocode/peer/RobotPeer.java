/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.peer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import robocode.RobocodeFileOutputStream;
import robocode.repository.FileSpecification;

public class RobotPeer implements ContestantPeer {
	private final RobotClassManager robotClassManager;
	private final ContestantStatistics statistics = new ContestantStatistics();
	private final StringBuffer placings = new StringBuffer();

	public RobotPeer(FileSpecification robot) {
		robotClassManager = new RobotClassManager(robot);
	}

	public RobotClassManager getRobotClassManager() {
		return robotClassManager;
	}

	public ContestantStatistics getStatistics() {
		return statistics;
	}

	public void finishRound(int finishedBefore, int robots) {
		statistics.addRound(finishedBefore, robots);
		placings.append(placings.length() == 0 ? "" : " ").append(robots - finishedBefore);
	}

	/**
	 * Like a robot that saves what it learns: appends this battle's placings to results.txt in the
	 * robot's data folder, <home>/.robotcache/<jar file name>_/<class path>.data/.
	 */
	public void saveData(File home) throws IOException {
		FileSpecification robot = robotClassManager.getRobotSpecification();
		File dataDir = new File(home, ".robotcache" + File.separator + robot.getJarFile().getName() + "_"
			+ File.separator + robot.getClassName().replace('.', File.separatorChar) + ".data");
		dataDir.mkdirs();
		OutputStream out = new RobocodeFileOutputStream(new File(dataDir, "results.txt").getPath(), true);
		out.write((placings + "\n").getBytes("UTF-8"));
		out.close();
	}
}
