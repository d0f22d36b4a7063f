/*
 * Drives the village NPCs of a fresh easy game through the Phone helper. Each test starts a game
 * with newGame and sets the gold. It stands the player beside an NPC and presses a direction key
 * to open that NPC's menu. It then chooses lines, answers with '5' and waits for the next state.
 * The player and status fields are reset by newGame and read by the assertions. Shop stock is kept
 * in static fields of the NPC state classes, so it is read, and in one test aged, by reflection.
 */
package zenbeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gameEngine.FastMath;
import gameEngine.state.MessageState;
import gameEngine.state.OptionState;
import gameEngine.state.State;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import zenbeDor.gameData.items.Inventory;
import zenbeDor.gameData.items.Item;
import zenbeDor.gameData.items.ItemFactory;
import zenbeDor.gameData.levelUtils.LevelManager;
import zenbeDor.gameData.quests.CompletedQuestsManager;
import zenbeDor.gameData.quests.QuestList;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.PlayerStatus;
import zenbeDor.gameData.units.UnitsManager;
import zenbeDor.gameData.units.WaypointPlaner;
import zenbeDor.gameStates.inGameStates.DungeonState;
import zenbeDor.gameStates.inGameStates.npcStates.BlacksmithState;
import zenbeDor.gameStates.inGameStates.npcStates.ElderState;
import zenbeDor.gameStates.inGameStates.npcStates.HerbalistState;
import zenbeDor.gameStates.inGameStates.npcStates.blacksmith.BlacksmithSellItemsState;
import zenbeDor.gameStates.inGameStates.npcStates.npcGames.RockBagGameMenuState;
import zenbeDor.gameStates.inGameStates.npcStates.shop.ListOfItemsState;
import zenbeDor.gameStates.inGameStates.npcStates.shop.ViewItemToBuyState;

/** The village's NPCs, each reached by walking into it on the first level of a new game. */
public class VillageTest {
	/**
	 * Each test calls newGame before its first use of these, so they always belong to the game
	 * under test.
	 */
	private Player player;
	private PlayerStatus status;

	/**
	 * The cast assumes the player's status object is a PlayerStatus. Gold is set after the game
	 * has started, so it replaces whatever amount the new game gave.
	 */
	private void newGame(int gold) {
		Phone.newGame("Easy Game");
		player = UnitsManager.getInsance().getPlayerUnit();
		status = (PlayerStatus) player.getStatus();
		status.setGold(gold);
	}

	/** Stands the player on the cell x, y and walks into the NPC in the direction of key. */
	private State talk(int x, int y, char key, Class menu) {
		// Adding 0.5 centres the player in cell x, y, the same centre that walk waits for. The
		// press then moves the player toward the neighbouring cell, where the NPC must stand.
		player.setPosition(x + 0.5f, y + 0.5f);
		Phone.press(key);
		return Phone.waitFor(menu);
	}

	/**
	 * The standing cell and key must match where the first level places each NPC.
	 */
	private State blacksmith() {
		return talk(1, 2, '2', BlacksmithState.class);
	}

	private State elder() {
		return talk(4, 1, '6', ElderState.class);
	}

	/** The item lines of a shop list, after its gold, Back and blank lines. */
	private Vector items(State list) {
		Vector lines = new Vector(Phone.lines(list));
		// The check also ties the shown gold to the status. For example, the lines Gold : 1000,
		// null, Back, null, then a sword line, give just the sword line.
		assertEquals(Arrays.asList("Gold : " + status.getGold(), null, "Back", null), lines.subList(0, 4));
		// The sublist is copied into a new Vector, so the result does not depend on the lines
		// vector.
		return new Vector(lines.subList(4, lines.size()));
	}

	/** Waits for a message or option whose text starts so. */
	private static String message(String start) {
		// The loop polls 500 times with Phone.sleep(20) between tries. It returns the whole text,
		// so callers can compare it exactly and not only by its start.
		for (int i = 0; i < 500; i++) {
			State s = Phone.current();
			if ((s instanceof MessageState || s instanceof OptionState) && Phone.text(s).startsWith(start)) {
				return Phone.text(s);
			}
			Phone.sleep(20);
		}
		throw new AssertionError("no message " + start + " but " + Phone.current());
	}

	/** Presses the key until the player stands in the middle of the cell x, y (the monsters may have the turn). */
	private void walk(char key, int x, int y) {
		// The loop ends at the target centre or after 100 rounds. The key is pressed only every
		// tenth round, so each press has ten sleeps to act before it is repeated. walk never fails
		// by itself; a missed target shows up in the caller's next wait.
		for (int i = 0; i < 100 && (player.getX() != x + 0.5f || player.getY() != y + 0.5f); i++) {
			if (i % 10 == 0) {
				Phone.press(key);
			}
			Phone.sleep(50);
		}
	}

	private static Inventory stock(Class shop, String field) throws Exception {
		// getDeclaredField finds the field only on this exact class. setAccessible lets it be read
		// even if it is not public, and get(null) needs the field to be static.
		Field f = shop.getDeclaredField(field);
		f.setAccessible(true);
		return (Inventory) f.get(null);
	}

	/**
	 * The sum runs over the quantities in every slot. A stack of three counts as three, while
	 * getNumberOfItemSlots would count one.
	 */
	private static int inventoryItems(Inventory inventory) {
		int n = 0;
		for (int i = 0; i < inventory.getNumberOfItemSlots(); i++) {
			n += inventory.getItemSlot(i).getQuantity();
		}
		return n;
	}

	@Test
	public void blacksmithSellsHisStockAndBuysThePlayersItems() throws Exception {
		newGame(1000);
		State smith = blacksmith();
		assertEquals(Arrays.asList("Back", null, "Buy Weapons", "Buy Armors", "Buy Unidentified Items", "Buy Keys", "Sell Items"), Phone.lines(smith));
		String[] stocks = { "Buy Armors", "Buy Unidentified Items", "Buy Keys", "Buy Weapons" };
		for (int i = 0; i < stocks.length; i++) {
			Phone.choose(stocks[i]);
			assertFalse(items(Phone.waitFor(ListOfItemsState.class)).isEmpty());
			// Only the first three lists are left with '5'. Weapons is visited last and stays
			// open, so the purchase below starts from the weapon list.
			if (i < 3) {
				Phone.press('5');
				Phone.waitFor(BlacksmithState.class);
			}
		}
		// The first weapon is read from the stock before it is bought, so its price and name can
		// still be checked once it has left the stock.
		Item weapon = stock(BlacksmithState.class, "weaponsInventory").getItemSlot(0).getItem();
		State list = Phone.current();
		Phone.choose((String) items(list).elementAt(0));
		State view = Phone.waitFor(ViewItemToBuyState.class);
		// The first two lines of the item view are skipped; the next five are its menu.
		assertEquals(Arrays.asList("Back", null, "View Item", "Buy", "Buy and Equip"), Phone.lines(view).subList(2, 7));
		Phone.choose("Buy and Equip");
		Phone.waitFor(OptionState.class);
		// '5' confirms the OptionState, and the shop list comes back.
		Phone.press('5');
		Phone.waitFor(ListOfItemsState.class);
		assertEquals(1000 - weapon.getPrice(), status.getGold());
		assertEquals(4, inventoryItems(stock(BlacksmithState.class, "weaponsInventory")));
		// Buy and Equip puts the weapon in the right hand, and the inventory still counts it as
		// one item.
		assertEquals(weapon.getName(), player.getWearedItemsManager().getRightHand().getName());
		assertEquals(1, inventoryItems(player.getInventory()));

		Phone.press('5');
		Phone.waitFor(BlacksmithState.class);
		Phone.choose("Sell Items");
		State sell = Phone.waitFor(BlacksmithSellItemsState.class);
		assertEquals(Arrays.asList("Back", null, "All Items", "Weapons", "Armours", "Other"), Phone.lines(sell));
		Phone.choose("Weapons");
		list = Phone.waitFor(ListOfItemsState.class);
		int gold = status.getGold();
		Phone.choose((String) items(list).elementAt(0));
		Phone.choose("Sell Item");
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		// Selling the only weapon empties the category, so this message appears in place of the
		// list.
		assertEquals("No items in this category", Phone.text(Phone.waitFor(MessageState.class)));
		// A sale pays 80% of the sell price, cut to an int. For example, a sell price of 13 pays
		// (int) 10.4, which is 10.
		assertEquals(gold + (int) (weapon.getSellPrice() * 0.8f), status.getGold());
		assertEquals(0, player.getInventory().getNumberOfItemSlots());
		assertEquals(null, player.getWearedItemsManager().getRightHand());
	}

	@Test
	public void blacksmithMakesHisStockAnewAfterTwoMinutes() throws Exception {
		// With no gold the visits only open and close the menu. Only the identity of the stock
		// object matters here.
		newGame(0);
		blacksmith();
		Inventory weapons = stock(BlacksmithState.class, "weaponsInventory");
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		blacksmith();
		// A second visit inside the time limit keeps the very same Inventory object.
		assertSame(weapons, stock(BlacksmithState.class, "weaponsInventory"));
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		Field time = BlacksmithState.class.getDeclaredField("inventoryCreationTime");
		time.setAccessible(true);
		// Moving the creation time back by 120001 puts it one past 120000, the two-minute age
		// named by the test. The next visit then builds a new stock.
		time.setLong(null, time.getLong(null) - 120001);
		blacksmith();
		assertNotSame(weapons, stock(BlacksmithState.class, "weaponsInventory"));
	}

	@Test
	public void herbalistSellsPotionsForGoldAndBuysThemBack() {
		newGame(0);
		// The herbalist is reached from cell 1, 3 with key '4'.
		talk(1, 3, '4', HerbalistState.class);
		Phone.choose("Buy Potions");
		State list = Phone.waitFor(ListOfItemsState.class);
		Phone.choose((String) items(list).elementAt(0));
		Phone.choose("Buy");
		// With no gold the purchase is refused and nothing enters the inventory.
		assertTrue(Phone.text(Phone.waitFor(MessageState.class)).startsWith("You don't have enough gold"));
		assertEquals(0, player.getInventory().getNumberOfItemSlots());
		Phone.press('5');
		Phone.waitFor(ViewItemToBuyState.class);
		// Gold is raised while the item view is still open, and the next Buy sees the new amount.
		status.setGold(100);
		Phone.choose("Buy");
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		Phone.waitFor(ListOfItemsState.class);
		Item bought = player.getInventory().getItemSlot(0).getItem();
		assertEquals(Item.POTION, bought.getType());
		assertEquals(100 - bought.getPrice(), status.getGold());
		Phone.press('5');

		Phone.waitFor(HerbalistState.class);
		Phone.choose("Sell Potions");
		list = Phone.waitFor(ListOfItemsState.class);
		// Only the one bought potion is offered for sale.
		assertEquals(1, items(list).size());
		Phone.choose((String) items(list).elementAt(0));
		Phone.choose("Sell Item");
		Phone.waitFor(OptionState.class);
		Phone.press('5');
		Phone.waitFor(MessageState.class);
		assertEquals(100 - bought.getPrice() + (int) (bought.getSellPrice() * 0.8f), status.getGold());
		assertEquals(0, player.getInventory().getNumberOfItemSlots());
	}

	@Test
	public void elderHealsForEightyPercentOfTheMissingHitPoints() {
		newGame(10);
		elder();
		Phone.choose("Heal");
		assertEquals("You are at full health my friend", message("You"));
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		status.getVitality().setValue(11); // 22 hit points
		status.getHitPoints().setValue(2);
		Phone.choose("Heal");
		// The player misses 20 points (22 - 2), and 80% of that is 16 gold.
		assertEquals("Do you want to get healing for 16 Yes No", message("Do"));
		Phone.press('5');
		// 10 gold is below 16, so the hit points must stay at 2.
		assertEquals("You don't have enought gold", message("You"));
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		assertEquals(2, status.getHitPoints().getValue());
		status.setGold(20);
		Phone.choose("Heal");
		message("Do");
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		assertEquals(22, status.getHitPoints().getValue());
		// The heal restores the full 22 points and leaves 20 - 16 = 4 gold.
		assertEquals(4, status.getGold());
	}

	@Test
	public void elderTradesScrollsAndSpellbooks() throws Exception {
		newGame(1000);
		Item scroll = ItemFactory.getScrolls(1);
		player.getInventory().addItem(scroll);
		player.getInventory().addItem(ItemFactory.getSpellBook(1));
		elder();
		Phone.choose("Sell Scrolls");
		State list = Phone.waitFor(ListOfItemsState.class);
		assertEquals(1, items(list).size());
		Phone.choose((String) items(list).elementAt(0));
		Phone.choose("Sell Item");
		message("Do you want to sell " + scroll.getName());
		Phone.press('5');
		message("No items in this category");
		// The scroll sale adds 80% of its sell price, cut to an int, to the starting 1000.
		int gold = 1000 + (int) (scroll.getSellPrice() * 0.8f);
		assertEquals(gold, status.getGold());
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		Phone.choose("Buy Scrolls");
		assertEquals(5, inventoryItems(stock(ElderState.class, "scroolsInventory")));
		assertFalse(items(Phone.waitFor(ListOfItemsState.class)).isEmpty());
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		Phone.choose("Buy Spellbooks");
		// The price of the first spellbook is read from the stock before the purchase removes it.
		int price = stock(ElderState.class, "spellBooksInventory").getItemSlot(0).getItem().getPrice();
		Phone.choose((String) items(Phone.waitFor(ListOfItemsState.class)).elementAt(0));
		Phone.choose("Buy");
		message("Do you want to buy ");
		Phone.press('5');
		Phone.waitFor(ListOfItemsState.class);
		assertEquals(gold - price, status.getGold());
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		Phone.choose("Sell Spellbooks");
		assertEquals(player.getInventory().getNumberOfItemSlots(), items(Phone.waitFor(ListOfItemsState.class)).size());
		// The scroll was sold, so two items remain: the spellbook given at the start and the one
		// just bought.
		assertEquals(2, inventoryItems(player.getInventory()));
	}

	@Test
	public void elderIdentifiesTheUnidentifiedItemsForTheirPrice() {
		newGame(1000);
		Item item = ItemFactory.makeMagicalItem(ItemFactory.getWeapon(1));
		item.setIdentified(false);
		player.getInventory().addItem(item);
		player.getInventory().addItem(ItemFactory.getKey());
		// The price is taken while the item is still unidentified, because that amount is charged
		// for identifying it.
		int price = item.getPrice();
		elder();
		Phone.choose("Identify Items");
		State list = Phone.waitFor(ListOfItemsState.class);
		// The key is not listed, since only the unidentified item qualifies. Its line joins the
		// name, the postfix and the price.
		assertEquals(Arrays.asList("1 : " + item.getName() + item.getPostfix() + " - " + price + "g"), items(list));
		Phone.choose((String) items(list).elementAt(0));
		Phone.choose("Identify Item");
		message("Do you want to identify");
		Phone.press('5');
		message("No items in this category");
		assertEquals(1000 - price, status.getGold());
		assertEquals(2, player.getInventory().getNumberOfItemSlots());
		assertTrue(player.getInventory().getItemSlot(1).getItem().isIdentified());
	}

	@Test
	public void elderRewardsTheRatKingWithThePortalAndTheNextQuest() {
		FastMath.rand.setSeed(6);
		newGame(0);
		// Marking the Rat King quest as done makes the elder give the reward on the next visit.
		CompletedQuestsManager.getInstance().setQuestCompleted("Rat King", new Integer(0));
		player.setPosition(4.5f, 1.5f);
		// This press does the same as elder(), but it waits for the reward message, which comes
		// before the ElderState.
		Phone.press('6');
		assertTrue(message("You have proven your worth!").indexOf("opened a portal") > 0);
		assertTrue(QuestList.getInstance().isSet("Kill the Dungeon Overlord"));
		int quests = QuestList.getInstance().getQuests().size();
		Phone.press('5');
		Phone.waitFor(ElderState.class);
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		elder(); // told once only
		assertEquals(quests, QuestList.getInstance().getQuests().size());
		Phone.press('5');
		Phone.waitFor(DungeonState.class);

		// down the stairs and back up, to a village built anew
		Phone.press('2');
		message("Do you want to go down?");
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		assertEquals(2, LevelManager.getInstance().getCurrentLevelNumber());
		int x = (int) player.getX(), y = (int) player.getY();
		int d = 0;
		// Directions 0 to 3 are tried in turn until the planner returns a move away from the
		// stairs.
		while (new WaypointPlaner(LevelManager.getInstance().getCurrentLevel()).createMoveAction(player, d) == null) {
			d++;
		}
		// Direction d picks a key from "2846" and a target cell: 0 is y - 1, 1 is y + 1, 2 is x -
		// 1, 3 is x + 1. For example, d = 2 presses '4' and aims for x - 1, y.
		walk("2846".charAt(d), x + (d == 3 ? 1 : d == 2 ? -1 : 0), y + (d == 1 ? 1 : d == 0 ? -1 : 0));
		// "8264" holds the reverse keys, which step back onto the stairs so the game asks to go
		// up.
		walk("8264".charAt(d), x, y);
		message("Do you want to go up?");
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		assertEquals(1, LevelManager.getInstance().getCurrentLevelNumber());
		// In the rebuilt village the player walks to 4, 1 and then to 3, 1. There the portal
		// opened by the elder must offer to be used.
		walk('8', 4, 1);
		walk('4', 3, 1);
		message("Do you want to use this portal?");
	}

	@Test
	public void gambleOpensTheRockBagGameAboveLevelOne() {
		newGame(4);
		// At level one the elder's menu has no Gamble line.
		assertFalse(Phone.lines(elder()).contains("Gamble"));
		Phone.press('5');
		Phone.waitFor(DungeonState.class);
		status.setLevel(2);
		elder();
		Phone.choose("Gamble");
		Phone.waitFor(RockBagGameMenuState.class);
		Phone.choose("Help");
		message("There is a bag with ten rocks inside.");
		Phone.press('5');
		Phone.waitFor(RockBagGameMenuState.class);
		Phone.choose("Play");
		// The 4 gold from newGame is below the 5 gold bid, so play is refused.
		assertEquals("You don't have 5 gold for the bid.", message("You"));
		Phone.press('5');
		Phone.waitFor(RockBagGameMenuState.class);

		status.setGold(10);
		FastMath.rand.setSeed(6);
		Phone.choose("Play");
		assertEquals("Select wanted color Red Blue", message("Select"));
		// '8' moves the choice to Blue and '5' takes it.
		Phone.press('8');
		Phone.press('5'); // Blue
		String round = null;
		// The text of the fifth round is kept, to read the final counts.
		for (int i = 1; i <= 5; i++) {
			round = message("Round : " + i);
			Phone.press('5');
		}
		Matcher m = Pattern.compile("Player : Red :(\\d) , Blue : (\\d) Opponent : Red :(\\d) , Blue : (\\d)$").matcher(round);
		assertTrue(round, m.find());
		int blue = Integer.parseInt(m.group(2)), theirBlue = Integer.parseInt(m.group(4));
		// Each colour's counts for both sides add up to five.
		assertEquals(5, blue + theirBlue);
		assertEquals(5, Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)));
		// blue and theirBlue add up to five, an odd number, so they can never be equal. A win or a
		// loss covers every result.
		message(blue > theirBlue ? "You win 5 gold!" : "You lose 5 gold!");
		// The 5 gold bid is added on a win or taken on a loss, so 10 becomes 15 or 5.
		assertEquals(blue > theirBlue ? 15 : 5, status.getGold());
		Phone.press('5');
		Phone.waitFor(RockBagGameMenuState.class);
		Phone.choose("Back");
		Phone.waitFor(ElderState.class);
	}
}
