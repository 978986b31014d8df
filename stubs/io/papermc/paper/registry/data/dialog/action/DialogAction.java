// Stand-in for Paper's server API.
package io.papermc.paper.registry.data.dialog.action;

import net.kyori.adventure.text.event.ClickEvent;

public record DialogAction(ClickEvent<?> value) {
    public static DialogAction staticAction(ClickEvent<?> value) {
        return new DialogAction(value);
    }
}
