/*
 * Writes a value into the WriterContext given as the second argument: kind 0 writes it as a
 * String, any other kind as a Boolean, failing on other types.
 */
package unnamed;

import java.io.IOException;

public final class PrimitiveWriter implements ObjectWriter {
    public final int kind;

    public PrimitiveWriter(int value) {
        this.kind = value;
    }

    @Override
    public final void write(Object param, Object value) throws IOException {
        switch (this.kind) {
            case 0:
                ((WriterContext) value).writeString((String) param);
                break;
            default:
                ((WriterContext) value).writeBoolean((Boolean) param);
                break;
        }
    }
}
