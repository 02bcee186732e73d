package jalralio.system.util;

/**
 * Interfaz para escuchar los eventos de acceso a la red
 */
@FunctionalInterface
public interface NetworkListener {

    public void change(NetworkEvent event);
}
