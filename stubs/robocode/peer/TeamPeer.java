/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.peer;

/**
 * A team of robots; this stand-in runs none.
 */
public abstract class TeamPeer implements ContestantPeer {
}
