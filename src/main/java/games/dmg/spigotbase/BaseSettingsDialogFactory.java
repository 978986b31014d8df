/*
 * Builds the base settings screen for a player as a nested Paper dialog, from the player's state,
 * the pocket base state and the plugin settings. `specification` first assembles a tree of plain
 * records: lists of sub-dialogs, multi-button panels, confirmations and notices. `render` then
 * walks that tree recursively and turns it into Paper `Dialog` and `ActionButton` objects, so
 * nested list entries are rendered before their parent. Each button only runs a slash command
 * beginning with "basesettings"; the dialog itself changes no state. Locked features stay visible,
 * either as notices or as toggles labelled "Locked", instead of being left out.
 */
package games.dmg.spigotbase;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.body.DialogBody;
import io.papermc.paper.registry.data.dialog.type.DialogType;
import io.papermc.paper.registry.set.RegistrySet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;

final class BaseSettingsDialogFactory {
    /**
     * Text width for the single body message of every dialog this class renders, whatever its
     * nesting depth.
     */
    private static final int DIALOG_WIDTH = 420;
    /**
     * Supplies the costs, currency materials and the spawnable-overlay placement threshold shown
     * in labels and messages.
     */
    private final PluginSettings settings;

    BaseSettingsDialogFactory(PluginSettings settings) {
        this.settings = settings;
    }

    /**
     * Same as rendering `specification`. The spec tree is also reachable on its own as
     * package-visible records, without any Paper objects.
     */
    Dialog create(PlayerState owner, PocketBaseState pocket) {
        return render(specification(owner, pocket));
    }

    DialogSpec specification(PlayerState owner, PocketBaseState pocket) {
        // The list order sets the button order in the top-level list. `List.of` rejects null
        // elements, and every helper here returns a non-null spec.
        var dialogs = List.of(
                generalSettings(owner),
                progressReport(),
                baseUpgrade(owner),
                pocketSettings(owner, pocket));
        // Top-level list with 2 columns of 190-wide buttons. For base 3, size 2, flight 1, pocket
        // level 0 and biome name "plains", the message reads "Base 3/4 • Size 2/3 • Flight
        // 1/3\nPocket Base 0 • Plains".
        return new ListSpec(
                content(
                        "Base Settings",
                        "Base Settings",
                        "Base " + owner.baseLevel() + "/4 • Size " + owner.sizeLevel() + "/3 • Flight "
                                + owner.flightLevel() + "/3\nPocket Base " + pocket.level() + " • "
                                + humanize(pocket.biome().commandName())),
                dialogs,
                2,
                190);
    }

    private DialogSpec generalSettings(PlayerState owner) {
        // Each command asks for the opposite of the current state, so a click flips it. Visitors
        // uses "allowed"/"blocked" instead of enable/disable. Unlock rules: visitors need base 4,
        // navigation base 2, flight a flight level of 1. Border needs base 1 plus an established
        // base, and the overlay also needs the placement threshold. The boss bar is always
        // unlocked. Locked toggles still carry their command.
        var actions = List.of(
                toggle("Visitors", owner.baseLevel() >= 4, owner.visitorsEnabled(), "Allowed", "Blocked",
                        "basesettings visitors " + (owner.visitorsEnabled() ? "blocked" : "allowed")),
                toggle("Navigation", owner.baseLevel() >= 2, owner.navigationEnabled(), "Enabled", "Disabled",
                        "basesettings navigation " + mode(!owner.navigationEnabled())),
                toggle("Flight", owner.flightLevel() >= 1, owner.flightEnabled(), "Enabled", "Disabled",
                        "basesettings flight " + mode(!owner.flightEnabled())),
                toggle("Border", owner.baseLevel() >= 1 && owner.base().isPresent(), owner.borderEnabled(),
                        "Enabled", "Disabled", "basesettings border " + mode(!owner.borderEnabled())),
                toggle("Spawnable Overlay",
                        owner.baseLevel() >= 1 && owner.base().isPresent()
                                && owner.totalBlocksPlaced() >= settings.spawnableOverlayUnlockPlacements(),
                        owner.spawnableOverlayEnabled(), "Enabled", "Disabled",
                        "basesettings spawnable " + mode(!owner.spawnableOverlayEnabled())),
                toggle("Progress Boss Bar", true, owner.bossBarEnabled(), "Enabled", "Disabled",
                        "basesettings bossbar " + mode(!owner.bossBarEnabled())));
        // Two-column panel. The locked explanation depends on the command being sent even when the
        // label says "Locked".
        return new MultiSpec(
                content(
                        "Base Controls",
                        "Base Controls",
                        "Select a setting to change it. Locked controls remain visible and explain "
                                + "their requirement in chat when selected."),
                actions,
                2);
    }

    private DialogSpec progressReport() {
        // No state check is needed: the status command is offered at every level.
        return new NoticeSpec(
                content(
                        "Progress Report",
                        "Progress Report",
                        "Display the detailed progression report in chat."),
                commandButton("Show in Chat", "basesettings status"));
    }

    private DialogSpec baseUpgrade(PlayerState owner) {
        // Three cases, checked in this order. Base 4 or higher gives an informational notice. Base
        // 3 with an established base gives a purchase confirmation. Anything else, including base
        // 3 without an established base, gives a locked notice.
        if (owner.baseLevel() >= 4) {
            return notice("Base IV", "Base IV and visitor access are already unlocked.");
        }
        if (owner.baseLevel() >= 3 && owner.base().isPresent()) {
            return confirmation(
                    "Unlock Base IV",
                    "Purchase visitor access for " + settings.visitorUnlockDiamondCost() + " diamonds?",
                    "basesettings upgrade");
        }
        return notice("Base IV — Locked", "Unlock and establish Base III before purchasing Base IV visitor access.");
    }

    private DialogSpec pocketSettings(PlayerState owner, PocketBaseState pocket) {
        var dialogs = List.of(
                pocketUpgrade(owner, pocket),
                pocketMobSettings(pocket),
                pocketBiomeSettings(pocket));
        // Single-column list with 260-wide buttons. At pocket level 0 only the summary changes;
        // the three children are still built and each shows its own locked notice.
        return new ListSpec(
                content(
                        "Pocket Base",
                        "Pocket Base " + pocket.level(),
                        pocket.level() == 0 ? "Pocket Base is locked."
                                : "Biome: " + pocket.biome().worldType().commandName() + "/"
                                        + pocket.biome().commandName() + "\nHostile mobs: "
                                        + enabled(pocket.hostileMobSpawningEnabled()) + " • Passive mobs: "
                                        + enabled(pocket.passiveMobSpawningEnabled())),
                dialogs,
                1,
                260);
    }

    private DialogSpec pocketUpgrade(PlayerState owner, PocketBaseState pocket) {
        // Requires both base level 4 and an established base. No upper limit on the pocket level
        // is checked here.
        if (owner.baseLevel() < 4 || owner.base().isEmpty()) {
            return notice(
                    "Pocket Upgrade — Locked",
                    "Establish Base IV before purchasing a Pocket Base.");
        }
        // Level 0 shows the unlock cost; any higher level shows the flat upgrade cost.
        var price = pocket.level() == 0 ? settings.pocketBaseUnlockCost()
                : settings.pocketBaseUpgradeCost();
        // For example, "DIAMOND_BLOCK" becomes "Diamond Block".
        var currency = humanize(settings.pocketBaseCurrencyMaterial());
        // At pocket level 2 the title is "Upgrade to Pocket Base 3".
        var title = pocket.level() == 0 ? "Unlock Pocket Base I"
                : "Upgrade to Pocket Base " + (pocket.level() + 1);
        return confirmation(title, "Purchase this upgrade for " + price + " " + currency + "?",
                "basesettings pocket upgrade");
    }

    private DialogSpec pocketMobSettings(PocketBaseState pocket) {
        if (pocket.level() < 1) {
            return notice(
                    "Mob Spawning — Locked",
                    "Unlock Pocket Base I to control natural mob spawning.");
        }
        // Both categories are always unlocked once the pocket reaches level 1, and each flips
        // independently.
        var actions = List.of(
                toggle("Hostile Mobs", true, pocket.hostileMobSpawningEnabled(), "Enabled", "Disabled",
                        "basesettings pocket mobs hostile "
                                + mode(!pocket.hostileMobSpawningEnabled())),
                toggle("Passive Mobs", true, pocket.passiveMobSpawningEnabled(), "Enabled", "Disabled",
                        "basesettings pocket mobs passive "
                                + mode(!pocket.passiveMobSpawningEnabled())));
        return new MultiSpec(
                content("Mob Spawning", "Mob Spawning",
                        "Control natural spawning independently for each mob category."),
                actions,
                1);
    }

    private DialogSpec pocketBiomeSettings(PocketBaseState pocket) {
        if (pocket.level() < 1) {
            return notice("Change Biome — Locked", "Unlock Pocket Base I to purchase biome changes.");
        }
        // One sub-list per world type, in enum declaration order.
        var worldTypes = Arrays.stream(PocketBaseWorldType.values())
                .map(worldType -> pocketBiomeType(pocket, worldType))
                .toList();
        return new ListSpec(
                content(
                        "Change Biome",
                        "Change Biome",
                        "Current biome: " + pocket.biome().worldType().commandName() + "/"
                                + pocket.biome().commandName() + "\nEach change costs "
                                + settings.pocketBaseBiomeChangeCost() + " "
                                + humanize(settings.pocketBaseBiomeCurrencyMaterial()) + "."),
                worldTypes,
                1,
                220);
    }

    private DialogSpec pocketBiomeType(PocketBaseState pocket, PocketBaseWorldType worldType) {
        // Keeps the biomes of this world type in enum order. A world type with no biomes yields an
        // empty list.
        var biomes = Arrays.stream(PocketBaseBiome.values())
                .filter(biome -> biome.worldType() == worldType)
                .map(biome -> biomeConfirmation(pocket, biome))
                .toList();
        // Two columns of 190-wide buttons, one per biome.
        return new ListSpec(
                content(
                        humanize(worldType.commandName()),
                        humanize(worldType.commandName()) + " Biomes",
                        "Choose a biome subtype. The active biome is marked as selected."),
                biomes,
                2,
                190);
    }

    private DialogSpec biomeConfirmation(PocketBaseState pocket, PocketBaseBiome biome) {
        // The current biome gets a " — Selected" suffix and becomes a buttonless notice, so it
        // cannot be bought again.
        var title = humanize(biome.commandName()) + (pocket.biome() == biome ? " — Selected" : "");
        if (pocket.biome() == biome) {
            return notice(title, "This is your Pocket Base's current biome.");
        }
        return confirmation(title,
                "Change the Pocket Base biome for " + settings.pocketBaseBiomeChangeCost() + " "
                        + humanize(settings.pocketBaseBiomeCurrencyMaterial()) + "?",
                "basesettings pocket type " + biome.worldType().commandName() + " " + biome.commandName());
    }

    /**
     * The title doubles as the external title, and only the confirm button carries a command.
     */
    private static DialogSpec confirmation(String title, String message, String command) {
        return new ConfirmationSpec(
                content(title, title, message),
                commandButton("Confirm", command));
    }

    private static DialogSpec notice(String title, String message) {
        // A null action means the notice renders with no button; `render` checks for this null.
        return new NoticeSpec(content(title, title, message), null);
    }

    private static ButtonSpec toggle(
            String name,
            boolean unlocked,
            boolean active,
            String activeLabel,
            String inactiveLabel,
            String command) {
        // "Locked" overrides the active or inactive label. For example, a locked flight toggle
        // reads "Flight: Locked" whatever `active` is.
        var state = unlocked ? (active ? activeLabel : inactiveLabel) : "Locked";
        var tooltip = unlocked ? "Click to change this setting." : "This setting has not been unlocked yet.";
        // Width is fixed at 190, and the leading slash is added here, so callers pass commands
        // without it.
        return new ButtonSpec(name + ": " + state, tooltip, 190, "/" + command);
    }

    private static ButtonSpec commandButton(String label, String command) {
        // The empty tooltip makes `render` skip the tooltip call.
        return new ButtonSpec(label, "", 150, "/" + command);
    }

    private static DialogContent content(String title, String externalTitle, String message) {
        return new DialogContent(title, externalTitle, message);
    }

    /**
     * Recursive over the spec tree: list entries become registered dialog values, and multi panels
     * become rendered buttons. A confirmation gets a plain "Cancel" button with no action.
     * Anything outside the four records throws `IllegalArgumentException`; the `instanceof` chain
     * needs that final branch because the compiler does not treat it as exhaustive.
     */
    private static Dialog render(DialogSpec specification) {
        DialogType type;
        if (specification instanceof ListSpec list) {
            var dialogs = list.dialogs().stream()
                    .map(BaseSettingsDialogFactory::render)
                    .toList();
            // Null exit action, then the spec's column count and button width.
            type = DialogType.dialogList(
                    RegistrySet.valueSet(RegistryKey.DIALOG, dialogs),
                    null,
                    list.columns(),
                    list.buttonWidth());
        } else if (specification instanceof MultiSpec multi) {
            var actions = multi.actions().stream()
                    .map(BaseSettingsDialogFactory::render)
                    .toList();
            type = DialogType.multiAction(actions, null, multi.columns());
        } else if (specification instanceof ConfirmationSpec confirmation) {
            var cancel = ActionButton.builder(Component.text("Cancel")).build();
            type = DialogType.confirmation(render(confirmation.confirm()), cancel);
        } else if (specification instanceof NoticeSpec notice) {
            type = notice.action() == null ? DialogType.notice() : DialogType.notice(render(notice.action()));
        } else {
            throw new IllegalArgumentException("Unsupported dialog specification");
        }

        var content = specification.content();
        // Every dialog can be closed with Escape, does not pause the game and closes after a
        // button action.
        var base = DialogBase.builder(Component.text(content.title()))
                .externalTitle(Component.text(content.externalTitle()))
                .body(List.of(DialogBody.plainMessage(Component.text(content.message()), DIALOG_WIDTH)))
                .canCloseWithEscape(true)
                .pause(false)
                .afterAction(DialogBase.DialogAfterAction.CLOSE)
                .build();
        // Base and type must both be set or the dialog entry is incomplete.
        return Dialog.create(factory -> factory.empty()
                .base(base)
                .type(type));
    }

    /**
     * Overload chosen by static type: `ButtonSpec` values land here, `DialogSpec` values in the
     * other `render`.
     */
    private static ActionButton render(ButtonSpec button) {
        var builder = ActionButton.builder(Component.text(button.label()))
                .width(button.width())
                .action(DialogAction.staticAction(commandClick(button.command())));
        // Only a non-empty tooltip is attached. Passing a null tooltip would throw at `isEmpty`.
        if (!button.tooltip().isEmpty()) {
            builder.tooltip(Component.text(button.tooltip()));
        }
        return builder.build();
    }

    /**
     * Expects the command with its leading slash already included.
     */
    static ClickEvent<ClickEvent.Payload.Text> commandClick(String command) {
        return ClickEvent.runCommand(command);
    }

    /**
     * Each of the four permitted records has its own branch in `render`.
     */
    sealed interface DialogSpec
            permits ListSpec, MultiSpec, ConfirmationSpec, NoticeSpec {
        DialogContent content();
    }

    record DialogContent(String title, String externalTitle, String message) {
    }

    /**
     * `dialogs` become nested list entries; `columns` and `buttonWidth` lay out their buttons.
     */
    record ListSpec(DialogContent content, List<DialogSpec> dialogs, int columns, int buttonWidth)
            implements DialogSpec {
    }

    record MultiSpec(DialogContent content, List<ButtonSpec> actions, int columns) implements DialogSpec {
    }

    record ConfirmationSpec(DialogContent content, ButtonSpec confirm) implements DialogSpec {
    }

    /**
     * `action` may be null, which means no button.
     */
    record NoticeSpec(DialogContent content, ButtonSpec action) implements DialogSpec {
    }

    /**
     * `command` already includes the leading slash, and `width` goes straight to the button
     * builder.
     */
    record ButtonSpec(String label, String tooltip, int width, String command) {
    }

    /**
     * Callers pass the negated current state, so this returns the word for the desired new state.
     */
    private static String mode(boolean active) {
        return active ? "enable" : "disable";
    }

    /**
     * Lowercase status word for summary messages, unlike the capitalized toggle labels.
     */
    private static String enabled(boolean active) {
        return active ? "enabled" : "disabled";
    }

    // Lowercases, turns underscores into spaces and capitalizes the first letter of each word.
    static String humanize(String value) {
        // "NETHER_WASTES" becomes "nether wastes" and then "Nether Wastes". An empty string gives
        // an empty result, and null throws `NullPointerException` at `toLowerCase`.
        var normalized = value.toLowerCase(Locale.ROOT).replace('_', ' ');
        var result = new StringBuilder(normalized.length());
        var capitalize = true;
        for (var index = 0; index < normalized.length(); index++) {
            var character = normalized.charAt(index);
            result.append(capitalize ? Character.toUpperCase(character) : character);
            // Only a space triggers capitalization of the next character, so hyphens and other
            // punctuation do not start a new word.
            capitalize = character == ' ';
        }
        return result.toString();
    }
}
