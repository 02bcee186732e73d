/*
 * Stand-in del servicio web de timbrado del fabricante, que vende los timbres
 * y no se puede tener aquí. No se ha comprado nada: quedan 0 timbres. Solo una
 * prueba, con su propia subclase, puede dar otra cantidad.
 */
package jalralio.ssicarws;

public class JalralioWS {

    public static JalralioWS jalralioWS = new JalralioWS();

    /// Timbres que le restan a la tienda
    public int getTimbres() {
        return 0;
    }
}
