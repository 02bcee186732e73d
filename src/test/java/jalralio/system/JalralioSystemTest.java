/*
 * Checks that openModule hands the element to the SelectElement service tagged
 * jalralio.jalralio.gui.FPrincipal and only afterwards runs the callback, using a separate Felix
 * cache directory.
 */
package jalralio.system;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.osgi.framework.BundleContext;

import jalralio.ejemplo.Ejemplo;
import jalralio.selemento.LazyElement;
import jalralio.selemento.SelectElement;

public class JalralioSystemTest {

    @Test
    public void openModuleEntregaElElementoALaVentanaPrincipalYLuegoCorre() throws Exception {
        BundleContext context = Ejemplo.iniciarOsgi("target/felix-test");
        List<Object> eventos = new ArrayList<>();
        Hashtable<String, Object> otraEtiqueta = new Hashtable<>();
        otraEtiqueta.put("tag", "otro.Modulo");
        // A decoy under another tag; an "otro" entry in eventos would mean the tag filter was
        // ignored.
        context.registerService(SelectElement.class.getName(), (SelectElement) e -> eventos.add("otro"), otraEtiqueta);
        Hashtable<String, Object> principal = new Hashtable<>();
        principal.put("tag", "jalralio.jalralio.gui.FPrincipal");
        context.registerService(SelectElement.class.getName(), (SelectElement) eventos::add, principal);

        LazyElement ventas = new LazyElement() {
        };
        JalralioSystem.openModule(ventas, () -> eventos.add("corrido"));
        // The exact list proves the order, element first and then "corrido", and shows that the
        // decoy was never called.
        assertEquals(Arrays.asList(ventas, "corrido"), eventos);
    }
}
