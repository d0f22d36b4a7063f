/*
 * Mutable holder of three public int values, all starting at zero.
 */
package unnamed;

final class Triple2 {

    public int first;
    public int second;
    public int third;

    private Triple2(byte marker) {
    }

    Triple2() {
        this((byte) 0);
    }
}
