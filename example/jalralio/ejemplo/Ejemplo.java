/*
 * Runs a desktop host for the module. It loads database settings from sicardb.properties into a
 * JPA factory, starts an embedded Felix framework and registers the window as the SelectElement
 * service tagged jalralio.jalralio.gui.FPrincipal. The window then fills two roles: as SuperFrame
 * it gives notifications its info label and status bar, and as SelectElement it shows the opened
 * element in the status bar. Order matters here: iniciarOsgi must run before any tag lookup, and
 * NotificationSystem.init must run before the notification and module calls.
 */
package jalralio.ejemplo;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

import jalralio.sacciones.ActionService;
import jalralio.selemento.LazyElement;
import jalralio.selemento.SelectElement;
import jalralio.system.CurrencySystem;
import jalralio.system.JalralioSystem;
import jalralio.system.NetworkSystem;
import jalralio.system.NotificationSystem;
import jalralio.system.interfaces.SuperFrame;

/**
 * Ejemplo de quien llama al módulo: hace la parte de la ventana principal
 */
public class Ejemplo extends JFrame implements SuperFrame, SelectElement {

    /**
     * Returned through getStatusBar; selectElement rewrites its text.
     */
    private final JLabel statusBar = new JLabel("Listo");
    private final JLabel infoComponent = new JLabel("Información");

    public Ejemplo() {
        super("jalralio.system");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        add(infoComponent, BorderLayout.NORTH);
        add(statusBar, BorderLayout.SOUTH);
        setSize(640, 400);
    }

    @Override
    public JComponent getStatusBar() {
        return statusBar;
    }

    @Override
    public JComponent getInfoComponent() {
        return infoComponent;
    }

    @Override
    public void selectElement(LazyElement lazEle) {
        // Relies on the element's toString, so the Ventas element below shows as "Módulo abierto:
        // Ventas".
        statusBar.setText("Módulo abierto: " + lazEle);
    }

    /**
     * Arranca el framework OSGi (Felix) con su caché en almacen y entrega su contexto a ActionService
     */
    public static BundleContext iniciarOsgi(String almacen) throws BundleException {
        Map<String, Object> config = new HashMap<>();
        config.put("org.osgi.framework.storage", almacen);
        // With onFirstInit, the cache under almacen is emptied when the framework is first
        // initialized, so bundles left from an earlier run are not reused.
        config.put("org.osgi.framework.storage.clean", "onFirstInit");
        Felix felix = new Felix(config);
        felix.start();
        // ActionService reads this static context on every lookup; until it is set,
        // findFirstTagService has no registry to query.
        ActionService.setBundleContext(felix.getBundleContext());
        return felix.getBundleContext();
    }

    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("sicardb.properties")) {
            props.load(in);
        }
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("jalralioPU", props);

        BundleContext context = iniciarOsgi("target/felix-cache");
        Ejemplo frame = new Ejemplo();
        Hashtable<String, Object> serviceProps = new Hashtable<>();
        // This is the tag JalralioSystemTest expects openModule to look up, so both must match.
        serviceProps.put("tag", "jalralio.jalralio.gui.FPrincipal");
        context.registerService(SelectElement.class.getName(), frame, serviceProps);
        // Shows the window on the event thread and waits, so it is on screen before notifications
        // are attached to it.
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));

        // The frame is passed twice because it is both the SelectElement and the SuperFrame.
        NotificationSystem.init(emf, frame, frame);
        BigDecimal[] montos = {new BigDecimal("1234.5"), new BigDecimal("0.99"), new BigDecimal("1000000")};
        for (BigDecimal monto : montos) {
            System.out.println(CurrencySystem.getCompleteDecimalFormat().format(monto) + " | "
                    + CurrencySystem.getSimpleDecimalFormat().format(monto));
        }
        NetworkSystem.addNetworkListener(e -> System.out.println("Red conectada: " + e.isConnected()));
        NetworkSystem.addMySqlListener(e -> System.out.println("Servidor de base de datos conectado: " + e.isConnected()));

        LazyElement ventas = new LazyElement() {
            @Override
            public String toString() {
                return "Ventas";
            }
        };
        // Notification calls create Swing components, so they run on the event thread; 5 is the
        // remaining folio count checked against the configured limit.
        SwingUtilities.invokeAndWait(() -> {
            NotificationSystem.show("Abrir el módulo de ventas", ventas, NotificationSystem.INFO_ICO);
            NotificationSystem.tryShowStampMsg();
            NotificationSystem.tryShowCBBMsg(5);
        });
        JalralioSystem.openModule(ventas, () -> System.out.println("Módulo abierto: " + ventas));
    }
}
