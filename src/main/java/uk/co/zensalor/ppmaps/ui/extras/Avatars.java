/*
 * Provides a single shared instance holding a fixed list of twenty Avatar entries, each pairing a
 * number with a label. It also holds a shared bitmap cache keyed by string and a fallback number
 * of 25 for requests that are not positive.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.List;

import unnamed.ListUtils;

public final class Avatars {
    public static final int $stable;
    public static final Avatars INSTANCE = new Avatars();
    private static final List<Avatar> choices = ListUtils.asList(new Avatar(25, "Ash's Pikachu"), new Avatar(52, "Team Rocket's Meowth"), new Avatar(54, "Misty's Psyduck"), new Avatar(95, "Brock's Onix"), new Avatar(6, "Ash's Charizard"), new Avatar(1, "Ash's Bulbasaur"), new Avatar(7, "Ash's Squirtle"), new Avatar(393, "Dawn's Piplup"), new Avatar(658, "Ash's Greninja"), new Avatar(448, "Ash's Lucario"), new Avatar(23, "Jessie's Ekans"), new Avatar(109, "James's Koffing"), new Avatar(202, "Wobbuffet"), new Avatar(39, "Jigglypuff"), new Avatar(133, "Eevee"), new Avatar(143, "Snorlax"), new Avatar(150, "Mewtwo"), new Avatar(151, "Mew"), new Avatar(906, "Liko's Sprigatito"), new Avatar(909, "Roy's Fuecoco"));
    /**
     * LruCache's default sizing counts entries, so at most 16 bitmaps are kept before the least
     * recently used is evicted.
     */
    private static final LruCache<String, Bitmap> bitmaps = new LruCache<>(16);
    public static final int DEFAULT = 25;

    private Avatars() {
    }

    public final List<Avatar> getChoices() {
        return choices;
    }

    public final LruCache<String, Bitmap> getBitmaps$app_release() {
        return bitmaps;
    }

    /**
     * Positive numbers pass through, so 7 gives 7, while 0 or -3 give 25, the same value as
     * DEFAULT.
     */
    public final int effective(int requested) {
        return requested > 0 ? requested : 25;
    }

    static {
        $stable = 8;
    }
}
