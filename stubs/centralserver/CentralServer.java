/*
 * Stand-in for the league's central server. It serves one league from a folder, robots/*.jar
 * (named <package.Class>_<version>.jar) and data/<jar file name>/ (each robot's data files), to
 * battle nodes on 127.0.0.1 only: the Battles SOAP service (Axis 1.4) at /battles and the robot
 * pack download at /robotpack. It prints what the nodes send.
 */
package centralserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.server.AxisServer;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.BattleResult;
import caldario.common.beans.BattleSpec;
import caldario.common.beans.DownloadFiles;
import caldario.common.beans.RobotData;
import caldario.common.beans.RobotDataSpec;
import caldario.common.beans.RobotResult;
import caldario.common.beans.RobotVersion;
import caldario.distribute.remote.Battles;
import caldario.distribute.remote.BattlesSoapBindingStub;

public class CentralServer implements Battles {
    /** The server that the Battles service answers for. */
    static CentralServer running;

    private final File leagueDir;
    private final String hostname;
    private final String password;
    private int divisionsLeft;
    private int divisionCount = 0;
    private long nextBattleId = 1;
    private final List<BattleDivisionResult> received = new ArrayList<BattleDivisionResult>();
    private HttpServer http;
    private AxisServer axis;

    /**
     * Usage: CentralServer <league folder> <port> <hostname> <password> [divisions, default 2]
     */
    public static void main(String[] args) throws IOException {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.WARN);
        CentralServer server = new CentralServer(new File(args[0]), args[2], args[3],
            args.length > 4 ? Integer.parseInt(args[4]) : 2);
        int port = server.start(Integer.parseInt(args[1]));
        System.out.println("Central server stand-in: http://127.0.0.1:" + port + "/battles and /robotpack, league "
            + args[0]);
    }

    public CentralServer(File leagueDir, String hostname, String password, int divisions) {
        this.leagueDir = leagueDir;
        this.hostname = hostname;
        this.password = password;
        this.divisionsLeft = divisions;
    }

    /** Starts listening on 127.0.0.1 (port 0: any free port) and answers the port. */
    public int start(int port) throws IOException {
        StringBuilder wsdd = new StringBuilder()
            .append("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\"")
            .append(" xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">")
            .append("<service name=\"Battles\" provider=\"java:RPC\">")
            .append("<namespace>").append(BattlesSoapBindingStub.NAMESPACE).append("</namespace>")
            .append("<parameter name=\"className\" value=\"").append(BattlesEndpoint.class.getName()).append("\"/>")
            .append("<parameter name=\"allowedMethods\" value=\"*\"/>");
        for (Class beanClass : BattlesSoapBindingStub.BEAN_CLASSES) {
            QName type = BattlesSoapBindingStub.getTypeQName(beanClass);
            wsdd.append("<beanMapping xmlns:ns=\"").append(type.getNamespaceURI()).append("\" qname=\"ns:")
                .append(type.getLocalPart()).append("\" languageSpecificType=\"java:").append(beanClass.getName())
                .append("\"/>");
        }
        wsdd.append("</service></deployment>");
        axis = new AxisServer(new XMLStringProvider(wsdd.toString()));
        running = this;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/battles", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                handleSoap(exchange);
            }
        });
        http.createContext("/robotpack", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                handleRobotPack(exchange);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The results that the nodes have sent, in the order they came. */
    public synchronized List<BattleDivisionResult> getReceived() {
        return new ArrayList<BattleDivisionResult>(received);
    }

    private void handleSoap(HttpExchange exchange) throws IOException {
        MessageContext context = new MessageContext(axis);
        context.setRequestMessage(new Message(exchange.getRequestBody(), false,
            exchange.getRequestHeaders().getFirst("Content-Type"), null));
        Message response;
        int status = 200;
        try {
            context.setTargetService("Battles");
            axis.invoke(context);
            response = context.getResponseMessage();
        } catch (AxisFault fault) {
            response = new Message(fault);
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", response.getContentType(context.getSOAPConstants()));
        exchange.sendResponseHeaders(status, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            response.writeTo(out);
        } catch (SOAPException ex) {
            throw new IOException(ex);
        } finally {
            out.close();
        }
    }

    /**
     * 401 for a wrong hostname or password, 304 when If-Modified-Since is not older than the
     * newest robot jar (at the zip's 2-second precision), else 200 with a zip of the robot jars.
     */
    private void handleRobotPack(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!hostname.equals(query.get("hostname")) || !password.equals(query.get("password"))) {
            System.out.println("Robot pack: authorization failure.");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        File[] jars = robotJars();
        long newest = 0;
        for (File jar : jars) {
            newest = Math.max(newest, jar.lastModified() - jar.lastModified() % 2000);
        }
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null
            && newest <= ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli()) {
            System.out.println("Robot pack: not modified.");
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, 0);
        ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody());
        for (File jar : jars) {
            addToZip(zip, jar);
        }
        zip.close();
        System.out.println("Robot pack: sent " + jars.length + " robots.");
    }

    private File[] robotJars() {
        File[] jars = new File(leagueDir, "robots").listFiles();
        if (jars == null) {
            return new File[0];
        }
        Arrays.sort(jars);
        return jars;
    }

    private File dataDir(String jarFileName) {
        return new File(new File(leagueDir, "data"), jarFileName);
    }

    private void checkPassword(String hostname, String password) throws RemoteException {
        if (!this.hostname.equals(hostname) || !this.password.equals(password)) {
            throw new RemoteException("Authorization failure.");
        }
    }

    /** Hands out a division of every robot of the league, a battle for each pair; null when none are left. */
    public synchronized BattleDivisionSpec getNewBattle(String hostname, String password) throws RemoteException {
        checkPassword(hostname, password);
        if (divisionsLeft == 0) {
            return null;
        }
        divisionsLeft--;
        File[] jars = robotJars();
        RobotVersion[] robots = new RobotVersion[jars.length];
        List<BattleSpec> battles = new ArrayList<BattleSpec>();
        for (int i = 0; i < jars.length; i++) {
            String jarFile = jars[i].getName();
            robots[i] = new RobotVersion();
            robots[i].setRobotId(i + 1);
            robots[i].setRobotVersionId(i + 101);
            robots[i].setJarFile(jarFile);
            robots[i].setClassName(jarFile.substring(0, jarFile.lastIndexOf('_')));
            File[] files = dataDir(jarFile).listFiles();
            if (files != null && files.length > 0) {
                RobotDataSpec[] specs = new RobotDataSpec[files.length];
                for (int j = 0; j < files.length; j++) {
                    specs[j] = new RobotDataSpec(files[j].getName(), (int) files[j].length(), files[j].lastModified());
                }
                robots[i].setFiles(specs);
            }
            for (int j = 0; j < i; j++) {
                BattleSpec battle = new BattleSpec(nextBattleId++);
                battle.setRobotId(new int[] { j + 1, i + 1 });
                battles.add(battle);
            }
        }
        BattleDivisionSpec spec = new BattleDivisionSpec();
        spec.setLeagueId(1);
        spec.setSeason(1);
        spec.setDivision(++divisionCount);
        spec.setConfirmString(UUID.randomUUID().toString());
        spec.setRounds(10);
        spec.setFieldWidth(800);
        spec.setFieldHeight(600);
        spec.setCoolingRate(0.1);
        spec.setInactivityTime(450);
        spec.setRobots(robots);
        spec.setBattles(battles.toArray(new BattleSpec[battles.size()]));
        System.out.println("Division " + divisionCount + ": " + robots.length + " robots, " + battles.size() + " battles.");
        return spec;
    }

    /** Zips the requested data files of each robot. */
    public synchronized RobotData[] getRobotData(String hostname, String password, int leagueId, DownloadFiles[] files) throws RemoteException {
        checkPassword(hostname, password);
        RobotData[] datas = new RobotData[files == null ? 0 : files.length];
        try {
            for (int i = 0; i < datas.length; i++) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(bytes);
                for (RobotDataSpec file : files[i].getFiles()) {
                    addToZip(zip, new File(dataDir(files[i].getJarFileName()), file.getName()));
                }
                zip.close();
                datas[i] = new RobotData();
                datas[i].setJarFileName(files[i].getJarFileName());
                datas[i].setClassName(files[i].getClassName());
                datas[i].setExistsDir(true);
                datas[i].setData(bytes.toByteArray());
                System.out.println("Robot data sent: " + files[i].getJarFileName() + " (" + files[i].getFiles().length + " files)");
            }
        } catch (IOException ex) {
            throw new RemoteException("Robot data failure.", ex);
        }
        return datas;
    }

    public synchronized BattleDivisionSpec setResultsAndGetNextBattle(String hostname, String password, BattleDivisionResult result) throws RemoteException {
        setResults(hostname, password, result);
        return getNewBattle(hostname, password);
    }

    /** Prints the results and applies each robot's data changes to data/. */
    public synchronized void setResults(String hostname, String password, BattleDivisionResult result) throws RemoteException {
        checkPassword(hostname, password);
        received.add(result);
        System.out.println("Results of division " + result.getDivision() + ", terminated=" + result.isTerminated() + ":");
        BattleResult[] battles = result.getResults() == null ? new BattleResult[0] : result.getResults();
        for (BattleResult battle : battles) {
            StringBuilder line = new StringBuilder("  battle " + battle.getBattleId() + ":");
            for (RobotResult robot : battle.getRobotResults()) {
                line.append(" robot ").append(robot.getRobotId()).append(" score ").append(robot.getScore()).append(',');
            }
            System.out.println(line + " " + battle.getTotalTime() + " ms");
        }
        try {
            RobotData[] datas = result.getRobotDatas() == null ? new RobotData[0] : result.getRobotDatas();
            for (RobotData data : datas) {
                applyRobotData(data);
            }
        } catch (IOException ex) {
            throw new RemoteException("Robot data failure.", ex);
        }
    }

    private void applyRobotData(RobotData data) throws IOException {
        File dir = dataDir(data.getJarFileName());
        if (!data.isExistsDir()) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            dir.delete();
            System.out.println("  data of " + data.getJarFileName() + ": folder removed");
            return;
        }
        dir.mkdirs();
        RobotDataSpec[] deletes = data.getDeleteFiles() == null ? new RobotDataSpec[0] : data.getDeleteFiles();
        for (RobotDataSpec delete : deletes) {
            new File(dir, delete.getName()).delete();
            System.out.println("  data of " + data.getJarFileName() + ": deleted " + delete.getName());
        }
        if (data.getData() == null) {
            return;
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data.getData()));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
            File file = new File(dir, entry.getName());
            OutputStream out = new FileOutputStream(file);
            copy(zip, out);
            out.close();
            file.setLastModified(entry.getTime());
            System.out.println("  data of " + data.getJarFileName() + ": uploaded " + entry.getName() + " (" + file.length() + " bytes)");
        }
        zip.close();
    }

    private static void addToZip(ZipOutputStream zip, File file) throws IOException {
        ZipEntry entry = new ZipEntry(file.getName());
        entry.setTime(file.lastModified());
        zip.putNextEntry(entry);
        InputStream in = new FileInputStream(file);
        copy(in, zip);
        in.close();
        zip.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int len; (len = in.read(buf)) != -1;) {
            out.write(buf, 0, len);
        }
    }
}
