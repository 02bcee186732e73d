/*
 * Gives application-wide static access to the currency's formatting data. init binds the
 * controller to the persistence factory, loads Moneda record 1 and wraps it in a CurrencyUtil.
 * Every getter then delegates to that one instance, so init must run before any getter is called.
 */
package jalralio.system;

import java.text.DecimalFormat;

import javax.persistence.EntityManagerFactory;

import org.jdesktop.beansbinding.Converter;

import jalralio.smodulos.controller.MonedaController;
import jalralio.smodulos.jpa.Moneda;
import jalralio.system.util.CurrencyUtil;

public class CurrencySystem {
    
    private static EntityManagerFactory emf;
    private static MonedaController monedaController = new MonedaController();
    /**
     * Stays null until init runs, so any getter called earlier throws NullPointerException.
     */
    private static CurrencyUtil currencyInfo;
    
    /**
     * Is called from NotificationSystem.init within this package. The factory has to be set on the
     * controller before find, because find reads through it.
     */
    protected static void init(EntityManagerFactory emf){
        CurrencySystem.emf = emf;
        monedaController.setEntityManagerFactory(emf);
        // Loads the Moneda with id 1. Every pattern, format and converter handed out later derives
        // from this single record.
        currencyInfo = new CurrencyUtil((Moneda)monedaController.find(1));
    }

    public static Moneda getMoneda() {
        return currencyInfo.getMoneda();
    }

    public static String getCompletePattern() {
        return currencyInfo.getCompletePattern();
    }

    public static String getSimplePattern() {
        return currencyInfo.getSimplePattern();
    }
    
    public static String getSimplePatternTrim() {
        return currencyInfo.getSimplePatternTrim();
    }
    
    public static DecimalFormat getCompleteDecimalFormat(){
        return currencyInfo.getCompleteDecimalFormat();
    }
    
    public static DecimalFormat getSimpleDecimalFormat(){
        return currencyInfo.getSimpleDecimalFormat();
    }
    
    public static DecimalFormat getSimpleDecimalFormatTrim(){
        return currencyInfo.getSimpleDecimalFormatTrim();
    }
    
    public static Converter getCompleteConverter(){
        return currencyInfo.getCompleteConverter();
    }

    public static Converter getSimpleConverter() {
        return currencyInfo.getSimpleConverter();
    }
    
    public static Converter getSimpleConverterTrim(){
        return currencyInfo.getSimpleConverterTrim();
    }
}
