/*
 * A serializable request that carries a league id and a season count for creating seasons on a
 * schedule; it holds no logic.
 */
package caldario.common.beans;

import java.io.Serializable;

/**
 * 定期実行でシーズン作成をリクエストIDを
 * 保持するクラスです。
 *
 */
public class CreateSeasonRequest implements Serializable {
    private int leagueId;
    private int seasonCount;

    public int getLeagueId() {
        return leagueId;
    }

    public int getSeasonCount() {
        return seasonCount;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public void setSeasonCount(int seasonCount) {
        this.seasonCount = seasonCount;
    }
}
