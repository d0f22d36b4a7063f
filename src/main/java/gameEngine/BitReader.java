package gameEngine;

// Reads the bytes bit by bit, most significant bit first; yields 0 past the end.
final class BitReader
{
	private byte[] data;
	private int byteIndex = 0;
	private int bitIndex = 0;
	private byte currentByte = 0;

	/**
	 * An empty array throws here, because the first byte is loaded at once.
	 */
	BitReader(byte[] data) {
		this.data = data;
		currentByte = data[0];
	}

	final int readBit() {
		// Sign extension is harmless, since the mask keeps only bit 7.
		int bit = currentByte >> 7 & 1;
		currentByte <<= 1;
		bitIndex++;
		if (bitIndex == 8) {
			byteIndex++;
			if (byteIndex > data.length - 1) {
				currentByte = 0;
			} else {
				currentByte = data[byteIndex];
				bitIndex = 0;
			}
		}
		return bit;
	}
}
