/*
 * Stand-in for the game server's command base class: a command known by its name, run for a
 * sender.
 */
package com.hypixel.hytale.server.core.command.system;

public abstract class AbstractCommand {
    private final String name;

    protected AbstractCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    protected abstract void execute(CommandSender sender);
}
