package com.kg.utils;

/**
 * The exit dialog's answer: no() whenever it closes, then exit() when the user chose to quit.
 */
public interface ExitListener {
    void no();

    /**
     * Comes after no(), so one answer may reach both methods.
     */
    void exit();
}
