/*
 * Encodes and names special boss forms. A form number and a base id are packed into one integer
 * code, and a fixed list maps four such codes to display labels. name builds a display string from
 * a base name and an optional form number.
 */
package uk.co.zensalor.ppmaps;

import java.util.Iterator;
import java.util.List;

import unnamed.ArraysKt;
import unnamed.Choice;
import unnamed.SkippableUpdate;

public final class MegaBoss {
    public static final MegaBoss INSTANCE = new MegaBoss();

    private static final List<Choice> choices = ArraysKt.asList(new Choice[]{new Choice(200006, "Mega Charizard X"), new Choice(300006, "Mega Charizard Y"), new Choice(200150, "Mega Mewtwo X"), new Choice(300150, "Mega Mewtwo Y")});

    public static final int $stable = 8;

    private MegaBoss() {}

    /**
     * Puts the form above 100000. For example, code(150, 3) = 3 * 100000 + 150 = 300150, which is
     * the key of the last entry in choices. Base ids of 100000 or more would spill into the form
     * part.
     */
    public final int code(int baseId, int form) {
        return (form * 100000) + baseId;
    }

    public final List<Choice> getChoices() {
        return choices;
    }

    /**
     * Linear search over choices: returns the label of the first entry whose code matches, or null
     * when none does.
     */
    public final String label(int code) {
        Object candidate;
        Iterator<Choice> it = choices.iterator();
        while (true) {
            if (!it.hasNext()) {
                candidate = null;
                break;
            }
            candidate = it.next();
            if (((Number) ((Choice) candidate).code).intValue() == code) {
                break;
            }
        }
        Choice choice = (Choice) candidate;
        if (choice != null) {
            return (String) choice.label;
        }
        return null;
    }

    /**
     * Form 1 adds a plain prefix, 2 and 3 also add an X or Y suffix, and 4 uses the Primal prefix.
     * Null or any other value returns base unchanged; for example, name("Foo", 3) gives "Mega Foo
     * Y".
     */
    public final String name(String base, Integer form) {
        if (form != null && form.intValue() == 1) {
            return "Mega ".concat(base);
        }
        if (form != null && form.intValue() == 2) {
            return SkippableUpdate.concat("Mega ", base, " X");
        }
        if (form != null && form.intValue() == 3) {
            return SkippableUpdate.concat("Mega ", base, " Y");
        }
        return (form != null && form.intValue() == 4) ? "Primal ".concat(base) : base;
    }
}
