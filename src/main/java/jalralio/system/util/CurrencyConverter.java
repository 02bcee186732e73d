package jalralio.system.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.beansbinding.Converter;

/**
 *
 * Permite convertir un BigDecimal(modelo) a una cadena sin perder acceso a los números decimales
 *
 */
public class CurrencyConverter extends Converter<BigDecimal, String> {

    private final DecimalFormat decimalFormat;

    public CurrencyConverter(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    /**
     * Convierte el valor del modelo(BigDecimal) a una cadena con el formato
     */
    @Override
    public String convertForward(BigDecimal value) {
        return decimalFormat.format(value);
    }

    @Override
    public BigDecimal convertReverse(String s) {
        BigDecimal bigDecimal;
        try {
            /* La cadena se interpreta con el formato y el número obtenido
             * se convierte a BigDecimal
             */
            bigDecimal = new BigDecimal(decimalFormat.parse(s).toString());

        } catch (ParseException ex) {
            Logger.getLogger(CurrencyConverter.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalArgumentException(ex);
        }
        return bigDecimal;
    }

}
