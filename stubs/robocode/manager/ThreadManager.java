/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.manager;

public class ThreadManager {
}
