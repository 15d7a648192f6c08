/*
 * Stand-in for the game server's Component: state kept on an entity of a store of type ECS_TYPE.
 */
package com.hypixel.hytale.component;

public interface Component<ECS_TYPE> {
    Component<ECS_TYPE> clone();
}
