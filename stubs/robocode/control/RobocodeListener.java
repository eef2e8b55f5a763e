/* Stand-in for the Robocode engine (1.x API), written from what caldario.distribute calls. */
package robocode.control;

public interface RobocodeListener {
	public void battleComplete(BattleSpecification battle, RobotResults[] results);

	public void battleAborted(BattleSpecification battle);

	public void battleMessage(String message);
}
