// Stand-in for Paper's server API.
package io.papermc.paper.registry;

import io.papermc.paper.dialog.Dialog;

public record RegistryKey<T>(String name) {
    public static final RegistryKey<Dialog> DIALOG = new RegistryKey<>("dialog");
}
