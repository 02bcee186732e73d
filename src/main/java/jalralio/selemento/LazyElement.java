package jalralio.selemento;

/**
 * Elemento (módulo) del programa que se abre al seleccionarlo
 */
public interface LazyElement {
}
