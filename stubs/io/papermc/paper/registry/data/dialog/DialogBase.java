// Stand-in for Paper's server API.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.registry.data.dialog.body.DialogBody;
import java.util.List;
import net.kyori.adventure.text.Component;

public record DialogBase(Component title, Component externalTitle, List<DialogBody> body,
        boolean canCloseWithEscape, boolean pause, DialogAfterAction afterAction) {
    public static Builder builder(Component title) {
        return new Builder(title);
    }

    /**
     * Paper also defines NONE and WAIT_FOR_RESPONSE; this stub has only CLOSE.
     */
    public enum DialogAfterAction { CLOSE }

    public static final class Builder {
        private final Component title;
        private Component externalTitle;
        private List<DialogBody> body = List.of();
        /**
         * These start false and null here; Paper's builder defaults to closable by escape, pausing
         * and CLOSE.
         */
        private boolean canCloseWithEscape;
        private boolean pause;
        private DialogAfterAction afterAction;

        private Builder(Component title) {
            this.title = title;
        }

        public Builder externalTitle(Component externalTitle) {
            this.externalTitle = externalTitle;
            return this;
        }

        public Builder body(List<DialogBody> body) {
            this.body = body;
            return this;
        }

        public Builder canCloseWithEscape(boolean canCloseWithEscape) {
            this.canCloseWithEscape = canCloseWithEscape;
            return this;
        }

        public Builder pause(boolean pause) {
            this.pause = pause;
            return this;
        }

        public Builder afterAction(DialogAfterAction afterAction) {
            this.afterAction = afterAction;
            return this;
        }

        public DialogBase build() {
            return new DialogBase(title, externalTitle, body, canCloseWithEscape, pause, afterAction);
        }
    }
}
