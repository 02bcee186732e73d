/*
 * Checks that NetworkSystem reports the database server going down and coming back, by pointing
 * sicardb.properties at a local socket and closing and reopening it.
 */
package jalralio.system;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Corre en su propio directorio de trabajo (ver pom.xml), con su propio sicardb.properties
 */
public class NetworkSystemTest {

    @Test
    public void avisaCuandoElServidorDeBaseDeDatosSeCaeYVuelve() throws Exception {
        // Port 0 lets the system pick a free port, which is reused below to reopen the server.
        ServerSocket servidor = new ServerSocket(0);
        int puerto = servidor.getLocalPort();
        Files.writeString(Paths.get("sicardb.properties"),
                "javax.persistence.jdbc.url=jdbc:mysql:address=(host=localhost)(port=" + puerto + ")/sicardb\n");
        BlockingQueue<Boolean> cambios = new LinkedBlockingQueue<>();
        NetworkSystem.addMySqlListener(event -> cambios.add(event.isConnected()));
        NetworkSystem.start();
        servidor.close();
        // poll returns null after 60 seconds without a change, which fails the assertion.
        assertEquals(false, cambios.poll(60, TimeUnit.SECONDS));

        // Reopening the same port should produce a connected event within 30 seconds.
        servidor = new ServerSocket(puerto);
        assertEquals(true, cambios.poll(30, TimeUnit.SECONDS));
        NetworkSystem.stop();
        servidor.close();
    }
}
