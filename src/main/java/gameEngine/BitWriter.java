/*
 * Packs bits into bytes, earliest bit in the highest position, and returns the completed bytes on
 * request.
 */
package gameEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class BitWriter
{
	
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] buffer = new byte[1];
	
	byte bitCount;
	
	BitWriter()
	{
		buffer[0] = 0;
		bitCount = 0;
	}
	
	final void writeBit(byte bit) throws IOException
	{
		// Shifting before adding keeps earlier bits higher; bit should be 0 or 1, because it is
		// added rather than masked.
		buffer[0] = (byte) (buffer[0] << 1);
		buffer[0] += bit;
		bitCount++;
		
		if(bitCount == 8)
		{
			out.write(buffer);
			buffer[0] =  0;
			bitCount = 0;
		}
	}//writeBit
	
	final byte[] getBytes()
	{
		try {out.flush();return out.toByteArray();}catch(IOException e){return null;}
	}
	
}
