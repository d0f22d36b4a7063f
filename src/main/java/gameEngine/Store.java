package gameEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/*
 * Статический класс для работы с RecordStore
 */
public final class Store {
	
	/**
	 * Null means no store is open. Every accessor checks this and falls back to 0, -1 or null
	 * instead of throwing.
	 */
	private static RecordStore store = null;
	/**
	 * Set by openRecordStore, addRecord, updateRecord and loadRecord. Only openRecordStore clears it, and errorMessage
	 * keeps the last message.
	 */
	private static boolean failed = false;
	private static String errorMessage = null;
	
	private Store() {
	}
	
	public static boolean isError() {
		return failed;
	}
	
	public static String getErrorString() {
		return errorMessage;
	}
	
	/**
	 * Returns 0 when no store is open or the store reports it is closed.
	 */
	public static int getSize() {
		if (store != null) {
			try {
				return store.getSize();
			}
			catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	public static int getSizeAvailable() {
		if (store != null) {
			try {
				return store.getSizeAvailable();
			}
			catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	/**
	 * If a store is already open, this returns false and keeps it. openRecordStore is called with
	 * true, so a missing store is created.
	 */
	public static boolean openRecordStore( String id, boolean createNew ) {
		failed = false;
		
		if (store != null) {
			return false;
		}
		else {
			try {
				store = RecordStore.openRecordStore(id, true);
				return true;
			}
			catch (RecordStoreException e) {
				store = null;
				
				failed = true;
				errorMessage = e.getMessage();
				
				return false;
			}
		}		
	}
	
	public static void closeRecordStore() {
		if (store != null) {
			try { store.closeRecordStore(); } catch (RecordStoreNotOpenException e) { } catch (RecordStoreException e) { }
			
			store = null;
		}
	}
	
	public static int getNumRecords() {
		// -1 means "no store", as distinct from 0 records in an open store.
		int count = -1;
		
		if (store != null) {
			try {
				count = store.getNumRecords();
			}
			catch (RecordStoreNotOpenException e) {
				count = -1;
			}
		}
		
		return count;
	}
	
	/**
	 * Bytes are stored compressed by ArithmeticCompressor and decoded again in loadRecord. Returns
	 * the new record id, or -1.
	 */
	public static int addRecord( ByteArrayOutputStream dout ) {
		if (store != null) {
			try {
				byte[] packed = ArithmeticCompressor.compress(dout.toByteArray());
				return store.addRecord( packed, 0, packed.length);
			}
			catch (Exception e) {
				failed = true;
				errorMessage = e.getMessage();
			}
		}
		else {
			return -1;
		}
		
		return -1;
	}
	
	public static int updateRecord(ByteArrayOutputStream compressed, int recordID) {
		if (store != null) {
			
			try {
				byte[] packed = ArithmeticCompressor.compress(compressed.toByteArray());
				store.setRecord(recordID, packed, 0, packed.length);
			}
			catch (Exception e) {
				failed = true;
				errorMessage = e.getMessage();
			}
		}
		
		return -1;		
	}
	
	public static DataInputStream loadRecord( int recordID ) {
		if (store != null) {
			DataInputStream din = null;
			byte[] data = null;
			
			try {
				data = store.getRecord(recordID);
			}
			catch (InvalidRecordIDException irie) {
				failed = true;
				errorMessage = irie.getMessage();
				
				return null;
			}
			catch (RecordStoreNotOpenException rnoe) {
				failed = true;
				errorMessage = rnoe.getMessage();
				
				return null;
			}
			catch (RecordStoreException rse) {
				failed = true;
				errorMessage = rse.getMessage();
				
				return null;
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// This model must mirror ArithmeticCompressor.compress exactly: 257 symbols starting
			// at count 1, the same 23-bit range and the same update after each symbol. Any
			// difference corrupts all later output.
			final int[] freq = new int[257];
			for(int i = 0; i < 257; i++) freq[i] = 1;
			// symbol range bounds; high end inclusive
			int left = 0;
			int right = (1 << 23) - 1;
			// current bits beyond left and right end
			int underflow = 0;
			int freqTotal = 257;
			int c = 0;
			BitReader bit_in = new BitReader(data);
			
			/* Initialize the decoder with the first few bits of the compressed stream.
			 * 23 = part of the arithmetic code buffer that is completely filled
			 */
			
			for (int i = 0; i < 23; i++)
			{
				// Preload c with 23 bits, matching the width of the code range.
				c = 2 * c + bit_in.readBit();
			}
			
			while (true)
			{	
				// Decode symbol
				int step = (right - left + 1) / freqTotal;
				// value is c's position in cumulative-count units. With the initial model, step =
				// 8388608 / 257 = 32640.
				int offset = c - left;
				int value = offset / step;
				// Find the symbol that was coded given the occurring offset.
				int start = 0;
				int symbol = 0;
				
				// Linear scan over cumulative counts. Symbol 256 is reached only when value lies
				// past all byte counts.
				while (symbol < 256 && start + freq[symbol] <= value) {
					start += freq[symbol];
					symbol++;
				}
				
				// Symbol 256 is the end marker. Decoding stops here, and any padding bits after it
				// are ignored.
				if (symbol == 256) {
					// end-of-stream symbol
					byte[] output = out.toByteArray();
					ByteArrayInputStream in = new ByteArrayInputStream(output);
					din = new DataInputStream(in);
					
					return din;
				}
				out.write(symbol);
				// Update the decoder.
				right = left + step * (start + freq[symbol]) - 1;
				left += step * start;
				// Loop to shrink arithmetic code range.
				for (;;)
				{
					// Three rescalings mirror the compressor: interval in the lower half, in the
					// upper half, or straddling the middle. Each one doubles the interval and
					// shifts one more bit into c.
					if (right < (1 << 22))
					{
						left <<= 1;
						right = 2 * right + 1;
						c = 2 * c;
					}
					else if (left >= (1 << 22)) // implying left <= right
					{
						left = 2 * (left - (1 << 22));
						right = 2 * (right - (1 << 22)) + 1;
						c = 2 * (c - (1 << 22));
					}
					else if ((1 << 21) <= left && right < (3 << 21))
					{
						left = 2 * (left - (1 << 21));
						right = 2 * (right - (1 << 21)) + 1;
						c = 2 * (c - (1 << 21));
					}
					else {
						break;
					}
					
					c = c + bit_in.readBit();
				}
				// Increment the frequency for this symbol.
				freq[symbol]++;
				// The model is updated only after a symbol is decoded, in the same order as the
				// compressor. freq[256] never grows because the loop returns first.
				freqTotal += 1;
			}
		}
		
		// Reached only when no store is open.
		return null;
	}
}
