/*
 * The player's answer at the exit prompt: quit, or keep playing.
 */
package com.zk.chameleon.interfaces;

public interface ExitCallBack {
    void onExitGame();

    void onContinueGame();
}
