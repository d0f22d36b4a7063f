package unnamed;

import java.util.Vector;

/**
 * Коллекция предметов
 */
public final class ItemList {
	
    /**
     * список предметов
     */
	private Vector items = new Vector();
	
	/**
	 * Добавляем предмет в список предметов
	 * @param ghost - добавляемый объект
	 */
    public final void addItem(Mover ghost) {
        items.addElement(ghost);
    }
    
    /**
     * Наибольшая оставшаяся продолжительность среди предметов в той же клетке
     * @param pointer - ссылка на объект
     * @return максимальное значение getRemaining() для предметов с теми же координатами
     */
    public final int maxMatchingValue(Mover pointer) {
        // Returns 0 when the list is empty or nothing shares the position. Non-positive remaining
        // values are never returned.
        int value = 0;
        
        if (items.isEmpty() == false) {
            for (int ii = 0; ii < items.size(); ++ii) {
                Mover item = (Mover)items.elementAt(ii);
                
                // Positions are compared with ==. pointer itself counts if it is in the list.
                if (item.getX() == pointer.getX() && item.getY() == pointer.getY() && item.getRemaining() > value) {
                    value = item.getRemaining();
                }
            }
        }
        
        return value;
    }
    /**
     * Коллекция предметов пуста?
     */
    public final boolean isEmpty() {
        return items.isEmpty();
    }
    /**
     * Возвращаем коллекцию предметов
     */
    public final Vector getItems() {
        // Returns the live Vector, so changes to it change this list.
        return items;
    }
}
