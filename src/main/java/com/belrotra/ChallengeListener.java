/*
 * Callbacks for returning to the menu or opening a game catalog.
 */
package com.belrotra;

public interface ChallengeListener {
	public void gotoMenu();
	public void openGameModel(String gameCatalog);
}
