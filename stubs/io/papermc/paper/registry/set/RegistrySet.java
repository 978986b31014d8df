// Stand-in for Paper's server API.
package io.papermc.paper.registry.set;

import io.papermc.paper.registry.RegistryKey;
import java.util.List;

public record RegistrySet<T>(RegistryKey<T> key, List<T> values) {
    public static <T> RegistrySet<T> valueSet(RegistryKey<T> key, List<T> values) {
        return new RegistrySet<>(key, values);
    }
}
