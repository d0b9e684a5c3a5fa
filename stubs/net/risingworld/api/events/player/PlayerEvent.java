// Stand-in for the game server's API: an event of one player.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;

public class PlayerEvent {
	private final Player player;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
