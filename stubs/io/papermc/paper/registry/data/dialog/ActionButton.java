// Stand-in for Paper's server API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.action.DialogAction;
import net.kyori.adventure.text.Component;

public record ActionButton(Component label, Component tooltip, int width, DialogAction action) {
    public static Builder builder(Component label) {
        return new Builder(label);
    }

    public static final class Builder {
        private final Component label;
        private Component tooltip;
        private int width = 150;
        private DialogAction action;

        private Builder(Component label) {
            this.label = label;
        }

        public Builder tooltip(Component tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder action(DialogAction action) {
            this.action = action;
            return this;
        }

        public ActionButton build() {
            return new ActionButton(label, tooltip, width, action);
        }
    }
}
