package com.miredex.cebo.cebolab.utils;

/**
 * Common bitwise operators
 * 
 */
public class BitUtils {
	
	/**
	 * Checks bit 'n'
	 * 
	 * @param value
	 *            the value to be checked
	 * @param n
	 *            the bit number (0-based)
	 * @return true when bit 'n' is set to one
	 */
	public static boolean isBitSet(int value, int n) {
		// Java masks the shift distance to 0..31, so n=32 tests bit 0. Example: value 5 with n 2
		// gives true.
		if ((value & (1 << n)) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Sets a flag at position 'n'
	 * 
	 * @param value
	 *            the value to be set
	 * @param n
	 *            the flag to be set
	 * @param flag
	 *            the flag value (one or zero)
	 * @return the modified value
	 */
	public static int withBit(int value, int n, boolean flag) {
		// Clearing first lets one call either set or clear the bit: withBit(10, 1, false) gives 8.
		value = value & ~(1 << n);
		if (flag)
			value = value | (1 << n);
		return value;
	}

	/**
	 * Masks a value
	 * 
	 * @param value
	 *            the value to be masked
	 * @param mask
	 *            the masking bit pattern
	 * @return the result
	 */
	public static int maskBits(int value, int mask) {
		return (value & mask);
	}

	/**
	 * Clears bits in a value
	 * 
	 * @param value
	 *            the input value
	 * @param mask
	 *            what bits to be cleared
	 * @return the result
	 */
	public static int clearBits(int value, int mask) {
		// Example: clearBits(0xFF, 0x0F) gives 0xF0.
		return (value & ~mask);
	}
}
