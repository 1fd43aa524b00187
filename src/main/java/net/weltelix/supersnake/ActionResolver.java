package net.weltelix.supersnake;

/**
 * What the game asks of the platform it runs on: the Google Play games services (sign-in,
 * achievements, leaderboard) and billing. The host hands an implementation to SuperSnake.
 */
public interface ActionResolver {
	public void submitScoreGPGS(int score);

	public void unlockAchievementGPGS(int achievement);

	public void upgradeGame();

	public void loginGPGS();

	public void buyCredits();
}
