package net.weltelix.supersnake;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the Google Play services behind ActionResolver: sign-in, achievements, leaderboard
 * and billing. It is not the real service and reaches no server. Each call is logged with its
 * answer. Sign-in is not available, so the player stays signed out, and billing answers unpaid:
 * nothing is bought, no credits are added and no flag changes.
 */
public class PlayServicesStandIn implements ActionResolver {
	static final String TAG = "PlayServices";

	@Override
	public void submitScoreGPGS(int score) {
		Gdx.app.log(TAG, "submitScoreGPGS(" + score + "): score logged");
	}

	@Override
	public void unlockAchievementGPGS(int achievement) {
		Gdx.app.log(TAG, "unlockAchievementGPGS(" + achievement + "): achievement logged");
	}

	@Override
	public void upgradeGame() {
		Gdx.app.log(TAG, "upgradeGame(): unpaid, nothing bought");
	}

	@Override
	public void loginGPGS() {
		Gdx.app.log(TAG, "loginGPGS(): sign-in not available, signed out");
	}

	@Override
	public void buyCredits() {
		Gdx.app.log(TAG, "buyCredits(): unpaid, no credits added");
	}
}
