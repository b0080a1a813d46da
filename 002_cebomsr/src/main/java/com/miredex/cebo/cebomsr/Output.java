package com.miredex.cebo.cebomsr;

/**
 * Marks what can be placed in an output frame (see {@link Device#setupOutputFrame(Output[])}).
 */
public interface Output {
}
