package com.miredex.cebo.cebolab.device.emulator;

import com.miredex.cebo.cebolab.api.StatefulItem;

/**
 * count is never changed, so getElapsedTime always returns 0. The parent passed to the constructor
 * is not kept.
 */
public class EmulatedCounter implements StatefulItem {
	private long count = 0;
	
	public void setRunning( boolean run ) {
		// do nothing
	}
	
	public boolean isReady() {
		// always ready
		return true;
	}

	
	public void reset() {
		// do nothing
	}
	
	public long getElapsedTime() {
		return count;
	}

	public String getStatus() {
		return "CNT";
	}
	
	public EmulatedCounter(EmulatedDevice parent) {
		
	}

}
