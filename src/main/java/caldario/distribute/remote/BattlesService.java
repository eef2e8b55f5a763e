/*
 * Gives a Battles client bound to the given endpoint URL.
 */
package caldario.distribute.remote;

import java.net.URL;

import javax.xml.rpc.ServiceException;

public interface BattlesService extends javax.xml.rpc.Service {
    public Battles getBattles(URL portAddress) throws ServiceException;
}
