// Stand-in for the game server's API: marks a class whose @EventMethod methods take events.
package net.risingworld.api.events;

public interface Listener {
}
