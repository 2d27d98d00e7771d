/*
 * Wraps one ContextHolder, fixed at construction, and adds no behavior.
 */
package player;

import session.ContextHolder;

public final class ConfigController {
    public final ContextHolder holder;

    public ConfigController(ContextHolder holder) {
        this.holder = holder;
    }
}
