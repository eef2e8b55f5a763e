/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.manager;

/**
 * No window: the node runs without a display.
 */
public class WindowManager {
	private final RobocodeFrame frame = new RobocodeFrame();

	public RobocodeFrame getRobocodeFrame() {
		return frame;
	}

	public static class RobocodeFrame {
		public void setVisible(boolean visible) {
		}

		public void dispose() {
		}
	}
}
