package unnamed;

/** <p>Вычисляет поле зрения от заданной точки на карте.
Из точки выпускаются лучи к краям квадрата с заданным радиусом; клетки на пути луча
отмечаются видимыми, а луч прерывается, как только переход в следующую клетку закрыт.</p>*/
public final class FieldOfView
{

    
	private Level map;
    private TileGrid grid;
    
    private static boolean enabled = false;//включено ли?
    public static boolean getEnabled(){return enabled;}
    public static void setEnabled(boolean value){enabled = value;}
    
    public final void setMap(Level map)
    {
    	this.map = map;
    	this.grid = map.getLightMap();
    }

    /**
     * Call setMap first. Rays go to every cell on the border of the square around the start,
     * clipped to the grid. The start cell is marked even if the ray loop never reaches it.
     */
    public final void computeFov(int startX, int startY, int maxRadius)
    {
        //сбросить отметки
    	grid.clearFlags();
        //ячейка, в которой начали, считается видимой
    	grid.setVisible(startX, startY, true);
    	grid.setFlagged(startX, startY, true);

        //рассчитать границы
        int minX = startX - maxRadius;
        if (minX < 0) minX = 0;
        int maxX = startX + maxRadius;
        if (maxX >= grid.getWidth()) maxX = grid.getWidth() - 1;
        int minY = startY - maxRadius;
        if (minY < 0) minY = 0;
        int maxY = startY + maxRadius;
        if (maxY >= grid.getHeight()) maxY = grid.getHeight() - 1;

        //вычислить лучи, которые распространяются от центра взгляда
        for (int y = minY; y <= maxY; y++)
        {
        	castRay(minX, y, startX, startY, maxRadius);
        	castRay(maxX, y, startX, startY, maxRadius);
        }
        // Corners are skipped here because the two edge columns above already cast to them.
        for (int x = minX + 1; x <= maxX - 1; x++)
        {
            castRay(x, minY, startX, startY, maxRadius);
            castRay(x, maxY, startX, startY, maxRadius);
        }
    }


    //возможен ли переход из ячейки через данную сторону
    private static boolean isOpenSide(Tile tile, int side) {
    	
    	// A missing tile blocks the ray.
    	if (tile == null) return false;
    	
    	//левая сторона
    	if (side == 0) {
    		if (tile.getObjectLayer() != null) {
    			if (tile.getObjectLayer() instanceof DoorController)
    			{
    				DoorController door = (DoorController)tile.getObjectLayer();
    				if (door.isActive()) return false;
    			}
    			else return false;
    		}
    		return true;
    	}
    	
    	//правая сторона
    	if (side == 1) {
    		if (tile.getTopLayer() != null) {
    			if (tile.getTopLayer() instanceof DoorController)
    			{
    				DoorController door = (DoorController)tile.getTopLayer();
    				if (door.isActive()) return false;
    			}
    			else return false;
    		}
    		return true;
    	}
    	
    	//сторона к меньшему y
    	if (side == 2) {
    		if (tile.getFloorLayer() != null) {
    			if (tile.getFloorLayer() instanceof DoorController)
    			{
    				DoorController door = (DoorController)tile.getFloorLayer();
    				if (door.isActive()) return false;
    			}
    			else return false;
    	}
    		return true;
    	}
    	
    	//сторона к большему y
    	if (side == 3) {
    		if (tile.getWallLayer() != null) {
    			if (tile.getWallLayer() instanceof DoorController)
    			{
    				DoorController door = (DoorController)tile.getWallLayer();
    				if (door.isActive()) return false;
    			}
    			else return false;
    	}
    		return true;
    	}
    	// An unknown side number counts as closed.
    	return false;
	}

    //смещение координаты на шаге step из length вдоль луча от start к end
    private static int scaleStep(float start, float end, float step, float length) {
    	// значение = (конечная координата + 0.5f) - (нач.координата + 0.5f);
    	
    	int v;
    	// The two 0.5 terms cancel, so this is (end - start) * step / length truncated toward
    	// zero. For example, start 3, end 0, step 1 and length 3 give -1.
    	v = (int)(((end + 0.5f * 1) - (start + 0.5f * 1)) * (step / length));
    	return v;
    }

    private void castRay(int targetX, int targetY, int sx, int sy, int maxRadius) { 
    	
    	//расcтояние до цели
    	int dx = targetX - sx; 
        int dy = targetY - sy; 
        float dis = MathUtil.sqrt(dx * dx + dy * dy); 
         
        //если эта цель выходит за пределы радиуса, то уменьшить длину луча, пока не будет достигнут радиус
        if (dis  > maxRadius + 0.5f) {
        	
        	float ux = (float)dx / dis;
        	float uy = (float)dy / dis;
        	
        	dx = (int)(ux * maxRadius);
        	dy = (int)(uy * maxRadius);
        	targetX = sx + dx;
        	targetY = sy + dy;
        }
         
        //длина луча. Она выбирается по основной оси направления луча
        int max = 0;
        // Step count along the dominant axis. It is at least 1, so scaleStep never divides by zero
        // when the target is the start.
        if (Math.abs(dx) > Math.abs(dy)) {
    		max = Math.abs(dx);
    		if (max == 0) max = 1;
    	}
    	else
    	{
    		max = Math.abs(dy);
    		if (max == 0) max = 1;
    	}
    	
    	int vx = 0;
    	int vy = 0;
    	int lastX = 0;
    	int lastY = 0;
    	// Each pass marks the current cell before testing the way out. A cell with a closed side
    	// is still seen, but the cell beyond it is not. The last pass tests a step past the
    	// target, but the loop ends anyway.
    	for(int i=0;i<=max;i++) {
    		
    		grid.setFlagged(sx + vx, sy + vy, true);
    		grid.setVisible(sx + vx, sy + vy, true);
    		
    		lastX = vx;
    		lastY = vy;
    		
    		vx = scaleStep(sx, targetX, i + 1, max);
    		vy = scaleStep(sy, targetY , i + 1, max);
    	
    		//возможен ли доступ между ячейкой в которой он находится и ячейкой, к которой он хочет пройти
    		boolean fl = false;
    		int x = sx + lastX;
    		int y = sy + lastY;
    		int newX = sx + vx;
    		int newY = sy + vy;
    		
    		// A straight step checks only the current tile's side, not the facing side of the next
    		// tile.
    		Tile tn = map.getTile(x,y);
    		if (y == newY) {
    			if (newX > x) {
    				fl = isOpenSide(tn, 1);
    			}
    			else {
    				fl = isOpenSide(tn, 0);
    			}
    		}
    		else if (x == newX) {
    			if (newY < y) {
    				fl = isOpenSide(tn, 2);
    			}
    			else {
    				fl = isOpenSide(tn, 3);
    			}
    		}
    		else {//диагональ
    			if (newY < y) {
    				if (newX < x) {
    					
    					if (isOpenSide(tn, 0)) {
        					if (isOpenSide(this.map.getTile(newX, newY), 3)) fl = true;
        					else if (isOpenSide(tn, 2)) {
        						if (isOpenSide(this.map.getTile(newX, newY), 1)) fl = true;
        						else {
        							if (isOpenSide(tn, 2) && isOpenSide(this.map.getTile(newX, newY), 1)) fl = true;
        						}//else
        					}//else
        				}
        				else {
        					if (isOpenSide(tn, 2) && isOpenSide(this.map.getTile(newX, newY), 1)) fl = true;
        				}
    					
    				}
    				else {
    					
    					if (isOpenSide(tn, 1)) {
        					if (isOpenSide(this.map.getTile(newX, newY), 3)) fl = true;
        					else if (isOpenSide(tn, 2)) {
        						if (isOpenSide(this.map.getTile(newX, newY), 0)) fl = true;
        						else {
        							if (isOpenSide(tn, 2) && isOpenSide(this.map.getTile(newX, newY), 0)) fl = true;
        						}//else
        					}//else
        				}
        				else {
        					if (isOpenSide(tn, 2) && isOpenSide(this.map.getTile(newX, newY), 0)) fl = true;
        				}
    				}
    			}
    			else {
    				if (newX < x) {
    					if (isOpenSide(tn, 0)) {
        					if (isOpenSide(this.map.getTile(newX, newY), 2)) fl = true;
        					else if (isOpenSide(tn, 3)) {
        						if (isOpenSide(this.map.getTile(newX, newY), 1)) fl = true;
        						else {
        							if (isOpenSide(tn, 3) && isOpenSide(this.map.getTile(newX, newY), 1)) fl = true;
        						}//else
        					}//else
        				}
        				else {
        					if (isOpenSide(tn, 3) && isOpenSide(this.map.getTile(newX, newY), 1)) fl = true;
        				}
    				}
    				else {
    					if (isOpenSide(tn, 1)) {
        					if (isOpenSide(this.map.getTile(newX, newY), 2)) fl = true;
        					else if (isOpenSide(tn, 3)) {
        						if (isOpenSide(this.map.getTile(newX, newY), 0)) fl = true;
        						else {
        							if (isOpenSide(tn, 3) && isOpenSide(this.map.getTile(newX, newY), 0)) fl = true;
        						}//else
        					}//else
        				}
        				else {
        					if (isOpenSide(tn, 3) && isOpenSide(this.map.getTile(newX, newY), 0)) fl = true;
        				}
    				}
    	    	}    			
    		}
    		
    		if (fl == false) break;
    		
    	}
    }
}
