/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.manager;

import java.io.File;

import robocode.repository.Repository;
import robocode.util.Constants;

public class RobotRepositoryManager {
	private Repository repository = null;

	/** Lists the robots of <home>/robots once, on first use. */
	public Repository getRobotRepository() {
		if (repository == null) {
			repository = new Repository(new File(Constants.getWorkingDirectory(), "robots"));
		}
		return repository;
	}
}
