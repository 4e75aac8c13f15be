package com.lorsator.interfaces;

/**
 * Only an end callback exists, and it receives the success string.
 */
public interface RadioViewListener {
        void onEnd(String success);
        }
