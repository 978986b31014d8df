package games.dmg.spigotbase;

import java.util.Optional;

/** base() holds where the player's base stands, once it is established. */
record PlayerState(int baseLevel, int sizeLevel, int flightLevel, Optional<String> base, int totalBlocksPlaced,
        boolean visitorsEnabled, boolean navigationEnabled, boolean flightEnabled, boolean borderEnabled,
        boolean spawnableOverlayEnabled, boolean bossBarEnabled) {
}
