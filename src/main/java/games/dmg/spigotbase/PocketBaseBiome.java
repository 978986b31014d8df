/*
 * Lists the biomes a pocket base can take, each tied to one world type. The lowercase constant
 * name is both the word typed in commands and the value stored in players.yml. The first constant
 * is the default when no biome is stored, so the order of the constants matters.
 */
package games.dmg.spigotbase;

import java.util.Locale;

enum PocketBaseBiome {
    PLAINS(PocketBaseWorldType.OVERWORLD),
    FOREST(PocketBaseWorldType.OVERWORLD),
    DESERT(PocketBaseWorldType.OVERWORLD),
    NETHER_WASTES(PocketBaseWorldType.NETHER),
    CRIMSON_FOREST(PocketBaseWorldType.NETHER),
    END_HIGHLANDS(PocketBaseWorldType.THE_END),
    END_MIDLANDS(PocketBaseWorldType.THE_END);

    private final PocketBaseWorldType worldType;

    PocketBaseBiome(PocketBaseWorldType worldType) {
        this.worldType = worldType;
    }

    PocketBaseWorldType worldType() {
        return worldType;
    }

    String commandName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
