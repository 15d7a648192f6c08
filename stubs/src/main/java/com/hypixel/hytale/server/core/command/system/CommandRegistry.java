/*
 * Stand-in for the game server's command registry: the commands that a plug-in registered, and
 * the running of a typed command line by its first word.
 */
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

import java.util.HashMap;
import java.util.Map;

public class CommandRegistry {
    private final Map<String, AbstractCommand> commands = new HashMap<>();

    public void registerCommand(AbstractCommand command) {
        this.commands.put(command.getName(), command);
    }

    public void execute(CommandSender sender, String line) {
        String name = line.strip().replaceFirst("^/", "").split("\\s+")[0];
        AbstractCommand command = this.commands.get(name);
        if (command == null) {
            sender.sendMessage(Message.raw("Unknown command: " + name));
        } else {
            command.execute(sender);
        }
    }
}
