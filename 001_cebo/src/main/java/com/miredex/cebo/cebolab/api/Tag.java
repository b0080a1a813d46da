package com.miredex.cebo.cebolab.api;

/**
 * It declares nothing, so any class can implement it without extra code.
 */
public interface Tag {}
// This is a marker interface;
// no specific interface methods are used.
