package com.miredex.cebo.cebolab.api;

/**
 * Implementing it adds no methods a class must provide.
 */
public interface ItemMarker {}
// Marker interface for configuration items; declares no methods.
