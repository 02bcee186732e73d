package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Moneda con la que trabaja la tienda
 */
@Entity
public class Moneda implements Serializable {

    @Id
    private Integer id;
    /// Símbolo, p. ej. "$"
    private String caracter;
    /// Abreviatura, p. ej. "MXN"
    private String abr;

    public String getCaracter() {
        return caracter;
    }

    public String getAbr() {
        return abr;
    }
}
