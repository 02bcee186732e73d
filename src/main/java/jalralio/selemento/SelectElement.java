package jalralio.selemento;

/**
 * Quien abre los elementos del programa; la ventana principal lo implementa
 */
public interface SelectElement {

    public void selectElement(LazyElement lazEle);
}
