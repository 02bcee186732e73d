/*
 * Checks CurrencySystem's converter and format patterns after NotificationSystem.init receives a
 * factory built from sicardb.properties and null for both window roles.
 */
package jalralio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Properties;

import javax.persistence.Persistence;

import org.jdesktop.beansbinding.Converter;
import org.junit.Test;

public class CurrencySystemTest {

    @Test
    public void formatosDeLaMonedaUno() throws Exception {
        // A US default locale makes the grouping comma and the decimal point in the expected
        // strings hold.
        Locale.setDefault(Locale.US);
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("sicardb.properties")) {
            props.load(in);
        }
        NotificationSystem.init(Persistence.createEntityManagerFactory("jalralioPU", props), null, null);

        Converter<BigDecimal, String> converter = CurrencySystem.getCompleteConverter();
        assertEquals("$ 1,234.50 MXN", converter.convertForward(new BigDecimal("1234.5")));
        // Parsing the formatted text gives back 1234.5, and text that does not fit the pattern
        // must throw IllegalArgumentException.
        assertEquals(new BigDecimal("1234.5"), converter.convertReverse("$ 1,234.50 MXN"));
        assertThrows(IllegalArgumentException.class, () -> converter.convertReverse("mil pesos"));
        assertEquals("$ #,##0.00 MXN", CurrencySystem.getCompletePattern());
        assertEquals("$ #,##0.00", CurrencySystem.getSimplePattern());
        // Unlike the simple pattern, the trimmed format has no space after the symbol, so 0.99
        // becomes "$0.99".
        assertEquals("$0.99", CurrencySystem.getSimpleDecimalFormatTrim().format(0.99));
    }
}
