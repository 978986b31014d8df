/*
 * Groups the pocket biomes; the lowercase name is the command word for each group.
 */
package games.dmg.spigotbase;

import java.util.Locale;

enum PocketBaseWorldType {
    OVERWORLD,
    NETHER,
    THE_END;

    String commandName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
