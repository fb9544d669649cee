/*
 * Packs three one-argument mappings into one Lambda1, chosen by the kind set at construction;
 * invoke casts its argument to the type that mapping expects.
 */
package uk.co.zensalor.ppmaps.ui;

import unnamed.Lambda1;

public final class SwitchedArgMapper implements Lambda1 {
    // Selects which mapping the instance performs.
    public final int kind;

    public SwitchedArgMapper(int i) {
        this.kind = i;
    }

    @Override // unnamed.Lambda1
    public final Object invoke(Object it) {
        switch (this.kind) {
            case 0:
                return FiltersKt.mapActiveRoute((Active) it);
            case 1:
                byte b = ((Byte) it).byteValue();
                return Updater$download$2.convertByte(b);
            // Every kind other than 0 or 1 takes this branch.
            default:
                return WorkersKt.processWorkerArea((WArea) it);
        }
    }
}
