/*
 * Writes and reads records through Store, which compresses what it stores: it opens a store,
 * checks the error state on an empty store, writes a 3000-byte record and reads it back, replaces
 * it with four bytes, and closes. Phone.start comes first so that a record store is available.
 */
package gameEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

import zenbeDor.Phone;
import zenbeDor.gameStates.MainMenuState;

public class StoreTest {
	@Test
	public void storeCompressesRecordsAndReadsThemBack() throws IOException {
		Phone.start(MainMenuState.class); // the emulator's record store
		assertTrue(Store.openRecordStore("StoreTest", true));
		assertFalse(Store.openRecordStore("StoreTest", true)); // already open
		// Loading from an empty store returns null and sets the flag that isError reports.
		assertNull(Store.loadRecord(1));
		assertTrue(Store.isError());

		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) {
			// Every seventh byte varies and the rest are 'a', so the record shrinks when
			// compressed while a wrong position still shows up.
			data[i] = (byte) (i % 7 == 0 ? i * 31 : 'a');
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(data);
		Store.addRecord(out);
		assertTrue(Store.getSize() < data.length); // stored compressed
		assertArrayEquals(data, read(Store.loadRecord(1), data.length));

		out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, -1, 127, -128 });
		// The update keeps a single record; its four bytes cover zero, -1 and both byte extremes.
		Store.updateRecord(out, 1);
		assertEquals(1, Store.getNumRecords());
		assertArrayEquals(new byte[] { 0, -1, 127, -128 }, read(Store.loadRecord(1), 4));
		Store.closeRecordStore();
		assertEquals(-1, Store.getNumRecords());
	}

	private static byte[] read(DataInputStream in, int length) throws IOException {
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		// One more read must hit the end, so the stream holds exactly length bytes and nothing
		// more.
		assertEquals(-1, in.read());
		return bytes;
	}
}
