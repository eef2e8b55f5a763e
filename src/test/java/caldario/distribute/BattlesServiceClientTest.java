package caldario.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BattlesServiceClientTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Uses node1 and secret, the credentials TestLeague serves, plus two fresh folders.
     */
    private BattlesServiceClient client(TestLeague league) throws Exception {
        return new BattlesServiceClient(new URL("http://127.0.0.1:" + league.port + "/battles"),
            "node1", "secret", temp.newFolder(), temp.newFolder());
    }

    @Test
    public void noWorkGivesNoDivision() throws Exception {
        TestLeague league = new TestLeague(temp.newFolder(), 0);
        try {
            assertNull(client(league).getDivision());
        } finally {
            league.central.stop();
        }
    }

    @Test
    public void divisionWithoutResultsAsksForANewOneInsteadOfSending() throws Exception {
        TestLeague league = new TestLeague(temp.newFolder(), 2);
        try {
            BattlesServiceClient client = client(league);
            Division next = client.sendResultAndGetNextDivision(client.getDivision());
            // Battle ids keep counting across divisions. The two-robot league has one battle per
            // division, so the second division's battle is 2.
            assertEquals(2, next.getNextBattle().getBattleId());
            assertTrue(league.central.getReceived().isEmpty());
        } finally {
            league.central.stop();
        }
    }
}
