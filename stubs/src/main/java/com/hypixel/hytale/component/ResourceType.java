/*
 * Stand-in for the game server's ResourceType: the key of a store-wide resource.
 */
package com.hypixel.hytale.component;

public class ResourceType<ECS_TYPE, T> {
}
