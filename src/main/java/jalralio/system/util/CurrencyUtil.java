/*
 * Builds three DecimalFormat patterns from a Moneda's symbol and abbreviation once, in the
 * constructor, and wraps each in a CurrencyConverter for Beans Binding. The getters only return
 * these prebuilt objects. With a null Moneda, every pattern, format and converter stays null.
 */
package jalralio.system.util;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

import jalralio.smodulos.jpa.Moneda;

/**
 * Permite utilizar un formato de moneda completo y uno simple, se tienen los dos
 * convertidores disponibles, no se puede cambiar una vez creado
 *
 */
public class CurrencyUtil {

    private Moneda moneda;
    private String completePattern;
    private String simplePattern;
    /**
     * Grouped number with exactly two decimals, shared by every pattern built below.
     */
    private String pattern = "#,##0.00";

    private DecimalFormat completeDecimalFormat;
    private DecimalFormat simpleDecimalFormat;
    private DecimalFormat simpleDecimalFormatTrim;

    private CurrencyConverter completeConverter;
    private CurrencyConverter simpleConverter;
    private CurrencyConverter simpleConverterTrim;


    public CurrencyUtil(Moneda moneda) {
        this.moneda = moneda;
        if (moneda != null) {
            // With symbol "$" and abbreviation "USD" this gives "$ #,##0.00 USD", so 1234.5
            // formats as "$ 1,234.50 USD" under English-style locale symbols.
            completePattern = moneda.getCaracter().concat(" ").concat(pattern).concat(" ").concat(moneda.getAbr());
            completeDecimalFormat = new DecimalFormat(completePattern);
            completeConverter = new CurrencyConverter(completeDecimalFormat);
            
            simplePattern = moneda.getCaracter().concat(" ").concat(pattern);
            simpleDecimalFormat = new DecimalFormat(simplePattern);
            // Must run after simplePattern is assigned, since the trimmed pattern is derived from
            // it.
            simpleDecimalFormatTrim = new DecimalFormat(getSimplePatternTrim());
            simpleConverter = new CurrencyConverter(simpleDecimalFormat);
            // Reads the trimmed format built just above, so these steps keep this order.
            simpleConverterTrim = new CurrencyConverter(getSimpleDecimalFormatTrim());
        }
    }

    public Moneda getMoneda() {
        return moneda;
    }

    
    public String getCompletePattern() {
        return completePattern;
    }

    public String getSimplePattern() {
        return simplePattern;
    }

    public String getSimplePatternTrim() {
        // Strips every space, including any inside the symbol, so "$ #,##0.00" becomes
        // "$#,##0.00".
        return simplePattern.replace(" ", "");
    }
    
    public DecimalFormat getCompleteDecimalFormat() {
        return completeDecimalFormat;
    }

    public DecimalFormat getSimpleDecimalFormat() {
        return simpleDecimalFormat;
    }

    public DecimalFormat getSimpleDecimalFormatTrim() {
        return simpleDecimalFormatTrim;
    }

    public Converter getCompleteConverter() {
        return completeConverter;
    }
    
    
    public Converter getSimpleConverter() {
        return simpleConverter;
    }

    public Converter getSimpleConverterTrim() {
        return simpleConverterTrim;
    }
    
    
}
