/*
 * Stand-in for the game server's PlayerRef component: a connected player's name and entity. What
 * is sent to the player is kept and printed.
 */
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

public class PlayerRef implements CommandSender {
    private static final ComponentType<EntityStore, PlayerRef> COMPONENT_TYPE = new ComponentType<>("PlayerRef", null);
    private final Ref<EntityStore> reference;
    private final String username;
    private final List<Message> messages = new ArrayList<>();

    public PlayerRef(Ref<EntityStore> reference, String username) {
        this.reference = reference;
        this.username = username;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Ref<EntityStore> getReference() {
        return this.reference;
    }

    public void sendMessage(Message message) {
        this.messages.add(message);
        System.out.println("[to " + this.username + "] " + message.getRawText());
    }

    public List<Message> getMessages() {
        return this.messages;
    }
}
