/*
 * Receives battle outcomes from the engine: completion with per-robot results, messages, and
 * aborts.
 */
package caldario.distribute;

import robocode.battle.BattleProperties;

import caldario.common.beans.RobotResult;

public interface BattleStatusListener {

	public void battleComplete(BattleProperties spec,
							   RobotResult[] results);

	public void battleMessage(String msg);

	public void battleAborted(BattleProperties spec);


}
