/*
 * Reads NotificacionCfg rows by id through JpaController's per-call EntityManager lookup.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.NotificacionCfg;

public class NotificacionCfgController extends JpaController {

    public NotificacionCfgController() {
        super(NotificacionCfg.class);
    }
}
