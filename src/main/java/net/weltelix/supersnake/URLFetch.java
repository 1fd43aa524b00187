package net.weltelix.supersnake;

/**
 * Opens a web address with the platform's browser, for example the store page behind the rate
 * button.
 */
public interface URLFetch {
	public void openURL(String url);
}
