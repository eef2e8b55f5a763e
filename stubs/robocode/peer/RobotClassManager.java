/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.peer;

import robocode.repository.FileSpecification;

public class RobotClassManager {
	private final FileSpecification robotSpecification;

	public RobotClassManager(FileSpecification robotSpecification) {
		this.robotSpecification = robotSpecification;
	}

	public FileSpecification getRobotSpecification() {
		return robotSpecification;
	}
}
