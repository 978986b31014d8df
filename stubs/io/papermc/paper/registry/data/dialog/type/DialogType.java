// Stand-in for Paper's server API.
package io.papermc.paper.registry.data.dialog.type;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.set.RegistrySet;
import java.util.List;

public sealed interface DialogType {
    record DialogList(RegistrySet<Dialog> dialogs, ActionButton exitAction, int columns, int buttonWidth)
            implements DialogType {
    }

    record MultiAction(List<ActionButton> actions, ActionButton exitAction, int columns) implements DialogType {
    }

    record Confirmation(ActionButton yesButton, ActionButton noButton) implements DialogType {
    }

    record Notice(ActionButton action) implements DialogType {
    }

    static DialogType dialogList(RegistrySet<Dialog> dialogs, ActionButton exitAction, int columns, int buttonWidth) {
        return new DialogList(dialogs, exitAction, columns, buttonWidth);
    }

    static DialogType multiAction(List<ActionButton> actions, ActionButton exitAction, int columns) {
        return new MultiAction(actions, exitAction, columns);
    }

    static DialogType confirmation(ActionButton yesButton, ActionButton noButton) {
        return new Confirmation(yesButton, noButton);
    }

    static DialogType notice() {
        // Paper's notice() supplies a default OK button; this stub leaves the action null.
        return new Notice(null);
    }

    static DialogType notice(ActionButton action) {
        return new Notice(action);
    }
}
