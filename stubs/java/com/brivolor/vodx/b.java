// Stand-in for the vendor DRM player library (no registry serves it): the obfuscated helper that VODXPlayerImpl uses, written from its calls.
package com.brivolor.vodx;

/**
 * VODXPlayerImpl's worker for an output-protection event: it hands the event to the player, which
 * tears playback down for the events that forbid it (stop play, scale down). The connection type
 * does not change what is done.
 */
class b implements Runnable {
	private final VODXPlayerImpl player;
	private final int eventId;

	b(VODXPlayerImpl outer, VODXPlayerImpl player, int eventId, int connectionType) {
		this.player = player;
		this.eventId = eventId;
	}

	@Override
	public void run() {
		player.a(eventId);
	}
}
