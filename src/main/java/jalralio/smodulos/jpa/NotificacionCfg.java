package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Configuración de las notificaciones de timbres y folios
 */
@Entity
public class NotificacionCfg implements Serializable {

    @Id
    private Integer id;
    /// Avisar cuando se terminan los timbres de Facturación Electrónica
    private Boolean mosTimbres;
    /// Avisar cuando resten estos timbres o menos
    private Integer timbres;
    /// Avisar cuando se terminan los folios de Facturación Impresa
    private Boolean mosCBBFolios;
    /// Avisar cuando resten estos folios o menos
    private Integer folios;

    public Boolean getMosTimbres() {
        return mosTimbres;
    }

    public Integer getTimbres() {
        return timbres;
    }

    public Boolean getMosCBBFolios() {
        return mosCBBFolios;
    }

    public Integer getFolios() {
        return folios;
    }
}
