package app.core2;

import cards.model.SyncCompleteData;

/*
 * Rappel de fin de synchronisation des cartes
 */
public interface SyncCallback {

	// Appele une fois la synchronisation terminee, avec ou sans nouvelles cartes
	void onSyncComplete(SyncCompleteData data);
}
