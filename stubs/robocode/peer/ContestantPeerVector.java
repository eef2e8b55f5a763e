/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.peer;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ContestantPeerVector extends Vector<ContestantPeer> {
	/** Orders by total score, highest first. */
	public void sort() {
		Collections.sort(this, new Comparator<ContestantPeer>() {
			public int compare(ContestantPeer p1, ContestantPeer p2) {
				return Double.compare(p2.getStatistics().getTotalScore(), p1.getStatistics().getTotalScore());
			}
		});
	}
}
