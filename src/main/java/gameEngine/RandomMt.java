/*
 * Produces a Mersenne Twister stream of 32-bit ints. setSeed fills a 624-word state, and nextInt
 * regenerates the whole state once the cursor reaches 624, then tempers one word per call.
 * nextBoolean and nextInt(int) derive their values from nextInt.
 */
package gameEngine;

// Mersenne Twister pseudo-random generator.
public final class RandomMt  {
    private int[] mti;
    private int mtCursor;
    private int[] mag01;

    public RandomMt()
    {
        this(System.currentTimeMillis());
    }

    public RandomMt(long l)
    {
        setSeed(l);
    }

    /**
     * Only the low 32 bits of the seed are used. The loop leaves mtCursor at 624, so the first
     * nextInt regenerates the state before reading from it.
     */
    public final synchronized void setSeed(long l) {
        this.mti = new int[624];
        this.mag01 = new int[2];
        this.mag01[0] = 0;
        this.mag01[1] = -1727483681;
        this.mti[0] = ((int)l);
        for (this.mtCursor = 1; this.mtCursor < 624; this.mtCursor += 1)
            this.mti[this.mtCursor] = (1812433253 * (this.mti[(this.mtCursor - 1)] ^ this.mti[(this.mtCursor - 1)] >>> 30) + this.mtCursor);
        for (this.mtCursor = 0; this.mtCursor < 624; this.mtCursor += 1)
            this.mti[this.mtCursor] &= -1;
    }

    public final int nextInt() {
        if (this.mtCursor >= 624) {
            int[] state = this.mti;
            int[] mag = this.mag01;
            int i;
            // Each stage mixes a word with the word 397 places ahead, wrapping at 624; the second
            // loop's i - 227 is that wrapped index.
            for (i = 0; i < 227; i++) {
                int j = state[i] & 0x80000000 | state[(i + 1)] & 0x7FFFFFFF;
                state[i] = (state[(i + 397)] ^ j >>> 1 ^ mag[(j & 0x1)]);
            }
            for (; i < 623; i++) {
                int j = state[i] & 0x80000000 | state[(i + 1)] & 0x7FFFFFFF;
                state[i] = (state[(i - 227)] ^ j >>> 1 ^ mag[(j & 0x1)]);
            }
            int j = state[623] & 0x80000000 | state[0] & 0x7FFFFFFF;
            state[623] = (state[396] ^ j >>> 1 ^ mag[(j & 0x1)]);
            this.mtCursor = 0;
        }
        int i = this.mti[(this.mtCursor++)];
        i ^= i >>> 11;
        i ^= i << 7 & 0x9D2C5680;
        i ^= i << 15 & 0xEFC60000;
        i ^= i >>> 18;
        return i;
    }

    public final boolean nextBoolean()
    {
        return nextInt() >>> 31 != 0;
    }

    public final int nextInt(int i)
    {
        if (i <= 0) {
            throw new IllegalArgumentException("n must be > 0");
        }
        // For a power of two the top bits of the 31-bit draw are kept: with i = 8 the result is
        // the draw shifted right by 28, giving 0 to 7.
        if ((i & -i) == i) {
            return (int)((long) i * (nextInt() >>> 1) >> 31);
        }
        int j;
        int k;
        // Draws that fall in the last, incomplete block of size i are rejected; the sum overflows
        // to a negative number exactly there, which keeps every remainder equally likely.
        do
            j = (k = nextInt() >>> 1) % i;
        while (k - j + (i - 1) < 0);
        return j;
    }
}
