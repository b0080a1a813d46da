package com.miredex.cebo.cebomsr;

/**
 * Marks what can be placed in an input frame (see {@link Device#setupInputFrame(Input[])}).
 */
public interface Input {
}
