/*
 * Reads Moneda entities by id through the inherited JpaController lookup.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Moneda;

public class MonedaController extends JpaController {

    public MonedaController() {
        super(Moneda.class);
    }
}
