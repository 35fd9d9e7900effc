/*
 * Converts between a BitSet, a long bit mask and a boolean array, with bit index i matching mask
 * value 1 shifted left by i. For example, the long 5 gives a set with bits 0 and 2, and that set
 * turns back into 5.
 */
package com.belvirix.diagnostic;

import java.util.BitSet;

public class BitSetUtils {

	public static long convertToLong(BitSet bitSet)
	{
		if (bitSet.length() > 64)
		{
			throw new IllegalArgumentException("BitSet must be less than 64 bits");
		}
		
		long value = 0L;
		long mask = 1L;
		
		// Walking size() past bit 63 adds nothing, because the length check ensures no bit above
		// 63 is set.
		for (int index = 0; index < bitSet.size(); index++, mask <<= 1)
		{
			if (bitSet.get(index))
			{
				value |= mask;
			}
		}
	   	
		return value;
	}
	
	public static BitSet convertFromLong(long set)
	{
		BitSet bitSet = new BitSet(64);
		bitSet.clear();
		long mask = 1L;
		
		for (int index = 0; index < 64; index++, mask <<= 1)
		{
		    if ((set & mask) != 0L)
		    {
		    	bitSet.set(index);
		    }
		}
		
		return bitSet;
	}
	
	public static BitSet convertFromArray(boolean[] array)
	{
		BitSet bitSet = new BitSet(array.length);
		
		for (int index = 0; index < array.length; index++)
		{
			bitSet.set(index, array[index]);
		}
		
		return bitSet;
	}
	
	public static boolean[] convertToArray(BitSet bitSet, int length)
	{
		// The length argument must be at least bitSet.length(), or writing the highest set bit
		// overruns the array.
		boolean[] array = new boolean[length];
		
		for (int index = 0; index < bitSet.length(); index++)
		{
			array[index] = bitSet.get(index);
		}
		
		return array;
	}
	
}
