/*
 * One cell of a level. It holds four filter layers, an overlay, a list of items lying on it, at
 * most one occupying unit and an optional controller. Adding the first item creates a shared items
 * image, and removing the last one clears it. moveTo runs the controller for any entering unit,
 * then opens the sell screen for a Player when items are present. dispose detaches the occupant,
 * drops the item list and calls update on the overlay and on each layer target.
 */
package unnamed;

import java.util.Vector;

/*
 * Ячейка игрового уровня
 */
public final class Tile {
    
	private Filter floorLayer;
	private Filter wallLayer;
	private Filter objectLayer;
	private Filter topLayer;
	
    private Vector listeners = new Vector();
    private GridNode image;
    private Unit occupant;
    private GridNode overlay;
    private EventHandler controller;
    
    /*
     * Добавляем предметы в список
     */
    
    public final void addListener(Item l) {
        listeners.addElement(l);
        
        // The items image is created only on the first add; later adds reuse it.
        if (image == null) {
            image = new SpriteEffect("/items.png");
        }
    }
    /*
     * Удаляем предмет из списка
     */
    
    public final void removeListener(Item l) {
        // removeListener on an item that is not in the list changes nothing, but the image is
        // still cleared if the list is empty.
        listeners.removeElement(l);
        
        if (listeners.size() == 0) {
            image = null;
        }
    }
    /*
     * Возвращаем изображение предметов нашей клетки
     */
    
    public final GridNode getImage() {
        return image;
    }
    /*
     * Освобождаем ресурсы ячейки
     */
    
    public final void dispose() {
        if (occupant != null) {
            // The occupant is asked to leave the map before the tile forgets it.
            occupant.removeFromMap();
        }
        
        occupant = null;
        
        listeners.removeAllElements();
        // After dispose the list is null, so addListener, removeListener, getListeners users and
        // moveTo with a Player would fail on it; dispose has to be the tile's last call.
        listeners = null;
        
        if (overlay != null) {
            overlay.update();
        }
        
        if( floorLayer != null ){
        	if(floorLayer.getTarget() != null){
        		floorLayer.getTarget().update();
        	}
        }
        if( wallLayer != null ){
        	if(wallLayer.getTarget() != null){
        		wallLayer.getTarget().update();
        	}
        }
        if( topLayer != null ){
        	if(topLayer.getTarget() != null){
        		topLayer.getTarget().update();
        	}
        }
        if( objectLayer != null ){
        	if(objectLayer.getTarget() != null){
        		objectLayer.getTarget().update();
        	}
        }        
    }
    
		public final Filter getTopLayer() {
			return topLayer;
		}

		public final void setTopLayer(Filter topLayer) {
			this.topLayer = topLayer;
		}

		public final Filter getFloorLayer() {
			return floorLayer;
		}

		public final void setFloorLayer(Filter floorLayer) {
			this.floorLayer = floorLayer;
		}

		public final Filter getWallLayer() {
			return wallLayer;
		}

		public final void setWallLayer(Filter wallLayer) {
			this.wallLayer = wallLayer;
		}

		public final Filter getObjectLayer() {
			return objectLayer;
		}

		public final void setObjectLayer(Filter objectLayer) {
			this.objectLayer = objectLayer;
		}

		public final GridNode getOverlay() {
			return overlay;
		}

		public final void setOverlay(GridNode overlay) {
			this.overlay = overlay;
		}

		public final Vector getListeners() {
			return listeners;
		}

		public final Unit getOccupant() {
			return occupant;
		}

		public final void setOccupant(Unit occupant) {
			this.occupant = occupant;
		}

		public final void moveTo(Unit unit) {
        if (controller != null) {
            // The controller runs first and for every unit type, so its handling comes before any
            // sell screen is pushed.
            controller.handle( this, unit);
        }
        // Если перешли на ячейку,которая заполнена предметами
        if (unit instanceof Player && listeners.size() != 0) {
			// Only a Player opens the sell screen, and only when at least one item lies on this
			// cell.
			ScreenNavigator.getInstance().push(new SellScreen());
		}        
    }
    
    public final void setController(EventHandler ph) {
    	this.controller = ph;
    }
    
    public final EventHandler getController() {
    	return controller;
    }
    
    public final boolean hasController() {
    	if (controller != null) {
    		return true;
    	}
    	
    	return false;
    }
}
