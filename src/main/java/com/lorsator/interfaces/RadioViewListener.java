package com.lorsator.interfaces;

/**
 * Only an end callback exists, and it receives a single response string.
 */
public interface RadioViewListener {
        void onEnd(String response1);
        }
