/*
 * The in-dungeon game screen. It builds the player, the current level, the map view and the HUD on
 * entry. Each frame it draws the map with health and mana readouts, status icons and optional
 * touch buttons, and runs a turn loop that switches between the player and the AI units. Input
 * does not move units directly: it puts an action on the player's brain root, and onUpdate carries
 * that action out through UnitsManager. onEnter creates every field the other callbacks use, so it
 * must run first; onExit empties the shared managers.
 */
package zenbeDor.gameStates.inGameStates;

import gameEngine.FPS;
import gameEngine.KeyState;
import gameEngine.Renderer;
import gameEngine.Sprite;
import gameEngine.TextSprite;
import gameEngine.state.MessageState;
import gameEngine.state.State;
import gameEngine.state.StateManager;
import gameEngine.ui.ImageButton;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import zenbeDor.gameData.MessageObject;
import zenbeDor.gameData.Options;
import zenbeDor.gameData.SMBlackboardInformationTypes;
import zenbeDor.gameData.SaveLoad;
import zenbeDor.gameData.ai.actions.AnimatedMeleeAttackAction;
import zenbeDor.gameData.ai.actions.IAction;
import zenbeDor.gameData.ai.actions.MeleeAtackAction;
import zenbeDor.gameData.ai.blackboard.Blackboard;
import zenbeDor.gameData.displayStrategy.SpriteDisplayStrategy;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.dungeon.model.FogOfWarUtils;
import zenbeDor.gameData.dungeon.view.DungeonViewMobile2D;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.quests.CompletedQuestsManager;
import zenbeDor.gameData.quests.KillTheRatKing;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.NPCUnit;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameData.units.WaypointPlaner;
import zenbeDor.gameStates.MainMenuState;
import zenbeDor.gameStates.inGameStates.playerStates.InventoryState;
import zenbeDor.gameStates.inGameStates.playerStates.SpellsListState;
import zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates.InventorySubMenu;

/**
 * Most drawing, updating and input is skipped unless this state is on top of the stack or AimState
 * is active, so the map keeps drawing under the aiming overlay.
 */
public class DungeonState extends State {
	
	private DungeonViewMobile2D dungeonView;
	private UnitsManager unitManager;
	/**
	 * True while the turn loop waits for the player's action. False while AI units spend their
	 * action points.
	 */
	private boolean playersTurn=true;
	
	private ImageButton hitpointsImageButton;
	private ImageButton manaImageButton;
	private Sprite levelUpIcon;
	private Sprite aiTurnIcon;
	private Sprite longDistanceWeaponIcon;
	private Sprite shortDistanceWeaponIcon;
	private Sprite overloadIcon;
	private Sprite posisonedIcon;
	private Sprite onFireIcon;
	private Sprite hiddenDoorsIcon;
	private Sprite noManaIcon;

	private FogOfWarUtils fogOfWarUtils = new FogOfWarUtils();
	/**
	 * Set only by the int constructor. onEnter reads it once and clears it, so a later re-entry
	 * starts a new game.
	 */
	private boolean load=false;
	private Options gameOptions;
	private ImageButton upImageButton;
	private ImageButton leftImageButton;
	private ImageButton rightImageButton;
	private ImageButton downImageButton;
	private ImageButton namesImageButton;
	private ImageButton castImageButton;
	private ImageButton aimImageButton;
	private ImageButton menuImageButton;

	public DungeonState(){}
	/**
	 * Makes onEnter restore the saved game instead of starting the intro quest.
	 */
	public DungeonState(int loadSave){
		this.load=true;
	}
	
	/**
	 * Fills the screen black first, then draws the map and the HUD over it. The level model is
	 * refetched on every paint, so a level change shows up without rebuilding the view.
	 */
	public void onPaint(Graphics g,boolean topOfStack) {
		if(topOfStack || AimState.Active){
			Renderer.graphics = g;
			dungeonView.setDungeonModel(LevelManager.getInstance().getCurrentLevel());
			fogOfWarUtils.setDungeonModel(dungeonView.getDungeonModel());
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			dungeonView.draw();
			PlayerStatus status = (PlayerStatus) unitManager.getPlayerUnit().getStatus();
			// The float cast makes this a real fraction. For example, 3/10 gives 0.3, which is
			// red; 4/10 gives 0.4, which is yellow; 5/10 or more is green.
			float factor = ((float)(status.getHitPoints().getValueAfterModification())/(status.getMaxHitPoints())); 
			if(factor <= 0.3f){
				g.setColor(0x00FF0000);
			}else if(factor < 0.5){
				g.setColor(0x00FFFF00);
			}else{
				g.setColor(0x0000FF00);
			}
			String hp=""+status.getHitPoints().getValueAfterModification()+"/"+status.getMaxHitPoints();
			hitpointsImageButton.draw(g);
			g.drawString(hp, 16, 1, Graphics.TOP | Graphics.LEFT);
			
			String mana=""+status.getManaPoints().getValueAfterModification()+"/"+status.getMaxManaPoints();
			factor = ((float)(status.getManaPoints().getValueAfterModification())/(status.getMaxManaPoints())); 
			if(factor <= 0.3f){
				g.setColor(0x00FF0000);
			}else if(factor < 0.5){
				g.setColor(0x00FFFF00);
			}else{
				g.setColor(0x0000FF00);
			}
			// The mana block starts after the heart icon and the hit-point text. With "10/10" 30
			// pixels wide, hpWidth is 50, the star goes at x=66 and the mana text at x=82.
			int hpWidth = (20+Font.getDefaultFont().stringWidth(hp));
			manaImageButton.setPosition(hpWidth+16, 1);
			manaImageButton.draw(g);
			g.drawString(mana, hpWidth+16+16, 1, Graphics.TOP | Graphics.LEFT);
			
			// status icons along the bottom edge
			int x=2;
			// Each icon that is shown moves the next one 17 pixels right, so only the active icons
			// are packed from x=2.
			if(status.getLevelUpPoints()!=0){
				levelUpIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				x+=17;
			}
			Item weared = unitManager.getPlayerUnit().getWearedItemsManager().getRightHand();
			if(weared != null){
				if(weared.getAttackRange() > 0){
					longDistanceWeaponIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				}else{
					shortDistanceWeaponIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				}
				x+=17;
			}
			if(unitManager.isMonsterInSight()){
				noManaIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				x+=17;
			}
			if(unitManager.getPlayerUnit().getInventory().getOverloadRestPoints() != 0){
				overloadIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				x+=17;
			}
			if(unitManager.getPlayerUnit().isPoisoned()){
				posisonedIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				x+=17;
			}
			if(unitManager.getPlayerUnit().isOnFire()){
				onFireIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				x+=17;
			}
			if(unitManager.getPlayerUnit().isHiddenDoorVisible()){
				hiddenDoorsIcon.draw(g, x, canvas.getHeight()-17, Graphics.TOP|Graphics.LEFT);
				x+=17;
			}
			
				
			// Places the turn indicator just after the mana text. It shows "Go" when the player is
			// not resting, otherwise the rest points left.
			int w = (hpWidth+20+Font.getDefaultFont().stringWidth(mana)+16+16);
			if(unitManager.getPlayerUnit().getRestPoints() == 0){
				g.setColor(0x0000FF00);
				aiTurnIcon.draw(g, w,2,Graphics.TOP | Graphics.LEFT);
				g.drawString("Go", w+18, 1, Graphics.TOP | Graphics.LEFT);
			}else{
				g.setColor(0x00FFFF00);
				aiTurnIcon.draw(g, w,2,Graphics.TOP | Graphics.LEFT);
				g.drawString(""+unitManager.getPlayerUnit().getRestPoints(), w+18, 1, Graphics.TOP | Graphics.LEFT);
			}
			// Touch buttons are hidden while aiming so they don't cover the aim view. The aim
			// button is drawn only for a ranged right-hand weapon.
			if(gameOptions.useTouchButtons() && !AimState.Active){
				upImageButton.draw(g);
				downImageButton.draw(g);
				leftImageButton.draw(g);
				rightImageButton.draw(g);
				namesImageButton.draw(g);
				menuImageButton.draw(g);
				castImageButton.draw(g);
				if(weared != null && weared.getAttackRange() > 0){
					aimImageButton.draw(g);
				}
			}
		}
	}
	/**
	 * Advances the camera, the deferred death and message handling, and one step of the turn loop.
	 * delta is in seconds.
	 */
	public void onUpdate(boolean topOfStack) {
		if(topOfStack || AimState.Active){
			float delta = FPS.getDeltaFrameTime()/1000f;
			
			// After a level change the camera snaps to the player, fog is recomputed for the new
			// level, and the turn goes back to the player with resting stopped.
			if(LevelManager.getInstance().isLevelChanged()){
				dungeonView.centerOnCell((int)unitManager.getPlayerUnit().getX(),(int)unitManager.getPlayerUnit().getY(), true, delta);
				LevelManager.getInstance().setLevelChanged(false);
				fogOfWarUtils.setDungeonModel(LevelManager.getInstance().getCurrentLevel());
				fogOfWarUtils.setVisibility((int)unitManager.getPlayerUnit().getX(),(int)unitManager.getPlayerUnit().getY(), unitManager.getPlayerUnit().getSightDistance());
				playersTurn = true;
				unitManager.getPlayerUnit().setRestPoints(0);
			}else{
				dungeonView.centerOnCell((int)unitManager.getPlayerUnit().getX(),(int)unitManager.getPlayerUnit().getY(), false, delta);
			}
			
			//onkill
			if(!dungeonView.hasEffectsActive()){
				if(unitManager.getPlayerUnit().isKilled()){
					StateManager.getInstance().changeState(new MainMenuState());
				}
				if(!MessageObject.isEmpty()){
					StateManager.getInstance().pushState(MessageObject.getMessage());
					MessageObject.clearMessage();
				}
			}
			
			if(!UnitsManager.getInsance().isSuspendUnits() && !dungeonView.hasEffectsActive()){
				// A player action counts only when doPlayerAction returns true. The AI gets the
				// turn here only when the player is resting. AI action points are refilled either
				// way, the brain root is cleared so input can set a new action, and cell bookings
				// are dropped so they don't carry over to later moves.
				if(playersTurn){
					if(unitManager.doPlayerAction(delta)){
						Player unit = unitManager.getPlayerUnit();
						if(unit.getRestPoints()>0){
							playersTurn = false;
						}
						unitManager.replenishAIUnitsActionPoints();
						unitManager.getPlayerUnit().getBrain().setRoot(null);
						Blackboard.getInstance().removeAllInformationOfGivenType(SMBlackboardInformationTypes.BOOKED_CELL_TRAVEL_TARGET);
						fogOfWarUtils.setVisibility((int)unitManager.getPlayerUnit().getX(),(int)unitManager.getPlayerUnit().getY(), unitManager.getPlayerUnit().getSightDistance());
					}
				}else{
					// When the AI round finishes, the resting speed is taken off the rest points;
					// for example, 10 with speed 5 becomes 5, then 0. The AI keeps the turn while
					// any AI unit still has action points.
					if(unitManager.doAIAction(delta)){
						playersTurn = true;
						unitManager.restoreFinishedUnits();
						Blackboard.getInstance().removeAllInformationOfGivenType(SMBlackboardInformationTypes.BOOKED_CELL_TRAVEL_TARGET);
						Player unit = unitManager.getPlayerUnit();
						unit.setRestPoints(unit.getRestPoints()-unit.getRestingSpeedPerTurn());
						if(unitManager.areThereAIUnitsWithActionPoints()){
							playersTurn = false;
						}else{
							// while resting, the AI keeps moving without waiting for the player
							if(unit.getRestPoints() != 0){
								playersTurn = false;
								unitManager.replenishAIUnitsActionPoints();
							}
						}
					}
				}
			}
			// A request for a visibility update can be flagged through FogOfWarUtils's static
			// flag. It is handled here once and then cleared.
			if(FogOfWarUtils.isRecalculateVisability()){
				fogOfWarUtils.setVisibility((int)unitManager.getPlayerUnit().getX(),(int)unitManager.getPlayerUnit().getY(), unitManager.getPlayerUnit().getSightDistance());
				FogOfWarUtils.setRecalculateVisability(false);
			}
		}
	}
	/**
	 * Delays are in milliseconds and static, so they are shared by all instances. Both start at
	 * movementTime so the first press moves at once.
	 */
	private static long movementTime=350;
	private static long movementKeyDelay=movementTime;
	private static long movementStylusDeley=movementTime;
	/**
	 * Accepts input only on the player's turn, with no pending action and hit points above zero.
	 * Held movement repeats every 350 ms.
	 */
	public void onInput() {
		movementKeyDelay += FPS.getDeltaFrameTime();
		movementStylusDeley += FPS.getDeltaFrameTime();
		if(playersTurn && unitManager.getPlayerUnit().getBrain().getRoot() == null && unitManager.getPlayerUnit().getStatus().getHitPoints().getValueAfterModification() > 0){
			// On the first frame back from aiming, a ranged attack becomes the player's action on
			// the selected unit. A spell aim with no valid target shows a message. Either path
			// returns early, so no key is handled that frame.
			if(AimState.isReturnedFromAim()){
				if(AimState.getAimReason().equals("DistanceAttack")){
					Unit unit = AimState.getSelected();
					if(unit != null){
						MeleeAtackAction action = new MeleeAtackAction(unit);
						unitManager.getPlayerUnit().getBrain().setRoot(action);
						return;
					}
				}else{
					Unit unit = AimState.getSelected();
					if(!AimState.spell.onAimHasTarget(unit)){
						MessageState ms= new MessageState();
						ms.addText("No target selected");
						ms.setAlign(2);
						StateManager.getInstance().pushState(ms);
						return;
					}
				}
			}
			// Press keys (5, 1, 3, 9) fire once per press. Held keys (7, 8, 2, 6, 4) act while
			// down. The if/else chain handles at most one key per frame.
			if(KeyState.isPressed('5')){
				StateManager.getInstance().pushState(new GameMenuState());
			}else if(KeyState.isPressed('1')){
				Item item = unitManager.getPlayerUnit().getWearedItemsManager().getRightHand();
				if(item != null && item.getAttackRange() > 0){
					// The aim state is pushed first, and its static reason and range are set right
					// after.
					StateManager.getInstance().pushState(new AimState());
					AimState.setAimReason("DistanceAttack");
					AimState.setRange(item.getAttackRange());
				}
			}else if(KeyState.isPressed('3')){
				StateManager.getInstance().pushState(new SpellsListState());
			}else if(KeyState.isPressed('9')){
				Spell spell = unitManager.getPlayerUnit().getKnownSpells().getSpeedSpell();
				if(spell != null){
					if(!spell.tryCast()){
						MessageState ms= new MessageState();
						ms.addText(spell.getErrorMessage());
						ms.setAlign(2);
						StateManager.getInstance().pushState(ms);
					}
				}
			}else if(KeyState.isDown('7')){
				dungeonView.showUnitNames();
			}else if(KeyState.isDown('8')){
				if(movementKeyDelay >= movementTime){
					movePlayer(1);
					movementKeyDelay=0;
				}
			}else if(KeyState.isDown('2')){
				if(movementKeyDelay >= movementTime){
					movePlayer(0);
					movementKeyDelay=0;
				}
			}else if(KeyState.isDown('6')){
				if(movementKeyDelay >= movementTime){
					movePlayer(3);
					movementKeyDelay=0;
				}
			}else if(KeyState.isDown('4')){
				if(movementKeyDelay >= movementTime){
					movePlayer(2);
					movementKeyDelay=0;
				}
			}else{
				// No movement key is held, so the delay is reset and the next press moves
				// immediately.
				movementKeyDelay = movementTime;
			}
			KeyState.endKeyCheck();
			// Every touch button frame is reset to 0 and only the touched one is set to 1, so the
			// highlight lasts only while touched.
			if(gameOptions.useTouchButtons()){
				upImageButton.setFrame(0);
				downImageButton.setFrame(0);
				leftImageButton.setFrame(0);
				rightImageButton.setFrame(0);
				namesImageButton.setFrame(0);
				if(KeyState.isPressed() || KeyState.isDragged()){
					int x = KeyState.getX();
					int y = KeyState.getY();
					// Touching the heart pushes InventoryState and then InventorySubMenu(4), so
					// the sub-menu ends up on top. These checks are separate from the arrow-button
					// chain, so one touch can trigger both.
					if(hitpointsImageButton.isClicked(x, y)){
						StateManager.getInstance().pushState(new InventoryState());
						StateManager.getInstance().pushState(new InventorySubMenu(4));
					}else if(manaImageButton.isClicked(x, y)){
						StateManager.getInstance().pushState(new SpellsListState());
					}
					if(upImageButton.isClicked(x, y)){
						upImageButton.setFrame(1);
						if(movementStylusDeley >= movementTime){
							movePlayer(0);
							movementStylusDeley=0;
						}
					}else if(downImageButton.isClicked(x, y)){
						downImageButton.setFrame(1);
						if(movementStylusDeley>=movementTime){
							movePlayer(1);
							movementStylusDeley=0;
						}
					}else if(leftImageButton.isClicked(x, y)){
						leftImageButton.setFrame(1);
						if(movementStylusDeley>=movementTime){
							movePlayer(2);
							movementStylusDeley=0;
						}
					}else if(rightImageButton.isClicked(x, y)){
						rightImageButton.setFrame(1);
						if(movementStylusDeley>=movementTime){
							movePlayer(3);
							movementStylusDeley=0;
						}
					}else{
						// A touch off the arrow buttons resets the stylus delay, like a released
						// key.
						movementStylusDeley=movementTime;
					}
					
					if(namesImageButton.isClicked(x, y)){
						dungeonView.showUnitNames();
						namesImageButton.setFrame(1);
					}else if(menuImageButton.isClicked(x, y)){
						StateManager.getInstance().pushState(new GameMenuState());
					}else if(castImageButton.isClicked(x, y)){
						StateManager.getInstance().pushState(new SpellsListState());
					}else if(aimImageButton.isClicked(x, y)){
						Item item = unitManager.getPlayerUnit().getWearedItemsManager().getRightHand();
						if(item != null && item.getAttackRange() > 0){
							StateManager.getInstance().pushState(new AimState());
							AimState.setAimReason("DistanceAttack");
							AimState.setRange(item.getAttackRange());
						}
					}
				}
			}
		}
	}
	/**
	 * A fresh Player is registered before any load. If the load fails, the method returns before
	 * the level, view and buttons are set up.
	 */
	public void onEnter() {
		unitManager = UnitsManager.getInsance();
		Player player = new Player();
		unitManager.setPlayerUnit(player);
		if(load){
			load = false;
			if(!SaveLoad.load()){
				return;
			}
		}else{
			// A new game resets the quest kill counter, adds the first quest and pushes the intro
			// message above this state.
			Player.setMonstersToKillOnQuest(0);
			QuestList.getInstance().addQuest(new KillTheRatKing());
			MessageState ms = new MessageState();
			ms.addText("You are a young hero eager to prove his worth. Your first task is to clear the catacombs from rats, after you do this, go talk to the village elder. Good luck.");
			StateManager.getInstance().pushState(ms);
		}
		LevelManager.getInstance().pushLevel(1, 1);
		SpriteDisplayStrategy playerDisplayStrategy = new SpriteDisplayStrategy(new Sprite("/warrior.png"));
		playerDisplayStrategy.setAlign(Graphics.HCENTER);
		player.setDisplayStrategy(playerDisplayStrategy);
		dungeonView = new DungeonViewMobile2D(LevelManager.getInstance().getCurrentLevel());
		dungeonView.setSizeOfTitles(26);
		// The view starts 20 pixels down, leaving the top row for the HUD text. Tiles are 26
		// pixels.
		dungeonView.setView(0, 20, canvas.getWidth(), canvas.getHeight());
		dungeonView.centerOnCell((int)player.getX(),(int)player.getY(), true, 1);
		AimState.setDungeonView(dungeonView);
		hitpointsImageButton = new ImageButton("/heart.png");
		hitpointsImageButton.setPosition(1, 3);
		manaImageButton = new ImageButton("/star.png");
		
		levelUpIcon = new Sprite("/levelUp.png");
		aiTurnIcon = new Sprite("/aiTurn.png");
		longDistanceWeaponIcon = new Sprite("/bow.png");
		shortDistanceWeaponIcon = new Sprite("/sword.png");
		overloadIcon = new Sprite("/overload.png");
		posisonedIcon = new Sprite("/poisonIcon.png");
		onFireIcon = new Sprite("/fireIcon.png");
		hiddenDoorsIcon = new Sprite("/door_closed1.png");
		noManaIcon = new Sprite("/noMana.png");
		// Replaces the shared default text sprite for all TextSprite users.
		TextSprite.DEFAULT_TEXT_SPRITE = new Sprite("/text.png",11,15);
		
		gameOptions  = new Options();
		if(gameOptions.useTouchButtons()){
			int size = 30;
			upImageButton = new ImageButton("/upB.png",size,size);
			downImageButton = new ImageButton("/downB.png",size,size);
			leftImageButton = new ImageButton("/leftB.png",size,size);
			rightImageButton = new ImageButton("/rightB.png",size,size);
			aimImageButton = new ImageButton("/aimB.png",size,size);
			castImageButton = new ImageButton("/castB.png",size,size);
			namesImageButton = new ImageButton("/namesB.png",size,size);
			menuImageButton = new ImageButton("/menuB.png",size,size);
			// Lays out a cross of arrow buttons above a 20-pixel bottom margin, with cast, menu
			// and names stacked above it. For a 240x320 screen: right is at (209,240), left at
			// (178,240), up at (194,211), down at (194,270), aim at (163,270), cast at (209,181),
			// menu at (209,150) and names at (209,119).
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			rightImageButton.setPosition(w-size-1, h-20-size-size);
			leftImageButton.setPosition(w-size-1-size-1, h-20-size-size);
			upImageButton.setPosition(w-size-1-(size/2), h-20-size-size-size+1);
			downImageButton.setPosition(w-size-1-(size/2), h-20-size);
			castImageButton.setPosition(w-size-1, h-20-size-size-size+1-size);
			aimImageButton.setPosition(w-size-1-size-1-(size/2), h-20-size);
			menuImageButton.setPosition(w-size-1, h-20-size-size-size+1-size-size-1);
			namesImageButton.setPosition(w-size-1, h-20-size-size-size+1-size-size-size-2);
		}
	}
	/**
	 * Clears the units, level stack, quests and completed quests held by singletons, so the next
	 * DungeonState starts from empty managers.
	 */
	public void onExit() {
		unitManager.removeUnits();
		unitManager = null;
		dungeonView = null;
		LevelManager.getInstance().unloadAllLevelsOnStack();
		QuestList.getInstance().removeQuests();
		CompletedQuestsManager.getInstance().clear();
	}
	/**
	 * Turns a direction into the player's next action. onUpdate then runs it through
	 * doPlayerAction.
	 */
	private void movePlayer(int direction){
		WaypointPlaner wp = new WaypointPlaner(LevelManager.getInstance().getCurrentLevel());
		IAction action = null;
		action = wp.createMoveAction(unitManager.getPlayerUnit(), direction);
		// The target cell is read only when a move action exists. An NPC there gets its action
		// triggered and the player does nothing. Any other unit is attacked with an animated melee
		// action instead of moving.
		if(action != null){
			// walking into an NPC talks to it, walking into anything else attacks it
			Cell cell = wp.getCellFromDirection(unitManager.getPlayerUnit(), direction);
			Unit unit = cell.getUnit();
			if(unit != null){
				if(unit instanceof NPCUnit){
					NPCUnit npc = (NPCUnit) unit;
					npc.triggerAction();
					action = null;
				}else{
					action = new AnimatedMeleeAttackAction(unitManager.getPlayerUnit(), direction);
				}
			}
			
		}else{
			// When no move action is created, only the visibility is recomputed and the brain root
			// is set to null.
			fogOfWarUtils.setVisibility((int)unitManager.getPlayerUnit().getX(),(int)unitManager.getPlayerUnit().getY(), unitManager.getPlayerUnit().getSightDistance());
		}
		unitManager.getPlayerUnit().getBrain().setRoot(action);
	}
	
}
