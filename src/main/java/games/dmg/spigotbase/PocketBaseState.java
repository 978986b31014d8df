/*
 * Holds one player's pocket base level, biome and mob-spawning switches, as read from players.yml.
 */
package games.dmg.spigotbase;

record PocketBaseState(int level, PocketBaseBiome biome, boolean hostileMobSpawningEnabled,
        boolean passiveMobSpawningEnabled) {
}
