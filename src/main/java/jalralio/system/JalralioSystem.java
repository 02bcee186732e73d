/*
 * Opens a module by handing a LazyElement to the SelectElement registered under the main-frame
 * tag, optionally running a callback afterwards.
 */
package jalralio.system;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.InvalidSyntaxException;

import jalralio.sacciones.ActionService;
import jalralio.selemento.LazyElement;
import jalralio.selemento.SelectElement;

public class JalralioSystem {
    
    private static SelectElement selEle;
        
    static {
        // Runs once, when the class is first used. If the lookup throws InvalidSyntaxException, it
        // is logged and selEle stays null.
        try {
            selEle = (SelectElement) ActionService.findFirstTagService(SelectElement.class, "jalralio.jalralio.gui.FPrincipal");
        } catch (InvalidSyntaxException ex) {
            Logger.getLogger(JalralioSystem.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public static void openModule(LazyElement lazEle){
        openModule(lazEle, null);
    }
    
    /**
     * The callback runs synchronously on the caller's thread, only after selectElement has
     * returned.
     */
    public static void openModule(LazyElement lazEle, Runnable run){
        selEle.selectElement(lazEle);
        if(run != null){
            run.run();
        }
    }
}
