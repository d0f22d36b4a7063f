/*
 * Base state for every unit: its position in a dungeon, its movement, the rest points that decide
 * when it may act, and a list of per-turn actions such as poison or fire. setPosition keeps the
 * dungeon cells pointing at the unit as its integer cell changes, unless cell updates are
 * suspended. doPerTurnActions runs and retires actions each turn and then advances the status,
 * which subclasses must assign. killUnit and removeUnit take the unit out of its cell and its
 * units manager.
 */
package zenbeDor.gameData.units;

import gameEngine.Vector2f;

import java.util.Vector;

import zenbeDor.gameData.AttributesList;
import zenbeDor.gameData.ai.Brain;
import zenbeDor.gameData.displayStrategy.DisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.DungeonModel;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.units.perTurnActions.PerTurnAction;

/**
 *  Klasa Base dla wszystkich unitow w grze - gracz, przeciwnicy etc
 */

public abstract class Unit {
	
	protected Status		status;
	private boolean	suspendCellUpdate			=false;
	private float				x							= -1;									// -1 oznacza brak pozycji
	private float				y							= -1;

	private float				moveSpeed					= 4f;									// ile pol przejdzie w 1 sekunde
	private DisplayStrategy		displayStrategy;
	private DungeonModel		dungeonModel;															// dungeon, w ktorym jest unit
	private UnitsManager		unitsManager;
	private Brain				brain						= new Brain( this );

	private int					restPoints					= 0;										// unit moze wykonac akcje gdy restPoints==0
	private int					restingSpeedPerTurn			= 1;									// o ile zmniejszaja sie restPoints co ture

	
	private Vector				perTurnActions				= new Vector();							// akcje wykonywane co ture
	private AttributesList		attributesList				= new AttributesList();

	private boolean				poisoned					= false;								// ustawiane przez akcje trucizny	
	private boolean				onFire						= false;								// ustawiane przez akcje ognia	

	public boolean isPoisoned() {
		return poisoned;
	}

	public boolean isOnFire() {
		return onFire;
	}

	public void setSuspendCellUpdate(boolean suspendCellUpdate) {
		this.suspendCellUpdate = suspendCellUpdate;
	}

	public AttributesList getAttributesList() {
		return attributesList;
	}

	public void addPerTurnAction(PerTurnAction action)
	{
		// Action ids 1 and 3 raise the poisoned and on-fire flags; other ids change no flag.
		if(action.getId()==1)
		{
			poisoned=true;
		}
		else
		if(action.getId()==3)
		{
			onFire=true;
		}		
		//Przeszukujemy tablice akcji i jezeli znajdziemy to podmieniamy 
		for(int i=0; i<perTurnActions.size(); i++)
		{
			PerTurnAction a=(PerTurnAction)perTurnActions.elementAt(i);
			// An equal action already in the list is replaced in place and keeps its position. The
			// old one exits before the new one enters, so the same effect never runs twice.
			if(a.equals(action))
			{
				a.onExit();
				perTurnActions.setElementAt(action,i);
				action.onEnter();
				return;
			}
		}
		
		perTurnActions.addElement(action);
		action.onEnter();
		
	}
	
	public void removePerTurnAction(PerTurnAction action)
	{
		if(action.getId()==1)
		{
			poisoned=false;
		}
		else
		if(action.getId()==3)
		{
			onFire=false;
		}		

		// removeElement drops the first equal entry, and onExit is called on the argument itself.
		perTurnActions.removeElement(action);
		action.onExit();
		
	}	
	
	public Vector getPerTurnActions(){
		return perTurnActions;
	}	
	
	public void doPerTurnActions()
	{
		for(int i=0; i<perTurnActions.size(); i++)
		{
			PerTurnAction action = (PerTurnAction)perTurnActions.elementAt(i);
			// When execute returns true the action has ended: its flag is cleared, it exits and is
			// removed, and i is stepped back so the element shifted into this slot is not skipped.
			if(action.execute())
			{
				if(action.getId()==1)
				{
					poisoned=false;
				}
				else
				if(action.getId()==3)
				{
					onFire=false;
				}
				action.onExit();
				perTurnActions.removeElementAt(i);
				i--;
			}
		}
		// Status advances once per call, after all actions, so mana regeneration counts this
		// unit's turns.
		status.onTurnPassed();
	}		
		
	public Brain getBrain() {
		return brain;
}

	public int getRestPoints() {
		return restPoints;
	}

	public void setRestPoints(int restPoints) {
		this.restPoints = restPoints;
		// Clamps at 0, so subtracting more than remains, such as 1 - 3, leaves 0 rather than a
		// negative value.
		if(this.restPoints<0)this.restPoints=0;
	}

	public int getRestingSpeedPerTurn() {
		return restingSpeedPerTurn;
	}

	public void setRestingSpeedPerTurn(int restingSpeedPerTurn) {
		this.restingSpeedPerTurn = restingSpeedPerTurn;
	}

	public void move(float dx, float dy)
	{
		setPosition(x+dx,y+dy);
	}
	
	public boolean tryToGoTo(float destinationX, float destinationY, float deltaTime)
	{
		Vector2f vect = new Vector2f(destinationX-x,destinationY-y);
		// Each step is moveSpeed times deltaTime. At speed 4 and 0.1 s, a distance of 1 takes
		// moves of 0.4 and 0.4, then the last 0.2 snaps to the destination and returns true. A
		// zero-length vector takes this branch whenever the step is not negative, so normalizing
		// never sees it.
		if(vect.length()<=moveSpeed*deltaTime)
		{
			//This step will finish it
			setPosition(destinationX,destinationY);
			return true;
		}
		
		//Not finished yet
		vect.normalizeLocal().multLocal(moveSpeed*deltaTime);
		setPosition(x+vect.x, y+vect.y);				
			
		return false;
	}
	
	public DisplayStrategy getDisplayStrategy() {
		return displayStrategy;
	}

	public void setDisplayStrategy(DisplayStrategy displayStrategy)
	{
		this.displayStrategy = displayStrategy;
	}

	public DungeonModel getDungeonModel() {
		return dungeonModel;
	}

	public void setDungeonModel(DungeonModel dungeonModel) {
		// Resetting x to -1 makes the next setPosition a first placement, so no cell in the new
		// dungeon is cleared using old coordinates.
		x=-1;
		this.dungeonModel = dungeonModel;
	}

	public Cell getUnitsCell()
	{
		return dungeonModel.getCell((int)x,(int)y);
	}


	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) 
	{
		// Only the integer cell matters: moving from 2.3 to 2.9 keeps the same cell, while moving
		// from 2.9 to 3.1 clears cell 2 and claims cell 3.
		if(this.x!=-1)
		{
			int px=(int)this.x;
			int py=(int)this.y;
			int nx=(int)x;
			int ny=(int)y;
			
			if(suspendCellUpdate==false)
			{
				if((nx!=px) || (ny!=py ) )
				{
					//Changed cells
					dungeonModel.getCell(px, py).setUnit(null);
					dungeonModel.getCell(nx, ny).setUnit(this);
				}			
			}
		}
		else
		{
			int nx =(int)x;
			int ny =(int)y;
			if(suspendCellUpdate==false)
			{			
				dungeonModel.getCell(nx, ny).setUnit(this);
			}
		}
		this.x = x;
		this.y = y;
		
	}

	public float getMoveSpeed() {
		return moveSpeed;
	}

	public void setMoveSpeed(float moveSpeed) {
		this.moveSpeed = moveSpeed;
	}


	public UnitsManager getUnitsManager() {
		return unitsManager;
	}


	public void setUnitsManager(UnitsManager unitsManager) {
		this.unitsManager = unitsManager;
	}

	public void killUnit()
	{
		int px=(int)this.x;
		int py=(int)this.y;
		
		this.dungeonModel.getCell(px,py).setUnit(null);
		
		if(unitsManager != null)
		{
			unitsManager.removeUnit( this );
		}
			
		// Only killUnit reports to the quest list; removeUnit below does the same removal without
		// it.
		QuestList.getInstance().onKill(this);

	}

	public void removeUnit()
	{
		int px=(int)this.x;
		int py=(int)this.y;
		
		this.dungeonModel.getCell(px,py).setUnit(null);
		
		if(unitsManager != null)
		{
			unitsManager.removeUnit( this );
		}
			
	}	
	public abstract int getLevel();
	
		
	public abstract int getDamage();

	public abstract int getArmorDefense(int experienceLevel);

	public abstract int getNonMagicAttackRestPoints();

	public abstract int getStunChanceOnAttack( );

	public abstract int getStunDuration( );

	public Status getStatus() {
		return status;
	}

}
