/*
 * Menu for a locked chest tile that counts the current player's items of subtype 16, the keys
 * named in its text, and offers "Открыть" (open) only when at least one exists. Opening removes
 * one key and clears the tile's overlay owner and controller. It then closes the menu and adds
 * generated loot to the tile. Finally it calls moveTo with the player and records the trap's index
 * in the current map tile's spell id list.
 */
package unnamed;

import java.util.Vector;

public final class LockedChestMenu extends MenuScreen {
	private Tile owner;
	
	public LockedChestMenu(Tile parent) {
		owner = parent;
	}

	protected final void onCommand(String command, int index) {
		if(command.equals("Назад")) {
			ScreenNavigator.getInstance().pop();
		} else if(command.equals("Открыть")) {
			Player open = TurnManager.getInstance().getOwner();
			EntryCursor count = new EntryCursor(open.getInventory(), 0);
			
			while (count.advance()) {
				ItemStack current = count.current();

				// Only the first matching stack is used; the return ends the loop after one key.
				if(current.getItem().getSubtype() == 16) {
					open.getInventory().removeItem(current.getItem());
					
					owner.getOverlay().setOwner(null);
					// The controller is cast to Trap before it is cleared so that its index is
					// still available at the end.
					Trap trap = (Trap)owner.getController();
					owner.setController(null);
					ScreenNavigator.getInstance().pop();
				
					// Each loot item has its stats randomized when randomRange(0, 100) exceeds 90,
					// and a randomized item that is unusable gets unlocked.
					int random = MathUtil.randomRange(1, 5);
					for(int i = 0; i < random; i++) {
					    if (MathUtil.randomRange(0, 100) > 90) {
						Item add = LootGenerator.generateItem(open.getSkillsId());
						add = LootGenerator.applyRandomStats(add);
						if (add.isUnusable()) { add.setLocked(false); }
						owner.addListener(add);
					    } else {
					        owner.addListener(LootGenerator.generateItem(open.getSkillsId()));
					    }
					}
					
					owner.moveTo(open);
					
					GameState tile = MapStack.getInstance().getCurrentTile();
					
					Vector ids = tile.getSpellIds();
					ids.addElement(new Integer(trap.getIndex()));
					
					return;
				}			
			}
		}
	}

	protected final void buildMenu() {
		Player check = TurnManager.getInstance().getOwner();
		int keys = 0;
		
		EntryCursor count = new EntryCursor(check.getInventory(), 0);
		while (count.advance()) {
			ItemStack current = count.current();

			if(current.getItem().getSubtype() == 16) {
				keys += current.getCount();
			}			
		}
		
		addItem("Нужен ключ!");
		addItem("У тебя есть" + keys + " keys");
		addItem((String)null);
		addItem("Назад");
		
		if(keys != 0) {
			addItem("Открыть");
		}
		
		setVisibleRows(3);
		// Rows are: notice, key count, blank, "Назад", then "Открыть" when present, so index 3
		// puts the cursor on "Назад".
		selectIndex(3);
	}
}
