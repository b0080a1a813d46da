package com.miredex.cebo.cebomsr;

/**
 * How an analog input is wired: against ground or as a pair.
 */
public enum TerminalMode {
	SingleEnded, Differential
}
