package jalralio.system.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Clase para verificar si el sistema posee acceso a la red
 */
public class NetworkDetector {

    /**
     * Este método revisa si el sistema tiene acceso a internet
     * @return Verdadero si tiene acceso a internet, sino es falso
     */
    public static boolean isNetworkAvaible(int timeout) {
        return NetworkDetector.isConnectionAvaible("www.google.com", 80, timeout);//www.google.com es una abstraccion de Internet
    }

    public static boolean isConnectionAvaible(String host, int port, int timeout) {
        boolean result = false;
        try {
            try (Socket socket = new Socket()) {
                SocketAddress socketAddress = new InetSocketAddress(host, port);
                socket.connect(socketAddress, timeout);
                result = socket.isConnected();
            }
        } catch (IOException e) {

        }
        return result;
    }
}
