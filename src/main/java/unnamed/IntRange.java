/*
 * Holds an id and a range with inclusive bounds, both starting at 0.
 */
package unnamed;

/*
 * Интервал значений
 */
final class IntRange {
	
	/*
	 * id, сопоставленный интервалу
	 */
	private int id; 
	private int low;
	private int high;
	
	public IntRange(TextBox sc, int o) {
		this.id = o;
		this.low = 0;
		this.high = 0;
	}
	
	static int getId(IntRange aThis) {
		return aThis.id;
	}

	public final void setLow(int value ){
		this.low = value;
	}
	
	public final void setHigh(int value ){
		this.high = value;
	}
	/*
	 * Находится ли значение в диапазоне
	 * 
	 */
	public final boolean contains(int value) {
		// With low 2 and high 5, the values 2 and 5 match but 6 does not; a new range matches only
		// 0.
		return ( (value>=low) && (value<=high) )? true : false;
	}

}
