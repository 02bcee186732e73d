package jalralio.system.interfaces;

import javax.swing.JComponent;

/**
 * Interfaz que indica que tiene que hacer una vista para interactura con los
 * controladores
 *
 */
public interface SuperFrame {

    /// Obtiene la barra de estado
    public JComponent getStatusBar();

    /**
     * Obtiene el componente que muestra los errores producidos en los controladores
     */
    public JComponent getInfoComponent();
}
