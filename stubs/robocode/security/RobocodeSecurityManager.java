/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.security;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

import robocode.manager.ThreadManager;

/**
 * Lets everything pass: the robots of this stand-in run no code of their own.
 */
public class RobocodeSecurityManager extends SecurityManager {
	private final Set<ThreadGroup> safeThreadGroups = new HashSet<ThreadGroup>();

	public RobocodeSecurityManager(Thread safeThread, ThreadManager threadManager, boolean enabled) {
	}

	public synchronized void addSafeThreadGroup(ThreadGroup group) {
		safeThreadGroups.add(group);
	}

	/**
	 * Passes all, unlike Robocode, which restricts robot threads.
	 */
	public void checkPermission(Permission permission) {
	}

	public void checkPermission(Permission permission, Object context) {
	}
}
