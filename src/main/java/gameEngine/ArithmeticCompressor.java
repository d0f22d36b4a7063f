package gameEngine;

import java.io.IOException;

/**
 * Adaptive order-0 arithmetic coder over a 23-bit integer range, with 257 symbols: 256 byte values
 * plus an end marker. Store.loadRecord must mirror it.
 */
public final class ArithmeticCompressor {
	
	public static byte[] compress(byte[] in) {
	
		BitWriter bit_out = new BitWriter();
		int low = 0,
			high = (1 << 23) - 1,
			pending_bits = 0,
			n = 0,c = 0,range = 0;
		
		final int[] freq = new int[257];
		for(int i = 0; i < 257; i++) freq[i] = 1;
		int total = 257;
		
		try {
			// Encode the file from in to bit_out.
			for (int j = 0; j < (in.length + 1); j++)
			{
				// Determine the cumulative frequencies (upper and lower bound)
				// that the byte will define.
				int upper_bound;
				int lower_bound;
				
				// The extra iteration codes the end marker 256 in the last slot [total-1, total).
				// Its count stays 1.
				if (j == in.length) // end-of-file, which is coded 256th
				{
					lower_bound = total - 1; // lower frequency
					upper_bound = total; // upper frequency
				}
				else {
					c = in[j] & 0xff;
					int freq_sum = 0;
					// Cumulative count below c. Example: byte 2 in a fresh model gets bounds [2,
					// 3).
					for (int i = 0; i < c; ++i)
					{
						freq_sum += freq[i];
					}
					
					lower_bound = freq_sum;
					
					freq_sum += freq[c];
					upper_bound = freq_sum;
					
				}
				
				// Compute the new high and low.
				range = (high - low + 1) / total;
				// Initially range = 8388608 / 257 = 32640. range*total never exceeds 2^23, so the
				// products fit in int.
				high = low + range * upper_bound - 1;
				low += range * lower_bound;
				// Loop to shrink the interval.
				for (;;)
				{
					if (high < (1 << 22))
					{
						// Write 0 bit.
						bit_out.writeBit( (byte)(0));
						low <<= 1;
						high = (high << 1) + 1;
						// Write bits for previous pending...
						for (int i = 0; i < pending_bits; ++i)
						{
							bit_out.writeBit((byte)(1));
						}
						pending_bits = 0;
					}
					else if (low >= (1 << 22)) // implying that high >= (1 << 22)
					{
						// Write 1 bit.
						bit_out.writeBit( (byte)(1));
						low = (low - (1 << 22)) << 1;
						high = ((high - (1 << 22)) << 1) + 1;
						// Write bits for previous pending...
						for (int i = 0; i < pending_bits; ++i)
						{
							bit_out.writeBit((byte)(0));
						}
						pending_bits = 0;
					}
					else if ((1 << 21) <= low && high < (3 << 21))
					{
						// The interval straddles the middle. The bit is deferred and later written
						// as the opposite of the next decided bit.
						pending_bits += 1;
						low = (low - (1 << 21)) << 1;
						high = ((high - (1 << 21)) << 1) + 1;
					}
					else {
						break;
					}
				}
				// Update the model.
				freq[c]++;
				// For empty input only the end marker is coded, and c stays 0.
				total += 1;
			}
			
			// Write final bits to identify this interval.
			if (low < (1 << 21))
			{
				// Two final bits plus any pending ones select a point inside the last interval.
				bit_out.writeBit((byte)(0));
				for (int i = 0; i < pending_bits + 1; ++i) {
					bit_out.writeBit((byte)(1));
				}
			}
			else {
				bit_out.writeBit((byte)(1));
			}
			
			// Zero-pads the last partial byte.
			to_byte_boundary(bit_out);
			bit_out.out.flush();
		}
		catch (IOException e) {
			// Returns null on a write failure.
			return null;
		}
		
		return bit_out.getBytes();
	}
	
	private static void to_byte_boundary(BitWriter obs) throws IOException {
		while (obs.bitCount != 0) {
			obs.writeBit((byte) 0);
		}
	}
}
