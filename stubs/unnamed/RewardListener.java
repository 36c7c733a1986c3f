// Plain stand-in for the outside ad SDK's reward callback; the game implements it.
package unnamed;

public interface RewardListener {
	/** The player watched a rewarded ad to the end. */
	void onRewarded();
}
