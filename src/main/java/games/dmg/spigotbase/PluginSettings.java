/*
 * Prices, currency material names and the placed-block threshold, read once from config.yml when
 * the plugin is enabled.
 */
package games.dmg.spigotbase;

record PluginSettings(int spawnableOverlayUnlockPlacements, int visitorUnlockDiamondCost, int pocketBaseUnlockCost,
        int pocketBaseUpgradeCost, String pocketBaseCurrencyMaterial, String pocketBaseBiomeCurrencyMaterial,
        int pocketBaseBiomeChangeCost) {
}
