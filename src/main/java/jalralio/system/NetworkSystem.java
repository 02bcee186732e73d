/*
 * Watches general network reachability and reachability of the database host, and notifies two
 * separate listener lists when either state changes. start reads the JDBC URL from a properties
 * file, extracts host and port, and launches a background thread. That thread polls both checks
 * every three seconds while the started flag stays true, and stop clears the flag. Listeners are
 * called on that polling thread.
 */
package jalralio.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import jalralio.system.util.NetworkDetector;
import jalralio.system.util.NetworkEvent;
import jalralio.system.util.NetworkListener;

public class NetworkSystem {
    
    /**
     * Copy-on-write lists let listeners be added or removed from other threads while the polling
     * thread is iterating over them.
     */
    private static List<NetworkListener> networkList = new CopyOnWriteArrayList<>();
    private static List<NetworkListener> mySqlList = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that stop, called from another thread, is seen by the polling loop.
     */
    private static volatile boolean started = false;
    /**
     * Both states start as true, so the first event fires only when a check first fails.
     */
    private static boolean networkConnected = true;
    private static boolean mysqlConnected = true;
    private static String mySqlHost;
    private static int mySqlPort;
        
    /**
     * The started flag makes repeated calls a no-op while polling is active.
     */
    public static void start(){
        if(!started){
            started = true;
            try {
                // If the file cannot be read, the IOException is logged; the host stays null, the
                // port stays 0, and polling still starts.
                String jdbcUrl = getJdbcUrl();
                URI uri = URI.create(jdbcUrl.substring(5));
                if(uri.getHost() != null){
                    mySqlHost = uri.getHost();
                    mySqlPort = uri.getPort();
                } else {
                    // Fallback for URLs whose host is not parsed as a URI host; the host and port
                    // are read from "(host=...)" and "(port=...)" segments instead.
                    Optional<String> optHost = getJdbcUrlProperty(jdbcUrl, "host");
                    optHost.ifPresent(host -> mySqlHost = host);
                    Optional<String> optPort = getJdbcUrlProperty(jdbcUrl, "port");
                    optPort.ifPresent(port -> mySqlPort = Integer.parseInt(port));
                }
            } catch (IOException ex) {
                Logger.getLogger(NetworkSystem.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Polling runs on a separate thread so that start returns immediately.
            new Thread(() -> startChecking()).start();
        }
    }
    
    /**
     * Only clears the flag. The loop exits after its current sleep and checks, so shutdown can lag
     * by several seconds.
     */
    public static void stop(){
        started = false;
    }

    public static void addNetworkListener(NetworkListener networkListener) {
        networkList.add(networkListener);
    }
    
    public static boolean removeNetworkListener(NetworkListener networkListener) {
        return networkList.remove(networkListener);
    }
    
    public static void addMySqlListener(NetworkListener networkListener) {
        mySqlList.add(networkListener);
    }
    
    public static boolean removeMySqlListener(NetworkListener networkListener) {
        return mySqlList.remove(networkListener);
    }
    
    /**
     * Each round, it compares each check with the last stored state and notifies only on a change.
     * For example, true, true, false notifies once, on the third check.
     */
    private static void startChecking(){
        try {
            // Waits 15 seconds before the first check.
            Thread.sleep(15000);
        } catch (InterruptedException ex) {
            Logger.getLogger(NetworkSystem.class.getName()).log(Level.SEVERE, null, ex);
        }
        while(started){
            boolean connected = NetworkDetector.isNetworkAvaible(3000);
            // Stores the new state before notifying, so that a listener reading the state sees the
            // value that caused the event.
            if(connected != networkConnected){
                networkConnected = connected;
                notifyAllNetworkListeners(new NetworkEvent(connected));
            }
            // Uses the host and port resolved in start, with a 3-second timeout.
            connected = NetworkDetector.isConnectionAvaible(mySqlHost, mySqlPort, 3000);
            if(connected != mysqlConnected){
                mysqlConnected = connected;
                notifyAllMySqlListeners(new NetworkEvent(connected));
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                Logger.getLogger(NetworkSystem.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Listeners are called in the order they were added, on the polling thread; an exception from
     * one stops the rest of that notification.
     */
    private static void notifyAllNetworkListeners(NetworkEvent event){
        networkList.stream().forEach(nl -> nl.change(event));
    }
    
    private static void notifyAllMySqlListeners(NetworkEvent event){
        mySqlList.stream().forEach(nl -> nl.change(event));
    }
    
    /**
     * Reads "sicardb.properties" relative to the working directory. It returns null if the key
     * "javax.persistence.jdbc.url" is absent.
     */
    private static String getJdbcUrl() throws IOException{
        File f = new File("sicardb.properties");
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            prop.load(in);
        }
        return prop.getProperty("javax.persistence.jdbc.url");
    }
    
    /**
     * Splits on "(" and takes the first piece that contains propName, keeping the text between "="
     * and the first ")". For "...(host=db)(port=3306)/x", the name "port" yields "3306". The match
     * is a substring check, so any earlier piece containing the name would win.
     */
    private static Optional<String> getJdbcUrlProperty(String jdbcUrl, String propName){
        Stream<String> urlStream = Stream.of(jdbcUrl.split("\\("));
        return urlStream.filter(u -> u.contains(propName))
                 .map(u -> u.substring(u.indexOf("=") + 1, u.indexOf(")")))
                 .findFirst();
    }
}
