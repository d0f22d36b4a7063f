/*
 * Plays a five-round colour card duel shown through message boxes. init deals a random ten-card
 * deck. setActive drives a three-state cycle, so that each time the screen becomes active again
 * after being inactive, another round is played. playRound draws the top two cards for player and
 * opponent and tallies their colours. The fifth round calls ScreenNavigator.pop(), compares the
 * tallies in the player's colour and adjusts the hero's experience by five.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DuelGame extends BaseScreen {

	/**
	 * Состояние экрана: 0 - начальное, 1 - активен, 2 - неактивен
	 */
	private int round = 0;

	private int rounds = 0;

	/**
	 * Если true, игрок играет красными картами
	 */
	private boolean playerStarts;

	private int playerRed;
	private int playerBlue;

	private int enemyRed;
	private int enemyBlue;

	/**
	 * Конечный цвет карты игрока
	 */
	private int playerColor;

	/**
	 * Набор карт
	 */
	private Vector deck = new Vector();

	public DuelGame(boolean playerStarts) {

		this.playerStarts = playerStarts;

		if (playerStarts) {

			playerColor = 0xFF0000;
		} else {
			playerColor = 0x0000FF;
		}
	}

	public final void render(
		Graphics g,
		boolean top) {
	}

	/**
	 * Activation from state 0 or 2 plays a round and sets state 1, and deactivation from state 1
	 * sets state 2. Every other combination is ignored, so repeated activation without a
	 * deactivation plays no extra round.
	 */
	public final void setActive(boolean value) {

		if (round == 0) {

			if (value) {
				playRound();
				round = 1;
			}
		}
		else if (round == 1) {

			if (!value) {
				round = 2;
			}
		}
		else if (round == 2) {

			if (value) {
				round = 1;

				playRound();
			}
		}
	}

	public final void update() {
	}

	public final void init() {

		enemyBlue = 0;
		enemyRed = 0;

		playerRed = 0;
		playerBlue = 0;

		// Пополнить руку карт
		for (int i = 0; i < 10; i++) {

			int value = MathUtil.random.nextInt(10);

			if (value < 5) {

				if (playerRed < 5) {
					deck.addElement("r");
					playerRed++;
				} else {
					deck.addElement("b");
					playerBlue++;
				}
			} else {

				if (playerBlue < 5) {
					deck.addElement("b");
					playerBlue++;
				} else {

					deck.addElement("r");
					playerRed++;
				}
			}
		}

		// The counters only served to cap the deal; they are reset here so playRound can reuse
		// them as round tallies.
		playerBlue = 0;
		playerRed = 0;
	}

	public final void release() {
	}

	private void playRound() {

		// Rounds 1 to 4 each show one result, round 5 also scores the game, and later calls do
		// nothing. Five rounds use exactly the ten dealt cards.
		rounds++;

		if (rounds < 5) {
			MessageBox mbox = new MessageBox();

			// Взять две верхние карты: игрока и противника
			String playerCard = (String) deck.elementAt(0);

			String enemyCard = (String) deck.elementAt(1);

			// Removing index 0 twice drops both cards, because the opponent's card shifts to index
			// 0 after the first removal.
			deck.removeElementAt(0);
			deck.removeElementAt(0);

			mbox.addLine("Раунд" + " :" + rounds);

			mbox.addLine("У тебя" + " :");

			if (playerCard.equals("r")) {

				mbox.addColoredLine("Красный", 0xFF0000);
				playerRed++;
			} else {

				mbox.addColoredLine("Синий", 0x0000FF);
				playerBlue++;
			}

			mbox.addLine("У нево" + " :");

			if (enemyCard.equals("r")) {

				mbox.addColoredLine("Красный", 0xFF0000);
				enemyRed++;
			} else {

				mbox.addColoredLine("Синий", 0x0000FF);
				enemyBlue++;
			}

			mbox.addLine((String) null);

			mbox.addColoredLine("Игрок" + " :", playerColor);

			mbox.addLine("Красный" + " :" + playerRed
					+ " , Blue : " + playerBlue);

			mbox.addColoredLine("Противник" + " :", playerColor);

			mbox.addLine("Красный" + " :" + enemyRed
					+ " , Blue : " + enemyBlue);

			ScreenNavigator.getInstance().showMessage(mbox);
		} else if (rounds == 5) {
			ScreenNavigator.getInstance().pop();

			MessageBox mbox = new MessageBox();

			MessageBox overlay = new MessageBox();

			overlay.setAlignment(2);

			// Взять две верхние карты: игрока и противника
			String playerCard = (String) deck.elementAt(0);

			String enemyCard = (String) deck.elementAt(1);

			deck.removeElementAt(0);
			deck.removeElementAt(0);

			mbox.addLine("Раунд" + " :" + rounds);

			mbox.addLine("У тебя" + " :");

			if (playerCard.equals("r")) {

				mbox.addColoredLine("Красный", 0xFF0000);
				playerRed++;
			} else {

				mbox.addColoredLine("Синий", 0x0000FF);
				playerBlue++;
			}

			mbox.addLine("У нево" + " :");

			if (enemyCard.equals("r")) {

				mbox.addColoredLine("Красный", 0xFF0000);
				enemyRed++;
			} else {

				mbox.addColoredLine("Синий", 0x0000FF);
				enemyBlue++;
			}

			mbox.addLine((String) null);

			mbox.addColoredLine("Игрок" + " :", playerColor);

			mbox.addLine("Красный" + " :" + playerRed
					+ " , Blue : " + playerBlue);

			mbox.addColoredLine("Противник" + " :", playerColor);

			mbox.addLine("Красный" + " :" + enemyRed
					+ " , Blue : " + enemyBlue);

			mbox.addLine((String) null);

			HeroStats stats = (HeroStats) TurnManager.getInstance().getOwner().
					getWorld();

			// The winner is decided only by the player's colour tallies, red when playerStarts and
			// blue otherwise. For example, red 3 against 2 adds 5 experience, and 2 against 2
			// changes nothing.
			if (playerStarts) {

				if (playerRed > enemyRed) {

					overlay.addLine("Ты выиграл 5 золотых!");

					stats.setExperience(stats.getExperience() + 5);
				} else if (playerRed < enemyRed) {
					overlay.addLine("Ты теряеш 5 золотых!");

					stats.setExperience(stats.getExperience() - 5);
				} else {
					overlay.addLine("It's a tie.");
				}
			} else {

				if (playerBlue > enemyBlue) {

					overlay.addLine("Ты выиграл 5 золотых!");

					stats.setExperience(stats.getExperience() + 5);
				} else if (playerBlue < enemyBlue) {

					overlay.addLine("Ты теряеш 5 золотых!");

					stats.setExperience(stats.getExperience() - 5);
				} else {
					overlay.addLine("It's a tie.");
				}
			}

			ScreenNavigator.getInstance().showMessage(overlay);

			ScreenNavigator.getInstance().showMessage(mbox);
		}
	}
}
