/*
 * Callbacks for the IGP screen: its closing, each reward item, and a notice with title and
 * message.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public interface IGPListener {
    public void onClose();

    public void onRewardItems(int success, String username, int itemId, int amount, String receipt, String txnid);

    public void onMessage(String title, String message);
}
