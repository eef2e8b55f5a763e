/*
 * An Axis client service that builds a new SOAP stub for each endpoint URL it is asked for,
 * passing itself as the stub's service.
 */
package caldario.distribute.remote;

import java.net.URL;

import javax.xml.rpc.ServiceException;

public class BattlesServiceLocator extends org.apache.axis.client.Service implements BattlesService {
    public Battles getBattles(URL portAddress) throws ServiceException {
        return new BattlesSoapBindingStub(portAddress, this);
    }
}
