package com.miredex.cebo.cebomsr;

import java.util.Arrays;

final class Utils {

  // Converts a zero-terminated byte buffer to a string, stopping at the first zero byte.
  public static String convertByteArrayToString(byte[] array){
    
    int pos=0;
    
    // With no zero byte, the whole array becomes the string.
    for (int l = 0; l < array.length && array[l] != 0; l++) {
      pos++;
    }
    
    byte[] bytes = Arrays.copyOf(array, pos);
    // Bytes are decoded with the platform default charset.
    return new String(bytes);
    
  }
	
}
