package jalralio.system.util;

/**
 * Evento que se lanza cuando hay acceso o no a la red
 */
public class NetworkEvent {

    private final boolean connected;

    public NetworkEvent(boolean connected) {
        this.connected = connected;
    }

    /**
     *
     * @return verdadero si hay acceso a la red
     */
    public boolean isConnected() {
        return connected;
    }

}
