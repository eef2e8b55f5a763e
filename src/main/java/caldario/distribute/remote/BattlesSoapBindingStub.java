/*
 * Client side of the Battles operations over SOAP through Apache Axis. Each operation method
 * builds a fresh Call with createCall. That call points at the endpoint given to the constructor,
 * names the operation under NAMESPACE, and registers bean and bean-array serializers for every
 * class in BEAN_CLASSES. It then declares the IN parameters in order and sets the return type. The
 * method invokes the call with its arguments in that same order. The XML names of beans and arrays
 * are derived from the simple class name by getTypeQName and getArrayQName, so both ends must
 * agree on them.
 */
package caldario.distribute.remote;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.BattleResult;
import caldario.common.beans.BattleSpec;
import caldario.common.beans.DownloadFiles;
import caldario.common.beans.RobotData;
import caldario.common.beans.RobotDataSpec;
import caldario.common.beans.RobotResult;
import caldario.common.beans.RobotVersion;

/**
 * SOAP (RPC/encoded) binding of the Battles service: each operation is one Axis call, and the
 * beans of caldario.common.beans travel under BEANS_NAMESPACE.
 */
public class BattlesSoapBindingStub extends org.apache.axis.client.Stub implements Battles {
    public static final String NAMESPACE = "http://remote.distribute.caldario";
    public static final String BEANS_NAMESPACE = "http://beans.common.caldario";
    /** Every bean that the operations carry, directly or inside another bean. */
    public static final Class[] BEAN_CLASSES = {
        BattleDivisionResult.class, BattleDivisionSpec.class, BattleResult.class, BattleSpec.class,
        DownloadFiles.class, RobotData.class, RobotDataSpec.class, RobotResult.class, RobotVersion.class
    };

    /**
     * The endpoint is kept in the Stub base class's cachedEndpoint field, which createCall reads
     * back for every operation.
     */
    public BattlesSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        this.cachedEndpoint = endpointURL;
        this.service = service;
    }

    /** The XML type name of a bean class: its name without the package. */
    public static QName getTypeQName(Class beanClass) {
        // Example: for caldario.common.beans.RobotData the local part is RobotData. A class in the
        // default package has no dot, so lastIndexOf gives -1 and the whole name is kept.
        String name = beanClass.getName();
        return new QName(BEANS_NAMESPACE, name.substring(name.lastIndexOf('.') + 1));
    }

    private static QName getArrayQName(Class beanClass) {
        // Arrays are named by prefixing ArrayOf, so RobotData[] travels as ArrayOfRobotData in
        // BEANS_NAMESPACE.
        return new QName(BEANS_NAMESPACE, "ArrayOf" + getTypeQName(beanClass).getLocalPart());
    }

    private Call createCall(String operation, String[] names, QName[] types, QName returnType, Class returnClass) throws RemoteException {
        Call call;
        try {
            // A failure to create the Call is rethrown as RemoteException, so the operation
            // methods keep the throws clause that Battles declares.
            call = _createCall();
        } catch (ServiceException ex) {
            throw new RemoteException("Failure trying to get the Call object", ex);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        call.setOperationName(new QName(NAMESPACE, operation));
        // Mappings are registered on every Call because each Call is new. Beans can sit inside
        // other beans, so every class in BEAN_CLASSES needs its own bean and array mapping, not
        // just the ones an operation names.
        for (int i = 0; i < BEAN_CLASSES.length; i++) {
            Class beanClass = BEAN_CLASSES[i];
            QName type = getTypeQName(beanClass);
            // An empty array is created only to obtain its class, such as RobotData[].class, for
            // the array mapping.
            Class arrayClass = java.lang.reflect.Array.newInstance(beanClass, 0).getClass();
            call.registerTypeMapping(beanClass, type,
                new BeanSerializerFactory(beanClass, type), new BeanDeserializerFactory(beanClass, type));
            call.registerTypeMapping(arrayClass, getArrayQName(beanClass),
                new ArraySerializerFactory(type, null), new ArrayDeserializerFactory(type));
        }
        // names and types are parallel arrays: the i-th name gets the i-th type, and their order
        // must match the order of the values later passed to invoke.
        for (int i = 0; i < names.length; i++) {
            call.addParameter(new QName("", names[i]), types[i], ParameterMode.IN);
        }
        // A null returnClass, which only setResults passes along with AXIS_VOID, sets just the XML
        // return type. Otherwise the reply is deserialized into the given class.
        if (returnClass == null) {
            call.setReturnType(returnType);
        } else {
            call.setReturnType(returnType, returnClass);
        }
        return call;
    }

    public BattleDivisionSpec getNewBattle(String hostname, String password) throws RemoteException {
        Call call = createCall("getNewBattle",
            new String[] { "hostname", "password" },
            new QName[] { XMLType.XSD_STRING, XMLType.XSD_STRING },
            getTypeQName(BattleDivisionSpec.class), BattleDivisionSpec.class);
        // A null reply comes back as null, which the Battles interface documents as meaning there
        // is no work.
        return (BattleDivisionSpec) call.invoke(new Object[] { hostname, password });
    }

    public RobotData[] getRobotData(String hostname, String password, int leagueId, DownloadFiles[] files) throws RemoteException {
        Call call = createCall("getRobotData",
            new String[] { "hostname", "password", "leagueId", "files" },
            new QName[] { XMLType.XSD_STRING, XMLType.XSD_STRING, XMLType.XSD_INT, getArrayQName(DownloadFiles.class) },
            getArrayQName(RobotData.class), RobotData[].class);
        // The int is boxed because invoke takes an Object array; files is sent as an
        // ArrayOfDownloadFiles.
        return (RobotData[]) call.invoke(new Object[] { hostname, password, new Integer(leagueId), files });
    }

    public BattleDivisionSpec setResultsAndGetNextBattle(String hostname, String password, BattleDivisionResult result) throws RemoteException {
        Call call = createCall("setResultsAndGetNextBattle",
            new String[] { "hostname", "password", "result" },
            new QName[] { XMLType.XSD_STRING, XMLType.XSD_STRING, getTypeQName(BattleDivisionResult.class) },
            getTypeQName(BattleDivisionSpec.class), BattleDivisionSpec.class);
        return (BattleDivisionSpec) call.invoke(new Object[] { hostname, password, result });
    }

    public void setResults(String hostname, String password, BattleDivisionResult result) throws RemoteException {
        Call call = createCall("setResults",
            new String[] { "hostname", "password", "result" },
            new QName[] { XMLType.XSD_STRING, XMLType.XSD_STRING, getTypeQName(BattleDivisionResult.class) },
            XMLType.AXIS_VOID, null);
        // The reply is ignored; a fault from the server still surfaces as the RemoteException that
        // invoke throws.
        call.invoke(new Object[] { hostname, password, result });
    }
}
