package com.miredex.cebo.cebolab.device.emulator;

import com.miredex.cebo.cebolab.api.StatefulItem;

/**
 * count is never changed, so getCount always returns 0. The parent passed to the constructor
 * is not kept.
 */
public class EmulatedCounter implements StatefulItem {
	private long count = 0;
	
	public void setRunning( boolean run ) {
		// do nothing
	}
	
	public boolean isSwitchable() {
		// always switchable
		return true;
	}

	
	public void reset() {
		// do nothing
	}
	
	public long getCount() {
		return count;
	}

	public String getName() {
		return "CNT";
	}
	
	public EmulatedCounter(EmulatedDevice parent) {
		
	}

}
