/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.peer;

public interface ContestantPeer {
	public ContestantStatistics getStatistics();
}
