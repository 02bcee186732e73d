package jalralio.sacciones;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Busca servicios en el registro de servicios OSGi
 */
public class ActionService {

    private static BundleContext bundleContext;

    /// Lo llama quien arranca el framework OSGi
    public static void setBundleContext(BundleContext bundleContext) {
        ActionService.bundleContext = bundleContext;
    }

    /**
     * @return el primer servicio registrado como clazz cuya propiedad tag es tag, o null
     */
    public static Object findFirstTagService(Class<?> clazz, String tag) throws InvalidSyntaxException {
        ServiceReference<?>[] refs = bundleContext.getServiceReferences(clazz.getName(), "(tag=" + tag + ")");
        return (refs == null) ? null : bundleContext.getService(refs[0]);
    }
}
