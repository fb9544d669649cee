/*
 * Reads and writes Integer values on a token stream, with null passed through both ways; write
 * takes any Number via intValue, so a Double 3.9 writes 3.
 */
package unnamed;

import java.io.IOException;

public class IntegerTypeAdapter extends ValueAdapter {
    @Override
    public final void write(ValueWriter writer, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            writer.writeNull();
        } else {
            writer.writeNumber(number.intValue());
        }
    }

    @Override
    public final Object read(ValueReader reader) {
        // token 9 is a null value
        if (reader.peekToken() == 9) {
            reader.skipNull();
            return null;
        }
        try {
            return reader.nextInt();
        } catch (NumberFormatException e) {
            // Malformed numbers surface as ValueSyntaxException, not NumberFormatException.
            throw new ValueSyntaxException(e);
        }
    }
}
