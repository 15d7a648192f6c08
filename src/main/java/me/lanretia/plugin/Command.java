/*
 * The plugin's command, registered by Plugin.setup under the plugin's name in lower case. Whoever
 * runs it is answered with the plugin's name and the version from its manifest.
 */
package me.lanretia.plugin;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandSender;

import javax.annotation.Nonnull;

public class Command extends AbstractCommand {
    private final String pluginName;
    private final String version;

    public Command(String pluginName, String version) {
        super(pluginName.toLowerCase());
        this.pluginName = pluginName;
        this.version = version;
    }

    @Override
    protected void execute(@Nonnull CommandSender sender) {
        sender.sendMessage(Message.raw(this.pluginName + " version " + this.version));
    }
}
