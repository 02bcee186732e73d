/*
 * Drives NotificationSystem against a real window and the test database. Before each test a
 * Ventana is shown on the event thread and passed to init, together with a SelectElement that
 * records opened elements in eventos. Tests find balloons by scanning the window's layered pane
 * for visible BalloonTips, then check attachment, positioning, click handling and when stamp and
 * folio warnings appear. Two tests change shared state, the JalralioWS instance and the mosTimbres
 * row, and put it back afterwards.
 */
package jalralio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.positioners.BasicBalloonTipPositioner;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jalralio.selemento.LazyElement;
import jalralio.ssicarws.JalralioWS;
import jalralio.system.interfaces.SuperFrame;

public class NotificationSystemTest {

    /**
     * Built once per class from sicardb.properties and shared by init and mostrarTimbres.
     */
    private static EntityManagerFactory emf;
    private final JLabel info = new JLabel("Información del sistema para el usuario");
    /**
     * Collects, in order, the elements passed to the SelectElement and the "corrido" marker added
     * by callbacks.
     */
    private final List<Object> eventos = new ArrayList<>();
    private final LazyElement ventas = new LazyElement() {
    };
    private JFrame frame;

    /**
     * Returns null for the status bar, so the balloons under test attach to the info label.
     */
    private class Ventana extends JFrame implements SuperFrame {

        @Override
        public JComponent getStatusBar() {
            return null;
        }

        @Override
        public JComponent getInfoComponent() {
            return info;
        }
    }

    @BeforeClass
    public static void crearEmf() throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("sicardb.properties")) {
            props.load(in);
        }
        emf = Persistence.createEntityManagerFactory("jalralioPU", props);
    }

    @Before
    public void abrirVentana() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Ventana ventana = new Ventana();
            ventana.add(info);
            ventana.setSize(600, 300);
            ventana.setVisible(true);
            frame = ventana;
            // Runs inside the event-thread task, so the window exists and is visible before any
            // test calls NotificationSystem.
            NotificationSystem.init(emf, lazEle -> eventos.add(lazEle), ventana);
        });
    }

    @After
    public void cerrarVentana() throws Exception {
        // Puts back the default instance that reports 0 timbres, so an override set by one test
        // does not reach the next.
        JalralioWS.jalralioWS = new JalralioWS();
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /// Globos visibles en la ventana, con el texto de su enlace
    private List<BalloonTip> globos(String texto) throws Exception {
        // Runs on the event thread and keeps the visible BalloonTips whose JXHyperlink text
        // contains texto; every visible balloon's contents must be a JXHyperlink, or the cast
        // throws.
        List<BalloonTip> globos = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> Stream.of(frame.getLayeredPane().getComponents())
                .filter(c -> c instanceof BalloonTip && c.isVisible())
                .map(c -> (BalloonTip) c)
                .filter(b -> ((JXHyperlink) b.getContents()).getText().contains(texto))
                .forEach(globos::add));
        return globos;
    }

    @Test
    public void globoEnElComponenteDeInformacionAbreElModuloAlHacerClic() throws Exception {
        SwingUtilities.invokeAndWait(() -> NotificationSystem.show("Abrir ventas", ventas, () -> eventos.add("corrido")));
        List<BalloonTip> globos = globos("Abrir ventas");
        assertEquals(1, globos.size());
        // Standard balloons attach to the component returned by getInfoComponent.
        assertSame(info, globos.get(0).getAttachedComponent());

        // Clicking the link must hide the balloon, pass ventas to the SelectElement, and then run
        // the callback.
        SwingUtilities.invokeAndWait(((JXHyperlink) globos.get(0).getContents())::doClick);
        assertTrue(globos("Abrir ventas").isEmpty());
        assertEquals(Arrays.asList(ventas, "corrido"), eventos);
    }

    @Test
    public void buildDejaElGloboOcultoConSuContenidoYPosicion() throws Exception {
        JLabel contenido = new JLabel("contenido");
        BalloonTip centrado = NotificationSystem.build(info, contenido, NotificationSystem.POS_CENTERED);
        assertSame(contenido, centrado.getContents());
        assertFalse(centrado.isVisible());
        // A centered balloon's horizontal offset is half the anchor's preferred width; for
        // example, a 240-pixel label gives 120.
        assertEquals(info.getPreferredSize().width / 2, ((BasicBalloonTipPositioner) centrado.getPositioner()).getPreferredHorizontalOffset());

        BalloonTip estandar = NotificationSystem.build(info, "Abrir ventas", ventas, NotificationSystem.INFO_ICO);
        assertEquals("Abrir ventas", ((JXHyperlink) estandar.getContents()).getText());
        // The standard build uses a fixed offset of 25 instead.
        assertEquals(25, ((BasicBalloonTipPositioner) estandar.getPositioner()).getPreferredHorizontalOffset());
    }

    /**
     * Sets mosTimbres on the configuration row with id 1, in its own committed transaction.
     */
    private static void mostrarTimbres(boolean mostrar) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.createQuery("UPDATE NotificacionCfg n SET n.mosTimbres = :mostrar WHERE n.id = 1").setParameter("mostrar", mostrar).executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    @Test
    public void avisoDeTimbresSoloConPocosTimbresYElAvisoActivo() throws Exception {
        // The default instance reports 0 timbres, which must produce exactly one warning.
        SwingUtilities.invokeAndWait(NotificationSystem::tryShowStampMsg);
        List<BalloonTip> avisos = globos("te restan 0 timbres");
        assertEquals(1, avisos.size());
        SwingUtilities.invokeAndWait(avisos.get(0)::closeBalloon);

        // With 11 timbres no warning may appear, so this passes only if the configured stamp limit
        // is below 11.
        JalralioWS.jalralioWS = new JalralioWS() {
            @Override
            public int getTimbres() {
                return 11;
            }
        };
        SwingUtilities.invokeAndWait(NotificationSystem::tryShowStampMsg);
        assertTrue(globos("te restan 11").isEmpty());

        JalralioWS.jalralioWS = new JalralioWS();
        // With the warning switched off, even 0 timbres shows nothing; finally switches it back on
        // so later tests see it active.
        mostrarTimbres(false);
        try {
            SwingUtilities.invokeAndWait(NotificationSystem::tryShowStampMsg);
        } finally {
            mostrarTimbres(true);
        }
        assertTrue(globos("timbres").isEmpty());
    }

    @Test
    public void avisoDeFoliosHastaElUmbral() throws Exception {
        // 11 folios gives no warning and 10 gives one, so this passes only with a folio limit of
        // 10 in the database.
        SwingUtilities.invokeAndWait(() -> NotificationSystem.tryShowCBBMsg(11));
        assertTrue(globos("folios").isEmpty());
        SwingUtilities.invokeAndWait(() -> NotificationSystem.tryShowCBBMsg(10));
        assertEquals(1, globos("folios").size());
    }
}
