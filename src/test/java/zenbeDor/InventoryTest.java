/*
 * Exercises the inventory screens: the category list, each item's menu, and what equipping, using
 * and dropping items does to the player. give() starts a new game, opens the game menu and adds
 * items straight to the player's inventory, and it sets the player field that the other helpers
 * read. itemMenu() and use() then move from the game menu by the visible entry texts. use() ends
 * back on the game menu, so one test can run several uses in a row. potion() draws from the item
 * factory again and again until the wanted kind comes up.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameEngine.state.MessageState;
import gameEngine.state.State;

import java.util.Arrays;

import org.junit.Test;

import zenbeDor.gameData.AttributesList;
import zenbeDor.gameData.dungeon.model.Cell;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.objectActions.PortalAction;
import zenbeDor.gameData.spells.KnownSpellsList;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameData.units.perTurnActions.PoisonPTA;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.GameMenuState;
import zenbeDor.gameStates.inGameStates.playerStates.InventoryState;
import zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates.InventorySubMenu;
import zenbeDor.gameStates.inGameStates.playerStates.inventorySubStates.ItemMenu;

public class InventoryTest {
	/**
	 * Set by give(), so each test calls give() before any other helper or assertion that reads it.
	 */
	private Player player;

	/** Starts a new game, opens the game menu and gives the player these items. */
	private void give(Item[] items) {
		Phone.newGame("Normal Game");
		Phone.press('5');
		Phone.waitFor(GameMenuState.class);
		player = UnitsManager.getInsance().getPlayerUnit();
		for (int i = 0; i < items.length; i++) {
			player.getInventory().addItem(items[i]);
		}
	}

	/** From the game menu, opens the category and the menu of the item in it. */
	private State itemMenu(String category, Item item, int quantity) {
		Phone.choose("Inventory");
		Phone.waitFor(InventoryState.class);
		Phone.choose(category);
		Phone.waitFor(InventorySubMenu.class);
		// An entry reads as the quantity, " : ", then prefix, name and postfix run together, so a
		// single sword is "1 : " followed by its full name.
		Phone.choose(quantity + " : " + item.getPrefix() + item.getName() + item.getPostfix());
		return Phone.waitFor(ItemMenu.class);
	}

	/** From the game menu, uses the item and comes back to the game menu; returns the message shown. */
	private Object use(String category, Item item, int quantity) {
		itemMenu(category, item, quantity);
		Phone.choose("Use Item");
		// The first line is read before the message is closed; key 5 then lands in the dungeon
		// rather than the menu, so the menu is opened again.
		Object message = Phone.lines(Phone.waitFor(MessageState.class)).elementAt(0);
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		Phone.press('5');
		Phone.waitFor(GameMenuState.class);
		return message;
	}

	private static Item potion(String name) {
		// getPotion(6) can give different kinds on different calls; the loop only ends once the
		// drawn potion has the wanted name.
		Item potion = ItemFactory.getPotion(6);
		while (!potion.getName().equals(name)) {
			potion = ItemFactory.getPotion(6);
		}
		return potion;
	}

	private PlayerStatus status() {
		return (PlayerStatus) player.getStatus();
	}

	@Test
	public void inventoryShowsCapacityCategoriesTheirItemsAndAnItemsMenu() {
		Item sword = ItemFactory.getWeapon(5);
		give(new Item[] { sword });
		Phone.choose("Inventory");
		State inventory = Phone.waitFor(InventoryState.class);
		// The capacity line shows carried weight over the maximum, and the null entries are blank
		// lines around Back.
		assertEquals(Arrays.asList("Capacity : " + sword.getWeight() + "/" + player.getInventory().getMaxWeight(), null,
				"Back", null, "Weapons", "Armours", "Potions", "Scrolls and Books", "Other"), Phone.lines(inventory));
		Phone.choose("Armours");
		// An empty category shows a message instead of opening a submenu.
		assertEquals("No items in this category", Phone.lines(Phone.waitFor(MessageState.class)).elementAt(0));
		Phone.press('5');
		Phone.waitFor(InventoryState.class);
		Phone.choose("Back");
		Phone.waitFor(GameMenuState.class);

		State menu = itemMenu("Weapons", sword, 1);
		assertEquals(Arrays.asList("View Item", "Equip Item", "Drop Item"), Phone.lines(menu).subList(4, 7));
		Phone.choose("View Item");
		assertTrue(Phone.lines(Phone.waitFor(MessageState.class)).contains("Weight : " + sword.getWeight()));
	}

	@Test
	public void equippingArmourRaisesDefenceAndItsBonusAttackUnequippingTakesThemBack() {
		Item armour = ItemFactory.getArmor(6);
		// A swiftness bonus of 2 is set on the armour, so equipping it is expected to raise the
		// attack rating by exactly 2.
		armour.getAttributesList().set(AttributesList.ITEM_BONUS_SWIFTNESS, 2);
		give(new Item[] { armour });
		int attack = status().getAttackRating();
		itemMenu("Armours", armour, 1);
		Phone.choose("Equip Item");
		Phone.waitFor(InventorySubMenu.class);
		// Equipping from the item menu returns to the category submenu, and getArmorDefense(0)
		// then matches the armour's defence.
		assertEquals(armour.getDefense(), player.getArmorDefense(0));
		assertEquals(attack + 2, status().getAttackRating());

		// Once the armour is equipped, the entry the test chooses carries no prefix, only the name
		// and postfix.
		Phone.choose("1 : " + armour.getName() + armour.getPostfix());
		Phone.waitFor(ItemMenu.class);
		Phone.choose("Unequip Item");
		Phone.waitFor(InventorySubMenu.class);
		assertEquals(0, player.getArmorDefense(0));
		assertEquals(attack, status().getAttackRating());
	}

	@Test
	public void usingAHealingPotionHealsAndUsesItUp() {
		Item potion = potion("Healing Potion");
		give(new Item[] { potion });
		// The assertion below expects the full heal, so vitality is raised to 10 and hit points
		// dropped to 1 to keep the result under the maximum.
		status().getVitality().setValue(10);
		status().getHitPoints().setValue(1);
		assertEquals("Potion used!", use("Potions", potion, 1));
		assertEquals(1 + potion.getPrice() / 2, status().getHitPoints().getValue()); // it sells at twice its heal
		// The single potion is used up, so no item slots are left.
		assertEquals(0, player.getInventory().getNumberOfItemSlots());
	}

	@Test
	public void potionsAndScrollsApplyTheirActions() {
		Item cure = potion("Cure Poison");
		Item strength = potion("Strength Bonus");
		Item portal = ItemFactory.getScrolls(1);
		// Scrolls are drawn the same way as in potion(), until a Town Portal comes up.
		while (!portal.getName().equals("Town Portal")) {
			portal = ItemFactory.getScrolls(1);
		}
		give(new Item[] { cure, strength, portal });
		// A per-turn poison action is added, so Cure Poison has a poison to remove.
		player.addPerTurnAction(new PoisonPTA(player, 1, 50, null));
		assertEquals("Poison removed!", use("Potions", cure, 1));
		assertFalse(player.isPoisoned());
		assertEquals("Potion used!", use("Potions", strength, 1));
		assertTrue(status().getStrength().getModifier() > 0);
		assertEquals("Portal created!", use("Scrolls and Books", portal, 1));
		// The portal must appear in exactly one of the four cells beside the player; null cells
		// are skipped when counting.
		int x = (int) player.getX(), y = (int) player.getY(), portals = 0;
		int[][] near = { { x - 1, y }, { x + 1, y }, { x, y - 1 }, { x, y + 1 } };
		for (int i = 0; i < near.length; i++) {
			Cell cell = LevelManager.getInstance().getCurrentLevel().getCell(near[i][0], near[i][1]);
			portals += cell != null && cell.getOnEnterAction() instanceof PortalAction ? 1 : 0;
		}
		assertEquals(1, portals);
	}

	@Test
	public void aCurePoisonWithoutPoisonStaysInTheMenu() {
		Item potion = potion("Cure Poison");
		give(new Item[] { potion });
		State menu = itemMenu("Potions", potion, 1);
		Phone.choose("Use Item");
		// Without poison, the use is refused: the same item menu stays current and the potion's
		// quantity stays at 1.
		assertEquals(menu, Phone.waitFor(ItemMenu.class));
		assertEquals(1, player.getInventory().getItemSlot(0).getQuantity());
	}

	@Test
	public void aSpellBookTeachesItsSpellAndASecondRaisesIt() {
		Item book = ItemFactory.getSpellBook(1);
		// The book and its clone_2 copy stack into one entry of quantity 2. Reading one teaches
		// the spell at level 1, and the second raises it to level 2.
		give(new Item[] { book, book.clone_2() });
		assertEquals("Book read!", use("Scrolls and Books", book, 2));
		KnownSpellsList spells = player.getKnownSpells();
		assertEquals(1, spells.numberOfSpells());
		assertEquals(1, spells.getSpell(0).getLevel());
		use("Scrolls and Books", book, 1);
		assertEquals(2, spells.getSpell(0).getLevel());
	}

	@Test
	public void droppedItemsLieOnTheFloor() {
		Item sword = ItemFactory.getWeapon(5);
		Item potion = potion("Healing Potion");
		give(new Item[] { sword, potion, potion.clone_2() });
		// The sword is worn in the right hand first, so dropping it must also take it off.
		player.getWearedItemsManager().wear(sword);
		itemMenu("Weapons", sword, 1);
		Phone.choose("Drop Item");
		Phone.waitFor(MessageState.class); // "No items in this category": the emptied category closes
		assertNull(player.getWearedItemsManager().getRightHand());
		// The dropped sword lies in the player's own cell.
		assertEquals(Arrays.asList(sword), player.getUnitsCell().getItems());

		Phone.press('5');
		Phone.waitFor(InventoryState.class);
		Phone.choose("Back");
		Phone.waitFor(GameMenuState.class);
		// The two stacked potions share one entry, listed with quantity 2.
		itemMenu("Potions", potion, 2);
		Phone.choose("Drop All Items");
		Phone.waitFor(MessageState.class);
		// Drop All Items drops both potions into the same cell, after the sword that was dropped
		// earlier.
		assertEquals(Arrays.asList(sword, potion, potion), player.getUnitsCell().getItems());
		assertEquals(0, player.getInventory().getNumberOfItemSlots());
	}
}
