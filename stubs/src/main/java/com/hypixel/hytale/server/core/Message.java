/*
 * Stand-in for the game server's Message: text sent to a player.
 */
package com.hypixel.hytale.server.core;

public class Message {
    private final String rawText;

    private Message(String rawText) {
        this.rawText = rawText;
    }

    public static Message raw(String text) {
        return new Message(text);
    }

    public String getRawText() {
        return this.rawText;
    }
}
